/*
 * Handles the Cancel button on the launch progress dialog: cancels and dismisses the dialog, then
 * marks the stored task cancelled so onPostExecute skips starting RDPActivity.
 */
package app.launch;

import android.content.DialogInterface;

public class CancelLaunchListener implements DialogInterface.OnClickListener {

    public final LaunchApplicationTask task;

    public CancelLaunchListener(LaunchApplicationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
        LaunchApplicationTask.setCancelled(task, true);
    }
}
