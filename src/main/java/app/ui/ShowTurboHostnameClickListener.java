/*
 * Resolves the current profile's server name on a background thread and logs the resulting address
 * as dot-separated numbers, while the drawer is closed at once on the calling thread.
 */
package app.ui;

import android.view.View;

import com.andro.utility.PLog;

import app.profile.ProfileManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ShowTurboHostnameClickListener implements View.OnClickListener {

    public final DrawerActivity drawerActivity;

    public ShowTurboHostnameClickListener(DrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onClick(View view) {
        // Name lookup may block on the network, which Android does not allow on the main thread,
        // so it runs on a new thread.
        new Thread(() -> {
            try {
                String server = ProfileManager.getCurrentProfile().getServer();
                InetAddress inetAddress = InetAddress.getByName(server);
                byte address[] = inetAddress.getAddress();
                String s = "";
                for (int i = 0; i < address.length; i++) {
                    if (i > 0) {
                        s = s + ".";
                    }
                    s = s + (address[i] & 0xff);

                }
                PLog.d("Turbo","Hostname for turbo:" + s);
            } catch (UnknownHostException e) {
                PLog.d("Turbo",e.getLocalizedMessage());

            }
        }).start();
        drawerActivity.closeDrawer();
    }
}
