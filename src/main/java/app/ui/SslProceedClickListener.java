/*
 * Button handler for an SSL error prompt from the Turbontlmsso page client: proceed lets the
 * WebView keep loading despite the certificate error. The owner argument is not kept.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import veldalin.activity.Turbontlmsso;

public class SslProceedClickListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public SslProceedClickListener(Turbontlmsso.PageClientHandler owner, final SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        handler.proceed();
    }
}
