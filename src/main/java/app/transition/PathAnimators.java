package app.transition;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.Property;

/**
 * Class handling differences between API 21+ and older APIs
 * in creating ObjectAnimator with a Path.
 */
public abstract class PathAnimators {
    /**
     * Creates and returns an ObjectAnimator that animates the given PointF property
     * along the path. Below API 21 the property is wrapped in a PathProperty that is
     * animated from 0 to 1.
     */
    public static <T> ObjectAnimator createPathAnimator(T object,
            Property<T, PointF> property, Path path) {
        if (Build.VERSION.SDK_INT >= 21) {
            return ObjectAnimator.ofObject(object, property, null, path);
        } else {
            return ObjectAnimator.ofFloat(object,
                    new PathProperty<>(property, path), 0f, 1f);
        }
    }
}
