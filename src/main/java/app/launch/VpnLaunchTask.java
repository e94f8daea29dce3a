/*
 * Prepares an RDP launch for a VPN application and hands it to RemoteDesktopActivity. onPreExecute
 * shows a progress dialog whose Cancel button reaches setSessionExpired through
 * VpnLaunchCancelListener. doInBackground pushes the application onto the shared session stack,
 * checks the stored token, and fills a ManualBookmark with host, credentials, screen and
 * performance settings. onPostExecute runs on the UI thread and either starts the session with
 * that bookmark or posts the error text as a TextHolder on the default EventBus; sessionExpired is
 * the single failure flag for every error, not only token expiry.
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
import com.welnenia.freerdpcore.presentation.RemoteDesktopActivity;

import app.profile.ProfileManager;
import app.network.ProxyListener;
import app.handshake.VpnSessionState;
import common.CommonUtils;
import common.TunnelingType;

import org.accops.veldalin.R;

import app.model.TextHolder;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

/**
 * Builds an RDP bookmark for a VPN application and launches the remote session.
 */
public class VpnLaunchTask extends AsyncTask<Void, Void, Void>
{
    /**
     * True means do not launch: set for a missing token, an empty server configuration, any
     * exception, or a Cancel tap, and read in onPostExecute.
     */
    public boolean sessionExpired;
    public String errorMessage;
    public ProgressDialog progressDialog;
    public Context ctx;
    /**
     * Assigned only after every setting succeeds; on any failure it stays unset and no launch uses
     * it.
     */
    public ManualBookmark bookmark;
    public VpnApplication application;

    public VpnLaunchTask(Context ctx, VpnApplication vpnApp)
    {
        this.ctx = ctx;
        application = vpnApp;
    }

    /**
     * Static so the cancel listener can flag the task it holds; returns the value it stored.
     */
    public static boolean setSessionExpired(VpnLaunchTask task, boolean error)
    {
        task.sessionExpired = error;
        return error;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        // Pushed before the token check, so the application is on the stack even when the launch
        // fails; peek reads it back below.
        VpnSessionState.applicationStack.push(application);
        SharedPreferences prefs = ctx.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String token_md5 = prefs.getString("TOKEN_MD5", "");
        if(token_md5.isEmpty()  == true)
        {
            sessionExpired = true;
            errorMessage = "Your session has expired. Please login again to continue.";
            return null;
        }
        VpnSessionState.token = (token_md5);
        //Create an RDP bookmark and assign the display scaling to be used with this bookmark.
        ManualBookmark bookmark = new ManualBookmark();
        try {
            String user = "";
            String password = "";
            String domain = "";

            // L3 connects directly to the configured server and port; every other tunnel type goes
            // to the local proxy listener on loopback.
            int tunnelingType = CommonUtils.parseTunnelingType(application.tunnelingType);
            if (tunnelingType == TunnelingType.L3)
            {
                //Turbo tunnel.
                String strServerAddress = "";
                // The first entry of getServerAddress wins, then the first of getServerAddressVal;
                // if both are empty the launch stops with a configuration message, and an empty
                // list throws into the catch below.
                if(this.application.getServerAddress().get(0).isEmpty() == false)
                {
                    strServerAddress =  this.application.getServerAddress().get(0);
                }
                else if(this.application.getServerAddressVal().get(0).isEmpty() == false)
                {
                    strServerAddress = this.application.getServerAddressVal().get(0);
                }
                else
                {
                    sessionExpired = true;
                    errorMessage = "Incorrect application configuration. Please contact your administrator.";
                    return null;
                }
                bookmark.setHostname(strServerAddress);
                bookmark.setPort(this.application.getPort());
            }
            else
            {
                bookmark.setHostname("127.0.0.1");
                bookmark.setPort(ProxyListener.getPort());
            }
            // The top of the stack is the application pushed at the start of this method unless
            // another push happened in between.
            VpnApplication sapplication = VpnSessionState.applicationStack.peek();
            // Without single sign-on, user, password and domain stay empty strings. With VPN
            // credentials the profile supplies user and password, and the app's own domain is
            // preferred over the profile's when it is not empty.
            if(sapplication.getSingleSignOn() == true)
            {
                if(sapplication.getUseVPNCredentials() == true)
                {
                    user = ProfileManager.getCurrentProfile().getUsername();
                    password = ProfileManager.getCurrentProfile().getPassword();
                    domain = sapplication.getM_domain().isEmpty()? ProfileManager.getCurrentProfile().getDomain() : sapplication.getM_domain();
                }
                else
                {
                    user = sapplication.getusername();
                    password = sapplication.getPassword();
                    domain = sapplication.getDomainName();
                }
            }
            bookmark.setUsername(user);
            bookmark.setPassword(password);
            bookmark.setDomain(domain);

            SharedPreferences settings = ctx.getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
            String resolution_string = settings.getString("RESOLUTION_VALUE", "AUTOMATIC");
            BookmarkBase.ScreenSettings screenSettings = new BookmarkBase.ScreenSettings();
            // fit device, device screen and unrecognised text give -2, automatic (the default)
            // gives -1, and a value such as 1024x768 gives 0 with width 1024 and height 768.
            if (resolution_string.equalsIgnoreCase("fit device") || resolution_string.equalsIgnoreCase("device screen")) {
                screenSettings.setResolution(-2);
            } else if (resolution_string.equalsIgnoreCase("automatic")) {
                screenSettings.setResolution(-1);
            } else if (resolution_string != null && resolution_string.equalsIgnoreCase("") == false && resolution_string.matches("(\\d+)x(\\d+)") == true) {
                int width, height;
                width = Integer.parseInt(resolution_string.substring(0, resolution_string.indexOf('x')));
                height = Integer.parseInt(resolution_string.substring(resolution_string.indexOf('x') + 1, resolution_string.length()));
                screenSettings.setResolution(0);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            } else {
                screenSettings.setResolution(-2);
            }
            bookmark.setLabel(sapplication.getDisplayName());

            // Here color depth is read from DISPLAY, defaulting to 8; non-numeric text throws and
            // is reported as a load error.
            String color = settings.getString("COLOR_VALUE", "8");
            screenSettings.setColors(Integer.parseInt(color));
            bookmark.setScreenSettings(screenSettings);

            //Performance flags
            BookmarkBase.PerformanceFlags performance_flags = CommonUtils.getRdpPerformanceFlags( ctx );
            bookmark.setPerformanceFlags( performance_flags );

            this.bookmark = bookmark;
        }
        catch (Exception e)
        {
            sessionExpired = true;
            errorMessage = ctx.getString(R.string.app_details_load_error);
            return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        // A Cancel tap before this point also leaves sessionExpired true, so the session is not
        // started.
        if(sessionExpired == false) {
            Intent intent = new Intent(ctx, RemoteDesktopActivity.class);
            intent.putExtra("BOOKMARK", bookmark);
            ((Activity) ctx).startActivityForResult(intent, 99);
            ApplicationData.launchedIndex = 3;
        }
        else
        {
            // Failure text is delivered through the event bus, not a dialog; subscribers receive
            // it as a TextHolder.
            org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(errorMessage));
        }
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        //Show a progress bar with a cancel button.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle(application.getDisplayName());
        progressDialog.setMessage(ctx.getString(R.string.launchingProgress));
        // Not cancelable, so back or an outside tap cannot close it; only the Cancel button,
        // through VpnLaunchCancelListener, ends the launch.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.cancel), new VpnLaunchCancelListener(this));
        progressDialog.show();
    }
}
