/*
 * Lists the files in src/main/res/layout, relative to the working directory, and looks each one up
 * as a layout resource of the app. Each is then inflated with an AboutActivity as context, so any
 * layout that cannot be built fails with its name.
 */
package res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import veldalin.activity.AboutActivity;

/** Every layout of the app inflates with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        // A built activity is the inflater's context, so layouts are inflated with the activity's
        // theme.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The path is relative: when the working directory is not the module, list returns null
        // and the next check fails.
        String[] files = new File("src/main/res/layout").list();
        assertNotNull(files);
        for (String file : files) {
            // "about.xml" becomes "about"; replace drops every ".xml" in the name, not only the
            // suffix.
            String name = file.replace(".xml", "");
            // getIdentifier returns 0 for a name with no layout resource, which the assertion
            // reports by name.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            assertTrue(name, id != 0);
            // A parent with attachToRoot false lets the root's layout attributes apply without
            // adding the view anywhere.
            assertNotNull(name, LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false));
        }
    }
}
