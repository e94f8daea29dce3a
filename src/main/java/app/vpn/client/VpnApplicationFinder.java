/*
 * Finds which application from the current profile's saved login data serves a given tunnel host,
 * and starts socket cleanup. findApplication reads "LOGIN_DATA" from the SharedPreferences named
 * after the current profile's nickname. LoginDataParser turns that text into applications of the
 * given type name. The method returns the first application whose first serverAddress or first
 * serverAddressVal equals tunnel, ignoring case, or null when none matches. startCleanup clears
 * context, so every findApplication call must come before it.
 */
package app.vpn.client;

import android.content.Context;
import android.content.SharedPreferences;

import app.handshake.LoginDataParser;
import app.profile.ProfileManager;

import java.util.ArrayList;

import veldalin.model.common.VpnApplication;

public class VpnApplicationFinder {

	public Context context;

	public VpnApplicationFinder(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Starts SocketCloser on a new thread and returns without waiting for it.
	 */
	public void startCleanup() {
		Runnable soc = new SocketCloser(this);
		new Thread(soc).start();
		// findApplication reads context, so calling it after this line throws a
		// NullPointerException.
		context = null;
	}

	public VpnApplication findApplication(String tunnel, int port, String name) {
		String logData = "";
		String strServerAddressVal = "";
		String strServerAddress = "";
		String nickName = ProfileManager.getCurrentProfile().getNickName();

		VpnApplication application = null;
		SharedPreferences preference = context.getSharedPreferences(nickName,
				Context.MODE_PRIVATE);
		// With no login data saved, this is "", and the loop works on whatever the parser returns
		// for an empty string.
		logData = preference.getString("LOGIN_DATA", "");
		ArrayList<VpnApplication> app = LoginDataParser.parseAppsByType(logData, name);

		for (int i = 0; i < app.size(); i++) {
			app.get(i).getApplicationType();
			if (app.get(i).getServerAddressVal().size() > 0) {
				strServerAddressVal = app.get(i).getServerAddressVal().get(0);
				System.out.println("serveraddressval :" + strServerAddressVal);
			}
			if (app.get(i).getServerAddress().size() > 0) {
				strServerAddress = app.get(i).getServerAddress().get(0);
				System.out.println("serverAddress :" + strServerAddress);
			}

			// tunnel must be non-null. Case is ignored, so "Host1" matches a stored "host1".
			if ((tunnel.equalsIgnoreCase(strServerAddress))
					|| (tunnel.equalsIgnoreCase(strServerAddressVal))) {
				application = app.get(i);
				break;
			}
		}

		return application;
	}

}
