/*
 * Button handler for an SSL error prompt from the WebAppActivity page client: proceed lets the
 * WebView keep loading despite the certificate error. The owner is not kept.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import veldalin.activity.WebAppActivity;

public class WebAppSslProceedClickListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public WebAppSslProceedClickListener(WebAppActivity.PageClient owner, final SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        handler.proceed();
    }
}
