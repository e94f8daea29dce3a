/*
 * Holds one favourite desktop as a database entity and converts it to and from HyworksDesktop and
 * an Android Parcel. The HyworksDesktop constructor copies the five string fields and leaves id at
 * 0, while getHyworksDesktop also copies id. Parceling depends on writeToParcel and the Parcel
 * constructor keeping the same field order: the int id, then profilename, desktopId, desktopName,
 * desktopType and status.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import veldalin.model.hyworks.HyworksDesktop;

/**
 * Below is the model class for the Hyworks Desktop Table in the database
 */

@Keep
public class FavHyworksDesktop extends Entity implements Parcelable {
    /**
     * The primary-key column; as an int it is 0 until assigned.
     */
    @Column(name = "id", primaryKey = true)
    public int id;
    public String profilename;
    public String desktopId;
    public String desktopName;
    public String desktopType;
    public String status;


    /**
     * Must read fields in the same order writeToParcel writes them. Since five of them are
     * strings, swapping two would not fail at runtime but would silently exchange their values.
     */
    public FavHyworksDesktop(Parcel in) {
        id = in.readInt();
        profilename = in.readString();
        desktopId = in.readString();
        desktopName = in.readString();
        desktopType = in.readString();
        status = in.readString();
    }

    /**
     * Required by Parcelable so Android can recreate instances from a Parcel and allocate arrays
     * of them.
     */
    public static final Creator<FavHyworksDesktop> CREATOR = new Creator<FavHyworksDesktop>() {
        @Override
        public FavHyworksDesktop createFromParcel(Parcel in) {
            return new FavHyworksDesktop(in);
        }

        @Override
        public FavHyworksDesktop[] newArray(int size) {
            return new FavHyworksDesktop[size];
        }
    };

    /**
     * Copies every field except id, which stays 0 until setId is called.
     */
    public FavHyworksDesktop(HyworksDesktop hyworksDesktop) {
        this.profilename = hyworksDesktop.getProfilename();
        this.desktopId = hyworksDesktop.getDesktopId();
        this.desktopName = hyworksDesktop.getDesktopName();
        this.desktopType = hyworksDesktop.getDesktopType();
        this.status = hyworksDesktop.getStatus();
    }

    public FavHyworksDesktop() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getDesktopName() {
        return desktopName;
    }

    public void setDesktopName(String desktopName) {
        this.desktopName = desktopName;
    }

    public String getDesktopType() {
        return desktopType;
    }

    public void setDesktopType(String desktopType) {
        this.desktopType = desktopType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Unlike the converting constructor, this copies id too, so the returned HyworksDesktop keeps
     * this row's key.
     */
    public HyworksDesktop getHyworksDesktop() {
        HyworksDesktop hyworksDesktop = new HyworksDesktop();
        hyworksDesktop.setProfilename(this.profilename);
        hyworksDesktop.setDesktopId(this.desktopId);
        hyworksDesktop.setDesktopName(this.desktopName);
        hyworksDesktop.setDesktopType(this.desktopType);
        hyworksDesktop.setStatus(this.status);
        hyworksDesktop.setId(this.id);
        return hyworksDesktop;
    }
}
