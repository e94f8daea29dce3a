/*
 * Stores a HyworksDesktop as a database row and as a Parcel, copying its profile name, desktop id,
 * name, type and status into public fields. The HyworksDesktop constructor fills these fields, and
 * getHyworksDesktop builds a new HyworksDesktop from them, row id included. The Parcel constructor
 * must read the six fields in the order writeToParcel writes them.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import veldalin.model.hyworks.HyworksDesktop;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class RecHyworksDesktop extends Entity implements Parcelable {

	/**
	 * Primary key of the stored row; it is the only field here with a Column mapping.
	 */
	@Column(name = "id", primaryKey = true)
	public int id;
	public String profilename;
	public String desktopId;// Desktop Id
	public String desktopName;// Desktop Name
	public String desktopType;// Desktop type
	public String status;// Desktop Status

	public RecHyworksDesktop(){}

	/**
	 * The id is not copied, so it stays at its default 0 until setId is called.
	 */
	public RecHyworksDesktop(HyworksDesktop hyworksDesktop){
        this.profilename = hyworksDesktop.getProfilename();
		this.desktopId = hyworksDesktop.getDesktopId();
		this.desktopName = hyworksDesktop.getDesktopName();
		this.desktopType = hyworksDesktop.getDesktopType();
		this.status = hyworksDesktop.getStatus();
	}
	public HyworksDesktop getHyworksDesktop(){
		HyworksDesktop hyworksDesktop = new HyworksDesktop();
		hyworksDesktop.setProfilename(this.profilename);
		hyworksDesktop.setDesktopId(this.desktopId);
		hyworksDesktop.setDesktopName(this.desktopName);
		hyworksDesktop.setDesktopType(this.desktopType);
		hyworksDesktop.setStatus(this.status);
		// Unlike the constructor, this carries the row id back into the returned object.
		hyworksDesktop.setId(this.id);
		return hyworksDesktop;
	}

	/**
	 * Reads the int id first, then the five strings, mirroring writeToParcel; swapping any two
	 * reads would put values into the wrong fields.
	 */
	public RecHyworksDesktop(Parcel in) {
		id = in.readInt();
		profilename = in.readString();
		desktopId = in.readString();
		desktopName = in.readString();
		desktopType = in.readString();
		status = in.readString();
	}

	public static final Creator<RecHyworksDesktop> CREATOR = new Creator<RecHyworksDesktop>() {
		@Override
		public RecHyworksDesktop createFromParcel(Parcel in) {
			return new RecHyworksDesktop(in);
		}

		@Override
		public RecHyworksDesktop[] newArray(int size) {
			return new RecHyworksDesktop[size];
		}
	};

	/**
	 * Zero means the parcelled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getDesktopId() {
		return desktopId;
	}

	public String getDesktopName() {
		return desktopName;
	}

	public String getDesktopType() {
		return desktopType;
	}

	public int getId() {
		return id;
	}

	public String getProfilename() {
		return profilename;
	}

	public String getStatus() {
		return status;
	}

	public void setDesktopId(String desktopId) {
		this.desktopId = desktopId;
	}

	public void setDesktopName(String desktopName) {
		this.desktopName = desktopName;
	}

	public void setDesktopType(String desktopType) {
		this.desktopType = desktopType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProfilename(String profilename) {
		this.profilename = profilename;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(profilename);
		dest.writeString(desktopId);
		dest.writeString(desktopName);
		dest.writeString(desktopType);
		dest.writeString(status);
	}
}
