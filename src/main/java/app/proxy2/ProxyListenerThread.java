/*
 * Runs a ProxyListener on its own thread, because the listener's constructor blocks in its accept
 * loop.
 */
package app.proxy2;

import android.content.Context;

import veldalin.model.common.VpnApplication;

public class ProxyListenerThread extends Thread {
	public VpnApplication application;
	public Context context;
	public ProxyListenerThread(VpnApplication application,Context context) {
		this.application = application;
		this.context  = context;
	}
	@Override
	public void run() {
		new ProxyListener(application,context);
	}

}
