/*
 * Chooses an activity class from start.activity, or else the first launcher activity resolved for
 * the app's own package. It builds that activity with string extras from start.extras and idles
 * the main looper twenty times over about a second. It then prints the visible texts and hints,
 * any showing dialog, the latest toast and the next started activity, and draws the decor view
 * into a PNG when it has a size. print walks the view tree depth-first.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches an activity under Robolectric (the manifest's launcher,
 * or -Dstart.activity=NAME with -Dstart.extras=key=value,...), lets it settle, prints what the
 * screen shows and saves target/start.png (native graphics, so that its text is drawn). Host part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            // Takes the first match; with no launcher activity, get(0) throws
            // IndexOutOfBoundsException.
            name = pm.queryIntentActivities(main, 0).get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            // Only a missing class is reported and ends the run quietly. A class that is not an
            // activity throws ClassCastException from asSubclass.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet (see README)");
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(
                RuntimeEnvironment.getApplication(), cls));
        // "user=a,mode=b=c" gives user → "a" and mode → "b=c", since only the first '=' splits.
        // Entries with no '=', or with '=' first (i == 0), are skipped, as is the empty default,
        // and all values are strings.
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of idling with 50 ms sleeps give background work about a second to post
        // results to the main thread.
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("== screen of " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dismissed dialog, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reports an intent the activity started while coming up, with its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("== next activity: " + next.getComponent() + " " + next.getExtras());
        // An unmeasured root has zero width or height, and createBitmap rejects zero sizes, so
        // drawing is skipped then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/start.png");
        }
    }

    /**
     * Prints in child order, depth-first; an invisible or gone view is skipped together with its
     * whole subtree. A TextView prints as "button" when it is a Button and as "text" otherwise,
     * and only when it has text; a non-empty hint prints on its own line, so an EditText can give
     * both.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof Button ? "button" : "text";
            if (t.getText().length() > 0) System.out.println(kind + ": " + t.getText());
            if (t.getHint() != null && t.getHint().length() > 0) System.out.println("hint: " + t.getHint());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
