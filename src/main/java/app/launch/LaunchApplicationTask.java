/*
 * Runs one application launch across the AsyncTask phases, using its fields as shared state.
 * onPreExecute shows a non-cancelable progress dialog, and both its Cancel button and its cancel
 * listener set the cancelled flag. doInBackground asks LaunchpadClient for the launch string, then
 * fills either bookmark or errorMessage according to the profile's server type. onPostExecute
 * closes the dialog and reads those fields to start RDPActivity or show an alert. Cancelling only
 * sets the flag, so the background request still runs to completion.
 */
package app.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.welnenia.freerdpcore.domain.BookmarkBase;
import com.welnenia.freerdpcore.domain.ManualBookmark;
import com.welnenia.freerdpcore.presentation.RDPActivity;

import androidx.appcompat.app.AlertDialog;

import app.login.ErrorCodeException;
import app.network.ProxyListener;
import app.handshake.VpnSessionState;
import app.launchpad.LaunchpadClient;
import app.profile.ProfileManager;
import app.vpn.client.VpnApplicationFinder;
import common.CommonUtils;

import java.io.IOException;

import org.accops.veldalin.R;

import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.common.VpnApplication;

/**
 * Resolves launch details for one application, builds an RDP bookmark, and starts RDPActivity
 * unless the user cancelled or no bookmark was built.
 */
public class LaunchApplicationTask extends AsyncTask<Profile, Void, Void> {

    public ProgressDialog progressDialog;
    public Context context;
    public ManualBookmark bookmark;
    public String errorMessage;
    public TSEApplicationsData application;
    /**
     * Set from the dialog's cancel paths on the UI thread and read in onPostExecute;
     * doInBackground never checks it.
     */
    public boolean cancelled = false;

    /**
     * The profile argument is not stored; doInBackground takes the profile from execute's first
     * parameter instead.
     */
    public LaunchApplicationTask(Context context, Profile profile, TSEApplicationsData applicationsData, ProgressDialog progressDialog) {
        this.context = context;
        this.application = applicationsData;
        this.progressDialog = progressDialog;
    }

