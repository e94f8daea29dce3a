/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform's TextView. */
public class MAMTextView extends android.widget.TextView {

    public MAMTextView(Context context) { super(context); }

    public MAMTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
