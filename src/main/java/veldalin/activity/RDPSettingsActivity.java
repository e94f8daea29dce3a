/*
 * Shows the RDP performance settings screen and keeps each option in the private SharedPreferences
 * file RDP_SETTINGS. On create the layout is inflated, bindSettingViews looks up every row and
 * checkbox and gives each row a click listener, and setupViews then seeds defaults on the first
 * run, loads the saved values into the checkboxes and binds the checkbox listeners. Every toggle
 * reads a boolean key, saves its negation and sets the matching checkbox to that result, so the
 * stored value leads and the UI follows it. The network type is stored as a full argument such as
 * /network:lan and shown upper-cased without its prefix. The menu's defaults item rewrites the
 * stored values after a confirmation dialog.
 */
package veldalin.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;

public class RDPSettingsActivity extends DrawerActivity {

    // ✅ Network Type
    public TextView networkTypeText;
    public LinearLayout networkTypeLayout;

    /**
     * Each setting is a clickable row paired with a checkbox that shows its value. All of these
     * fields stay null until bindSettingViews assigns them, so nothing may touch them before that
     * call.
     */
    public LinearLayout halfResolutionLayout;
    public CheckBox halfResolutionCheckBox;
    public LinearLayout remoteFxLayout;
    public CheckBox remoteFxCheckBox;
    public LinearLayout gfxLayout;
    public CheckBox gfxCheckBox;

    public LinearLayout desktopBackgroundLayout;
    public CheckBox desktopBackgroundCheckBox;
    public LinearLayout fontSmoothingLayout;
    public CheckBox fontSmoothingCheckBox;
    public LinearLayout desktopCompositionLayout;
    public CheckBox desktopCompositionCheckBox;
    public LinearLayout windowContentsLayout;
    public CheckBox windowContentsCheckBox;
    public LinearLayout menuAnimationLayout;
    public CheckBox menuAnimationCheckBox;
    public LinearLayout visualStylesLayout;
    public CheckBox visualStylesCheckBox;

    public LinearLayout compressionLayout;
    public CheckBox compressionCheckBox;
    public LinearLayout nlaDisableLayout;
    public CheckBox nlaDisableCheckBox;

    /**
     * Found in bindSettingViews and then installed as the action bar in onMAMCreate.
     */
    public Toolbar toolbar;

    // ✅ Handle Network Type Selection
    public static void handleNetworkTypeClick(RDPSettingsActivity activity) {
        // Called from the network type row listener; it forwards to the instance method, so the
        // dialog logic lives in one place.
        activity.showNetworkTypeDialog();
    }

