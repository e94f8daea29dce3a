/*
 * Wraps the platform ViewGroupOverlay of one ViewGroup, obtained once in the constructor, and
 * forwards every view and drawable add or remove to it unchanged. Overlay content is drawn above
 * the group's children without taking part in its layout.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * Implementation of ViewOverlay used by ViewGroupUtils for view overlays for API >= 18.
 */
public class ViewGroupOverlayImpl implements ViewOverlay {

    public final ViewGroupOverlay overlay;

    public ViewGroupOverlayImpl(ViewGroup group) {
        overlay = group.getOverlay();
    }

    @Override
    public void add(View view) {
        overlay.add(view);
    }

    @Override
    public void remove(View view) {
        overlay.remove(view);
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
