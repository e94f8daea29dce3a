/*
 * Signs the current VPN profile in to the Hyworks service and applies the server's settings.
 * loginToHyworks builds a login message from the stored VPN login data. It sends that message and
 * a verinfo request on the io scheduler and handles both replies on the main thread. A parsed
 * login reply stores the client id and server/port values in ApplicationData statics, which the
 * reconnect message later reads back. The result is posted on EventBus as a HyworksHolder, holding
 * null on failure. The verinfo reply is scanned for KEY=value settings that go to preferences, and
 * its keep-alive interval schedules a repeating KeepAliveService alarm.
 */
package veldalin.presenter_impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMPendingIntent;

import app.profile.ProfileManager;
import app.handshake.Base64Codec;
import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import common.CommonUtils;
import app.data.Analytics;
import app.model.HyworksHolder;
import app.model.Marker;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;
import veldalin.model.favmodels.Hyworks;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.model.hyworks.HyworksDesktopConnection;
import veldalin.model.hyworks.HyworksLogin;
import veldalin.model.hyworks.HyworksLoginResponse;
import veldalin.model.hyworks.HyworksReconnect;
import veldalin.model.hyworks.HyworksReconnectResponse;
import veldalin.network.FetchHysecureIcons;
import veldalin.network.NetworkCalls;
import veldalin.services.KeepAliveService;

@Keep
public class HyworksLoginPresenterImpl {

    /**
     * Used for preferences and icon downloads; the alarm scheduling takes its application context.
     */
    private Context context;
    /**
     * Shared statically and overwritten by each parsed login reply; null when that reply had no
     * application list.
     */
    public static ArrayList<HyworksApplication> hyworksApplications;
    /**
     * Same lifetime as the application list; null when the reply had no desktop list.
     */
    public static ArrayList<HyworksDesktop> hyworksDesktops;

