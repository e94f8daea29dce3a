/*
 * Runs a four-digit PIN keypad that enables, changes, removes or checks a PIN kept
 * Base64Codec-encoded in the "PIN" preferences file. onMAMResume calls dispatchOperation once,
 * which reads the OPERATION_ON_PIN extra and starts the matching flow. Digit buttons feed
 * pressDigit, which after the fourth digit calls onPinComplete, and that routes by the operation
 * field to one handle method. The fields enteredPin, firstPin, confirmPin and savedPin carry a
 * flow's progress between presses, and updateDots mirrors enteredPin on four dot views. Success
 * finishes with result codes 21 to 24, while wrong entries count down a stored attempt counter.
 */
package veldalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handshake.Base64Codec;

import org.accops.veldalin.R;

import app.ui.BaseActivity;
import app.data.Analytics;

public class NewPinActivity extends BaseActivity {

    public TextView errorText;

    /**
     * Digits typed so far, at most four; each step that consumes an entry resets it to empty.
     */
    public String enteredPin;
    /**
     * firstPin and confirmPin hold the new PIN's first entry and its repeat during enable and
     * change; empty means that entry is still to come.
     */
    public String firstPin;
    public String confirmPin;
    /**
     * Stored PIN in decoded form, compared by check, remove and the first phase of change; change
     * empties it after a match to move on to the new-PIN phase.
     */
    public String savedPin;
    /**
     * Current flow name; it is null until dispatchOperation runs, which is how onMAMResume runs
     * that only once. It is compared case-insensitively, so the case of the extra doesn't matter.
     */
    public String operation;

    public TextView firstDot;
    public TextView secondDot;
    public TextView thirdDot;
    public TextView fourthDot;

    public Button oneButton;
    public Button twoButton;
    public Button threeButton;
    public Button fourButton;
    public Button fiveButton;
    public Button sixButton;
    public Button sevenButton;
    public Button eightButton;
    public Button nineButton;
    public Button zeroButton;
    public Button backspaceButton;

    public TextView lockText;

    /**
     * True while a delayed onPinComplete is scheduled, so further presses on a full entry don't
     * run it a second time.
     */
    private boolean pinCompletePending;

    /**
     * Each finishWith method resets the attempt counter, then returns a distinct result code with
     * a text under ACTIVITY_RESULT: 21 verified, 22 set, 23 changed, 24 removed.
     */
    private void finishWithPinChanged(){
        resetAttempts();
        Intent i = new Intent();
        i.putExtra("ACTIVITY_RESULT", "Pin changed.");
        this.setResult(23, i);
        this.finish();
    }

    private void finishWithPinVerified(){
        resetAttempts();
        Intent i = new Intent();
        i.putExtra("ACTIVITY_RESULT", "Pin Verified.");
        this.setResult(21, i);
        this.finish();
    }

    private void finishWithPinSet(){
        resetAttempts();
        Intent i = new Intent();
        i.putExtra("ACTIVITY_RESULT", "Pin set.");
        this.setResult(22, i);
        this.finish();
    }

    /**
     * Loads the stored PIN so handleRemovePin can compare against it; the PIN itself is cleared
     * only in finishWithPinRemoved after a match.
     */
    public final void startRemovePin(){
        savedPin = loadStoredPin();
        enteredPin = "";
        updateDots();
        operation = "REMOVE_PIN";
        lockText.setText(R.string.enter_pin);
    }

    /**
     * Clears the stored PIN before returning code 24, which PinSettingsActivity watches to refresh
     * its options.
     */
    private void finishWithPinRemoved(){
        clearStoredPin();
        resetAttempts();
        Intent i = new Intent();
        i.putExtra("ACTIVITY_RESULT", "Pin removed.");
        this.setResult(24, i);
        this.finish();
    }

    /**
     * Positive-button handler of the cancel dialog; it closes the screen without setting a result.
     */
    private void exitOnConfirm(DialogInterface dialog, int which){
        this.finish();
    }

