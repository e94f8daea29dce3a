/*
 * Builds a Profile from one row of a profile cursor and starts a login with it; it also opens the
 * profile-creation and settings screens. loadProfile reads columns by fixed index, so the cursor's
 * column order must match those indexes; columns 7 and 11 are never read. launchProfile makes the
 * profile current in ProfileManager before the login starts. It also blanks the password when no
 * PIN is set and no launcher marker is given. loadProfile and createNewProfile cast the Context to
 * Activity, so both need an Activity context.
 */
package veldalin.presenter_impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import app.login.LoginHandler;
import app.profile.ProfileManager;

import app.l3.ProfileCallback;

import app.pin.PinManager;

import org.accops.veldalin.R;

import veldalin.activity.ApplicationSettingsActivity;
import veldalin.activity.CreateProfileActivity;
import veldalin.model.Profile;

@Keep
public class FetchProfilesPresenterImpl implements ProfileCallback {

    /**
     * iWhichProfileIndex is the cursor position to read. Any exception, such as a failed cast or a
     * bad column, is logged and the launch is skipped.
     */
    public void loadProfile(int iWhichProfileIndex, Context mContext, Cursor mObjCursor, String noLauncher) {
        try {
            ((Activity) mContext).startManagingCursor(mObjCursor);
            mObjCursor.moveToPosition(iWhichProfileIndex);
            Profile mObjCurrentProfile = new Profile();
            mObjCurrentProfile.setProfileId(mObjCursor.getString(0));
            mObjCurrentProfile.setServerType(mObjCursor.getString(1));
            mObjCurrentProfile.setServer(mObjCursor.getString(2));
            String userName = mObjCursor.getString(3);
            String domain = null;
            // A username stored as dom/user is split into domain dom and user user, and that
            // domain overrides column 5. With more than one slash only the first two parts are
            // kept, so a/b/c gives domain a and user b.
            if (userName.contains("/")) {
                String[] usernameWithDomain = userName.split("/", -1);
                domain = usernameWithDomain[0];
                userName = usernameWithDomain[1];
            }
            mObjCurrentProfile.setUsername(userName);
            mObjCurrentProfile.setPassword(mObjCursor.getString(4));
            // Column 5 is read only when the username carried no domain.
            if (domain != null) {
                mObjCurrentProfile.setDomain(domain);
            } else {
                mObjCurrentProfile.setDomain(mObjCursor.getString(5));
            }
            mObjCurrentProfile.setNickName(mObjCursor.getString(6));
            mObjCurrentProfile.setKeyboard(mObjCursor.getString(8));
            String color = mObjCursor.getString(9);
            mObjCurrentProfile.setColor(color);
            mObjCurrentProfile.setResolution(mObjCursor.getString(10));
            mObjCurrentProfile.setRdpPort(mObjCursor.getInt(12));
            mObjCurrentProfile.setAppPort(mObjCursor.getInt(13));
            mObjCurrentProfile.setIsUseWebServerAsRdpServer(mObjCursor.getInt(14));
            final int iTseCredentialsOn = mObjCursor.getInt(15);
            mObjCurrentProfile.setIsTseCredentialsOn(iTseCredentialsOn);
            mObjCurrentProfile.setTseUserName(mObjCursor.getString(16));
            mObjCurrentProfile.setTsePassword(mObjCursor.getString(17));
            // Columns 18 and 19 store booleans as integers: 1 means true, and any other value
            // means false.
            mObjCurrentProfile.setTseHttps((mObjCursor.getInt(18) == 1));
            final boolean iswindows2000Or2003 = (mObjCursor.getInt(19)) == 1;
            mObjCurrentProfile.setIswindows2000Or2003(iswindows2000Or2003);
            mObjCurrentProfile.setOtpTokenType(mObjCursor.getString(20));
            mObjCurrentProfile.setRealmName(mObjCursor.getString(21));
            launchProfile(mObjCurrentProfile, mContext, mObjCursor, noLauncher);
        } catch (Exception e) {
            PLog.e("Launch profile :", e);
        }
    }

    /**
     * Opens the create screen in new-profile mode through the EDIT=false extra, with a fade
     * transition.
     */
    @Override
    public void createNewProfile(Context context) {
        Intent intent = new Intent(context, CreateProfileActivity.class);
        intent.putExtra("EDIT", false);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    public void launchProfile(final Profile pProfile, Context mContext, Cursor mObjCursor, String noLauncher) {
        ProfileManager.setCurrentProfile(pProfile);
        PinManager mPINManager = new PinManager(mContext);
          // With no PIN set and a null noLauncher, the password is blanked on this profile before
          // the login starts, so the stored password is not passed to startLogin.
          if(!mPINManager.hasPin()  && noLauncher == null){
              pProfile.setPassword("");
          }
        new LoginHandler(mContext).startLogin(pProfile, true);
    }

    public void openSettings(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplicationSettingsActivity.class);
        context.startActivity(intent);
    }

}
