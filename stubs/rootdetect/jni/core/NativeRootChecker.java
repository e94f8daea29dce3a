/* Stand-in for the native root-check library (not served): the same look-up, done in Java. */
package rootdetect.jni.core;

import java.io.File;

public class NativeRootChecker {

    public static final NativeRootChecker instance = new NativeRootChecker();

    private static final String[] PATHS = {"/sbin/su", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su",
            "/system/app/Superuser.apk"};

    /** True when one of the files a rooted device carries is there. */
    public boolean isRooted() {
        for (String path : PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
