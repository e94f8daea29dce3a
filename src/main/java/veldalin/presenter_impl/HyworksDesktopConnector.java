/*
 * Drives the launch of one remote desktop from the apps screen through request and reply rounds
 * with the server of the current profile. The main entry is connectHyworksDesktop with an AppItem.
 * Shared desktops go straight to a connect request (type "3"). Other desktops go, by status, to a
 * power-on request (type "6") or a status request (type "5"). Each reply is parsed from XML on the
 * main thread. A status reply refreshes the stored desktop and leads to a connect, a power-on or
 * an alert, and a successful power-on reply leads back to a status check. Every request copies the
 * server fields in ApplicationData and the session id in VpnSessionState, so replies update them
 * before the next request is built. The static cancelLaunch flag stops the chain at its next
 * reply.
 */
package veldalin.presenter_impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import androidx.appcompat.app.AlertDialog;

import app.handshake.VpnSessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import app.launch.HyworksDesktopConnectTask;
import common.CommonUtils;
import app.parcel.AppItem;

import app.profile.ProfileManager;
import veldalin.activity.AllAppsActivity;
import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksCommandLine;
import veldalin.model.hyworks.HyworksConnectDesktop;
import veldalin.model.hyworks.HyworksConnectDesktopResponse;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.model.hyworks.HyworksDesktopConnection;
import veldalin.model.hyworks.HyworksGetSingleDesktopStatus;
import veldalin.model.hyworks.HyworksGetSingleDesktopStatusResponse;
import veldalin.model.hyworks.HyworksPowerOnDesktop;
import veldalin.model.hyworks.HyworksPowerOnDesktopResponse;
import veldalin.network.NetworkCalls;

import app.model.DesktopHolder;
import app.data.Analytics;

@Keep
public class HyworksDesktopConnector {

    /**
     * Context of the latest entry call. It is used for dialogs, toasts and the preferences lookup,
     * and it is handed to the launch task.
     */
    private Context context;
    /**
     * Desktop being worked on. Reply handlers read it after their request completes, so they act
     * on whichever desktop was stored last.
     */
    private HyworksDesktop hyworksDesktop;
    /**
     * Launch dialog created by the connect paths. The connect handlers dismiss it before they act
     * on the reply.
     */
    private ProgressDialog progressDialog;
    /**
     * Countdown created by startTimerForNextStatusCheck. onCheckStatusNowClicked cancels it, so
     * that path must only run after a timer exists.
     */
    private CountDownTimer statusCheckTimer;
    /**
     * Set only by the AppItem overload of connectHyworksDesktop. That overload must run before any
     * path that shows progress, snackbars or alerts through this field.
     */
    private AllAppsActivity allAppsActivity;
    /**
     * Static, so all instances share it. The cancel controls set it, and the handlers and the
     * timer check it before they start the next step. Only the AppItem overload clears it.
     */
    public static boolean cancelLaunch;

    /**
     * Incremented by every status check. setcounter picks the first delay only while it is zero.
     */
    private int checkCount = 0;

    /**
     * Delay in milliseconds for the next countdown, chosen by setcounter.
     */
    private int counter = 0;

    /**
     * Marks the launch as cancelled, so pending replies and the countdown stop before their next
     * step, and clears the loading views at once.
     */
    private void onCancelClicked(View view) {
        cancelLaunch = true;
        allAppsActivity.hideLoadingViews();
    }

    private View.OnClickListener getCancelClickListener() {
        return view -> onCancelClicked(view);
    }

    private View.OnClickListener getCheckStatusNowListener() {
        return view -> onCheckStatusNowClicked(view);
    }

