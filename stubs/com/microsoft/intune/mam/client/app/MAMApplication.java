/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.app.Application;

/** Application whose onCreate runs onMAMCreate. */
public abstract class MAMApplication extends Application {

    @Override
    public final void onCreate() { onMAMCreate(); }

    public void onMAMCreate() { super.onCreate(); }
}
