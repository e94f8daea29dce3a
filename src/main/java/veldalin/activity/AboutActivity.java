/*
 * Builds the about screen in code: one TextView holding the app name and the versionName that the
 * package manager reports.
 */
package veldalin.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import org.accops.veldalin.R;

import app.ui.BaseActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Starts empty so the label is just the name when the lookup fails; a null versionName is
        // handled when the text is built.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the package is this app's own
        }
        TextView text = new TextView(this);
        text.setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
        setContentView(text);
    }
}
