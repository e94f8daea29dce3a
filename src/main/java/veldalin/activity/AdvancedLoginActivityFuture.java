/*
 * Drives a form that creates or edits a login profile, switching between a VPN layout and a TSE
 * layout and saving the result through Analytics.saveProfile. At start the "EDIT" extra decides
 * whether a parcelled profile is loaded or a fresh VPN profile begins, and setupViews then wires
 * listeners and fills or defaults the fields. Each field row opens showEditDialog, whose OK button
 * writes back into that row's TextView; readFormIntoProfile later copies those TextViews into
 * profile. Saving a VPN profile without a realm from the menu first runs RealmFetchTask and, for a
 * chosen realm, OtpFetchTask, which fill realms and otpTypes for the managed dialogs 2 and 3. A
 * stored password leads through promptPinSave to a PIN screen whose result, under request code 44,
 * finishes the save.
 */
package veldalin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.microsoft.intune.mam.client.widget.MAMEditText;

import app.home.IconSpinnerAdapter;
import app.data.Analytics;
import app.ui.AdvancedLoginFutureCancelListener;
import app.ui.AdvancedLoginFutureDialogCancelListener;
import app.ui.BaseActivity;
import app.ui.DrawerActivity;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileManager;
import app.handshake.VpnHandshake;

import org.accops.veldalin.R;

import java.util.HashMap;
import java.util.Random;

import veldalin.model.Profile;

/**
 * Lets the user enter the details of a VPN or TSE login profile, or edit an existing local
 * profile.
 */
public class AdvancedLoginActivityFuture extends DrawerActivity {

    /**
     * Server type of the form, "VPN" or "TSE" from the chooser, or whatever the loaded profile
     * holds; setupViews, readFormIntoProfile, the menu icon and the save item all branch on it
     * case-insensitively.
     */
    public String serverType;
    /**
     * True when the form was opened with an existing profile; it switches setupViews between
     * filling from profile and writing defaults, and steers validateAndSave and
     * Analytics.saveProfile.
     */
    public boolean isEditing;

    public TextView nicknameLabel, nicknameValue, serverLabel, serverValue, portLabel, portValue,
            usernameLabel, usernameValue, passwordLabel, passwordValue, domainLabel, domainValue,
            tseUsernameLabel, tseUsernameValue, tsePasswordLabel, tsePasswordValue,
            rdpPortLabel, rdpPortValue;
    public Spinner keyboardSpinner;
    public CheckBox httpsCheckBox, defaultProfileCheckBox, useWebServerCheckBox,
            windows2000CheckBox;
    public LinearLayout serverLayout, portLayout, usernameLayout, passwordLayout, domainLayout,
            rdpPortLayout, tseCredentialsLayout;
    public RelativeLayout useWebAsRdpLayout, httpsLayout;
    public Switch tseCredentialsSwitch;


    /**
     * The profile being built, replaced on each new intent; the views are copied into it by
     * readFormIntoProfile, while realm name, OTP type and server type are set directly by the
     * dialogs and the password may be blanked during saving.
     */
    public Profile profile;

    public Button saveButton;
    /**
     * Keyboard layout name last delivered by the spinner's listener; readFormIntoProfile stores it
     * on the profile.
     */
    public String keyboardLayout;
    public Toolbar toolbar;
    public LinearLayout tseUsernameLayout, tsePasswordLayout, nicknameLayout;
    /**
     * When set, OtpFetchTask's completion updates the profile through profileStore and leaves for
     * the profile list instead of staying on this screen.
     */
    public boolean pendingSave = false;
    /**
     * Choices filled by RealmFetchTask and OtpFetchTask and read by onCreateDialog for dialogs 2
     * and 3; both stay null until a fetch returns them.
     */
    public String[] realms, otpTypes;
    /**
     * Shared by both fetch tasks, each dismissing any earlier instance before showing its own, so
     * these tasks keep at most one progress dialog on screen.
     */
    public ProgressDialog progressDialog;
    public ProfileManager profileStore = new ProfileManager(this);
    /**
     * Connection values copied from the form by captureConnectionStrings, so sendLoadRealm
     * receives plain strings; port stays text and is joined as host:port.
     */
    public String host = null, port = null, username = null, password = null;

    /**
     * Opens the edit dialog for the username field.
     *
     * @param view Linear layout
     */
    private void openAbout(View view) {
        showEditDialog(usernameValue, usernameLabel, 1);
    }

    /**
     * Opens the edit dialog for the password field.
     *
     * @param view Linear layout
     */
    private void openRateUs(View view) {
        showEditDialog(passwordValue, passwordLabel, 3);
    }

    /**
     * Opens the edit dialog for the password field when its value is clicked.
     *
     * @param view Password value
     */
    private void openGestureHelp(View view) {
        showEditDialog(passwordValue, passwordLabel, 3);
    }

