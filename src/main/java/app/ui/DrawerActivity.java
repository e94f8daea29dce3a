/*
 * Base for screens that share the navigation drawer. setContentView wraps the subclass layout in
 * the common drawer layout, binds the drawer rows, registers on the EventBus and adds the activity
 * to a shared list; the first onMAMResume then builds the drawer toggle, profile list and row
 * click handlers. Most rows start another screen with a fade and close the drawer. onMAMDestroy
 * removes the list entry and the bus registration, and finishAll finishes each activity still
 * listed.
 */
package app.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.home.ProfileEventAdapter;
import app.model.ProfileListHolder;

import app.data.Analytics;

import veldalin.activity.AboutActivity;
import veldalin.activity.CreateProfileActivity;
import veldalin.activity.DisplaySettingsActivity;
import veldalin.activity.FetchProfilesActivity;
import veldalin.activity.GestureHelpActivity;
import veldalin.activity.PinSettingsActivity;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;

public abstract class DrawerActivity extends BaseActivity {

    /**
     * Null until the first resume; once set it marks that setupViews has already run.
     */
    public ProfileEventAdapter profileAdapter;
    /**
     * Root view built in setContentView; all the row fields are looked up inside it, so they stay
     * null until setContentView has run.
     */
    public DrawerLayout drawerLayout;
    public FrameLayout frameLayout;
    public RelativeLayout createProfileLayout;
    public RecyclerView profileList;
    public RelativeLayout displaySettingsLayout;
    public RelativeLayout advancedSettingsLayout;
    public RelativeLayout gestureHelpLayout;
    public RelativeLayout rdpSettingsLayout;
    public RelativeLayout pinSettingsLayout;
    public RelativeLayout aboutHelpLayout;
    public RelativeLayout rateUsLayout;
    public RelativeLayout homeLayout;
    public RelativeLayout remoteDesktopLayout;
    public RelativeLayout logsLayout;


