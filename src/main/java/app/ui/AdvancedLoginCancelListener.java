/*
 * When the dialog is cancelled, asks the held realms task to cancel with interruption allowed,
 * then dismisses the progress dialog of the task's outer activity.
 */
package app.ui;

import android.content.DialogInterface;

import veldalin.activity.AdvancedLoginActivity;

public class AdvancedLoginCancelListener implements DialogInterface.OnCancelListener {

    public final AdvancedLoginActivity.RealmsTask task;

    public AdvancedLoginCancelListener(AdvancedLoginActivity.RealmsTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.outer.progressDialog.dismiss();
    }
}
