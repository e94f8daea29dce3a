/*
 * Negative-button handler for the password change dialog. It toggles the soft keyboard with
 * SHOW_FORCED, which hides it if shown and shows it if hidden, then dismisses the shared holder's
 * current dialog.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

public class CancelPasswordChangeListener
        implements android.content.DialogInterface.OnClickListener
{

    public CancelPasswordChangeListener(LoginDialogs dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        ((InputMethodManager)dialogHolder.context.getSystemService( Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        dialogHolder.dialog.dismiss();
    }

    /**
     * Shared holder; context and dialog are read at click time, so the latest dialog it holds is
     * the one dismissed.
     */
    public final LoginDialogs dialogHolder;


}
