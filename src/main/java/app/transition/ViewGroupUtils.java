package app.transition;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

/**
 * This class uses ViewGroupOverlayImpl, LegacyOverlay and LegacyViewGroupUtils to provide
 * getOverlay and suppressLayout depending on the API of the device.
 */
public abstract class ViewGroupUtils {

    // Cleared once suppressLayout turns out to be unavailable, so it is not tried again.
    public static boolean sSuppressLayoutSupported = true;

    public static ViewOverlay getOverlay(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewGroupOverlayImpl(viewGroup);
        } else {
            return LegacyOverlay.forGroup(viewGroup);
        }
    }

    @SuppressLint("NewApi")
    public static void suppressLayoutCompat(ViewGroup viewGroup, boolean suppress) {
        if (sSuppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                sSuppressLayoutSupported = false;
            }
        }
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(suppress);
        } else if (Build.VERSION.SDK_INT >= 18) {
            suppressLayoutCompat(viewGroup, suppress);
        } else {
            LegacyViewGroupUtils.suppressLayout(viewGroup, suppress);
        }
    }
}
