/*
 * Button handler for an SSL error prompt from the Turbontlmsso page client: cancelling the handler
 * stops the WebView from loading the page. The owner argument is not kept.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import veldalin.activity.Turbontlmsso;

public class SslCancelClickListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public SslCancelClickListener(Turbontlmsso.PageClientHandler owner, final SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        handler.cancel();
    }
}
