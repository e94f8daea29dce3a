package app.transition;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class FragmentTransitionImpl extends androidx.fragment.app.FragmentTransitionImpl {

    /**
     * Returns true when the transition targets ids, names or types.
     */
    public static boolean hasTargets(ObjectTransition transition) {
        return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public boolean e(Object transition) {
        return transition instanceof ObjectTransition;
    }

    @Override
    public Object g(Object transition) {
        return transition != null ? ((ObjectTransition) transition).clone() : null;
    }

    @Override
    public Object m(Object fromTransition, Object sharedElementTransition, Object toTransition) {
        ObjectTransition transition = null;
        ObjectTransition fromObjectTransition = (ObjectTransition) fromTransition;
        ObjectTransition sharedElementObjectTransition = (ObjectTransition) sharedElementTransition;
        ObjectTransition toObjectTransition = (ObjectTransition) toTransition;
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
        if (toObjectTransition != null) {
            TransitionSet set = new TransitionSet();
            if (transition != null) {
                set.addTransition(transition);
            }
            set.addTransition(toObjectTransition);
            transition = set;
        }
        return transition;
    }

    @Override
    public Object n(Object enterTransition, Object sharedElementTransition, Object returnTransition) {
        TransitionSet transitionSet = new TransitionSet();
        if (enterTransition != null) {
            transitionSet.addTransition((ObjectTransition) enterTransition);
        }
        if (sharedElementTransition != null) {
            transitionSet.addTransition((ObjectTransition) sharedElementTransition);
        }
        if (returnTransition != null) {
            transitionSet.addTransition((ObjectTransition) returnTransition);
        }
        return transitionSet;
    }

    @Override
    public void a(Object transitionObject, View view) {
        if (transitionObject != null) {
            ((ObjectTransition) transitionObject).addTarget(view);
        }
    }

    @Override
    public void c(final ViewGroup sceneRoot, final Object transitionObject) {
        TransitionManagerCompat.beginDelayedTransition(sceneRoot, (ObjectTransition) transitionObject);
    }

    @Override
    public void r(Object transitionObject, final View nonExistentView,
                                     final ArrayList<View> sharedViews) {
        ((ObjectTransition) transitionObject).addListener(new HideViewListener(this, nonExistentView, sharedViews));
    }

    @Override
    public void p(Object transitionObject, View view) {
        if (transitionObject != null) {
            ((ObjectTransition) transitionObject).removeTarget(view);
        }
    }

    @Override
    public void A(Object transitionObject,
                                 final ArrayList<View> sharedViews, final ArrayList<View> newSharedViews) {
        ObjectTransition transition = (TransitionSet) transitionObject;
        if (transition != null) {
            ((ObjectTransition) transition).getTargets().clear();
            ((ObjectTransition) transition).getTargets().addAll(newSharedViews);
            q(transition, sharedViews, newSharedViews);
        }
    }

    @Override
    public void t(Object exitTransitionObject, final Object enterTransitionObject,
            final ArrayList<View> sharedViewsFromFragment,
            final Object sharedElementTransitionObject,
            final ArrayList<View> enteringSharedViews, final Object overallTransitionObject,
            final ArrayList<View> exitingSharedViews) {

        ((ObjectTransition) exitTransitionObject)
                .addListener(new TransitionSetListener(this, enterTransitionObject,
                        sharedViewsFromFragment, sharedElementTransitionObject, enteringSharedViews,
                        overallTransitionObject, exitingSharedViews));
    }

    @Override
    public Object B(Object transitionObject) {
        if (transitionObject != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition((ObjectTransition) transitionObject);
            transitionObject = transitionSet;
        }
        return transitionObject;
    }

    @Override
    public void z(Object overallTransitionObject, final View sceneRoot, ArrayList<View> exitingViews) {
        ObjectTransition transition = (TransitionSet) overallTransitionObject;
        List<View> views = transition.getTargets();
        views.clear();
        int size = exitingViews.size();
        for (int i = 0; i < size; i++) {
            View view = exitingViews.get(i);
            bfsAddViewChildren(views, view);
        }
        views.add(sceneRoot);
        exitingViews.add(sceneRoot);
        b(transition, exitingViews);

    }

    @Override
    public void b(Object transitionObject, final ArrayList<View> views) {
        ObjectTransition transition = (ObjectTransition) transitionObject;
        if (transition == null) {
            return;
        }
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                ObjectTransition child = set.getTransitionAt(i);
                b(child, views);
            }
        } else if (!hasTargets(transition) && isNullOrEmpty(transition.getTargets())) {
            int targetsSize = views.size();
            for (int i = 0; i < targetsSize; i++) {
                transition.addTarget(views.get(i));
            }
        }
    }

    @Override
    public void q(Object transitionObject, final ArrayList<View> views,
            final ArrayList<View> newTargets) {
        ObjectTransition transition = ((ObjectTransition) transitionObject);
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = ((TransitionSet) set).getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                ObjectTransition child = ((TransitionSet) set).getTransitionAt(i);
                q(child, views, newTargets);
            }
        } else if (!hasTargets(transition)) {
            List<View> targets = transition.getTargets();
            if (targets.size() == views.size() && targets.containsAll(views)) {
                // The targets match the given views exactly, so swap them for the new targets.
                final int targetsSize = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < targetsSize; i++) {
                    transition.addTarget(newTargets.get(i));
                }
                for (int i = views.size() - 1; i >= 0; i--) {
                    transition.removeTarget(views.get(i));
                }
            }
        }
    }

    @Override
    public void u(Object object, final Rect epicenter) {
        if (object != null) {
            ((ObjectTransition) object).setEpicenterCallback(new FixedEpicenterCallback(this, epicenter));
        }
    }

    @Override
    public void v(Object object, View epicenterView) {
        if (epicenterView != null) {
            ObjectTransition transition = ((ObjectTransition) object);
            final Rect epicenter = new Rect();
            k(epicenterView, epicenter);
            transition.setEpicenterCallback(new ViewEpicenterCallback(this, epicenter));
        }
    }
}
