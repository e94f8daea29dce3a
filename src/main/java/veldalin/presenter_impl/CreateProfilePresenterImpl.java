/*
 * Drives profile setup against a server in two background steps. LoadRealmsTask asks for the realm
 * list without naming a realm, then LoadOtpTypesTask asks again for one chosen realm to learn
 * which OTP token types are enabled. checkServerAddress must run first, because it stores the
 * profile and server address that both tasks read from fields. A single realm is chosen
 * automatically, while several realms, and any enabled token types, are offered in dialogs. The
 * result is posted on the default EventBus as a LabeledItems holding the realm, or as a NameHolder
 * when there is no network.
 */
package veldalin.presenter_impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import app.handshake.VpnHandshake;

import app.model.LabeledItems;
import app.model.NameHolder;

import common.CommonUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;

import veldalin.model.Profile;
import veldalin.model.message.Message;
import veldalin.network.NetworkUtilities;

@Keep
public class CreateProfilePresenterImpl {

    private String serverAddress;
    /**
     * Kept so cancelRealmLoad can cancel the running realm request when its progress dialog is
     * cancelled.
     */
    private LoadRealmsTask loadEmptyRealm;
    private Context context;
    /**
     * Shared by both tasks. Each onProgressUpdate dismisses and replaces it, so after a request
     * starts it may no longer be the dialog passed to the constructor.
     */
    private ProgressDialog progressDialog;
    private Profile profile;
    private String realmName;
    /**
     * Filled by LoadOtpTypesTask.onPostExecute. The row index tapped in the OTP dialog indexes
     * straight into this array.
     */
    private String[] oOTPs;
    private String serverType;

