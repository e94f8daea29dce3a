/*
 * Wraps one HyworksDesktop in a public field that the getter returns unchanged.
 */
package app.model;

import veldalin.model.hyworks.HyworksDesktop;

public class DesktopHolder {
   public HyworksDesktop desktop;

   public DesktopHolder(HyworksDesktop desktop){
      this.desktop = desktop;
   }

   public HyworksDesktop getDesktop() {
      return desktop;
   }
}
