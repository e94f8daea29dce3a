/*
 * Dialog button listener that only dismisses the dialog it is attached to when clicked.
 */
package app.login;

import android.content.DialogInterface;

public class ErrorDismissListener implements DialogInterface.OnClickListener {

    public ErrorDismissListener(OtpVerifyTask otpVerifyTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
