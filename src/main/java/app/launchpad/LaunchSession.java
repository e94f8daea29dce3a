/*
 * Implements LaunchService on top of the shared LaunchpadClient. login resets that client,
 * resolves the domain, stores it in the current profile and returns the hosted applications.
 * logOff ends the server session and clears this object's fields, and launchAllApps replaces the
 * calling activity with the all-apps screen.
 */
package app.launchpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.andro.utility.PLog;

import app.login.ErrorCodeException;

import app.profile.ProfileManager;

import java.util.ArrayList;

import org.accops.veldalin.R;

import veldalin.activity.AllAppsActivity;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.common.VpnApplication;

public class LaunchSession implements LaunchService {

    public LaunchpadClient launcher;
    public String domain;
    public ArrayList<TSEApplicationsData> apps;
    public Context context;

    public LaunchSession(Context context) {
        this.context = context;
    }

    @Override
    public void showAllApps(Context context) {
        launchAllApps(context);
    }

    @Override
    public Object process(Object arg, int processId) {
        return null;
    }

    @Override
    public void logOff() {
        String serverName = ProfileManager.getCurrentProfile().getServer();
        LaunchpadClient.getInstance().logOff(serverName, this.context);
        // The fields are cleared after the request is sent, so login must run again before this
        // session is reused.
        this.context = null;
        this.apps = null;
        this.launcher = null;
    }

    @Override
    public void onVpnStarted(VpnApplication applications) {
    }

    /**
     * The interface's serverType argument is used here as the domain name.
     */
    @Override
    public ArrayList<TSEApplicationsData> login(String serverName, String username, String password, String serverPort,
                                                String domainName, Context context) throws ErrorCodeException {
        // apps is cleared first and then passed into loginAndGetApps. If the send fails, that
        // method hands back this same list, so login returns null.
        apps = null;
        // Each login builds a new client, with its own RequestSender, instead of reusing the
        // previous one.
        LaunchpadClient.reset();
        this.launcher = LaunchpadClient.getInstance();

        domain = domainName;
        domain = launcher.getDomainName(serverName, domain, context);
        ProfileManager.getCurrentProfile().setDomain(domain);
        try {
            PLog.d("TSEMain","Domain Name found :"+domain);
            PLog.d("TSEMain","Going to perform AdvancedLoginActivity");
            PLog.d("TSEMain","Server :"+serverName+"username"+username);
            apps = launcher.loginAndGetApps(serverName, username, password, domain, apps, context);

        } catch (ErrorCodeException errorCodeException) {
            // ErrorCodeException from the server reaches the caller. Any other exception is only
            // logged, and login returns whatever apps holds at that point.
            throw errorCodeException;
        } catch (Exception e) {
            PLog.d("TSEMain", Log.getStackTraceString(e));
        }

        return apps;
    }

    /**
     * Launches the activity to view all apps.
     *
     * @param parent
     */
    public final void launchAllApps(Context parent) {
        Intent appListActivity = new Intent(parent, AllAppsActivity.class);
        appListActivity.putExtra("SERVER_TYPE", "TSE");
        parent.startActivity(appListActivity);
        // parent must be an Activity, or this cast throws ClassCastException. The calling screen
        // is then finished, so it is removed from the back stack.
        Activity current = (Activity) parent;
        (current).finish();
        (current).overridePendingTransition(R.anim.fade_in_anim,
                R.anim.fade_out_anim);
    }
}
