/*
 * Pairs an AppItem with a selected flag, both public fields read through getters and with no
 * setters.
 */
package app.model;

import app.parcel.AppItem;

public class AppSelection {
   public AppItem item;
   public boolean selected;
   public AppSelection(AppItem item, boolean selected){
      this.item = item;
      this.selected = selected;
   }

   public AppItem getApplication(){
      return this.item;
   }

   public boolean getSelected(){ return this.selected; }
}
