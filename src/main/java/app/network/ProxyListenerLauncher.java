package app.network;

import android.content.Context;

/**
 * Starts the proxy listener on a background thread.
 */
public class ProxyListenerLauncher {

	public Context context;

	public ProxyListenerLauncher(Context context) {
		this.context = context;
	}

	/**
	 * Runnable that starts a listener on the given port with this launcher's context.
	 */
	public class ListenerTask implements Runnable {
		public int port;

		public ListenerTask(int port) {
			this.port = port;
		}

		@Override
		public void run() {
			new ProxyListener(port).listen(context);
		}
	}

}
