/*
 * Describes one application entry tied to a profile: its id, name, icon path, local path, shell,
 * favourite mark and type. Instances are stored as ORM entities, passed between Android components
 * as Parcelables, and saved as a whole list to a private app file through Java serialization. Only
 * four fields travel through a parcel, so the rest come back as defaults after a parcel round
 * trip. ReadObjectMemory and WriteObjectMemory share one file name and are both static
 * synchronized, so they lock on the class and cannot run at the same time within the process.
 */
package veldalin.model.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import data.orm.table.Column;
import data.orm.table.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@Keep
public class TSEApplicationsData extends Entity
        implements java.io.Serializable, Parcelable {

    /**
     * ORM primary key; not parcelled and not copied by setData.
     */
    @Column(name = "id", primaryKey = true)
    public int id;
    public String profilename;
    public String applicationId;
    public String applicationName;
    public String applicationIconPath;
    public String localPathUri;
    public String shell;
    public boolean isMarkedFavourite;

    /**
     * Reads only applicationId, applicationName, applicationIconPath and shell, in writeToParcel's
     * order. id, profilename, localPathUri, isMarkedFavourite and app_type keep their defaults (0,
     * null or false).
     */
    public TSEApplicationsData(Parcel parcel) {
        applicationId = parcel.readString();
        applicationName = parcel.readString();
        applicationIconPath = parcel.readString();
        shell = parcel.readString();
    }

    public TSEApplicationsData() {

    }


    public boolean isMarkedFavourite() {
        return isMarkedFavourite;
    }

    public void setMarkedFavourite(boolean markedFavourite) {
        isMarkedFavourite = markedFavourite;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the parcel constructor, whose read
     * order must match writeToParcel.
     */
    public static final Creator<TSEApplicationsData> CREATOR = new Creator<TSEApplicationsData>() {
        @Override
        public TSEApplicationsData createFromParcel(Parcel in) {
            return new TSEApplicationsData(in);
        }

        @Override
        public TSEApplicationsData[] newArray(int size) {
            return new TSEApplicationsData[size];
        }
    };

    public void setApplicationID(String applicationid) {
        applicationId = applicationid;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int app_type;

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    /**
     * An ordinary method despite its name: it sets the four parcelled string fields to empty
     * strings and leaves every other field as it is.
     */
    public void TSEApplicationId() {
        applicationId = "";
        applicationName = "";
        applicationIconPath = "";
        shell = "";
    }

    public String getProfilename() {
        return profilename;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    /**
     * Returns the same field as getApplicationIconPath.
     */
    public String getapplicationIconsPath() {
        return applicationIconPath;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Copies only the display data (name, icon path and local path) from another entry; id,
     * applicationId, shell, profilename, isMarkedFavourite and app_type stay as they are.
     */
    public void setData(TSEApplicationsData selectedApp) {
        setApplicationName(selectedApp.getApplicationName());
        setApplicationIconPath(selectedApp.getApplicationIconPath());
        setLocalPathUri(selectedApp.getLocalPathUri());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four parcelled fields in the order the parcel constructor reads them; adding a
     * field means changing both places in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(applicationId);
        parcel.writeString(applicationName);
        parcel.writeString(applicationIconPath);
        parcel.writeString(shell);
    }

    /**
     * Opens the private app file named "DATA_LIST" + "TSE" and deserializes it, casting the result
     * to a raw ArrayList without checking its element type. Any exception, such as a missing file,
     * an incompatible class or a wrong cast, is logged and produces null rather than an empty
     * list, so callers must check for null.
     */
    public static synchronized ArrayList<TSEApplicationsData> ReadObjectMemory(Context context) {
        try (FileInputStream fin = context.openFileInput("DATA_LIST" + "TSE");
             ObjectInputStream ois = new ObjectInputStream(fin)) {
            return (ArrayList) ois.readObject();
        } catch (Exception e) {
            PLog.e("TSEApplicationsData", e);
            return null;
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, which replaces any existing file, so each call stores the
     * whole given list in place of the previous one. Only IOException is caught: it is logged and
     * returns false, and any other outcome that returns normally gives true.
     */
    public static synchronized boolean WriteObjectMemory(Context context, ArrayList<TSEApplicationsData> mConfig) {
        try (FileOutputStream fout = context.openFileOutput("DATA_LIST" + "TSE", 0);
             ObjectOutputStream oos = new ObjectOutputStream(fout)) {
            oos.writeObject(mConfig);

            oos.close();
            fout.close();
        } catch (IOException e) {
            PLog.e("TSEApplicationData", e);
            return false;
        }

        return true;
    }
}
