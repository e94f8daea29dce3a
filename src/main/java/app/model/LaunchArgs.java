/*
 * The constructor takes an AppItem but keeps nothing from it.
 */
package app.model;

import app.parcel.AppItem;

public class LaunchArgs {
   public LaunchArgs(AppItem item){
   }
}
