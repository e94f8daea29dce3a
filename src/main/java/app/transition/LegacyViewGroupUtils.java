package app.transition;

import android.view.ViewGroup;

/** Layout suppression for ViewGroupUtils below API 18; the app runs on API 21 and up, so it hands on. */
public class LegacyViewGroupUtils {

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
