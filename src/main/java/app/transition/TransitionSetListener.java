/*
 * Holds the three inner transitions with the view list that goes with each, and acts on two
 * callbacks of the overall transition. At start, each non-null inner transition is passed to
 * impl.replaceTargets with its list and null; at end, the listener unregisters itself. The other
 * callbacks do nothing.
 */
package app.transition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import java.util.ArrayList;

/**
 * Once the overall transition starts, takes the placeholder targets off the enter, exit and shared
 * element transitions, which then act on their real views only.
 */
public class TransitionSetListener implements Transition.TransitionListener {

    private final FragmentTransitionImpl impl;
    private final Object enterTransition, exitTransition, sharedElementTransition;
    /**
     * Each list belongs to the transition of the same role and is passed as the second argument of
     * replaceTargets.
     */
    private final ArrayList<View> enteringViews, exitingViews, sharedElementsIn;

    public TransitionSetListener(FragmentTransitionImpl impl, Object enterTransition, ArrayList<View> enteringViews,
                                 Object exitTransition, ArrayList<View> exitingViews,
                                 Object sharedElementTransition, ArrayList<View> sharedElementsIn) {
        this.impl = impl;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
        this.exitTransition = exitTransition;
        this.exitingViews = exitingViews;
        this.sharedElementTransition = sharedElementTransition;
        this.sharedElementsIn = sharedElementsIn;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
        // A transition that is null for this fragment change is skipped, so its list is never
        // touched.
        if (enterTransition != null) impl.replaceTargets(enterTransition, enteringViews, null);
        if (exitTransition != null) impl.replaceTargets(exitTransition, exitingViews, null);
        if (sharedElementTransition != null) impl.replaceTargets(sharedElementTransition, sharedElementsIn, null);
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // Once removed, a later run of the same transition object does not replace targets again.
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {
    }
}
