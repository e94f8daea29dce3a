/*
 * Implements LaunchService for the main VPN session. It keeps the login data in a static field
 * shared with LoginTask and runs the realm, EPS and login handshake in login(). showAllApps starts
 * the local listener and then runs LoginTask on the thread pool. process performs the same VDI and
 * TSE logins synchronously, after saving all apps and launching their proxies. openAllApps
 * reparses the stored login data, launches proxies, starts AllAppsActivity and finishes the
 * calling activity. logOff sends the logout and then clears the context and the login data, so
 * anything needing the Context fails after it.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.andro.utility.PLog;

import common.CommonUtils;
import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;
import app.handshake.VpnHandshake;
import app.launchpad.LaunchService;
import app.launchpad.LaunchSession;
import app.login.ErrorCodeException;
import app.profile.ProfileManager;
import app.vdi.connect.VdiSessionHandler;

import java.util.ArrayList;

import org.accops.veldalin.R;

import veldalin.activity.AllAppsActivity;
import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class VpnSessionManager implements LaunchService {

	/**
	 * Static, so LoginTask and every manager instance share one copy; it starts as "" and becomes
	 * null after a failed process run or a logoff.
	 */
	public static String loginData = "";
	public Context context;
	
	public VpnSessionManager(Context context) {
		this.context = context;
	}
	
	/**
	 * A static accessor, so LoginTask can read the Context of the manager it was given.
	 */
	public static Context getContext(VpnSessionManager m) {
		return m.context;
	}
	
	public static String getLoginData() {
		return loginData;
	}
	
	public static String setLoginData(String data) {
		loginData = data;
		return loginData;
	}
	
	public static String resolveServerAddress(VpnApplication app) {
		return getFirstServerAddress(app);
	}
	
	/**
	 * The primary address list is used first, then the alternate list; the first element of
	 * whichever is non-empty is returned, or "" when both are empty.
	 */
	public static String getFirstServerAddress(VpnApplication app) {

		ArrayList<String> ipList;

		if (app.getServerAddress().size() > 0) {
			ipList = app.getServerAddress();
		} else if (app.getServerAddressVal().size() > 0) {
			ipList =  app.getServerAddressVal();
		}
		else {
			return "";
		}

		return ipList.get(0);
	}
	
	// launches list of apps
	public static void openAllApps(Context context) {

		// Reads the same "LOGIN_DATA" preference that LoginTask loads, so the list reflects stored
		// data rather than the static field.
		String loginData = context.getSharedPreferences(ProfileManager.getCurrentProfile().getNickName(),Context.MODE_PRIVATE).getString("LOGIN_DATA", "");
		ApplicationData.appHelper.setApplications(CommonUtils.parseApplications(loginData));
		ApplicationData.appHelper.launchProxies();

		Intent intent = new Intent(context, AllAppsActivity.class);
		// The Context must be an Activity, since it is cast to one to finish it and to set the
		// fade transition.
		context.startActivity(intent);
		((Activity) context).finish(); // Close the activity from which you fired the intent
		((Activity) context).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
	}
	
	/**
	 * Starts the listener and runs the login task, which logs the user in and
	 * opens the list of all apps.
	 */
	@Override
	public void showAllApps(Context context) {
		// startListener returns only once the listener is up, so the task's TSE login to the
		// loopback port has something to connect to.
		startListener();
    	new LoginTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Loads the login data from stored preferences, starts the listener, saves
	 * all applications and logs the user in to the VDI and TSE services.
	 */
	@Override
	public Object process(Object source, int appIndex) {

		String profile=ProfileManager.getCurrentProfile().getNickName();

		
		// The stored data is loaded straight into the static field that the parsing below reads.
		VpnSessionManager.setLoginData(context.getSharedPreferences(profile,Context.MODE_PRIVATE).getString("LOGIN_DATA", ""));
		startListener();

		try {
			ArrayList<VpnApplication> vdiapps = LoginDataParser.parseAppsByType(loginData, VpnSessionState.vdiAppTypeA);
			vdiapps.addAll(LoginDataParser.parseAppsByType(loginData, VpnSessionState.vdiAppTypeB));
			ArrayList<VpnApplication> allapps = LoginDataParser.parseApps(loginData);
			// All apps are saved and their proxies launched before the logins; LoginTask leaves
			// this to openAllApps instead.
			ApplicationData.appHelper.setApplications(allapps);
			ApplicationData.appHelper.launchProxies();

			LaunchService internalLaunchService = null;

			if(vdiapps != null && vdiapps.size() > 0) {
				internalLaunchService = new VdiSessionHandler(context);
				ArrayList vdiSessions = new ArrayList();
				
				try {
					// Unlike LoginTask, this path neither stores the address in
					// ApplicationData.thirdKey nor calls onVpnStarted before logging in.
					String serverAddress = getFirstServerAddress(vdiapps.get(0));
					ApplicationData.fifthKey = vdiapps.get(0).getDomainName();
					vdiSessions = (ArrayList)internalLaunchService.login(serverAddress, ProfileManager.getCurrentProfile().getUsername(), ProfileManager.getCurrentProfile().getPassword(), ProfileManager.getCurrentProfile().getOtp(), ApplicationData.fifthKey, context);
					ApplicationData.saveApplicationList(context, vdiSessions, "VDI");
				} catch (Exception e) {
					PLog.e("VPNMain" + "TaskSeperatorForProcessLoginResult", e);
				}
				finally {
					vdiSessions = null;
				}
			}
			
			ArrayList<VpnApplication> tseapps = LoginDataParser.parseAppsByType(loginData, VpnSessionState.tseAppType);

			if(tseapps != null && tseapps.size() > 0) {

				VpnSessionState.applicationStack.push(tseapps.get(0));
				internalLaunchService = new LaunchSession(context);
				ArrayList tseSessions = new ArrayList();

				try {

					String temptsePasswd = "";
					String temptseUser = "";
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

					tseSessions = (ArrayList)internalLaunchService.login("127.0.0.1:"+ProxyListener.getPort(), temptseUser, temptsePasswd, ProfileManager.getCurrentProfile().getOtp(),ProfileManager.getCurrentProfile().getDomain(), context);
					ApplicationData.saveApplicationList(context, tseSessions, "TSE");
				} catch (Exception e) {
					PLog.e("VPNMain", e);
				}
				finally {
					tseSessions = null;
				}
			}

		}catch (Exception e) {
			// Reached only for errors outside the two inner blocks; the shared login data becomes
			// null.
			loginData = null;
			PLog.e("VPNMain" + "TaskSeperatorForProcessLoginResult", e);
		}
		

		return null;
	}
	
	/**
	 * Logs the user out from the server and clears the held references.
	 */
	@Override
	public void logOff() {
		
		// Log out the user from the main server
		VpnHandshake handshake = new VpnHandshake();
		// The logout is sent while context is still set, since the fields are cleared right after.
		handshake.sendLogout(context);
		
		// set parameters for garbage collection
		context = null;
		loginData = null;	
	}


	@Override
	public Object login(String server, String username, String password,String otp, String domain, Context context) throws ErrorCodeException {
		// Used as a status list: a successful parse returns it with one marker, either the
		// HYID-verification marker or the logged-in marker.
		ArrayList<String> failures = new ArrayList<String>(1);
		String line = null;
		String user = "";
		// A "DOMAIN/user" name keeps only the text after its first slash: "CORP/alice" gives
		// "alice" and "a/b/c" gives "b/c".
		if(username.contains("/")) {
			user = username.substring(username.indexOf("/") + 1, username.length());
		} else {
			user = username;
		}
		
		try {
			// create a VpnHandshake instance for server
			VpnHandshake realhandshake = new VpnHandshake();
			// Send Realmhello with new username entered
			line = realhandshake.sendRealmInitHello(server, user, password);
			PLog.d("VPNMain" + "SendRealmHello response level 1 debug ", line);
			// An empty realm reply ends the login with null, the same result as a failed login
			// parse.
			if (line.equals("")) {
				PLog.d("VPNMain" + "SendRealmHello response level 2 debug","No realmhello response so LOGIN FAILED");
				return null;
			} else {
				if (realhandshake.parseEpsResponse(line)) {
					// The EPS hello is sent only when the parsed enable flag, trimmed, equals "1".
					if (realhandshake.getEnableEps().trim().equals("1")) {
						realhandshake.sendEpsHello(context);
						realhandshake.stubValue("");
					}

					// The password is sent Base64-encoded; Android's DEFAULT flag inserts line
					// breaks into long encodings.
					line = realhandshake.sendLoginHello(server,user,Base64.encodeToString(password.getBytes(), Base64.DEFAULT),otp,context);
					PLog.d("VPNMain" + "SendLoginHello response", line);

					// Server errors come back inside ERR_STRING tags;
					// "<ERR_STRING>Bad%20password</ERR_STRING>" is thrown as "Bad password", with
					// %0A also turned into a space.
					int startIndex = line.indexOf("<ERR_STRING>");
					if (startIndex > -1) {
						startIndex = "<ERR_STRING>".length() + startIndex;
						int endIndex = line.indexOf("</ERR_STRING>");
						String errmsg = line.substring(startIndex, endIndex);
						String rerrmsg = errmsg.replaceAll("%20", " ");
						rerrmsg = rerrmsg.replaceAll("%0A", " ");
						throw new ErrorCodeException(rerrmsg);
					}

					// Now do the parsing of the response
					if (realhandshake.parseLoginResponse(line)) {
						// This manager becomes the active session as soon as the login reply
						// parses, before the HYID check below.
						VpnSessionState.vpnSession = this;
						
						
						// A flag above -1 returns the verification marker and stores none of the
						// login flags or profile fields.
						if(VpnSessionState.hyIdFlag>-1){
     			    	   failures.add("HYID_VERIFICATION_REQUIRED");
     			    	   
     			       }else{
     			    	  
     			    	   SharedPreferences sharedPrefsLoginInfo = context.getSharedPreferences("", context.MODE_PRIVATE);
     			            SharedPreferences.Editor editorLoginInfo = sharedPrefsLoginInfo.edit();
     			            editorLoginInfo.putBoolean("IS_USER_LOGGED_IN", true);
     			            editorLoginInfo.apply();
     			            failures.add("USER_SUCCESSFULLY_LOGGED_IN");
     			    	   
     			       		SharedPreferences sharedPrefsLoginPref = context.getSharedPreferences("PREFERENCES", context.MODE_PRIVATE);
     			            SharedPreferences.Editor editorLoginPref = sharedPrefsLoginPref.edit();
     			            editorLoginPref.putBoolean("IS_LOGGED_IN", true);
     			            editorLoginPref.putString("USERNAME", ProfileManager.getCurrentProfile().getUsername());
     			           editorLoginPref.putString("PASSWORD", ProfileManager.getCurrentProfile().getPassword());
     			            editorLoginPref.putString("DOMAIN", ProfileManager.getCurrentProfile().getDomain());
     			           editorLoginPref.putString("PROFILE_ID", ProfileManager.getCurrentProfile().getNickName());
     			          editorLoginPref.putString("TOKEN_MD5", VpnSessionState.tokenMd5);
     			            // apply() writes in the background, so the values may not be on disk
     			            // yet when this method returns.
     			            editorLoginPref.apply();
     			            
     			       }
					
						return failures;

					}
				}
			}
		} catch (ErrorCodeException e) {
			// Server error text is rethrown to the caller, while any other exception is logged and
			// the method returns null.
			throw e;
		} catch (Exception e) {
			failures.add(e.getLocalizedMessage());
			PLog.e("VPNMain" , e);
		}
		return null;
	}

	@Override
	public void onVpnStarted(VpnApplication application) {
	}

	/**
	 * Starts the listener with a default port
	 */
	public void startListener() {

		ProxyListenerLauncher proxylistenerobj = new ProxyListenerLauncher(context);
		// The listener runs on a new thread with port 1701; the inner task is created through the
		// launcher so it uses this manager's context.
		new Thread(proxylistenerobj.new ListenerTask(1701)).start();
		// Spins on the calling thread until ProxyListener reports it is listening; callers rely on
		// this so that logins to the loopback port find a listener.
		while(ProxyListener.isListening() != true) { } //Dont ever remove this line
		PLog.d("VPNMain", "Listener ready");
		
	}


}
