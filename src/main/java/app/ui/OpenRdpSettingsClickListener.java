/*
 * Drawer row handler that starts the RDP settings screen from the held drawer activity with a fade
 * transition, then closes the drawer.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import org.accops.veldalin.R;

import veldalin.activity.RDPSettingsActivity;

public class OpenRdpSettingsClickListener implements View.OnClickListener {

    public final DrawerActivity drawerActivity;

    public OpenRdpSettingsClickListener(final DrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(drawerActivity, RDPSettingsActivity.class);
        drawerActivity.startActivity(intent);
        drawerActivity.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        // closeDrawer also resets the drawer lock mode, so the drawer is usable again on return.
        drawerActivity.closeDrawer();
    }
}
