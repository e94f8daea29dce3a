/*
 * Gates app launch behind a chain of device checks and then sends the user to the profile screens.
 * onMAMCreate runs the checks only when this activity is the task root: it seeds display defaults,
 * stores the Intune primary user, creates a fresh RootResult and calls performStartupChecks. That
 * step rejects emulators and installs not made by the Play Store, then either trusts a cached
 * RootResult in ROOT_PREFS or runs the RootBeer, su-binary and native checks followed by an
 * asynchronous SafetyNet attestation. The shared rootResult field collects every flag and is saved
 * before the verdict is taken. Each passing path ends in routeAfterSecurityChecks, which asks for
 * the PIN under request code 44 when one is stored and otherwise goes straight to
 * routeToNextScreen.
 */
package veldalin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.andro.utility.PLog;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.microsoft.intune.mam.policy.MAMUserInfo;

import com.rootcheck.su.SuBinaryChecker;
import app.profile.ProfileManager;
import app.db.ProfileDbAdapter;

import com.scottyab.rootbeer.RootBeer;

import rootdetect.jni.core.NativeRootChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.accops.veldalin.R;

import app.data.Analytics;
import app.ui.BaseActivity;

import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.common.RootResult;
import veldalin.model.common.SafetyNetResponse;

public class SplashActivity extends BaseActivity{

	/**
	 * SecureRandom source for the 24 random bytes that open every attestation nonce.
	 */
	public final Random random = new SecureRandom();
	/**
	 * Each check writes its own flags here; it is created in onMAMCreate just before
	 * performStartupChecks, so no check may run earlier.
	 */
	public RootResult rootResult;
	/**
	 * The most recent SafetyNet JWS string, set to null when attestation fails.
	 */
	public String attestationToken;

	/**
	 * NewPinActivity runs in check mode, and its outcome returns through onMAMActivityResult under
	 * request code 44.
	 */
	public void launchPinCheck(){
		Intent intent = new Intent(SplashActivity.this, NewPinActivity.class);
		intent.putExtra("OPERATION_ON_PIN", "CHECK_PIN");
		startActivityForResult(intent, 44);
	}

	public void bindVersionLabel() {
		TextView versionView = (TextView) findViewById(R.id.app_version);
	}

	/**
	 * A value is written only when its key is missing or empty, so a user's later choice survives
	 * relaunches; on a first launch RESOLUTION_VALUE goes from "" to "Fit Device" and COLOR_VALUE
	 * to "32".
	 */
	public final void initDisplayDefaults(){
		SharedPreferences dis_prefnces = getSharedPreferences("DISPLAY", 0);
		SharedPreferences.Editor disp_Edit = dis_prefnces.edit();

		String RES_VALUE = dis_prefnces.getString("RESOLUTION_VALUE", "");
		if (RES_VALUE.equalsIgnoreCase("")){
			disp_Edit.putString("RESOLUTION_VALUE", "Fit Device").apply();
		}
		String COL_VALUE = dis_prefnces.getString("COLOR_VALUE","");
		if (COL_VALUE.equalsIgnoreCase("")){
			disp_Edit.putString("COLOR_VALUE", "32").apply();
		}
	}

	/**
	 * A single matching build property is enough to return true. Most comparisons are lowercased,
	 * but PRODUCT must equal google_sdk exactly, and BRAND and DEVICE must both start with
	 * generic. For example, a FINGERPRINT beginning "generic/" returns true.
	 */
	public final boolean isEmulator(){
		return Build.FINGERPRINT.toLowerCase().startsWith("generic")
				|| Build.FINGERPRINT.toLowerCase().startsWith("unknown")
				|| Build.MODEL.toLowerCase().contains("google_sdk")
				|| Build.MODEL.toLowerCase().contains("emulator")
				|| Build.MODEL.toLowerCase().contains("android sdk built for x86")
				|| Build.MANUFACTURER.toLowerCase().contains("genymotion")
				|| ((Build.BRAND.toLowerCase().startsWith("generic") && Build.DEVICE.toLowerCase().startsWith("generic")))
				|| "google_sdk".equals(Build.PRODUCT);
	}

