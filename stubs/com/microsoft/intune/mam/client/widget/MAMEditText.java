/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform's EditText. */
public class MAMEditText extends android.widget.EditText {

    public MAMEditText(Context context) { super(context); }

    public MAMEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
