/*
 * Shows a bundled gesture-help PDF on a drawer screen with a toolbar; the toolbar's home item
 * opens the drawer. bindViews3 must run before the toolbar is titled and installed.
 */
package veldalin.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;

public class GestureHelpActivity extends DrawerActivity {
    public Toolbar toolbar;
    public PDFView pdfView;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_help);
        bindViews3();
        toolbar.setTitle(R.string.gestureHelp);
        setSupportActionBar(toolbar);
    }

    private void bindViews3() {
        toolbar = findViewById(R.id.toolbar);
        pdfView = findViewById(R.id.pdfv);
        TextView openSourceText = findViewById(R.id.open_source_text);

        // The document is read by name from the app's assets folder and rendered by the PDFView
        // library.
        pdfView.fromAsset("gesture_help.pdf").load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home opens the left drawer and consumes the click; other items fall through to the
        // superclass.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.LEFT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
