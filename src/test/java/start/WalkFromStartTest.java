/*
 * Walks the app as one user would, from the splash screen to the home screen, by touch events sent
 * to the centre of each control instead of calling click handlers. Before the first screen is
 * built, setup stores an installer package name, a RootResult whose two checks are true, and empty
 * DHCP details. A Gateway opened in try-with-resources supplies the server address for the whole
 * walk. Each screen is built by open from the intent its predecessor started. check fails on any
 * visible control or text that has no size or lies off the window outside a scrolling container,
 * and tap, type and dialog idle or wait on the main looper so that posted work and drawer movement
 * finish first.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.time.Duration;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.network.Gateway;
import veldalin.activity.AllAppsActivity;
import veldalin.model.common.RootResult;

/**
 * A user's way in on a phone of 360 by 740 dp: from the start through the new-profile wizard and its
 * advanced form, the profile list, its drawer and a screen the drawer opens, the password and the
 * home screen's tabs, all by touches on the screen.
 * Each screen's controls must have a size, lie on the screen and take the touch that is meant for them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkFromStartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void walksFromTheStartToTheHomeScreenByTouch() throws Exception {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Stored as JSON under "ROOT_OBJ" in the "ROOT_PREFS" preferences; commit writes it
        // synchronously, so it is in place before the splash screen is built.
        RootResult verdict = new RootResult();
        verdict.setCtsProfileMatch(true);
        verdict.setBasicIntegrity(true);
        app.getSharedPreferences("ROOT_PREFS", 0).edit().putString("ROOT_OBJ", new Gson().toJson(verdict)).commit();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        // The Gateway closes when the walk ends or fails; its port becomes the server address
        // typed into the wizard.
        try (Gateway gateway = new Gateway()) {
            // setup() runs create, start and resume, and the splash window is checked before
            // anything is tapped.
            Activity splash = Robolectric.buildActivity(veldalin.activity.SplashActivity.class).setup().get();
            check(splash.getWindow().getDecorView());
            // The wizard is whatever activity the splash screen started; open fails if there was
            // none.
            Activity wizard = open(Gateway.nextActivity(splash));
            tap(wizard.findViewById(R.id.loginAdvanced));
            // Opens the activity the advanced-login control started only to check its layout; the
            // walk goes on in the wizard.
            open(Gateway.nextActivity(wizard));
            type(wizard, R.id.login_server, "127.0.0.1:" + gateway.port);
            // Next on the address shows a realm dialog, and dialog waits for its "staff" row
            // before that row is tapped.
            tap(wizard.findViewById(R.id.next));
            tap(dialog("staff"));
            // type waits for each field to be shown, since the wizard changes its content between
            // the username, password and nickname steps.
            type(wizard, R.id.username, "alice");
            tap(wizard.findViewById(R.id.next));
            type(wizard, R.id.password_edittext, "wonderland");
            tap(wizard.findViewById(R.id.next));
            type(wizard, R.id.profile_text, "office");
            tap(wizard.findViewById(R.id.next));

            Activity profiles = open(Gateway.nextActivity(wizard));
            // The tool bar's leading image button opens the drawer; tap's drawn frames let it
            // slide in before the window is checked with the drawer open.
            tap(navigationButton(profiles));
            check(profiles.getWindow().getDecorView());
            tap(text(profiles.getWindow().getDecorView(), "PIN settings"));
            // The PIN settings screen is only built and checked; the walk stays on the profile
            // list.
            open(Gateway.nextActivity(profiles));
            tap(navigationButton(profiles));
            // The profile row is looked up inside nav_view, so a view with the same id elsewhere
            // on the screen is not picked.
            tap(profiles.findViewById(R.id.nav_view).findViewById(R.id.profile_layout));
            Activity login = open(Gateway.nextActivity(profiles));
            type(login, R.id.password_edittext, "wonderland");
            tap(login.findViewById(R.id.next));
            // The password step must start the home screen, asserted by class name before the
            // screen is built.
            Intent home = Gateway.nextActivity(login);
            assertEquals(AllAppsActivity.class.getName(), home.getComponent().getClassName());
            Activity apps = open(home);
            // Each tab is found by its label, tapped, and must report itself selected; the window
            // is checked again because each tab shows other content.
            for (String tab : new String[] {"Remote desktops", "Web apps", "Virtual apps", "Desktops"}) {
                View label = text(apps.getWindow().getDecorView(), tab);
                tap(label);
                assertTrue(tab, label.isSelected());
                check(apps.getWindow().getDecorView());
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Twenty rounds advance the main looper 100 ms each, two seconds in all, and sleep 25 ms
        // of real time each, so work on other threads can post its results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        check(next.getWindow().getDecorView());
        return next;
    }

    /** The text on the dialog that shows it, once it shows. */
    private static View dialog(String text) throws Exception {
        // The latest dialog may still be an earlier one or not yet showing, so this waits until it
        // shows a view with exactly this text.
        Gateway.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check(window);
        return text(window, text);
    }

    private void type(Activity screen, int id, String text) throws Exception {
        Gateway.waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown());
        check(screen.getWindow().getDecorView());
        // The view with this id must be an EditText; any other type fails here with
        // ClassCastException.
        EditText field = screen.findViewById(id);
        tap(field);
        field.setText(text);
    }

    /** Every shown control and text of the window has a size and lies on it, or in its scrolling list. */
    private static void check(View root) {
        check(root, root, false);
    }

    private static void check(View v, View root, boolean scrolls) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only views a user can act on or read are checked: those with a click listener, text
        // fields even when empty, and text views with at least one character.
        if (v.hasOnClickListeners() || v instanceof EditText || v instanceof TextView && ((TextView) v).length() > 0) {
            // Names the view in the message by its text in quotes, else by its id's resource name,
            // else by toString when it has no id.
            String name = v instanceof TextView ? "'" + ((TextView) v).getText() + "'" : v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(name + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
            // Under a scrolling container only the size is checked; otherwise the whole rectangle
            // must fit the root, so a 200 px wide view at x 900 in a 1080 px root ends at 1100 and
            // fails.
            assertTrue(name + " lies on the screen", scrolls || at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Once any ancestor scrolls, the flag stays true for every descendant below it.
            check(((ViewGroup) v).getChildAt(i), root, scrolls || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof NestedScrollView || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager);
        }
    }

    /** The button at the start of the screen's tool bar. */
    private static View navigationButton(Activity screen) {
        ViewGroup bar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only direct children of the bar are searched; a null return is later rejected by
            // tap's assertNotNull.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) return bar.getChildAt(i);
        }
        return null;
    }

    /** The shown view that reads the text. */
    private static View text(View v, String text) {
        // A view matches when it is shown, is a TextView and its text equals the string exactly;
        // it is tested before its children, depth first.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A touch at the middle of the view, given to its window as a finger would. */
    private static void tap(View v) throws Exception {
        assertNotNull(v);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in window coordinates: a 200 by 48 view at 20, 100 gives 120,
        // 124.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // The centre must fall strictly inside the root, so a control cut off by the window edge
        // fails before any event is sent.
        assertTrue(v + " is shown with a size on the screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        // Both events go to the root, so whatever view lies on top at that point receives them, as
        // with a real finger; the up comes 50 ms after the down.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the host draws no frames of its own: each frame drawn here moves a sliding drawer on
        for (int frame = 0; frame < 3; frame++) {
            // Each of the three rounds advances the looper 400 ms and then draws the root into a
            // new bitmap of its size, which is 1.2 s in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
