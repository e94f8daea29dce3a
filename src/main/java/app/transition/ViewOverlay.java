package app.transition;

import android.view.View;

/**
 * Interface {@link ViewOverlay} is used for non-destructive overlaying of views within
 * other views. Implementation of this interface for API under 18 can be found in
 * {@link LegacyOverlay}. Implementation of the interface for API 18 or above can be found in
 * {@link ViewGroupOverlayImpl}.
 */
public interface ViewOverlay extends OverlayHost {

    /**
     * Adds a View to the overlay.
     *
     * @param view The view to be added.
     */
    void add(View view);

    /**
     * Removes a View from the overlay.
     *
     * @param view The view to be removed.
     */
    void remove(View view);

}
