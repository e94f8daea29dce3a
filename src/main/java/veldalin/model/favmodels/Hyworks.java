/*
 * Pairs a list of HyworksApplication objects with a list of HyworksDesktop objects in one plain
 * holder with public fields, getters and setters. It is neither an Entity nor a Parcelable.
 */
package veldalin.model.favmodels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;

@Keep
public class Hyworks {

    public ArrayList<HyworksApplication> hyworksApplications;
    public ArrayList<HyworksDesktop> hyworksDesktops;

    /**
     * Leaves both lists null until they are set.
     */
    public Hyworks() {
        //empty Ctor
    }

    /**
     * Stores the given lists as they are, without copying them or checking for null.
     */
    public Hyworks(ArrayList<HyworksApplication> hyworksApplications, ArrayList<HyworksDesktop> hyworksDesktops) {
        this.hyworksApplications = hyworksApplications;
        this.hyworksDesktops = hyworksDesktops;
    }

    public ArrayList<HyworksApplication> getHyworksApplications() {
        return hyworksApplications;
    }

    public ArrayList<HyworksDesktop> getHyworksDesktops() {
        return hyworksDesktops;
    }

    public void setHyworksApplications(ArrayList<HyworksApplication> hyworksApplications) {
        this.hyworksApplications = hyworksApplications;
    }

    public void setHyworksDesktops(ArrayList<HyworksDesktop> hyworksDesktops) {
        this.hyworksDesktops = hyworksDesktops;
    }
}
