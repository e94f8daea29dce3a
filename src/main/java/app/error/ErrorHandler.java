package app.error;

import android.content.Context;

import com.andro.utility.PLog;

/**
 * Logs an uncaught exception before the previous handler ends the process.
 */
public class ErrorHandler {

    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            PLog.e(context.getPackageName(), error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }
}
