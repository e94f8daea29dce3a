/*
 * When the dialog is cancelled, asks the held OTP fetch task to cancel with interruption allowed,
 * then dismisses the progress dialog owned by the task's outer activity.
 */
package app.ui;

import android.content.DialogInterface;

import veldalin.activity.AdvancedLoginActivityFuture;

public class AdvancedLoginFutureDialogCancelListener implements DialogInterface.OnCancelListener {

    public final AdvancedLoginActivityFuture.OtpFetchTask task;

    public AdvancedLoginFutureDialogCancelListener(AdvancedLoginActivityFuture.OtpFetchTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.outer.progressDialog.dismiss();
    }
}
