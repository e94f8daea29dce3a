/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.app.AlertDialog;
import android.content.Context;

/** The platform's AlertDialog.Builder. */
public class MAMAlertDialogBuilder extends AlertDialog.Builder {

    public MAMAlertDialogBuilder(Context context) { super(context); }

    public MAMAlertDialogBuilder(Context context, int theme) { super(context, theme); }
}
