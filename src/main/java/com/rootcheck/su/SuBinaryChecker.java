package com.rootcheck.su;

import java.io.File;

/**
 * Looks for an su binary in the folders of the PATH and the usual system folders.
 */
public class SuBinaryChecker {

    static final String[] FOLDERS = {"/sbin/", "/system/bin/", "/system/xbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};

    public static boolean isSuBinaryFound() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(":")) {
                if (!dir.isEmpty() && new File(dir, "su").exists()) return true;
            }
        }
        for (String dir : FOLDERS) {
            if (new File(dir, "su").exists()) return true;
        }
        return false;
    }
}
