/*
 * Lets the user create or edit a connection profile, filling in server, credentials, ports and RDP
 * display settings, then stores it and returns to FetchProfilesActivity. The "EDIT" intent extra
 * chooses between a passed-in Profile and a new VPN one. The server type then sets which sections
 * are visible, the default port and which listeners are attached. For VPN, RealmsTask and
 * OtpTypesTask query the server through VpnHandshake and feed selection dialogs built in
 * onCreateDialog. Both tasks read only the string snapshot that prepareFormFields takes on the UI
 * thread, so that snapshot must be current when a task starts. The dirty flag decides whether an
 * edit is re-checked against the server.
 */
package veldalin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileManager;
import app.db.ProfileDbAdapter;
import app.handshake.VpnHandshake;

import java.util.HashMap;

import org.accops.veldalin.R;

import app.ui.AdvancedLoginCancelListener;
import app.ui.AdvancedLoginDialogCancelListener;
import app.ui.BaseActivity;
import app.home.IconSpinnerAdapter;

import veldalin.model.Profile;

public class AdvancedLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Either empty or "EDIT". populateSpinners restores the stored color, resolution, keyboard,
     * clipboard and RDP port only when it is "EDIT".
     */
    public String mode = "";
    /**
     * The profile being built. validateForm, readRdpSettings and the dialog and task callbacks all
     * write into this one object, which saveProfile then hands to profileSaver.
     */
    public Profile profile = new Profile();
    public EditText applicationPortField;
    public EditText rdpPortField;
    /**
     * True only when the screen was opened with the "EDIT" extra. It chooses updateProfile over
     * addProfile, and it allows the save that follows OTP selection.
     */
    public boolean editing;
    /**
     * Realm names from the last response that carried a realm list. fetchRealmsOnFocusChange
     * starts a fetch only while this is null or empty, and dialog 2 lists it.
     */
    public String[] realms;
    /**
     * Enabled OTP type names built by OtpTypesTask in a fixed order and listed by dialog 3.
     */
    public String[] otpTypes;
    /**
     * Compared case-insensitively against "VPN", "TSE", "RDP" and "VDI". It comes from the edited
     * profile, defaults to "VPN", or is changed through showServerTypeDialog.
     */
    public String serverType;
    public ImageView loadRealmButton;
    public Bundle extras;
    public ProfileDbAdapter profileManager;
    public Toolbar toolbar;
    public Button confirmButton;
    public CheckBox windows2000CheckBox;
    public CheckBox httpsCheckBox;
    public LinearLayout tseCredentialsLayout;
    public EditText serverNameField;
    public EditText tseUserNameField;
    public EditText tsePasswordField;
    public ToggleButton tseCredentialsToggle;
    public LinearLayout webServerRdpLayout;
    public RelativeLayout httpsLayout;
    /**
     * Performs addProfile and updateProfile for saveProfile and for OtpTypesTask.
     */
    public ProfileManager profileSaver = new ProfileManager(AdvancedLoginActivity.this);
    /**
     * Set by the text watchers on the port, domain, nickname, user name and password fields once
     * their text changes after loading. It is cleared before each save it triggers, so the OTP
     * dialog and saveProfile do not keep calling each other.
     */
    public boolean dirty = false;


    /**
     * Snapshot of the form taken by prepareFormFields on the UI thread. The tasks' doInBackground
     * builds its request from these strings instead of reading views from a worker thread.
     */
    public String serverNameValue = null;
    public String portValue = null;
    public String userNameValue = null;
    public String passwordValue = null;

    /**
     * Shared by both tasks. Each new progress dialog first dismisses the previous one, and
     * onPostExecute dismisses whichever is current.
     */
    public ProgressDialog progressDialog5;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.main_login);
        initToolbar();
        // initToolbar must run first, because it finds the toolbar passed here.
        // getSupportActionBar returns the bar set by this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        supportInvalidateOptionsMenu();

        serverNameField = findViewById(R.id.main_et_serverName);
        tseUserNameField = findViewById(R.id.main_et_tseUserName);
        tsePasswordField = findViewById(R.id.main_et_tsePwd);
        tseCredentialsToggle = findViewById(R.id.main_tb_tseCredentials);
        httpsCheckBox = findViewById(R.id.main_cb_isForHttps);
        windows2000CheckBox = findViewById(R.id.is_windows_2000_or_2003_check_box);
        // The activity itself handles this click in onClick, which refreshes the snapshot and
        // fetches realms.
        loadRealmButton = findViewById(R.id.main_iv_load_realm);
        loadRealmButton.setOnClickListener(this);

        applicationPortField = findViewById(R.id.applicationPortEditText);
        rdpPortField = findViewById(R.id.rdpPortEditText);

        profileManager = new ProfileDbAdapter(this);
        // An edit takes the profile and its server type from the intent, while a new profile
        // starts as VPN. Either way serverType is set before updateFormForServerType, which
        // depends on it.
        if (getIntent().getBooleanExtra("EDIT", false)) {
            profile = getIntent().getParcelableExtra("profile_data");
            editing = true;
            mode = "EDIT";
            serverType = profile.getServerType();
        } else {
            profile = new Profile();
            serverType = "VPN";
            profile.setServerType(serverType);
        }

        // Runs before loadProfile, so the type's default port is written first and then replaced
        // by the profile's stored port.
        updateFormForServerType();

        loadProfile(profile);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Hidden again on every resume unless the type is TSE. populateSpinners also reruns here,
        // so each resume reapplies the spinner selections from the defaults or the stored profile.
        LinearLayout tse_web_server_rdp = findViewById(R.id.main_use_web_server_as_rdp_server_relative_layout);
        if (!serverType.equalsIgnoreCase("TSE"))
            tse_web_server_rdp.setVisibility(View.GONE);
        populateSpinners();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        profileManager.close();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }


    /**
     * Copies the profile into the form. Fields are filled before the text watchers are attached,
     * so loading never sets dirty; only later edits do.
     */
    public void loadProfile(Profile profile) {
        windows2000CheckBox.setChecked(profile.iswindows2000Or2003());

        TextView _id = findViewById(R.id._idText);

        EditText userName = findViewById(R.id.userName);
        EditText nickName = findViewById(R.id.nickName);
        EditText password = findViewById(R.id.password);
        EditText domain = findViewById(R.id.domainNameText);


        userName.setText(profile.getUsername());
        serverNameField.setText(profile.getServer());

        // When the profile names a server, the snapshot is taken and realms are fetched at once.
        // At this point the port field still holds the server type's default from
        // updateFormForServerType, because the profile's own port is written below, so the request
        // uses that default.
        if (profile.getServer() != null) {
            prepareFormFields();
            new RealmsTask().execute(new Void[]{null});
        }

        // Overwrites the default port that updateFormForServerType placed in the field.
        applicationPortField.setText(Integer.toString(profile.getAppPort()));
        password.setText(profile.getPassword());
        domain.setText(profile.getDomain());
        nickName.setText(profile.getNickName());

        applicationPortField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        domain.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        nickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        userName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // The credential fields are enabled and filled only when the stored flag is exactly 1.
        // Otherwise they keep their layout state and the toggle is left as it is.
        if (profile.getIsTseCredentialsOn() == 1) {
            tseUserNameField.setEnabled(true);
            tsePasswordField.setEnabled(true);
            tseUserNameField.setText(profile.getTseUserName());
            tsePasswordField.setText(profile.getTsePassword());
            tseCredentialsToggle.setChecked(true);

        }
        // These checkboxes are only ever checked here, never unchecked, so any other state comes
        // from the layout.
        if (profile.isTseHttps())
            httpsCheckBox.setChecked(true);

        _id.setText(profile.getProfileId());

        CheckBox isUseWebServerAsRdpServer = (CheckBox) findViewById(R.id.main_use_web_server_as_rdp_server_check_box);
        if (profile.getIsUseWebServerAsRdpServer() == 1)
            isUseWebServerAsRdpServer.setChecked(true);
    }

    /**
     * Reads and validates all the profile fields.
     */
    public boolean validateForm() {
        EditText userName = findViewById(R.id.userName);
        EditText password = findViewById(R.id.password);
        EditText domain = findViewById(R.id.domainNameText);
        // Input types are reapplied on each validation, turning off suggestions for the user name
        // and server fields.
        userName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        serverNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The server is trimmed and stored before the empty check, so a failing validation still
        // leaves the trimmed server in the profile.
        profile.setServer(serverNameField.getText().toString().trim());
        String port = applicationPortField.getText().toString();
        // An empty port becomes 443 for VPN; for other types the profile keeps whatever port it
        // already had. A non-empty value is trimmed and parsed, and text that is not a number
        // makes Integer.parseInt throw NumberFormatException out of this method.
        if (port.equalsIgnoreCase("")) {
            if (serverType.equalsIgnoreCase("vpn"))
                profile.setAppPort(443);
        } else
            profile.setAppPort(Integer.parseInt(port.trim()));

        // Only an empty server is rejected, so user name, password and domain may be empty. The
        // port above is already stored even when this returns false.
        if ("".equalsIgnoreCase(profile.getServer())) {
            Toast toast = Toast.makeText(this, getString(R.string.serverError), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        // User name and password are trimmed, while the domain and TSE credentials are stored
        // exactly as typed.
        profile.setUsername(userName.getText().toString().trim());
        profile.setPassword(password.getText().toString().trim());
        profile.setDomain(domain.getText().toString());
        // The toggle state, not the field contents, decides the flag. With the toggle off, the
        // stored TSE user name and password are left unchanged.
        if (tseCredentialsToggle.isChecked()) {
            profile.setIsTseCredentialsOn(1);
            profile.setTseUserName(tseUserNameField.getText().toString());
            profile.setTsePassword(tsePasswordField.getText().toString());
        } else
            profile.setIsTseCredentialsOn(0);
        if (httpsCheckBox.isChecked())
            profile.setTseHttps(true);
        else
            profile.setTseHttps(false);

        return true;
    }

    /**
     * Copies spinner and checkbox choices into the profile. Each spinner position indexes a value
     * array, so kbd_values, color and resolutions must match the order and count of the arrays the
     * spinners show. For the keyboard, the spinner shows R.array.keyboard but the stored value
     * comes from R.array.kbd_values.
     */
    public final void readRdpSettings() {
        Spinner colorSpinner = findViewById(R.id.RDPcolorSpinner);
        Spinner resolutionSpinner = findViewById(R.id.RDPResolutionSpinner);
        Spinner keyboardSpinner = findViewById(R.id.RDPkeyboardSpinner);
        EditText rdpPortEditText = findViewById(R.id.rdpPortEditText);

        String keyboardlayouts[] = getResources().getStringArray(R.array.kbd_values);
        profile.setKeyboard(keyboardlayouts[keyboardSpinner.getSelectedItemPosition()]);
        String colors[] = getResources().getStringArray(R.array.color);
        profile.setColor(colors[colorSpinner.getSelectedItemPosition()]);
        String resolutions[] = getResources().getStringArray(R.array.resolutions);
        profile.setResolution(resolutions[resolutionSpinner.getSelectedItemPosition()]);
        profile.setIswindows2000Or2003(windows2000CheckBox.isChecked());

        CheckBox isRdpClient = (CheckBox) findViewById(R.id.RDPClipboard);
        if (isRdpClient.isChecked())
            profile.setClipboard(1);
        else
            profile.setClipboard(0);

        // The web-server-as-RDP flag is written only for TSE; other types keep the profile's
        // previous value.
        if (serverType.equalsIgnoreCase("TSE")) {
            CheckBox isUseWebServerAsRdpServer = (CheckBox) findViewById(R.id.main_use_web_server_as_rdp_server_check_box);
            if (isUseWebServerAsRdpServer.isChecked())
                profile.setIsUseWebServerAsRdpServer(1);
            else
                profile.setIsUseWebServerAsRdpServer(0);
        }
        // An empty RDP port falls back to 3389. Any other text is parsed without trimming, and
        // text that is not a number makes parseInt throw NumberFormatException.
        if (rdpPortEditText.getText().toString().equalsIgnoreCase(""))
            profile.setRdpPort(3389);
        else
            profile.setRdpPort(Integer.parseInt(rdpPortEditText.getText().toString()));

    }

    /**
     * Wires button2 to saveProfile, which is the same path as the save menu item.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        confirmButton = (Button) findViewById(R.id.button2);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    /**
     * Applies the server type to the form: the default application port (VPN 443, RDP 3389,
     * anything else 80), which sections are visible, and which listeners are attached. Writing the
     * port fires the port watcher once loadProfile has attached it.
     */
    public void updateFormForServerType() {
        if (serverType.equalsIgnoreCase("vpn"))
            applicationPortField.setText("443");
        else if (serverType.equalsIgnoreCase("rdp"))
            applicationPortField.setText("3389");
        else
            applicationPortField.setText("80");

        tseCredentialsLayout = findViewById(R.id.main_ll_tseCredentials);
        webServerRdpLayout = findViewById(R.id.main_use_web_server_as_rdp_server_relative_layout);
        httpsLayout = findViewById(R.id.main_ll_isHttps);
        // For VPN, the TSE credentials and the realm button are shown. Leaving the server field
        // fetches realms if none are loaded, and the toggle enables or disables both credential
        // fields.
        if (serverType.equalsIgnoreCase("vpn")) {
            tseCredentialsLayout.setVisibility(View.VISIBLE);
            webServerRdpLayout.setVisibility(View.GONE);
            loadRealmButton.setVisibility(View.VISIBLE);
            httpsLayout.setVisibility(View.GONE);
            prepareFormFields();
            serverNameField.setOnFocusChangeListener((v, hasFocus) -> {
                fetchRealmsOnFocusChange(v, hasFocus);
            });
            tseCredentialsToggle.setOnClickListener((v) -> {
                onTseCredentialsToggled(v);
            });
        } else if (serverType.equalsIgnoreCase("tse")) {
            tseCredentialsLayout.setVisibility(View.GONE);
            webServerRdpLayout.setVisibility(View.VISIBLE);
            loadRealmButton.setVisibility(View.GONE);
            httpsLayout.setVisibility(View.VISIBLE);
        } else {
            tseCredentialsLayout.setVisibility(View.VISIBLE);
            webServerRdpLayout.setVisibility(View.GONE);
            loadRealmButton.setVisibility(View.GONE);
            httpsLayout.setVisibility(View.GONE);

            httpsCheckBox.setOnCheckedChangeListener((button, b) -> {
                onHttpsToggled(button, b);
            });
        }
    }

    /**
     * Checked gives 443 and unchecked gives 80, replacing whatever port was typed. The setText
     * call fires the port watcher, so toggling also sets dirty.
     */
    private void onHttpsToggled(CompoundButton button, boolean b) {
        if (b)
            applicationPortField.setText("443");
        else
            applicationPortField.setText("80");
    }

    /**
     * Reads the toggle's new checked state, and both TSE fields follow it together.
     */
    private void onTseCredentialsToggled(View v) {
        boolean b = tseCredentialsToggle.isChecked();
        tseUserNameField.setEnabled(b);
        tsePasswordField.setEnabled(b);
    }

    /**
     * Fires only when focus leaves the server field and no realms are loaded yet. It does not
     * refresh the snapshot, so the request uses the values from the last prepareFormFields call.
     */
    private void fetchRealmsOnFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (realms == null || realms.length <= 0) {
                RealmsTask task = new RealmsTask();
                task.execute();
            }
        }
    }

    /**
     * Must run on the UI thread before a task starts. Server and port are trimmed, while the TSE
     * credentials are taken as typed.
     */
    public final void prepareFormFields() {
        serverNameValue = serverNameField.getText().toString().trim();
        portValue = applicationPortField.getText().toString().trim();
        userNameValue = tseUserNameField.getText().toString();
        passwordValue = tsePasswordField.getText().toString();
    }

    /**
     * Fetches the realm list from the server.
     */
    public class RealmsTask extends AsyncTask<Void, Void, Void> {
        public final AdvancedLoginActivity outer = AdvancedLoginActivity.this;
        /**
         * Response map from sendLoadRealm, written in doInBackground and read in onPostExecute.
         * AsyncTask runs those two in that order.
         */
        public HashMap<String, Object> result;

        @Override
        public Void doInBackground(Void... params) {
            // Calls publishProgress first, so onProgressUpdate shows the wait dialog on the UI
            // thread while the request runs.
            publishProgress();
            VpnHandshake h = new VpnHandshake();
            // The address joins the snapshot as "server:port"; for example "srv" and "443" give
            // "srv:443". This task passes null for the realm, while OtpTypesTask passes the chosen
            // realm.
            String serverAddress = serverNameValue + ":" + portValue;
            result = h.sendLoadRealm(serverAddress, userNameValue, passwordValue, null);
            return null;
        }

        /**
         * Invoked on every publishProgress() call. this implementation just
         * shows a progress dialog.
         */
        @Override
        public void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
            // Any dialog still open from an earlier task is dismissed before the shared field is
            // replaced. The user can cancel the new dialog, and AdvancedLoginCancelListener
            // receives this task.
            if (progressDialog5 != null)
                progressDialog5.dismiss();
            progressDialog5 = ProgressDialog.show(
                    AdvancedLoginActivity.this, "",
                    getString(R.string.please_wait_communication_with_server));
            progressDialog5.setCancelable(true);
            progressDialog5.setOnCancelListener(new AdvancedLoginCancelListener(this));

        }

        /**
         * Stores the fetched realms; a single realm loads its OTP types
         * directly, several realms are offered in a selection dialog.
         */
        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (progressDialog5 != null)
                progressDialog5.dismiss();

            // Without a result or a "realms_list" key, realms is left as it was. Exactly one realm
            // is taken without asking and its OTP types are fetched at once; several realms open
            // dialog 2; an empty array shows nothing.
            if (result != null && result.containsKey("realms_list")) {
                realms = (String[]) result.get("realms_list");
                if (realms != null && realms.length == 1) {
                    // The snapshot is refreshed before OtpTypesTask reads it in the background.
                    profile.setRealmName(realms[0].toString());
                    prepareFormFields();
                    OtpTypesTask task = new OtpTypesTask();
                    task.execute(new String[]{realms[0].toString()});

                } else if (realms != null && realms.length > 1) {
                    // removeDialog discards the cached dialog, so onCreateDialog builds a new one
                    // from the current realms instead of reusing an older list.
                    removeDialog(2);
                    showDialog(2);
                }
            }
        }
    }

    /**
     * Fetches the OTP types enabled for a realm.
     */
    public class OtpTypesTask extends AsyncTask<String, Void, Void> {
        public final AdvancedLoginActivity outer = AdvancedLoginActivity.this;
        public HashMap<String, Object> result;

        @Override
        public Void doInBackground(String... params) {
            // Same request as RealmsTask, but with the realm name in params[0], which both shown
            // callers pass.
            publishProgress();
            VpnHandshake handshake = new VpnHandshake();
            result = handshake.sendLoadRealm(serverNameValue + ":" + portValue,
                    userNameValue, passwordValue, params[0]);
            return null;
        }

        /**
         * Invoked on every publishProgress() call. this implementation just
         * shows a progress dialog.
         */
        @Override
        public void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
            if (progressDialog5 != null)
                progressDialog5.dismiss();
            progressDialog5 = ProgressDialog.show(
                    AdvancedLoginActivity.this, "",
                    getString(R.string.please_wait_communication_with_server));
            progressDialog5.setCancelable(true);
            // Cancelling goes to AdvancedLoginDialogCancelListener, unlike RealmsTask.
            progressDialog5.setOnCancelListener(new AdvancedLoginDialogCancelListener(this));
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (progressDialog5 != null)
                progressDialog5.dismiss();
            // The "otp_enabled" entry decides the outcome. Every token entry that is present must
            // hold a Boolean, because the casts unbox it directly.
            if (result != null && result.size() > 0 && result.containsKey("otp_enabled")) {
                boolean enabled = (Boolean) result.get("otp_enabled");
                if (enabled) {
                    // Two passes over the same eight keys: the first counts enabled types so
                    // otpTypes is sized exactly, and the second fills it. The fill order differs
                    // from the counting order, but the count still matches because both passes
                    // test the same conditions. For example, SMS and Hardware enabled give length
                    // 2 and {"SMS token", "Hardware token"}. A new key must be added to both
                    // passes.
                    int length = 0;
                    if (result.containsKey("SMS token")
                            && (Boolean) result.get("SMS token"))
                        length++;
                    if (result.containsKey("Email token")
                            && (Boolean) result.get("Email token"))
                        length++;
                    if (result.containsKey("Voice token")
                            && (Boolean) result.get("Voice token"))
                        length++;
                    if (result.containsKey("Hardware token")
                            && (Boolean) result.get("Hardware token"))
                        length++;
                    if (result.containsKey("Software token")
                            && (Boolean) result.get("Software token"))
                        length++;
                    if (result.containsKey("Mobile token")
                            && (Boolean) result.get("Mobile token"))
                        length++;
                    if (result.containsKey("Web token")
                            && (Boolean) result.get("Web token"))
                        length++;
                    if (result.containsKey("Pki token")
                            && (Boolean) result.get("Pki token"))
                        length++;

                    otpTypes = new String[length];

                    // Reused as the write index for the second pass.
                    length = 0;

                    if (result.containsKey("SMS token")
                            && (Boolean) result.get("SMS token")) {
                        otpTypes[length] = "SMS token";
                        length++;
                    }
                    if (result.containsKey("Email token")
                            && (Boolean) result.get("Email token")) {
                        otpTypes[length] = "Email token";
                        length++;
                    }
                    if (result.containsKey("Web token")
                            && (Boolean) result.get("Web token")) {
                        otpTypes[length] = "Web token";
                        length++;
                    }
                    if (result.containsKey("Voice token")
                            && (Boolean) result.get("Voice token")) {
                        otpTypes[length] = "Voice token";
                        length++;
                    }
                    if (result.containsKey("Hardware token")
                            && (Boolean) result.get("Hardware token")) {
                        otpTypes[length] = "Hardware token";
                        length++;
                    }
                    if (result.containsKey("Software token")
                            && (Boolean) result.get("Software token")) {
                        otpTypes[length] = "Software token";
                        length++;
                    }

                    if (result.containsKey("Pki token")
                            && (Boolean) result.get("Pki token")) {
                        otpTypes[length] = "Pki token";
                        length++;
                    }
                    if (result.containsKey("Mobile token")
                            && (Boolean) result.get("Mobile token")) {
                        otpTypes[length] = "Mobile token";
                        length++;
                    }
                    // Dialog 3 is rebuilt from the new otpTypes. The return skips the
                    // save-and-close step below, which then happens only after the user picks a
                    // type in that dialog.
                    removeDialog(3);
                    showDialog(3);
                    return;
                } else {
                    // OTP is disabled for this realm; the code then falls through to the save
                    // step.
                    Toast
                            .makeText(
                                    AdvancedLoginActivity.this,
                                    getString(R.string.otp_not_enabled),
                                    Toast.LENGTH_LONG).show();
                }
            } else {
                // Covers a missing result, an empty map, or a map with no "otp_enabled" key.
                Toast
                        .makeText(
                                AdvancedLoginActivity.this,
                                getString(R.string.no_otp_data),
                                Toast.LENGTH_LONG).show();
            }
            // Reached only when no OTP list was shown. An edited profile with changes is saved,
            // dirty is cleared and the screen returns to FetchProfilesActivity. A new or unchanged
            // profile stays on this screen.
            if (dirty && editing) {
                dirty = false;
                profileSaver.updateProfile(profile);
                Intent intent = new Intent(AdvancedLoginActivity.this,
                        FetchProfilesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Toast.makeText(
                        AdvancedLoginActivity.this,
                        getString(R.string.profile_edited),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Opens a confirm dialog asking user for confirmation on whether the user
     * wants to discard the profile being edited.
     */
    public final void confirmCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cancel_confirm);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(
                                getApplicationContext(),
                                FetchProfilesActivity.class);
                        // CLEAR_TOP together with CLEAR_TASK starts FetchProfilesActivity in a
                        // fresh task, dropping this screen without saving anything.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        Dialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation dialog instead of leaving directly.
        confirmCancel();
    }

    /**
     * Checks run in order: a nickname is present, the TSE credentials are filled when the toggle
     * is on, then readRdpSettings and validateForm, then a duplicate-nickname check for a new
     * profile. The profile is stored and the default-profile preferences rewritten only after all
     * of these pass.
     */
    public void saveProfile() {
        Toast toast;
        EditText ed = (EditText) findViewById(R.id.nickName);
        profile.setNickName(ed.getText().toString());
        if (profile.getNickName().equalsIgnoreCase("")) {
            toast = Toast.makeText(this, R.string.no_nickname_error,
                    Toast.LENGTH_LONG);
            toast.show();
        } else if (tseCredentialsToggle.isChecked()
                && tsePasswordField.getText().length() <= 0
                && tseUserNameField.getText().length() <= 0) {
            // Rejected only when both TSE fields are empty; one filled field is enough.
            toast = Toast.makeText(this, R.string.enterTseCredentials,
                    Toast.LENGTH_LONG);
            toast.show();
        } else {
            // RDP settings are read before validation, so they are in the profile even if
            // validateForm then fails.
            readRdpSettings();
            if (!validateForm())
                return;
            if (!editing) {
                ProfileDbAdapter profileExists = new ProfileDbAdapter(this);
                // Duplicates are detected by nickname only, and only for new profiles; an edit is
                // not checked.
                if (profileExists.profileExists(profile.getNickName())) {
                    toast = Toast.makeText(
                            this,
                            getString(R.string.profile_already_present_error_msg),
                            Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                SharedPreferences prefs = getSharedPreferences(
                        "SERVER_TYPE", 0);
                prefs.getString("SERVER_TYPE",
                        "server not set");
                profileSaver.addProfile(profile);
                Intent intent = new Intent();
                intent.setClass(this, FetchProfilesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The saved profile is passed to FetchProfilesActivity as the "start" extra; the
                // edit paths do not pass it.
                intent.putExtra("start", profile);
                startActivity(intent);
                Toast toast1 = Toast.makeText(this,
                        getString(R.string.profile_saved),
                        Toast.LENGTH_LONG);
                toast1.show();
                this.finish();
            } else {
                // An edit is stored before any network check, so it is kept even when offline or
                // when the realm re-check below follows.
                profileSaver.updateProfile(profile);
                // When offline, the edit is kept but the screen stays open.
                if (!isNetworkConnected()) {
                    toast = Toast.makeText(this,
                            "No Internet Conectivity", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (dirty && serverType.equalsIgnoreCase("vpn")) {
                    prepareFormFields();
                    RealmsTask task = new RealmsTask();
                    task.execute();
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, FetchProfilesActivity.class);
                    startActivity(intent);
                    Toast toast1 = Toast.makeText(this,
                            getString(R.string.profile_edited),
                            Toast.LENGTH_LONG);
                    toast1.show();
                    this.finish();
                }
            }
            // finish() does not return from this method, so this block runs on every path that
            // passed validation and the duplicate check, including the offline and re-check paths.
            CheckBox checkBoxForDefaultProfile = (CheckBox) findViewById(R.id.checkBoxForDefaultProfile);
            // Default Profile
            SharedPreferences savedData = getSharedPreferences("profile", 0);
            SharedPreferences.Editor prefsEditor = savedData.edit();
            boolean c = checkBoxForDefaultProfile.isChecked();

            // clear() empties the whole "profile" preferences file first, so unchecking the box
            // removes an earlier default. When the box is checked, the current profile's
            // connection fields, including the password, are written as the default.
            prefsEditor.clear();
            if (c) {
                prefsEditor.putString("defaultProfileId", profile.getProfileId());
                prefsEditor.putString("userName", profile.getUsername());
                prefsEditor.putString("password", profile.getPassword());
                prefsEditor.putString("domainName", profile.getDomain());
                prefsEditor.putString("server", profile.getServer());
                prefsEditor.putInt("appPort", profile.getAppPort());
                prefsEditor.putString("serverType", profile.getServerType());
                prefsEditor.putBoolean("IsTseHttps", profile.isTseHttps());
            }
            prefsEditor.apply();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which is why that
        // case is checked first.
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();
    }

    @Override
    public void onClick(View view) {
        // Only the realm button is handled here. It refreshes the snapshot and always fetches,
        // unlike the focus listener, which skips the fetch when realms exist.
        switch (view.getId()) {
            case R.id.main_iv_load_realm:
                prepareFormFields();
                RealmsTask task = new RealmsTask();
                task.execute(new Void[]{null});
                break;
        }
    }


    @Override
    public Dialog onCreateDialog(int id, Bundle savedInstanceState) {
        super.onCreateDialog(id, savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.tsepng);
        builder.setCancelable(true);
        // A dialog whose list is missing falls through to the next one.
        switch (id) {
            case 2:
                builder.setTitle(R.string.select_realm);
                if (realms != null) {
                    // The snapshot is refreshed when the dialog is built, so the OTP request uses
                    // the form as it was then, not as it is when a realm is tapped.
                    prepareFormFields();
                    builder.setItems(realms,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int position) {
                                    // The tapped realm is stored in the profile and its OTP types
                                    // are fetched.
                                    profile.setRealmName(realms[position]);
                                    OtpTypesTask task = new OtpTypesTask();
                                    task.execute(new String[]{realms[position]});

                                }
                            });
                    return builder.create();
                }
            case 3:
                builder.setTitle(R.string.select_an_otp_type);
                if (otpTypes != null) {
                    builder.setItems(otpTypes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int position) {
                                    // Stores the chosen type. For an edited profile with changes,
                                    // it clears dirty and calls saveProfile, whose edit branch
                                    // then closes the screen when online because dirty is now
                                    // false.
                                    profile.setOtpTokenType(otpTypes[position]);
                                    if (dirty && editing) {
                                        dirty = false;
                                        saveProfile();
                                    }
                                }
                            });
                    return builder.create();
                }
            case 4:
                builder.setTitle("Refresh Alert");

                builder.setMessage("Please refresh server before save");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                return builder.create();
            default:
                return builder.create();
        }

    }

    /**
     * Attaches adapters to the three RDP spinners and restores stored choices in edit mode. Color
     * and resolution default to the last entry of their arrays; for example, an array of 5 entries
     * selects index 4. In edit mode a case-insensitive match with the profile value overrides that
     * default, and no match keeps it.
     */
    public final void populateSpinners() {

        Spinner colorSpinner = (Spinner) findViewById(R.id.RDPcolorSpinner);
        ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter
                .createFromResource(this, R.array.color,
                        android.R.layout.simple_spinner_item);
        colorAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(colorAdapter);

        int last = getResources().getStringArray(R.array.color).length;

        colorSpinner.setSelection(last - 1);
        if (mode.equalsIgnoreCase("EDIT")) {
            String[] temp = getResources().getStringArray(
                    R.array.color);
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equalsIgnoreCase(profile.getColor())) {
                    colorSpinner.setSelection(i);
                    break;
                }
            }
        }

        Spinner resolutionSpinner = (Spinner) findViewById(R.id.RDPResolutionSpinner);
        ArrayAdapter<CharSequence> resolutionSpinnerAdapter = ArrayAdapter
                .createFromResource(this, R.array.resolutions,
                        android.R.layout.simple_spinner_item);
        resolutionSpinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resolutionSpinner.setAdapter(resolutionSpinnerAdapter);
        int l = getResources().getStringArray(R.array.resolutions).length;
        resolutionSpinner.setSelection(l - 1);
        if (mode.equalsIgnoreCase("EDIT")) {
            String[] temp = getResources().getStringArray(
                    R.array.resolutions);
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equalsIgnoreCase(profile.getResolution())) {
                    resolutionSpinner.setSelection(i);
                    break;
                }
            }
        }

        // The keyboard spinner shows R.array.keyboard, but the stored value is matched against
        // R.array.kbd_values, so both arrays must share the same order. Without a match, the
        // spinner stays at the adapter's initial selection.
        Spinner kbdSpinner = (Spinner) findViewById(R.id.RDPkeyboardSpinner);
        ArrayAdapter<CharSequence> kbdSpinnerAdapter = ArrayAdapter
                .createFromResource(this, R.array.keyboard,
                        android.R.layout.simple_spinner_item);
        kbdSpinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kbdSpinner.setAdapter(kbdSpinnerAdapter);

        if (mode.equalsIgnoreCase("EDIT")) {
            String[] temp = getResources().getStringArray(
                    R.array.kbd_values);
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equalsIgnoreCase(profile.getKeyboard())) {
                    kbdSpinner.setSelection(i);
                    break;
                }
            }
        }
        // In edit mode the clipboard box is only ever checked here, never cleared, and the stored
        // RDP port is written into its field.
        if (mode.equalsIgnoreCase("EDIT")) {
            CheckBox isRdpClient = (CheckBox) findViewById(R.id.RDPClipboard);
            int t = profile.getClipboard();
            if (t == 1)
                isRdpClient.setChecked(true);
        }

        if (mode.equalsIgnoreCase("EDIT")) {
            profile.getRdpPort();
            rdpPortField.setText(Integer.toString(profile.getRdpPort()));
        }

    }

    @Override
    public boolean onMAMPrepareOptionsMenu(Menu menu) {
        // Relies on the server-type icon being the first item of advanced_login_menu.
        // invalidateOptionsMenu in onServerTypeChosen reruns this method to swap the icon. Types
        // other than TSE, VDI and VPN get the RDP icon.
        MenuItem serverTypeIcon = menu.getItem(0);
        if (serverType.equalsIgnoreCase("TSE"))
            serverTypeIcon.setIcon(R.drawable.ic_fetch_profiles_list);
        else if (serverType.equalsIgnoreCase("VDI"))
            serverTypeIcon.setIcon(R.drawable.fetchprofiles_vdi);
        else if (serverType.equalsIgnoreCase("VPN"))
            serverTypeIcon.setIcon(R.drawable.accops_icon);
        else
            serverTypeIcon.setIcon(R.drawable.rdp);
        return super.onMAMPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.advanced_login_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Tapping either the logo or the change-type item opens the server type picker.
            case R.id.app_logo:
            case R.id.changeServerType:
                showServerTypeDialog();
                return true;

            case R.id.save:
                saveProfile();
                return true;
            case R.id.cancel:
                confirmCancel();
                return true;
            // The up arrow goes through onBackPressed, so it also asks before discarding.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only VPN and TSE are offered. serverNames, serverValues and serverIcons are parallel arrays
     * indexed by the picked position, so any added type needs an entry in all three.
     */
    public final void showServerTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selectServer));
        String[] serverNames = {
                getString(R.string.select_connection_propalmsVPN),
                getString(R.string.select_connection_propalmsTSE)};
        final String[] serverValues = {"VPN", "TSE"};
        Integer[] serverIcons = {R.drawable.vpn, R.drawable.tse};

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(this, serverNames, serverIcons);
        builder.setAdapter(adapter, (dialog, position) -> onServerTypeChosen(serverValues, dialog, position));
        Dialog d = builder.create();
        d.show();
    }

    /**
     * Changes the type on both the field and the profile, refreshes the menu icon and reapplies
     * the form. updateFormForServerType rewrites the port field with the new type's default, and
     * the port watcher from loadProfile then marks the form dirty.
     */
    private void onServerTypeChosen(String[] serverValues, DialogInterface dialog, int position) {
        serverType = serverValues[position];
        profile.setServerType(serverType);
        invalidateOptionsMenu();
        updateFormForServerType();
    }


}
