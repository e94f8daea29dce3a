/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

/** AppCompatActivity whose Android lifecycle calls run the onMAM* methods. */
public abstract class MAMAppCompatActivity extends AppCompatActivity {

    /**
     * In this stub each lifecycle call only forwards to its onMAM* counterpart; the SDK's activity
     * also runs its own policy handling around these calls.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) { onMAMCreate(savedInstanceState); }

    public void onMAMCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    protected final void onResume() { onMAMResume(); }

    public void onMAMResume() { super.onResume(); }

    @Override
    protected final void onPause() { onMAMPause(); }

    public void onMAMPause() { super.onPause(); }

    @Override
    protected final void onDestroy() { onMAMDestroy(); }

    public void onMAMDestroy() { super.onDestroy(); }

    @Override
    protected final void onNewIntent(Intent intent) { onMAMNewIntent(intent); }

    public void onMAMNewIntent(Intent intent) { super.onNewIntent(intent); }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        onMAMActivityResult(requestCode, resultCode, data);
    }

    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) { onMAMSaveInstanceState(outState); }

    public void onMAMSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) { return onMAMPrepareOptionsMenu(menu); }

    public boolean onMAMPrepareOptionsMenu(Menu menu) { return super.onPrepareOptionsMenu(menu); }
}
