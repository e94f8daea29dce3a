/*
 * Collects the password for the profile passed in the arguments and submits it through
 * LoginActivity.loginWithProfile. onCreateView binds the views and onActivityCreated reads the
 * profile and wires the listeners, so setupListeners needs both. The field is masked by
 * PasswordMaskTransformation, a press-and-hold icon reveals the text in a separate view, and both
 * the keyboard's next action and the next button submit. Each of these reads the passwordText
 * field rather than the edit field's own text.
 */
package veldalin.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.accops.veldalin.R;

import app.mask.MaskedPasswordText;

import veldalin.activity.LoginActivity;
import veldalin.model.Profile;

public class PasswordFragment extends BaseFragment {
    public Button nextButton;
    public EditText passwordEdit;
    /**
     * Within this fragment it is written only through setPasswordText; submit and reveal read it,
     * so it must hold the current entry.
     */
    public CharSequence passwordText;
    public Profile profile;
    public TextView titleText;
    public TextView usernameText;
    public ImageView viewPasswordIcon;
    public View rootView;
    public TextView passwordView;

    // Static accessors for the current password text.
    public static CharSequence getPasswordText(PasswordFragment fragment) {
        return fragment.passwordText;
    }

    public static CharSequence setPasswordText(PasswordFragment fragment, CharSequence passwordText) {
        fragment.passwordText = passwordText;
        return passwordText;
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            passwordEdit.clearFocus();
            // A null or empty value stops submission with a toast; the keyboard action still
            // returns false.
            if (passwordText == null || passwordText.length() == 0) {
                Toast.makeText(getContext(), R.string.no_password, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Stores the password on the profile before handing it to the activity, which must be
            // a LoginActivity.
            profile.setPassword(passwordText.toString());
            LoginActivity activity = (LoginActivity) getActivity();
            activity.loginWithProfile(profile);
        }
        return false;
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus)
            hideKeyboardForView(passwordEdit);
    }

    private boolean onViewPasswordTouch(View view, MotionEvent event) {
        // While pressed, the plain text shows in a separate view over the hidden edit field.
        // Release or cancel clears that view and restores the field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            passwordView.setText(passwordText);
            passwordEdit.setVisibility(View.INVISIBLE);
            passwordView.setVisibility(View.VISIBLE);
        } else if (event.getAction() ==  MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            passwordView.setText("");
            passwordView.setVisibility(View.INVISIBLE);
            passwordEdit.setVisibility(View.VISIBLE);
        }
        // Consuming every event keeps the touch stream coming to this listener, so the release or
        // cancel that hides the text is delivered.
        return true;
    }

    private void onNextClick(View v) {
        hideKeyboard(getActivity());
        // Only a non-empty value is submitted; an empty one shows the no-password toast and stays
        // on screen.
        if (passwordText.length() > 0) {
            profile.setPassword(passwordText.toString());
            LoginActivity activity = (LoginActivity) getActivity();
            activity.loginWithProfile(profile);
        } else {
            Toast.makeText(getContext(), R.string.no_password, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void bindViews() {
        titleText = rootView.findViewById(R.id.title_text);
        usernameText = rootView.findViewById(R.id.username);
        passwordEdit = rootView.findViewById(R.id.password_edittext);
        passwordView = rootView.findViewById(R.id.password_view);
        viewPasswordIcon = rootView.findViewById(R.id.view_password);
        nextButton = rootView.findViewById(R.id.next);
    }

    public final void setupListeners() {
        usernameText.setText(profile.getUsername());
        titleText.setText(R.string.enter_credentials);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setSingleLine();
        passwordEdit.setImeActionLabel(getResources().getString(R.string.goButton), EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setOnEditorActionListener((view, actionId, event) -> onPasswordEditorAction(view, actionId, event));
        passwordEdit.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChanged(view, hasFocus));
        // Set after setSingleLine, which installs its own transformation method and would
        // otherwise replace the password mask.
        passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
        viewPasswordIcon.setOnTouchListener((v, event) -> onViewPasswordTouch(v, event));
        nextButton.setOnClickListener(view -> onNextClick(view));
        setCursorColor(passwordEdit, ContextCompat.getColor(getContext(), R.color.light_blue));
        // Takes focus once the listeners are set; losing focus later hides the keyboard for this
        // field.
        passwordEdit.requestFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        profile = args.getParcelable("profile_data");
        profile.getServerType();
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.loggin_password_layout, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Supplies the masked display text: each time the field asks for a transformation, the source
     * is wrapped in a MaskedPasswordText together with this transformation.
     */
    public class PasswordMaskTransformation extends PasswordTransformationMethod {
        /**
         * Holds the enclosing fragment so code given this transformation can reach it.
         */
        public final PasswordFragment outer = PasswordFragment.this;

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedPasswordText(this, source);
        }
    }
}
