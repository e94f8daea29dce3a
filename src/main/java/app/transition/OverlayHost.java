package app.transition;

import android.graphics.drawable.Drawable;

/** Something that can draw drawables over a view. */
public interface OverlayHost {

    void add(Drawable drawable);

    void remove(Drawable drawable);
}
