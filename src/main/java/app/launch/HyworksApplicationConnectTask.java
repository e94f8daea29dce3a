/*
 * Turns a HyWorks application launch into an RDP session by filling a ManualBookmark and starting
 * RemoteDesktopActivity with it. doInBackground reads the session token and stored login data from
 * the PREFERENCES shared preferences, credentials and domain from the command line or the current
 * profile, security flags from the first connection in the response, and resolution from the
 * DISPLAY preferences. The target host is chosen by matching the command-line server and port
 * against VPN applications parsed from the login data, giving a direct, loopback-proxy or
 * resolved-address connection. Failures only set error and errorMessage, which onPostExecute shows
 * in a dialog on the UI thread.
 */
package app.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.andro.utility.PLog;
import com.welnenia.freerdpcore.domain.BookmarkBase;
import com.welnenia.freerdpcore.domain.ManualBookmark;
import com.welnenia.freerdpcore.presentation.RemoteDesktopActivity;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileManager;
import app.network.ProxyListener;
import app.handshake.VpnSessionState;
import common.CommonUtils;
import common.TunnelingType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.accops.veldalin.R;

import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.common.VpnApplication;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksCommandLine;
import veldalin.model.hyworks.HyworksConnectDesktopResponse;
import veldalin.model.hyworks.HyworksDesktopConnection;

/**
 * Builds an RDP bookmark for a HyWorks application and launches the remote session.
 */
public class HyworksApplicationConnectTask extends AsyncTask<Void,Void,Void> {
    /**
     * Used both to read preferences and as the Activity that starts the remote session, so it must
     * be an Activity instance for the launch cast in doInBackground to succeed.
     */
    public Context context;
    /**
     * Only the first entry of its connection list is read, for the security and console flags.
     */
    public HyworksConnectDesktopResponse response;
    public HyworksCommandLine commandLine;
    public HyworksApplication application;
    /**
     * Set by doInBackground on any failure and read in onPostExecute; onPreExecute clears it
     * together with errorMessage before each run.
     */
    public boolean error;
    public String errorMessage;

    /**
     * Keeps the launch inputs for doInBackground; nothing is checked here, so a null response,
     * command line or application surfaces later as an exception caught there.
     */
    public HyworksApplicationConnectTask(Context context, HyworksApplication application, HyworksConnectDesktopResponse response, HyworksCommandLine commandLine, ProgressDialog progressDialog)
    {
        this.context = context;
        this.application = application;
        this.commandLine = commandLine;
        this.response = response;
    }

