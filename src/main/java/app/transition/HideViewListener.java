package app.transition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import java.util.ArrayList;

/**
 * Hides a fragment's view once its exit transition has ended, and makes the views that the
 * transition moved visible again for the next time they are shown.
 */
public class HideViewListener implements Transition.TransitionListener {

    private final FragmentTransitionImpl impl;
    private final View fragmentView;
    private final ArrayList<View> exitingViews;

    public HideViewListener(FragmentTransitionImpl impl, View fragmentView, ArrayList<View> exitingViews) {
        this.impl = impl;
        this.fragmentView = fragmentView;
        this.exitingViews = exitingViews;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        transition.removeListener(this);
        fragmentView.setVisibility(View.GONE);
        for (View view : exitingViews) view.setVisibility(View.VISIBLE);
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
