package app.launchpad;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.brivotra.WebViewActivity;

/**
 * Click listener for dialog buttons that forwards a "cancel" response to the
 * SSL error handler.
 */
public class CancelListener implements DialogInterface.OnClickListener {

    /**
     * Stored so the dialog choice can settle the WebView's pending SSL error.
     */
    public final SslErrorHandler handler;

    public CancelListener(WebViewActivity.SslPrompt sslPrompt, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Aborts the load that raised the SSL error. The button index is ignored.
        handler.cancel();
    }

}
