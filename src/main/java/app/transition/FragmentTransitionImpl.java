/*
 * Adapts androidx.transition Transition objects to the fragment library's transition interface,
 * which passes every transition as a plain Object. The merge methods combine exit, shared-element
 * and enter transitions into TransitionSets. The target methods add, swap or replace views on leaf
 * transitions, walking sets recursively. The schedule methods attach listener objects to a
 * transition and hand them the other transitions and view lists. Leaf transitions that already
 * target views by id, name or type are left alone by addTargets and replaceTargets. Most methods
 * cast without checking, so callers must pass only objects for which canHandle returns true.
 */
package app.transition;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class FragmentTransitionImpl extends androidx.fragment.app.FragmentTransitionImpl {

    /**
     * Returns true when the transition targets ids, names or types.
     */
    public static boolean hasTargets(Transition transition) {
        // A transition that targets by id, name or type counts as targeted even when it has no
        // View targets.
        return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public boolean canHandle(Object transition) {
        return transition instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object transition) {
        return transition != null ? ((Transition) transition).clone() : null;
    }

    @Override
    public Object mergeTransitionsInSequence(Object fromTransition, Object sharedElementTransition, Object toTransition) {
        Transition transition = null;
        Transition fromObjectTransition = (Transition) fromTransition;
        Transition sharedElementObjectTransition = (Transition) sharedElementTransition;
        Transition toObjectTransition = (Transition) toTransition;
        // When both the exit and shared-element transitions exist, they go into a set with
        // ordering 1 (TransitionSet.ORDERING_SEQUENTIAL), so the shared-element transition starts
        // after the exit transition ends.
        if (fromObjectTransition != null && sharedElementObjectTransition != null) {

            TransitionSet set = new TransitionSet();
            set.addTransition(fromObjectTransition);
            set.addTransition(sharedElementObjectTransition);
            set.setOrdering(1);
            transition = set;
        } else if (fromObjectTransition != null) {
            transition = fromObjectTransition;
        } else if (sharedElementObjectTransition != null) {
            transition = sharedElementObjectTransition;
        }
        // The enter transition joins the earlier result in a new set with the default together
        // ordering, so it runs in parallel with the exit and shared-element sequence.
        if (toObjectTransition != null) {
            TransitionSet set = new TransitionSet();
            if (transition != null) {
                set.addTransition(transition);
            }
            set.addTransition(toObjectTransition);
            transition = set;
        }
        // Returns null when all three inputs are null; with only exit and enter, the result is a
        // set of those two running together.
        return transition;
    }

    @Override
    public Object mergeTransitionsTogether(Object enterTransition, Object sharedElementTransition, Object returnTransition) {
        // Unlike the sequence merge, this always returns a set, which is empty when all inputs are
        // null.
        TransitionSet transitionSet = new TransitionSet();
        if (enterTransition != null) {
            transitionSet.addTransition((Transition) enterTransition);
        }
        if (sharedElementTransition != null) {
            transitionSet.addTransition((Transition) sharedElementTransition);
        }
        if (returnTransition != null) {
            transitionSet.addTransition((Transition) returnTransition);
        }
        return transitionSet;
    }

    @Override
    public void addTarget(Object transitionObject, View view) {
        if (transitionObject != null) {
            ((Transition) transitionObject).addTarget(view);
        }
    }

    @Override
    public void beginDelayedTransition(final ViewGroup sceneRoot, final Object transitionObject) {
        // If transitionObject is null, TransitionManager uses its default transition.
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transitionObject);
    }

    /**
     * No null check here: transitionObject must be a non-null Transition to receive the hide
     * listener.
     */
    @Override
    public void scheduleHideFragmentView(Object transitionObject, final View nonExistentView,
                                     final ArrayList<View> sharedViews) {
        ((Transition) transitionObject).addListener(new HideViewListener(this, nonExistentView, sharedViews));
    }

    @Override
    public void removeTarget(Object transitionObject, View view) {
        if (transitionObject != null) {
            ((Transition) transitionObject).removeTarget(view);
        }
    }

    @Override
    public void swapSharedElementTargets(Object transitionObject,
                                 final ArrayList<View> sharedViews, final ArrayList<View> newSharedViews) {
        // The cast requires a TransitionSet; null skips the swap entirely.
        Transition transition = (TransitionSet) transitionObject;
        if (transition != null) {
            ((Transition) transition).getTargets().clear();
            ((Transition) transition).getTargets().addAll(newSharedViews);
            // After the set's own targets are replaced outright, the children are walked so that
            // any child whose targets match sharedViews receives newSharedViews.
            replaceTargets(transition, sharedViews, newSharedViews);
        }
    }

    /**
     * Only the exit transition gets the listener; the enter, shared-element and overall
     * transitions and the three view lists are handed to it.
     */
    @Override
    public void scheduleRemoveTargets(Object exitTransitionObject, final Object enterTransitionObject,
            final ArrayList<View> sharedViewsFromFragment,
            final Object sharedElementTransitionObject,
            final ArrayList<View> enteringSharedViews, final Object overallTransitionObject,
            final ArrayList<View> exitingSharedViews) {

        ((Transition) exitTransitionObject)
                .addListener(new TransitionSetListener(this, enterTransitionObject,
                        sharedViewsFromFragment, sharedElementTransitionObject, enteringSharedViews,
                        overallTransitionObject, exitingSharedViews));
    }

    @Override
    public Object wrapTransitionInSet(Object transitionObject) {
        // Null is returned unchanged; otherwise the transition becomes the single child of a new
        // set.
        if (transitionObject != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition((Transition) transitionObject);
            transitionObject = transitionSet;
        }
        return transitionObject;
    }

    @Override
    public void setSharedElementTargets(Object overallTransitionObject, final View sceneRoot, ArrayList<View> exitingViews) {
        // Requires a non-null TransitionSet; its target list is rebuilt from every exiting view
        // plus all of their descendants.
        Transition transition = (TransitionSet) overallTransitionObject;
        List<View> views = transition.getTargets();
        views.clear();
        int size = exitingViews.size();
        for (int i = 0; i < size; i++) {
            View view = exitingViews.get(i);
            bfsAddViewChildren(views, view);
        }
        // The scene root is added to both lists; adding it to exitingViews changes the caller's
        // list.
        views.add(sceneRoot);
        exitingViews.add(sceneRoot);
        // Children of the set then get these views as targets if they have no targets of their
        // own.
        addTargets(transition, exitingViews);

    }

    @Override
    public void addTargets(Object transitionObject, final ArrayList<View> views) {
        Transition transition = (Transition) transitionObject;
        if (transition == null) {
            return;
        }
        // Sets pass the views on to each child, so only leaf transitions ever receive targets.
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, views);
            }
        } else if (!hasTargets(transition) && isNullOrEmpty(transition.getTargets())) {
            int targetsSize = views.size();
            for (int i = 0; i < targetsSize; i++) {
                transition.addTarget(views.get(i));
            }
        }
    }

    @Override
    public void replaceTargets(Object transitionObject, final ArrayList<View> views,
            final ArrayList<View> newTargets) {
        Transition transition = ((Transition) transitionObject);
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = ((TransitionSet) set).getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = ((TransitionSet) set).getTransitionAt(i);
                replaceTargets(child, views, newTargets);
            }
        } else if (!hasTargets(transition)) {
            List<View> targets = transition.getTargets();
            // The swap happens only when the targets equal views as a set of the same size:
            // targets [A,B] with views [B,A] are swapped, while [A,B,C] are left as they are.
            if (targets.size() == views.size() && targets.containsAll(views)) {
                // The targets match the given views exactly, so swap them for the new targets.
                final int targetsSize = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < targetsSize; i++) {
                    transition.addTarget(newTargets.get(i));
                }
                // New targets are added before the old ones are removed, and removal runs from the
                // end of the list.
                for (int i = views.size() - 1; i >= 0; i--) {
                    transition.removeTarget(views.get(i));
                }
            }
        }
    }

    @Override
    public void setEpicenter(Object object, final Rect epicenter) {
        // A null transition is ignored; otherwise the callback reports the given rectangle as the
        // epicenter.
        if (object != null) {
            ((Transition) object).setEpicenterCallback(new FixedEpicenterCallback(this, epicenter));
        }
    }

    @Override
    public void setEpicenter(Object object, View epicenterView) {
        // The epicenter is measured once, here, from the view's on-screen bounds, so later
        // movement of the view does not change it.
        if (epicenterView != null) {
            Transition transition = ((Transition) object);
            final Rect epicenter = new Rect();
            getBoundsOnScreen(epicenterView, epicenter);
            transition.setEpicenterCallback(new ViewEpicenterCallback(this, epicenter));
        }
    }
}