    public HyworksLoginPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Sends a reconnect message built from the client id, session id and server/port statics that
     * handleHyworksLoginSuccess sets; nothing is sent when the built message is an empty string.
     */
    private void sendHyworksReconnectRequest() {
        String request = getHyworksReconnectMessageToSend();
        if (!request.equals("")) {
            request = CommonUtils.trimLines(request);
            // The port is appended only when it is not 443; e.g. server "host" with port 8443
            // gives "host:8443", and with port 443 just "host".
            String server = ProfileManager.getCurrentProfile().getAppPort() != 443 ? ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() : ProfileManager.getCurrentProfile().getServer();
            NetworkCalls.getInstance().sendHyworksCall(request, server)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::hyworksReconnectSuccess, this::hyworksReconnectFail);
        }
    }

    /**
     * A null parse result leaves all state untouched; otherwise the server and port statics are
     * overwritten before the count is read, so they stay updated even if the count does not parse.
     */
    private void hyworksReconnectSuccess(String response) {
        HyworksReconnectResponse reconnectResponse = getHyworksReconnectResponseFromString(response);
        if (reconnectResponse != null) {
            ApplicationData.primaryServer = reconnectResponse.getPrimaryServer();
            ApplicationData.primaryPort = reconnectResponse.getPrimaryPort();
            ApplicationData.secondaryServer = reconnectResponse.getSecondaryServer();
            ApplicationData.secondaryPort = reconnectResponse.getSecondaryPort();
            try {
                int connectionCount = Integer.parseInt(reconnectResponse.getConnectionCount());
                // Only a count above zero marks the session reconnected and posts a Marker; a
                // count of 0 leaves hyworksReconnected as it was.
                if (connectionCount > 0) {
                    ArrayList<HyworksDesktopConnection> hyworksDesktopConnections;
                    hyworksDesktopConnections = reconnectResponse.getConnectionList();
                    if (hyworksDesktopConnections != null) {
                        if (hyworksDesktopConnections.size() > 0) {
                            for (HyworksDesktopConnection connection : hyworksDesktopConnections) {
                                Analytics.trackConnection(connection);
                            }
                        }
                    }
                    ApplicationData.hyworksReconnected = true;
                    Marker marker = new Marker();
                    EventBus.getDefault().post(marker);
                }
            } catch (Exception e) {
                // an unparsable connection count is ignored
            }
        }
    }

    /**
     * Any error from the reconnect call clears the reconnected flag.
     */
    private void hyworksReconnectFail(Throwable r) {
        ApplicationData.hyworksReconnected = false;
    }

    private String getHyworksReconnectMessageToSend() {
        HyworksReconnect hyworksReconnect = new HyworksReconnect();
        hyworksReconnect.setType("10");
        hyworksReconnect.setClientId(ApplicationData.clientId);
        hyworksReconnect.setSessionId(VpnSessionState.sessionId);
        hyworksReconnect.setPrimaryServer(ApplicationData.primaryServer);
        hyworksReconnect.setPrimaryPort(ApplicationData.primaryPort);
        hyworksReconnect.setSecondaryServer(ApplicationData.secondaryServer);
        hyworksReconnect.setSecondaryPort(ApplicationData.secondaryPort);
        String s = CommonUtils.serializeReconnect(hyworksReconnect);
        return s;
    }

    /**
     * Parses the reply as XML with Persister; any exception yields null, and the empty object
     * created first is never returned.
     */
    private HyworksReconnectResponse getHyworksReconnectResponseFromString(String jsonResponse) {
        HyworksReconnectResponse response = new HyworksReconnectResponse();
        Serializer gson = new Persister();
        try {
            response = gson.read(HyworksReconnectResponse.class, jsonResponse);
            return response;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Does nothing unless the current profile's server type is "vpn", compared ignoring case. The
     * verinfo request goes out even when no login message could be built, and the two replies
     * arrive independently, in either order.
     */
    public void loginToHyworks(final Context context) {
        if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("vpn")) {
            String request = getHyworksLoginMessageToSend(context);
            String verinfoServer = ProfileManager.getCurrentProfile().getAppPort() != 443 ? ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() : ProfileManager.getCurrentProfile().getServer();

            if (!request.equals("")) {
                // Cleared before sending, so the flag turns true only once this reply has been
                // parsed and its lists posted.
                ApplicationData.hyworksLoggedIn = false;
                request = CommonUtils.trimLines(request);
                String server = ProfileManager.getCurrentProfile().getAppPort() != 443 ? ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() : ProfileManager.getCurrentProfile().getServer();

                NetworkCalls.getInstance().sendHyworksCall(request, server)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleHyworksLoginSuccess, this::handleHyworksLoginError);
            }
            NetworkCalls.getInstance().getVerinfo(verinfoServer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::verinfoSuccess, this::verinfoFail);
        }
    }

    /**
     * Each setting is read up to the next "\n", or to the end of the response when the setting is
     * on the last line and has no "\n".
     */
    private void verinfoSuccess(String response) {
        PLog.d("RecievedVerinfo", response);
        // A null or empty reply changes no stored setting and leaves any scheduled alarm as it is.
        if (response == null || response.equals("")) {
            return;
        }
        // Settings go to the "LOGIN_DATA" preferences file, not to the per-profile file whose
        // "LOGIN_DATA" key getHyworksLoginMessageToSend reads.
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOGIN_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // each setting is a KEY=value line
        int keepAliveStartIndex = response.indexOf("HYLITEKEEPALIVEINTERVAL=");
        int endIndex;
        if (keepAliveStartIndex >= 0) {
            endIndex = response.indexOf("\n", keepAliveStartIndex);
            if (endIndex < 0) endIndex = response.length();
            // 24 is the length of "HYLITEKEEPALIVEINTERVAL=", so the substring is just the value;
            // e.g. "HYLITEKEEPALIVEINTERVAL=30\n" yields "30".
            String keepAliveStr = response.substring(keepAliveStartIndex + 24, endIndex);
            // Seconds; 5 is kept when the value is not a whole number, including an empty value.
            int keepAliveTime = 5;
            try {
                keepAliveTime = Integer.parseInt(keepAliveStr);
            } catch (Exception e) {
                // keeps the default interval
            }
            // apply is called after each put, so the settings found so far are written even before
            // the later keys are checked; the same editor is reused for them.
            editor.putInt("KEEP_ALIVE_INTERVAL", keepAliveTime).apply();
            // Rescheduled on every reply that carries the key, so the interval from the latest
            // verinfo reply is the one in effect.
            startKeepAliveTimer(keepAliveTime);
        }

        int copyPasteBlockStartIndex = response.indexOf("ROAMINGCLIPBOARDBLOCK=");
        if (copyPasteBlockStartIndex >= 0) {
            endIndex = response.indexOf("\n", copyPasteBlockStartIndex);
            if (endIndex < 0) endIndex = response.length();
            // 22 is the length of "ROAMINGCLIPBOARDBLOCK="; any value other than "true" in any
            // case, including an empty one, stores false.
            String copyPasteConfig = response.substring(copyPasteBlockStartIndex + 22, endIndex);
            if (!copyPasteConfig.equals("") && copyPasteConfig.equalsIgnoreCase("true")) {
                editor.putBoolean("BLOCK_COPY_PASTE_IN_APP", true).apply();
            } else {
                editor.putBoolean("BLOCK_COPY_PASTE_IN_APP", false).apply();
            }
        }

        int printBlockStartIndex = response.indexOf("SCREENSHOTBLOCK=");
        if (printBlockStartIndex >= 0) {
            endIndex = response.indexOf("\n", printBlockStartIndex);
            if (endIndex < 0) endIndex = response.length();
            // 16 is the length of "SCREENSHOTBLOCK="; unlike the clipboard setting, an empty value
            // leaves the stored flag unchanged.
            String printBlockStr = response.substring(printBlockStartIndex + 16, endIndex);
            if (!printBlockStr.equals("")) {
                if (printBlockStr.equalsIgnoreCase("true")) {
                    editor.putBoolean("SCREENSHOT_BLOCK", true).apply();
                } else {
                    editor.putBoolean("SCREENSHOT_BLOCK", false).apply();
                }
            }
        }

        int browsingDomainSuffixStartIndex = response.indexOf("VPN_DOMAIN_NAME_SUFFIX=");
        if (browsingDomainSuffixStartIndex >= 0) {
            endIndex = response.indexOf("\n", browsingDomainSuffixStartIndex);
            if (endIndex < 0) endIndex = response.length();
            // 23 is the length of "VPN_DOMAIN_NAME_SUFFIX="; an empty suffix keeps whatever was
            // stored before.
            String browsingDomainSuffixStr = response.substring(browsingDomainSuffixStartIndex + 23, endIndex);
            if (!browsingDomainSuffixStr.equals("")) {
                editor.putString("VPN_DOMAIN_NAME_SUFFIX", browsingDomainSuffixStr).apply();
            }
        }
    }

    private void startKeepAliveTimer(int interval) {
        // The first run is 10 seconds from now. The interval arrives in seconds and is turned into
        // milliseconds, e.g. 30 gives a 30000 ms repeat; the alarm is inexact, so the system may
        // shift deliveries.
        long triggerAt = Calendar.getInstance().getTimeInMillis() + 10000;
        Intent intent = new Intent(context.getApplicationContext(), KeepAliveService.class);
        PendingIntent timerService;
        // The request code and intent are the same on every call, so the PendingIntent matches the
        // earlier one, and setting the alarm again replaces the previous schedule rather than
        // adding a second one.
        timerService = MAMPendingIntent.getService(context.getApplicationContext(), 1234, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval * 1000, timerService);
    }

    /**
     * Only logs; stored settings and any scheduled alarm stay as they were.
     */
    private void verinfoFail(Throwable r) {
        PLog.d("VerinfoError:", r.getMessage());
    }

    /**
     * Runs only after the login reply parsed. It stores both lists in the static fields, tags
     * every item with the current profile nickname and downloads the application icons. A missing
     * or empty list is left out of the Hyworks object, and the holder is posted even when both are
     * absent.
     */
    private void getListAndSaveToDB(HyworksLoginResponse response) {
        Analytics.startSession(ProfileManager.getCurrentProfile().getNickName());
        Analytics.endSession(ProfileManager.getCurrentProfile().getNickName());

        hyworksApplications = response.getApplicationList();
        hyworksDesktops = response.getDesktopList();
        Hyworks hyworks = new Hyworks();
        if (hyworksApplications != null) {
            if (hyworksApplications.size() > 0) {
                for (HyworksApplication hyworksApplication : hyworksApplications) {
                    hyworksApplication.setProfilename(ProfileManager.getCurrentProfile().getNickName());
                    Analytics.trackApplication(hyworksApplication);
                }
                hyworks.setHyworksApplications(hyworksApplications);
                fetchHyworksIcons(hyworksApplications);
            }
        }
        if (hyworksDesktops != null) {
            if (hyworksDesktops.size() > 0) {
                for (HyworksDesktop desktop : hyworksDesktops) {
                    desktop.setProfilename(ProfileManager.getCurrentProfile().getNickName());
                    Analytics.trackDesktop(desktop);
                }
                hyworks.setHyworksDesktops(hyworksDesktops);
            }
        }

        // Set before posting, so event subscribers already see the logged-in state.
        ApplicationData.hyworksLoggedIn = true;

        EventBus.getDefault().post(new HyworksHolder(hyworks));
    }

    private void handleHyworksLoginError(Throwable error) {
        // A HyworksHolder holding null tells subscribers the login failed, the same signal sent
        // for an unparsable reply.
        EventBus.getDefault().post(new HyworksHolder(null));
    }

    public void handleHyworksLoginSuccess(String response) {
        // Both "%20" and "%0A" become a space, so encoded line breaks are flattened before parsing
        // and before the reply is saved.
        String decodedResponse = response.replace("%20", " ").replace("%0A", " ");
        HyworksLoginResponse hyworksLoginResponse;
        // Writes to the "PREFERENCES" file; the decoded reply is kept under HYWORKS_APPS.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        hyworksLoginResponse = getHyworksLoginResponseFromString(decodedResponse);

        if (hyworksLoginResponse != null) {
            editor.putString("HYWORKS_CLIENT_SESSION_ID", hyworksLoginResponse.getClientSessionId());
            editor.putString("HYWORKS_PRIMARY_SERVER", hyworksLoginResponse.primaryServer);
            editor.putString("HYWORKS_PRIMARY_PORT", hyworksLoginResponse.getPrimaryPort());
            editor.putString("HYWORKS_SECONDARY_SERVER", hyworksLoginResponse.getSecondaryServer());
            editor.putString("HYWORKS_SECONDARY_PORT", hyworksLoginResponse.getSecondaryPort());
            editor.putString("HYWORKS_APPS", decodedResponse);
            editor.apply();
            // getHyworksReconnectMessageToSend reads these statics, so a later reconnect carries
            // this reply's client id and servers.
            ApplicationData.clientId = hyworksLoginResponse.getClientSessionId();
            ApplicationData.primaryServer = hyworksLoginResponse.getPrimaryServer();
            ApplicationData.primaryPort = hyworksLoginResponse.getPrimaryPort();
            ApplicationData.secondaryServer = hyworksLoginResponse.getSecondaryServer();
            ApplicationData.secondaryPort = hyworksLoginResponse.getSecondaryPort();

            getListAndSaveToDB(hyworksLoginResponse);
        } else {
            EventBus.getDefault().post(new HyworksHolder(null));
        }
        PLog.d("HyworksResponse", response);
    }

    /**
     * Downloads six fixed desktop-state images from the current server, each under its own key
     * such as "power_off" or "ready". The host part follows the same port-443 rule as the other
     * requests.
     */
    public void fetchDesktopIconFromHysecure() {
        FetchHysecureIcons downloader = new FetchHysecureIcons(context);
        String hyworksIcons;

        String WebAccessServer = ProfileManager.getCurrentProfile().getAppPort() != 443 ? ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() : ProfileManager.getCurrentProfile().getServer();
        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-poweroff.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "power_off");

        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-starting.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "starting");

        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-ready.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "ready");

        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-notready.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "not_ready");

        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-stopping.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "stopping");

        hyworksIcons = "https://" + WebAccessServer + "/fes-bin/public/portal/act/images/desktop-suspended.png";
        downloader.downloadHysecureIcon(context, hyworksIcons, "suspended");
    }

    /**
     * Each application's icon path is appended right after the host and port, and the application
     * id is the download key.
     */
    private void fetchHyworksIcons(ArrayList<HyworksApplication> hyworksApplications) {
        FetchHysecureIcons downloader = new FetchHysecureIcons(context);
        String hyworksIconsUrl;
        String WebAccessServer = ProfileManager.getCurrentProfile().getAppPort() != 443 ? ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() : ProfileManager.getCurrentProfile().getServer();
        if (hyworksApplications.size() > 0) {
            for (HyworksApplication hywApp : hyworksApplications) {
                hyworksIconsUrl = "https://" + WebAccessServer + hywApp.getApplicationIcon();
                downloader.downloadHysecureIcon(context, hyworksIconsUrl, hywApp.getApplicationId());
            }
        }
    }

    /**
     * Same parsing rule as for the reconnect reply: any exception returns null.
     */
    private HyworksLoginResponse getHyworksLoginResponseFromString(String jsonResponse) {
        HyworksLoginResponse hyworksResponse = new HyworksLoginResponse();
        Serializer gson = new Persister();
        try {
            hyworksResponse = gson.read(HyworksLoginResponse.class, jsonResponse);
            return hyworksResponse;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds the login message from the VPN login data stored under "LOGIN_DATA" in the
     * preferences file named after the profile nickname. Returns "" when that data is missing or
     * when neither a primary nor a secondary VPN application is found, and loginToHyworks then
     * sends no login.
     */
    public String getHyworksLoginMessageToSend(Context context) {

        String DomName;
        String msg = "";
        final SharedPreferences sharedPreferences = context.getSharedPreferences(ProfileManager.getCurrentProfile().getNickName(), Context.MODE_PRIVATE);
        VpnApplication vpnapp1 = null;
        VpnApplication vpnapp2 = null;
        String loginResponseString = sharedPreferences.getString("LOGIN_DATA", "");
        if (!loginResponseString.equals("")) {
            ArrayList<VpnApplication> vpnAppsPrimary = LoginDataParser.parseAppsByType(loginResponseString, VpnSessionState.primaryServerTag);
            ArrayList<VpnApplication> vpnAppsSecondary = LoginDataParser.parseAppsByType(loginResponseString, VpnSessionState.secondaryServerTag);

            // Only the first application of each type is used.
            if (vpnAppsPrimary != null) {
                if (vpnAppsPrimary.size() > 0) {
                    vpnapp1 = vpnAppsPrimary.get(0);
                }
            }

            if (vpnAppsSecondary != null) {
                if (vpnAppsSecondary.size() > 0) {
                    vpnapp2 = vpnAppsSecondary.get(0);
                }
            }
            HyworksLogin login = new HyworksLogin();
            // Username and password are sent encoded with Base64Codec.
            login.setUsername(Base64Codec.encodeString(ProfileManager.getCurrentProfile().getUsername()));
            login.setPassword(Base64Codec.encodeString(ProfileManager.getCurrentProfile().getPassword()));
            DomName = ProfileManager.getCurrentProfile().getRealmName();

            login.setSessionId(VpnSessionState.sessionId);
            // A null or empty realm name is sent as "Default".
            login.setDomain(((DomName != null) && (!DomName.equalsIgnoreCase(""))) ? DomName : "Default");
            login.setType("1");
            if (vpnapp1 != null && vpnapp2 != null) {
                // Only the first server address of each application is sent, and its port is
                // turned into a string.
                login.setPrimaryServer(vpnapp1.getServerAddress().get(0));
                login.setPrimaryPort(vpnapp1.getPort() + "");
                login.setSecondaryServer(vpnapp2.getServerAddress().get(0));
                login.setSecondaryPort(vpnapp2.getPort() + "");
            } else if (vpnapp1 != null && vpnapp2 == null) {
                login.setPrimaryServer(vpnapp1.getServerAddress().get(0));
                login.setPrimaryPort(vpnapp1.getPort() + "");
                // A missing side is sent as empty server and port strings rather than left out.
                login.setSecondaryServer("");
                login.setSecondaryPort("");

            } else if (vpnapp1 == null && vpnapp2 != null) {

                login.setPrimaryServer("");
                login.setPrimaryPort("");
                login.setSecondaryServer(vpnapp2.getServerAddress().get(0));
                login.setSecondaryPort(vpnapp2.getPort() + "");
            } else {
                return "";
            }
            msg = CommonUtils.serializeLogin(login);
        }
        return msg;
    }

}
