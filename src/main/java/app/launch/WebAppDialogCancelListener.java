package app.launch;

import android.content.DialogInterface;

/**
 * Whenever a launcher is cancelled, this listener is used.
 */
public class WebAppDialogCancelListener implements DialogInterface.OnClickListener
{

	/**
	 * @param launcher the launcher which holds the reference to the current launch task.
	 */
	public WebAppDialogCancelListener( WebAppLauncher launcher )
	{
	}

	/**
	 * Only cancels the dialog. The launcher passed to the constructor is not kept.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
