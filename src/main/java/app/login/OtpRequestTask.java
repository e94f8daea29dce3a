/*
 * Asks the gateway to issue an OTP in the background while a progress dialog that cannot be
 * dismissed, but has a Cancel button, is on screen. onPreExecute builds and shows that dialog.
 * doInBackground sends the token request using the current profile's server, app port, realm and
 * username. onPostExecute closes the dialog and then either opens the code entry dialog through
 * LoginDialogs or shows the error as a toast. The cancelled flag only suppresses this result
 * handling; the network request itself still runs to completion.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import app.handshake.VpnHandshake;
import app.launchpad.LaunchService;
import app.profile.ProfileManager;

import org.accops.veldalin.R;

import veldalin.model.Profile;

/**
 * Asynctask for OTP Request. Here we request for the OTP and all the things
 * which should be done while requesting for an OTP.
 *
 */
public class OtpRequestTask extends AsyncTask<Void, Void, Boolean> {

    public Profile currentProfile;
    public String error;

    public Context context;

    public ProgressDialog progressDialog;
    public LaunchService listener;

    public OtpRequestTask(Context c, LaunchService listener) {
        this.context = c;
        this.listener = listener;
    }

    /**
     * Set on the UI thread by OtpCancelListener and read only in onPostExecute; the background
     * work never checks it.
     */
    public boolean cancelled;

    @Override
    public Boolean doInBackground(Void... params) {

        publishProgress();

        VpnHandshake ifc = new VpnHandshake();
        boolean result;
        try {
            currentProfile = ProfileManager.getCurrentProfile();
            result = ifc.sendTokenRequest(currentProfile.getServer()
                    + ":" + currentProfile.getAppPort(), currentProfile.getRealmName(),
                    currentProfile.getUsername());
            return result;
        } catch (ErrorCodeException e) {

            // Only ErrorCodeException is caught here; its message is kept for the toast shown
            // after execution, and false is returned.
            error = e.getMessage();
        }

        return false;
    }

    @Override
    public void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null)
            progressDialog.dismiss();

        if (cancelled)
            return;

        if (result) {
            LoginDialogs loginDialogs = new LoginDialogs(context);
            loginDialogs.showDialogForCode(6, listener);
        } else {
            // A false result with no error message, for example when the server simply answers
            // false, ends without any feedback to the user.
            if (error != null)
                Toast.makeText(context, error,
                        Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // A dialog assigned by the caller beforehand is reused instead of a new one being created.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(context
                .getString(R.string.requesting_otp));
        // Back presses and outside touches cannot close the dialog, so the negative button is the
        // only way out before the task finishes.
        progressDialog.setCancelable(false);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel),
                new OtpCancelListener(this));
        progressDialog.show();

    }

}
