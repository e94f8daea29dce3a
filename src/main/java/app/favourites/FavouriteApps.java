/*
 * Adds, removes and lists the current profile's favourite apps, choosing the table from the
 * AppItem's count value: 1 goes to FavTSE, 5 to FavHyworksApp, 6 to FavHyworksDesktop, and any
 * other value to FavVpn. For FavVpn the value itself is kept in app_type. Every lookup is scoped
 * by the nickname that ProfileManager reports for the current profile, which is read again on each
 * call.
 */
package app.favourites;

import java.util.ArrayList;

import app.parcel.AppItem;
import app.profile.ProfileManager;
import data.orm.table.Entity;
import veldalin.model.favmodels.FavHyworksApp;
import veldalin.model.favmodels.FavHyworksDesktop;
import veldalin.model.favmodels.FavTSE;
import veldalin.model.favmodels.FavVpn;

/**
 * The current profile's favourite apps, one row per app in the favourite table of its kind.
 */
public class FavouriteApps {

    public static void addFavourite(AppItem item) {
        // An item already stored for this profile is not added again, so each app has at most one
        // row per profile.
        if (find(item) != null) return;
        Entity favourite;
        switch (item.getCount()) {
            case 1: favourite = new FavTSE(item.getApplicationsData()); break;
            case 5: favourite = new FavHyworksApp(item.getApplication()); break;
            case 6: favourite = new FavHyworksDesktop(item.getDesktop()); break;
            default:
                // The VPN row stores the count in app_type so getFavourites can rebuild the item
                // with the same value. For example, count 12 is saved as app_type 12 and comes
                // back as count 12.
                FavVpn vpn = new FavVpn(item.getVpnApplication());
                vpn.app_type = item.getCount();
                favourite = vpn;
        }
        set(favourite, "profilename", profile());
        // profilename was set by name through reflection just above, because favourite is typed
        // only as Entity. A model with no public field of that name is saved without a profile.
        favourite.save();
    }

    public static void removeFavourite(AppItem item) {
        Entity favourite = find(item);
        if (favourite != null) favourite.delete();
    }

    /**
     * Items come back grouped by table, in this order: terminal-server apps, VPN apps, broker
     * apps, then desktops.
     */
    public static ArrayList<AppItem> getFavourites() {
        ArrayList<AppItem> items = new ArrayList<>();
        for (FavTSE f : Entity.find(FavTSE.class, "profilename=?", profile())) {
            AppItem item = item(1, f.applicationName);
            item.setApplicationsData(f.getTSEApplication());
            items.add(item);
        }
        for (FavVpn f : Entity.find(FavVpn.class, "profilename=?", profile())) {
            AppItem item = item(f.app_type, f.m_sDisplayName);
            item.setVpnApplication(f.getVpnApplication());
            items.add(item);
        }
        for (FavHyworksApp f : Entity.find(FavHyworksApp.class, "profilename=?", profile())) {
            AppItem item = item(5, f.applicationName);
            item.setApplication(f.getHyworksApplication());
            items.add(item);
        }
        for (FavHyworksDesktop f : Entity.find(FavHyworksDesktop.class, "profilename=?", profile())) {
            AppItem item = item(6, f.desktopName);
            item.setDesktop(f.getHyworksDesktop());
            items.add(item);
        }
        return items;
    }

    /**
     * Each kind is matched on its own key: applicationId, desktopId, or m_sName for VPN. The item
     * must carry the data object that matches its count, so an item with count 5 is read through
     * getApplication().
     */
    private static Entity find(AppItem item) {
        switch (item.getCount()) {
            case 1: return Entity.first(FavTSE.class, "profilename=? AND applicationId=?", profile(), item.getApplicationsData().getApplicationId());
            case 5: return Entity.first(FavHyworksApp.class, "profilename=? AND applicationId=?", profile(), item.getApplication().getApplicationId());
            case 6: return Entity.first(FavHyworksDesktop.class, "profilename=? AND desktopId=?", profile(), item.getDesktop().getDesktopId());
            default: return Entity.first(FavVpn.class, "profilename=? AND m_sName=?", profile(), item.getVpnApplication().getM_sName());
        }
    }

    private static AppItem item(int count, String label) {
        AppItem item = new AppItem();
        item.setCount(count);
        item.setLabel(label);
        // Every rebuilt favourite is returned already checked.
        item.setChecked(true);
        return item;
    }

    private static String profile() {
        return String.valueOf(ProfileManager.getCurrentProfile().getNickName());
    }

    /**
     * getField finds only public fields, including inherited ones. A missing field is ignored.
     */
    private static void set(Object target, String field, String value) {
        try {
            target.getClass().getField(field).set(target, value);
        } catch (ReflectiveOperationException ignored) {
            // the favourite model has no such field
        }
    }
}
