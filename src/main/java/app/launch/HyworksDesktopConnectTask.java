/*
 * Launches a HyWorks desktop over RDP by building a ManualBookmark from the command line, the
 * current profile, the first connection in the server response and the display preferences, then
 * starting RemoteDesktopActivity. Host selection matches the command-line server and port against
 * VPN applications parsed from stored login data, choosing a direct, loopback-proxy or
 * resolved-address target. Two flags carry the outcome to onPostExecute: sessionExpired for a
 * missing token, and serverNotFound for an unresolvable name or any other failure, each with its
 * own dialog. The command from the command line goes into the remote-program setting, and security
 * drops to 0 when all three protocol flags are on.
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
import veldalin.model.hyworks.HyworksCommandLine;
import veldalin.model.hyworks.HyworksConnectDesktopResponse;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.model.hyworks.HyworksDesktopConnection;

/**
 * Builds an RDP bookmark for a HyWorks desktop and launches the remote session.
 */
public class HyworksDesktopConnectTask extends AsyncTask<Void,Void,Void> {
    public Context context;
    public HyworksConnectDesktopResponse response;
    public HyworksCommandLine commandLine;
    /**
     * Only its name is used, as the bookmark label.
     */
    public HyworksDesktop desktop;
    /**
     * Set when the server name does not resolve or doInBackground throws; like sessionExpired it
     * starts false and is only ever set to true.
     */
    public boolean serverNotFound = false;
    public String errorMessage;
    /**
     * Set only by the empty-token check; errorMessage is written only then, since onPostExecute
     * supplies the server-not-found text itself.
     */
    public boolean sessionExpired = false;

    public HyworksDesktopConnectTask(Context context, HyworksDesktop desktop, HyworksConnectDesktopResponse response, HyworksCommandLine commandLine, ProgressDialog progressDialog)
    {
        this.context = context;
        this.desktop = desktop;
        this.commandLine = commandLine;
        this.response = response;
    }

