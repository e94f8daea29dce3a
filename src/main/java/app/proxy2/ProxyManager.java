package app.proxy2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import app.handshake.SessionState2;
import veldalin.model.common.VpnApplication;

public class ProxyManager {

	public ArrayList<VpnApplication> applications;
	/**
	 * Listener threads fill this after each bind, and relay threads read it while rewriting
	 * headers.
	 */
	public volatile ArrayList<ProxyEntry> proxyEntries;
	public Context context;

	public ProxyManager(Context context) {
		this.context = context;
		proxyEntries = new ArrayList<ProxyEntry>();
	}

	public void setApplications(ArrayList<VpnApplication> applications) {
		this.applications = filterSupported(applications);
	}

	// keeps only the application types that are served through a local proxy
	public final ArrayList<VpnApplication> filterSupported(ArrayList<VpnApplication> applications) {
		ArrayList<VpnApplication> tempAppList = new ArrayList<VpnApplication>();
		for (VpnApplication application : applications) {
			if (((application.app_type == Integer
					.parseInt(SessionState2.httpApplicationType)) || (application
					.app_type == Integer
					.parseInt(SessionState2.rawApplicationType)))) {
				tempAppList.add(application);
			}
		}
		return tempAppList;
	}

	/**
	 * Matches on the url as a substring, so the first application whose url contains host is
	 * returned.
	 */
	public VpnApplication findApplication(String host, int port) {
		if (applications != null) {
			for (VpnApplication application : applications) {
				if (application.m_sApplicationUrl.contains(host)
						&& port == application.m_iPort) {
					return application;
				}
			}
		}
		return null;
	}

	/**
	 * Requires an exact case-insensitive url match plus the same port. Returns null until a
	 * listener has registered that endpoint.
	 */
	public ProxyEntry findProxyEntry(String host, int port) {
		for (int i = 0; i < proxyEntries.size(); i++)
			if ((proxyEntries.get(i)).getUrl().equalsIgnoreCase(host) && (proxyEntries.get(i)).getPort() == port)
				return proxyEntries.get(i);

		return null;

	}

	/**
	 * Starts one listener thread per filtered application. setApplications must run first, because
	 * applications is null until then.
	 */
	public void launchProxies() {
		for (Iterator<VpnApplication> i = applications.iterator(); i.hasNext();) {

			new ProxyListenerThread(i.next(), context).start();
		}

	}

	/**
	 * Empties both lists but stops no listener or relay thread that is already running.
	 */
	public void clear() {
		if (proxyEntries != null) {
			proxyEntries.clear();
		}
		if (applications != null) {
			applications.clear();
		}
	}

}
