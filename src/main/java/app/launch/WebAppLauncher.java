/*
 * Launches one VpnApplication from an AsyncTask. onPreExecute shows a non-cancelable progress
 * dialog. doInBackground checks the stored session token, starts the local port and proxy
 * listeners, builds the target URL, and opens it in the in-app WebView or a Custom Tab.
 * onPostExecute dismisses the dialog and reports any error. Errors pass from the background thread
 * to the UI thread through the hasError, loginRequired and errorMessage fields. The application is
 * pushed onto VpnSessionState.applicationStack, and the token is published to
 * VpnSessionState.sessionToken for the SSO path.
 */
package app.launch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import com.andro.utility.PLog;
import com.brivotra.WebViewActivity;

import androidx.appcompat.app.AlertDialog;

import androidx.browser.customtabs.CustomTabsIntent;
import app.handshake.VpnSessionState;

import java.net.URL;
import java.util.regex.Pattern;

import org.accops.veldalin.R;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.model.TextHolder;

import app.network.ProxyListener;
import app.network.ProxyListenerLauncher;
import app.profile.ProfileManager;
import app.proxy.PortListener;

import common.TunnelingType;
import common.CommonUtils;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class WebAppLauncher extends AsyncTask<Void, Void, Void>
{
    /**
     * Compiled once and used by doInBackground to remove the first match from the application URL
     * before a scheme is added.
     */
    public static final Pattern WWW_PATTERN = Pattern.compile("www.");
    public VpnApplication application;
    public Context context;
    public ProgressDialog progressDialog;


    /**
     * Outcome fields set by doInBackground and read by onPostExecute. When hasError is set,
     * loginRequired chooses between posting a TextHolder event (true) and showing an alert dialog
     * (false).
     */
    public boolean hasError;
    public boolean loginRequired = false;
    public String errorMessage;

    public WebAppLauncher (Context context, VpnApplication application)
    {
        this.context = context;
        this.application = application;
    }

    @Override
    public Void doInBackground (Void... params)
    {
        // Pushed before the token check, so the stack gains an entry even when the launch stops
        // because the session expired.
        VpnSessionState.applicationStack.push(application);
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // An empty token means no login has stored one. The launch then ends with loginRequired
        // set, so onPostExecute posts the message as an event instead of showing a dialog.
        String tokenValue = prefs.getString("TOKEN_MD5", "");
        String loginData = prefs.getString("LOGIN_DATA", "");
        PLog.d("web app:", loginData.isEmpty() ? "no login data" : "login data present");

        boolean isWireguardActive = prefs.getBoolean("WIREGUARD_ACTIVE", false);

        if (tokenValue.isEmpty())
        {
            hasError = true;
            loginRequired = true;
            errorMessage = "Your session has expired. Please login again to continue.";
            return null;
        }
        VpnSessionState.sessionToken = tokenValue;
        PLog.d("Starting webapp:","check");
        String serverAddres = "";

        // Prefers the first entry of getServerAddressVal and falls back to getServerAddress;
        // within this method the result is only printed below.
        if (application.getServerAddressVal().size() > 0)
        {
            serverAddres = application.getServerAddressVal().get(0);
        }
        else if (application.getServerAddress().size() > 0)
        {
            serverAddres = application.getServerAddress().get(0);
        }

        // Both listeners are started on every launch before any URL is opened. The ListenerTask,
        // created with the value 1701, runs on its own thread, and the loop below spins until
        // ProxyListener reports that it is listening.
        PortListener webappPortListener = new PortListener(context);
        webappPortListener.start();

        ProxyListenerLauncher proxyListenerLauncher = new ProxyListenerLauncher(context);
        ProxyListenerLauncher.ListenerTask proxyListener = proxyListenerLauncher.new ListenerTask(1701);
        Thread listenTask = new Thread(proxyListener);
        listenTask.start();

        // Wait until the proxy listener is ready
        while (!ProxyListener.isListening())
        {

        }
        String url = application.getApplicationUrl();
        // Only the first match is removed; any later occurrence stays in the URL.
        if (url.contains("www."))
        {
            url = WWW_PATTERN.matcher(url).replaceFirst("");
        }

        if (!url.contains("http"))
        {
            if (application.getApp_type() == Integer.parseInt(VpnSessionState.httpAppType))
            {
                url = "http://" + url;
            }
            else
            {
                url = "https://" + url;
            }
        }

        System.out.println("server address :" + serverAddres);

        // SSO type "3" (compared without case) skips the tunneling routing below. The username and
        // session token go into a JSON object, whose Base64 text without line wraps is appended
        // after the application name as the query of the profile server's websso page. A
        // JSONException leaves the object partly filled, and the launch still proceeds.
        if (application.getSSOType().compareToIgnoreCase("3")==0)
        {
                JSONObject jsonObject =new JSONObject();
                try
                {
                    jsonObject.put("username",ProfileManager.getCurrentProfile().getUsername());
                    jsonObject.put("SessionId",VpnSessionState.sessionToken);
                }
                catch (JSONException e)
                {

                }

            String encStr = Base64.encodeToString(jsonObject.toString().getBytes(),Base64.NO_WRAP);

            url = "https://"+ProfileManager.getCurrentProfile().getServer()+":"+
                    ProfileManager.getCurrentProfile().getAppPort()+"/fes-bin/public/portal/websso.html?"+application.getName()+"&"+encStr;

            startWebView(url,application.getSSOType(),application.tunnelingType);
            return null;
        }

        // L3 tunneling goes to CustomTabsIntent whatever the app type. Non-HTTPS types open in the WebView with
        // no SSO type. HTTPS opens only when WIREGUARD_ACTIVE is set; otherwise an error is shown
        // without asking for login.
        if (CommonUtils.parseTunnelingType(application.tunnelingType) == TunnelingType.L3)
        {
            CustomTabsIntent.Builder browserLauncher = new CustomTabsIntent.Builder();
            browserLauncher.build().launchUrl(context, Uri.parse(url));
        }
        else if (application.getApp_type() != Integer.parseInt(VpnSessionState.httpsAppType))
        {
            startWebView(url, "", application.tunnelingType);
        }
        else
        {
            if (!isWireguardActive)
            {
                errorMessage =
                    "HTTPS services on android devices are not supported with this version of ExampleGate. Please contact your administrator for more information.";
                hasError = true;
                loginRequired = false;
            }
            else
            {
                CustomTabsIntent.Builder browserLauncher = new CustomTabsIntent.Builder();
                browserLauncher.build().launchUrl(context, Uri.parse(url));
            }
        }

        return null;
    }

    /**
     * Opens WebViewActivity with the URL, SSO type, display title, the application itself and its
     * tunneling type, and always sets HTTPS to false. The URL is parsed first inside a try block,
     * but the results are discarded; a malformed URL is only logged, and the activity still starts
     * with the raw string. Afterwards ApplicationData.launchedIndex is set to 4.
     */
    public final void startWebView (String url,String ssoType,String tunnelingType)
    {
        try
        {
            URL serverURL = new URL(url);
            if (url != null)
            {
                serverURL.getPath();
                serverURL.getHost();
            }
        }
        catch (Exception e)
        {
            PLog.e("StartWebApp:", e);
        }


        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("SSOType", ssoType);
        intent.putExtra("WEB_APP_TITLE", application.getM_sDisplayName());
        intent.putExtra("HTTPS", false);
        intent.putExtra("VPN_APP_DATA", application);
        intent.putExtra("TUNNELING_TYPE", tunnelingType);
        context.startActivity(intent);

        ApplicationData.launchedIndex = 4;
    }

    @Override
    public void onPostExecute (Void result)
    {
        super.onPostExecute(result);
        // The dialog created in onPreExecute is dismissed before any error handling, whether or
        // not the launch succeeded.
        progressDialog.dismiss();
        if (hasError)
        {
            if (loginRequired)
            {
                EventBus.getDefault().post(new TextHolder(errorMessage));
            }
            else
            {
                showError(errorMessage);
            }
        }
    }

    /**
     * Shows the message with a single OK button wired to a WebAppDialogCancelListener that holds
     * this launcher.
     */
    public final void showError (String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, new WebAppDialogCancelListener(this));
        builder.show();
    }

    @Override
    public void onPreExecute ()
    {
        super.onPreExecute();
        // Non-cancelable, so the user cannot dismiss it while doInBackground runs; only
        // onPostExecute removes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.launchingProgress));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
