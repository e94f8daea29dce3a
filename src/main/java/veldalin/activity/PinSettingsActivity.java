/*
 * Shows a PIN settings screen that offers either a configure option or change and delete options,
 * depending on whether a PIN is stored in the "PIN" preferences file. Each option opens
 * NewPinActivity with the matching OPERATION_ON_PIN value, and change and delete use request code
 * 44. setupViews re-reads the stored value on create, on every resume and after a code-24 result,
 * so the options follow the current state.
 */
package veldalin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;

public class PinSettingsActivity extends DrawerActivity {

    public Toolbar toolbar;
    public LinearLayout configurePinLayout;
    public TextView deletePinView;
    public TextView changePinView;


    private void bindSettingViews(){
        configurePinLayout = findViewById(R.id.configurePin);
        changePinView = findViewById(R.id.change_pin);
        deletePinView = findViewById(R.id.delete_pin);
        this.toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Must follow bindSettingViews, since it registers on the views found there. Configure sends
     * ENABLE_PIN, change sends CHANGE_PIN and delete sends REMOVE_PIN.
     */
    private void bindClickListeners(){
        configurePinLayout.setOnClickListener(this::openFetchProfiles);
        changePinView.setOnClickListener(this::openCreateProfile);
        deletePinView.setOnClickListener(this::openDisplaySettings);
    }

    /**
     * Started without a result; the options are refreshed after a PIN is set because onMAMResume
     * runs setupViews.
     */
    private void openFetchProfiles(View view){
        Intent pinChangeIntent = new Intent(this, NewPinActivity.class);
        pinChangeIntent.putExtra("OPERATION_ON_PIN", "ENABLE_PIN");
        startActivity(pinChangeIntent);
    }

    private void openCreateProfile(View view){
        Intent pinChangeIntent = new Intent(this, NewPinActivity.class);
        pinChangeIntent.putExtra("OPERATION_ON_PIN", "CHANGE_PIN");
        this.startActivityForResult(pinChangeIntent, 44);
    }

    private void openDisplaySettings(View view){
        Intent pinChangeIntent = new Intent(this, NewPinActivity.class);
        pinChangeIntent.putExtra("OPERATION_ON_PIN", "REMOVE_PIN");
        this.startActivityForResult(pinChangeIntent, 44);
    }


    /**
     * Tests the raw encoded value, so any non-empty stored string shows change and delete and
     * hides configure, while an empty or missing value shows only configure.
     */
    public final void setupViews(){
        SharedPreferences pinSharedPreferences = this.getSharedPreferences("PIN",
                Context.MODE_PRIVATE);
        String encodedPin = pinSharedPreferences.getString("PIN", "");

        if(!encodedPin.equalsIgnoreCase("")){
            changePinView.setVisibility(View.VISIBLE);
            deletePinView.setVisibility(View.VISIBLE);
            configurePinLayout.setVisibility(View.GONE);
        } else {
            changePinView.setVisibility(View.GONE);
            deletePinView.setVisibility(View.GONE);
            configurePinLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_settings);
        this.bindSettingViews();
        setSupportActionBar(this.toolbar);
        this.setupViews();
        bindClickListeners();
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
        this.setupViews();
    }

    /**
     * For request 44 only code 24 triggers a refresh; other results for that request are dropped
     * without calling the superclass.
     */
    @Override
    public void onMAMActivityResult(int i, int i1, Intent intent) {
        if(i==44) {
            if(i1 == 24){
                //Pin removed
                setupViews();
            }
        } else {
            super.onMAMActivityResult(i, i1, intent);
        }
    }

    /**
     * The toolbar home button opens the navigation drawer instead of going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                drawerLayout.openDrawer(3);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
