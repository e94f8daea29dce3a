/*
 * Click handler that dismisses its dialog and then runs LogoutTask, constructed with false, on the
 * AsyncTask thread pool, whichever button it is attached to.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.launch.LogoutTask;

public final class RetryDialogListener implements DialogInterface.OnClickListener
{
    public final Context context;

    public RetryDialogListener (Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick (DialogInterface dialog, int which)
    {
        dialog.dismiss();
        new LogoutTask(context, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