    /**
     * Parses a status reply with Persister. Any parse exception is swallowed and the method
     * returns null.
     */
    private HyworksGetSingleDesktopStatusResponse getDesktopStatusResponseFromString(String strResponse) {
        HyworksGetSingleDesktopStatusResponse response = new HyworksGetSingleDesktopStatusResponse();
        final Serializer parser = new Persister();
        try {
            response = parser.read(HyworksGetSingleDesktopStatusResponse.class, strResponse);
            return response;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Builds the connect request (type "3") from the desktop's id and type plus the shared session
     * id, client id and server fields. These fields are passed as they are, null included. It
     * returns "" when serialization gives "", and the caller then sends nothing.
     */
    private String getHyworksConnectDesktopRequest(HyworksDesktop desktop) {

        HyworksConnectDesktop connectDesktop = new HyworksConnectDesktop();
        connectDesktop.setType("3");
        connectDesktop.setSessionId(VpnSessionState.sessionId);
        connectDesktop.setClientId(ApplicationData.clientId);
        connectDesktop.setDesktopId(desktop.getDesktopId());
        connectDesktop.setDesktopType(desktop.getDesktopType());
        connectDesktop.setPrimaryServer(ApplicationData.primaryServer);
        connectDesktop.setPrimaryPort(ApplicationData.primaryPort);
        connectDesktop.setSecondaryServer(ApplicationData.secondaryServer);
        connectDesktop.setSecondaryPort(ApplicationData.secondaryPort);

        String msg = CommonUtils.serializeConnectDesktop(connectDesktop);
        if (!msg.equals("")) {
            msg = CommonUtils.trimLines(msg);
            return msg;
        }
        return "";
    }

    /**
     * Parses a power-on reply and returns null when it cannot be parsed, like the status parser.
     */
    private HyworksPowerOnDesktopResponse getPowerOnDesktopResponseFromString(String strResponse) {

        // Replace URL-encoded spaces and line feeds with plain spaces before parsing
        strResponse = strResponse.replace("%20", " ");
        strResponse = strResponse.replace("%0A", " ");

        HyworksPowerOnDesktopResponse response = new HyworksPowerOnDesktopResponse();
        final Serializer parser = new Persister();
        try {
            response = parser.read(HyworksPowerOnDesktopResponse.class, strResponse);
            return response;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Skips the rest of the countdown and checks status at once. statusCheckTimer must already
     * have been started.
     */
    private void onCheckStatusNowClicked(View view) {
        statusCheckTimer.cancel();
        checkHyworksDesktopStatus(context, hyworksDesktop);
    }

    /**
     * Dismisses the launch dialog even for a cancelled launch. It then shows the generic
     * server-not-found dialog unless the user cancelled.
     */
    private void handleConnectDesktopError(Throwable throwable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (cancelLaunch)
            return;
        showDesktopConnectFailedDialog(context);
    }

    private void handleConnectDesktopSuccess(String strResponse) {
        PLog.d("HyworksResponse :", strResponse);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A cancelled launch still has its dialog dismissed above, but the reply is ignored.
        if (cancelLaunch)
            return;

        HyworksConnectDesktopResponse response = new HyworksConnectDesktopResponse();
        final Serializer parser = new Persister();
        try {
            response = parser.read(HyworksConnectDesktopResponse.class, strResponse);

            // For status "0", the first connection's command line is parsed and the session
            // starts. An empty connection list throws here and falls to the catch, which shows the
            // generic dialog. Status "-203" shows the server message as a plain alert. Any other
            // status shows that message in the failure dialog.
            if (response.getStatus().equalsIgnoreCase("0")) {
                HyworksCommandLine cmdLine = new HyworksCommandLine();
                HyworksDesktopConnection conn = response.getConnectionList().get(0);
                String cmdLineStr = conn.getCommandLine();
                cmdLine.parseCommandLine(cmdLineStr);
                startDesktopSession(cmdLine, response);
            } else if (response.getStatus().equalsIgnoreCase("-203")) {
                String message = response.getResponseMessage();
                CommonUtils.showAlert(context, message);
            } else {
                String msg = response.getResponseMessage();
                showDesktopConnectFailedDialog(context, msg);
            }
        } catch (Exception ignored) {
            // Any exception while parsing or starting the session ends here, including a missing
            // status.
            showDesktopConnectFailedDialog(context);
        }
    }

    /**
     * Also called with null when a status reply cannot be parsed. The throwable is not used.
     */
    private void handleDesktopStatusFailure(Throwable throwable) {
        allAppsActivity.hideProgress();
        Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
    }

    private void handleDesktopStatusSuccess(String strResponse) {
        allAppsActivity.hideProgress();
        // Replace URL-encoded spaces and line feeds with plain spaces before parsing
        strResponse = strResponse.replace("%20", " ");
        strResponse = strResponse.replace("%0A", " ");

        HyworksDesktop tmpHyworksDesktop;
        HyworksDesktop tmpHyworksDesktopOriginal;

        // null when parsing fails: reported as an unknown error
        HyworksGetSingleDesktopStatusResponse response = getDesktopStatusResponseFromString(strResponse);
        if (response == null) {
            handleDesktopStatusFailure(null);
            return;
        }

        // The reply's server fields replace the shared ones, so later requests use them.
        ApplicationData.primaryServer = response.getPrimaryServer();
        ApplicationData.primaryPort = response.getPrimaryPort();
        ApplicationData.secondaryServer = response.getSecondaryServer();
        ApplicationData.secondaryPort = response.getSecondaryPort();

        // Math.min limits the loop to one pass. A count of "4" gives one pass over index 0. A
        // count of "0" or less gives no pass, even when the list has entries.
        int desktopCount = Integer.parseInt(response.getDesktopsCount());
        ArrayList<HyworksDesktop> desktopList = response.getDesktopList();

        if (desktopList != null && desktopList.size() > 0) {
            for (int i = 0; i < Math.min(desktopCount, 1); i++) {
                tmpHyworksDesktop = response.getDesktopList().get(0);   // this is the desktop that user wants to launch

                // get the desktop from application data
                tmpHyworksDesktopOriginal = Analytics.getDesktopById(tmpHyworksDesktop.getDesktopId());
                // A desktop the app does not have stored gets the generic failure dialog.
                if (tmpHyworksDesktopOriginal != null) {
                    // Only the status is copied onto the stored desktop. That desktop is then
                    // saved, made current and posted on the EventBus.
                    tmpHyworksDesktopOriginal.setStatus(tmpHyworksDesktop.getStatus());
                    Analytics.updateDesktop(tmpHyworksDesktopOriginal);
                    hyworksDesktop = tmpHyworksDesktopOriginal;
                    EventBus.getDefault().post(new DesktopHolder(hyworksDesktop));

                    // Compares the stored desktop's id with the reply's. Statuses other than 3, 1,
                    // 6 and 4 end the chain here, with the progress already hidden.
                    if (!cancelLaunch && hyworksDesktop.getDesktopId().equals(tmpHyworksDesktop.getDesktopId())) {
                        if (hyworksDesktop.getStatusOfDesktop() == 3) {
                            connectHyworksDesktop(context, hyworksDesktop);
                        } else if (hyworksDesktop.getStatusOfDesktop() == 1 || hyworksDesktop.getStatusOfDesktop() == 6) {
                            powerOnHyworksDedicatedDesktop(context, hyworksDesktop);
                        } else if (hyworksDesktop.getStatusOfDesktop() == 4) {
                            allAppsActivity.showAlert(hyworksDesktop.getDesktopName() + " is not ready. Please contact your administrator.");
                        }
                    }
                } else {
                    showDesktopConnectFailedDialog(context);
                }
            }
        }
    }

    /**
     * Shows the same toast as handleDesktopStatusFailure. The throwable is ignored.
     */
    private void handlePowerOnDesktopFailure(Throwable throwable) {
        allAppsActivity.hideProgress();
        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    private void handlePowerOnDesktopSuccess(String strResponse) {
        allAppsActivity.hideProgress();

        HyworksPowerOnDesktopResponse response = getPowerOnDesktopResponseFromString(strResponse);

        if (response != null) {
            // Only status "0" continues. The event is posted, the server message is shown, the
            // server fields are refreshed and a new status check starts, which decides whether to
            // connect. Any other status stops with just the progress hidden.
            if (response.getStatus().equalsIgnoreCase("0")) {
                EventBus.getDefault().post(new DesktopHolder(hyworksDesktop));
                Toast.makeText(context, response.getResponseMessage(), Toast.LENGTH_SHORT).show();

                ApplicationData.primaryServer = response.getPrimaryServer();
                ApplicationData.primaryPort = response.getPrimaryPort();
                ApplicationData.secondaryServer = response.getSecondaryServer();
                ApplicationData.secondaryPort = response.getSecondaryPort();

                // This status request is built after the server fields above are updated, so it
                // carries the new values.
                checkHyworksDesktopStatus(context, hyworksDesktop);
            }
        } else {
            // A null response means the reply could not be parsed.
            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the context and desktop for the reply handler, shows progress and sends the power-on
     * request. Port 443 is left off the address: server "host" with port 8443 becomes "host:8443",
     * and with 443 it is just "host". An empty message sends nothing.
     */
    private void powerOnHyworksDedicatedDesktop(Context context, HyworksDesktop desktop) {
        this.context = context;
        hyworksDesktop = desktop;

        allAppsActivity.showProgress(context.getString(R.string.power_on_progress) + desktop.getDesktopName());

        String msg = getPowerOnMessageToSend(desktop);
        String serverAddress = ProfileManager.getCurrentProfile().getServer();
        if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
            serverAddress = serverAddress + ":" + ProfileManager.getCurrentProfile().getAppPort();
        }

        if (!msg.equals("")) {
            NetworkCalls.getInstance().sendHyworksCall(msg, serverAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::handlePowerOnDesktopSuccess,
                            this::handlePowerOnDesktopFailure
                    );
        }
    }

    /**
     * Picks the countdown length. Before any check, status 3 gives 3000 ms and any other status
     * gives 30000 ms. After that it halves 30000 to 15000 and then to 7500, stays at 7500, and
     * resets any other value (such as 3000) to 30000.
     */
    private void setcounter(int status) {
        if (checkCount == 0) {
            if (status == 3)
                counter = 3000;
            else
                counter = 30000;
        } else {
            if (counter == 30000 || counter == 15000) {
                counter = counter / 2;
            } else if (counter == 7500) {
                counter = 7500;
            } else {
                counter = 30000;
            }
        }
    }

    /**
     * Generic failure dialog with a fixed server-not-found message. The overload below shows a
     * given message instead.
     */
    private void showDesktopConnectFailedDialog(Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.app_server_not_found);
        adb.setNegativeButton(R.string.ok, (dialog, id) -> {
            dialog.dismiss();
        });
        adb.show();
    }

    private void showDesktopConnectFailedDialog(Context context, String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(msg);
        adb.setNegativeButton(R.string.ok, (dialog, id) -> {
            dialog.dismiss();
        });
        adb.show();
    }

    /**
     * Runs the launch task on the thread pool executor, so it does not wait behind tasks on
     * AsyncTask's default serial executor.
     */
    private void startDesktopSession(HyworksCommandLine cmdLine, HyworksConnectDesktopResponse response) {
        HyworksDesktopConnectTask task = new HyworksDesktopConnectTask(context, hyworksDesktop, response, cmdLine, null);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a snackbar with a countdown and a Check Now action, and updates its title once per
     * second. When the countdown ends, it hides the loading views and runs a status check unless
     * the launch was cancelled. For example, a 30000 ms wait first shows "Checking status in 30s".
     */
    private void startTimerForNextStatusCheck(Context context, HyworksDesktop desktop) {
        setcounter(desktop.getStatusOfDesktop());
        String timeLeft = "Checking status in " + counter / 1000 + "s";
        allAppsActivity.showSnackbar(desktop.getDesktopName(), timeLeft, "Check Now", getCheckStatusNowListener());
        statusCheckTimer = new CountDownTimer(counter, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeLeft = "Checking status in " + millisUntilFinished / 1000 + "s";
                allAppsActivity.setSnackbarTitle(timeLeft);
            }

            @Override
            public void onFinish() {
                allAppsActivity.hideLoadingViews();
                if (cancelLaunch)
                    return;

                checkHyworksDesktopStatus(context, desktop);
            }
        }.start();
    }

    /**
     * Shared desktops (matched ignoring case) skip status handling and connect at once. For other
     * desktops, status 1 falls through to the power-on of status 6, and status 3 or any other
     * value starts a status check.
     */
    private void takeActionBasedOnState(Context context, HyworksDesktop desktop) {

        if (desktop.getDesktopType().equalsIgnoreCase("Shared")) {
            connectHyworksDesktop(context, desktop);
        } else {
            switch (desktop.getStatusOfDesktop()) {
                case 1:

                case 6:
                    powerOnHyworksDedicatedDesktop(context, desktop);
                    break;

                case 3:
                    checkHyworksDesktopStatus(context, desktop);
                    break;

                default:
                    checkHyworksDesktopStatus(context, desktop);
                    break;
            }
        }
    }

    /**
     * Public entry for a status check. If TOKEN_MD5 is missing from preferences, the chain ends
     * with a session-expired dialog. Otherwise the token becomes the shared session id.
     * allAppsActivity must already be set.
     */
    public void checkHyworksDesktopStatus(Context context, HyworksDesktop desktop) {
        this.checkCount++;
        this.context = context;

        String token = context.getSharedPreferences("PREFERENCES", android.content.Context.MODE_PRIVATE).getString("TOKEN_MD5", "");
        if (token.isEmpty()) {
            showDesktopConnectFailedDialog(context, "Your session has expired. Please login again to continue.");
            return;
        }

        // Must be set before getDesktopStatusToSend, which copies VpnSessionState.sessionId into the
        // message.
        VpnSessionState.sessionId = token;

        hyworksDesktop = desktop;

        allAppsActivity.showProgress(context.getString(R.string.status_check_str) + desktop.getDesktopName());

        String msg = getDesktopStatusToSend(desktop);
        String serverAddress = ProfileManager.getCurrentProfile().getServer();
        if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
            serverAddress = serverAddress + ":" + ProfileManager.getCurrentProfile().getAppPort();
        }

        // No request is sent when the message serializes to "".
        if (!msg.equals("")) {
            NetworkCalls.getInstance().sendHyworksCall(msg, serverAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::handleDesktopStatusSuccess,
                            this::handleDesktopStatusFailure
                    );
        }
    }

    /**
     * Main entry. The context must be an AllAppsActivity, or the cast throws. It clears
     * cancelLaunch for the new launch. The dialog created here is replaced if the connect path
     * runs.
     */
    public void connectHyworksDesktop(Context context, AppItem item) {
        allAppsActivity = (AllAppsActivity) context;

        hyworksDesktop = item.getDesktop();
        this.context = context;
        cancelLaunch = false;

        progressDialog = new ProgressDialog(context);
        takeActionBasedOnState(context, hyworksDesktop);
    }

    /**
     * Sends the connect request after the same token check as checkHyworksDesktopStatus. The
     * dialog's Cancel button only sets cancelLaunch, and the reply handlers act on it. This
     * overload does not clear the flag, so a launch still marked as cancelled skips the request.
     */
    public void connectHyworksDesktop(Context context, HyworksDesktop desktop) {
        this.context = context;

        String token = context.getSharedPreferences("PREFERENCES", android.content.Context.MODE_PRIVATE).getString("TOKEN_MD5", "");
        if (token.isEmpty()) {
            showDesktopConnectFailedDialog(context, "Your session has expired. Please login again to continue.");
            return;
        }

        VpnSessionState.sessionId = token;

        hyworksDesktop = desktop;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.launchingProgress));
        progressDialog.setTitle(desktop.getDesktopName());

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                (dialog, which) -> cancelLaunch = true);
        progressDialog.show();

        if (!cancelLaunch) {
            String msg = getHyworksConnectDesktopRequest(desktop);
            if (!msg.equals("")) {

                String serverAddress = ProfileManager.getCurrentProfile().getServer();
                if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
                    serverAddress = serverAddress + ":" + ProfileManager.getCurrentProfile().getAppPort();
                }

                NetworkCalls.getInstance().sendHyworksCall(msg, serverAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleConnectDesktopSuccess,
                                this::handleConnectDesktopError
                        );
            }
        }
    }