    private void openAbout(View v) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }

    private void openRateUs(View v) {
        try {
            // Opens the store listing for this app's own package; if no app can handle the link,
            // startActivity throws and a toast is shown instead.
            Intent rateus = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateus);
            overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
        }
    }

    private void openGestureHelp(View v) {
        Intent intent = new Intent(this, GestureHelpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }

    /**
     * Called from onMAMResume while profileAdapter is still null, so normally once per instance,
     * and only after setContentView has bound the views.
     */
    private void setupViews() {
        setupDrawerToggle();
        setupProfileList();
        setupClickListeners();
    }

    private void openFetchProfiles(View v) {
        Intent intent = new Intent(this, FetchProfilesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }


    private void openCreateProfile(View v) {
        Intent intent = new Intent(this, CreateProfileActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }

    private void openDisplaySettings(View v) {
        Intent intent = new Intent(this, DisplaySettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }


    private void openPinSettings(View v) {
        Intent intent = new Intent(this, PinSettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        closeDrawer();
    }


    public void openActivity(Class activityClass) {


    }

    /**
     * Lambdas call the private open methods, while the other rows use listener classes holding
     * this activity. Every row field must already be bound, otherwise setOnClickListener fails on
     * null.
     */
    public final void setupClickListeners() {

        homeLayout.setOnClickListener(v -> openFetchProfiles(v));
        createProfileLayout.setOnClickListener(v -> openCreateProfile(v));
        displaySettingsLayout.setOnClickListener(v -> openDisplaySettings(v));
        rdpSettingsLayout.setOnClickListener(new OpenRdpSettingsClickListener(this));
        pinSettingsLayout.setOnClickListener(v -> openPinSettings(v));
        aboutHelpLayout.setOnClickListener(v -> openAbout(v));
        rateUsLayout.setOnClickListener(v -> openRateUs(v));
        gestureHelpLayout.setOnClickListener(v -> openGestureHelp(v));
        advancedSettingsLayout.setOnClickListener(new OpenMainClickListener(this));
        logsLayout.setOnClickListener(new OpenLogViewerClickListener(this));
        // This row does not open a screen; it logs the resolved server address off the UI thread
        // and closes the drawer.
        remoteDesktopLayout.setOnClickListener(new ShowTurboHostnameClickListener(this));
    }

    /**
     * Loads the saved profiles once and shows them in a vertical list; nested scrolling is turned
     * off for it.
     */
    public final void setupProfileList() {
        ArrayList<Profile> profiles = Analytics.getProfiles(this);
        profileAdapter = new ProfileEventAdapter(this, profiles);
        profileList.setLayoutManager(new LinearLayoutManager(this));
        profileList.setAdapter(profileAdapter);
        profileList.setNestedScrollingEnabled(false);
    }

    public final void setupDrawerToggle() {
        // No toolbar is passed, so the toggle only follows drawer open and close; the two string
        // resources fill its required open and close descriptions, and syncState matches its
        // indicator to the current drawer state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.restart, R.string.datasave);        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Depth-first walk of the view tree: each ImageView gets a light blue tint, and each view
     * group's children are visited recursively, so icons nested at any depth are tinted.
     */
    public final void tintIcons(View v) {

        if (v instanceof ImageView) {
            ((ImageView) v).setColorFilter(ContextCompat.getColor(this, R.color.light_blue), PorterDuff.Mode.SRC_IN);
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tintIcons(((ViewGroup) v).getChildAt(i));
            }
        }
    }


    @Override
    public void setContentView(int layoutResID) {

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent so it becomes the real content view; the subclass layout is
        // placed into its frame below.
        drawerLayout = (DrawerLayout) inflater.inflate(R.layout.activity_drawer_common, null);
        tintIcons(drawerLayout);

        frameLayout = drawerLayout.findViewById(R.id.frame_layout);
        // attachToRoot is true, so the subclass layout is added straight into the frame.
        getLayoutInflater().inflate(layoutResID, frameLayout, true);
        super.setContentView(drawerLayout);

        // Guarded because setContentView can run more than once and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindViews();

        // Tracked so finishAll can close this screen; removed again in onMAMDestroy.
        ApplicationData.pendingRequests.add(this);
    }

    /**
     * Each lookup searches the drawer root, so this must run after the drawer layout is inflated.
     */
    public final void bindViews() {

        NavigationView nvDrawer = (NavigationView) drawerLayout.findViewById(R.id.nav_view);
        createProfileLayout = (RelativeLayout) drawerLayout.findViewById(R.id.create_profile_layout);
        profileList = (RecyclerView) drawerLayout.findViewById(R.id.profile_list);
        displaySettingsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.displaySettings);
        rdpSettingsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rdpSettings);
        pinSettingsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.pinSettings);
        aboutHelpLayout = (RelativeLayout) drawerLayout.findViewById(R.id.aboutHelp);
        gestureHelpLayout = (RelativeLayout) drawerLayout.findViewById(R.id.gestureHelp);
        rateUsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rateUsLayout);
        homeLayout = (RelativeLayout) drawerLayout.findViewById(R.id.homeLayout);
        logsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.logslayout);
        advancedSettingsLayout = (RelativeLayout) drawerLayout.findViewById(R.id.advancedSettings);
        remoteDesktopLayout = (RelativeLayout) drawerLayout.findViewById(R.id.remoteDesktop);

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the screen
        // go back.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Runs on profile list events: rereads the saved profiles and, when none remain, sets drawer
     * lock mode 2, which closeDrawer later resets to mode 0.
     */
    @Subscribe
    public void onEvent(ProfileListHolder event) {
        ArrayList<Profile> profiles = Analytics.getProfiles(this);
        if (profiles.size() == 0) {
            drawerLayout.setDrawerLockMode(2);

        }
    }

    /**
     * Unregistering and removing the entry stop the bus and finishAll from keeping or acting on
     * this destroyed activity.
     */
    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        ApplicationData.pendingRequests.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }




    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Only the first resume builds the drawer; later resumes keep the existing adapter and
        // listeners, so the profile list is not reloaded here.
        if (profileAdapter == null) {
            setupViews();
        }
    }


    /**
     * Resets the lock mode to 0 first, so a lock set in onEvent doesn't outlast this call, then
     * closes the drawer if it is open.
     */
    public void closeDrawer() {
        drawerLayout.setDrawerLockMode(0);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }


    /**
     * Finishes every tracked drawer activity, this one included; null entries are skipped.
     */
    public void finishAll() {

        for (DrawerActivity activity : ApplicationData.pendingRequests) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