    public final VpnApplication matchVpnApplication(ArrayList<VpnApplication> vpnApplications)
    {
        String server = commandLine.getServer();
        int port = commandLine.getPort();
        ArrayList<String> serverList = new ArrayList<>();
        serverList.add(server);

        for (VpnApplication vpnApp : vpnApplications)
        {
            PLog.d("Accops", "VPNApp to match against is " + vpnApp.getDisplayName());
            if(vpnApp.isIpInApp(server) == true)
            {
                //Found the server ip or domain. Now check for the port.
                if(vpnApp.isPortInApp(port) == true)
                {
                    vpnApp.launch_address = server;
                    vpnApp.launch_port = port;
                    return vpnApp;
                }
            }
        }
        return null;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        try
        {
            // Filled with the dotted numeric address only when no VPN application matches and the
            // server name resolves.
            String ipServer= "";
            SharedPreferences prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
            // Serialized application list saved at login; an empty value skips the whole matching
            // and launch block below.
            String strLoginData = prefs.getString("LOGIN_DATA", "");
            String token_md5 = prefs.getString("TOKEN_MD5", "");
            // An empty token means there is no live session, so expiry is reported and no bookmark
            // is built.
            if(token_md5.isEmpty()  == true)
            {
                error = true;
                errorMessage = "Your session has expired. Please try again.";
                return null;
            }
            //Retrieve login id and password either from the one entered on the login screen,
            //or the one with which the profile is saved.
            String user = "";
            String password = "";
            String domain = "";
            // Fetched even when the command line carries credentials, because the domain can still
            // fall back to the profile.
            Profile profile = ProfileManager.getCurrentProfile();
            if (commandLine.isAccessBuiltInCreds() == true) {
                //Login id and password will be in command line
                user = commandLine.getUsername();
                password = commandLine.getPassword();
            } else {
                //Login id and password will be used from user profile.
                user = profile.getUsername();
                password = profile.getPassword();
            }
            // The command-line domain wins unless it is null, empty or the literal NA in any
            // letter case; otherwise the profile's domain is used.
            if(commandLine.getDomain() != null && commandLine.getDomain().equals("")==false && commandLine.getDomain().equalsIgnoreCase("NA") == false )
            {
                domain = commandLine.getDomain();
            }
            else
            {
                domain = profile.getDomain();
            }
            ManualBookmark bookmark = new ManualBookmark();
            bookmark.setUsername(user);
            bookmark.setPassword(password);
            bookmark.setDomain(domain);


            String remotecmd = "";
            BookmarkBase.AdvancedSettings advanced = new BookmarkBase.AdvancedSettings();
            // Both branches turn on the shell-app flag; they differ only in the command: raw shell
            // parameters in shell mode, otherwise the value CommonUtils.cacheLaunchParams returns
            // for this application ID and profile nickname.
            if(commandLine.isAccShellMode() == true)
            {
                //shell mode - enabled from hyworks commandline being sent from server.
                advanced.setShellApp(true);
                PLog.d("HyWorks shell params:", commandLine.getShell_params());
                remotecmd = commandLine.getShell_params();
            }
            else
            {
                remotecmd = CommonUtils.cacheLaunchParams(context, commandLine.getShell_params(), application.getApplicationId(),ProfileManager.getCurrentProfile().getNickName());
                advanced.setShellApp(true);
            }
            advanced.setShell_params(remotecmd) ;



            BookmarkBase.PerformanceFlags performance_flags = CommonUtils.getRdpPerformanceFlags( context );
            bookmark.setPerformanceFlags( performance_flags );

            //Security settings come from the first connection
            HyworksDesktopConnection connection = response.getConnectionList().get(0);
            // A flag is on only for the string 1, compared case-insensitively; a null flag string
            // throws into the catch below.
            boolean isRDP = connection.getEnableRDP().equalsIgnoreCase("1")?true:false;
            boolean isTLS = connection.getEnableTLS().equalsIgnoreCase("1")?true:false;
            boolean isNLA = connection.getEnableNLA().equalsIgnoreCase("1")?true:false;

            // Priority is NLA, then TLS, then RDP: RDP=1, TLS=1, NLA=0 gives 2; NLA=1 gives 3
            // whatever the others are; all off leaves 0.
            int security = 0;
            if(isNLA)
            {
                security = 3;
            }
            else if(isTLS)
            {
                security=2;
            }
            else if(isRDP)
            {
                security = 1;
            }

            advanced.setSecurity(security);
            advanced.setRedirectMicrophone(true);
            boolean enablecredssp = connection.getEnableCredSSP().equalsIgnoreCase("1")?true:false;
            boolean consoleMode = connection.getEnableConsole().equalsIgnoreCase("1");
            advanced.setConsoleMode(consoleMode);
            bookmark.setAdvancedSettings(advanced);

            SharedPreferences settings;
            settings = context.getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
            String resolution_string = settings.getString("RESOLUTION_VALUE", "AUTOMATIC");
            BookmarkBase.ScreenSettings screenSettings = new BookmarkBase.ScreenSettings();
            // fit device, device screen and any unrecognised text give -2, automatic (also the
            // default when unset) gives -1, and WIDTHxHEIGHT gives 0 plus an explicit size.
            if (resolution_string.equalsIgnoreCase("fit device") || resolution_string.equalsIgnoreCase("device screen"))
            {
                screenSettings.setResolution(-2);
            }
            else if(resolution_string.equalsIgnoreCase("automatic"))
            {
                screenSettings.setResolution(-1);
            }
            else if(resolution_string != null && resolution_string.equalsIgnoreCase("") == false && resolution_string.matches("(\\d+)x(\\d+)") == true)
            {
                int width, height;
                width = Integer.parseInt(resolution_string.substring(0, resolution_string.indexOf('x')));
                height = Integer.parseInt(resolution_string.substring(resolution_string.indexOf('x') + 1, resolution_string.length()));
                screenSettings.setResolution(0);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            }
            else
            {
                screenSettings.setResolution(-2);
            }

            // Color depth is read from PREFERENCES, not DISPLAY, defaulting to 8; non-numeric text
            // throws and is caught below.
            String color = prefs.getString("COLOR_VALUE", "8");
            screenSettings.setColors(Integer.parseInt(color));
            bookmark.setScreenSettings(screenSettings);

            BookmarkBase.DebugSettings debug = new BookmarkBase.DebugSettings();
            debug.setDebugLevel("INFO");
            bookmark.setDebugSettings(debug);
            bookmark.setLabel(application.getApplicationName());

            if(strLoginData.equals("") == false) {
                //Resolve the application to be launched.
                ArrayList<VpnApplication> vpnapps = null;
                vpnapps = CommonUtils.parseApplications(strLoginData);
                // A match decides tunnel routing; no match means a plain connection to the
                // server's resolved address.
                VpnApplication sapplication = matchVpnApplication(vpnapps);

                if (sapplication != null) {
                    PLog.d("HyWorksLaunch:", "App found:" + sapplication.getM_sDisplayName());
                    // The matched application is pushed onto the shared session stack before the
                    // bookmark target is chosen.
                    VpnSessionState.applicationStack.push(sapplication);
                    int tunnelingType = CommonUtils.parseTunnelingType(sapplication.tunnelingType);
                    // L3 connects straight to the command-line server and port, L2TP goes through
                    // the local proxy listener on loopback, and any other type also connects
                    // straight.
                    if (tunnelingType == TunnelingType.L3) {
                        PLog.d("L3Tunnel", "HyWorksAPP launch app type is TURBO.");
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                    } else if (tunnelingType == TunnelingType.L2TP) {
                        PLog.d("L3Tunnel", "HyWorksAPP launch app type is PROXY.");
                        bookmark.setHostname("127.0.0.1");
                        bookmark.setPort(ProxyListener.getPort());
                    } else {
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                        PLog.d("L3Tunnel", "HyWorksAPP launch app type is BOOKMARK.");
                    }
                } else {
                    //App not found. Only bookmark this
                    //Since we are going to use actual value in the hostname.
                    //Resolve the address
                    try {
                        InetAddress inet = InetAddress.getByName(commandLine.getServer());
                        byte[] bytes = inet.getAddress();
                        ipServer = "";
                        // Builds dotted decimal text, one number per address byte; masking with
                        // 0xFF turns a signed byte such as -64 into 192.
                        for (int i = 0; i < bytes.length; i++) {
                            if(i > 0) {
                                ipServer += ".";
                            }
                            ipServer += ((int) bytes[i]) & 0xFF;
                        }
                        bookmark.setHostname(ipServer);
                        bookmark.setPort(commandLine.getPort());
                        bookmark.setLabel(application.getApplicationName());
                    } catch (UnknownHostException e) {
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                    }

                }
                // The cast requires context to be an Activity; the session's result returns to
                // that Activity with request code 99.
                Intent intent = new Intent(context, RemoteDesktopActivity.class);
                intent.putExtra("BOOKMARK", bookmark);
                ((Activity) context).startActivityForResult(intent, 99);
                ApplicationData.launchedIndex = 6;
            }
        }
        catch(Exception ex)
        {
            error = true;
            errorMessage = context.getString(R.string.app_server_not_found);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread, so the dialog can be built here; a successful run shows nothing.
        if(error == true )
        {
            showError(errorMessage);
        }
    }

    /**
     * Needs a context that can host a dialog, such as an Activity; the OK button is handled by a
     * CancelDialogListener built with this task.
     */
    public final void showError(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(  message  );
        builder.setNegativeButton(  R.string.ok, new CancelDialogListener( this) );
        builder.show();
    }
    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // Resets the outcome so doInBackground starts from no error.
        error = false;
        errorMessage = "";
    }
}
