/*
 * Hosts either the password or the OTP login fragment for one profile. The profile comes from the
 * "profile_data" extra, at create time and on new intents, and OTP_REQUIRED selects which fragment
 * is shown. Each fragment receives the profile under the same argument key and is added to the
 * back stack. Permission results continue the login or post a Filler event. While the activity
 * exists, the static instance points at it, and ApplicationData.debugEnabled follows the create,
 * resume, pause and destroy callbacks.
 */
package veldalin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.DrawerActivity;
import app.model.Filler;
import app.model.ProfileSource;

import veldalin.config.ApplicationData;
import veldalin.fragment.BaseFragment;
import veldalin.fragment.OTPFragment;
import veldalin.fragment.PasswordFragment;
import veldalin.model.Profile;

public class LoginActivity extends DrawerActivity {

    public Profile profile;
    public Toolbar toolbar;

    /**
     * Set on create and cleared on destroy only if it still points at this activity, so destroying
     * an older activity after a newer one was created leaves the newer one in place.
     */
    public static LoginActivity instance = null;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        instance = this;
        ApplicationData.debugEnabled = true;
        bindViews4();

        openActivity(getClass());

        toolbar.setTitle(getString(R.string.login));

        toolbar.setNavigationIcon(R.drawable.ic_menu_mouse);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViews();
    }

    private void bindViews4() {
        FrameLayout viewGroup = findViewById(R.id.viewpager);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Posts a new Filler on the default EventBus for whatever subscribers are registered.
     */
    public void postLoginEvent() {
        EventBus.getDefault().post(new Filler());
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (instance == this) {
            instance = null;
        }
        // debugEnabled is true from create and resume and false after pause and destroy.
        ApplicationData.debugEnabled = false;
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        ApplicationData.debugEnabled = false;
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        ApplicationData.debugEnabled = true;
    }

    public void loginWithProfile(Profile profile)
    {
        hideKeyboard();
        openProfile(profile);
    }

    /**
     * Replaces whatever is in fragment_container; with addToBackstack, Back returns to the
     * previous fragment. commit schedules the change rather than running it immediately.
     */
    public void showFragment(BaseFragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (addToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


    public void setProfileAndShowPassword(Profile profile)
    {
        this.profile = profile;
        showPasswordFragment();
    }

    /**
     * When the system says a rationale should be shown, a dialog that cannot be cancelled and has
     * only a Yes button leads to the request; otherwise the request is made directly. Both paths
     * use code 12.
     */
    public final void checkReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission Request");
            builder.setMessage(getString(R.string.checkForReadPhoneState));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestPhonePermission(dialog, which));
            builder.show();
        }
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    12);
        }
    }

    private void requestPhonePermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 12 continues the login once the phone-state permission is granted.
        if (requestCode == 12) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loginWithProfile(profile);
            }
        }

        // A granted code 13 still checks phone state: if that permission is missing it is
        // requested under code 12, otherwise the login continues. A denied code 13 shows a toast
        // and returns to FetchProfilesActivity.
        if (requestCode == 13) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    checkReadPhoneStatePermission();
                }
                else {
                    loginWithProfile(profile);
                }
            }
            else {
                Toast.makeText(this,R.string.permission_denied,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,FetchProfilesActivity.class));
            }
        }

        // Code 15 posts the login event only when granted, while code 14 posts it whatever the
        // result was.
        if (requestCode == 15) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                postLoginEvent();
            }
        }

        if (requestCode == 14) {
            int permissionStatus = 0;
            if (grantResults.length == 1) {
                permissionStatus = grantResults[0];
            }
            postLoginEvent();
        }
    }

    /**
     * The profile goes in under "profile_data"; it may be null if the intent carried none.
     */
    public final void showOtpFragment() {
        OTPFragment otpFragment = new OTPFragment();
        Bundle args = new Bundle();
        args.putParcelable("profile_data", profile);
        otpFragment.setArguments(args);
        showFragment(otpFragment, true);
    }

    public final void showPasswordFragment() {
        PasswordFragment passwordFragment = new PasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_data", profile);
        passwordFragment.setArguments(bundle);
        showFragment(passwordFragment, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void onEvent(ProfileSource object) {
        setProfileAndShowPassword(object.getProfile());
    }

    @Override
    public void onMAMNewIntent(Intent intent) {
        super.onMAMNewIntent(intent);
        profile = intent.getParcelableExtra("profile_data");
        if (intent.getBooleanExtra("OTP_REQUIRED",false)) {
            showOtpFragment();
        } else {
            showPasswordFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs once from onMAMCreate, using the launching intent; a missing OTP_REQUIRED extra selects
     * the password fragment.
     */
    public void setupViews() {
        Intent intent = getIntent();
        profile = intent.getParcelableExtra("profile_data");
        if (intent.getBooleanExtra("OTP_REQUIRED", false)) {
            showOtpFragment();
        } else {
            showPasswordFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home hides the keyboard before opening the drawer, so the keyboard does not cover
            // the drawer.
            case android.R.id.home: {
                hideKeyboard();
                drawerLayout.openDrawer(Gravity.LEFT);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
