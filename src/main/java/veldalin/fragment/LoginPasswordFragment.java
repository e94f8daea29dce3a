/*
 * Collects the login password for a profile passed in the arguments under profile_data, with EDIT
 * marking whether an existing profile is being changed. The password is stored in the profile only
 * when the save box is checked. Checking the box first asks the user to set or confirm a PIN
 * through NewPinActivity, and the result decides whether the box stays checked. Next, or the
 * keyboard action, writes the password or an empty string into the profile and shows
 * LoginProfileFragment with the same arguments in CreateProfileActivity. Holding the eye icon
 * shows the password in plain text.
 */
package veldalin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;

import org.accops.veldalin.R;

import app.mask.MaskedLoginText;

import veldalin.activity.CreateProfileActivity;
import veldalin.activity.NewPinActivity;
import veldalin.model.Profile;

public class LoginPasswordFragment extends BaseFragment {
    public View rootView;
    public EditText passwordEdit;
    public CheckBox savePasswordCheck;
    public ScrollView scrollView;
    public Profile profile;
    public Button nextButton;
    /**
     * Password held by the fragment; saveProfilePassword reads this field rather than the
     * EditText, and setPassword is its only setter here.
     */
    public CharSequence password;
    public boolean editMode = false;
    public TextView passwordView;
    public ImageView viewPasswordIcon;

    public static CharSequence getPassword(LoginPasswordFragment fragment) {
        return fragment.password;
    }

    public static CharSequence setPassword(LoginPasswordFragment fragment, CharSequence password) {
        fragment.password = password;
        return password;
    }

    public static void onNextClicked(LoginPasswordFragment fragment) {
        fragment.saveProfilePassword();
    }

    public static void onSavePasswordChecked(LoginPasswordFragment fragment) {
        fragment.showSavePinDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        focusAndShowKeyboard(passwordEdit, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_password, container, false);
        bindViews();
        attachTouchListeners(rootView);
        setupViews();

        viewPasswordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While pressed, the plain password replaces the masked field in the same place;
                // on release the text is cleared and the field returns. Returning true consumes
                // the touch so the release event still arrives here.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    passwordView.setText(password);
                    passwordView.setVisibility(View.VISIBLE);
                    passwordEdit.setVisibility(View.INVISIBLE);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    passwordView.setText("");
                    passwordView.setVisibility(View.INVISIBLE);
                    passwordEdit.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void bindViews() {
        passwordEdit = rootView.findViewById(R.id.password_edittext);
        passwordView = rootView.findViewById(R.id.password_view);
        savePasswordCheck = rootView.findViewById(R.id.login_save_password);
        scrollView = rootView.findViewById(R.id.scrollBar);
        viewPasswordIcon = rootView.findViewById(R.id.view_password);
        nextButton = rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.clearFocus();
                LoginPasswordFragment.onNextClicked(LoginPasswordFragment.this);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final void setupViews() {
        Bundle bundle = getArguments();
        profile = bundle.getParcelable("profile_data");
        editMode = bundle.getBoolean("EDIT");

        // In edit mode the stored password is prefilled with the cursor at its end, and the box is
        // checked only if that password is non-empty. This runs before the listener is attached,
        // so prefilling does not open the PIN dialog.
        if (editMode) {
            passwordEdit.setText(profile.getPassword());

            passwordEdit.setSelection(passwordEdit.getText().length());

            if (profile.getPassword().isEmpty()) {
                savePasswordCheck.setChecked(false);
            } else {
                savePasswordCheck.setChecked(true);
            }
        }

        // Enabled at first whatever the field holds; after that the watcher below enables it only
        // while the field has text, and saveProfilePassword ignores a disabled box.
        savePasswordCheck.setEnabled(true);
        savePasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LoginPasswordFragment.onSavePasswordChecked(LoginPasswordFragment.this);
                }
            }
        });

        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setSingleLine();
        passwordEdit.setImeActionLabel(getResources().getString(R.string.goButton), EditorInfo.IME_ACTION_NEXT);
        // The keyboard action, labelled with the go string, does the same as the Next button.
        passwordEdit.setOnEditorActionListener((v, actionId, event) -> onEditorDone(v, actionId, event));
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {           }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {             }

            @Override
            public void afterTextChanged(Editable s) {
                savePasswordCheck.setEnabled(s.length() > 0);
            }
        });

        passwordEdit.setTransformationMethod(new PasswordMaskTransformation());
        passwordEdit.requestFocus();
    }

    private boolean onEditorDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            passwordEdit.clearFocus();
            saveProfilePassword();
        }
        // Returning false lets the editor continue its default handling of the action.
        return false;
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboardForView(passwordEdit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 44 is the PIN activity: result 21 or 22 keeps the box checked, and any other
        // result unchecks it. Results for any other request also uncheck it.
        if (requestCode == 44) {
            if (resultCode == 21 || resultCode == 22) {
                savePasswordCheck.setChecked(true);
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
                savePasswordCheck.setChecked(false);
            }

            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
        savePasswordCheck.setChecked(false);
    }

    public final void navigateToProfile() {
        Bundle bundle = buildProfileArguments();
        Fragment fragment = new LoginProfileFragment();
        fragment.setArguments(bundle);

        CreateProfileActivity activity = ((CreateProfileActivity) getActivity());
        activity.showFragment(fragment, true);
    }

    public final void saveProfilePassword() {
        // Saving needs the box both enabled and checked; with an empty field a snackbar is shown
        // and nothing moves on. Otherwise the profile gets an empty password, so an unchecked box
        // clears one saved before.
        if (savePasswordCheck.isEnabled() && savePasswordCheck.isChecked()) {
            if (passwordEdit.getText().toString().length() <= 0) {
                Snackbar.make(scrollView, R.string.no_password, Snackbar.LENGTH_SHORT).show();
                return;
            }

            profile.setPassword(password.toString());
        } else {
            profile.setPassword("");
        }

        navigateToProfile();
    }

    public final Bundle buildProfileArguments() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_data", profile);
        bundle.putBoolean("EDIT", editMode);

        return bundle;
    }

    public final void showSavePinDialog() {
        // An empty stored PIN selects ENABLE_PIN in onPinDialogResult, and any other value selects
        // CHECK_PIN. Mode 0 is Context.MODE_PRIVATE.
        final String saved_password = getContext().getSharedPreferences("PIN",  0).getString("PIN", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.login_pin_save);
        builder.setPositiveButton(R.string.saveMain, (dialog, which) -> onPinDialogResult(saved_password, dialog, which));
        // Cancel and dismissing the dialog both uncheck the box, so it stays checked only after an
        // accepted PIN result.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> { savePasswordCheck.setChecked(false); dialog.dismiss(); });
        builder.setOnCancelListener(dialog -> savePasswordCheck.setChecked(false));
        builder.create().show();
    }

    private void onPinDialogResult(String saved_password, DialogInterface dialog, int which) {
        Intent pinIntent = new Intent(getActivity(), NewPinActivity.class);

        pinIntent.putExtra("OPERATION_ON_PIN", saved_password.equalsIgnoreCase("") ? "ENABLE_PIN" : "CHECK_PIN");

        startActivityForResult(pinIntent, 44);
    }

    /**
     * Masks the field by wrapping its text in a MaskedLoginText built with this transformation.
     */
    public class PasswordMaskTransformation extends PasswordTransformationMethod {
        public final LoginPasswordFragment outer = LoginPasswordFragment.this;

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedLoginText(this, source);
        }
    }
}