	/**
	 * Splits the JWS on dots, URL-safe Base64 decodes the middle segment and maps it with Gson,
	 * reading only the CTS profile and basic integrity flags. Any exception, such as fewer than
	 * two segments, a bad Base64 string or a null Gson result, sets both flags false, so both
	 * branches end in saveAndCheckRootResult.
	 */
	public final void parseAttestationResponse(String jwt) {
		try {
			String[] jwtParts = jwt.split("\\.");
			byte[] decoded = Base64.decode(jwtParts[1], Base64.URL_SAFE);
			String decodedPayload = new String(decoded);
			PLog.d("RootResult", decodedPayload);
			Gson gson = new Gson();
			SafetyNetResponse safetyNetResponse = gson.fromJson(decodedPayload, SafetyNetResponse.class);

			SharedPreferences prefs = getSharedPreferences("eertoopl", 0);
			SharedPreferences.Editor editor = prefs.edit();
			if(safetyNetResponse.isCtsProfileMatch()){
				rootResult.setCtsProfileMatch(true);
			}else{
				rootResult.setCtsProfileMatch(false);
			}
			if(safetyNetResponse.isBasicIntegrity()){
				rootResult.setBasicIntegrity(true);
			}else{
				rootResult.setBasicIntegrity(false);
			}
			saveAndCheckRootResult();
		}catch (Exception e){
			rootResult.setBasicIntegrity(false);
			rootResult.setCtsProfileMatch(false);
			saveAndCheckRootResult();
		}
	}
	
	/**
	 * The full checks are skipped only when the cached result passed both the SafetyNet and the
	 * non-SafetyNet verdicts. An empty entry, or a cache with either verdict false, runs every
	 * check again instead of blocking at once.
	 */
	public final void checkCachedRootResult(){
		SharedPreferences prefs = getSharedPreferences("ROOT_PREFS", 0);
		String rootObj = prefs.getString("ROOT_OBJ", "");
		PLog.d("RootObj", rootObj);
		if(!rootObj.equalsIgnoreCase("")){
			Gson gson = new Gson();
			RootResult rootResultCached = gson.fromJson(rootObj, RootResult.class);
			if(rootResultCached.isSafetyNetVerified() && rootResultCached.isSafeWOSafetyNet()){
				routeAfterSecurityChecks();
				return;
			}
		}
		startRootChecks();
	}
	
	/**
	 * Copies each RootBeer probe into rootResult, then runs the two extra detectors and starts
	 * attestation last. The verdict is taken only in the attestation callbacks, so all local flags
	 * are already set when saveAndCheckRootResult reads them.
	 */
	public final void runRootBeerChecks(){
		PLog.d("root_beer_checks", "Reached root_beer_checks");
		RootBeer rootBeer = new RootBeer(this);
		if(rootBeer.checkForDangerousProps()){
			rootResult.setDangProps(true);
		}else{
			rootResult.setDangProps(false);
		}
		if(rootBeer.checkForSuBinary()){
			rootResult.setSuBinaryJava(true);
		}else{
			rootResult.setSuBinaryJava(false);
		}
		if(rootBeer.checkForRWPaths()){
			rootResult.setRwPaths(true);
		}else{
			rootResult.setRwPaths(false);
		}
		if(rootBeer.detectPotentiallyDangerousApps()){
			rootResult.setDangApps(true);
		}else{
			rootResult.setDangApps(false);
		}
		if(rootBeer.detectRootCloakingApps()){
			rootResult.setRootCloakingApps(true);
		}else{
			rootResult.setRootCloakingApps(false);
		}
		if(rootBeer.detectRootManagementApps()){
			rootResult.setRootMgmtApps(true);
		}else{
			rootResult.setRootMgmtApps(false);
		}
		if(rootBeer.detectTestKeys()){
			rootResult.setTestKeys(true);
		}else{
			rootResult.setTestKeys(false);
		}
		// If the native library cannot be loaded, the flag is false rather than raising an error.
		if(rootBeer.canLoadNativeLibrary() && rootBeer.checkForRootNative()){
			rootResult.setNativeRootCheck1(true);
		}else{
			rootResult.setNativeRootCheck1(false);
		}
		runSuBinaryCheck();
		runNativeRootCheck();
		requestAttestation();
	}

	public final void runSuBinaryCheck(){
		// Second su-binary probe, stored apart from RootBeer's own su result.
		if(SuBinaryChecker.isSuBinaryFound()){
			rootResult.setSuBinaryJava2(true);
		}else{
			rootResult.setSuBinaryJava2(false);
		}
	}

	public final void runNativeRootCheck(){
		// Third native check, reached through the shared NativeRootChecker instance.
		if(NativeRootChecker.instance.isRooted()){
			rootResult.setNativeRootCheck3(true);
		}else{
			rootResult.setNativeRootCheck3(false);
		}
	}
	
