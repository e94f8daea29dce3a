/*
 * Handles Continue on the plain password dialog. It stores the typed password on the current
 * profile, then starts a LoginHandler or an OtpRequestTask with the shared holder's server. After
 * that it dismisses the holder's dialog and toggles the soft keyboard.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.profile.ProfileManager;

public class PasswordConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    public PasswordConfirmListener(LoginDialogs dialogHolder, EditText passwordField)
    {
        this.dialogHolder = dialogHolder;
        this.passwordField = passwordField;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Any text, even empty, is stored without checks.
        String password = passwordField.getText().toString();
        ProfileManager.getCurrentProfile().setPassword(password);
        // No OTP token type means a direct login; otherwise an OTP request comes first.
        if(ProfileManager.getCurrentProfile().getOtpTokenType() == null){
            LoginHandler loginHandler1 = new LoginHandler(dialogHolder.context);
            loginHandler1.execute(dialogHolder.server);
        }
        else{
            OtpRequestTask loginHandler2 = new OtpRequestTask(dialogHolder.context,dialogHolder.server);
            loginHandler2.execute();
        }
        dialogHolder.dialog.dismiss();
        ((InputMethodManager)dialogHolder.context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    public final EditText passwordField;
    public final LoginDialogs dialogHolder;


}