    // ✅ Handle NLA Checkbox Toggle
    public static void handleNlaClick(RDPSettingsActivity activity) {
        // Called from the NLA row listener set in bindSettingViews.
        activity.toggleNlaDisable();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The layout must be set before bindSettingViews looks up views. bindSettingViews must run before
        // setSupportActionBar because it assigns toolbar.
        setContentView(R.layout.rdp_settings_activity);
        bindSettingViews();

        setSupportActionBar(toolbar);
        // Depends on setSupportActionBar on the line before; without an action bar installed,
        // getSupportActionBar() returns null and this call would throw.
        getSupportActionBar().setTitle(R.string.settings_cat_performance);
        // setupViews reads and writes the checkbox fields, so it must run after bindSettingViews
        // has assigned them.
        setupViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rdp_settings_menu, menu);
        return true;
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the navigation drawer. 3 is the value of Gravity.LEFT, so the
        // drawer at the left edge opens. drawerLayout is not declared in this class.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(3);
            return true;
        }
        // The defaults item asks for confirmation before any stored value is rewritten.
        if (item.getItemId() == R.id.defaults) {
            showResetDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ✅ **Handle Checkbox Clicks**
    public final void bindCheckBoxListeners() {
        // A CheckBox flips its own checked state before these listeners run. Each toggle then
        // flips the stored key and calls setChecked with the result, so the box and the preference
        // agree as long as they matched before the click. The NLA checkbox gets no listener here;
        // its row listener handles it.
        compressionCheckBox.setOnClickListener(v -> onCompressionClick(v));
        halfResolutionCheckBox.setOnClickListener(v -> onHalfResolutionClick(v));
        remoteFxCheckBox.setOnClickListener(v -> onRemoteFxClick(v));
        gfxCheckBox.setOnClickListener(v -> onGfxClick(v));
        desktopBackgroundCheckBox.setOnClickListener(v -> onDesktopBackgroundClick(v));
        fontSmoothingCheckBox.setOnClickListener(v -> onFontSmoothingClick(v));
        desktopCompositionCheckBox.setOnClickListener(v -> onDesktopCompositionClick(v));
        windowContentsCheckBox.setOnClickListener(v -> onWindowContentsClick(v));
        menuAnimationCheckBox.setOnClickListener(v -> onMenuAnimationClick(v));
        visualStylesCheckBox.setOnClickListener(v -> onVisualStylesClick(v));
    }

    /**
     * These on...Click wrappers adapt the listener's View argument to the no-argument toggle
     * methods; the View is ignored.
     */
    private void onCompressionClick(View view) {
        onCompressionToggle();
    }

    private void onHalfResolutionClick(View view) {
        toggleHalfResolution();
    }

    private void onRemoteFxClick(View view) {
        toggleRemoteFx();
    }

    private void onGfxClick(View view) {
        toggleGfx();
    }

    private void onDesktopBackgroundClick(View view) {
        toggleDesktopBackground();
    }

    private void onFontSmoothingClick(View view) {
        toggleFontSmoothing();
    }

    private void onDesktopCompositionClick(View view) {
        toggleDesktopComposition();
    }

    private void onWindowContentsClick(View view) {
        toggleWindowContents();
    }

    private void onMenuAnimationClick(View view) {
        toggleMenuAnimation();
    }

    private void onVisualStylesClick(View view) {
        toggleVisualStyles();
    }

    /**
     * A key that was never written reads as false, so the first toggle of an unset key stores
     * true. Example: stored false becomes updated true, which is saved and shown as a checked box.
     */
    public void toggleWindowContents() {
        boolean current = getBooleanPreference("WINDOW_CONTENTS_WHILE_DRAGGING");
        boolean updated = !current;
        saveBooleanPreference("WINDOW_CONTENTS_WHILE_DRAGGING", updated);
        windowContentsCheckBox.setChecked(updated);
    }

    /**
     * Same read, negate, save and show steps as toggleWindowContents, applied to
     * DESKTOP_COMPOSITION.
     */
    public void toggleDesktopComposition() {
        boolean current = getBooleanPreference("DESKTOP_COMPOSITION");
        boolean updated = !current;
        saveBooleanPreference("DESKTOP_COMPOSITION", updated);
        desktopCompositionCheckBox.setChecked(updated);
    }

    public void toggleFontSmoothing() {
        boolean current = getBooleanPreference("FONT_SMOOTHING");
        boolean updated = !current;
        saveBooleanPreference("FONT_SMOOTHING", updated);
        fontSmoothingCheckBox.setChecked(updated);
    }

    public void toggleDesktopBackground() {
        boolean current = getBooleanPreference("DESKTOP_BACKGROUND");
        boolean updated = !current;
        saveBooleanPreference("DESKTOP_BACKGROUND", updated);
        desktopBackgroundCheckBox.setChecked(updated);
    }

    /**
     * Same pattern, applied to the GFX key.
     */
    public void toggleGfx() {
        boolean current = getBooleanPreference("GFX");
        boolean updated = !current;
        saveBooleanPreference("GFX", updated);
        gfxCheckBox.setChecked(updated);
    }

    public void toggleRemoteFx() {
        boolean current = getBooleanPreference("REMOTEFX");
        boolean updated = !current;
        saveBooleanPreference("REMOTEFX", updated);
        remoteFxCheckBox.setChecked(updated);
    }

    //✅ **Setup UI and Load Data**
    public void setupViews() {
        // first_time reads false until it is written. On an empty RDP_SETTINGS file the defaults
        // are stored once and the flag is set to true, so later launches keep the user's values.
        if (!getBooleanPreference("first_time")) {
            resetToDefaults();
            saveBooleanPreference("first_time", true);
        }

        updateNetworkTypeText();
        loadCheckBoxStates();
        // setChecked does not trigger an OnClickListener, so loading the states above never causes
        // a toggle.
        bindCheckBoxListeners();
    }

    // ✅ **Save & Load Preferences**
    public void saveStringPreference(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory copy at once and writes to
        // disk in the background, so a read right after it already sees the new value.
        SharedPreferences prefs = this.getSharedPreferences("RDP_SETTINGS", 0);
        prefs.edit().putString(key, value).apply();
    }

    public void saveBooleanPreference(String key, boolean value) {
        SharedPreferences prefs = this.getSharedPreferences("RDP_SETTINGS", 0);
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        SharedPreferences prefs = this.getSharedPreferences("RDP_SETTINGS", 0);
        // Any key that was never saved reads as false. The first_time check and every toggle rely
        // on that default.
        return prefs.getBoolean(key, false);
    }
    public void toggleMenuAnimation() {
        boolean current = getBooleanPreference("MENU_ANIMATION");
        boolean updated = !current;
        saveBooleanPreference("MENU_ANIMATION", updated);
        menuAnimationCheckBox.setChecked(updated);
    }
    public void toggleVisualStyles() {
        boolean current = getBooleanPreference("VISUAL_STYLES");
        boolean updated = !current;
        saveBooleanPreference("VISUAL_STYLES", updated);
        visualStylesCheckBox.setChecked(updated);
    }
    /**
     * Does the same as the inline compression row listener in bindSettingViews.
     */
    public void onCompressionToggle() {
        boolean current = getBooleanPreference("COMPRESSION");
        boolean updated = !current;
        saveBooleanPreference("COMPRESSION", updated);
        compressionCheckBox.setChecked(updated);
    }

    public void toggleHalfResolution() {
        boolean current = getBooleanPreference("HALF_RESOLUTION");
        boolean updated = !current;
        saveBooleanPreference("HALF_RESOLUTION", updated);
        halfResolutionCheckBox.setChecked(updated);
    }

    /**
     * DISABLE_NLA is not among the keys resetToDefaults writes, so it starts as false and keeps
     * its value across a reset.
     */
    public final void toggleNlaDisable() {
        boolean current = getBooleanPreference("DISABLE_NLA");
        boolean updated = !current;

        saveBooleanPreference("DISABLE_NLA", updated);
        nlaDisableCheckBox.setChecked(updated);
    }
    // ✅ **Bind Views**
    public void bindSettingViews() {
        // Every id looked up here must exist in rdp_settings_activity. findViewById returns null
        // for an absent id, and the setOnClickListener calls below would then throw.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.compressionLayout = (LinearLayout) findViewById(R.id.compression_layout);
        this.halfResolutionLayout = (LinearLayout) findViewById(R.id.half_resolution_layout);
        this.nlaDisableLayout = (LinearLayout) findViewById(R.id.nla_disable_layout);
        this.remoteFxLayout = (LinearLayout) findViewById(R.id.remotefxlayout);
        this.gfxLayout = (LinearLayout) findViewById(R.id.gfxlayout);
        this.desktopBackgroundLayout = (LinearLayout) findViewById(R.id.desktop_background_layout);
        this.fontSmoothingLayout = (LinearLayout) findViewById(R.id.font_smoothing_layout);
        this.desktopCompositionLayout = (LinearLayout) findViewById(R.id.desktop_composition_layout);
        this.windowContentsLayout = (LinearLayout) findViewById(R.id.window_contents_while_dragging_layout);
        this.menuAnimationLayout = (LinearLayout) findViewById(R.id.menu_animation_layout);
        this.visualStylesLayout = (LinearLayout) findViewById(R.id.visual_styles_layout);
        this.networkTypeLayout = (LinearLayout) findViewById(R.id.network_type_layout);

        this.compressionCheckBox = (CheckBox) findViewById(R.id.compression);
        this.nlaDisableCheckBox = (CheckBox) findViewById(R.id.nla_disable);
        this.halfResolutionCheckBox = (CheckBox) findViewById(R.id.half_resolution);
        this.remoteFxCheckBox = (CheckBox) findViewById(R.id.remotefx);
        this.gfxCheckBox = (CheckBox) findViewById(R.id.gfx);
        this.desktopBackgroundCheckBox = (CheckBox) findViewById(R.id.desktop_background);
        this.fontSmoothingCheckBox = (CheckBox) findViewById(R.id.font_smoothing);
        this.desktopCompositionCheckBox = (CheckBox) findViewById(R.id.desktop_composition);
        this.windowContentsCheckBox = (CheckBox) findViewById(R.id.window_contents_while_dragging);
        this.menuAnimationCheckBox = (CheckBox) findViewById(R.id.menu_animation);
        this.visualStylesCheckBox = (CheckBox) findViewById(R.id.visual_styles);

        this.networkTypeText = (TextView) findViewById(R.id.network_type);

        ScrollView settingsList = (ScrollView) findViewById(R.id.all_settings_layout);
        networkTypeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.handleNetworkTypeClick(RDPSettingsActivity.this);
            }
        });
        // Does the same as onCompressionToggle, written out inline: the stored COMPRESSION value
        // is negated, saved and shown.
        compressionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean z = false;
                if (RDPSettingsActivity.this.getBooleanPreference("COMPRESSION")) {
                    z = false;
                } else {
                    z = true;
                }
                RDPSettingsActivity.this.saveBooleanPreference("COMPRESSION", z);
                RDPSettingsActivity.this.compressionCheckBox.setChecked(z);
            }
        });

        // Tapping anywhere on a row toggles its setting the same way the checkbox does.
        this.halfResolutionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleHalfResolution();
            }
        });
        remoteFxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleRemoteFx();
            }
        });
        gfxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleGfx();
            }
        });
        desktopBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleDesktopBackground();
            }
        });
        fontSmoothingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleFontSmoothing();
            }
        });
        desktopCompositionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleDesktopComposition();
            }
        });
        windowContentsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleWindowContents();
            }
        });
        menuAnimationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleMenuAnimation();
            }
        });
        visualStylesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.this.toggleVisualStyles();
            }
        });
        nlaDisableLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RDPSettingsActivity.handleNlaClick(RDPSettingsActivity.this);
            }
        });
    }

    // ✅ **Load Settings & Apply UI States**
    public final void loadCheckBoxStates() {
        // Only copies stored values into the boxes. The one write that can happen here is
        // updateNetworkTypeText storing the auto default when the network type is empty.
        compressionCheckBox.setChecked(getBooleanPreference("COMPRESSION"));
        halfResolutionCheckBox.setChecked(getBooleanPreference("HALF_RESOLUTION"));
        nlaDisableCheckBox.setChecked(getBooleanPreference("DISABLE_NLA"));
        remoteFxCheckBox.setChecked(getBooleanPreference("REMOTEFX"));
        gfxCheckBox.setChecked(getBooleanPreference("GFX"));
        desktopBackgroundCheckBox.setChecked(getBooleanPreference("DESKTOP_BACKGROUND"));
        fontSmoothingCheckBox.setChecked(getBooleanPreference("FONT_SMOOTHING"));
        desktopCompositionCheckBox.setChecked(getBooleanPreference("DESKTOP_COMPOSITION"));
        windowContentsCheckBox.setChecked(getBooleanPreference("WINDOW_CONTENTS_WHILE_DRAGGING"));
        menuAnimationCheckBox.setChecked(getBooleanPreference("MENU_ANIMATION"));
        visualStylesCheckBox.setChecked(getBooleanPreference("VISUAL_STYLES"));

        updateNetworkTypeText();
    }

    // ✅ **Reset Settings to Default**
    public final void resetToDefaults() {
        // COMPRESSION defaults to on and the network type to auto, and every other flag written
        // here defaults to off. first_time and DISABLE_NLA are left as they are.
        saveBooleanPreference("COMPRESSION", true);
        saveStringPreference("NETWORK_TYPE", "/network:auto");
        saveBooleanPreference("HALF_RESOLUTION", false);
        saveBooleanPreference("REMOTEFX", false);
        saveBooleanPreference("GFX", false);
        saveBooleanPreference("DESKTOP_BACKGROUND", false);
        saveBooleanPreference("FONT_SMOOTHING", false);
        saveBooleanPreference("DESKTOP_COMPOSITION", false);
        saveBooleanPreference("WINDOW_CONTENTS_WHILE_DRAGGING", false);
        saveBooleanPreference("MENU_ANIMATION", false);
        saveBooleanPreference("VISUAL_STYLES", false);

        // Refreshes every box and the network label so the screen matches the rewritten values.
        loadCheckBoxStates();
    }

    // ✅ **Show Reset Settings Confirmation Dialog**
    public final void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This will reset all performance settings to default values. Are you sure?");
        // Yes resets and then dismisses the dialog. No only dismisses it, so the stored values
        // stay as they were.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onResetConfirmed(dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        resetToDefaults();
        dialog.dismiss();
    }

    // ✅ **Show Network Type Selection Dialog**
    public final void showNetworkTypeDialog() {
        // The stored values are these full /network: arguments, and only the part after the prefix
        // is shown. The order of this array sets the index that onNetworkTypeSelected receives.
        String[] networkTypeArray = {
                "/network:auto", "/network:wan", "/network:modem",
                "/network:broadband-low", "/network:broadband-high", "/network:lan"
        };
        String[] displayNames = new String[networkTypeArray.length];
        int selectedIndex = 0;

        for (int i = 0; i < networkTypeArray.length; i++) {
            // Example: /network:broadband-high becomes BROADBAND-HIGH. selectedIndex is the entry
            // whose display name matches the current label, ignoring case. If none matches, it
            // stays 0, which is AUTO.
            displayNames[i] = networkTypeArray[i].replace("/network:", "").toUpperCase();
            if (displayNames[i].equalsIgnoreCase(networkTypeText.getText().toString())) {
                selectedIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.network_type);
        // Picking an item saves it and closes the dialog at once, with no OK button. The lambda
        // captures the array so that which maps back to the full argument.
        builder.setSingleChoiceItems(displayNames, selectedIndex, (dialog, which) -> onNetworkTypeSelected(networkTypeArray, dialog, which));
        builder.show();
    }

    private void onNetworkTypeSelected(String[] networkTypeArray, DialogInterface dialog, int which) {
        networkTypeText.setText(networkTypeArray[which].replace("/network:", "").toUpperCase());
        saveStringPreference("NETWORK_TYPE", networkTypeArray[which]);
        dialog.dismiss();
    }
    public final void updateNetworkTypeText() {
        SharedPreferences preferences = getSharedPreferences("RDP_SETTINGS", 0);
        // An empty string marks a missing key. It is replaced by /network:auto, and that default
        // is stored so later reads and the dialog find a value. Example: a stored /network:lan
        // gives the label LAN.
        String savedNetworkType = preferences.getString("NETWORK_TYPE", "");
        if (savedNetworkType.equals("")) {
            savedNetworkType = "/network:auto";
            preferences.edit().putString("NETWORK_TYPE", "/network:auto").apply();
        }
        this.networkTypeText.setText(savedNetworkType.replace("/network:", "").toUpperCase());
    }
}
