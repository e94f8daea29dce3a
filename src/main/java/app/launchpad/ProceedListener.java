package app.launchpad;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.brivotra.WebViewActivity;

/**
 * Click listener for dialog buttons that forwards a
 * "proceed" response to the SSL error handler.
 */
public class ProceedListener implements DialogInterface.OnClickListener {

    /**
     * Stored so the dialog choice can settle the WebView's pending SSL error.
     */
    public final SslErrorHandler handler;

    public ProceedListener(WebViewActivity.SslPrompt sslPrompt, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Continues loading despite the certificate error. The button index is ignored.
        handler.proceed();
    }

}