    public CreateProfilePresenterImpl(Context context, ProgressDialog progressDialog, String serverType) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.serverType = serverType;
    }

    /**
     * Needs a connected network. Without one it shows a toast and posts a NameHolder with the same
     * text, and starts no request. The profile must carry the app port, username and password,
     * which both tasks read.
     */
    public void checkServerAddress(String serverAddress, Profile profile) {
        if (NetworkUtilities.isInternetConnected(context)) {
            // A null dialog from the constructor is created here so the later setMessage and show
            // calls have a dialog to act on.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage(context.getString(R.string.please_wait_communication_with_server));
            progressDialog.setCancelable(true);
            progressDialog.show();
            this.profile = profile;
            checkServer(serverAddress, profile);
        } else {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new NameHolder(context.getString(R.string.no_network)));
        }
    }

    /**
     * Stores the address and profile before starting the task, because doInBackground reads them
     * from these fields on a pool thread rather than receiving them as parameters.
     */
    private void checkServer(String serverAddress, Profile profile) {
        this.serverAddress = serverAddress;
        this.profile = profile;
        loadEmptyRealm = new LoadRealmsTask();
        loadEmptyRealm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Chooses by realm count. Exactly one realm is stored on the profile and goes straight to the
     * OTP lookup, and more than one opens the realm picker. A null map, a missing key, or a null
     * or empty array ends the flow with no event posted. For example, a realms_list of {A} sets
     * realm A and starts LoadOtpTypesTask with A.
     */
    private void didFinishLoadEmptyRealm(HashMap<String, Object> data) {
        if (data != null && data.containsKey("realms_list")) {
            final String[] realmsList = (String[]) data.get("realms_list");
            if (realmsList != null && realmsList.length == 1) {
                profile.setRealmName(realmsList[0]);
                LoadOtpTypesTask l3Task = new LoadOtpTypesTask();
                l3Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, realmsList[0]);
            } else if (realmsList != null && realmsList.length > 1) {
                showRealmsDialog(realmsList);
            }
        }
    }

    /**
     * Posts the realm as the only set value of a LabeledItems; this is the last step of every
     * branch that ends the flow here.
     */
    private void didFinishLoadRealm(String realm) {
        LabeledItems items = new LabeledItems(realm, null, null);
        EventBus.getDefault().post(items);
    }


    /**
     * Sends the load-realm request with a null realm argument, which is how the realm-list step
     * differs from the OTP step.
     */
    public class LoadRealmsTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

        public HashMap<String, Object> response;

        public LoadRealmsTask() {
        }

        @Override
        public HashMap<String, Object> doInBackground(Void... args) {
            // Triggers onProgressUpdate on the main thread, which swaps in a cancellable progress
            // dialog before the blocking request starts.
            publishProgress();
            // The target is the trimmed server address joined to the profile's app port: a padded
            // " host " with port 443 becomes host:443.
            response = new VpnHandshake().sendLoadRealm(
                    serverAddress.trim() + ":" + profile.getAppPort(),
                    profile.getUsername(), profile.getPassword(), null);
            // A cancel during the request returns null, yet the response field still holds
            // whatever the request returned.
            if (isCancelled()) {
                return null;
            }
            return response;
        }

        @Override
        public void onPostExecute(HashMap<String, Object> result) {
            super.onPostExecute(result);
            if (progressDialog != null) progressDialog.dismiss();
            if (!isCancelled()) {
                // Passes the response field rather than result; the two hold the same map whenever
                // the task was not cancelled.
                didFinishLoadEmptyRealm(response);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null) progressDialog.dismiss();
            // ProgressDialog.show creates a new dialog, so the field now points to it. The earlier
            // dialog is dismissed first so that it does not stay on screen.
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait_communication_with_server));
            progressDialog.setCancelable(true);
            // Cancelling this dialog, for example with a back press, cancels the realm task
            // through cancelRealmLoad.
            progressDialog.setOnCancelListener(dialogInterface -> cancelRealmLoad(dialogInterface));
        }

        /**
         * Interrupts the running task with cancel(true) and dismisses the shared dialog; it does
         * nothing if no task was ever created.
         */
        private void cancelRealmLoad(DialogInterface dialogInterface) {
            if (loadEmptyRealm != null) {
                loadEmptyRealm.cancel(true);
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Repeats the load-realm request with the chosen realm as the last argument. The response map
     * is read for otp_enabled and for one boolean per token-type name.
     */
    public class LoadOtpTypesTask extends AsyncTask<String, Void, Void> {
        public String realmName = null;

        public HashMap<String, Object> response;

        @Override
        public Void doInBackground(String... args) {
            publishProgress();
            // Stored so that the no-OTP branches in onPostExecute can post the realm that was
            // asked for.
            this.realmName = args[0];
            response = new VpnHandshake().sendLoadRealm(
                    serverAddress.trim() + ":" + profile.getAppPort(),
                    profile.getUsername(),
                    profile.getPassword(), args[0]);
            return null;
        }

        /**
         * These strings are both the response keys and the labels shown in the OTP dialog and
         * stored on the profile through setOtpTokenType.
         */
        private static final String SMS_TOKEN = "SMS token";
        private static final String EMAIL_TOKEN = "Email token";
        private static final String VOICE_TOKEN = "Voice token";
        private static final String HARDWARE_TOKEN = "Hardware token";
        private static final String SOFTWARE_TOKEN = "Software token";
        private static final String PKI_TOKEN = "Pki token";
        private static final String MOBILE_TOKEN = "Mobile token";
        private static final String WEB_TOKEN = "Web token";

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null, empty or otp_enabled-less response shows a toast and still posts the realm,
            // so profile creation carries on without an OTP type.
            if (response != null && response.size() > 0
                    && response.containsKey("otp_enabled")) {
                if ((boolean) response.get("otp_enabled")) {
                    // The first pass counts the enabled types to size the array and the second
                    // pass fills it. Both passes must test the same set of keys, or the array
                    // length and the number of filled slots will not match.
                    int noOfTokens = 0;

                    if (response.containsKey(SMS_TOKEN) && (boolean) response.get(SMS_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(EMAIL_TOKEN) && (boolean) response.get(EMAIL_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(VOICE_TOKEN) && (boolean) response.get(VOICE_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(HARDWARE_TOKEN) && (boolean) response.get(HARDWARE_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(SOFTWARE_TOKEN) && (boolean) response.get(SOFTWARE_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(MOBILE_TOKEN) && (boolean) response.get(MOBILE_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(WEB_TOKEN) && (boolean) response.get(WEB_TOKEN)) {
                        noOfTokens++;
                    }
                    if (response.containsKey(PKI_TOKEN) && (boolean) response.get(PKI_TOKEN)) {
                        noOfTokens++;
                    }
                    // The fill order, which is also the order shown in the dialog, is SMS, Email,
                    // Web, Voice, Hardware, Software, Pki, Mobile. For example, with SMS and Pki
                    // enabled the array has length 2 and holds SMS token, then Pki token.
                    oOTPs = new String[noOfTokens];
                    int count = 0;
                    if (response.containsKey(SMS_TOKEN) && (boolean) response.get(SMS_TOKEN)) {
                        oOTPs[count++] = SMS_TOKEN;
                    }
                    if (response.containsKey(EMAIL_TOKEN) && (boolean) response.get(EMAIL_TOKEN)) {
                        oOTPs[count++] = EMAIL_TOKEN;
                    }
                    if (response.containsKey(WEB_TOKEN) && (boolean) response.get(WEB_TOKEN)) {
                        oOTPs[count++] = WEB_TOKEN;
                    }
                    if (response.containsKey(VOICE_TOKEN) && (boolean) response.get(VOICE_TOKEN)) {
                        oOTPs[count++] = VOICE_TOKEN;
                    }
                    if (response.containsKey(HARDWARE_TOKEN) && (boolean) response.get(HARDWARE_TOKEN)) {
                        oOTPs[count++] = HARDWARE_TOKEN;
                    }
                    if (response.containsKey(SOFTWARE_TOKEN) && (boolean) response.get(SOFTWARE_TOKEN)) {
                        oOTPs[count++] = SOFTWARE_TOKEN;
                    }
                    if (response.containsKey(PKI_TOKEN) && (boolean) response.get(PKI_TOKEN)) {
                        oOTPs[count++] = PKI_TOKEN;
                    }
                    if (response.containsKey(MOBILE_TOKEN) && (boolean) response.get(MOBILE_TOKEN)) {
                        // Mobile fills the last possible slot, so count is not advanced after it.
                        oOTPs[count] = MOBILE_TOKEN;
                    }
                    // If otp_enabled is true but no type is enabled, the dialog still opens with
                    // an empty item list.
                    showDialogForOTP();
                } else {
                    // OTP is disabled on the server, so the realm is posted without any OTP type
                    // being set.
                    Toast.makeText(context, context.getString(R.string.otp_not_enabled), Toast.LENGTH_LONG).show();
                    didFinishLoadRealm(realmName);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.no_otp_data), Toast.LENGTH_LONG).show();
                didFinishLoadRealm(realmName);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = ProgressDialog.show(context, "",
                    context.getString(R.string.please_wait_communication_with_server));
        }
    }

    /**
     * which is the tapped row index into oOTPs. The chosen label is stored on the profile, and the
     * realm already set on the profile is posted.
     */
    private void selectOtpType(DialogInterface dialog, int which) {
        profile.setOtpTokenType(oOTPs[which]);
        didFinishLoadRealm(profile.getRealmName());
    }

    /**
     * Stores the tapped realm and starts the OTP lookup with it. This path uses execute, the
     * serial executor, while the single-realm path uses the thread pool.
     */
    private void selectRealm(String[] realmsList, DialogInterface dialog, int which) {
        profile.setRealmName(realmsList[which]);
        LoadOtpTypesTask l3Task = new LoadOtpTypesTask();
        l3Task.execute(realmsList[which]);
    }

    private void showDialogForOTP() {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(R.string.select_an_otp_type);
        // A null oOTPs leaves the dialog showing only its title.
        if (oOTPs != null) {
            ab.setItems(oOTPs, (dialog, which) -> selectOtpType(dialog, which));
        }
        ab.create().show();
    }

    private void showRealmsDialog(String[] realmsList) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(R.string.select_realm);
        if (realmsList != null) {
            ab.setItems(realmsList, (dialog, which) -> selectRealm(realmsList, dialog, which));
        }
        ab.create().show();
    }

    /**
     * Logs a debug line and delegates to CommonUtils.serializeMessage; it shares no state with the
     * realm flow.
     */
    public String getSerializedData(Message message) {
        PLog.d("CreateProfilePresenter", "Reached get serialized data.");
        return CommonUtils.serializeMessage(message);
    }
}
