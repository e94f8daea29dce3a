/*
 * Checks FragmentTransitionImpl on three Fade transitions. Merging in sequence puts exit first in
 * a sequential set at the start of the merged set, with enter after it. addTargets gives the view
 * only to transitions that have no targets of their own, and wrapTransitionInSet puts a transition
 * inside a set.
 */
package app.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The fragment transition support: merging in sequence and targeting only untargeted transitions. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTransitionImplTest {

    @Test
    public void mergesInSequenceAndTargetsOnlyUntargetedTransitions() {
        FragmentTransitionImpl impl = new FragmentTransitionImpl();
        Fade exit = new Fade(), shared = new Fade(), enter = new Fade();
        // Target id 42 makes shared a targeted transition, so addTargets must leave its view
        // targets empty.
        shared.addTarget(42);
        TransitionSet merged = (TransitionSet) impl.mergeTransitionsInSequence(exit, shared, enter);
        TransitionSet first = (TransitionSet) merged.getTransitionAt(0);
        assertEquals(TransitionSet.ORDERING_SEQUENTIAL, first.getOrdering());
        assertSame(exit, first.getTransitionAt(0));
        assertSame(enter, merged.getTransitionAt(1));

        View view = new View(RuntimeEnvironment.getApplication());
        // addTargets is given only the outer merged set, yet exit, nested inside, ends up
        // targeting exactly this view.
        impl.addTargets(merged, new ArrayList<>(Arrays.asList(view)));
        assertEquals(Arrays.asList(view), exit.getTargets());
        assertTrue(shared.getTargets().isEmpty());
        // The wrapper is a TransitionSet whose first child is enter itself, not a copy.
        Transition wrapped = (Transition) impl.wrapTransitionInSet(enter);
        assertSame(enter, ((TransitionSet) wrapped).getTransitionAt(0));
    }
}
