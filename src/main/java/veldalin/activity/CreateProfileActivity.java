/*
 * Hosts the create or edit profile flow as a stack of fragments. Creation or a new intent reads
 * the EDIT extra, unpacks or builds a Profile whose server type defaults to "VPN", resets the
 * stack and shows LoginServerFragment with the profile and mode as arguments. onBackPressed walks
 * that stack and leaves the activity only from LoginServerFragment.
 */
package veldalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Stack;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;
import app.data.Analytics;

import veldalin.fragment.LoginServerFragment;
import veldalin.model.Profile;

public class CreateProfileActivity extends DrawerActivity {

	public static final String PROFILE_DATA = "profile_data";
	/**
	 * Holds the shown fragments in order, and its top is the one on screen, which onBackPressed
	 * relies on.
	 */
	public Stack<Fragment> fragmentStack;
	public Class currentFragmentClass;
	public boolean editMode;
	public Profile profile;
	public Toolbar toolbar;

	/**
	 * forward picks the slide direction: true brings the fragment in from the right, false from
	 * the left. The push happens here, so callers must not push the fragment themselves.
	 */
	public void showFragment(Fragment fragment, boolean forward) {

		currentFragmentClass = fragment.getClass();
		fragmentStack.push(fragment);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (forward) {
			transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
		} else {
			transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
		}
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// LoginServerFragment is the first fragment, so back from it closes the activity with the
		// reverse slide.
		if (currentFragmentClass.equals(LoginServerFragment.class)) {
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			this.finish();
		} else {
			// Both pops are needed because showFragment pushes again: with stack [A, B], popping
			// B, peeking A and popping A leaves [], then showFragment(A, false) restores [A].
			fragmentStack.pop();
			Fragment fragmentToShow = fragmentStack.peek();
			fragmentStack.pop();
			showFragment(fragmentToShow, false);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The edit menu is inflated only when at least one saved profile exists.
		if (Analytics.getSavedProfiles(this).size() > 0) {
			getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
		}
		return true;
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.activity_create_profile);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		Intent inputData = getIntent();

		if (inputData.getBooleanExtra("EDIT", false)) {
			toolbar.setTitle(R.string.edit_profile);
			editMode = true;

			profile = inputData.getParcelableExtra(PROFILE_DATA);
			// An edited profile without a server type falls back to "VPN", the same default new
			// profiles get.
			if (profile.getServerType() == null)
				profile.setServerType("VPN");
		} else {
			toolbar.setTitle(R.string.create_profile);
			editMode = false;
			profile = new Profile();
			profile.setServerType("VPN");
		}
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		fragmentStack = new Stack<Fragment>();
		setupViews();
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
	}

	@Override
	public void onMAMNewIntent(Intent intent) {
		// Repeats the creation setup for a reused instance; the fresh stack drops fragments from
		// the earlier flow.
		if (intent.getBooleanExtra("EDIT", false)) {
			toolbar.setTitle(R.string.edit_profile);
			editMode = true;
			profile = intent.getParcelableExtra(PROFILE_DATA);
			if (profile.getServerType() == null)
				profile.setServerType("VPN");
		} else {
			toolbar.setTitle(R.string.create_profile);
			editMode = false;
			profile = new Profile();
			profile.setServerType("VPN");
		}
		fragmentStack = new Stack<Fragment>();
		setupViews();
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
	}

	@Override
	public void onMAMResume() {
		super.onMAMResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId_ = item.getItemId();
		if (itemId_ == android.R.id.home) {
			closeDrawer();
			// Home opens the navigation drawer instead of moving up.
			drawerLayout.openDrawer(3);
			return true;
		} else if (itemId_ == R.id.cancel) {
			// Finishing after starting FetchProfilesActivity keeps back from returning to this
			// form.
			startActivity(new Intent(this, FetchProfilesActivity.class));
			this.finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setupViews() {

		// To send the bundle (if edit mode) directly to fragment.
		Bundle bundle = new Bundle();
		bundle.putParcelable(PROFILE_DATA, profile);
		bundle.putBoolean("EDIT", editMode);
		Fragment fragment = new LoginServerFragment();
		fragment.setArguments(bundle);

		showFragment(fragment, true);
	}
}
