package app.transition;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

/** A transition's epicenter given as a rectangle, which may be filled in later; none while it is empty. */
public class FixedEpicenterCallback extends Transition.EpicenterCallback {

    private final Rect epicenter;

    public FixedEpicenterCallback(FragmentTransitionImpl impl, Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(@NonNull Transition transition) {
        return epicenter == null || epicenter.isEmpty() ? null : epicenter;
    }
}
