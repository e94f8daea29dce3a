/*
 * Dismisses the dialog on click; the launch task uses it for alerts that show a specific error
 * message.
 */
package app.launch;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(LaunchApplicationTask task) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
