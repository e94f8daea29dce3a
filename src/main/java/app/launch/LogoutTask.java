/*
 * Tears down the session in three stages, each catching its own errors so one failure does not
 * skip the later ones. The stages mark every tunnel down, log out from or disconnect the Hyworks
 * session according to the logout flag, then log off the VDI and VPN sessions and clear their
 * saved data. onPreExecute posts a Sentinel event first. onPostExecute posts a Stub event, clears
 * preferences, returns to the profile list in a fresh task and cancels the keep-alive alarm.
 */
package app.launch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMPendingIntent;

import app.handshake.VpnSessionState;
import app.model.Sentinel;
import app.model.Stub;
import app.network.VpnSessionManager;
import app.profile.ProfileManager;
import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.status.TunnelStatus;
import app.tunnel.util.IndexedMap;
import app.vdi.connect.VdiSessionHandler;
import app.vpn.client.VpnApplicationFinder;
import org.greenrobot.eventbus.EventBus;

import veldalin.activity.FetchProfilesActivity;
import veldalin.activity.LoginActivity;
import veldalin.config.ApplicationData;
import veldalin.presenter_impl.HyworksDisconnectPresenter;
import veldalin.services.KeepAliveService;

public class LogoutTask extends AsyncTask<Void, Void, Void> {

    /**
     * When true the Hyworks session ends through logoutFromHyworks; when false only
     * disconnectHyworks is called.
     */
    public final boolean logout;
    public Context context;

    public LogoutTask(Context context, boolean logout) {
        this.context = context;
        this.logout = logout;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        EventBus.getDefault().post(new Sentinel());


    }

    @Override
    public Void doInBackground(Void... params) {

        // bring every tunnel down before disconnecting
        try {
            Tunnel session;
            IndexedMap<String, Tunnel> map = (IndexedMap<String, Tunnel>) TunnelManager.getInstance().getTunnels().get();
            // Tunnels are read by index; any failure here is only logged, and the later stages
            // still run.
            for (int i = 0; i < map.size(); i++) {
                session = map.get(i);
                session.setState(TunnelStatus.State.DOWN);
            }
            // Fixed 5-second pause on the background thread after marking tunnels down; with the
            // 7-second pause after the disconnect call, a run without errors takes at least 12
            // seconds.
            Thread.sleep(5000);
        } catch (Exception e) {
            PLog.d("Logout", e.getLocalizedMessage());
        }
        try {
            HyworksDisconnectPresenter hyworksDisconnectPresenter = new HyworksDisconnectPresenter();
            if (logout) {
                hyworksDisconnectPresenter.logoutFromHyworks();
            } else {
                hyworksDisconnectPresenter.disconnectHyworks();
            }
            Thread.sleep(7000);
        } catch (Exception e) {
            PLog.d("Logout", e.getLocalizedMessage());
        }
        try {
            if (LoginActivity.instance != null)
                LoginActivity.instance.finish();
            // VDI logoff and removal of its serialized data run only when ApplicationData.firstKey
            // is non-empty; the VPN logoff below runs regardless.
            if (!ApplicationData.firstKey.equalsIgnoreCase("")) {
                VdiSessionHandler sessionHandler = new VdiSessionHandler(context);
                sessionHandler.logOff();
                ApplicationData.deleteSerializedData(context, "VDI");
            }

            VpnSessionManager sessionHandler = new VpnSessionManager(context);
            sessionHandler.logOff();
            ApplicationData.deleteSerializedData(context, "TSE");
            VpnSessionState.vpnSession = null;

            try {
                // A missing current profile throws NullPointerException, which is swallowed so
                // that only the cleanup is skipped.
                if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN")) {
                    VpnApplicationFinder appfind = new VpnApplicationFinder(context);
                    try {
                        appfind.startCleanup();
                    } catch (Exception e) {
                        PLog.e("TSEMain", e);
                    } finally {
                        appfind = null;
                    }
                }
            } catch (NullPointerException ne) {
            }

        } catch (Exception e) {
            PLog.e("TSEMain", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBus.getDefault().post(new Stub());
        // The current profile's nickname is read here to empty that profile's preference file, and
        // PREFERENCES is emptied as well.
        context.getSharedPreferences(ProfileManager.getCurrentProfile().getNickName(), Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().clear().apply();
        Intent plist = new Intent(context, FetchProfilesActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole back stack with the profile list
        // and allows starting from a non-Activity context.
        plist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(plist);


        ApplicationData.appHelper.clear();
        ApplicationData.profilesLoaded = false;

        // stop the keep-alive alarm
        Intent myIntent = new Intent(context.getApplicationContext(), KeepAliveService.class);
        // AlarmManager.cancel removes only alarms whose PendingIntent matches, so request code
        // 1234 and this KeepAliveService intent must equal those used when the alarm was set.
        PendingIntent pendingIntent = MAMPendingIntent.getService(context.getApplicationContext(), 1234, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);


    }
}
