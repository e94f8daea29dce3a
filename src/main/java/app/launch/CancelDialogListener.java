/*
 * Closes a dialog by cancelling it when its button is clicked; the task argument is not kept.
 */
package app.launch;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(HyworksApplicationConnectTask task) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