    /**
     * Builds the status request (type "5"). Unlike the connect and power-on builders, it turns
     * each null server field into "" before setting it.
     */
    public String getDesktopStatusToSend(HyworksDesktop desktop) {
        HyworksGetSingleDesktopStatus singleDesktopStatus = new HyworksGetSingleDesktopStatus();
        singleDesktopStatus.setType("5");
        singleDesktopStatus.setClientId(ApplicationData.clientId);
        singleDesktopStatus.setDesktopId(desktop.getDesktopId());

        String port = ApplicationData.primaryPort;
        if (port == null) {
            port = "";
        }
        singleDesktopStatus.setPrimaryPort(port);

        String primaryServer = ApplicationData.primaryServer;
        if (primaryServer == null) {
            primaryServer = "";
        }
        singleDesktopStatus.setPrimaryServer(primaryServer);

        String secondaryPort = ApplicationData.secondaryPort;
        if (secondaryPort == null) {
            secondaryPort = "";
        }
        singleDesktopStatus.setSecondaryPort(secondaryPort);

        String secondaryServer = ApplicationData.secondaryServer;
        if (secondaryServer == null) {
            secondaryServer = "";
        }
        singleDesktopStatus.setSecondaryServer(secondaryServer);
        singleDesktopStatus.setSessionId(VpnSessionState.sessionId);

        String msg = CommonUtils.serializeDesktopStatus(singleDesktopStatus);
        if (!msg.equals("")) {
            msg = CommonUtils.trimLines(msg);
            return msg;
        }
        return "";
    }

    /**
     * Builds the power-on request (type "6") from the desktop id and the shared fields as they
     * are. It returns "" when serialization gives "".
     */
    public String getPowerOnMessageToSend(HyworksDesktop desktop) {

        HyworksPowerOnDesktop powerOnDesktop = new HyworksPowerOnDesktop();
        powerOnDesktop.setType("6");

        powerOnDesktop.setPrimaryPort(ApplicationData.primaryPort);
        powerOnDesktop.setSecondaryPort(ApplicationData.secondaryPort);
        powerOnDesktop.setPrimaryServer(ApplicationData.primaryServer);
        powerOnDesktop.setSecondaryServer(ApplicationData.secondaryServer);
        powerOnDesktop.setClientId(ApplicationData.clientId);
        powerOnDesktop.setDesktopId(desktop.getDesktopId());
        powerOnDesktop.setSessionId(VpnSessionState.sessionId);

        String msg = CommonUtils.serializePowerOnDesktop(powerOnDesktop);
        if (!msg.equals("")) {
            msg = CommonUtils.trimLines(msg);
            return msg;
        }
        return "";
    }
}
