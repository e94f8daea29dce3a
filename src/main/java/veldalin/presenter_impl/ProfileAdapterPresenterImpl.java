/*
 * Turns saved connection profiles into screen actions: selecting, connecting, editing and
 * deleting, with confirmation dialogs. Some methods take a cursor row from the profile database
 * and copy columns 0–21, skipping 7 and 11, into a new Profile. Others act on a Profile object
 * directly. They share the ProfileManager current profile and the ApplicationData.profilesLoaded
 * flag, which together decide whether a profile counts as logged in. Deletion runs
 * showDeleteDialog, then a confirm handler, then deleteProfile, which posts an EventBus event so
 * listeners refresh. Callers must pass the concrete activity each method casts the context to.
 */
package veldalin.presenter_impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

import androidx.appcompat.app.AlertDialog;

import app.login.LoginHandler;
import app.profile.ProfileManager;
import app.db.ProfileDbAdapter;
import app.tunnel.TunnelManager;
import app.tunnel.status.TunnelStatus;
import app.tunnel.util.IndexedMap;
import app.tunnel.model.Tunnel;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;

import app.ui.DrawerActivity;
import app.launch.LogoutTask;
import app.model.ProfileListHolder;
import app.model.CountHolder;
import app.data.Analytics;
import app.pin.PinManager;

import veldalin.activity.AllAppsActivity;
import veldalin.activity.CreateProfileActivity;
import veldalin.activity.FetchProfilesActivity;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;

@Keep
public class ProfileAdapterPresenterImpl {

    /**
     * Positive-button handler for the cursor-based delete dialog; it passes the row index and
     * cursor on to the cursor-based deleteProfile.
     */
    private void confirmDeleteProfileAt(final Context context, int i, final Cursor cursor, DialogInterface dialog, int id) {
        deleteProfile(context, i, cursor);
    }

    /**
     * Positive-button handler for the object-based delete dialog; it deletes first and then
     * dismisses.
     */
    private void confirmDeleteProfile(final Context context, final Profile profile, DialogInterface dialog, int id) {
        deleteProfile(context, profile);
        dialog.dismiss();
    }

