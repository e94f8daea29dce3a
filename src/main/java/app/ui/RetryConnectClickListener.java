/*
 * OK handler for the retry alert: dismisses the dialog, then starts a logout task on the shared
 * thread pool, giving it the application context instead of the activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.launch.LogoutTask;

public class RetryConnectClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public RetryConnectClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        (new LogoutTask(activity.getApplicationContext(), false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
