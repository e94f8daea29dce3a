/* Stand-in for the tunnel app module's widgets (not published): a list row. */
package com.wireguard.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MultiselectableRelativeLayout extends android.widget.RelativeLayout {

    public MultiselectableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
