/*
 * Dialog button handler that destroys the Turbontlmsso web view, found through the chrome client's
 * outer activity, and then dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import veldalin.activity.Turbontlmsso;

public class TurbontlmssoDestroyClickListener implements DialogInterface.OnClickListener {

    public final Turbontlmsso.ChromeClientHandler inner;

    public TurbontlmssoDestroyClickListener(final Turbontlmsso.ChromeClientHandler inner) {
        this.inner = inner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // A destroyed web view must not be used again, so nothing else may touch it after this
        // call.
        Turbontlmsso.getWebView(inner.outer).destroy();
        dialog.dismiss();
    }
}
