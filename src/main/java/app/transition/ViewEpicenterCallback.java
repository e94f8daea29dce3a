package app.transition;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

/** A transition's epicenter taken from a view's bounds on screen. */
public class ViewEpicenterCallback extends Transition.EpicenterCallback {

    private final Rect epicenter;

    public ViewEpicenterCallback(FragmentTransitionImpl impl, Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(@NonNull Transition transition) {
        return epicenter;
    }
}
