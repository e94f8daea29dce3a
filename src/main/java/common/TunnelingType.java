/*
 * Bit-flag constants for tunneling types, decoded by CommonUtils.parseTunnelingType, plus a helper
 * that builds per-profile file paths under app storage.
 */
package common;

import android.content.Context;

import app.profile.ProfileManager;

public abstract class TunnelingType
{
    public static int NONE = 0;
    public static int L2TP = 1;
    public static int L3 = 2;

    public static String getUserFilePath(Context context,String path)
    {
        return context.getFilesDir()+"/"+ ProfileManager.getCurrentProfile().getNickName()+"/"+path;
    }
}
