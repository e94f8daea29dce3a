/*
 * Collects a username for the profile passed in the arguments and forwards the profile to
 * LoginPasswordFragment inside CreateProfileActivity. onCreateView inflates the layout and binds
 * the views, then onActivityCreated reads the arguments and wires the field, so setupViews relies
 * on bindViews having run first. The next button and the keyboard's next action both end in
 * validateUsername, which stores the text in the profile and navigates only when the field is
 * non-empty.
 */
package veldalin.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.accops.veldalin.R;

import veldalin.activity.CreateProfileActivity;
import veldalin.model.Profile;

/**
 * Fragment which provides user interaction to add Username.
 */
public class LoginUsernameFragment extends BaseFragment {
    /**
     * Read from the "EDIT" argument; when true the field is prefilled with the profile's username,
     * and the flag is passed on unchanged to the password step.
     */
    public boolean editMode = false;
    public Bundle labelsAndHints;
    public Button nextButton;
    public Profile profile;
    public EditText usernameEdit;
    public View rootView;

    /**
     * Builds the next fragment's arguments with the same keys setupViews reads, so the edited
     * profile and the edit flag carry forward.
     */
    public final Bundle createArguments() {
        Bundle args = new Bundle();
        args.putParcelable("profile_data", profile);
        args.putBoolean("EDIT", editMode);
        return args;
    }

    public void bindViews() {
        usernameEdit = rootView.findViewById(R.id.username);
        ScrollView main_container = rootView.findViewById(R.id.scrollBar);
        nextButton = rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    public final void setupViews() {
        // The arguments must hold a profile under "profile_data"; without it the later getUsername
        // or setUsername call throws a NullPointerException.
        labelsAndHints = getArguments();
        profile = labelsAndHints.getParcelable("profile_data");
        editMode = labelsAndHints.getBoolean("EDIT");
        if (editMode) {
            usernameEdit.setText(profile.getUsername());
            // Places the cursor after the prefilled text, for example at index 5 for "guest".
            usernameEdit.setSelection(usernameEdit.getText().length());
        }
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        usernameEdit.setSingleLine();
        usernameEdit.setImeActionLabel(getResources().getString(R.string.goButton), EditorInfo.IME_ACTION_NEXT);
        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    usernameEdit.clearFocus();
                    onNextClicked(LoginUsernameFragment.this);
                }
                // Returning false leaves the action unconsumed by this listener.
                return false;
            }
        });
        usernameEdit.setOnFocusChangeListener((v, hasFocus) -> onUsernameFocusChanged(v, hasFocus));
    }

    private void onUsernameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus)
            hideKeyboard(getActivity());
    }

    public final void navigateToPasswordFragment() {
        Bundle args = createArguments();
        Fragment fragment = new LoginPasswordFragment();
        fragment.setArguments(args);
        ((CreateProfileActivity) getActivity()).showFragment(fragment, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        attachTouchListeners(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the field is refocused and the keyboard reopened
        // whenever the screen comes back to the foreground.
        focusAndShowKeyboard(usernameEdit, true);
    }

    public void onNextClick() {
        usernameEdit.clearFocus();
        validateUsername();
    }

    public static void onNextClicked(LoginUsernameFragment loginFragment) {
        loginFragment.validateUsername();
    }

    public final void validateUsername() {
        // Only the length is checked, with no trimming, so a single space counts as a username; an
        // empty field shows a toast and stays on this screen.
        if (usernameEdit.getText().toString().length() > 0) {
            profile.setUsername(usernameEdit.getText().toString());
            navigateToPasswordFragment();
        } else {
            Toast.makeText(getContext(), R.string.no_username, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_username, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
