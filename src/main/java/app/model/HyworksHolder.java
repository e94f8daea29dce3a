/*
 * Wraps one Hyworks instance in a public field returned by its getter.
 */
package app.model;

import veldalin.model.favmodels.Hyworks;

public class HyworksHolder {
   public Hyworks hyworks;

   public HyworksHolder(Hyworks hyworks){
      this.hyworks = hyworks;
   }

   public Hyworks getHyworks(){
      return this.hyworks;
   }
}
