package app.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import data.orm.table.Entity;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.favmodels.FavHyworksApp;
import veldalin.model.favmodels.FavHyworksDesktop;
import veldalin.model.favmodels.FavTSE;
import veldalin.model.favmodels.FavVpn;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.model.hyworks.HyworksDesktopConnection;

/**
 * The app's local store: profiles, the terminal-server app list of each profile, and the broker's
 * applications, desktops and connections, kept through the entity tables.
 */
public class Analytics {

    /** Nickname of the profile that is logged in, as the login last recorded it. */
    public static String profileName;

    public static void init(Context context) {
        Entity.open(context);
    }

    /** Loads the saved profiles into ApplicationData. */
    public static void start(Context context) {
        ApplicationData.profiles = getProfiles(context);
    }

    // ---- profiles

    public static ArrayList<Profile> getProfiles(Context context) {
        return new ArrayList<>(Entity.find(Profile.class, null));
    }

    public static ArrayList<Profile> loadProfileList(Context context) {
        return getProfiles(context);
    }

    public static ArrayList<Profile> getSavedProfiles(Context context) {
        return getProfiles(context);
    }

    /** Inserts a new profile, or with edit rewrites the row of the profile's id. */
    public static void saveProfile(Profile profile, boolean edit, Context context) {
        if (!edit && profile.id != 0 && Entity.first(Profile.class, "id=?", String.valueOf(profile.id)) != null) {
            profile.id = 0;
        }
        profile.save();
    }

    public static void storeProfile(Profile profile, boolean edit, Context context) {
        saveProfile(profile, edit, context);
    }

    /** True when another saved profile has the same nickname. */
    public static boolean isProfilePresent(Profile profile) {
        for (Profile p : Entity.find(Profile.class, "nickname=?", String.valueOf(profile.getNickName()))) {
            if (p.id != profile.id) return true;
        }
        return false;
    }

    public static boolean hasProfile(Profile profile) {
        return isProfilePresent(profile);
    }

    /** Deletes the profile and everything stored for it. */
    public static void deleteProfile(Profile profile, Context context) {
        profile.delete();
        String nick = String.valueOf(profile.getNickName());
        clearApplications(nick);
        endSession(nick);
        for (Class<? extends Entity> type : favouriteTypes()) Entity.deleteAll(type, "profilename=?", nick);
    }

    /** Empties every table. */
    public static void reset(Context context) {
        for (Class<? extends Entity> type : allTypes()) Entity.deleteAll(type, null);
        ApplicationData.profiles = new ArrayList<>();
    }

    public static void setProfileName(String nickName) {
        profileName = nickName;
    }

    public static void logProfileName(String nickName) {
        setProfileName(nickName);
    }

    public static void recordProfileName(String nickName) {
        setProfileName(nickName);
    }

    // ---- terminal-server applications

    public static ArrayList<TSEApplicationsData> getApplications(String nickName) {
        return new ArrayList<>(Entity.find(TSEApplicationsData.class, "profilename=?", nickName));
    }

    /** Stores the app for the profile, replacing the row of the same application id. */
    public static void recordApplication(TSEApplicationsData data, String nickName) {
        TSEApplicationsData stored = findTseApplication(data.getApplicationId(), nickName);
        if (stored != null) data.id = stored.id;
        data.profilename = nickName;
        data.save();
    }

    public static void addApplication(TSEApplicationsData data, String nickName) {
        recordApplication(data, nickName);
    }

    public static void clearApplications(String nickName) {
        Entity.deleteAll(TSEApplicationsData.class, "profilename=?", nickName);
    }

    public static TSEApplicationsData findTseApplication(String applicationId, String nickName) {
        return Entity.first(TSEApplicationsData.class, "applicationId=? AND profilename=?", applicationId, nickName);
    }

    // ---- broker applications, desktops and connections

    /** Starts a new broker session for the profile: nothing of an earlier one is kept. */
    public static void startSession(String nickName) {
        endSession(nickName);
        setProfileName(nickName);
    }

    /** Drops what the profile's last broker session stored. */
    public static void endSession(String nickName) {
        Entity.deleteAll(HyworksApplication.class, "profilename=?", nickName);
        Entity.deleteAll(HyworksDesktop.class, "profilename=?", nickName);
    }

    public static void trackApplication(HyworksApplication application) {
        application.save();
    }

    public static void trackDesktop(HyworksDesktop desktop) {
        desktop.save();
    }

    public static void trackConnection(HyworksDesktopConnection connection) {
        connection.save();
    }

    public static HyworksApplication findHyworksApplication(String applicationId) {
        return Entity.first(HyworksApplication.class, "applicationId=?", applicationId);
    }

    public static HyworksApplication findApplicationById(String applicationId) {
        return findHyworksApplication(applicationId);
    }

    public static HyworksDesktop getDesktopById(String desktopId) {
        return Entity.first(HyworksDesktop.class, "desktopId=?", desktopId);
    }

    public static void updateDesktop(HyworksDesktop desktop) {
        desktop.save();
    }

    static List<Class<? extends Entity>> favouriteTypes() {
        List<Class<? extends Entity>> types = new ArrayList<>();
        types.add(FavTSE.class);
        types.add(FavVpn.class);
        types.add(FavHyworksApp.class);
        types.add(FavHyworksDesktop.class);
        return types;
    }

    private static List<Class<? extends Entity>> allTypes() {
        List<Class<? extends Entity>> types = favouriteTypes();
        types.add(Profile.class);
        types.add(TSEApplicationsData.class);
        types.add(HyworksApplication.class);
        types.add(HyworksDesktop.class);
        types.add(HyworksDesktopConnection.class);
        return types;
    }
}
