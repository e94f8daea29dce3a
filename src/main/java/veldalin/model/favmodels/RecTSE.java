/*
 * Stores a TSEApplicationsData entry as a database row and as a Parcel, holding its profile name,
 * application id, name, icon path, local path, shell, type and favourite flag. The
 * TSEApplicationsData constructor copies these values in but not the row id, and getTSEApplication
 * builds a new TSEApplicationsData that includes the id. The Parcel constructor reads the fields
 * in the same order writeToParcel writes them, and the boolean travels as a single byte.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import veldalin.model.common.TSEApplicationsData;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class RecTSE extends Entity implements Parcelable {

	/**
	 * Primary key of the stored row; the TSEApplicationsData constructor leaves it at 0 until
	 * setId is called.
	 */
	@Column(name = "id", primaryKey = true)
	public int id;
	public String profilename;
	public String applicationId;
	public String applicationName;
	public String applicationIconPath;
	public int app_type;
	public String localPathUri;
	public String shell;
	public boolean isMarkedFavourite;


	public RecTSE() {
	}

	public RecTSE(TSEApplicationsData tseApp) {
		profilename = tseApp.getProfilename();
		applicationId = tseApp.getApplicationId();
		applicationName = tseApp.getApplicationName();
		applicationIconPath = tseApp.getApplicationIconPath();
		localPathUri = tseApp.getLocalPathUri();
		shell = tseApp.getShell();
		app_type = tseApp.getApp_type();
		isMarkedFavourite = tseApp.isMarkedFavourite();
	}

	/**
	 * The read order must match writeToParcel: the int id, then six strings, the int app_type, and
	 * one byte. Reading app_type before the strings would shift every later value into the wrong
	 * field.
	 */
	public RecTSE(Parcel in) {
		id = in.readInt();
		profilename = in.readString();
		applicationId = in.readString();
		applicationName = in.readString();
		applicationIconPath = in.readString();
		localPathUri = in.readString();
		shell = in.readString();
		app_type = in.readInt();
		isMarkedFavourite = in.readByte() != 0;
	}

	/**
	 * Android uses the static CREATOR field to rebuild RecTSE objects and arrays from a Parcel;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<RecTSE> CREATOR = new Creator<RecTSE>() {
		@Override
		public RecTSE createFromParcel(Parcel in) {
			return new RecTSE(in);
		}

		@Override
		public RecTSE[] newArray(int size) {
			return new RecTSE[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getApp_type() {
		return app_type;
	}

	public String getApplicationIconPath() {
		return applicationIconPath;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public int getId() {
		return id;
	}

	public String getLocalPathUri() {
		return localPathUri;
	}

	public String getProfilename() {
		return profilename;
	}

	public String getShell() {
		return shell;
	}

	/**
	 * A fresh object is built on each call, so setters used on the result do not change this
	 * record.
	 */
	public TSEApplicationsData getTSEApplication() {
		TSEApplicationsData tseApplication = new TSEApplicationsData();
		tseApplication.setId(this.id);
		tseApplication.setApplicationName(this.applicationName);
		tseApplication.setMarkedFavourite(this.isMarkedFavourite);
		tseApplication.setProfilename(this.profilename);
		tseApplication.setApp_type(this.app_type);
		tseApplication.setApplicationIconPath(this.applicationIconPath);
		tseApplication.setApplicationId(this.applicationId);
		tseApplication.setLocalPathUri(this.localPathUri);
		tseApplication.setShell(this.shell);
		return tseApplication;
	}

	public boolean isMarkedFavourite() {
		return isMarkedFavourite;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setApplicationIconPath(String applicationIconPath) {
		this.applicationIconPath = applicationIconPath;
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

	public void setLocalPathUri(String localPathUri) {
		this.localPathUri = localPathUri;
	}

	public void setMarkedFavourite(boolean isMarkedFavourite) {
		this.isMarkedFavourite = isMarkedFavourite;
	}

	public void setProfilename(String profilename) {
		this.profilename = profilename;
	}

	public void setShell(String shell) {
		this.shell = shell;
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
		// The flag is written as one byte, 1 for true and 0 for false; the Parcel constructor
		// turns it back into a boolean by testing for a nonzero byte.
		dest.writeByte((byte) (isMarkedFavourite ? 1 : 0));
	}
}
