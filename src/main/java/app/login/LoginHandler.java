/*
 * Runs one login against a session backend chosen by the profile's server type, then turns the
 * outcome into UI. startLogin picks the backend (TSE, VDI or VPN) and routes by profile state. A
 * missing password reopens LoginActivity, an OTP token type starts OtpRequestTask, and otherwise a
 * second LoginHandler is executed on the thread pool. That task shows a progress dialog in
 * onPreExecute and calls the backend's login in doInBackground. In onPostExecute it shows apps, a
 * toast, an error or password change dialog, or an OTP prompt. context and profile are static, so
 * every instance, including those made by dialog listeners, shares the last values set.
 */
package app.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

import app.network.VpnSessionManager;
import app.launchpad.LaunchService;
import app.launchpad.LaunchSession;
import app.vdi.connect.VdiSessionHandler;
import app.handshake.VpnSessionState;
import app.profile.ProfileManager;
import app.l3.L3V2Handler;
import app.data.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.accops.veldalin.R;

import veldalin.activity.LoginActivity;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.presenter_impl.HyworksLoginPresenterImpl;

public class LoginHandler extends AsyncTask<LaunchService, Void, List>
{

    /**
     * Overwritten by every constructor call and shared by all instances.
     */
    public static Context context;
    /**
     * Set only by startLogin; a handler started elsewhere uses the profile from the last
     * startLogin.
     */
    public static Profile profile;
    /**
     * When true, onPostExecute shows nothing, but the background login still runs to the end.
     */
    public boolean dialogCancelled;
    /**
     * Stays 0 unless login throws ErrorCodeException.
     */
    public int errorCode;
    public String errorMessage;
    public ProgressDialog progressDialog;
    public LaunchService server;
    /**
     * Set only after login returns without throwing.
     */
    public boolean connected = false;

    /**
     * Stores the calling context for the login task.
     * @param context The calling context
     */

    public LoginHandler(Context context) {
        LoginHandler.context = context;

    }

    /**
     * Handles the progress dialog cancel event.
     */
    private void onProgressCancel(DialogInterface dialogInterface) {
        // Cancelling the progress dialog only sets this flag; it does not cancel the AsyncTask.
        dialogCancelled = true;
    }


    public List doInBackground(LaunchService... server) {
        if(ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN")){
            // For VPN the desktop icon fetch runs first, on this background thread.
            new HyworksLoginPresenterImpl(context).fetchDesktopIconFromHysecure();
        }
        List applicationList = null;

        Analytics.setProfileName(ProfileManager.getCurrentProfile().getNickName());
        Analytics.logProfileName(ProfileManager.getCurrentProfile().getNickName());
        Analytics.recordProfileName(ProfileManager.getCurrentProfile().getNickName());

        // Kept unless an ErrorCodeException supplies its own message.
        errorMessage = context.getString(R.string.login_failed);

        try {
            this.server = server[0];

            // Reset before each login; for VPN, onPostExecute shows launchToken when tokenMd5 is
            // null.
            ApplicationData.launchToken = context.getString(R.string.loginDenied);

            // Host and port are joined by a colon, for example server "host" and app port 443 give
            // "host:443". Credentials come from the static profile.
            applicationList = (List) this.server.login(profile.getServer() + ":" + profile.getAppPort(), profile.getUsername(), profile.getPassword(), profile.getOtp(), profile.getDomain(), context);
            connected = true;

            // The result is dropped when cancel(...) was called; AsyncTask then calls onCancelled
            // instead of onPostExecute.
            if(isCancelled()) {
                return null;
            }
        } catch (ErrorCodeException error) {

            // The list stays null, so onPostExecute takes the error path with this code and
            // message.
            errorCode = error.getErrorCode();
            errorMessage = error.getMessage();

        } catch(Exception e) {
            // Other failures also return null and leave errorCode at 0, so the default
            // login-failed message is shown.
            if(progressDialog != null)
                progressDialog.dismiss();
            PLog.e("LoginHandler", e);
        }
        return applicationList;
    }

