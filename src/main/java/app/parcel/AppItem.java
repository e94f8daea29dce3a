/*
 * Carries one list entry's index, count, label, icon and checked and hidden flags, with optional
 * references to a TSE application record, a Hyworks desktop or application, and a VPN application.
 * It can travel through an Android Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order because a Parcel is read back by position. CREATOR, an AppItemCreator, calls
 * that constructor when items are unparcelled.
 */
package app.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import veldalin.model.common.TSEApplicationsData;
import veldalin.model.common.VpnApplication;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;

public class AppItem implements Parcelable {
   public int index;
   public int count;
   public String label;
   public Bitmap icon;
   public TSEApplicationsData applicationsData;
   public HyworksDesktop desktop;
   public HyworksApplication application;
   public VpnApplication vpnApplication;
   public boolean checked;
   public boolean hidden;

   /**
    * Leaves every field at its default: zero, null or false.
    */
   public AppItem(){

   }

   public VpnApplication getVpnApplication(){
      return vpnApplication;
   }
   public HyworksDesktop getDesktop() {
      return desktop;
   }

   public HyworksApplication getApplication(){
      return application;
   }

   /**
    * Returns 0, declaring that no file descriptors are among the parcelled contents.
    */
   public int describeContents() {
      return 0;
   }

   public Bitmap getIcon(){
      return icon;
   }

   public String getLabel(){
      return label;
   }

   public TSEApplicationsData getApplicationsData(){
      return applicationsData;
   }

   public int getCount(){
      return count;
   }

   public boolean getChecked(){
      return checked;
   }

   public void setVpnApplication(VpnApplication vpnApplication){
      this.vpnApplication = vpnApplication;
   }

   public void setDesktop(HyworksDesktop desktop){
      this.desktop = desktop;
   }
   public void setHidden(boolean value){this.hidden = value;}

   public void setApplication(HyworksApplication application){
      this.application = application;
   }
   public void setIcon(Bitmap icon){
      this.icon = icon;
   }

   public void setChecked(boolean value){
      this.checked = value;
   }
   public void setLabel(String label){
      this.label = label;
   }

   public void setApplicationsData(TSEApplicationsData data){
      this.applicationsData = data;
   }

   public void setCount(int value){
      this.count = value;
   }

   // The icon, desktop and application are not written to the parcel.
   public void writeToParcel(Parcel out, int flags) {
      // Order here is int, int, string, two parcelables, then two bytes; AppItem(Parcel) must read
      // the same sequence.
      out.writeInt(index);
      out.writeInt(count);
      out.writeString(label);
      out.writeParcelable(vpnApplication, flags);
      out.writeParcelable(applicationsData, flags);
      // Each boolean goes out as one byte, 1 for true and 0 for false.
      out.writeByte((byte) (checked ? 1 : 0));
      out.writeByte((byte) (hidden ? 1 : 0));
   }

   /**
    * Rebuilds an item in the order writeToParcel wrote it; icon, desktop and application come back
    * null.
    */
   public AppItem(Parcel in) {
      index = in.readInt();
      count = in.readInt();
      label = in.readString();
      // Each nested parcelable is read with its own class's loader so that type's creator can be
      // found.
      vpnApplication = in.readParcelable(VpnApplication.class.getClassLoader());
      applicationsData = in.readParcelable(TSEApplicationsData.class.getClassLoader());
      // Any nonzero byte reads as true, matching the 1 or 0 written earlier.
      checked = in.readByte() != 0;
      hidden = in.readByte() != 0;
   }

   /**
    * Android looks up this static field by name to recreate AppItem objects from a Parcel.
    */
   public static final Parcelable.Creator<AppItem> CREATOR
         = new AppItemCreator();
}
