/*
 * Keeps the applications served through local proxies and the shared list of proxy entries.
 * setApplications filters the list; launchProxies starts one listener thread per kept application;
 * each listener adds its ProxyEntry once bound. setApplications must run before launchProxies,
 * which iterates the field directly, and findProxyEntry is how relays turn an application's url
 * and port into its loopback port.
 */
package app.proxy2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.handshake.VpnSessionState;
import veldalin.model.common.VpnApplication;

public class ProxyManager {

	public ArrayList<VpnApplication> applications;
	/**
	 * Synchronized because listener threads add entries while relay threads read them.
	 */
	public volatile List<ProxyEntry> proxyEntries;
	public Context context;

	public ProxyManager(Context context) {
		this.context = context;
		proxyEntries = Collections.synchronizedList(new ArrayList<ProxyEntry>());
	}

	public void setApplications(ArrayList<VpnApplication> applications) {
		this.applications = filterSupported(applications);
	}

	// keeps only the application types that are served through a local proxy
	public final ArrayList<VpnApplication> filterSupported(ArrayList<VpnApplication> applications) {
		ArrayList<VpnApplication> tempAppList = new ArrayList<VpnApplication>();
		for (VpnApplication application : applications) {
			if (((application.app_type == Integer
					.parseInt(VpnSessionState.httpApplicationType)) || (application
					.app_type == Integer
					.parseInt(VpnSessionState.rawApplicationType)))) {
				tempAppList.add(application);
			}
		}
		return tempAppList;
	}

	public VpnApplication findApplication(String host, int port) {
		if (applications != null) {
			for (VpnApplication application : applications) {
				// Matches the host as a substring of the url, so a host inside a longer url also
				// matches; the first match wins.
				if (application.m_sApplicationUrl.contains(host)
						&& port == application.m_iPort) {
					return application;
				}
			}
		}
		return null;
	}

	public ProxyEntry findProxyEntry(String host, int port) {
		List<ProxyEntry> entries = proxyEntries;
		// Locks the list itself so size and get see one consistent list while listeners add
		// entries.
		synchronized (entries) {
			for (int i = 0; i < entries.size(); i++)
				if ((entries.get(i)).getUrl().equalsIgnoreCase(host) && (entries.get(i)).getPort() == port)
					return entries.get(i);
		}

		return null;

	}

	public void launchProxies() {
		for (Iterator<VpnApplication> i = applications.iterator(); i.hasNext();) {

			new ProxyListenerThread(i.next(), context).start();
		}

	}

	public void clear() {
		if (proxyEntries != null) {
			proxyEntries.clear();
		}
		if (applications != null) {
			applications.clear();
		}
	}

}
