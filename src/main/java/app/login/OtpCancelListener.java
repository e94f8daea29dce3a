/*
 * Cancel button listener for the OTP request progress dialog: it dismisses the dialog and marks
 * the owning task cancelled.
 */
package app.login;

import android.content.DialogInterface;

public class OtpCancelListener implements DialogInterface.OnClickListener {

    public final OtpRequestTask owner;

    public OtpCancelListener(OtpRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