	/**
	 * Copies profiles from the ProfileDbAdapter table into the Analytics store and is run from
	 * routeToNextScreen. Columns are read by index, with 7 and 11 not read, and each profile is
	 * saved with id tempID+1, so ids are 1-based in cursor order. A row that throws is logged and
	 * skipped; a failure outside the rows ends the import; the cursor is closed in every case.
	 */
	public final void importLegacyProfiles(){
		Cursor cursor = null;
		try {
			ProfileDbAdapter localDb = new ProfileDbAdapter(this);
			cursor = localDb.queryProfiles();
			int profilesCount = cursor.getCount();
			if(profilesCount > 0){
				for(int tempID=0; tempID<profilesCount; tempID++){
					Profile profile = new Profile();
					try{
						cursor.moveToPosition(tempID);
						profile.setProfileId(cursor.getString(0));
						profile.setServerType(cursor.getString(1));
						profile.setServer(cursor.getString(2));
						String tempDomainString = cursor.getString(3);
						String newUsername = null;
						String newDomain = null;
						// A username column holding "domain/user" is split, so "CORP/alice" gives
						// domain CORP and username alice, replacing column 5. Extra pieces past
						// the second are dropped, and "CORP/" gives an empty username because the
						// -1 limit keeps trailing empty strings.
						if(tempDomainString.contains("/")){
							String[] splittedDomain = tempDomainString.split("/", -1);
							newDomain = splittedDomain[0];
							newUsername = splittedDomain[1];
						}
						profile.setUsername(newUsername != null ? newUsername : tempDomainString);
						profile.setPassword(cursor.getString(4));
						profile.setDomain(newDomain != null ? newDomain : cursor.getString(5));
						profile.setNickName(cursor.getString(6));
						profile.setKeyboard(cursor.getString(8));
						profile.setColor(cursor.getString(9));
						profile.setResolution(cursor.getString(10));
						profile.setRdpPort(cursor.getInt(12));
						profile.setAppPort(cursor.getInt(13));
						profile.setIsUseWebServerAsRdpServer(cursor.getInt(14));
						profile.setIsTseCredentialsOn(cursor.getInt(15));
						profile.setTseUserName(cursor.getString(16));
						profile.setTsePassword(cursor.getString(17));
						// Stored integer flags map to true only when equal to 1.
						profile.setTseHttps(cursor.getInt(18)==1);
						profile.setIswindows2000Or2003((cursor.getInt(19)==1));
						profile.setOtpTokenType(cursor.getString(20));
						profile.setRealmName(cursor.getString(21));
						profile.setId(tempID+1);
						Analytics.saveProfile(profile, false, this);
					}catch(Exception e){
						PLog.e("ProfileAdapter:", e);
					}
				}
			}
		} catch (Exception e) {
			PLog.d("TAG", "Unable to fetch previous data.");
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * The nonce is 24 random bytes followed by the bytes of a prefix and the current time in
	 * milliseconds; the API key comes from the device_verify_key string resource. Both listeners
	 * are tied to this activity, so Play Services removes them if the activity stops before the
	 * task completes.
	 */
	public final void requestAttestation(){
		byte[] nonce = buildNonce("Accops" + System.currentTimeMillis());
		Task<SafetyNetApi.AttestationResponse> result = SafetyNet.getClient(this).attest(nonce, getString(R.string.device_verify_key));
		result.addOnSuccessListener(this, attestSuccessListener);
		result.addOnFailureListener(this, attestFailureListener);
	}

	/**
	 * Keeps the JWS and passes it to parseAttestationResponse, which ends in the root verdict.
	 */
	public OnSuccessListener<SafetyNetApi.AttestationResponse> attestSuccessListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
		@Override
		public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
			// Indicates communication with the service was successful.
			PLog.d("SuccessAttest", attestationResponse.getJwsResult());
			attestationToken = attestationResponse.getJwsResult();
			parseAttestationResponse(attestationToken);
		}
	};

	/**
	 * Any attestation failure counts as failing both SafetyNet flags, after which
	 * saveAndCheckRootResult stores the result and decides.
	 */
	public OnFailureListener attestFailureListener = new OnFailureListener() {
		@Override
		public void onFailure(@NonNull Exception e) {
			attestationToken = null;
			PLog.d("RootChecksFail", "Attestation API Failed");
			Toast.makeText(SplashActivity.this, "Could not connect to Google Play Services. Please make sure you have a working internet connection.", Toast.LENGTH_LONG).show();
			rootResult.setCtsProfileMatch(false);
			rootResult.setBasicIntegrity(false);
			saveAndCheckRootResult();
		}
	};

