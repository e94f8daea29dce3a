package app.transition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * The overlay of a view group for LegacyOverlay. The app runs on API 21 and up, where every view
 * group has one, so this hands on to the platform's.
 */
public class OverlayProvider implements OverlayHost {

    protected final ViewGroupOverlay overlay;

    public OverlayProvider(Context context, ViewGroup hostView, View requestingView) {
        overlay = hostView.getOverlay();
    }

    public static OverlayProvider createFrom(ViewGroup viewGroup) {
        return new LegacyOverlay(viewGroup.getContext(), viewGroup, null);
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }
}
