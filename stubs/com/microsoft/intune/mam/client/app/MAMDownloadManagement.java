/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.app.DownloadManager;

/** Hands on to DownloadManager. */
public final class MAMDownloadManagement {

    private MAMDownloadManagement() { }

    public static long enqueue(DownloadManager manager, DownloadManager.Request request) {
        return manager.enqueue(request);
    }
}
