/*
 * Persists Profile objects through a ProfileDbAdapter opened per call and closed in a finally
 * block, and holds the active profile in a static field that other code, such as the SSL
 * connector, reads for the application port.
 */
package app.profile;

import android.content.Context;

import com.andro.utility.PLog;

import veldalin.model.Profile;

import app.db.ProfileDbAdapter;

public class ProfileManager {

	public Context context ;
	/**
	 * Static, so one current profile is shared by all ProfileManager instances; it is null until
	 * setCurrentProfile is called.
	 */
	public static  Profile currentProfile ; 
	
	public ProfileManager(Context context) {
		this.context = context ; 
	}
	
	public static  Profile getCurrentProfile() {
		return currentProfile;
	}
	public static  void setCurrentProfile(Profile currentProfile2) {
		currentProfile = currentProfile2 ; 
	}
	
	
	public  long addProfile(Profile p){
		// Stays 0 when the insert throws, so callers receive 0 on failure.
		long profileId = 0 ; 
		ProfileDbAdapter pdba = new ProfileDbAdapter(context);
		try {
			
			// Argument order must match insertProfile's parameters; updateProfile takes the same
			// fields plus the profile id but without the default app.
			profileId = pdba.insertProfile(p.getNickName(), p.getServerType(), p.getServer(),
					p.getUsername(), p.getPassword(), p.getDomain(),p.getDefaultApp(),p.getKeyboard(),p.getColor(),p.getResolution(),p.getClipboard(),
					p.getRdpPort(),p.getAppPort(),p.getIsUseWebServerAsRdpServer(),p.getIsTseCredentialsOn() ,p.getTseUserName(),p.getTsePassword(),
					p.isTseHttps(),p.iswindows2000Or2003(),p.getOtpTokenType(),p.getRealmName()
					) ; 
		} catch(Exception e) {
			PLog.e("ProfileManager", e);
		} finally {
			pdba.close();
		}
		return profileId;
	
	
}
	
	
	public  boolean deleteProfile(String profileId){
		ProfileDbAdapter pdba = new ProfileDbAdapter(context) ;
		int resultUpdate ;
		try {
			// There is no catch here, so an adapter exception reaches the caller, though the
			// finally block still closes the adapter.
			resultUpdate = pdba.updatePassword(profileId) ; 
		} finally {
			pdba.close();
		}
		if(resultUpdate > 0) 
			return true ;
		return false ;
		
	}
	
	public boolean updateProfile(Profile p) {
		ProfileDbAdapter pdba = new ProfileDbAdapter(context);
		try {
		pdba.updateProfile(p.getProfileId(), p.getNickName(), p.getServerType(),
				p.getServer(), p.getUsername(), p.getPassword(),
				p.getDomain(),p.getKeyboard(),p.getColor(),p.getResolution(),p.getClipboard(),
				p.getRdpPort(),p.getAppPort(),p.getIsUseWebServerAsRdpServer(),
				p.getIsTseCredentialsOn() ,p.getTseUserName(),p.getTsePassword(),
				p.isTseHttps(),p.iswindows2000Or2003(),p.getOtpTokenType(),p.getRealmName()

		);
		} catch (Exception e){
			// update errors are ignored
		} finally {
			pdba.close();
		}
		return false;
		
	}


}
