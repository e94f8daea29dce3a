/*
 * Requests and verifies a one-time password for the profile in the arguments, then hands the
 * resulting application list to a launch service chosen by the profile's server type.
 * onActivityCreated reads the profile, registers with EventBus and wires the buttons; a Filler
 * event or either send control opens a dialog of the OTP types allowed by
 * VpnSessionState.allowedOtpTypes. Picking a type sends an XML request from a background task and
 * turns the send button into a verify button. Verification runs in OtpVerifyTask with this
 * fragment as listener, and an SMS listener, attached only for SMS-based types, can fill in and
 * submit the code.
 */
package veldalin.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.andro.utility.PLog;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.handshake.DeviceInfo;
import app.handshake.VpnSessionState;
import app.launchpad.LaunchService;
import app.launchpad.LaunchSession;
import app.login.OtpResultListener;
import app.login.OtpVerifyTask;
import app.model.Filler;
import app.network.VpnSessionManager;
import app.vdi.connect.VdiSessionHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import app.callback.ResultListener;

import veldalin.activity.LoginActivity;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.fcs.FCS;
import veldalin.model.message.DeviceIdDetails;
import veldalin.services.SmsReceiver;

public class OTPFragment extends BaseFragment implements OtpResultListener, ResultListener {
    public EditText otpEditText;
    public LaunchService launchService;
    public String logTag = "TAG";
    public Profile profile;
    /**
     * Set by requestOtp to the label chosen in the dialog; it decides whether the SMS listener is
     * attached and is passed to verification as the OTP type.
     */
    public String selectedOtpType;
    public String serverType;
    public ImageView otpIcon;
    public ImageView refreshIcon;
    public RelativeLayout resendLayout;
    public Button sendOtpButton;
    public boolean paused = false;
    public TextView errorText;
    public View rootView;

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the SMS listener whenever the fragment leaves the foreground; onResume
        // reattaches it only for the two SMS-based types.
        SmsReceiver.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if ("Email and SMS Token".equalsIgnoreCase(selectedOtpType) || "SMS Token".equalsIgnoreCase(selectedOtpType)) {
            SmsReceiver.setListener(OTPFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        SmsReceiver.setListener(null);
    }

    @Override
    public void onResult(List applicationList) {
        // The launch service is picked from the profile's server type, TSE, VDI or VPN, matched
        // ignoring case.
        String strServerType = profile.getServerType();
        if (strServerType.equalsIgnoreCase("TSE")) {
            launchService = new LaunchSession(getContext());
        } else if (strServerType.equalsIgnoreCase("VDI")) {
            launchService = new VdiSessionHandler(getContext());
        } else if (strServerType.equalsIgnoreCase("VPN")) {
            launchService = new VpnSessionManager(getContext());
        }

        // For VPN the list is not saved; the session object must already exist, otherwise
        // ApplicationData.launchToken is shown as a toast and no apps are shown.
        if (serverType.equalsIgnoreCase("VPN")) {
            if (VpnSessionState.vpnSession == null) {
                Toast.makeText(getActivity(), ApplicationData.launchToken, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            ApplicationData.saveApplicationList(getActivity(), (ArrayList) applicationList, serverType);
        }
        launchService.showAllApps(getActivity());
    }

    @Override
    public void onResult(String msg) {
        // Once onStop has set paused, incoming SMS text is ignored.
        if (!paused) {
            if (null != msg && msg.length() > 0) {
                msg = msg.toLowerCase();
                if (msg.contains("otp")) {
                    // Takes the first run of 4 to 8 digits anywhere in the lowercased text; the
                    // empty alternative means no anchoring. For "your otp is 482913, valid 5 min"
                    // the match is "482913", and a run of ten digits yields its first eight.
                    Pattern p = Pattern.compile("(|^)\\d{4,8}");
                    Matcher m = p.matcher(msg);
                    if (m.find()) {
                        msg = m.group(0);
                        otpEditText.setText(msg);
                        otpEditText.setSelection(otpEditText.getText().length());
                    }
                    // Verification runs even when no digits matched, using whatever the field
                    // already holds; verifyOtp then rejects an empty field with a toast.
                    verifyOtp(otpEditText.getText().toString(), selectedOtpType);
                }
            }
        }
    }

    private void onResendOtpClick(View view) {
        showOtpTypeDialog();
    }

    private void onSendOtpClick(View view) {
        showOtpTypeDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        profile = args.getParcelable("profile_data");
        // Cached for onResult(List), which uses it to choose between the VPN session check and
        // saving the application list.
        serverType = profile.getServerType();
        // Registers only when isRegistered reports false; onDestroyView undoes this with the same
        // guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Registration happens before setupListeners, so a Filler event posted during
        // postLoginEvent can already reach onEvent.
        setupListeners();
    }

    public void bindViews() {
        otpEditText = rootView.findViewById(R.id.otp_text);
        sendOtpButton = rootView.findViewById(R.id.sendOtp);
        ScrollView main_container = rootView.findViewById(R.id.scrollBar);
        otpIcon = rootView.findViewById(R.id.otp_icon);
        ScrollView rootScrollV = rootView.findViewById(R.id.scrollView);
        otpIcon = rootView.findViewById(R.id.otp_icon);
        refreshIcon = rootView.findViewById(R.id.refresh_icon);
        resendLayout = rootView.findViewById(R.id.resendOTP);
        errorText = rootView.findViewById(R.id.error_text);
    }

    public final void setupListeners() {
        otpIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_blue), PorterDuff.Mode.SRC_IN);
        refreshIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_blue), PorterDuff.Mode.SRC_IN);
        setCursorColor(otpEditText, ContextCompat.getColor(getContext(), R.color.light_blue));
        sendOtpButton.setOnClickListener(this::onSendOtpClick);
        resendLayout.setOnClickListener(this::onResendOtpClick);
        LoginActivity activity = (LoginActivity) getActivity();
        // Called last, after the click listeners are in place; the activity is cast to
        // LoginActivity, so the fragment must be hosted there.
        activity.postLoginEvent();
    }

    /**
     * Opens the OTP type dialog when a Filler event arrives on EventBus; delivery stops once
     * onDestroyView unregisters.
     */
    @Subscribe
    public void onEvent(Filler filler) {
        showOtpTypeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup ctnr, Bundle bndl) {
        rootView = inflater.inflate(R.layout.otp_layout, ctnr, false);
        bindViews();
        return rootView;
    }

    /**
     * Sends the serialized OTP request on a background thread, showing a progress message until
     * the server reply is handled on the main thread.
     */
    public class OtpRequestTask extends AsyncTask<Void, Void, String> {
        public String otp;

        public OtpRequestTask(Context m, String otp) {
            super();
            this.otp = otp;
        }

        @Override
        public String doInBackground(Void... params) {
            return sendOtpRequest(getProfile(OTPFragment.this).getServer(), "https://" + getProfile(OTPFragment.this).getServer() + ":" + getProfile(OTPFragment.this).getAppPort() + "/fes-bin/OTPAuth.cgi", otp);
        }

        @Override
        public void onPostExecute(String result) {
            dismissProgress();
            // An empty reply, which is what sendOtpRequest returns when nothing was read, goes to
            // the generic error toast; any other text is parsed.
            if (result.length() > 0)
                processResponse(OTPFragment.this, result);
            else
                handleError(OTPFragment.this, new Throwable());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(R.string.requesting_otp));
        }
    }

    public final void verifyOtp(String otp, String otpType) {
        if (otp == null || otp.length() == 0) {
            Toast.makeText(getContext(), R.string.enter_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        // Detaches the SMS listener first so a later message cannot start a second verification.
        SmsReceiver.setListener(null);
        LaunchService launchSession = null;
        String serverType = profile.getServerType();
        if (serverType.equalsIgnoreCase("TSE")) {
            launchSession = new LaunchSession(getContext());
        } else if (serverType.equalsIgnoreCase("VDI")) {
            launchSession = new VdiSessionHandler(getContext());
        } else if (serverType.equalsIgnoreCase("VPN")) {
            launchSession = new VpnSessionManager(getContext());
        }
        // The session matching the server type is handed to OtpVerifyTask on the thread pool with
        // this fragment as its result listener; for an unmatched type launchSession stays null.
        new OtpVerifyTask(getContext(), otp, otpType, OTPFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, launchSession);
    }

    public static Profile getProfile(OTPFragment otpFragment) {
        return otpFragment.profile;
    }

    private void onVerifyClick(View view) {
        verifyOtp(otpEditText.getText().toString(), selectedOtpType);
    }

    public final void requestOtp(String otpType) {
        selectedOtpType = otpType;
        // Only the two SMS-based types keep the SMS listener; any other type detaches it.
        if (otpType.equalsIgnoreCase("Email and SMS Token") || otpType.equalsIgnoreCase("SMS Token")) {
            SmsReceiver.setListener(OTPFragment.this);
        } else {
            SmsReceiver.setListener(null);
        }
        // For "Mobile Token" no request is sent; only the selected type is recorded.
        if (!otpType.equalsIgnoreCase("Mobile Token")) {
            String otpRequest = buildOtpRequest(otpType);
            new OtpRequestTask(getContext(), otpRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public String sendOtpRequest(String host, String url, String xmlStr) {
        StringBuffer response = new StringBuffer();
        HttpsURLConnection con = null;
        try {
            // Spaces in the URL are encoded as %20 before opening the connection, and the body is
            // written as the raw XML string with a POST.
            con = (HttpsURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            // Turns off HTTP keep-alive through a process-wide system property, which affects
            // other connections in the app as well.
            System.setProperty("http.keepAlive", "false");
            PLog.d(logTag + "SendMessageAndGetResponse", url);
            OutputStream os = con.getOutputStream();
            OutputStreamWriter out = new OutputStreamWriter(os);
            out.write(xmlStr);
            out.flush();
            int read = 0;
            char[] chars = new char[1024];
            InputStream input = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            // Reads the reply in chunks of up to 1024 characters until the reader reports no more
            // data.
            while ((read = reader.read(chars, 0, 1024)) > 0) {
                response.append(chars, 0, read);
            }
            input.close();
            reader.close();
            con.disconnect();
        } catch (Exception e) {
            PLog.e(logTag + "SendMessageAndGetResponse", e);
        }
        // Disconnects again after the catch so the connection is closed on the failure path too.
        if (con != null)
            con.disconnect();
        Log.i("response :", response.toString());
        return response.toString();
    }

    /**
     * After a type is picked, the OTP is requested, earlier server text is cleared and the button
     * switches from reopening the dialog to verifying the entered code.
     */
    private void onOtpTypeSelected(String[] otpTypes, DialogInterface dialog, int which) {
        requestOtp(otpTypes[which]);
        errorText.setText("");
        sendOtpButton.setText(R.string.verify);
        sendOtpButton.setOnClickListener(view -> onVerifyClick(view));
        dialog.dismiss();
    }

    public final void showOtpTypeDialog() {
        // Allowed OTP types are encoded as bit flags.
        ArrayList<String> optionsList = new ArrayList<>();
        // Each set bit adds one label, in this order: 1 Email Token, 2 SMS Token, 4 Email and SMS
        // Token, 8 Mobile Token. A value of 6 lists SMS Token, then Email and SMS Token.
        if ((VpnSessionState.allowedOtpTypes & 1) != 0)
            optionsList.add("Email Token");
        if ((VpnSessionState.allowedOtpTypes & 2) != 0)
            optionsList.add("SMS Token");
        if ((VpnSessionState.allowedOtpTypes & 4) != 0)
            optionsList.add("Email and SMS Token");
        if ((VpnSessionState.allowedOtpTypes & 8) != 0)
            optionsList.add("Mobile Token");
        String[] options = new String[optionsList.size()];
        for (int i = 0; i < optionsList.size(); i++) {
            options[i] = optionsList.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.select_an_otp_type);
        // The item at index 1 is shown as preselected; tapping any item immediately requests that
        // type and closes the dialog.
        builder.setSingleChoiceItems(options, 1, (dialog, which) -> onOtpTypeSelected(options, dialog, which));
        builder.show();
    }

    public final String buildOtpRequest(String otpType) {
        String str = "";
        // Channel codes sent to the server: 1 for Email, 2 for SMS, 3 for both; any other label
        // keeps 0.
        int otpchannel = 0;
        if (otpType.equalsIgnoreCase("SMS Token")) {
            otpchannel = 2;
        }
        if (otpType.equalsIgnoreCase("Email Token")) {
            otpchannel = 1;
        }
        if (otpType.equalsIgnoreCase("Email and SMS Token")) {
            otpchannel = 3;
        }
        FCS req = new FCS();
        req.setAgentId("ANDROID CLIENT");
        req.setAuthSessionKey(VpnSessionState.authSessionKey);
        req.setOobotpchannel(otpchannel + "");
        String macAddress = new DeviceInfo(getContext()).getMacAddress();
        // When DeviceInfo returns no MAC address, the fixed value here is sent instead.
        req.setMacList(macAddress == null ? "00:1A:6B:69:E4:55" : macAddress);
        DeviceIdDetails deviceDetails = new DeviceIdDetails();
        deviceDetails.setDeviceType("Android " + Build.VERSION.RELEASE);
        // The device's ANDROID_ID is sent in the motherboard field, and language, country and time
        // zone names come from the default Locale and TimeZone.
        deviceDetails.setMotherboard(android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        deviceDetails.setImei("");
        deviceDetails.setLocale(Locale.getDefault().getDisplayLanguage());
        deviceDetails.setRegionalSettings(java.util.Locale.getDefault().getDisplayCountry());
        deviceDetails.setTimeZone(TimeZone.getDefault().getDisplayName());
        req.setDeviceIdDetails(deviceDetails);
        // Serializes the request as XML with the Simple XML Persister; if serialization throws,
        // the empty string is returned and sent as the body.
        Serializer serializer = new Persister();
        StringWriter sw = new StringWriter();
        try {
            serializer.write(req, sw);
            str = sw.toString();
            sw.flush();
            sw.close();
        } catch (Exception exception) {
        }
        return str;
    }

    public final void showOtpError(Throwable throwable) {
        dismissProgress();
        // The throwable is not inspected; every failure shows the same unknown-error toast.
        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    public final void parseOtpResponse(String result) {
        dismissProgress();
        String response = result.replaceAll("%20", " ");
        PLog.d("Response", response);
        Serializer serializer = new Persister();
        FCS res = null;
        try {
            // A parse failure leaves res null; the getStatus call below then throws and the outer
            // catch shows the failed-to-send toast.
            res = serializer.read(FCS.class, response);
        } catch (Exception e) {
        }
        try {
            // Status 1 or 2 counts as sent: the server's OTP message appears in the error text
            // view and the OTP field takes focus. Status -59 shows the server's own message, and
            // any other status the generic failure.
            if (res.getStatus().equalsIgnoreCase("1") || res.getStatus().equalsIgnoreCase("2")) {
                String msg = res.getOtpMessage();
                errorText.setText(msg);
                otpEditText.requestFocus();
            } else if (res.getStatus().equalsIgnoreCase("-59")) {
                String msg = res.getMessage();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.failed_to_send_otp, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.failed_to_send_otp, Toast.LENGTH_SHORT).show();
        }

    }

    public static void handleError(OTPFragment otp, Throwable t) {
        otp.showOtpError(t);
    }

    public static void processResponse(OTPFragment otp, String result) {
        otp.parseOtpResponse(result);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once unregistered, Filler events no longer open the dialog; onActivityCreated registers
        // again if the view is recreated.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
