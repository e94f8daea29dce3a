/*
 * View overlay for older devices that sends add and remove to the overlay field inherited from
 * OverlayProvider. forGroup gets its instance from OverlayProvider.createFrom and casts the
 * result, so that factory must return a LegacyOverlay.
 */
package app.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Legacy implementation of ViewOverlay used by ViewGroupUtils for API < 18.
 */
public class LegacyOverlay extends OverlayProvider implements ViewOverlay {

    public LegacyOverlay(Context context, ViewGroup hostView, View requestingView) {
        super(context, hostView, requestingView);
    }

    public static LegacyOverlay forGroup(ViewGroup viewGroup) {
        return (LegacyOverlay) OverlayProvider.createFrom(viewGroup);
    }

    @Override
    public void add(View view) {
        overlay.add(view);
    }

    @Override
    public void remove(View view) {
        overlay.remove(view);
    }

}
