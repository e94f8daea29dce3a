/*
 * Rebuilds SessionInfo objects through the Parcel constructor and sizes empty arrays for Android's
 * Parcelable machinery.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoCreator implements Parcelable.Creator<SessionInfo> {

   public SessionInfo createFromParcel(Parcel in){
      return new SessionInfo(in);
   }

   public SessionInfo[] newArray(int size){
      return new SessionInfo[size];
   }
}
