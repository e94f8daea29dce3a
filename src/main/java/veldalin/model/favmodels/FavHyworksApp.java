/*
 * Holds one favourite application as a database entity and converts it to and from
 * HyworksApplication and an Android Parcel. The HyworksApplication constructor copies five string
 * fields but not id, while getHyworksApplication copies all six, so id survives a round trip only
 * if setId is called in between. Parceling works only because writeToParcel and the Parcel
 * constructor handle id first and then the five strings in one shared order.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import veldalin.model.hyworks.HyworksApplication;

/**
 * Below is the model class for the Hyworks App Table in the database
 */

@Keep
public class FavHyworksApp extends Entity implements Parcelable {

    /**
     * Only id carries a column annotation, marked as the primary key; being an int, it is 0 until
     * something assigns it.
     */
    @Column(name = "id", primaryKey = true)
    public int id;
    public String profilename;
    public String applicationId;
    public String applicationName;
    public String applicationIcon;
    public String localIconUri;


    /**
     * Reads in exactly the order writeToParcel writes: the int id, then profilename,
     * applicationId, applicationName, applicationIcon and localIconUri. Reordering either side
     * alone would put each string into the wrong field.
     */
    public FavHyworksApp(Parcel in) {
        id = in.readInt();
        profilename = in.readString();
        applicationId = in.readString();
        applicationName = in.readString();
        applicationIcon = in.readString();
        localIconUri = in.readString();
    }

    /**
     * id is not taken from the source object, so it keeps its default of 0.
     */
    public FavHyworksApp(HyworksApplication hyworksApplication) {
        this.profilename = hyworksApplication.getProfilename();
        this.applicationId = hyworksApplication.getApplicationId();
        this.applicationName = hyworksApplication.getApplicationName();
        this.applicationIcon = hyworksApplication.getApplicationIcon();
        this.localIconUri = hyworksApplication.getLocalIconUri();
    }


    /**
     * Android calls this static CREATOR to rebuild an instance from a Parcel through the Parcel
     * constructor, and to allocate typed arrays of the requested size.
     */
    public static final Creator<FavHyworksApp> CREATOR = new Creator<FavHyworksApp>() {
        @Override
        public FavHyworksApp createFromParcel(Parcel in) {
            return new FavHyworksApp(in);
        }

        @Override
        public FavHyworksApp[] newArray(int size) {
            return new FavHyworksApp[size];
        }
    };

    public FavHyworksApp() {
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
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
        dest.writeString(applicationIcon);
        dest.writeString(localIconUri);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getApplicationIcon() {
        return applicationIcon;
    }

    public void setApplicationIcon(String applicationIcon) {
        this.applicationIcon = applicationIcon;
    }

    public String getLocalIconUri() {
        return localIconUri;
    }

    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    /**
     * Builds a new HyworksApplication carrying all six fields, including id, which the converting
     * constructor leaves out.
     */
    public HyworksApplication getHyworksApplication() {
        HyworksApplication hyworksApplication = new HyworksApplication();
        hyworksApplication.setId(this.id);
        hyworksApplication.setProfilename(this.profilename);
        hyworksApplication.setApplicationIcon(this.applicationIcon);
        hyworksApplication.setApplicationId(this.applicationId);
        hyworksApplication.setApplicationName(this.applicationName);
        hyworksApplication.setLocalIconUri(this.localIconUri);

        return hyworksApplication;
    }
}
