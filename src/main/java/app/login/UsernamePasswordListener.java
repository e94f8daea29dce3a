/*
 * Handles Continue on the username and password dialog. It writes both fields into the current
 * profile, hands the profile to ProfileManager.updateProfile and starts a LoginHandler with the
 * shared holder's server. The soft keyboard is toggled on every click, whether or not the input
 * was accepted.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.profile.ProfileManager;

import org.accops.veldalin.R;

import veldalin.model.Profile;

public class UsernamePasswordListener
        implements android.content.DialogInterface.OnClickListener
{

    public UsernamePasswordListener(LoginDialogs dialogHolder, EditText usernameField, EditText passwordField)
    {
        this.dialogHolder = dialogHolder;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        ProfileManager profileManager = new ProfileManager(dialogHolder.context);
        Profile profile = ProfileManager.getCurrentProfile();
        // Only an exactly empty username is refused, so a single space passes; the password may be
        // empty.
        if(usernameField.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(dialogHolder.context,dialogHolder.context.getString(R.string.userNameError),Toast.LENGTH_LONG).show();
        }
        else{
                    profile.setUsername(usernameField.getText().toString());
                    profile.setPassword(passwordField.getText().toString());
                    // Updated before the login starts; LoginHandler reads credentials from its
                    // static profile, which startLogin set to this same current profile object.
                    profileManager.updateProfile(profile);
                    LoginHandler loginHandler1 = new LoginHandler(dialogHolder.context);
                    loginHandler1.execute(dialogHolder.server);
                    // Dismissed only on the accepted path; the holder's latest dialog is the one
                    // closed.
                    dialogHolder.dialog.dismiss();
                }
        ((InputMethodManager)dialogHolder.context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public final EditText usernameField;
    public final EditText passwordField;
    public final LoginDialogs dialogHolder;

}