    /**
     * This method initialise the onclick listeners for all the fields on the profile screen and
     * to handle what happens on the click from the field.
     */
    private void setUpClickListeners() {
        // Each row opens its own edit dialog; setupViews calls this on every server type change
        // and new intent, and setOnClickListener replaces the earlier listener rather than adding
        // another.
        nicknameLayout.setOnClickListener(view -> openCreateProfile(view));
        serverLayout.setOnClickListener(view -> openDisplaySettings(view));
        portLayout.setOnClickListener(view -> openPinSettings(view));
        usernameLayout.setOnClickListener(view -> openAbout(view));
        passwordLayout.setOnClickListener(view -> openRateUs(view));
        passwordValue.setOnClickListener(view -> openGestureHelp(view));
        domainLayout.setOnClickListener(view -> editDomain(view));
        tseUsernameLayout.setOnClickListener(view -> editTseUsername(view));
        tsePasswordLayout.setOnClickListener(view -> editTsePassword(view));
        rdpPortLayout.setOnClickListener(view -> editRdpPort(view));

        // For an edited profile, selects the spinner entry matching the stored keyboard name,
        // ignoring case; the loop keeps the last match and falls back to index 0 when none
        // matches. For example, if only the second entry of the array equals the stored name
        // ignoring case, index becomes 1.
        if (isEditing) {
            String keyboardLayout = profile.getKeyboard();
            String[] keyboard = getResources().getStringArray(R.array.keyboard);
            int index = 0;
            for (int i = 0; i < keyboard.length; i++) {
                if (keyboardLayout.equalsIgnoreCase(keyboard[i]))
                    index = i;
            }
            keyboardSpinner.setSelection(index);
        }

    }

    private void editRdpPort(View view) {
        // Input type 2 opens a number keyboard, matching the Integer.parseInt that
        // readFormIntoProfile applies to this field.
        showEditDialog(rdpPortValue, rdpPortLabel, 2);
    }

    private void editDomain(View view) {
        showEditDialog(domainValue, domainLabel, 1);
    }

    private void editTseUsername(View view) {
        showEditDialog(tseUsernameValue, tseUsernameLabel, 1);
    }

    private void editTsePassword(View view) {
        // Input type 3 masks the TSE password as it is typed.
        showEditDialog(tsePasswordValue, tsePasswordLabel, 3);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks through confirmCancel, and only a Yes returns to the
        // profile list.
        confirmCancel();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // The builder result is returned instead of the superclass dialog; ids 2 and 3 are shown
        // by the fetch tasks, and an id outside 2, 3 and 4 yields an alert with only the icon.
        super.onCreateDialog(id, args);
        final AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedLoginActivityFuture.this);
        builder.setIcon(R.drawable.tsepng);
        builder.setCancelable(true);
        switch (id) {
            case 2:
                builder.setTitle(R.string.select_realm);
                if (realms != null) {
                    captureConnectionStrings();
                    builder.setItems(realms, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The chosen realm is stored on the profile before the OTP fetch, so a
                            // later menu save sees a non-empty realm and goes straight to
                            // validateAndSave.
                            profile.setRealmName(realms[item]);
                            new OtpFetchTask().execute(realms[item]);
                        }
                    });

