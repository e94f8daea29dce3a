package app.ui;

import android.content.DialogInterface;

import veldalin.activity.Turbontlmsso;

public class TurbontlmssoDestroyClickListener implements DialogInterface.OnClickListener {

    public final Turbontlmsso.DialogHandler inner;

    public TurbontlmssoDestroyClickListener(final Turbontlmsso.DialogHandler inner) {
        this.inner = inner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Turbontlmsso.getWebView(inner.outer).destroy();
        dialog.dismiss();
    }
}
