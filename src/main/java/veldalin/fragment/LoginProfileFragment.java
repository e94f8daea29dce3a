/*
 * Final step of creating or editing a profile: asks for a nickname, can make the profile the
 * default, stores it through Analytics and returns to FetchProfilesActivity. The profile and the
 * EDIT flag come from the arguments that LoginPasswordFragment passes on. A new profile that
 * Analytics already holds is refused, and the screen stays open.
 */
package veldalin.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.accops.veldalin.R;

import app.data.Analytics;

import veldalin.activity.FetchProfilesActivity;
import veldalin.model.Profile;

public class LoginProfileFragment extends BaseFragment {
    public EditText nickNameEdit;
    public CheckBox setDefaultCheck;

    public View rootView;
    public Profile profile;
    public Button nextButton;
    public boolean editMode = false;

    public static void onNextClicked(LoginProfileFragment fragment) {
        fragment.saveNickName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_profile, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void bindViews() {
        nickNameEdit = rootView.findViewById(R.id.profile_text);
        nextButton = rootView.findViewById(R.id.next);
        ScrollView scrollView = rootView.findViewById(R.id.scrollBar);
        setDefaultCheck = rootView.findViewById(R.id.setDefault);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProfileFragment.onNextClicked(LoginProfileFragment.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field is refilled from the arguments on every resume, not only the first.
        setupNickNameField();
        focusAndShowKeyboard(nickNameEdit, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachTouchListeners(rootView);
    }

    public final void setupNickNameField() {
        Bundle bundle = getArguments();
        profile = bundle.getParcelable("profile_data");
        editMode = bundle.getBoolean("EDIT");

        // Editing keeps the saved nickname; a new profile gets user@server, so user jo on server
        // gw gives jo@gw.
        if (editMode) {
            nickNameEdit.setText(profile.getNickName());
        } else {
            String nickName = profile.getUsername() + "@" + profile.getServer();
            nickNameEdit.setText(nickName);
        }

        nickNameEdit.setSelection(nickNameEdit.getText().length());
        nickNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nickNameEdit.setSingleLine();
        nickNameEdit.setImeActionLabel(getResources().getString(R.string.goButton), EditorInfo.IME_ACTION_NEXT);
        nickNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nickNameEdit.clearFocus();
                    LoginProfileFragment.onNextClicked(LoginProfileFragment.this);
                }
                return false;
            }
        });
        nickNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboardForView(nickNameEdit);
                }
            }
        });
        nickNameEdit.requestFocus();
    }

    public final void saveNickName() {
        // An empty nickname is refused with a toast and nothing is saved.
        if (nickNameEdit.getText().toString().length() > 0) {
            profile.setNickName(nickNameEdit.getText().toString());
            saveProfile();
        } else {
            Toast.makeText(getContext(), R.string.no_profile_name, Toast.LENGTH_SHORT).show();
        }
    }

    public final boolean isProfileAlreadyPresent(Profile profile) {
        return Analytics.hasProfile(profile);
    }

    public final void saveProfile() {
        int resId = R.string.profile_saved;
        // Editing always stores; a new profile is stored only if Analytics does not already have
        // it. The toast reports either the save or the duplicate.
        if (editMode || !isProfileAlreadyPresent(profile)) {
            saveProfileToStore(profile);

            finishToFetchProfiles();
        } else {
            resId = R.string.profile_already_present_error_msg;
        }

        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void saveProfileToStore(Profile profile) {
        Analytics.storeProfile(profile, editMode, getContext());
        if (setDefaultCheck.isChecked()) {
            setDefaultProfile(profile);
        }
    }

    public final void setDefaultProfile(Profile profile) {
        // The default is recorded by nickname under DEFAULT_PROFILE in the DISPLAY preferences;
        // apply writes asynchronously.
        final SharedPreferences sharedPrefs = getActivity().getSharedPreferences("DISPLAY", 0);
        sharedPrefs.edit().putString("DEFAULT_PROFILE", profile.getNickName()).apply();
    }

    public final void finishToFetchProfiles() {
        Intent intent = new Intent(getContext(), FetchProfilesActivity.class);

        // Clears the activities above FetchProfilesActivity, and this activity is finished after
        // the fade transition is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        getActivity().finish();
    }
}
