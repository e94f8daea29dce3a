/*
 * Holds one favourite TSE application as a database entity and converts it to and from
 * TSEApplicationsData and an Android Parcel. The Parcel form has a fixed layout: an int id, then
 * five strings, then the int app_type, and finally the isMarkedFavourite flag as a single byte.
 * writeToParcel and the Parcel constructor must keep that layout identical. The
 * TSEApplicationsData constructor copies every field but id, while getTSEApplication copies all
 * nine.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import veldalin.model.common.TSEApplicationsData;

@Keep
public class FavTSE extends Entity implements Parcelable {
        /**
         * Primary-key column. It defaults to 0 and is not set by the TSEApplicationsData
         * constructor.
         */
        @Column(name = "id", primaryKey = true)
        public int id;
        public String profilename;
        public String applicationId;
        public String applicationName;
        public String applicationIconPath;
        /**
         * Declared before localPathUri but parceled last, as a byte. Field declaration order has
         * no effect on the Parcel layout; only the order of the write and read calls does.
         */
        public boolean isMarkedFavourite;
        public String localPathUri;
        public String shell;
        /**
         * Parceled as an int right after shell and before the favourite flag.
         */
        public int app_type;



    /**
     * Mirrors writeToParcel call for call. The five strings come between the two ints, and the
     * byte comes last, so inserting a field in one method alone would shift every later read.
     */
    public FavTSE(Parcel in) {
        id = in.readInt();
        profilename = in.readString();
        applicationId = in.readString();
        applicationName = in.readString();
        applicationIconPath = in.readString();
        localPathUri = in.readString();
        shell = in.readString();
        app_type = in.readInt();
        // Any non-zero byte reads as true. writeToParcel writes 1 for true and 0 for false, so
        // true becomes 1 and reads back as true.
        isMarkedFavourite = in.readByte() != 0;
    }

    /**
     * Copies eight fields from the source. id is skipped and stays 0 until setId is called.
     */
    public FavTSE(TSEApplicationsData tseApplicationsData) {
        this.profilename = tseApplicationsData.getProfilename();
        this.applicationId = tseApplicationsData.getApplicationId();
        this.applicationName = tseApplicationsData.getApplicationName();
        this.applicationIconPath = tseApplicationsData.getApplicationIconPath();
        this.localPathUri = tseApplicationsData.getLocalPathUri();
        this.shell = tseApplicationsData.getShell();
        this.app_type = tseApplicationsData.getApp_type();
        this.isMarkedFavourite = tseApplicationsData.isMarkedFavourite();
    }

    /**
     * Android calls this static CREATOR to rebuild instances from a Parcel and to create typed
     * arrays.
     */
    public static final Creator<FavTSE> CREATOR = new Creator<FavTSE>() {
        @Override
        public FavTSE createFromParcel(Parcel in) {
            return new FavTSE(in);
        }

        @Override
        public FavTSE[] newArray(int size) {
            return new FavTSE[size];
        }
    };

    public FavTSE() {
    }

    /**
     * Returns 0 because nothing parceled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(profilename);
        dest.writeString(applicationId);
        dest.writeString(applicationName);
        dest.writeString(applicationIconPath);
        dest.writeString(localPathUri);
        dest.writeString(shell);
        dest.writeInt(app_type);
        // Parcel has no boolean writer used here, so the flag is encoded as byte 1 or 0 and
        // decoded in the Parcel constructor by comparing against 0.
        dest.writeByte((byte) (isMarkedFavourite ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMarkedFavourite() {
        return isMarkedFavourite;
    }

    public void setMarkedFavourite(boolean markedFavourite) {
        isMarkedFavourite = markedFavourite;
    }



    public String getProfilename() {
        return profilename;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationIconPath() {
        return applicationIconPath;
    }

    public void setApplicationIconPath(String applicationIconPath) {
        this.applicationIconPath = applicationIconPath;
    }



    public String getLocalPathUri() {
        return localPathUri;
    }

    public void setLocalPathUri(String localPathUri) {
        this.localPathUri = localPathUri;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    /**
     * Builds a TSEApplicationsData holding all nine fields, including id and the favourite flag,
     * so this row's key carries over into the returned object.
     */
    public TSEApplicationsData getTSEApplication() {
        TSEApplicationsData tseApplicationsData = new TSEApplicationsData();
        tseApplicationsData.setId(id);
        tseApplicationsData.setApplicationName(applicationName);
        tseApplicationsData.setMarkedFavourite(isMarkedFavourite);
        tseApplicationsData.setProfilename(profilename);
        tseApplicationsData.setApp_type(app_type);
        tseApplicationsData.setApplicationIconPath(applicationIconPath);
        tseApplicationsData.setApplicationId(applicationId);
        tseApplicationsData.setLocalPathUri(localPathUri);
        tseApplicationsData.setShell(shell);
        return tseApplicationsData;
    }
}
