/*
 * Runs a background lookup of the published app version on a web store page when the service is
 * started, compares it with the installed version name, and posts a notification linking to the
 * store listing when the fetched version is greater. Each start command launches a new
 * UpdateCheckTask. Its background step scrapes the page and returns the version text or null. Its
 * post-execute step, on the main thread, does the comparison and calls showUpdateNotification.
 * Binding is not supported, since onMAMBind returns null.
 */
package veldalin.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.microsoft.intune.mam.client.app.MAMNotificationManagement;
import com.microsoft.intune.mam.client.app.MAMPendingIntent;
import com.microsoft.intune.mam.client.app.MAMService;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import androidx.core.app.NotificationCompat;

import org.accops.veldalin.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import app.util.VersionComparator;

public class CheckUpdateService extends MAMService {

    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        try {
            // A new task is created for each start, and any exception from launching it is
            // swallowed, so the start command still returns normally.
            new UpdateCheckTask().execute();
        } catch (Exception ex) {
            //Do nothing..
        }
        return super.onMAMStartCommand(intent, flags, startId);
    }

    public class UpdateCheckTask extends AsyncTask<Void, String, String> {

        @Override
        public String doInBackground(Void... voids) {
            String newVersion = null;

            try {
                // The page URL comes from the STORE_PAGE_URL preference in the SETTINGS file,
                // falling back to a store URL built from this app's package name.
                Connection jsoupConnection = Jsoup.connect(getSharedPreferences("SETTINGS", MODE_PRIVATE).getString("STORE_PAGE_URL",
                        "https://play.google.com/store/apps/details?id=" + CheckUpdateService.this.getPackageName() + "&hl=it"));
                jsoupConnection.timeout(30000);
                jsoupConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                jsoupConnection.referrer("http://www.google.com");
                // If no element matches the selector, first() returns null and the call on it
                // throws. The catch then leaves newVersion null, which onPostExecute treats as no
                // update.
                newVersion = jsoupConnection.get().select("div[itemprop=softwareVersion]").first().text();
            } catch (Exception e) {
                //TODO Log this..
            }
            return newVersion;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // This stays empty if the package lookup fails, and that empty string is then what the
            // fetched version is compared against.
            String mCurrentVersion = "";
            try {
                mCurrentVersion = MAMPackageManagement.getPackageInfo(getPackageManager(), getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                //Do nothing here..
            }
            Log.d("update", "Current version " + mCurrentVersion + "playstore version " + result);

            if (result != null && !result.equals("")) {
                // Only a positive result from comparing the fetched version with the installed one
                // posts the notification.
                if (new VersionComparator().compare(result, mCurrentVersion) > 0) {
                    showUpdateNotification(true);
                }
            }
        }
    }

    public void showUpdateNotification(boolean isDownloadRequest) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent, replacing
        // its extras.
        PendingIntent pIntent = MAMPendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A fixed id means a later update notice replaces an earlier one rather than stacking.
        int nBuilderId = 0;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(getNotificationIcon());
        builder.setContentTitle("Example Secure Gateway");
        builder.setStyle(new NotificationCompat.BigTextStyle());
        builder.setContentText("New update available.");
        // The notification is removed once the user taps it.
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.setLargeIcon(icon);
        builder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        MAMNotificationManagement.notify(notificationManager, nBuilderId, builder.build());

    }

    public final int getNotificationIcon() {
        int R_icon = R.drawable.app_icon;
        return R_icon;
    }

}