    public void startLogin(Profile profileData, boolean offline) {
        profile = profileData;
        // the session handlers read the current profile when they are made
        ProfileManager.setCurrentProfile(profile);
        String serverType = profile.getServerType();
        // An unknown type leaves server as it was; RDP is not mapped here.
        if (serverType.equalsIgnoreCase("TSE"))
            server = new LaunchSession(context);
        else if (serverType.equalsIgnoreCase("VDI"))
            server = new VdiSessionHandler(context);
        else if (serverType.equalsIgnoreCase("VPN"))
            server = new VpnSessionManager(context);
        // Checks run in order. Example: username set, password empty and an OTP type set reopens
        // LoginActivity, since the password check comes first.
        if (profile.getUsername().equalsIgnoreCase(""))
            Toast.makeText(context, context.getString(R.string.invalid_username_profile), Toast.LENGTH_SHORT).show();
        else if (profile.getPassword().equalsIgnoreCase("")) {

            // Only one LoginActivity is kept: the running instance is finished before a new one
            // gets the profile as profile_data.
            if (LoginActivity.instance != null)
                LoginActivity.instance.finish();//Kill the old activity
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("profile_data", profile);
            context.startActivity(intent);

        } else if (profile.getOtpTokenType() != null) {
            ProfileManager.setCurrentProfile(profile);
            OtpRequestTask task = new OtpRequestTask(context,server);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ProfileManager.setCurrentProfile(profile);
            LoginHandler loginHandler1 = new LoginHandler(context);
            // The login runs in a new handler on the thread pool, not queued behind other
            // AsyncTasks on the default serial executor.
            loginHandler1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, server);
        }

    }


    public void onPostExecute(List applicationList) {

        // If dismissing throws, no result is shown at all.
        try {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
        catch (Exception e){ return;}

        if(!dialogCancelled) {
            PLog.d("LoginHandler", "Activity found null.");
            String serverType = profile.getServerType();
            if(applicationList == null)
            {
                // For RDP a null list still leads to showAllApps instead of an error.
                if(serverType.equalsIgnoreCase("RDP")){
                    server.showAllApps(context);
                } else {

                    // Code 101 opens the password change dialog (code 4) with this backend, which
                    // the change request then uses.
                    if (errorCode == 101)
                        new LoginDialogs(context).showDialogForCode(4, server);
                    else
                    {
                        PLog.d("LoginHandler", "In login handler error message");
                        // Line breaks arrive encoded as %0A and become real newlines here.
                        showErrorDialog(errorMessage.replace("%0A", "\n"),context);
                    }
                }
            }
            else if(applicationList.size() == 0)
            {
                if(serverType.equalsIgnoreCase("TSE") && connected)
                    Toast.makeText(context, context.getString(R.string.noHostedApplications),Toast.LENGTH_LONG).show();
                else if (serverType.equalsIgnoreCase("TSE") && !connected)
                    Toast.makeText(context, context.getString(R.string.noNetwork),Toast.LENGTH_LONG).show();
                else if(serverType.equalsIgnoreCase("VDI") && connected) {
                    Toast.makeText(context, context.getString(R.string.VDINoDesktops),Toast.LENGTH_LONG).show();
                    // A VDI login with no desktops is logged off right away.
                    server.logOff();
                }
                else if (serverType.equalsIgnoreCase("VDI") && !connected)
                    Toast.makeText(context, R.string.noNetwork,Toast.LENGTH_LONG).show();
            }
            else if(applicationList.size() > 0) {

                // onPreExecute sets this to -1, so a positive value was set during this run;
                // LoginActivity restarts with OTP_REQUIRED for the second factor.
                if (VpnSessionState.otpStatus > 0) {
                    if (LoginActivity.instance != null)
                        LoginActivity.instance.finish();//Kill the old activity
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("profile_data", profile);
                    intent.putExtra("OTP_REQUIRED", true);
                    context.startActivity(intent);
                }
                else {
                    PLog.d("LoginHandler", "In login handler.");
                    if(serverType.equalsIgnoreCase("VPN")){
                        // For VPN the list is not saved; without a token hash, the launch token
                        // text is shown instead of the apps.
                        if(VpnSessionState.tokenMd5 == null)
                            Toast.makeText(context,ApplicationData.launchToken,Toast.LENGTH_LONG).show();
                        else
                            server.showAllApps(context);
                    } else {
                        // Other types save the list under their server type before showing it.
                        ApplicationData.saveApplicationList(context,(ArrayList) applicationList,serverType);
                        server.showAllApps(context);
                    }
                    // Both run for every non-empty result without an OTP step, including the VPN
                    // case that only shows a toast.
                    loginToHyworks2(context);
                    reportSession(context);
                }
            }
        }
    }

    public final void reportSession(Context context) {
        // Uses the current profile's server, username and realm, plus the token hash and rdk from
        // VpnSessionState.
        L3V2Handler handler = new L3V2Handler(ProfileManager.getCurrentProfile().getServer(), ProfileManager.getCurrentProfile().getUsername(), ProfileManager.getCurrentProfile().getRealmName(), VpnSessionState.tokenMd5);
        handler.setRdk(VpnSessionState.rdk);
        handler.setContext(context);
        handler.sendHello(context);

    }

    public final void showErrorDialog(String errorMessage,Context context)
    {

        AlertDialog.Builder errorDialogBuilder = new MAMAlertDialogBuilder(context);
        errorDialogBuilder.setCancelable(true);
        errorDialogBuilder.setMessage(errorMessage);
        // The alert is cancelable; its Ok button goes to RetryDismissListener with this handler.
        errorDialogBuilder.setPositiveButton(R.string.ok, new RetryDismissListener(this));
        errorDialogBuilder.show();
    }

    public final void loginToHyworks2(Context context) {
        new HyworksLoginPresenterImpl(context).loginToHyworks(context);
    }

    /**
     * Runs instead of onPostExecute after cancel(...), so the progress dialog is closed here.
     */
    public void onCancelled() {
        super.onCancelled();

        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.performing_login));
        // The Cancel button cancels the dialog, which fires the cancel listener set next.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.cancel());
        progressDialog.setOnCancelListener(dialogInterface -> onProgressCancel(dialogInterface));
        progressDialog.show();
        // Cleared so onPostExecute sees only an OTP status set during this run.
        VpnSessionState.otpStatus = -1;
    }
}