	/**
	 * Checks run in a fixed order: emulator, then installer, then root. Each rejection shows a
	 * toast and finishes, and the return keeps later steps from running.
	 */
	public final void performStartupChecks(){
		if(isEmulator()){
			Toast.makeText(SplashActivity.this, "This application does not run on emulators.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if(!isInstalledFromPlayStore()){
			Toast.makeText(SplashActivity.this, "The app has been installed from unknown sources.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		checkCachedRootResult();
	}

	public final void startRootChecks(){
		runRootBeerChecks();
	}

	/**
	 * Shared end point of a passing check, reached from the cache path and from
	 * saveAndCheckRootResult.
	 */
	public final void routeAfterSecurityChecks(){
		if(hasPinSet()){
			launchPinCheck();
		}else{
			routeToNextScreen();
		}
	}

	/**
	 * A second instance launched into an existing task is not the task root and only finishes, so
	 * the checks do not run again on top of the running task.
	 */
	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		bindVersionLabel();
		if(!isTaskRoot()){
			finish();
		}else{
			initDisplayDefaults();
			storeIntuneUser();
			rootResult = new RootResult();		
			performStartupChecks();
		}		
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
	}
	
	@Override
    public void onMAMResume(){
    	super.onMAMResume();
    }
	
	@Override
	public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 44 is handled here: 21 continues to routing, -1 (the value of
		// RESULT_OK) finishes, and -9 shows the too-many-attempts message and finishes. Every
		// other combination goes to the superclass.
		if(requestCode==44 && resultCode == 21){
			routeToNextScreen();
		}else if(requestCode==44 && (resultCode==-1)){
			finish();
		}else if(requestCode==44 && (resultCode==-9)){
			Toast.makeText(SplashActivity.this, R.string.pin_layout_validation_error_when_count_exceeded, Toast.LENGTH_SHORT).show();
			finish();
		}else{
			super.onMAMActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults, int[] grantedState) {
        // For request code 78, any entry that is not PERMISSION_GRANTED sets the flag, and the app
        // closes with a message. When every entry is granted, routing follows the same
        // PIN-or-next-screen choice as routeAfterSecurityChecks. An empty array is ignored.
        if(requestCode==78 && grantedState.length > 0){
        	boolean isRequiredPermissonGiven = false;
        	for(int i=0;i<grantedState.length;i++){
        		if(grantedState[i] != PackageManager.PERMISSION_GRANTED){
        			isRequiredPermissonGiven =true;
        		}
        	}
        	if(isRequiredPermissonGiven){
        		Toast.makeText(SplashActivity.this, R.string.please_provide_permissions, Toast.LENGTH_LONG).show();
        		finish();
        	}else{
        		if(hasPinSet()){
    				launchPinCheck();
    			}else{
    				routeToNextScreen();
    			}
        	}
        }
    }

	/**
	 * Saves the Root Assessment result and decides if the verification should continue or not.
	 * Called after safety net check and beer check.
	 */
	public final void saveAndCheckRootResult(){
		Gson gson = new Gson();
		String rootStr = gson.toJson(rootResult);
		PLog.d("RootStr", rootStr);
		SharedPreferences prefs = getSharedPreferences("ROOT_PREFS", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ROOT_OBJ", rootStr);
		editor.apply();
		// The result is stored before the decision, even when it fails, so the next launch's cache
		// check finds the failed verdict and runs every check again. Both verdicts must hold, or
		// the activity finishes.
		if(!rootResult.isSafeWOSafetyNet() || !rootResult.isSafetyNetVerified()) {
			Toast.makeText(SplashActivity.this, "Accops HyClient will not run on rooted devices.", Toast.LENGTH_LONG).show();
			finish();
		}else{
			routeAfterSecurityChecks();
		}
	}

	/**
	 * Only an installer name starting with com.android.vending passes; a null installer name
	 * fails.
	 */
	public final boolean isInstalledFromPlayStore() {
		String installer = MAMPackageManagement.getInstallerPackageName(getPackageManager(), getPackageName());
		if(installer != null && installer.startsWith("com.android.vending")) {
			return true;
		}
		return false;
	}

	/**
	 * True whenever the PIN preference holds any non-empty string; its content is not examined.
	 */
	public boolean hasPinSet(){
		String pin = "";
		return !getSharedPreferences("PIN", 0).getString("PIN", pin).equalsIgnoreCase("");
	}

	/**
	 * Passes each stored password back through its setter.
	 */
	public final ArrayList<Profile> normalizeProfiles(ArrayList<Profile> existingProfiles) {

		// Changes the given list in place and returns that same list.
		for(Profile existingProfile : existingProfiles) {
			existingProfile.setPassword(existingProfile.getPassword());
		}
		return existingProfiles;
	}

	/**
	 * The key is written on every startup, with an empty string when Intune reports no primary
	 * user.
	 */
	public final void storeIntuneUser()
    {
        String userUPN = MAMComponents.get(MAMUserInfo.class).getPrimaryUser();
        SharedPreferences.Editor prefsEditor = getSharedPreferences("INTUNES_USER_UPN", 0).edit();
        if(userUPN == null)
        {
            prefsEditor.putString("INTUNES_USER_UPN", "");
        }else
        {
            prefsEditor.putString("INTUNES_USER_UPN", userUPN);
        }
        prefsEditor.apply();
        PLog.d("SplashActivity", "IntunesUser"+userUPN);
    }

    public final byte[] buildNonce(String seedMessage) {
		// Build a nonce by concatenating a random byte sequence and the
		// bytes of the seed message.
		ByteArrayOutputStream nonce =
		new ByteArrayOutputStream();
		// Twenty-four random bytes keep nonces distinct even when two requests share the same
		// millisecond in the seed.
		byte[] requestId = new byte[24];
		random.nextBytes(requestId);
		try {
			nonce.write(requestId);
			nonce.write(seedMessage.getBytes());
		} catch (IOException e) {
			// Returns null when the in-memory write throws an IOException.
			return null;
		}
		return nonce.toByteArray();
	}
	
    /**
     * Runs the legacy import once, keyed by the "first" flag, puts all profiles into
     * ApplicationData.profiles, then picks the next screen. With no profiles it opens
     * CreateProfileActivity with EDIT false; otherwise it opens FetchProfilesActivity, also
     * passing the profile whose nickname matches DEFAULT_PROFILE when there is one.
     */
    public void routeToNextScreen(){
		SharedPreferences prefs = getSharedPreferences("first_time_221", 0);
		boolean isFirstTime = prefs.getBoolean("first",true);
		if(isFirstTime){
			importLegacyProfiles();
			// The flag is cleared even if the import failed, because importLegacyProfiles catches
			// its own errors.
			prefs.edit().putBoolean("first", false).apply();
		}
		Intent intent = null;
		ArrayList<Profile> profilesList = Analytics.getProfiles(this);
		ApplicationData.profiles = profilesList;
		if(profilesList.size()>0){
			profilesList = normalizeProfiles(profilesList);
			SharedPreferences dis_prefnces7 = getSharedPreferences(
					"DISPLAY", 0);
			String defaultProfileNickname = dis_prefnces7.getString("DEFAULT_PROFILE", "");
			Profile defaultProfile = null;
			if(!defaultProfileNickname.equalsIgnoreCase("")){
				// The loop does not break, so when several nicknames match, the last one wins.
				for(Profile existingProfile : profilesList){
					if(existingProfile.getNickName().equals(defaultProfileNickname))
						defaultProfile = existingProfile;
				}
			}
			SharedPreferences.Editor startup_editor = dis_prefnces7.edit();
			startup_editor.putBoolean("first_time", true).apply();
			if (defaultProfile == null){
				intent = new Intent(this, FetchProfilesActivity.class);
			}else{
				// Same "domain/user" split as the legacy import, applied to the chosen default
				// profile before it becomes current.
				if(defaultProfile.username.contains("/")){
					String[] splittedDomain = defaultProfile.username.split("/", -1);
					defaultProfile.domain = splittedDomain[0];
					defaultProfile.username = splittedDomain[1];
				}
				ProfileManager.setCurrentProfile(defaultProfile);
				intent = new Intent(this, FetchProfilesActivity.class);
				intent.putExtra("profile_data", defaultProfile);
			}
		}else{
			intent = new Intent(this, CreateProfileActivity.class);
			intent.putExtra("EDIT", false);
		}
		startActivity(intent);
		// Finishing removes the splash screen from the back stack; the slide animation applies to
		// this transition.
		finish();
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}
}
