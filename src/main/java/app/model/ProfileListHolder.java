/*
 * Holds the given profile list by reference, so changes made through getProfiles reach the
 * caller's own list.
 */
package app.model;

import java.util.ArrayList;

import veldalin.model.Profile;

public class ProfileListHolder {
   public ArrayList<Profile> profiles;
   public ProfileListHolder(ArrayList<Profile> profileList){
      this.profiles = profileList;
   }

   public ArrayList<Profile> getProfiles(){
      return this.profiles;
   }
}
