/*
 * Hosts the navigation graph in a plain activity and checks that each template fragment's button
 * moves to the other, from the start destination FirstFragment and back.
 */
package veldalin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two template fragments, hosted on their navigation graph, move to each other. */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentsTest {

    @Test
    public void firstAndSecondNavigateToEachOther() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment nav = NavHostFragment.create(R.navigation.nav_graph);
        // commitNow adds the host synchronously, so the start destination is already shown when
        // the next line checks it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        assertTrue(shown(nav) instanceof FirstFragment);
        shown(nav).getView().findViewById(R.id.button_first).performClick();
        // Navigation runs on the main looper, so the looper is idled before the shown fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(nav) instanceof SecondFragment);
        shown(nav).getView().findViewById(R.id.button_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(nav) instanceof FirstFragment);
    }

    private static Fragment shown(NavHostFragment nav) {
        // The child manager's primary navigation fragment is the destination currently shown.
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
