/*
 * Shared base for the app's screens: keeps one reusable progress dialog, shows OK alerts that
 * either just close or start a logout, hides the soft keyboard, and slides out when finishing.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import com.microsoft.intune.mam.client.app.MAMAppCompatActivity;

import app.login.LoginHandler;

import org.accops.veldalin.R;

import veldalin.model.Profile;

public abstract class BaseActivity extends MAMAppCompatActivity {

    public ProgressDialog progressDialog;

    /**
     * Scales by the system display density and truncates; for example 8 dp at density 2.75 gives
     * 22 px.
     */
    public static int dpToPx(int i) {
        return (int) ((float) i * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // Failures such as no focused view, where getCurrentFocus returns null, are swallowed, so
        // callers need not check first.
        try {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public void openProfile(Profile profile) {
        (new LoginHandler(this)).startLogin(profile, true);
    }

    public void showProgress(String s) {
        // The dialog is created lazily and reused on later calls, which is why hideProgress must
        // check for null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Set on every call, so the user can't dismiss the dialog while work is in progress.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(s);
        progressDialog.show();
        hideKeyboard();
    }

    public void showAlert(String msg) {
        AlertDialog.Builder a1 = new AlertDialog.Builder(this);
        a1.setMessage(msg);
        a1.setPositiveButton(R.string.ok, new DismissClickListener(this));
        a1.show();
    }

    public void showRetryAlert(String msg) {
        AlertDialog.Builder a1 = new AlertDialog.Builder(this);
        a1.setMessage(msg);
        // Pressing OK here starts a logout instead of only closing the alert.
        a1.setPositiveButton(R.string.ok, new RetryConnectClickListener(this));
        a1.show();
    }

    @Override
    public void onMAMCreate(Bundle bundle) {
        super.onMAMCreate(bundle);
    }
}
