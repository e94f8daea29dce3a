/*
 * Launches a published application of one of two kinds. connectHyworksApp reads a stored token and
 * builds an XML connect request, which it sends off the main thread with RxJava. Back on the main
 * thread it parses the XML reply: status 0 hands the first connection's command line to
 * HyworksApplicationConnectTask, other statuses show the server's message, and failures show a
 * generic error. connectTSEApp passes the application data and the current profile to
 * LaunchApplicationTask. The context, progress dialog, cancel flag and application are fields set
 * by connectHyworksApp and read by the reply handlers.
 */
package veldalin.presenter_impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import androidx.appcompat.app.AlertDialog;

import app.handshake.VpnSessionState;

import io.reactivex.schedulers.Schedulers;

import org.accops.veldalin.R;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import app.launch.LaunchApplicationTask;
import app.launch.HyworksApplicationConnectTask;
import common.CommonUtils;
import app.parcel.AppItem;
import app.profile.ProfileManager;

import veldalin.config.ApplicationData;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksCommandLine;
import veldalin.model.hyworks.HyworksConnectApp;
import veldalin.model.hyworks.HyworksConnectDesktopResponse;
import veldalin.model.hyworks.HyworksDesktopConnection;
import veldalin.network.NetworkCalls;

@Keep
public class HyworksAppConnector {
    /**
     * Set by connectHyworksApp and passed to the session task when the reply succeeds.
     */
    private HyworksApplication hyworksApplication;
    private ProgressDialog progressDialog;
    /**
     * Set by the dialog's Cancel button. A reply that arrives after it is set is dropped, and no
     * session is started.
     */
    private boolean cancelLaunch = false;
    private Context context;

    /**
     * Builds the connect request XML. Type is always "2". VpnSessionState.token must already be set,
     * as connectHyworksApp does before calling this.
     */
    private static String getConnectAppRequest(HyworksApplication hyworksApp, Context context) {
        // Server and port values come from ApplicationData statics, so they must already be filled
        // before a launch.
        HyworksConnectApp connectApp = new HyworksConnectApp();
        connectApp.setAppId(hyworksApp.getApplicationId());
        connectApp.setClientId(ApplicationData.clientId);
        connectApp.setPrimaryServer(ApplicationData.primaryServer);
        connectApp.setPrimaryPort(ApplicationData.primaryPort);
        connectApp.setSecondaryServer(ApplicationData.secondaryServer);
        connectApp.setSecondaryPort(ApplicationData.secondaryPort);
        connectApp.setSessionId(VpnSessionState.token);
        connectApp.setType("2");

        String strXML = CommonUtils.serializeConnectApp(connectApp);
        return strXML;
    }

    /**
     * Any error from the request dismisses the dialog and shows the generic load error; the
     * throwable itself is not inspected.
     */
    private void handleConnectAppError(Throwable t) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showAppLoadFailedDialog(context);
    }

    /**
     * Runs on the main thread because of observeOn. The dialog is dismissed even when the launch
     * was cancelled.
     */
    private void handleConnectAppSuccess(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!cancelLaunch) {
            PLog.d("HyworksResponse", response);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            parseCommandLineAndStartHyworksApp(response);
        }
    }

    /**
     * Status 0 means success. Status -203 shows the server's message as a plain alert, and any
     * other status shows it in the load-failed dialog. A parse error, a null status or an empty
     * connection list throws, which falls through to the generic dialog. Only the first
     * connection's command line is used.
     */
    private void parseCommandLineAndStartHyworksApp(String mResult) {
        HyworksConnectDesktopResponse desktopResponse = new HyworksConnectDesktopResponse();
        Serializer ms = new Persister();
        String xmlString = null;
        try {
            Class<?> cls = HyworksConnectDesktopResponse.class;
            desktopResponse = (HyworksConnectDesktopResponse) ms.read(cls, mResult);
            if (!desktopResponse.getStatus().equals("0")) {
                if (desktopResponse.getStatus().equalsIgnoreCase("-203")) {
                    xmlString = desktopResponse.getResponseMessage();
                    CommonUtils.showAlert(context, xmlString);
                } else {
                    xmlString = desktopResponse.getResponseMessage();
                    showAppLoadFailedDialog(context, xmlString);
                }
            } else {
                HyworksCommandLine commandLine = new HyworksCommandLine();
                commandLine.parseCommandLine(((HyworksDesktopConnection) desktopResponse.getConnectionList().get(0)).getCommandLine());
                startSession(commandLine, desktopResponse);
            }
        } catch (Exception e) {
            showAppLoadFailedDialog(context);
        }
    }

    /**
     * Shown when the Hyworks application could not be connected.
     */
    private void showAppLoadFailedDialog(Context temp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(temp);
        builder.setMessage(R.string.app_details_load_error);
        builder.setNegativeButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Same as the one-argument form, but shows the text supplied by the server instead of the
     * fixed resource string.
     */
    private void showAppLoadFailedDialog(Context temp, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(temp);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Hands the application, the parsed reply and the command line to
     * HyworksApplicationConnectTask on the thread pool.
     */
    private void startSession(HyworksCommandLine commandLine, HyworksConnectDesktopResponse app) {
        HyworksApplicationConnectTask applicationConnectTask = new HyworksApplicationConnectTask(context,
                hyworksApplication,
                app, commandLine, null);
        applicationConnectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requires a current profile in ProfileManager, whose server and app port form the request
     * URL.
     */
    public void connectHyworksApp(AppItem app, Context context) {

        this.context = context;

        String token = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .getString("TOKEN_MD5", "");

        // An empty stored token ends the launch before any dialog or request. A non-empty token is
        // written to VpnSessionState.token before getConnectAppRequest, which reads it into the
        // request.
        if (token.isEmpty()) {
            showAppLoadFailedDialog(context, "Your session has expired. Please login again.");
            return;
        }
        VpnSessionState.token = token;


        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(app.getApplication().getApplicationName());
        progressDialog.setMessage(context.getString(R.string.launchingProgress));
        // Back press cannot close it, so the negative button is the only way out. That button only
        // sets cancelLaunch, which means the request keeps running.
        progressDialog.setCancelable(false);

        progressDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelLaunch = true;
                dialog.dismiss();
            }
        });

        progressDialog.show();

        hyworksApplication = app.getApplication();
        String strXML = getConnectAppRequest(hyworksApplication, context);

        String url = "";
        // Port 443 is left out of the URL and any other port is appended; for example, port 8443
        // gives server:8443.
        if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
            url = ProfileManager.getCurrentProfile().getServer() + ":" +
                    ProfileManager.getCurrentProfile().getAppPort();
        } else {
            url = ProfileManager.getCurrentProfile().getServer();
        }

        // An empty serialized request sends nothing.
        if (!strXML.equals("")) {

            String mHyworksRequest = CommonUtils.trimLines(strXML);
            // The request runs on the io scheduler, and both handlers run on the main thread,
            // where they can safely touch dialogs.
            NetworkCalls.getInstance().sendHyworksCall(mHyworksRequest, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleConnectAppSuccess, this::handleConnectAppError);
        }
    }

    /**
     * Passes the progressDialog field, which stays null unless connectHyworksApp has run on this
     * instance. The current profile is passed both to the constructor and as the task parameter.
     */
    public void connectTSEApp(AppItem appItem, Context context) {
        TSEApplicationsData applicationData = appItem.getApplicationsData();
        new LaunchApplicationTask(context,
                ProfileManager.getCurrentProfile(), applicationData, progressDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ProfileManager.getCurrentProfile());
    }
}