    /**
     * Returns the first application, in list order, whose addresses include the command-line
     * server and whose ports include its port, writing that server and port onto it as
     * launch_address and launch_port; null when none matches.
     */
    public final VpnApplication matchVpnApplication(ArrayList<VpnApplication> vpnApplications)
    {
        String server = commandLine.getServer();
        int port = commandLine.getPort();
        ArrayList<String> serverList = new ArrayList<>();
        serverList.add(server);

        for (VpnApplication vpnApp : vpnApplications)
        {
            String displayName = vpnApp.getDisplayName();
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
        try {
            String ipServer= "";
            SharedPreferences prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
            String strLoginData = prefs.getString("LOGIN_DATA", "");
            String token_md5 = prefs.getString("TOKEN_MD5", "");
            // No token means no launch: flag expiry and return before building anything.
            if (token_md5.isEmpty() == true) {
                sessionExpired = true;
                errorMessage = "Your session has expired. Please try again.";
                return null;
            }

            //Retrieve login ID and password either from the one entered on the login screen,
            //or the one with which the profile is saved.
            String user = "";
            String password = "";
            String domain = "";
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
            // The command-line domain is used unless it is null, empty or NA in any letter case;
            // otherwise the profile's domain applies.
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
            bookmark.setLabel(desktop.getDesktopName());

            BookmarkBase.AdvancedSettings advanced = new BookmarkBase.AdvancedSettings();
            String remotecmd;
            // Both branches take the app parameters, so shell mode does not change the command; it
            // becomes the bookmark's remote program.
            if(commandLine.isAccShellMode() == true)
            {
                //shell mode - enabled from hyworks commandline being sent from server.
                remotecmd = commandLine.getApp_params();
            }
            else
            {
                remotecmd = commandLine.getApp_params();
            }

            advanced.setRemoteProgram(remotecmd);

            // Security and console flags come from the first connection only; an empty list throws
            // into the catch below.
            HyworksDesktopConnection connection = response.getConnectionList().get(0);
            boolean isRDP = connection.getEnableRDP().equalsIgnoreCase("1")?true:false;
            boolean isTLS = connection.getEnableTLS().equalsIgnoreCase("1")?true:false;
            boolean isNLA = connection.getEnableNLA().equalsIgnoreCase("1")?true:false;

            // Priority is NLA, then TLS, then RDP: NLA=1 gives 3, TLS=1 with NLA=0 gives 2, only
            // RDP=1 gives 1, none gives 0.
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

            // With all three on, the priority result 3 is replaced by 0; flags RDP=0, TLS=1, NLA=1
            // still give 3.
            if(isRDP == true && isTLS == true && isNLA == true)
            {
                //don't care.
                security = 0;
            }


            advanced.setSecurity(security);
            advanced.setRedirectMicrophone(true);
            boolean enablecredssp = connection.getEnableCredSSP().equalsIgnoreCase("1")?true:false;
            // Console mode is on only for the string 1, compared case-insensitively.
            boolean consoleMode = connection.getEnableConsole().equalsIgnoreCase("1");
            advanced.setConsoleMode(consoleMode);

            bookmark.setAdvancedSettings(advanced);

            BookmarkBase.PerformanceFlags performance_flags = CommonUtils.getRdpPerformanceFlags( context );
            bookmark.setPerformanceFlags( performance_flags );

            //Retrieve screen resolution and bit depth
            SharedPreferences settings;
            settings = context.getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
            String resolution_string = settings.getString("RESOLUTION_VALUE", "AUTOMATIC");
            BookmarkBase.ScreenSettings screenSettings = new BookmarkBase.ScreenSettings();
            // fit device, device screen and any unrecognised text give -2, automatic (the default
            // when unset) gives -1, and WIDTHxHEIGHT gives 0 with an explicit size.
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

            // Color depth comes from PREFERENCES with a default of 8; non-numeric text throws and
            // sets serverNotFound.
            String color = prefs.getString("COLOR_VALUE", "8");
            screenSettings.setColors(Integer.parseInt(color));
            bookmark.setScreenSettings(screenSettings);
            bookmark.setLabel(desktop.getDesktopName());

            // Empty login data skips matching and launching with no flag set, so onPostExecute
            // shows nothing.
            if (strLoginData.equals("") == false) {
                ArrayList<VpnApplication> vpnapps = null;
                vpnapps = CommonUtils.parseApplications(strLoginData);
                VpnApplication sapplication = matchVpnApplication(vpnapps);
                if (sapplication != null) {
                    PLog.d("HyWorksLaunch:", "App found:" + sapplication.getM_sDisplayName());
                    // The matched application goes onto the shared session stack before the host
                    // is chosen.
                    VpnSessionState.applicationStack.push(sapplication);
                    int tunnelingType = CommonUtils.parseTunnelingType(sapplication.tunnelingType);
                    // L3 and any unlisted type connect straight to the command-line server and
                    // port; L2TP goes through the local proxy listener on loopback.
                    if (tunnelingType == TunnelingType.L3) {
                        PLog.d("L3Tunnel", "HyWorksdesktop launch app type is TURBO.");
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                    } else if (tunnelingType == TunnelingType.L2TP) {
                        PLog.d("L3Tunnel", "HyWorksdesktop launch app type is PROXY.");
                        bookmark.setHostname("127.0.0.1");
                        bookmark.setPort(ProxyListener.getPort());
                    } else {
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                        PLog.d("L3Tunnel", "HyWorksdesktop launch app type is BOOKMARK.");
                    }
                }
                else
                {
                    try {
                        InetAddress inet = InetAddress.getByName(this.commandLine.getServer());
                        byte[] bytes = inet.getAddress();
                        ipServer = "";
                        // Joins one decimal per address byte with dots; the 0xFF mask turns a
                        // signed byte such as -64 into 192.
                        for (int i = 0; i < bytes.length; i++) {
                            if(i > 0) {
                                ipServer += ".";
                            }
                            ipServer += ((int) bytes[i]) & 0xFF;
                        }
                        bookmark.setHostname(ipServer);
                        bookmark.setPort(commandLine.getPort());

                    }
                    catch (UnknownHostException e) {
                        // The launch still proceeds with the raw server name, but this flag also
                        // makes onPostExecute show the not-found dialog.
                        serverNotFound = true;
                        bookmark.setHostname(commandLine.getServer());
                        bookmark.setPort(commandLine.getPort());
                    }
                }

                // The cast needs context to be an Activity; the session result comes back to it
                // with request code 99.
                Intent intent = new Intent(context, RemoteDesktopActivity.class);
                intent.putExtra("BOOKMARK", bookmark);
                ((Activity) context).startActivityForResult(intent, 99);
                ApplicationData.launchedIndex = 6;
            }
        }
        catch(Exception ex)
        {
            // Any exception, including one thrown after the activity was started, is reported as
            // server not found.
            serverNotFound = true;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The two flags are checked independently; a successful run leaves both false and shows no
        // dialog.
        if(sessionExpired == true )
        {
            showError(context, errorMessage);
        }

        if(serverNotFound == true )
        {
            showError(context, context.getString(R.string.app_server_not_found));
        }

    }

    /**
     * Builds the dialog on the given context; OK only dismisses it and has no other effect on the
     * task.
     */
    public final void showError(Context context, String message)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(  message  );
        builder.setNegativeButton(  R.string.ok, (dialog,  which)-> {
            dialog.dismiss();
        } );
        builder.show();
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }
}
