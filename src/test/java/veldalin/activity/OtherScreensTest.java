package veldalin.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing in the app opens yet still open on their own. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void eachOpens() {
        Class<?>[] screens = {SelectServerActivity.class, ApplicationSettingsActivity.class, CheckActivity.class,
                Applications.class, AdvancedLoginActivity.class, AdvancedLoginActivityFuture.class};
        for (Class<?> screen : screens) {
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertNotNull(screen.getName(), opened.getWindow().getDecorView());
        }
    }
}
