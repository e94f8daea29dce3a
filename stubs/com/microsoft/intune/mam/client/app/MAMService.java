/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Service whose Android calls run the onMAM* methods. */
public abstract class MAMService extends Service {

    @Override
    public final IBinder onBind(Intent intent) { return onMAMBind(intent); }

    public abstract IBinder onMAMBind(Intent intent);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return onMAMStartCommand(intent, flags, startId);
    }

    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
