/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform's WebView. */
public class MAMWebView extends android.webkit.WebView {

    public MAMWebView(Context context) { super(context); }

    public MAMWebView(Context context, AttributeSet attrs) { super(context, attrs); }
}
