/*
 * When the dialog is cancelled, asks the held OTP types task to cancel with interruption allowed,
 * then dismisses the progress dialog owned by the task's outer activity.
 */
package app.ui;

import android.content.DialogInterface;

import veldalin.activity.AdvancedLoginActivity;

public class AdvancedLoginDialogCancelListener implements DialogInterface.OnCancelListener {

    public final AdvancedLoginActivity.OtpTypesTask task;

    public AdvancedLoginDialogCancelListener(AdvancedLoginActivity.OtpTypesTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.outer.progressDialog.dismiss();
    }
}
