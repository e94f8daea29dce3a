/*
 * Dialog button listener whose click only dismisses the dialog; the LoginHandler argument is not
 * kept.
 */
package app.login;

import android.content.DialogInterface;

public class RetryDismissListener implements DialogInterface.OnClickListener {

    public RetryDismissListener(LoginHandler loginHandler) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
