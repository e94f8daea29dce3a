/*
 * Builds and shows the login-time dialogs: password, username plus password, password change,
 * one-time code, PIN alert and a plain message. A caller picks one by numeric code through
 * showDialogForCode or showDialogWithData. Each show method replaces the shared dialog field. The
 * button listeners it attaches receive this object, so they read context, server and dialog at
 * click time. Confirm buttons start the next step (LoginHandler, OtpRequestTask or
 * ChangePasswordTask) using the stored server. Cancel buttons toggle the keyboard and dismiss. The
 * password dialog reads profile, which must be set before the call and is cleared after it.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.widget.MAMEditText;
import com.microsoft.intune.mam.client.widget.MAMTextView;

import app.launchpad.LaunchService;
import app.profile.ProfileManager;
import app.pin.PinManager;
import app.ui.BaseActivity;

import org.accops.veldalin.R;

import veldalin.model.Profile;

public class LoginDialogs
{
    /**
     * The context is used for every dialog, inflater, toast and system service lookup; server and
     * profile stay null until assigned.
     */
    public LoginDialogs(Context context)
    {
        this.context = context;
    }

    /**
     * The four keyboard helpers are identical: toggleSoftInput with SHOW_FORCED shows the keyboard
     * if hidden and hides it if shown. Each runs 300 ms after its dialog appears.
     */
    private void hideKeyboardAfterPasswordChange() {
        ((InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboardAfterUsername() {
        ((InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboardAfterOtp() {
        ((InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    private void hideKeyboardAfterPassword() {
        ((InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Stores a placeholder Dialog and the server before dispatching, so the confirm listeners can
     * reach server. Codes are 1 password, 2 username and password, 3 PIN alert, 4 password change
     * and 6 one-time code. Any other code, 5 included, shows nothing but still replaces dialog and
     * server. Example: LoginHandler passes 4 after a login fails with error code 101.
     */
    public void showDialogForCode(int i, LaunchService launchService)
    {
        dialog = new Dialog(context);
        server = launchService;
        // Failures while building a dialog are ignored
        try {
            switch (i) {
                case 1:
                    showPasswordDialog();
                    break;
                case 2:
                    showUsernamePasswordDialog();
                    break;
                case 3:
                    showPinAlert();
                    break;
                case 4:
                    showPasswordChangeDialog();
                    break;
                case 6:
                    showOtpDialog();
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same dispatch without touching dialog or server first, so listeners use whichever server was
     * last stored. For code 5, a msg that is not a String throws ClassCastException, which the
     * catch swallows. Codes 4 and 6 do nothing here.
     */
    public void showDialogWithData(int i, Object msg)
    {
        // Failures while building a dialog are ignored
        try {
            switch (i) {
                case 1:
                    showPasswordDialog();
                    break;
                case 2:
                    showUsernamePasswordDialog();
                    break;
                case 3:
                    showPinAlert();
                    break;
                case 5:
                    showMessage((String)msg);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    public final void showMessage(String msg)
    {
        android.app.AlertDialog.Builder messageDialogBuilder = new MAMAlertDialogBuilder(context);
        MAMTextView mamTextView = new MAMTextView(context);
        // Gravity 17 is Gravity.CENTER.
        mamTextView.setGravity(17);
        // Not cancelable, so only Ok closes it; MessageOkListener does nothing itself, and the
        // alert dismisses on the click.
        messageDialogBuilder.setCancelable(false);
        messageDialogBuilder.setTitle("Message");
        mamTextView.setText(msg);
        messageDialogBuilder.setView(mamTextView);
        messageDialogBuilder.setIcon(R.drawable.vpnpng);
        messageDialogBuilder.setPositiveButton("Ok", new MessageOkListener(this));
        dialog = messageDialogBuilder.create();
        dialog.show();
    }

    public final void showOtpDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(R.string.otp);
        // 8 dp in pixels, used both as the outer margin and the inner padding of the input.
        int margin = BaseActivity.dpToPx(8);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the text.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(margin, margin, margin, margin);
        final EditText otpInput = new MAMEditText(context);
        otpInput.setPadding(margin, margin, margin, margin);
        otpInput.setHint(R.string.otp);
        otpInput.setGravity(17);
        otpInput.setBackgroundResource(android.R.drawable.screen_background_light);
        otpInput.setLayoutParams(layoutParams);
        builder.setView(otpInput);
        // The lambda captures otpInput, so submitOtp reads the typed code at click time.
        builder.setPositiveButton(R.string.login, (dialog, which) -> submitOtp(otpInput, dialog, which));
        dialog = builder.create();
        dialog.show();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The delay lets the dialog appear before the keyboard is toggled.
        new Handler().postDelayed(this::hideKeyboardAfterOtp, 300);
    }

    public final void showPasswordDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder passwordDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        passwordDialogBuilder.setTitle(R.string.enter_password);
        // Dereferences profile, so the caller must set it first; otherwise the
        // NullPointerException is swallowed by the dispatcher's catch and no dialog appears. The
        // text is the demo_password string, a space, then username@server.
        passwordDialogBuilder.setMessage((new StringBuilder()).append(context.getString(R.string.demo_password)).append(" ").append(profile.getUsername()).append("@").append(profile.getServer()).toString());
        View passwordDialog = LayoutInflater.from(context).inflate(R.layout.password_dialog, null, false);
        final EditText passwordField = (EditText)passwordDialog.findViewById(R.id.password_field);
        RelativeLayout layout = (RelativeLayout) passwordDialog.findViewById(R.id.usernameLayout);
        // The layout is shared with the username dialog; hiding this block leaves only the
        // password field.
        layout.setVisibility(View.GONE);
        passwordDialogBuilder.setView(passwordDialog);
        passwordDialogBuilder.setPositiveButton(R.string.Continue, new PasswordConfirmListener(this,passwordField));
        passwordDialogBuilder.setNegativeButton(R.string.cancel, new CancelPasswordDialogListener(this));
        dialog = passwordDialogBuilder.create();
        dialog.show();
        new Handler().postDelayed(this::hideKeyboardAfterPassword, 300);
        // Cleared after showing, so each later call needs profile set again.
        profile = null;
    }

    public final void showPasswordChangeDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder passwordDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        passwordDialogBuilder.setMessage(context.getString(R.string.enter_password));
        View passwordDialog = LayoutInflater.from(context).inflate(R.layout.password_change_dialog, null, false);
        // Fields 0, 1 and 2 are passed as old, new and confirm, the order ChangePasswordListener
        // expects.
        EditText oldPasswordField = (EditText)passwordDialog.findViewById(R.id.password_field_0);
        final EditText newPasswordField = (EditText)passwordDialog.findViewById(R.id.password_field_1);
        final EditText confirmPasswordField = (EditText)passwordDialog.findViewById(R.id.password_field_2);
        passwordDialogBuilder.setView(passwordDialog);
        passwordDialogBuilder.setPositiveButton(R.string.Continue, new ChangePasswordListener(this,oldPasswordField,newPasswordField, confirmPasswordField));
        passwordDialogBuilder.setNegativeButton(R.string.cancel, new CancelPasswordChangeListener(this));
        dialog = passwordDialogBuilder.create();
        dialog.show();
        new Handler().postDelayed(this::hideKeyboardAfterPasswordChange, 300);
    }

    /**
     * Method to reset the Application PIN.
     * @param dialog The dialog interface.
     * @param which Which item was clicked.
     */
    private void resetPin(DialogInterface dialog, int which) {
        // Wired to the No button of the PIN alert; a new PinManager is created for each reset.
        new PinManager(context).reset();
    }

    public final void showPinAlert()
    {
        android.app.AlertDialog.Builder pinAlertBuilder = new MAMAlertDialogBuilder(context);
        pinAlertBuilder.setCancelable(false);
        pinAlertBuilder.setTitle(R.string.propalms_dialog_user_alert);
        pinAlertBuilder.setMessage(R.string.pin_activity_pin_alert);
        // Yes has an empty handler: the alert closes on the click and nothing else happens.
        pinAlertBuilder.setPositiveButton(R.string.Yes, (dialog, which) -> {});
        pinAlertBuilder.setNegativeButton(R.string.No, (dialog, which) -> resetPin(dialog, which));
        dialog = pinAlertBuilder.create();
        dialog.show();
    }

    private void submitOtp(EditText otpInput, DialogInterface dialog, int which) {
        String otp = otpInput.getText().toString();
        // An empty entry is stored as is. LoginHandler reads the OTP from its static profile,
        // which startLogin set to the same object as the current profile.
        ProfileManager.getCurrentProfile().setOtp(otp);
        LoginHandler loginHandler = new LoginHandler(context);
        loginHandler.execute(server);
        // This dialog parameter shadows the field and is the OTP dialog itself.
        dialog.dismiss();
    }

    public final void showUsernamePasswordDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder userPassDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        userPassDialogBuilder.setTitle(R.string.enter_password);
        userPassDialogBuilder.setMessage(context.getString(R.string.enter_username_password));
        View userPassDialog = LayoutInflater.from(context).inflate(R.layout.password_dialog, null, false);
        // Same layout as the password dialog, but the username block stays visible.
        EditText passwordField = (EditText)userPassDialog.findViewById(R.id.password_field);
        EditText usernameField = (EditText)userPassDialog.findViewById(R.id.username_field);
        userPassDialogBuilder.setView(userPassDialog);
        userPassDialogBuilder.setPositiveButton(R.string.Continue, new UsernamePasswordListener(this,usernameField,passwordField));
        userPassDialogBuilder.setNegativeButton(R.string.cancel, new CancelUsernameDialogListener(this));
        dialog = userPassDialogBuilder.create();
        dialog.show();
        new Handler().postDelayed(this::hideKeyboardAfterUsername, 300);
        // Not read here, but cleared as in the password dialog.
        profile = null;
    }

    /**
     * Set only by showDialogForCode; the listeners read it to start a login or a password change.
     */
    public LaunchService server;
    public Context context;
    /**
     * Always the most recently created dialog; listeners dismiss whatever this holds when clicked.
     */
    public Dialog dialog;
    /**
     * Read only by showPasswordDialog.
     */
    public Profile profile;



}
