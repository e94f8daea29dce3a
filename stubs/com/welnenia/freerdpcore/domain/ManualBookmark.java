/* Stand-in for the RDP core library (not served): the bookmark model the launch tasks fill and the session screens read. */
package com.welnenia.freerdpcore.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** A bookmark to a host and port given by hand. */
public class ManualBookmark extends BookmarkBase {

    private String hostname = "";
    private int port = 3389;

    public ManualBookmark() {
    }

    private ManualBookmark(Parcel in) {
        super(in);
        hostname = in.readString();
        port = in.readInt();
    }

    public static final Parcelable.Creator<ManualBookmark> CREATOR = new Parcelable.Creator<ManualBookmark>() {
        public ManualBookmark createFromParcel(Parcel in) { return new ManualBookmark(in); }

        public ManualBookmark[] newArray(int size) { return new ManualBookmark[size]; }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(hostname);
        out.writeInt(port);
    }

    public String getHostname() { return hostname; }

    public void setHostname(String hostname) { this.hostname = hostname; }

    public int getPort() { return port; }

    public void setPort(int port) { this.port = port; }
}
