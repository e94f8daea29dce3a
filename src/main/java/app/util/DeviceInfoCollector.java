/*
 * Gathers device details when constructed and keeps the screen-size category. The constructor
 * calls collectDeviceInfo, which reads the OS release, ANDROID_ID, display language, time zone,
 * device name and country, then calls computeScreenSize. computeScreenSize is the only step whose
 * result is stored in a field, and getScreenSize returns it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoCollector
{
    /**
     * Define an imei and screensize. 
     */
    public String imei = "", screenSize = "";
    public Context context; 
    public DeviceInfoCollector(Context activity)
    {
    	context= activity;
        // Collection runs in the constructor, so screenSize is set once construction finishes; a
        // null context throws here.
        collectDeviceInfo();
    }

    public String getScreenSize()
    {
        return screenSize;
    }

    @SuppressLint("HardwareIds")
	public final boolean collectDeviceInfo()
    {
        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An imei of fifteen zeros is replaced with the empty string; the null check avoids a
        // NullPointerException.
        if (imei != null && imei.equalsIgnoreCase("000000000000000"))
        {
            imei = "";
        }

        String androidVer = Build.VERSION.RELEASE;

     Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);   
     Locale.getDefault().getDisplayLanguage();
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.getDisplayName();
        String deviceName = Build.DEVICE;

        Locale.getDefault().getDisplayCountry();

        // This call's result is kept in screenSize, while the values read above are not stored.
        computeScreenSize();

        // The method returns false in every case, and the constructor ignores the result.
        return false;
    }

    /**
     * Compute the screen size category from the screen layout.
     */
    public final void computeScreenSize()
    {
    	// Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits. Any value
    	// matching none of the four sizes, such as an undefined size, falls to the final branch
    	// and becomes "XLarge".
    	if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    	{
    		screenSize = "XLarge";
    	}
    	else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    	{
    		screenSize = "Large";
    	}
    	else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
    	{
    		screenSize = "Normal";
    	}
    	else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
    	{
    		screenSize = "Small";
    	}
    	else
    	{
    		//This is treated as XLarge as per tablet's size.
    		screenSize = "XLarge";
    	}
    }
}
