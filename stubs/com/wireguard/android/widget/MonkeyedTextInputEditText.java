/* Stand-in for the tunnel app module's widgets (not published): a text field. */
package com.wireguard.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MonkeyedTextInputEditText extends com.google.android.material.textfield.TextInputEditText {

    public MonkeyedTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
