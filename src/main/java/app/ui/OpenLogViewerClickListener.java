/*
 * Drawer row handler that starts the log viewer screen from the held drawer activity with a fade
 * transition, then closes the drawer.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wireguard.android.activity.LogViewerActivity;

import org.accops.veldalin.R;

public class OpenLogViewerClickListener implements View.OnClickListener {

    public final DrawerActivity drawerActivity;

    public OpenLogViewerClickListener(final DrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(drawerActivity, LogViewerActivity.class);
        drawerActivity.startActivity(intent);
        drawerActivity.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        // closeDrawer also resets the drawer lock mode, so the drawer is usable again on return.
        drawerActivity.closeDrawer();
    }
}