    /**
     * Shown when connecting to a profile other than the logged-in one. The message names the
     * current profile's nickname and user, and Yes starts a logout.
     */
    private void showLoggedInDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.following_is_logged_in) + "\n" + context.getString(R.string.login_profile_title)
                + " : " + ProfileManager.getCurrentProfile().getNickName() + " \n" + context.getString(R.string.user) + " : " + ProfileManager.getCurrentProfile().getUsername() + "\n\n" + context.getString(R.string.logout_current));
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {

            // Built with the application context rather than the dialog's activity context.
            LogoutTask logoutTask = new LogoutTask(context.getApplicationContext(), false);
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
            // serial executor.
            logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Information-only version of the logged-in message with a single OK button, used when
     * deleting the profile that is currently logged in.
     */
    private void showProfileLoggedInDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.following_is_logged_in) + "\n" + context.getString(R.string.login_profile_title)
                + " : " + ProfileManager.getCurrentProfile().getNickName() + " \n" + context.getString(R.string.user) + " : " + ProfileManager.getCurrentProfile().getUsername() + "\n\n");
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Copies row i into a Profile, makes it the current profile and passes it to
     * FetchProfilesActivity, so context must be that activity. Unlike editProfile, the username is
     * kept raw.
     */
    public void connectProfile(Context context, final int i, Cursor cursor) {
        Profile data = new Profile();
        LoginHandler loginHandler = new LoginHandler(context);
        // Row i must exist; if the move fails, the getString calls below throw.
        cursor.moveToPosition(i);

        data.setProfileId(cursor.getString(0));
        data.setServerType(cursor.getString(1));
        data.setServer(cursor.getString(2));
        data.setUsername(cursor.getString(3));
        data.setPassword(cursor.getString(4));
        data.setDomain(cursor.getString(5));
        data.setNickName(cursor.getString(6));
        data.setKeyboard(cursor.getString(8));
        data.setColor(cursor.getString(9));
        data.setResolution(cursor.getString(10));
        data.setRdpPort(cursor.getInt(12));
        data.setAppPort(cursor.getInt(13));
        data.setIsUseWebServerAsRdpServer(cursor.getInt(14));

        data.setIsTseCredentialsOn(cursor.getInt(15));
        data.setTseUserName(cursor.getString(16));
        data.setTsePassword(cursor.getString(17));
        // A stored 1 becomes true; any other integer becomes false.
        data.setTseHttps(cursor.getInt(18) == 1);
        data.setIswindows2000Or2003(cursor.getInt(19) == 1);

        data.setOtpTokenType(cursor.getString(20));
        data.setRealmName(cursor.getString(21));

        ProfileManager.setCurrentProfile(data);

        ((FetchProfilesActivity)context).selectProfile(data);
    }

    /**
     * A null profile or username returns at once, so the drawer stays open in that case.
     */
    public void connectProfile(Context context, Profile profile) {
        if (profile == null) {
            return;
        }

        if (profile.username == null) {
            return;
        }

        // Splits a "domain/user" login and writes both parts back into the passed profile, e.g.
        // "corp/alice" gives domain "corp" and username "alice". With "a/b/c" the "c" part is
        // dropped; the -1 limit turns "corp/" into an empty username.
        if (profile.username.contains("/")) {
            String[] tokens = profile.username.split("/", -1);
            profile.domain = tokens[0];
            profile.username = tokens[1];
        }

        // The cast comes before any branch, so a context that is not a DrawerActivity fails before
        // anything else happens.
        DrawerActivity activity = (DrawerActivity) context;

        // If a profile is already loaded and it is this one (matched by nickname), the app list
        // opens; otherwise the user is offered a logout.
        if (ApplicationData.profilesLoaded) {
            if (profile.getNickName().equals(ProfileManager.getCurrentProfile().getNickName())) {
                context.startActivity(new Intent(context, AllAppsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
            } else {
                showLoggedInDialog(context);
            }
        } else {
            // Reset every known connection to DOWN before logging in
            try {
                // Marks every tunnel DOWN before a new login. Any failure here is swallowed so the
                // login below still runs.
                IndexedMap<String, Tunnel> connections = (IndexedMap) TunnelManager.getInstance().getTunnels().get();
                for(int i=0; i<connections.size(); i++) {
                    connections.get(i).setState(TunnelStatus.State.DOWN);
                }
            } catch (Exception e) {

            }

            new LoginHandler(context).startLogin(profile, true);
        }

        // Reached on both branches, so the drawer closes whether the user logged in or was
        // redirected.
        activity.closeDrawer();
    }

    /**
     * Deletes the profile whose id is in column 0 of row i. If that id matches the stored default
     * profile id, the "profile" preferences are cleared. On any exception the error is logged and
     * the toast is skipped. The finally block posts CountHolder(i) whether or not the delete
     * succeeded.
     */
    public void deleteProfile(Context context, final int i, Cursor cursor) {
        SharedPreferences preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        ProfileDbAdapter dbAdapter = null;

        try {
            dbAdapter = new ProfileDbAdapter(context);
            cursor.moveToPosition(i);
            dbAdapter.deleteProfile(cursor.getString(0));
            String defaultProfileId = preferences.getString("defaultProfileId", "");
            // An empty stored default means there is no default to compare, so the preferences are
            // left alone.
            if (!defaultProfileId.equalsIgnoreCase("")) {
                if (defaultProfileId.equalsIgnoreCase(cursor.getString(0)))
                    preferences.edit().clear().apply();
            }
            Toast.makeText(context, context.getString(R.string.profile_deleted), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            PLog.d("QuickActionBarForProfiles", e.toString());
        } finally {
            dbAdapter.close();
            EventBus.getDefault().post(new CountHolder(i));
        }
    }

    /**
     * Refuses to delete the logged-in profile, matched by nickname while profiles are loaded, and
     * explains why. Otherwise it deletes through Analytics. In both cases it posts a freshly read
     * profile list.
     */
    public void deleteProfile(Context context, Profile profile) {
        boolean isLoggedin = false;

        if (ApplicationData.profilesLoaded) {
            if (profile.getNickName().equals(ProfileManager.getCurrentProfile().getNickName())) {
                isLoggedin = true;
            }
        }

        if (isLoggedin) {
            showProfileLoggedInDialog(context);
        } else {
            Analytics.deleteProfile(profile, context);
        }

        // Posted even when nothing was deleted, so listeners always redraw from the stored list.
        EventBus.getDefault().post(new ProfileListHolder(Analytics.getProfiles(context)));
    }

    /**
     * Copies row i into a Profile and opens CreateProfileActivity in edit mode. Any failure,
     * including a null username column, shows a short toast instead.
     */
    public  void editProfile(final Context context, int i, Cursor cursor) {
        Profile data;
        try {
                data = new Profile();
            cursor.moveToPosition(i);

            data.setProfileId(cursor.getString(0));
            data.setServerType(cursor.getString(1));
            data.setServer(cursor.getString(2));

            String username = cursor.getString(3);
            String domain=null;
            // A "domain/user" username is split here, e.g. "corp/alice" becomes username "alice"
            // with a pending domain of "corp".
            if (username.contains("/")) {
                String[] tokens = username.split("/", -1);
                domain=tokens[0];
                username=tokens[1];
            }
            data.setUsername(username);


            data.setPassword(cursor.getString(4));

            // A domain taken from the username overrides column 5; column 5 is used only when
            // there is no slash.
            if(domain!=null) {
                data.setDomain(domain);
            }else {
                data.setDomain(cursor.getString(5));
            }

            data.setNickName(cursor.getString(6));
            data.setKeyboard(cursor.getString(8));
            data.setColor(cursor.getString(9));
            data.setResolution(cursor.getString(10));
            data.setRdpPort(cursor.getInt(12));
            data.setAppPort(cursor.getInt(13));
            data.setIsUseWebServerAsRdpServer(cursor.getInt(14));

            data.setIsTseCredentialsOn(cursor.getInt(15));
            data.setTseUserName(cursor.getString(16));
            data.setTsePassword(cursor.getString(17));
            data.setTseHttps(cursor.getInt(18) == 1);
            data.setIswindows2000Or2003(cursor.getInt(19) == 1);

            data.setOtpTokenType(cursor.getString(20));
            data.setRealmName(cursor.getString(21));

            Intent editIntent = new Intent(context, CreateProfileActivity.class);
            editIntent.putExtra("profile_data", data);
            // EDIT=true tells CreateProfileActivity to treat "profile_data" as an existing
            // profile.
            editIntent.putExtra("EDIT", true);
            context.startActivity(editIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to edit this profile", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Edits an existing Profile object as given, without the domain split, then closes the drawer;
     * context must be a DrawerActivity.
     */
    public void editProfile(final Context context, Profile profile) {
            Intent editIntent = new Intent(context, CreateProfileActivity.class);
            editIntent.putExtra("profile_data", profile);
            editIntent.putExtra("EDIT", true);
            context.startActivity(editIntent);
            ((Activity) context).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            ((DrawerActivity)context).closeDrawer();
    }

    /**
     * Makes profile the current one. When no PIN is set and nickname is null, its password is
     * blanked to "". Because it is the same object, the blank also shows on the current profile.
     */
    public void launchProfile(final Context context, Profile profile, String nickname, Cursor cursor) {
        ProfileManager.setCurrentProfile(profile);
        PinManager pinManager = new PinManager(context);
        if (!pinManager.hasPin()) {
            if (nickname == null) {
                profile.setPassword("");
            }
        }
        LoginHandler loginHandler = new LoginHandler(context);
    }

    /**
     * Same row mapping and domain split as editProfile, but it passes the result to
     * FetchProfilesActivity.selectProfile without setting the current profile. Failures are only
     * logged.
     */
    public void loadProfile(final Context context, int i, Cursor cursor, String name) {
        Profile data = new Profile();

        try {

            cursor.moveToPosition(i);

            data.setProfileId(cursor.getString(0));
            data.setServerType(cursor.getString(1));
            data.setServer(cursor.getString(2));

            String username = cursor.getString(3);
            String domain=null;
            if (username.contains("/")) {
                String[] tokens = username.split("/", -1);
                domain=tokens[0];
                username=tokens[1];
            }
            data.setUsername(username);

            data.setPassword(cursor.getString(4));

            if(domain!=null) {
                data.setDomain(domain);
            }else {
                data.setDomain(cursor.getString(5));
            }

            data.setNickName(cursor.getString(6));
            data.setKeyboard(cursor.getString(8));
            data.setColor(cursor.getString(9));
            data.setResolution(cursor.getString(10));
            data.setRdpPort(cursor.getInt(12));
            data.setAppPort(cursor.getInt(13));
            data.setIsUseWebServerAsRdpServer(cursor.getInt(14));

            data.setIsTseCredentialsOn(cursor.getInt(15));
            data.setTseUserName(cursor.getString(16));
            data.setTsePassword(cursor.getString(17));
            data.setTseHttps(cursor.getInt(18) == 1);
            data.setIswindows2000Or2003(cursor.getInt(19) == 1);

            data.setOtpTokenType(cursor.getString(20));
            data.setRealmName(cursor.getString(21));

            ((FetchProfilesActivity) context).selectProfile(data);
        } catch (Exception e) {
            PLog.e("ProfileAdapter:", e);
        }
    }

    /**
     * Asks for confirmation before the cursor-based delete. The dialog can be cancelled by tapping
     * outside it or pressing back, and No cancels it.
     */
    public void showDeleteDialog(final Context context, final int i, final Cursor cursor) {
        android.app.AlertDialog.Builder alertDialogBuilder = new MAMAlertDialogBuilder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(context.getString(R.string.profile_cnf_deletion));
        alertDialogBuilder.setPositiveButton(context.getString(R.string.yes),(dialog, id) -> confirmDeleteProfileAt(context, i, cursor, dialog, id));
        alertDialogBuilder.setNegativeButton(context.getString(R.string.No),(dialog, id) -> dialog.cancel());
        android.app.AlertDialog pinDialog = alertDialogBuilder.create();
        pinDialog.show();
    }

    /**
     * Same confirmation as above, but Yes routes to the Profile-based delete, which checks whether
     * the profile is logged in.
     */
    public void showDeleteDialog(final Context context, final Profile profile) {
        android.app.AlertDialog.Builder alertDialogBuilder = new MAMAlertDialogBuilder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(context.getString(R.string.profile_cnf_deletion));
        alertDialogBuilder.setPositiveButton(context.getString(R.string.yes),(dialog, id) -> confirmDeleteProfile(context, profile, dialog, id));
        alertDialogBuilder.setNegativeButton(context.getString(R.string.No),(dialog, id) -> dialog.cancel());
        android.app.AlertDialog pinDialog = alertDialogBuilder.create();
        pinDialog.show();
    }
}
