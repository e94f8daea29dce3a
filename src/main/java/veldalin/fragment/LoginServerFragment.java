/*
 * Takes a server address, checks it with the server, resolves a realm and an OTP token type, then
 * hands the profile to the username screen. A submitted address is split into host and port and
 * stored on the shared profile. A realm request with an empty realm name then checks the server.
 * That response gives either a list of realms, which the user picks from, or one realm or a
 * default realm. A second request names that realm, and its reply is parsed for enabled OTP token
 * types. Those types are passed to onEvent(LabeledItems), which either asks for a type or opens
 * LoginUsernameFragment. Every request shows a progress dialog that the success or failure
 * callback dismisses.
 */
package veldalin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.andro.utility.PLog;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.cert.CertPathValidatorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import common.CommonUtils;

import app.model.NameHolder;
import app.model.LabeledItems;
import app.model.StringListSource;

import org.accops.veldalin.R;

import veldalin.activity.AdvancedLoginActivityFuture;
import veldalin.activity.CreateProfileActivity;
import veldalin.model.Profile;
import veldalin.model.message.Body;
import veldalin.model.message.LoadRealm;
import veldalin.model.message.Message;
import veldalin.model.message.Otp;
import veldalin.network.NetworkCalls;
import veldalin.network.NetworkUtilities;
import veldalin.presenter_impl.CreateProfilePresenterImpl;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginServerFragment extends BaseFragment {

    public View rootView;
    public Bundle arguments;
    public boolean editMode = false;

    /**
     * Built in loadProfileFromArguments and used by checkServerAddress to serialize the first
     * request, so it must exist before any address is submitted.
     */
    public CreateProfilePresenterImpl presenter;


    public EditText serverInput;
    public Button advancedButton;
    public ProgressDialog progressDialog3;
    public Button nextButton;
    /**
     * Read from the arguments and then changed in place by each step (server, port, realm, OTP
     * type) before being bundled for the next screen.
     */
    public Profile profile;

    public LoginServerFragment() {
        // Required empty public constructor
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Joins host and port into the target, for example hostname "gw" and port 8443 give "gw:8443".
     * The reply goes to onResponseReceived for OTP parsing, and an error goes to
     * onRealmsLoadFailed.
     */
    public final void loadRealmsWithPort(String hostname, int port, String realm) {
        String server = hostname + ":" + port;
        LoadRealm load = new LoadRealm(realm);
        Body body = new Body();
        body.setLoadRealm(load);
        Message message = new Message();
        message.setBody(body);
        message.setHeader("");
        String data = CommonUtils.serializeMessage(message);

        PLog.d("LoginServerFragment", "Request is " + data);
        // An empty serialized request skips the network call and only shows a toast.
        if(!data.equalsIgnoreCase("")) {
            showProgress(getString(R.string.please_wait_communication_with_server));
            // The call runs on the io scheduler, and results are observed on the Android main
            // thread because both callbacks touch dialogs and toasts.
            NetworkCalls.getInstance().getVpnRealmData(data, server)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            //success
                            result -> onResponseReceived(result),
                            throwable -> onRealmsLoadFailed(throwable));
        } else {
            Toast.makeText(getContext(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when the port is 443: the host is passed unchanged as the request target. The rest
     * matches loadRealmsWithPort.
     */
    public final void loadRealmsDirect(String hostname, String realm) {
        LoadRealm load = new LoadRealm(realm);
        Body body = new Body();
        body.setLoadRealm(load);
        Message message = new Message();
        message.setBody(body);
        message.setHeader("");
        String data = CommonUtils.serializeMessage(message);
        if(!data.equalsIgnoreCase("")) {
            showProgress(getString(R.string.please_wait_communication_with_server));
            NetworkCalls.getInstance().getVpnRealmData(data, hostname)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            //success
                            result -> onResponseReceived(result),
                            throwable -> onRealmsLoadFailed(throwable));
        } else {
            Toast.makeText(getContext(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
        }
    }

    public final void openUsernameScreen() {
        Bundle bundle = createProfileBundle();

        Fragment fragment = new LoginUsernameFragment();
        fragment.setArguments(bundle);

        CreateProfileActivity activity = (CreateProfileActivity) getActivity();
        activity.showFragment(fragment, true);
    }

    /**
     * Handles the reply to the server check. Encoded spaces ("%20") are turned back into spaces
     * before the XML is read. A realm list takes priority over a default realm. If neither is
     * present, the flow ends with a toast.
     */
    public final void parseRealmResponse(String response) {
        response = response.replaceAll("%20"," ");
        PLog.d("Response", response);
        Serializer serializer = new Persister();
        Message xml_message = null;
        try {
            // A parse failure leaves xml_message null and shows a toast; the progress dialog
            // was already dismissed by onServerResponse.
            xml_message = serializer.read(Message.class, response);
        } catch(Exception exex2) {
            Log.d("Login", "Some exception in classes");
            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
        if(xml_message != null) {
            String realmName = "";
            if(xml_message.getBody().getRealmResponse().getRealms().getRealmList() != null) {
                realmName = xml_message.getBody().getRealmResponse().getRealms().getRealmList();
                // The list is comma separated with any spaces around commas removed, for example
                // "Sales , HR" gives ["Sales", "HR"]. A list with no comma gives one item.
                List<String> items = Arrays.asList(realmName.split("\\s*,\\s*"));
                String[] candidates = new String[items.size()];
                for(int __i = 0; __i < items.size(); __i++) {
                    candidates[__i] = items.get(__i);
                }
                // Several realms need a user choice. A single realm is stored and requested at
                // once without a dialog.
                if(items.size() > 1) {
                    // show realm
                    showRealmDialog(candidates);
                } else {
                    profile.setRealmName(items.get(0));

                    // 443 is the port stored when none was typed, so only other ports are added to
                    // the host.
                    if (profile.getAppPort() != 443) {
                        // need to send server with port
                        loadRealmsWithPort(profile.getServer(),
                                profile.getAppPort(),
                                realmName);
                    } else {
                        loadRealmsDirect(profile.getServer(), realmName);
                    }
                    return;
                }
            } else if(xml_message.getBody().getRealmResponse().getRealms().getDefaultRealm() != null) {
                realmName = xml_message.getBody().getRealmResponse().getRealms().getDefaultRealm();
                profile.setRealmName(realmName);

                if (profile.getAppPort() != 443) {
                    // need to send server with port
                    loadRealmsWithPort(profile.getServer(),
                            profile.getAppPort(),
                            realmName);
                } else {
                    loadRealmsDirect(profile.getServer(), realmName);
                }
                return;
            } else {
                if(progressDialog3 != null) {
                    progressDialog3.dismiss();
                }
                Toast.makeText(getContext(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Handles the reply to the realm request. Token types are listed only when otp_enabled is "1"
     * (case ignored), and then each flag equal to "1" adds its label in a fixed order. For
     * example, web and SMS flags set give ["Web token", "SMS token"]. Parse failures are
     * swallowed, leaving the cannot-load-realm toast.
     */
    public final void parseOtpResponse(String response) {
        response = response.replaceAll("%20"," ");
        PLog.d("Response", response);
        Serializer serializer = new Persister();
        Message xml_message = null;
        LabeledItems labeledItems = null;
        try {
            xml_message = serializer.read(Message.class, response);
        } catch(Exception exex3) {
        }
        if(xml_message != null) {
            Otp otp = xml_message.getBody().getRealmResponse().getRealms().getOtp();
            if(otp != null) {
                ArrayList<String> otpitems = new ArrayList<>();
                if(otp.getOtp_enabled() != null &&
                        otp.getOtp_enabled().equalsIgnoreCase("1")) {
                    if (otp.getWebToken() != null && otp.getWebToken().equalsIgnoreCase("1")) {
                        otpitems.add("Web token");
                    }
                    if (otp.getVoiceToken() != null && otp.getVoiceToken().equalsIgnoreCase("1")) {
                        otpitems.add("Voice token");
                    }
                    if (otp.getSoftwareToken() != null && otp.getSoftwareToken().equalsIgnoreCase("1")) {
                        otpitems.add("Software token");
                    }
                    if (otp.getEmailToken() != null && otp.getEmailToken().equalsIgnoreCase("1")) {
                        otpitems.add("Email token");
                    }
                    if (otp.getHardwareToken() != null && otp.getHardwareToken().equalsIgnoreCase("1")) {
                        otpitems.add("Hardware token");
                    }
                    if (otp.getMobileToken() != null && otp.getMobileToken().equalsIgnoreCase("1")) {
                        otpitems.add("Mobile token");
                    }
                    if (otp.getPkiToken() != null && otp.getPkiToken().equalsIgnoreCase("1")) {
                        otpitems.add("Pki token");
                    }
                    if (otp.getSmsToken() != null && otp.getSmsToken().equalsIgnoreCase("1")) {
                        otpitems.add("SMS token");
                    }
                    if (otpitems.size() > 0) {
                        String[] tokens = new String[otpitems.size()];
                        int j = 0;
                        for (String stoken : otpitems) {
                            tokens[j] = stoken;
                            j++;
                        }
                        // onEvent is called directly rather than posted through EventBus, so the
                        // dialog opens right away on the current thread.
                        onEvent(new LabeledItems(profile.getRealmName(), tokens, null));
                        return;
                    } else {
                        // With OTP missing, disabled or no flag set, null items send onEvent
                        // straight to the username screen.
                        labeledItems = new LabeledItems(profile.getRealmName(),
                                null,
                                null);
                    }
                } else {
                    labeledItems = new LabeledItems(profile.getRealmName(),
                            null,
                            null);
                }
            } else {
                labeledItems = new LabeledItems(profile.getRealmName(),
                        null,
                        null);
            }
            onEvent(labeledItems);
        } else {
            Toast.makeText(getContext(), R.string.cannot_load_realm, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * A tap stores the chosen label on the profile and opens the username screen. Cancelling
     * leaves the user here with no type set.
     */
    public final void showOtpTypeDialog(String[] otpTypes) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setCancelable(true);
        mBuilder.setTitle(R.string.select_an_otp_type);
        mBuilder.setItems(otpTypes, (dialog, which) -> {
            onOtpTypeChosen(otpTypes, dialog, which);
        });
        mBuilder.show();


    }

    private void onOtpTypeChosen(String[] otpTypes, DialogInterface dialog, int which) {
        profile.setOtpTokenType(otpTypes[which]);
        openUsernameScreen();
    }

    /**
     * A null candidate array still shows a dialog, but with only a title and nothing to choose.
     */
    public final void showRealmDialog(String[] candidates) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setTitle(R.string.select_realm);
        if(candidates != null) {
            mBuilder.setItems(candidates, (dialog, which) -> {
                onRealmChosen(candidates, dialog, which);
            });
        }
        mBuilder.create().show();
    }

    /**
     * The chosen realm is both stored and sent in the second request, which uses host:port unless
     * the port is 443.
     */
    private void onRealmChosen(String[] candidates, DialogInterface dialog, int which) {
        profile.setRealmName(candidates[which]);
        if (profile.getAppPort() != 443) {
            // need to send server with port
            loadRealmsWithPort(profile.getServer(),
                    profile.getAppPort(),
                    candidates[which]);
        } else {
            loadRealmsDirect(profile.getServer(), candidates[which]);
        }

    }

    /**
     * All whitespace is removed and written back to the field. With a colon, the part before it
     * becomes the server and the part after must parse to 1 through 65535, for example "gw:8443"
     * gives server "gw" and port 8443. "gw:0", "gw:abc" and "gw:" (the split drops the empty tail,
     * so index 1 throws) all end in the port toast. Without a colon, port 443 is assumed.
     */
    public final void submitServerAddress() {
        String server_address = CommonUtils.removeWhitespace(serverInput.getText().toString());

        serverInput.setText(server_address);
        if(server_address.length() > 0) {
            if(server_address.contains(":")) {
                String port_string[] = server_address.split(":");
                // The server is stored before the port is validated, so a rejected port still
                // leaves the new host on the profile.
                profile.setServer(port_string[0]);
                try {
                    int port = Integer.parseInt(port_string[1]);
                    if(port > 0 && port < 65536) {
                        profile.setAppPort(port);
                    } else {
                        Toast.makeText(getContext(), "Please enter port correctly.",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(NetworkUtilities.isInternetConnected(getContext())) {
                        // The full typed address, including any port, is the request target.
                        checkServerAddress(server_address);
                    } else {
                        Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch(Exception exex4) {
                    Toast.makeText(getContext(), "Please enter port correctly.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if(NetworkUtilities.isInternetConnected(getContext())) {

                    profile.setServer(server_address);

                    profile.setAppPort(443);

                    checkServerAddress(server_address);
                } else {
                    Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.no_server_address, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        attachTouchListeners(serverInput);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends a realm request with an empty realm name and header "111" to test the address. Success
     * goes to onServerResponse and network errors go to showConnectionError. The catch only covers
     * failures while building or subscribing, such as a null serialized string.
     */
    public final void checkServerAddress(String fullServerAddress) {
        LoadRealm load = new LoadRealm("");
        Body body = new Body(load);
        Message message = new Message("111",body);
        String data;
        data = presenter.getSerializedData(message);
        try {

            PLog.d("LoginServerFragment", "Request to check server address is " + data);
            if(!data.equalsIgnoreCase("")) {
                showProgress(getString(R.string.please_wait_communication_with_server));
                NetworkCalls.getInstance().getVpnRealmData(data, fullServerAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                //success
                                result -> onServerResponse(result),
                                throwable -> showConnectionError(throwable));
            } else {
                Toast.makeText(getContext(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
            }
        } catch(Exception exex4) {
            dismissProgress();
            Toast.makeText(getContext(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
        }
    }

    public final Bundle createProfileBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_data", profile);
        bundle.putBoolean("EDIT", editMode);
        return bundle;
    }

    /**
     * The list is copied into an ArrayList because Bundle.putStringArrayList accepts only that
     * type. The raw field text is added under "SERVER_ADDRESS".
     */
    public final Bundle createRealmsBundle(List<String> realms_list) {
        ArrayList<String> realms = new ArrayList<>();
        for(String realm_str : realms_list) {
            realms.add(realm_str);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_data", profile);
        bundle.putBoolean("EDIT", editMode);
        bundle.putStringArrayList("REALMS_LIST", realms);

        bundle.putString("SERVER_ADDRESS", serverInput.getText().toString());
        return bundle;
    }

    /**
     * Runs after onCreateView, which matters because loadProfileFromArguments writes to
     * serverInput, bound there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        loadProfileFromArguments();

        attachTouchListeners(rootView);
    }

    /**
     * Picks the useful part of the exception message split on ":", depending on the exception
     * type. For example, "a: b: c" on a CertPathValidatorException gives "c". Any other type joins
     * every part with spaces, so "x:y" gives "x y".
     */
    public final void showConnectionError(Throwable throwable) {

        dismissProgress();

        String err = throwable.getLocalizedMessage();
        String[] errs = err.split(":");

        String server_message = "";
        if(throwable instanceof CertPathValidatorException) {
            // untrusted cert
            server_message = errs[errs.length-1];
            server_message = server_message.trim();
        } else if(throwable instanceof SSLPeerUnverifiedException){
            // hostname error
            server_message = errs[0];
        } else if(throwable instanceof SSLHandshakeException) {
            // tls error
            server_message = errs[errs.length-1];
            server_message = server_message.trim();
        } else if(throwable instanceof ConnectException) {
            server_message = errs[0];
            server_message = server_message.trim();
        } else if(throwable instanceof SocketTimeoutException) {
            server_message = errs[0];
        } else {
            for(int i = 0; i < errs.length; i++) {
                server_message += errs[i] + " ";
            }
        }
        // A final trim covers the branches that skip trimming and the trailing space left by the
        // join loop.
        server_message = server_message.trim();
        PLog.d("Server Error", String.format("Size of error %d " +
                        "Server errror: %s",
                errs.length, err));
        String complete = getString(R.string.ssl_error_str)+"\n\nDetails:\n"+server_message;
        showAlert(complete);
    }

    /**
     * First-stage reply: the progress dialog closes before parsing, because parsing may start
     * another request with its own dialog.
     */
    public final void onServerResponse(String data) {
        dismissProgress();
        parseRealmResponse(data);
    }

    /**
     * Any exception from showing the toast is ignored, so a failure callback arriving late does
     * not propagate.
     */
    public final void onRealmsLoadFailed(Throwable error) {
        dismissProgress();
        try {
            Toast.makeText(getContext(),R.string.cannot_load_realm, Toast.LENGTH_SHORT).show();
        }catch (Exception e){

        }
    }

    @Subscribe
    public void onEvent(NameHolder nameHolder) {

        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the field text as typed, not whitespace-stripped, and applies the same host:port rules
     * as submitServerAddress. It then opens LoginRealmsFragment with the realms from the event.
     * Empty text does nothing.
     */
    @Subscribe
    public void onEvent(StringListSource stringListSource) {

        String realm_name = serverInput.getText().toString();
        if(realm_name.length() > 0) {
            if(realm_name.contains(":")) {
                String port_string[] = realm_name.split(":");
                profile.setServer(port_string[0]);
                try {
                    int port = Integer.parseInt(port_string[1]);
                    if(port > 0 && port < 65536) {
                        profile.setAppPort(port);

                        Bundle bundle = createRealmsBundle(stringListSource.getValues());

                        LoginRealmsFragment fragment = new LoginRealmsFragment();
                        fragment.setArguments(bundle);

                        CreateProfileActivity activity = (CreateProfileActivity) getActivity();
                        activity.showFragment(fragment, true);
                    } else {
                        Toast.makeText(getContext(), "Please enter port correctly.",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch(Exception exex) {
                    Toast.makeText(getContext(), "Please enter port correctly.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                profile.setServer(realm_name);

                Bundle bundle = createRealmsBundle(stringListSource.getValues());

                LoginRealmsFragment fragment = new LoginRealmsFragment();
                fragment.setArguments(bundle);

                CreateProfileActivity activity = (CreateProfileActivity) getActivity();
                activity.showFragment(fragment, true);
            }
        }
    }

    /**
     * Also called directly by parseOtpResponse. Items present mean the user picks an OTP type
     * first; otherwise the username screen opens at once.
     */
    @Subscribe
    public void onEvent(LabeledItems labeledItems) {

        profile.setRealmName(labeledItems.getTitle());
        if(labeledItems.getItems() != null && labeledItems.getItems().length > 0) {
            // show otp dialog
            showOtpTypeDialog(labeledItems.getItems());
        } else {
            openUsernameScreen();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated attach from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void onResponseReceived(String response) {
        dismissProgress();
        // The progress dialog is already dismissed, so any exception thrown while parsing ends
        // the flow with a toast.
        try {
            parseOtpResponse(response);
        } catch(Exception re) {
            Toast.makeText(getContext(), R.string.cannot_load_realm, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Losing focus hides the keyboard; both buttons and the editor action clear focus to trigger
     * this.
     */
    private void onServerFocusChanged(View v, boolean focus) {
        if(!focus) {
            hideKeyboard(getActivity());
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the editor still applies its default
     * handling after the submit.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Identifier of the action. This will be either the identifier you supplied,
            // or EditorInfo#IME_NULL if being called due to the enter key being pressed.

            submitServerAddress();
            serverInput.clearFocus();
        }
        return false;
    }

    /**
     * Must run before loadProfileFromArguments, which configures serverInput. The advanced button
     * passes the profile and edit flag both as direct extras and through the same bundle used for
     * the username screen.
     */
    public void bindViews() {
        serverInput = (EditText) rootView.findViewById(R.id.login_server);
        advancedButton = (Button) rootView.findViewById(R.id.loginAdvanced);

        ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollBar);
        nextButton = (Button) rootView.findViewById(R.id.next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serverInput.clearFocus();
                submitServerAddress();
            }
        });

        advancedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra("profile_data", profile);
                intent.putExtra("EDIT", editMode);
                intent.putExtras(createProfileBundle());

                intent.setClass(getActivity(), AdvancedLoginActivityFuture.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left,
                        R.anim.slide_to_right);
            }
        });
    }

    /**
     * Requires arguments holding a profile under "profile_data". In edit mode, the field is
     * prefilled as "host:port" unless the port is 443, and the cursor moves to the end. A new
     * profile starts with port 443.
     */
    public final void loadProfileFromArguments() {
        arguments =  getArguments();
        profile = arguments.getParcelable("profile_data");
        editMode = arguments.getBoolean("EDIT");

        presenter = new CreateProfilePresenterImpl(getActivity(), progressDialog3, profile.getServerType());

        if(editMode) {
            String server_address;
            if (profile.getAppPort() != 443) {
                server_address = profile.getServer() + ":" + profile.getAppPort();
            } else {
                server_address = profile.getServer();
            }

            serverInput.setText(server_address);

            serverInput.setSelection(serverInput.getText().length());
        } else {
            profile.setAppPort(443);
        }

        serverInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        serverInput.setSingleLine();
        // The next action gets a "go" label, and onEditorAction submits when it fires.
        serverInput.setImeActionLabel(getResources().getString(R.string.goButton), EditorInfo.IME_ACTION_NEXT);
        serverInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        serverInput.setOnFocusChangeListener((v, focus) -> onServerFocusChanged(v, focus));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // bindViews needs the inflated root here, before onActivityCreated reads the arguments
        // into these views.
        rootView = inflater.inflate(R.layout.fragment_login_server, container, false);

        bindViews();

        return rootView;

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
