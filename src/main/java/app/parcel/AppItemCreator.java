/*
 * Rebuilds AppItem objects through the Parcel constructor and sizes empty arrays for Android's
 * Parcelable machinery.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppItemCreator implements Parcelable.Creator<AppItem> {

   public AppItem createFromParcel(Parcel in){
      return new AppItem(in);
   }

   public AppItem[] newArray(int size){
      return new AppItem[size];
   }
}
