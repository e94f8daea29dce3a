/*
 * Runs the post-login steps off the UI thread and then moves the user on to the app list. It first
 * reads the current profile's stored login data into VpnSessionManager's static field. It then
 * signals progress so the UI shows a loading message. Next it logs in to the first VDI app and
 * then the first TSE app found in that data, saving each returned session list under its own
 * label. When the background work ends, the UI thread hides the progress indicator and opens the
 * all-apps screen. Both UI callbacks cast the manager's Context to DrawerActivity, so the task
 * must start from that activity.
 */
package app.network;

import android.os.AsyncTask;
import android.util.Log;

import com.andro.utility.PLog;

import java.util.ArrayList;

import org.accops.veldalin.R;

import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;
import app.launchpad.LaunchService;
import app.launchpad.LaunchSession;
import app.profile.ProfileManager;
import app.ui.BaseActivity;
import app.ui.DrawerActivity;
import app.vdi.connect.VdiSessionHandler;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

/**
 * Asynchronously loads the stored login data, logs the user in to the VDI and
 * TSE services found in it and then opens the list of all apps.
 */
public class LoginTask extends AsyncTask<Object, Void, Void> {
	
	/**
	 * Held so the static helpers can fetch the manager's Context from both the background thread
	 * and the UI callbacks.
	 */
	public final VpnSessionManager manager;

	

	public LoginTask(VpnSessionManager manager) {
		this.manager = manager;
	}

	@Override
	public Void doInBackground(Object... args) {

		try {
			
			String profile3=ProfileManager.getCurrentProfile().getNickName();
			// The data sits under key "LOGIN_DATA" in a preferences file named after the profile
			// nickname; a missing key yields the default passed here.
			VpnSessionManager.setLoginData(VpnSessionManager.getContext(manager).getSharedPreferences(profile3, VpnSessionManager.getContext(manager).MODE_PRIVATE).getString("LOGIN_DATA", ""));
			
			// Publishing with no values makes onProgressUpdate run on the UI thread, so the
			// loading message shows before the network logins begin.
			publishProgress();
			
			
			LaunchService internalLaunchService = null;
			
			//Perform VDI Session
			ArrayList<VpnApplication> vdiapps = LoginDataParser.parseAppsByType(VpnSessionManager.getLoginData(), VpnSessionState.vdiAppTypeA);
			// Types A and B go into one list, so either kind starts the VDI login, and only
			// element 0 is used.
			vdiapps.addAll(LoginDataParser.parseAppsByType(VpnSessionManager.getLoginData(), VpnSessionState.vdiAppTypeB));
			
			if(vdiapps != null && vdiapps.size() > 0) {
				internalLaunchService = new VdiSessionHandler(VpnSessionManager.getContext(manager));
				ArrayList vdiSessions = new ArrayList();

				try {
					// The address is the app's first listed server address, or "" when it lists
					// none; both values are kept in ApplicationData for later readers.
					ApplicationData.thirdKey = VpnSessionManager.resolveServerAddress(vdiapps.get(0));
					ApplicationData.fifthKey = vdiapps.get(0).getDomainName();
					internalLaunchService.onVpnStarted(vdiapps.get(0));
					vdiSessions = (ArrayList)internalLaunchService.login(ApplicationData.thirdKey, ProfileManager.getCurrentProfile().getUsername(), ProfileManager.getCurrentProfile().getPassword(), ProfileManager.getCurrentProfile().getOtp(), ApplicationData.fifthKey, VpnSessionManager.getContext(manager));
					ApplicationData.saveApplicationList(VpnSessionManager.getContext(manager), vdiSessions, "VDI");
				} catch (Exception e) {
					// A failing VDI login is only logged here, so the TSE step below still runs.
					PLog.e("VPNMain", Log.getStackTraceString(e));
				}
				finally {
					vdiSessions = null;
				}
			}
			
			//Perform TSE Session
			ArrayList<VpnApplication> tseapps = LoginDataParser.parseAppsByType(VpnSessionManager.getLoginData(), VpnSessionState.tseAppType);
			
			if(tseapps != null && tseapps.size() > 0) {

				// Pushing the app makes it the top of applicationStack, which ProxyPairClient.run
				// peeks at to choose how to relay. This happens before the login that goes through
				// the local listener.
				VpnSessionState.applicationStack.push(tseapps.get(0));
				internalLaunchService = new LaunchSession(VpnSessionManager.getContext(manager));
				ArrayList tseSessions = new ArrayList();

				try {

					String temptsePasswd = "";
					String temptseUser = "";
					// A flag value of 1 selects the separate TSE credentials; any other value
					// falls back to the VPN username and password.
					if (ProfileManager.getCurrentProfile().getIsTseCredentialsOn() == 1)
					{
						temptseUser = ProfileManager.getCurrentProfile().getTseUserName();
						temptsePasswd = ProfileManager.getCurrentProfile().getTsePassword();
						//login using tse credentials
					}
					else
					{
						temptseUser = ProfileManager.getCurrentProfile().getUsername();
						temptsePasswd = ProfileManager.getCurrentProfile().getPassword();
						//login using vpn credentials
					}



					PLog.d("VPNMain",  "username " + temptseUser);

					// The TSE login targets the loopback listener rather than a remote host, so
					// its traffic passes through the local proxy.
					tseSessions = (ArrayList)internalLaunchService.login("127.0.0.1:"+ProxyListener.getPort(), temptseUser, temptsePasswd, ProfileManager.getCurrentProfile().getOtp(),ProfileManager.getCurrentProfile().getDomain(), VpnSessionManager.getContext(manager));
					ApplicationData.saveApplicationList(VpnSessionManager.getContext(manager), tseSessions, "TSE");
				} catch (Exception e) {
					PLog.e("VPNMain", Log.getStackTraceString(e));
				}
				finally {
					tseSessions = null;
				}
			}

		} catch (Exception e) {
			// Reached only for errors outside the two inner blocks, such as a failing profile
			// lookup or parse; it leaves the shared login data as null.
			manager.setLoginData(null);
			PLog.e("VPNMain" + "TaskSeperatorForProcessLoginResult", e);
		}
		
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// onPostExecute runs even when the background work failed, so the app list opens in every
		// case.
		super.onPostExecute(result);
		
		((DrawerActivity)VpnSessionManager.getContext(manager)).hideProgress();
		
		// openAllApps rereads the stored preferences rather than the static field, and it finishes
		// the current activity.
		VpnSessionManager.openAllApps(VpnSessionManager.getContext(manager));
	}

	@Override
	public void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		

		String loading_msg = VpnSessionManager.getContext(manager).getString(R.string.loading_apps);

		BaseActivity activity = (DrawerActivity)VpnSessionManager.getContext(manager);
		activity.showProgress(loading_msg);
		activity.hideKeyboard();
		
	}
	

}
