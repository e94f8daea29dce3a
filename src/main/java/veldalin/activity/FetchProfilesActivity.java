/*
 * Lists the saved profiles and sends the user either into a login for a chosen profile or straight
 * to AllAppsActivity when a stored session matches one. onMAMCreate binds the views and then
 * either consumes a "SessionActive" flag by calling onBackPressed or calls setupViews. setupViews
 * creates the presenter, loads the list, resumes a stored session and, on a first launch, picks a
 * profile automatically. onMAMResume registers with EventBus and reloads the list, and
 * ProfileListHolder events reload it too. selectedProfile is shared with
 * onRequestPermissionsResult, which reopens that profile once a permission result arrives.
 */
package veldalin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andro.utility.PLog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.login.LoginHandler;
import app.profile.ProfileManager;
import app.handshake.VpnSessionState;
import app.home.ProfileListAdapter;
import app.launch.LogoutTask;
import app.data.Analytics;
import app.ui.DrawerActivity;
import app.model.ProfileListHolder;
import app.l3.ProfileCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.accops.veldalin.R;

import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.presenter_impl.FetchProfilesPresenterImpl;
import veldalin.presenter_impl.HyworksLoginPresenterImpl;

public class FetchProfilesActivity extends DrawerActivity {
    /**
     * Replaced as a whole by each loadProfiles call; resumeSavedSession and
     * autoSelectDefaultProfile iterate it, so they must run after a load.
     */
    public ArrayList<Profile> profiles;
    /**
     * Stays null until setupViews runs; the create button, the empty-list placeholder and the
     * add-profile menu item all call through it.
     */
    public ProfileCallback presenter;
    public RecyclerView profileList;
    public ProfileListAdapter adapter;

    public Toolbar toolbar;

    public FloatingActionButton createProfileButton;

    public GestureDetector gestureDetector;
    /**
     * At ACTION_DOWN these hold the button position minus the finger's raw position, so on
     * ACTION_MOVE the button keeps the same distance from the finger: button x=100 and touch x=130
     * give -30, and moving the finger to 200 places the button at 170.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    /**
     * Written by selectProfile and read back in onRequestPermissionsResult, so a permission prompt
     * can resume opening the same profile.
     */
    public Profile selectedProfile = new Profile();
    /**
     * Counts back presses within one 2-second window; onBackPressed raises it and a delayed task
     * resets it to zero.
     */
    public int backPressCount = 0;

    public RelativeLayout footerLayout;
    public RelativeLayout noProfilesLayout;