    /**
     * Must run after setContentView, since it looks up views in pin_layout; each digit button
     * passes its own digit text to pressDigit.
     */
    public void bindViews()
    {
        this.oneButton = findViewById(R.id.one);
        this.twoButton = findViewById(R.id.two);
        this.threeButton = findViewById(R.id.three);
        this.fourButton = findViewById(R.id.four);
        this.fiveButton = findViewById(R.id.five);
        this.sixButton = findViewById(R.id.six);
        this.sevenButton = findViewById(R.id.seven);
        this.eightButton = findViewById(R.id.eight);
        this.nineButton = findViewById(R.id.nine);
        this.zeroButton = findViewById(R.id.zero);
        this.backspaceButton = findViewById(R.id.backspace);
        this.lockText = findViewById(R.id.lock_text);
        this.firstDot = findViewById(R.id.first);
        this.secondDot = findViewById(R.id.second);
        this.thirdDot = findViewById(R.id.third);
        this.fourthDot = findViewById(R.id.fourth);
        this.errorText = findViewById(R.id.error_text);

        this.oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("1");
            }
        });

        this.twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("2");
            }
        });

        this.threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("3");
            }
        });

        this.fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("4");
            }
        });

        this.fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("5");
            }
        });

        this.sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("6");
            }
        });

        this.sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("7");
            }
        });

        this.eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("8");
            }
        });

        this.nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("9");
            }
        });

        this.zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressDigit("0");
            }
        });

        this.backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backspace drops the last digit and does nothing on an empty entry.
                if(enteredPin.length() > 0){
                    enteredPin = enteredPin.substring(0,enteredPin.length() - 1);
                    updateDots();
                }
            }
        });
    }

    /**
     * Sets operation from the launching intent before choosing a start method; ENABLE_PIN keeps
     * that raw value, while the other start methods overwrite it with a fixed name.
     */
    public void dispatchOperation(){
        operation = getIntent().getStringExtra("OPERATION_ON_PIN");
        if(operation.equalsIgnoreCase("ENABLE_PIN")){
            startEnablePin();
        } else if(operation.equalsIgnoreCase("CHANGE_PIN")){
            startChangePin();
        } else if(operation.equalsIgnoreCase("REMOVE_PIN")){
            startRemovePin();
        } else if(operation.equalsIgnoreCase("CHECK_PIN")){
            startCheckPin();
        } else {
            // Any other operation is treated as a pin check
            startCheckPin();
        }

    }

    /**
     * Change begins in the verify phase: savedPin holds the current PIN and both new-PIN fields
     * start empty.
     */
    public final void startChangePin(){
        savedPin = loadStoredPin();
        enteredPin = "";
        firstPin = "";
        confirmPin = "";
        updateDots();
        operation = "CHANGE_PIN";
        lockText.setText(R.string.enter_pin);
    }

    /**
     * Appends up to four digits. The fourth digit schedules onPinComplete after 300 ms so the
     * filled dots show first. A press on a full entry runs onPinComplete directly unless one is
     * still pending: after 1,2,3,4, a 5 within 300 ms adds nothing, while a 5 after that reruns
     * the current step on 1234.
     */
    public final void pressDigit(String digit) {
        errorText.setText("");
        if(enteredPin.length() < 4) {
            enteredPin+=digit;
            updateDots();
            if(enteredPin.length() == 4){
                pinCompletePending = true;
                new Handler().postDelayed(
                        () -> { pinCompletePending = false; onPinComplete(); },
                        300L);
            }
        } else {
            if(!pinCompletePending) onPinComplete();
        }
    }

    /**
     * Two phases keyed on savedPin. While it is non-empty the entry must match it, and a match
     * empties savedPin so the next completed entry is taken as the new PIN. Then firstPin is
     * captured and the following entry must equal it: on equality the PIN is saved and the screen
     * closes after 300 ms, otherwise both entries are discarded and the new-PIN prompt restarts
     * without asking for the old PIN again.
     */
    public final void handleChangePin(){
        if(!savedPin.equalsIgnoreCase("")){
            //We are checking existing pin before letting user set new pin
            if(enteredPin.equalsIgnoreCase(savedPin)){
                lockText.setText(R.string.enter_new_pin);
                enteredPin = "";
                savedPin = "";
                updateDots();
            } else {
                handleWrongPin();
            }
        } else {
            //we are setting new pin, we should change pin here.
            if(firstPin.equalsIgnoreCase("")){
                firstPin = enteredPin;
                enteredPin = "";
                updateDots();
                lockText.setText(R.string.confirm_new_pin);
            } else if(confirmPin.equalsIgnoreCase("")){
                confirmPin = enteredPin;
                if(confirmPin.equalsIgnoreCase(firstPin)){
                    savePin(firstPin);
                    errorText.setText(R.string.pin_changed);
                    errorText.setTextColor(Color.GREEN);
                    new Handler().postDelayed(
                            this::finishWithPinChanged, 300L);
                } else {
                    errorText.setText(R.string.login_pin_mismatch);
                    enteredPin = "";
                    firstPin = "";
                    confirmPin = "";
                    updateDots();
                    lockText.setText(R.string.enter_new_pin);
                }
            }
        }
    }

    /**
     * Succeeds only when the entry matches the loaded PIN; the 300 ms delay lets the green message
     * show before finishing.
     */
    public final void handleCheckPin(){
        if(enteredPin.equalsIgnoreCase(savedPin)){
            errorText.setText(R.string.pin_verified);
            errorText.setTextColor(Color.GREEN);
            new Handler().postDelayed(
                    this::finishWithPinVerified,
                    300L);
        } else {
            handleWrongPin();
        }
    }

    /**
     * The same two-entry capture as the new-PIN phase of handleChangePin, but with no check of an
     * old PIN, and it finishes with code 22 instead of 23.
     */
    public final void handleEnablePin(){
        if(firstPin.equalsIgnoreCase("")){
            firstPin = enteredPin;
            enteredPin = "";
            updateDots();
            lockText.setText(R.string.confirm_new_pin);
        } else {
            if(confirmPin.equalsIgnoreCase("")){
                confirmPin = enteredPin;
                if(confirmPin.equalsIgnoreCase(firstPin)){
                    savePin(firstPin);
                    errorText.setText(R.string.pin_set);
                    errorText.setTextColor(Color.GREEN);
                    new Handler().postDelayed(this::finishWithPinSet,
                            300L);
                } else {
                    errorText.setText(R.string.login_pin_mismatch);
                    enteredPin = "";
                    firstPin = "";
                    confirmPin = "";
                    updateDots();
                    lockText.setText(R.string.enter_new_pin);
                }
            }
        }
    }

    /**
     * Only a matching entry removes the PIN; a miss counts as a wrong attempt.
     */
    public final void handleRemovePin(){
        if(enteredPin.equalsIgnoreCase(savedPin)) {
            errorText.setText(R.string.pin_removed);
            errorText.setTextColor(Color.GREEN);
            new Handler().postDelayed(this::finishWithPinRemoved,
                    300L);
        } else {
            handleWrongPin();
        }
    }

    /**
     * Routes a completed entry; any operation other than enable, change or remove is handled as a
     * check.
     */
    public final void onPinComplete() {
        if(operation.equalsIgnoreCase("ENABLE_PIN")) {
            handleEnablePin();

        }
        else if(operation.equalsIgnoreCase("CHANGE_PIN")){
           //Change pin will work in both cases
            handleChangePin();

        } else if(operation.equalsIgnoreCase("REMOVE_PIN")){
            handleRemovePin();

        } else {
            handleCheckPin();
        }
    }

    /**
     * Reads the counter, defaulting to 5 when absent, and writes it back one lower with commit so
     * that getAttemptsLeft sees the new value at once.
     */
    public final void decrementAttempts(){
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN", Context.MODE_PRIVATE);
        int attemptsLeft = pinSharedPreferences.getInt("PIN_ATTEMPTS_CACHED",
                5);
        attemptsLeft = attemptsLeft - 1;
        SharedPreferences.Editor preferencesEditor = pinSharedPreferences.edit();
        preferencesEditor.putInt("PIN_ATTEMPTS_CACHED", attemptsLeft).commit();
    }

    public final int getAttemptsLeft() {
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = pinSharedPreferences.edit();
        return pinSharedPreferences.getInt("PIN_ATTEMPTS_CACHED", 5);
    }

    /**
     * Restores the counter to its starting value of 5.
     */
    public final void resetAttempts(){
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = pinSharedPreferences.edit();
        preferencesEditor.putInt("PIN_ATTEMPTS_CACHED", 5).commit();
    }

    /**
     * Writes an empty string rather than removing the key, so readers of "PIN" see an empty stored
     * value.
     */
    public final void clearStoredPin(){
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = pinSharedPreferences.edit();
        preferencesEditor.putString("PIN", "");
        preferencesEditor.commit();
    }

    /**
     * Stores the Base64Codec encoding of the PIN under key PIN; apply writes in the background,
     * whereas the counter methods commit.
     */
    public final void savePin(String plainTextPin){
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = pinSharedPreferences.edit();
        preferencesEditor.putString("PIN", Base64Codec.encodeString(plainTextPin));
        preferencesEditor.apply();
    }

    /**
     * Reverses savePin; the decoded bytes become a String using the platform default charset.
     */
    public final String loadStoredPin(){
        SharedPreferences pinSharedPreferences = getSharedPreferences("PIN",
                Context.MODE_PRIVATE);
        String encodedPin = pinSharedPreferences.getString("PIN", "");
        byte[] decodedBytePin = Base64Codec.decode(encodedPin);
        String decodedPlainTextPin = new String(decodedBytePin);
        return decodedPlainTextPin;
    }

    public final void setDotEmpty(View dotView){
        dotView.setBackgroundResource(R.drawable.empty_circle);
    }

    public final void setDotFilled(View dotView){
        dotView.setBackgroundResource(R.drawable.filled_circle);
    }

    /**
     * Asks before abandoning a flow; No only dismisses the dialog and leaves the entry state as it
     * was.
     */
    public final void showCancelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cancel_op);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            exitOnConfirm(dialog, which);
        }
        );
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
        }
        );
        builder.create().show();
    }

    /**
     * Called when attempts run out: resets analytics, clears the PREFERENCES and LOGIN_DATA files
     * and the stored PIN, then ends the process with System.exit.
     */
    public final void logoutAndClear(){
        Analytics.reset(this);
        SharedPreferences settingsSharedPreferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceClearEditor = settingsSharedPreferences.edit();
        preferenceClearEditor.clear();
        preferenceClearEditor.commit();

        SharedPreferences loginDataSharedPreferences = getSharedPreferences("LOGIN_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginDataClearEditor = loginDataSharedPreferences.edit();
        loginDataClearEditor.clear();
        loginDataClearEditor.commit();

        clearStoredPin();
        System.exit(0);
    }

    /**
     * Check flow; it is also the fallback for an unknown operation, because it sets operation to
     * CHECK_PIN.
     */
    public final void startCheckPin() {
        savedPin = loadStoredPin();
        enteredPin = "";
        updateDots();
        operation = "CHECK_PIN";
        lockText.setText(R.string.enter_pin);
    }

    /**
     * A check can be left directly with RESULT_CANCELED and the text Pin not verified, while any
     * other flow asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if(!operation.equalsIgnoreCase("CHECK_PIN")){
            showCancelDialog();
        } else {
            Intent i = new Intent();
            i.putExtra("ACTIVITY_RESULT", "Pin not verified.");
            this.setResult(Activity.RESULT_CANCELED, i);
            this.finish();
        }
    }

    /**
     * Fills one dot per entered digit. Lengths 1 to 3 break out to empty the fourth dot, length 4
     * returns early with all four filled, and any other length empties all four. For example, at
     * length 2 the first and second dots are filled and the third and fourth are empty.
     */
    public final void updateDots(){
        switch(enteredPin.length()){
            case 1:
                setDotFilled(firstDot);
                setDotEmpty(secondDot);
                setDotEmpty(thirdDot);
                break;
            case 2:
                setDotFilled(firstDot);
                setDotFilled(secondDot);
                setDotEmpty(thirdDot);
                break;
            case 3:
                setDotFilled(firstDot);
                setDotFilled(secondDot);
                setDotFilled(thirdDot);
                break;
            case 4:
                setDotFilled(firstDot);
                setDotFilled(secondDot);
                setDotFilled(thirdDot);
                setDotFilled(fourthDot);
                return;
            default:
                setDotEmpty(firstDot);
                setDotEmpty(secondDot);
                setDotEmpty(thirdDot);
        }
        setDotEmpty(fourthDot);
    }

    /**
     * Enable starts directly at the new-PIN prompt and keeps operation as dispatchOperation set
     * it.
     */
    public final void startEnablePin(){
        enteredPin = "";
        firstPin = "";
        confirmPin = "";
        updateDots();
        lockText.setText(R.string.enter_new_pin);
    }

    /**
     * Decrements the stored counter and rereads it. Starting from 5 with no success in between,
     * the first miss leaves 4 and shows wrong_pin, the next three leave 3, 2 and 1 and show
     * wrong_pin_warning, and the fifth reaches 0 and calls logoutAndClear. Otherwise the entry is
     * cleared for another try.
     */
    public final void handleWrongPin(){
        decrementAttempts();
        if(getAttemptsLeft()==0){
            logoutAndClear();
            resetAttempts();
            finish();
        } else {
            int attemptsLeft = getAttemptsLeft();

            enteredPin = "";
            updateDots();
            if(attemptsLeft <= 3){
                errorText.setText(R.string.wrong_pin_warning);
            } else {
                errorText.setText(R.string.wrong_pin);
            }
        }
    }
    /**
     * Inflates and wires the keypad; the flow itself starts in onMAMResume, once the views exist.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.pin_layout);
        this.bindViews();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // operation stays set across pause and resume, so returning to the screen keeps the flow
        // in progress instead of restarting it.
        if(operation == null) dispatchOperation();
    }

}
