package app.launch;

import android.content.DialogInterface;

/**
 * Whenever a launcher is cancelled, this listener is used,
 */
public class VpnLaunchCancelListener implements DialogInterface.OnClickListener
{
    public final VpnLaunchTask launcher;

    /**
     * @param launcher the launcher which holds the reference to the current launch task.
     */
    public VpnLaunchCancelListener(VpnLaunchTask launcher )
    {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        dialog.dismiss();
        // Setting sessionExpired makes onPostExecute skip starting the remote session.
        // doInBackground itself is not stopped.
        VpnLaunchTask.setSessionExpired(launcher, true);
    }
}