    public ImageView infoIcon;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_fetch_profiles);
        bindViews2();
        toolbar.setTitle(R.string.profilesProfiles);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The flag is cleared before it is acted on, so it triggers only once; onBackPressed then
        // counts one press, and setupViews is left for the first resume, where presenter is still
        // null.
        SharedPreferences sh1 = getSharedPreferences("SessionState", Context.MODE_PRIVATE);
        boolean sessionActive = sh1.getBoolean("SessionActive",false);
        if (sessionActive) {
            sh1.edit().putBoolean("SessionActive",false).apply();
            onBackPressed();
        }
        else {
            setupViews();
        }

    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Pairs with the guarded register in onMAMResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        // Hides the soft keyboard while the screen is left, as onStop also does.
        hideKeyboard();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The isRegistered check keeps register from running again on every resume; onMAMDestroy
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setupViews runs here only when create did not already run it; later resumes just
        // reload the list, so a saved session starts AllAppsActivity once.
        if (presenter == null) {
            setupViews();
        }
        else {
            loadProfiles();
        }

        // The error alert appears only when ERROR_DIALOG is true and ERROR_STRING is present;
        // nothing here removes those extras.
        Intent intent = getIntent();

        boolean showErrorDialog = intent.getBooleanExtra("ERROR_DIALOG",false);
        if (showErrorDialog) {
            String errorMsg = intent.getStringExtra("ERROR_STRING");
            if (errorMsg != null) {
                showAlert(errorMsg);
            }
        }

    }

    /**
     * The event's contents are ignored; any posted ProfileListHolder just rereads the stored list.
     */
    @Override
    @Subscribe
    public void onEvent(ProfileListHolder holder) {
        loadProfiles();
    }

    /**
     * A non-empty list gets a fresh adapter and layout manager, the footer is shown and the
     * placeholder hidden; an empty list only swaps the visibility, and any previously attached
     * adapter stays in place.
     */
    private void loadProfiles() {
        profiles = Analytics.loadProfileList(this);
        if (profiles.size() > 0) {
            adapter = new ProfileListAdapter(this, this.profiles);
            profileList.setLayoutManager(new LinearLayoutManager(this));
            profileList.setAdapter(adapter);
            footerLayout.setVisibility(View.VISIBLE);
            noProfilesLayout.setVisibility(View.GONE);
        }
        else {
            footerLayout.setVisibility(View.GONE);
            noProfilesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler for the Yes button of the already-logged-in dialog; LogoutTask runs on the
     * thread-pool executor, and the dialog closes at once without waiting for the logout to
     * finish.
     */
    private void logoutCurrentProfile(DialogInterface dialog, int which) {
        LogoutTask logoutTask = new LogoutTask(FetchProfilesActivity.this,false);
        logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        dialog.dismiss();
    }

    /**
     * The profile is recorded before the login starts, so the permission callbacks can retry with
     * it.
     */
    public void selectProfile(Profile yourprofile)
    {
        selectedProfile = yourprofile;
        openProfile(yourprofile);
    }

    /**
     * Reads PROFILE_ID from "PREFERENCES"; an empty value means no stored session and nothing
     * happens. The value is compared with each profile's nickname, ignoring case, so "Office"
     * matches "office". The first match restores the current profile, token, flags and login data,
     * then opens AllAppsActivity; no match only logs.
     */
    public final void resumeSavedSession()
    {
        SharedPreferences sh = getApplicationContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String profileInUse = sh.getString("PROFILE_ID","");
        if (!profileInUse.isEmpty()) {
            for (Profile aProfile : profiles) {
                if (aProfile.getNickName().equalsIgnoreCase(profileInUse)) {
                    PLog.d("APP_LOG","Profile " + aProfile.getProfileId() + " is already logged in, Moving with settings up data");

                    ProfileManager.setCurrentProfile(aProfile);
                    // A missing token is restored as an empty string.
                    VpnSessionState.token = sh.getString("TOKEN_MD5", "");
                    // With profilesLoaded set, openProfile2 and onBackPressed treat a session as
                    // active.
                    ApplicationData.profilesLoaded = true;
                    ApplicationData.needsRefresh = true;

                    // The same LOGIN_DATA value is copied into a preferences file named after the
                    // profile's nickname and into one named "LOGIN_DATA"; if it is missing, an
                    // empty string is stored in both.
                    SharedPreferences tmpPref = getApplicationContext().getSharedPreferences(aProfile.getNickName(), Context.MODE_PRIVATE);
                    tmpPref.edit().putString("LOGIN_DATA", sh.getString("LOGIN_DATA", "")).apply();

                    tmpPref = getApplicationContext().getSharedPreferences("LOGIN_DATA", Context.MODE_PRIVATE);
                    tmpPref.edit().putString("LOGIN_DATA", sh.getString("LOGIN_DATA", "")).apply();

                    String loginData = sh.getString("HYWORKS_APPS","");
                    // Stored app data is passed to handleHyworksLoginSuccess only when it is
                    // non-empty.
                    if (loginData != null && !loginData.isEmpty()) {
                        HyworksLoginPresenterImpl hyworksPresenter = new HyworksLoginPresenterImpl(getApplicationContext());
                        hyworksPresenter.handleHyworksLoginSuccess(loginData);
                    }
                    startActivity(new Intent(this,AllAppsActivity.class));
                    overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                    // Returning at the first match stops the loop, so AllAppsActivity is started
                    // at most once per call.
                    return;
                }
            }
            PLog.d("APP_LOG","Unable to find matching profile for logged in profile");
        }
    }

    /**
     * Must run before setupViews, which uses infoIcon and createProfileButton; the click handlers
     * read presenter when they fire, not when they are attached.
     */
    public void bindViews2()
    {
        toolbar = findViewById(R.id.toolbar);
        profileList = findViewById(R.id.profileList);
        footerLayout = findViewById(R.id.profiles_footer_rel_Layout);
        createProfileButton = findViewById(R.id.create_profile_button);
        noProfilesLayout = findViewById(R.id.no_profiles_layout);
        infoIcon = findViewById(R.id.info_icon);

        createProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createNewProfile(FetchProfilesActivity.this);
            }
        });

        noProfilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createNewProfile(FetchProfilesActivity.this);
            }
        });
    }

    /**
     * The order matters: loadProfiles fills profiles before resumeSavedSession and
     * autoSelectDefaultProfile iterate it.
     */
    public void setupViews() {
        infoIcon.setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.SRC_IN);

        presenter = new FetchProfilesPresenterImpl();

        loadProfiles();

        resumeSavedSession();

        SharedPreferences sh = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
        // "first_time" defaults to false and is cleared before the auto-selection, so the
        // auto-selection runs once each time the flag is set.
        boolean firstTime = sh.getBoolean("first_time",false);
        if (firstTime) {
            sh.edit().putBoolean("first_time",false).apply();
            autoSelectDefaultProfile();
        }

        gestureDetector = new GestureDetector(this, new SingleTapListener());

        // A single tap creates a profile; otherwise the button can be dragged around
        createProfileButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // SingleTapListener makes this return true for a quick tap, so a tap creates a
                // profile instead of moving the button.
                if (gestureDetector.onTouchEvent(event)) {
                    presenter.createNewProfile(FetchProfilesActivity.this);
                }
                else {
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dragOffsetX = v.getX() - event.getRawX();
                            dragOffsetY = v.getY() - event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A zero duration moves the button at once, so it tracks the finger
                            // frame by frame.
                            v.animate().x(event.getRawX() + dragOffsetX).y(event.getRawY() + dragOffsetY).setDuration(0).start();
                            break;
                        // Other actions, such as the ACTION_UP that ends a drag, report the touch
                        // as unhandled.
                        default:
                            return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returning true from onSingleTapUp is what makes GestureDetector.onTouchEvent report the
     * lifting of a quick tap as handled.
     */
    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * With one profile it opens that profile. With several it looks up the DEFAULT_PROFILE
     * nickname with an exact, case-sensitive match, unlike resumeSavedSession. With no profiles,
     * or no matching default, it does nothing.
     */
    public final void autoSelectDefaultProfile() {
        Profile tmpProfile = null;
        if (profiles.size() == 1) {
            openProfile2(profiles.get(0));
        }
        else if (profiles.size() > 1) {
            SharedPreferences sh = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
            String defaultProfileNickName = sh.getString("DEFAULT_PROFILE","");

            if (!defaultProfileNickName.equalsIgnoreCase("")) {
                for (Profile aProfile : profiles) {
                    if (aProfile.getNickName().equals(defaultProfileNickName)) {
                        tmpProfile = aProfile;
                        break;
                    }
                }
            }

            if (tmpProfile != null) {
                openProfile2(tmpProfile);
            }
        }
    }

    /**
     * When a session is loaded, a profile with the current nickname goes straight to
     * AllAppsActivity, and any other profile brings up the logout prompt. When no session is
     * loaded, login starts through selectProfile.
     */
    public final void openProfile2(Profile profile) {
        if (ApplicationData.profilesLoaded) {
            if (profile.getNickName().equals(ProfileManager.getCurrentProfile().getNickName())) {
                Intent intent = new Intent(this, AllAppsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
            } else {
                showAlreadyLoggedInDialog();
            }
        }
        else {
            selectProfile(profile);
        }
    }

    /**
     * Builds its message from the current profile's nickname and username, so a current profile
     * must be set. Yes runs logoutCurrentProfile and No only closes the dialog.
     */
    public final void showAlreadyLoggedInDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.following_is_logged_in) + "\n" +
                getString(R.string.login_profile_title) + " : " + ProfileManager.getCurrentProfile().getNickName() + " \n" +
                getString(R.string.user) + " : " + ProfileManager.getCurrentProfile().getUsername() + "\n\n" +
                getString(R.string.logout_current));
        dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> logoutCurrentProfile(dialog, which));
        dialogBuilder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * A new LoginHandler is made for each call and starts the login for the given profile.
     */
    @Override
    public void openProfile(Profile profile) {
        LoginHandler loginHandler = new LoginHandler(this);
        loginHandler.startLogin(profile, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * If the drawer is open, Back only closes it. Otherwise each press posts a 2-second reset; the
     * second press shows a toast, and a third or later press either asks to log out (session
     * loaded) or calls finishAll. For example, presses at 0, 0.5 and 1.0 s reach a count of 3,
     * while the reset posted at 0 s clears the count at 2 s, so a press at 2.5 s counts as 1.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        }
        else {
            backPressCount++;
            if (backPressCount == 2) {
                Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_SHORT).show();
            }
            if (backPressCount > 2) {
                if (ApplicationData.profilesLoaded) {
                    showAlreadyLoggedInDialog();
                }
                else {
                    finishAll();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressCount = 0;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profilemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home opens the drawer rather than navigating up.
            case android.R.id.home: {
                drawerLayout.openDrawer(Gravity.LEFT);
                return true;
            }
            case R.id.add_profile:
            {
                presenter.createNewProfile(this);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Code 12 reopens selectedProfile only on a single granted result, while code 13 reopens it
     * whatever the result was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openProfile2(selectedProfile);
            }
        }

        if (requestCode == 13) {
            int permissionStatus = 0;
            if (grantResults.length == 1) {
                permissionStatus = grantResults[0];
            }
            openProfile2(selectedProfile);
        }
    }
}
