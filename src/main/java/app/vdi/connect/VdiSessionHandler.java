/*
 * Serves the launch-service calls for VDI by delegating to a VdiConnector chosen from the current
 * profile's server type. login passes the stored VpnApplication to the connector and returns its
 * desktop list. process then either connects one chosen SessionInfo or runs a password change,
 * depending on the action code. onVpnStarted has to run before login for the application to reach
 * the connector.
 */
package app.vdi.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.login.ErrorCodeException;
import app.launchpad.LaunchService;
import app.parcel.SessionInfo;
import app.profile.ProfileManager;

import java.util.HashMap;

import veldalin.activity.AllAppsActivity;
import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

/**
 * Launch Service Interface Implementation for VDI
 *
 */
public class VdiSessionHandler implements LaunchService {
    public Context context;


    public VdiConnector connector;
    public VpnApplication application;


    /**
     * For any server type other than "VDI" or "VPN" (compared ignoring case) the connector stays
     * null, so login, process and logOff need one of those two types.
     */
    public VdiSessionHandler(Context context) {
        this.context = context;
        if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VDI") || ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN"))
            connector = new VpnVdiConnector(context);
    }

    @Override
    public void showAllApps(Context context) {
        launchAllAppsActivity(context);
    }

    /**
     * The context must be an Activity, because the cast after starting AllAppsActivity is what
     * lets the calling screen finish.
     */
    public final void launchAllAppsActivity(Context context) {
        Intent allAppsIntent = new Intent(context, AllAppsActivity.class);
        context.startActivity(allAppsIntent);
        ((Activity) context).finish();

    }

    @Override
    public Object process(Object object, int actionCode) throws ErrorCodeException {
        boolean isSuccess;
        Object result;
        ProfileManager profileManager = new ProfileManager(context);
        // 101 is the change password action, anything else connects a desktop
        if (actionCode == 101) {
            HashMap<String, String> changePasswordData = (HashMap<String, String>) object;
            String oldPassword = changePasswordData.get("oldPwd");
            String newPassword = changePasswordData.get("newPwd");
            String encryptedOldPassword = Base64.encodeToString(oldPassword.getBytes(), Base64.DEFAULT);
            String encryptedNewPassword = Base64.encodeToString(newPassword.getBytes(), Base64.DEFAULT);

            // Arguments follow the connector's order: server, new password, old password,
            // username, domain. Both passwords keep the trailing line break that Base64.DEFAULT
            // appends.
            isSuccess= connector.changePassword(ProfileManager.getCurrentProfile().getServer(), encryptedNewPassword, encryptedOldPassword, ProfileManager.getCurrentProfile().getUsername(), ProfileManager.getCurrentProfile().getDomain());
            result = isSuccess;
            // On a reported success the result becomes deleteProfile's outcome instead, so a true
            // result needs both steps to succeed.
            if (isSuccess) {
                boolean sucess = profileManager.deleteProfile(changePasswordData.get("newPwd"));
                result = sucess;
            }
        } else {
            String sessionTarget = getSessionTarget();
            SessionInfo sessionInfo = (SessionInfo) object;
            // The return value is not kept: VpnVdiConnector fills the very SessionInfo it is
            // given, so returning sessionInfo returns the updated entry. firstKey is the session
            // id stored by the last desktop listing.
            connector.connectDesktop(sessionTarget,
                    ApplicationData.firstKey, sessionInfo);
            result = sessionInfo;
        }
        return result;
    }

    @Override
    public void logOff() {
        connector.logout();
        // Once the fields are cleared, any further call that uses the connector throws, so a new
        // handler is needed for the next session.
        context = null;
        connector = null;
        application = null;
    }

    @Override
    public Object login(String serverName, String userName, String password, String domain, String userDomain, Context context) throws ErrorCodeException {
        // If onVpnStarted has not run, null is passed here; listDesktops then sends no application
        // fields and parseDesktopList keeps only enabled rows.
        connector.setApplication(getApplication());
        // trim drops the line break that Base64.DEFAULT appends, e.g. "pw" gives "cHc=" rather
        // than "cHc=\n".
        String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT).trim();

        return connector.listDesktops(getSessionTarget(), userName,
                encodedPassword, userDomain, "");
    }

    @Override
    public void onVpnStarted(VpnApplication application) {
        this.application = application;
    }

    /**
     * Get value target for Desktop Session
     *
     * @return the target for the current server type, empty if unknown
     */
    public final String getSessionTarget() {
        String sessionTarget = "";

        if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN")) {
            sessionTarget = ApplicationData.thirdKey;
        } else if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VDI")) {
            sessionTarget = ProfileManager.getCurrentProfile().getServer();
        }

        return sessionTarget;
    }

    public VpnApplication getApplication() {
        return application;
    }
}
