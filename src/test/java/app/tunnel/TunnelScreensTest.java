/*
 * Walks the tunnel screens as a user would. A config stored in preferences and one fake launcher
 * app come first; the home screen's advanced-settings entry then opens the tunnel list showing
 * that tunnel. Its switch turns the tunnel up and down, and the "WIREGUARD_ACTIVE" preference
 * follows. The row opens the editor: DNS is changed, one app excluded, a bad private key refused
 * with nothing stored, and a good save writes the config and returns to the list. A second test
 * checks the editor's name and key input filters.
 */
package app.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.wireguard.android.activity.MainActivity;
import com.wireguard.android.fragment.TunnelEditorFragment;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.tunnel.status.TunnelStatus;
import app.tunnel.ui.TunnelEditorBinding;
import app.tunnel.widget.KeyInputFilter;
import app.tunnel.widget.NameInputFilter;
import veldalin.activity.FetchProfilesActivity;

/** The tunnel list from the drawer: the stored configuration's tunnel, its switch, its editor. */
@RunWith(RobolectricTestRunner.class)
public class TunnelScreensTest {

    /**
     * A config with one interface and one peer. The list shows its endpoint, the editor its DNS,
     * and the refused save is compared against this exact text.
     */
    static final String CONFIG = "[Interface]\nPrivateKey = dwfdEzIKpN08UxAdMmUyMz8GB5lxoQdroFr5aF10XLh=\n"
            + "Address = 10.9.0.2/32\nDNS = 10.9.0.1\n\n[Peer]\nPublicKey = 3p7bfXt9wbTTW2HC7OQ1Nz+DQ8hbeGdNrfx+FG+IK08=\n"
            + "AllowedIPs = 10.9.0.0/24\nEndpoint = gw.test:51820\n";

    @Test
    public void storedConfigBecomesATunnelThatTogglesAndEdits() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the config is stored before the home screen is built.
        context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putString("WIREGUARD_CONFIG", CONFIG).commit();
        // A launcher activity registered with the package manager. Its package name is what the
        // saved config later lists under ExcludedApplications.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);

        FetchProfilesActivity home = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        home.findViewById(R.id.advancedSettings).performClick();
        // The tunnel list is built from the very intent the drawer click started.
        MainActivity tunnels = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = tunnels.getWindow().getDecorView();
        assertEquals(TunnelManager.TUNNEL_NAME, ((TextView) root.findViewById(R.id.tunnel_name)).getText().toString());
        assertEquals("gw.test:51820", ((TextView) root.findViewById(R.id.endpoint_text)).getText().toString());

        View toggle = root.findViewById(R.id.tunnel_switch);
        // Each click flips the switch; the state is read back through TunnelManager's tunnel map,
        // where join waits on the future that getTunnels returns.
        toggle.performClick();
        assertEquals(TunnelStatus.State.UP, TunnelManager.getInstance().getTunnels().join().get(TunnelManager.TUNNEL_NAME).getState());
        assertTrue(context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getBoolean("WIREGUARD_ACTIVE", false));
        toggle.performClick();
        assertEquals(TunnelStatus.State.DOWN, TunnelManager.getInstance().getTunnels().join().get(TunnelManager.TUNNEL_NAME).getState());
        assertTrue(!context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getBoolean("WIREGUARD_ACTIVE", true));

        ((View) root.findViewById(R.id.tunnel_name).getParent()).performClick();
        // Clicking the row (the name view's parent) posts a fragment transaction. Idling the main
        // looper runs it, so the editor is the first fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TunnelEditorFragment editor = (TunnelEditorFragment) tunnels.getSupportFragmentManager().getFragments().get(0);
        TunnelEditorBinding binding = (TunnelEditorBinding) editor.getBinding();
        assertEquals("10.9.0.1", binding.dnsInput.getText().toString());
        assertEquals("hSDwCYkwp1R0i33ctD73Wg2/Og0mOBr066SpjqqbTmo=", binding.publicKeyInput.getText().toString());
        binding.dnsInput.setText("10.9.0.53");

        // The applications button opens a dialog fragment tagged "apps" in the editor's child
        // fragment manager. Ticking its check box and pressing the positive button excludes one
        // app.
        binding.applicationsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getChildFragmentManager().findFragmentByTag("apps")).getDialog();
        dialog.findViewById(R.id.check_box).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the data binding's pending updates so the button shows its new label before it is
        // read.
        binding.executePendingBindings();
        assertEquals("Exclude 1 app", binding.applicationsButton.getText().toString());

        // a bad private key is refused with a message, and nothing is stored
        String key = binding.keyInput.getText().toString();
        // Idling after setText lets any posted input handling run before Save.
        binding.keyInput.setText("this is not a key!");
        shadowOf(Looper.getMainLooper()).idle();
        // The stored text still equals CONFIG, so neither the DNS edit nor the exclusion was
        // written by the refused save.
        root.findViewById(TunnelEditorFragment.SAVE).performClick();
        assertEquals(CONFIG, context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("WIREGUARD_CONFIG", ""));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("private key"));
        // The original key goes back, so the next save passes.
        binding.keyInput.setText(key);

        // the toolbar's Save stores the values and returns to the list
        root.findViewById(TunnelEditorFragment.SAVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful save swaps the editor for the tunnel list fragment.
        assertTrue(tunnels.getSupportFragmentManager().getFragments().get(0) instanceof com.wireguard.android.fragment.TunnelListFragment);
        String saved = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("WIREGUARD_CONFIG", "");
        // The new DNS line comes directly before the ExcludedApplications line, which names the
        // registered launcher package. The endpoint is kept.
        assertTrue(saved, saved.contains("DNS = 10.9.0.53\nExcludedApplications = org.example.mail\n"));
        assertTrue(saved, saved.contains("Endpoint = gw.test:51820\n"));
        // The tunnel in TunnelManager holds exactly the config text that was stored.
        assertEquals(saved, TunnelManager.getInstance().getTunnels().join().get(TunnelManager.TUNNEL_NAME).getConfig());
    }

    @Test
    public void editorFieldsTakeOnlyNameAndKeyCharacters() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        name.setFilters(new InputFilter[]{NameInputFilter.create()});
        // The name filter drops the space and the slash and stops at 15 characters: "mytunnel" (8)
        // plus "0123456" (7).
        name.setText("my tunnel/0123456789abc");
        assertEquals("mytunnel0123456", name.getText().toString());
        EditText key = new EditText(RuntimeEnvironment.getApplication());
        key.setFilters(new InputFilter[]{KeyInputFilter.create()});
        // The key filter drops the space and '$' and keeps letters, digits, '+', '/' and '='.
        key.setText("ab c$d+/=");
        assertEquals("abcd+/=", key.getText().toString());
    }
}
