package app.pin;

import android.content.Context;
import android.content.SharedPreferences;

public class PinManager 
{
	public Context context; 
	public PinManager(Context context)
	{
		this.context = context; 
	}
	/**
	 * Cleans up state of pin manager. 
	 */
	public void reset()
	{
		clearState();
	}
	
	/**
	 * Check if a PIN exists
	 * @return true if PIN exists , else false
	 */
	public boolean hasPin()
	{
        boolean hasPin = false; 
		SharedPreferences preferences = context.getSharedPreferences("PIN", Context.MODE_PRIVATE);
        String currentPin = preferences.getString("PIN", "");
        if(!currentPin.equalsIgnoreCase(""))
        {
            //PIN exists 
            hasPin = true; 
        }
        return hasPin; 
	}
	
	/**
	 * Clears the internal state of Pinmanager. 
	 */
	public void clearState()
    {
        PinState.state = 0;
    }
	
}
