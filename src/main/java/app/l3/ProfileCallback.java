package app.l3;

import android.content.Context;

/**
 * Single-method callback that receives an Android Context to create a profile.
 */
public interface ProfileCallback
{
	public void createNewProfile(Context context);
}