                    return builder.create();
                }
            case 3:
                builder.setTitle(R.string.select_an_otp_type);
                if (otpTypes != null) {
                    builder.setItems(otpTypes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // readFormIntoProfile never overwrites the OTP type, so this choice
                            // survives into the saved profile.
                            profile.setOtpTokenType(otpTypes[item]);
                        }
                    });

                    return builder.create();
                }
            case 4:
                // Dialog 4 only informs; its OK button does nothing beyond closing the dialog.
                builder.setTitle("Refresh Alert");
                builder.setMessage("Please refresh server before save");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    }
                });
        }

        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.advanced_login_menu, menu);
        return true;
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 44 is the PIN screen started by startPinSetup. Any result other than 22 or 21
        // blanks the password before saving, so for example RESULT_CANCELED (0) stores the profile
        // without it.
        if (requestCode == 44) {
            if (resultCode != 22 && resultCode != 21) {
                profile.setPassword("");
            }
            // The save and the return to the list happen whatever the result code, after the
            // password has been kept or blanked.
            Analytics.saveProfile(profile, isEditing, this);
            returnToProfileList();
            Toast.makeText(this, getString(R.string.profile_saved), Toast.LENGTH_LONG).show();
        }

        super.onMAMActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_login);
        // Views must be bound before the toolbar is installed and before setupViews touches them.
        bindViews7();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        supportInvalidateOptionsMenu();
        // An "EDIT" extra of true loads the parcelled profile and takes its server type; otherwise
        // a new profile starts as VPN and isEditing keeps its false default.
        if (getIntent().getBooleanExtra("EDIT", false)) {
            profile = (Profile) getIntent().getParcelableExtra("profile_data");
            isEditing = true;
            serverType = profile.getServerType();
        } else {
            profile = new Profile();
            profile.setServerType("VPN");
            serverType = "VPN";
        }

        // setupViews needs profile and serverType set first, since it branches on both.
        setupViews();

    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }

    @Override
    public void onMAMNewIntent(Intent intent) {
        // Same choice as at creation but on a reused instance, so isEditing is reset explicitly to
        // false for a new profile before setupViews re-applies layout and defaults.
        if (intent.getBooleanExtra("EDIT", false)) {
            profile = (Profile) intent.getParcelableExtra("profile_data");
            isEditing = true;
            serverType = profile.getServerType();
        } else {
            profile = new Profile();
            profile.setServerType("VPN");
            serverType = "VPN";
            isEditing = false;
        }

        setupViews();
        super.onMAMNewIntent(intent);
    }

    @Override
    public boolean onMAMPrepareOptionsMenu(Menu menu) {
        // The first menu item shows the server type: TSE, VDI and VPN each have an icon and any
        // other value gets the rdp icon. onServerTypeChosen invalidates the menu so this runs
        // again after a change.
        MenuItem serverTypeItem = menu.getItem(0);
        serverTypeItem.setIcon((serverType.equalsIgnoreCase("TSE")) ? R.drawable.ic_fetch_profiles_list :
                (serverType.equalsIgnoreCase("VDI")) ? R.drawable.fetchprofiles_vdi :
                        (serverType.equalsIgnoreCase("VPN")) ? R.drawable.accops_icon :
                                R.drawable.rdp);
        return super.onMAMPrepareOptionsMenu(menu);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens the navigation drawer rather than going up.
                drawerLayout.openDrawer(3);
                return true;
            // Both the server-type item and the logo open the same chooser.
            case R.id.changeServerType:
            case R.id.app_logo:
                showServerTypeDialog();
                return true;
            case R.id.save:
                // Only a VPN profile whose realm name is null or empty triggers RealmFetchTask;
                // TSE profiles and VPN profiles that already have a realm go straight to
                // validation. The save button bound in bindViews7 skips this check and calls
                // validateAndSave directly.
                if (!serverType.equalsIgnoreCase("VPN") || (profile.getRealmName() != null && !profile.getRealmName().equalsIgnoreCase("")))
                    validateAndSave();
                else
                    new RealmFetchTask().execute();//take user username/password and fire loadrealm
                return true;
            case R.id.cancel:
                confirmCancel();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void setupViews() {
        // VPN forms show the TSE credentials block and hide the HTTPS and web-server-as-RDP rows;
        // TSE forms do the reverse. Any other server type leaves visibility as it was.
        if (serverType.equalsIgnoreCase("VPN")) {
            tseCredentialsLayout.setVisibility(View.VISIBLE);
            httpsLayout.setVisibility(View.GONE);
            useWebAsRdpLayout.setVisibility(View.GONE);

            // The switch and both credential rows follow the profile's flag, where 1 means on and
            // any other value means off.
            if (profile.getIsTseCredentialsOn() == 1) {
                tseCredentialsSwitch.setChecked(true);
                tseUsernameLayout.setEnabled(true);
                tsePasswordLayout.setEnabled(true);
            } else {
                tseCredentialsSwitch.setChecked(false);
                tseUsernameLayout.setEnabled(false);
                tsePasswordLayout.setEnabled(false);
            }

            // Toggling afterwards enables or disables the two credential rows to match the switch.
            tseCredentialsSwitch.setOnCheckedChangeListener((compoundButton, b) ->
                    onTseCredentialsToggled(compoundButton, b));
        } else if (serverType.equalsIgnoreCase("TSE")) {
            tseCredentialsLayout.setVisibility(View.GONE);
            httpsLayout.setVisibility(View.VISIBLE);
            useWebAsRdpLayout.setVisibility(View.VISIBLE);
        }

        setUpKeyboardSpinner();
        setUpClickListeners();

        // An edited profile fills the fields from profile; a new one gets a default port of 443
        // for VPN and 80 otherwise, RDP port 3389 and the credentials switch off, while the other
        // fields keep their current text.
        if (isEditing) {
            populateForm();
        } else {
            portValue.setVisibility(View.VISIBLE);
            portValue.setText(serverType.equalsIgnoreCase("vpn") ? "443" : "80");

            tseCredentialsSwitch.setChecked(false);

            rdpPortValue.setVisibility(View.VISIBLE);
            rdpPortValue.setText("3389");
        }
    }

    /**
     * This method will be called to open the edit dialog box when the user selects any one of the
     * fields from the fields to edit.
     *
     * @param field     field whose value is edited
     * @param label     label of that field, shown as the dialog message
     * @param inputType 1 for text, 2 for numbers, 3 for passwords
     */
    public final void showEditDialog(TextView field, TextView label, int inputType) {
        // The label text becomes the dialog's message so the user sees which field is being
        // edited.
        final AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedLoginActivityFuture.this);
        builder.setMessage(label.getText().toString());
        // The 8 dp converted by BaseActivity.dpToPx serves as both the margin and the inner
        // padding of the input.
        final int padding = BaseActivity.dpToPx(8);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        // The input is wrapped in a fresh LinearLayout so that its LinearLayout.LayoutParams
        // margins take effect inside the dialog.
        final EditText newInput = new MAMEditText(AdvancedLoginActivityFuture.this);
        newInput.setPadding(padding, padding, padding, padding);
        newInput.setLayoutParams(layoutParams);

        switch (inputType) {
            case 3:
                newInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            case 2:
                newInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                newInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // Starts from the field's current text with the cursor at its end, so typing adds to the
        // existing value.
        newInput.setText(field.getText().toString());
        newInput.setSelection(newInput.getText().length());
        newInput.setId(new Random().nextInt());
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.addView(newInput);
        builder.setView(linearLayout);

        // OK copies the text back through applyEditedText; Cancel only closes and hides the
        // keyboard, leaving the field unchanged.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) ->
                applyEditedText(newInput, field, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) ->
                dismissEditDialog(newInput, dialogInterface, i));

        Dialog d = builder.create();
        // Asking for a visible soft input opens the keyboard together with the dialog;
        // requestFocus after show puts the caret in the input.
        d.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        d.show();
        newInput.requestFocus();
    }

    /**
     * This method is called when the user presses the cancel button from the menu
     * on the login profile screen.
     * This will confirm if the user really wanted to go back to the previous screen
     */
    public final void confirmCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedLoginActivityFuture.this);
        builder.setMessage(R.string.cancel_confirm);

        // Yes discards the form's changes and returns to the profile list; No just closes the
        // prompt.
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) ->
                onCancelConfirmed(dialogInterface, i));
        builder.setNegativeButton(R.string.no, (dialogInterface, i) ->
                dialogInterface.dismiss());

        builder.create().show();
    }

    /**
     * Asks the user whether to protect the saved profile with a PIN; otherwise the profile is
     * saved without its password.
     */
    public final void promptPinSave() {
        // An empty stored PIN means none is set yet, which startPinSetup turns into a request to
        // enable one rather than check one. The value is read when the prompt is built, not when
        // the button is pressed.
        SharedPreferences preferences = getSharedPreferences("PIN", Context.MODE_PRIVATE);
        String pinValue = preferences.getString("PIN", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_pin_save);

        // Saving continues in onMAMActivityResult once the PIN screen returns; Cancel saves at
        // once with the password blanked.
        builder.setPositiveButton(R.string.saveMain, (dialogInterface, i) ->
                startPinSetup(pinValue, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) ->
                saveWithoutPin(dialogInterface, i));

        builder.create().show();
    }

    /**
     * This method returns to the profile list screen and closes this one.
     */
    public final void returnToProfileList() {
        // finish afterwards removes this form, so Back from the profile list does not come back to
        // it.
        Intent resultIntent = new Intent(AdvancedLoginActivityFuture.this, FetchProfilesActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        finish();
    }

    public final void showServerTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selectServer));

        // The three arrays are parallel: position which in the chooser picks the label, the icon
        // and the value "VPN" or "TSE" that onServerTypeChosen stores.
        String optionsText[] = new String[]{
                getString(R.string.select_connection_propalmsVPN),
                getString(R.string.select_connection_propalmsTSE)
        };
        final String options[] = new String[]{
                "VPN",
                "TSE"
        };

        Integer optionsIcons[] = new Integer[]{
                R.drawable.vpn,
                R.drawable.tse
        };

        IconSpinnerAdapter spinnerAdapter = new IconSpinnerAdapter(this, optionsText, optionsIcons);
        builder.setAdapter(spinnerAdapter, (dialogInterface, which) ->
                onServerTypeChosen(options, dialogInterface, which));
        builder.create().show();
    }

    /**
     * Called to initialise all the field for the LoginProfileScreen
     */
    public void bindViews7() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        nicknameLayout = (LinearLayout) findViewById(R.id.nickname);
        serverLayout = (LinearLayout) findViewById(R.id.server);
        portLayout = (LinearLayout) findViewById(R.id.port);
        usernameLayout = (LinearLayout) findViewById(R.id.username);
        passwordLayout = (LinearLayout) findViewById(R.id.password);
        domainLayout = (LinearLayout) findViewById(R.id.domain);
        tseCredentialsLayout = (LinearLayout) findViewById(R.id.tseCredsLayout);
        tseUsernameLayout = (LinearLayout) findViewById(R.id.tseusername);
        tsePasswordLayout = (LinearLayout) findViewById(R.id.tsepassword);
        LinearLayout rdpSettingsLayout = (LinearLayout) findViewById(R.id.rdpSettingsLayout);
        LinearLayout keyboardRowLayout = (LinearLayout) findViewById(R.id.keyboard);
        rdpPortLayout = (LinearLayout) findViewById(R.id.rdpPort);
        httpsLayout = findViewById(R.id.main_ll_isHttps);

        nicknameValue = (TextView) findViewById(R.id.nicknametext);
        nicknameLabel = (TextView) findViewById(R.id.nicknamestring);
        serverValue = (TextView) findViewById(R.id.servertext);
        serverLabel = (TextView) findViewById(R.id.serverstring);
        portValue = (TextView) findViewById(R.id.porttext);
        portLabel = (TextView) findViewById(R.id.portstring);
        usernameValue = (TextView) findViewById(R.id.usernametext);
        usernameLabel = (TextView) findViewById(R.id.usernamestring);
        passwordValue = (TextView) findViewById(R.id.passwordtext);
        passwordLabel = (TextView) findViewById(R.id.passwordstring);
        domainValue = (TextView) findViewById(R.id.domaintext);
        domainLabel = (TextView) findViewById(R.id.domainstring);
        tseUsernameValue = (TextView) findViewById(R.id.tseusernametext);
        tseUsernameLabel = (TextView) findViewById(R.id.tseusernamestring);
        tsePasswordValue = (TextView) findViewById(R.id.tsepasswordtext);
        tsePasswordLabel = (TextView) findViewById(R.id.tsepasswordstring);

        keyboardSpinner = (Spinner) findViewById(R.id.keyboardSpinner);
        TextView keyboardLabel = (TextView) findViewById(R.id.keyboardstring);

        rdpPortValue = (TextView) findViewById(R.id.rdpporttext);
        rdpPortLabel = (TextView) findViewById(R.id.rdpportstring);

        httpsCheckBox = (CheckBox) findViewById(R.id.main_cb_isForHttps);
        defaultProfileCheckBox = (CheckBox) findViewById(R.id.checkBoxForDefaultProfile);
        useWebAsRdpLayout = (RelativeLayout) findViewById(R.id.useWebAsRdpLayout);
        useWebServerCheckBox = (CheckBox) findViewById(R.id.main_use_web_server_as_rdp_server_check_box);
        windows2000CheckBox = (CheckBox) findViewById(R.id.is_windows_2000_or_2003_check_box);
        CheckBox rdpClipboardCheckBox = (CheckBox) findViewById(R.id.RDPClipboard);

        tseCredentialsSwitch = findViewById(R.id.main_tb_tseCredentials);

        saveButton = (Button) findViewById(R.id.saveButton);
        LinearLayout rootView = (LinearLayout) findViewById(R.id.rootView);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
            }
        });

    }

    /**
     * This method is called from the menu option in the login profile screen.
     * This will validate if the data entered by the user for the profile is valid or not.
     * If the validation fails the user will be shown a prompt for required information,
     * else the profile is saved, asking for a PIN first where a password is stored.
     */
    public final void validateAndSave() {
        // The form is copied into profile first, so the checks below read the profile rather than
        // the views.
        readFormIntoProfile();

        // An empty nickname stops the save with a message; the profile still holds the values just
        // read from the form.
        if (profile.getNickName().equalsIgnoreCase("")) {
            Toast.makeText(this, R.string.no_nickname_error, Toast.LENGTH_LONG).show();
            return;
        }
        // With TSE credentials on, both the TSE username and password must be non-empty; with the
        // switch off they are not checked.
        if (profile.getIsTseCredentialsOn() == 1 &&
                (profile.getTsePassword().length() <= 0 || profile.getTseUserName().length() <= 0)) {
            Toast.makeText(this, R.string.enterTseCredentials, Toast.LENGTH_LONG).show();
            return;
        }

        // An edit with no password saves at once, and one with a password goes to promptPinSave. A
        // new profile goes to promptPinSave whenever Analytics.isProfilePresent reports no match,
        // even without a password, and is refused with a message otherwise.
        if (isEditing) {
            if (profile.getPassword() == null || profile.getPassword().equalsIgnoreCase("")) {
                Analytics.saveProfile(profile, isEditing, this);
                returnToProfileList();
                Toast.makeText(this, getString(R.string.profile_saved), Toast.LENGTH_LONG).show();
            } else {
                promptPinSave();
            }
        } else {
            if (!Analytics.isProfilePresent(profile)) {
                promptPinSave();
            } else {
                Toast.makeText(this, getString(R.string.profile_already_present_error_msg), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This method is called when the user clicks on the nickname field on the login profile screen.
     *
     * @param view Row in the linear layout
     */
    private void openCreateProfile(View view) {
        showEditDialog(nicknameValue, nicknameLabel, 1);
    }

    /**
     * This is called from the login profile screen when the user clicks on the server option.
     *
     * @param view Row in the linear layout
     */
    private void openDisplaySettings(View view) {
        showEditDialog(serverValue, serverLabel, 1);
    }

    /**
     * This is called from the login profile screen when the user clicks on the port option.
     *
     * @param view Row in the linear layout
     */
    private void openPinSettings(View view) {
        // Input type 2 opens a number keyboard, matching the Integer.parseInt applied to the port
        // when the form is read.
        showEditDialog(portValue, portLabel, 2);
    }

    private void onServerTypeChosen(String[] options, DialogInterface dialog, int which) {
        // which indexes the parallel options array, 0 for VPN and 1 for TSE. The type is set on
        // both field and profile before setupViews lays out the form again, and
        // invalidateOptionsMenu refreshes the server-type icon.
        serverType = options[which];
        this.profile.setServerType(serverType);
        invalidateOptionsMenu();
        setupViews();
    }

    private void onCancelConfirmed(DialogInterface dialogInterface, int i) {
        // Nothing from the form is saved on this path.
        returnToProfileList();
    }

    private void saveWithoutPin(DialogInterface dialogInterface, int i) {
        // Blanking the password before Analytics.saveProfile means the stored profile carries no
        // password when the user declines a PIN.
        dialogInterface.dismiss();
        profile.setPassword("");
        Analytics.saveProfile(profile, isEditing, this);
        returnToProfileList();
        Toast.makeText(this, getString(R.string.profile_saved), Toast.LENGTH_LONG).show();
    }

    private void startPinSetup(String pinValue, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(AdvancedLoginActivityFuture.this, NewPinActivity.class);
        // With no stored PIN the PIN screen is asked to ENABLE_PIN, otherwise to CHECK_PIN;
        // request code 44 routes its result to onMAMActivityResult.
        intent.putExtra("OPERATION_ON_PIN", (pinValue.equalsIgnoreCase("")) ? "ENABLE_PIN" : "CHECK_PIN");
        startActivityForResult(intent, 44);
    }

    private void dismissEditDialog(EditText newInput, DialogInterface dialog, int which) {
        dialog.dismiss();
        //Hide the key board
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard that showEditDialog opened, using the input's window token.
        imm.hideSoftInputFromWindow(newInput.getWindowToken(), 0);
    }

    /**
     * This will save all the current values highlighted on the login profile screen
     */
    public final void readFormIntoProfile() {

        // The fields are copied with three type-dependent rules: HTTPS is forced false unless the
        // type is TSE, the TSE username and password are copied only while the switch is on, and
        // the web-server-as-RDP flag is written only for TSE, otherwise the profile keeps its
        // earlier value.
        profile.setNickName(nicknameValue.getText().toString());
        profile.setServer(serverValue.getText().toString());
        profile.setTseHttps(serverType.equalsIgnoreCase("TSE") ? httpsCheckBox.isChecked() : false);
        // The port text is never empty here, because setupViews always loads or defaults it and
        // applyEditedText ignores empty input.
        profile.setAppPort(Integer.parseInt(portValue.getText().toString()));
        profile.setUsername(usernameValue.getText().toString());
        profile.setPassword(passwordValue.getText().toString());
        profile.setDomain(domainValue.getText().toString());
        profile.setIsTseCredentialsOn((tseCredentialsSwitch.isChecked()) ? 1 : 0);
        // With the switch off, TSE credentials already on the profile are left as they were.
        if (tseCredentialsSwitch.isChecked()) {
            profile.setTseUserName(tseUsernameValue.getText().toString());
            profile.setTsePassword(tsePasswordValue.getText().toString());
        }

        // Parsed like the app port; new profiles start this field at 3389.
        profile.setRdpPort(Integer.parseInt(rdpPortValue.getText().toString()));
        profile.setIswindows2000Or2003(windows2000CheckBox.isChecked());
        // keyboardLayout comes from the spinner's listener rather than being read from
        // keyboardSpinner here.
        profile.setKeyboard(keyboardLayout);

        if (serverType.equalsIgnoreCase("TSE"))
            profile.setIsUseWebServerAsRdpServer((useWebServerCheckBox.isChecked()) ? 1 : 0);

    }

    /**
     * This method is called while the activity is being draw on the screen.
     * It will trigger the username, password, domain and server fields to shown with pre-populated
     * data (if any)
     */
    public final void populateForm() {
        nicknameValue.setText(profile.getNickName());
        nicknameValue.setVisibility(View.VISIBLE);

        serverValue.setText(profile.getServer());
        serverValue.setVisibility(View.VISIBLE);

        // Integer ports become text through + "", so an app port of 443 shows as "443".
        portValue.setText(profile.getAppPort() + "");
        portValue.setVisibility(View.VISIBLE);

        usernameValue.setText(profile.getUsername());
        passwordValue.setText(profile.getPassword());
        usernameValue.setVisibility(View.VISIBLE);
        passwordValue.setVisibility(View.VISIBLE);

        httpsCheckBox.setChecked(profile.isTseHttps());

        domainValue.setText(profile.getDomain());
        domainValue.setVisibility(View.VISIBLE);

        // The default-profile box is checked when the DEFAULT_PROFILE entry of the DISPLAY
        // preferences equals this nickname ignoring case; for example a stored "Office" matches
        // the nickname "office".
        SharedPreferences sp = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
        String defaultProfileName = sp.getString("DEFAULT_PROFILE", "");
        defaultProfileCheckBox.setChecked(defaultProfileName.equalsIgnoreCase(profile.getNickName()));

        // Unlike setupViews, this also fills and shows the TSE value texts when credentials are on
        // and hides them when off.
        if (profile.getIsTseCredentialsOn() == 1) {
            tseCredentialsSwitch.setChecked(true);
            tseUsernameLayout.setEnabled(true);
            tsePasswordLayout.setEnabled(true);

            tseUsernameValue.setText(profile.getTseUserName());
            tsePasswordValue.setText(profile.getTsePassword());

            tseUsernameValue.setVisibility(View.VISIBLE);
            tsePasswordValue.setVisibility(View.VISIBLE);
        } else {
            tseCredentialsSwitch.setChecked(false);
            tseUsernameLayout.setEnabled(false);
            tsePasswordLayout.setEnabled(false);

            tseUsernameValue.setVisibility(View.GONE);
            tsePasswordValue.setVisibility(View.GONE);
        }

        // Replaces the listener set by setupViews with one that has the same effect, so a later
        // toggle still enables or disables both credential rows.
        tseCredentialsSwitch.setOnCheckedChangeListener((compoundButton, b) ->
                setTseFieldsEnabled(compoundButton, b));

        rdpPortValue.setText(profile.getRdpPort() + "");
        rdpPortValue.setVisibility(View.VISIBLE);

        windows2000CheckBox.setChecked(profile.iswindows2000Or2003());

        // Only 1 counts as checked; any other stored value leaves the box unchecked.
        useWebServerCheckBox.setChecked((profile.getIsUseWebServerAsRdpServer() == 1) ? true : false);
    }

    public final void setUpKeyboardSpinner() {
        // The adapter lists R.array.keyboard, and the listener indexes that same array by
        // position, so any name it stores in keyboardLayout is one of its entries.
        keyboardSpinner.setVisibility(View.VISIBLE);
        final String[] keyboard = getResources().getStringArray(R.array.keyboard);

        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, keyboard);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        keyboardSpinner.setAdapter(dataAdapter);
        keyboardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                keyboardLayout = keyboard[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                keyboardLayout = keyboard[0];
            }
        });
        // Starts on the first layout, which setUpClickListeners then replaces with an edited
        // profile's own, so keyboardLayout is set as soon as the selection is delivered.
        keyboardSpinner.setSelection(0);
    }

    private void applyEditedText(EditText newInput, TextView field, DialogInterface dialogInterface, int i) {
        // Empty input keeps the field's previous text, so a field that holds text cannot be
        // blanked here; non-empty text is written and the field made visible.
        if (newInput.getText().toString().length() > 0) {
            field.setText(newInput.getText().toString());
            field.setVisibility(View.VISIBLE);
        }
        dialogInterface.dismiss();
        //Hide the key board
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newInput.getWindowToken(), 0);
    }

    private void onTseCredentialsToggled(CompoundButton compoundButton, boolean isChecked) {
        // Same effect as setTseFieldsEnabled; setupViews registers this one and populateForm later
        // swaps in the other.
        tseUsernameLayout.setEnabled(((isChecked) ? true : false));
        tsePasswordLayout.setEnabled((isChecked) ? true : false);
    }

    private void setTseFieldsEnabled(CompoundButton compoundButton, boolean isChecked) {
        tseUsernameLayout.setEnabled(isChecked);
        tsePasswordLayout.setEnabled(isChecked);
    }

    public final void captureConnectionStrings() {
        // Server and port are trimmed but the TSE username and password are taken as typed; these
        // TSE credentials, not the main username and password, are what sendLoadRealm receives.
        host = serverValue.getText().toString().trim();
        port = portValue.getText().toString().trim();
        username = tseUsernameValue.getText().toString();
        password = tsePasswordValue.getText().toString();
    }

    /**
     * Asks the server, through VpnHandshake.sendLoadRealm with a realm name, which OTP token types
     * that realm offers, then lists them in dialog 3.
     */
    public class OtpFetchTask extends AsyncTask<String, Void, Void> {
        public final AdvancedLoginActivityFuture outer = AdvancedLoginActivityFuture.this;

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background work ends.
         */
        public HashMap<String, Object> response;

        @Override
        public Void doInBackground(String... realmName) {
            // Publishing at the start makes onProgressUpdate show the progress dialog on the main
            // thread while the handshake runs.
            publishProgress();

            VpnHandshake vh = new VpnHandshake();
            // Host, port and credentials must already be captured, so both execute sites call
            // captureConnectionStrings first.
            response = vh.sendLoadRealm(host + ":" + port, username, password, realmName[0]);

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = ProgressDialog.show(AdvancedLoginActivityFuture.this, "", getString(R.string.please_wait_communication_with_server));
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new AdvancedLoginFutureDialogCancelListener(this));
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null)
                progressDialog.dismiss();

            // A null or empty response, or one without "otp_enabled", shows the no-OTP-data
            // message; a false flag shows the OTP-not-enabled message instead.
            if (response != null && response.size() > 0 && response.containsKey("otp_enabled")) {
                if ((boolean) response.get("otp_enabled")) {
                    // imax counts the token types whose key is present and true, sizing otpTypes
                    // exactly; the fill below follows a different order than the count, but each
                    // true flag still fills one slot. For example, with SMS and Mobile true and
                    // the rest absent, imax is 2 and otpTypes becomes "SMS token", "Mobile token".
                    int imax = 0;
                    boolean hasSMs, hasMail, hasVoice, hasHw, hasSw, hasMobile, hasWebToken,
                            hasPki;
                    hasSMs = response.containsKey("SMS token") && (boolean) response.get("SMS token");
                    hasMail = response.containsKey("Email token") && (boolean) response.get("Email token");
                    hasVoice = response.containsKey("Voice token") && (boolean) response.get("Voice token");
                    hasHw = response.containsKey("Hardware token") && (boolean) response.get("Hardware token");
                    hasSw = response.containsKey("Software token") && (boolean) response.get("Software token");
                    hasMobile = response.containsKey("Mobile token") && (boolean) response.get("Mobile token");
                    hasWebToken = response.containsKey("Web token") && (boolean) response.get("Web token");
                    hasPki = response.containsKey("Pki token") && (boolean) response.get("Pki token");
                    imax += (hasSMs) ? 1 : 0;
                    imax += (hasMail) ? 1 : 0;
                    imax += (hasVoice) ? 1 : 0;
                    imax += (hasHw) ? 1 : 0;
                    imax += (hasSw) ? 1 : 0;
                    imax += (hasMobile) ? 1 : 0;
                    imax += (hasWebToken) ? 1 : 0;
                    imax += (hasPki) ? 1 : 0;
                    int i = 0;

                    otpTypes = new String[imax];
                    if (hasSMs)
                        otpTypes[i++] = "SMS token";
                    if (hasMail)
                        otpTypes[i++] = "Email token";
                    if (hasWebToken)
                        otpTypes[i++] = "Web token";
                    if (hasVoice)
                        otpTypes[i++] = "Voice token";
                    if (hasHw)
                        otpTypes[i++] = "Hardware token";
                    if (hasSw)
                        otpTypes[i++] = "Software token";
                    if (hasPki)
                        otpTypes[i++] = "Pki token";
                    if (hasMobile)
                        otpTypes[i++] = "Mobile token";

                    // removeDialog drops the cached dialog 3 so showDialog builds it again from
                    // the new otpTypes instead of reusing an earlier list.
                    removeDialog(3);
                    showDialog(3);
                } else {
                    Toast.makeText(AdvancedLoginActivityFuture.this, getString(R.string.otp_not_enabled), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(AdvancedLoginActivityFuture.this, getString(R.string.no_otp_data), Toast.LENGTH_LONG).show();
            }

            // The flag is cleared before saving so this save runs once; this path stores through
            // profileStore.updateProfile and starts FetchProfilesActivity without the flags that
            // returnToProfileList sets.
            if (pendingSave) {
                pendingSave = false;
                profileStore.updateProfile(profile);
                Intent i = new Intent(AdvancedLoginActivityFuture.this, FetchProfilesActivity.class);
                startActivity(i);
                Toast.makeText(AdvancedLoginActivityFuture.this, getString(R.string.profile_edited), Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }

    /**
     * Asks the server for its realm list by calling sendLoadRealm with no realm name, then picks
     * the realm itself when there is one, or lets the user choose when there are several.
     */
    public class RealmFetchTask extends AsyncTask<Void, Void, Void> {
        public final AdvancedLoginActivityFuture outer = AdvancedLoginActivityFuture.this;

        public HashMap<String, Object> response;

        @Override
        public Void doInBackground(Void... params) {
            publishProgress();

            // Connection values are read after publishProgress and joined as host:port for
            // sendLoadRealm.
            captureConnectionStrings();
            VpnHandshake vh = new VpnHandshake();
            String connString = host + ":" + port;
            response = vh.sendLoadRealm(connString, username, password, null);

            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = ProgressDialog.show(AdvancedLoginActivityFuture.this, "", getString(R.string.please_wait_communication_with_server));
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new AdvancedLoginFutureCancelListener(this));
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null)
                progressDialog.dismiss();

            // A null response or a missing "realms_list" key does nothing; an empty list is stored
            // but starts neither a fetch nor a dialog.
            if (response != null && response.containsKey("realms_list")) {
                realms = (String[]) response.get("realms_list");
                // With exactly one realm it is stored and its OTP types are fetched at once; with
                // two or more, dialog 2 is removed and rebuilt so it lists the fresh realms.
                if (realms != null && realms.length == 1) {
                    profile.setRealmName(realms[0]);
                    captureConnectionStrings();
                    new OtpFetchTask().execute(realms[0]);//take user username/password and fire loadrealm
                } else if (realms != null && realms.length > 1) {
                    removeDialog(2);
                    showDialog(2);
                }
            }

        }
    }
}