    /**
     * Static setter called by CancelLaunchListener; returns the value it stored.
     */
    public static boolean setCancelled(LaunchApplicationTask launchApplicationTask, boolean b) {
        launchApplicationTask.cancelled = b;
        return b;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        //show dialog
        if (progressDialog == null) {
            // A caller may pass in its own dialog; otherwise one is created here, so onPostExecute
            // has a dialog to dismiss.
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setTitle(application.getApplicationName());
        progressDialog.setMessage(context.getString(R.string.launchingProgress));
        // The back key cannot close the dialog, which leaves the Cancel button as the user's way
        // to cancel.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new CancelLaunchListener(this));
        // dialogInterface.cancel() in CancelLaunchListener also fires this listener, so both
        // cancel paths set cancelled.
        progressDialog.setOnCancelListener(dialogInterface -> onDialogCancelled(dialogInterface));
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Profile... params) {
        // Only params[0] is read, so execute must be given a profile.
        Profile profile = params[0];
        ManualBookmark manualBookmark = new ManualBookmark();
        try {
            String url = null;
            LaunchpadClient launchpadClient = LaunchpadClient.getInstance();
            if (profile.getServerType().equalsIgnoreCase("TSE")) {
                url = launchpadClient.getAppLaunchDetails(profile.getServer() + ":" + profile.getAppPort(), application.getApplicationId(), this.context);
            } else {
                if (profile.getServerType().equalsIgnoreCase("VPN")) {
                    url = launchpadClient.getAppLaunchDetails("127.0.0.1:" + ProxyListener.getPort(), application.getApplicationId(), this.context);
                }
            }

            // A null, empty or Error:-containing reply becomes the error message; a null reply
            // leads to the generic alert text.
            if (profile.getServerType().equalsIgnoreCase("TSE") && (url == null || url.equalsIgnoreCase("") || url.contains("Error:"))) {
                errorMessage = url;
                bookmark = null;
            } else if (profile.getServerType().equalsIgnoreCase("TSE")) {

                // TSE bookmarks connect straight to the profile's server and RDP port with the
                // profile's own credentials, and run the returned string as the remote program.
                manualBookmark.setHostname(profile.getServer());
                manualBookmark.setUsername(profile.getUsername());
                manualBookmark.setPassword(profile.getPassword());
                manualBookmark.setDomain(profile.getDomain());
                manualBookmark.setLabel(application.getApplicationName());
                manualBookmark.setPort(profile.getRdpPort());

                BookmarkBase.AdvancedSettings advancedSettings = new BookmarkBase.AdvancedSettings();

                advancedSettings.setRemoteProgram(url);
                manualBookmark.setAdvancedSettings(advancedSettings);
                bookmark = manualBookmark;
            } else if (profile.getServerType().equalsIgnoreCase("VPN")) {

                if (url != null && !url.equalsIgnoreCase("") && !url.contains("Error:")) {

                    //for getting tse launch credentials: dynamic
                    VpnApplicationFinder appfind = new VpnApplicationFinder(context);
                    // The found application is pushed onto a shared stack and read back with peek,
                    // so vpnapp is exactly the value just pushed and may be null.
                    VpnSessionState.applicationStack.push(appfind.findApplication(ApplicationData.secondKey, 3389, "13"));
                    VpnApplication vpnapp = VpnSessionState.applicationStack.peek();

                    String username = null;
                    String password = null;
                    String domain = "";
                    // Credential precedence: the profile's TSE credentials when that switch is 1,
                    // with an empty domain. Otherwise, under single sign-on, either the VPN login
                    // or the application's stored account is used. Without single sign-on,
                    // username and password stay null.
                    if (vpnapp != null) {
                        if (ProfileManager.getCurrentProfile().getIsTseCredentialsOn() == 1) {
                            username = ProfileManager.getCurrentProfile().getTseUserName();
                            password = ProfileManager.getCurrentProfile().getTsePassword();
                            domain = "";
                        } else {
                            if (vpnapp.getSingleSignOn()) {
                                if (vpnapp.getUseVPNCredentials()) {
                                    username = ProfileManager.getCurrentProfile().getUsername();
                                    password = ProfileManager.getCurrentProfile().getPassword();
                                    domain = ProfileManager.getCurrentProfile().getDomain();

                                } else {
                                    username = vpnapp.getusername();
                                    password = vpnapp.getPassword();
                                    domain = vpnapp.getDomainName();
                                }
                            }
                        }

                        // The domain is then overridden by application type:
                        // ApplicationData.fifthKey for type 100 or VDI, ApplicationData.fourthKey
                        // for the alternate type, and otherwise the domain from the credential
                        // step is kept.
                        boolean isVDI = false;
                        if (vpnapp.getApplicationType() == Integer.parseInt(VpnSessionState.vdiApplicationType)) {
                            isVDI = true;
                        }

                        if (vpnapp.getApplicationType() == 100 || isVDI) {
                            domain = ApplicationData.fifthKey;
                        } else if (vpnapp.getApplicationType() == Integer.parseInt(VpnSessionState.alternateApplicationType)) {
                            domain = ApplicationData.fourthKey;
                        }


                        // VDI applications take username and domain from the application entry,
                        // while the password chosen above is kept.
                        if (isVDI) {
                            username = vpnapp.getusername();
                            domain = vpnapp.getDomainName();
                        }
                        // RDP traffic goes to the local proxy port rather than straight to the
                        // server.
                        manualBookmark.setHostname("127.0.0.1");
                        manualBookmark.setPort(ProxyListener.getPort());
                        manualBookmark.setUsername(username);
                        manualBookmark.setPassword(password);
                        manualBookmark.setDomain(domain);

                        BookmarkBase.AdvancedSettings advancedSettings = new BookmarkBase.AdvancedSettings();
                        advancedSettings.setRemoteProgram(url);
                        manualBookmark.setAdvancedSettings(advancedSettings);

                    } else {
                        if (profile.getServerType().equalsIgnoreCase("VDI")) {

                            manualBookmark.setHostname(url);

                            manualBookmark.setPort(profile.getRdpPort());
                        } else {
                            manualBookmark.setHostname(ProfileManager.getCurrentProfile().getServer());
                            manualBookmark.setPort(profile.getRdpPort());
                        }
                        // Without a found application, the bookmark gets empty credentials and no
                        // remote program.
                        manualBookmark.setUsername("");
                        manualBookmark.setPassword("");
                    }
                    // The display settings below apply to every successful VPN bookmark, whether
                    // or not an application was found.
                    manualBookmark.setPerformanceFlags(CommonUtils.getRdpPerformanceFlags(context));
                    SharedPreferences sharedPreferences = context.getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
                    String resolution_value = sharedPreferences.getString("RESOLUTION_VALUE", "AUTOMATIC");
                    BookmarkBase.ScreenSettings screenSettings = new BookmarkBase.ScreenSettings();
                    // Resolution codes are -2 for fit device or device screen and for any value
                    // not shaped like WIDTHxHEIGHT, -1 for automatic, and 0 with an explicit size;
                    // for example, 1280x720 sets width 1280 and height 720.
                    if (resolution_value.equalsIgnoreCase("fit device") || resolution_value.equalsIgnoreCase("device screen")) {
                        screenSettings.setResolution(-2);
                    } else {
                        if (resolution_value.equalsIgnoreCase("automatic")) {
                            screenSettings.setResolution(-1);
                        } else {
                            if (resolution_value != null && !resolution_value.equalsIgnoreCase("") && resolution_value.matches("(\\d+)x(\\d+)")) {
                                int resWidth = Integer.parseInt(resolution_value.substring(0, resolution_value.indexOf('x')));
                                int resHeight = Integer.parseInt(resolution_value.substring(resolution_value.indexOf('x') + 1, resolution_value.length()));
                                screenSettings.setResolution(0);
                                screenSettings.setWidth(resWidth);
                                screenSettings.setHeight(resHeight);
                            } else {
                                screenSettings.setResolution(-2);
                            }
                        }
                    }

                    // The stored color depth is parsed as an integer and defaults to 8 when none
                    // is stored.
                    screenSettings.setColors(Integer.parseInt(sharedPreferences.getString("COLOR_VALUE", "8")));
                    manualBookmark.setScreenSettings(screenSettings);
                    bookmark = manualBookmark;
                } else {
                    errorMessage = url;
                    bookmark = null;
                }
            }
        } catch (ErrorCodeException | IOException e) {
            // a failed launch is reported in onPostExecute
            errorMessage = e.getMessage();
        }


        return null;
    }

    @Override
    public void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // RDPActivity starts with request code 99 only when the task was not cancelled and a
        // bookmark exists, and the cast below requires an Activity context. Otherwise an alert
        // shows errorMessage when it is non-empty, or else a generic message; this also happens
        // after a user cancel.
        if (!cancelled && bookmark != null) {
            Intent intent = new Intent(context, RDPActivity.class);
            // The bookmark is passed under the BOOKMARK extra.
            intent.putExtra("BOOKMARK", bookmark);
            ((Activity) context).startActivityForResult(intent, 99);
        } else {

            AlertDialog.Builder dlgbuilder;
            DialogInterface.OnClickListener clickListenerExit;
            if (errorMessage != null && !errorMessage.equals("")) {
                dlgbuilder = new AlertDialog.Builder(context);
                dlgbuilder.setMessage(errorMessage);
                clickListenerExit = new DismissListener(this);
            } else {
                dlgbuilder = new AlertDialog.Builder(context);
                dlgbuilder.setMessage("Some error occurred.");
                clickListenerExit = new DismissErrorListener(this);
            }
            dlgbuilder.setNegativeButton(R.string.ok, clickListenerExit);
            dlgbuilder.show();
        }
        // Set on both outcomes, after the activity or the alert has been started.
        ApplicationData.launchedIndex = 1;

    }

    private void onDialogCancelled(DialogInterface dialogInterface) {
        cancelled = true;
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

}
