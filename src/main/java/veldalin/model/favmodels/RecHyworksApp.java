/*
 * Stores one HyworksApplication entry as an ORM Entity that can also travel in a Parcel. It is
 * built from a HyworksApplication and turned back into one by getHyworksApplication, or rebuilt
 * from a Parcel written by writeToParcel. Both Parcel methods handle id and then the five strings
 * in the same fixed order.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Column;
import data.orm.table.Entity;

import veldalin.model.hyworks.HyworksApplication;

@Keep
public class RecHyworksApp extends Entity implements Parcelable {

    public String profilename;
    /**
     * Marked as the primary key column. The HyworksApplication constructor leaves it at 0, while
     * the Parcel constructor and getHyworksApplication carry it.
     */
    @Column(name = "id",primaryKey = true)
    public int id;
    public String applicationId;
    public String applicationName;
    public String applicationIcon;
    public String localIconUri;

    public RecHyworksApp() {
    }

    /**
     * Copies the five string fields through the source's getters without taking its id. A null
     * argument throws NullPointerException.
     */
    public RecHyworksApp(HyworksApplication hyApp) {
        profilename = hyApp.getProfilename();
        applicationId = hyApp.getApplicationId();
        applicationName = hyApp.getApplicationName();
        applicationIcon = hyApp.getApplicationIcon();
        localIconUri = hyApp.getLocalIconUri();
    }

    /**
     * Reads id and then the strings in exactly the order writeToParcel writes them. Changing one
     * side alone misaligns every later value.
     */
    public RecHyworksApp(Parcel in) {
        id = in.readInt();
        profilename = in.readString();
        applicationId = in.readString();
        applicationName = in.readString();
        applicationIcon = in.readString();
        localIconUri = in.readString();
    }


    /**
     * Android calls this required static factory to rebuild instances from a Parcel or to allocate
     * arrays of them.
     */
    public static final Creator<RecHyworksApp> CREATOR = new Creator<RecHyworksApp>() {
        @Override
        public RecHyworksApp createFromParcel(Parcel in) {
            return new RecHyworksApp(in);
        }

        @Override
        public RecHyworksApp[] newArray(int size) {
            return new RecHyworksApp[size];
        }
    };

    public String getApplicationIcon() {
        return applicationIcon;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Builds a new HyworksApplication through its setters and passes id as well, so an id set on
     * this record reaches the result.
     */
    public HyworksApplication getHyworksApplication() {
        HyworksApplication hyApp = new HyworksApplication();
        hyApp.setId(id);
        hyApp.setProfilename(profilename);
        hyApp.setApplicationIcon(applicationIcon);
        hyApp.setApplicationId(applicationId);
        hyApp.setApplicationName(applicationName);
        hyApp.setLocalIconUri(localIconUri);
        return hyApp;
    }

    public int getId() {
        return id;
    }

    public String getLocalIconUri() {
        return localIconUri;
    }

    public String getProfilename() {
        return profilename;
    }

    public void setApplicationIcon(String applicationIcon) {
        this.applicationIcon = applicationIcon;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and profilename next, then applicationId, applicationName, applicationIcon
     * and localIconUri, matching the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(profilename);
        dest.writeString(applicationId);
        dest.writeString(applicationName);
        dest.writeString(applicationIcon);
        dest.writeString(localIconUri);
    }
}
