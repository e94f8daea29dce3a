package app.launchpad;

import android.content.DialogInterface;

/**
 * Click listener for dialog buttons that just dismisses the dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener
{
    public DismissListener(LaunchpadClient http)
    {

    }
    
    /**
     * The only thing that this listener does is close the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so one instance can serve any button of a dialog.
        dialog.dismiss();
    }
    
}
