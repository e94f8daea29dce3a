/*
 * Dismisses the dialog when its button is clicked; the launch task uses it for its generic-error
 * alert.
 */
package app.launch;

import android.content.DialogInterface;

public class DismissErrorListener implements DialogInterface.OnClickListener {

    public DismissErrorListener(LaunchApplicationTask task) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
