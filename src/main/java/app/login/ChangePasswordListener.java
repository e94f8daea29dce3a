/*
 * Handles the Continue button of the password change dialog. It reads the old, new and confirm
 * fields at click time and checks them in turn. On success it sends both passwords to a
 * ChangePasswordTask built from the shared holder's server, context and dialog, then closes the
 * dialog. Each failed check shows a long toast and starts nothing.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.handshake.OtpTokenTypes;
import app.util.ChangePasswordTask;

import java.util.HashMap;

import org.accops.veldalin.R;

public class ChangePasswordListener
        implements android.content.DialogInterface.OnClickListener
{
    public ChangePasswordListener(LoginDialogs dialogHolder, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField)
    {
        this.dialogHolder = dialogHolder;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Checks run in order: empty old, then empty new, then new must equal confirm exactly.
        // Example: new "abc" with confirm "abd" gives the confirm error; "abc" with "abc" starts
        // the task.
        String oldPassword = oldPasswordField.getText().toString();
        String newPass = newPasswordField.getText().toString();
        String confirmPass = confirmPasswordField.getText().toString();
        if(OtpTokenTypes.isNullOrEmpty(oldPassword)) {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(dialogHolder.context, dialogHolder.context.getString(R.string.enter_old_pwd), 1).show();
            return;
        }
        if(OtpTokenTypes.isNullOrEmpty(newPass)) {
            Toast.makeText(dialogHolder.context, dialogHolder.context.getString(R.string.enter_new_pwd), 1).show();
            return;
        }
        if(newPass.equals(confirmPass)) {
            // The task receives this map as its single HashMap parameter, with the keys newPwd and
            // oldPwd.
            HashMap passMap = new HashMap();
            passMap.put("newPwd", newPass);
            passMap.put("oldPwd", oldPassword);
            ChangePasswordTask changePasswordTask = new ChangePasswordTask(dialogHolder.server, dialogHolder.context,dialogHolder.dialog);
            changePasswordTask.execute(new HashMap[] {
                    passMap
            });
            // Dismissed after execute, so the task was given this same dialog.
            dialogHolder.dialog.dismiss();
            ((InputMethodManager)dialogHolder.context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            Toast.makeText(dialogHolder.context, dialogHolder.context.getString(R.string.confirm_pwd_error), 1).show();
        }
    }

    public final EditText oldPasswordField;
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;
    public final LoginDialogs dialogHolder;


}
