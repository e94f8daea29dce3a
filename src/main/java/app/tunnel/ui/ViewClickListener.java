/*
 * Forwards each click to ViewActions.performAction with the clicked view, so one instance can
 * serve many views.
 */
package app.tunnel.ui;

import android.view.View;

import vpn.client.app.util.ViewActions;

public class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(android.view.View v) {
        ViewActions.performAction(v);
    }
}
