/*
 * Scans launchpad HTML for each entry in a pre-filled applications list, writing names and icon
 * paths into those entries and caching each icon as a file. doInBackground walks the HTML twice.
 * The first pass sets names and posts a LaunchArgs event per application. The second finds icon
 * URLs and hands each to storeApplicationIcon, which fetches the bytes, saves them through
 * saveIconFile and posts a second event that carries the local icon path. Searches move forward
 * through the page, so the list order must follow the order of the entries in the HTML.
 */
package app.launch;

import android.content.Context;
import android.os.AsyncTask;

import com.andro.utility.PLog;

import app.data.Analytics;
import app.profile.ProfileManager;
import app.launchpad.ImageStorer;
import app.launchpad.LaunchpadClient;
import app.parcel.AppItem;
import app.model.LaunchArgs;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;

public class AppListLoader extends AsyncTask<Void, Void, Void> {
    public StringBuilder html;
    /**
     * Entries are updated in place; index i is paired with the i-th application found in the page.
     */
    public ArrayList<TSEApplicationsData> applications;
    public Context context;
    public Profile profile;

    public AppListLoader(Context context, Profile profile, ArrayList<TSEApplicationsData> applications, StringBuilder html) {
        this.context = context;
        this.applications = applications;
        this.profile = profile;
        this.html = html;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {

        TSEApplicationsData data;
        String startTag = "";
        String endTag = "";

        String iconUrl = new String();
        int startIndex = 0;
        int iconstartindex = 0;

        String ghtml = html.toString();

        try {

            // first pass: read each application's name from the launchpad HTML
            int endIconIndex = ghtml.indexOf("\" BORDER=\"0\" HEIGHT=\"32\" WIDTH=\"32\"><BR>", 0);
            for (int i = 0; i < applications.size(); i++) {
                endIconIndex = ghtml.indexOf("\" BORDER=\"0\" HEIGHT=\"32\" WIDTH=\"32\"><BR>", endIconIndex);

                // A positive result picks the icon marker and </A></TD> as the tag pair; otherwise
                // the name is read from application i's Launch(i+1,...) anchor up to </A><SPAN
                // class=.
                if (endIconIndex > 0) {
                    startTag = "\" BORDER=\"0\" HEIGHT=\"32\" WIDTH=\"32\"><BR>";
                    endTag = "</A></TD>";
                } else {
                    if (endIconIndex <= 0) {
                        startTag = "<A HREF=\"javascript:Launch(" + (i + 1) + ",&quot;&quot;)\">";
                        endTag = "</A><SPAN class=";
                    }
                }
                // Searches start at startIndex, just past the previous name's start tag, so each
                // application reads the next occurrence; when the chosen tag is missing, the
                // 1pixel.gif image tag is used instead.
                int tagIndex = ghtml.indexOf(startTag, startIndex);
                if (tagIndex == -1) {
                    startTag = "1pixel.gif\">";
                    tagIndex = ghtml.indexOf("1pixel.gif\">", startIndex);
                }

                // Moves past the start tag so the name begins right after it; for example, with
                // the 40-character icon marker found at 100, the name starts at 140.
                startIndex = startTag.length() + tagIndex;
                int endIndex = ghtml.indexOf(endTag, startIndex);
                // Falls back to the nearest </A> when the specific closing markup is absent.
                if (endIndex == -1) {
                    endIndex = ghtml.indexOf("</A>", startIndex);
                }
                data = applications.get(i);
                // substring throws if either search failed, and the catch below then abandons the
                // rest of both passes.
                data.setApplicationName(ghtml.substring(startIndex, endIndex));
                Analytics.recordApplication(data, ProfileManager.getCurrentProfile().getNickName());
                AppItem item = new AppItem();
                item.setApplicationsData(data);
                item.setHidden(true);
                item.setCount(1);
                item.setLabel(data.getApplicationName());
                // Posted before the icon is known; storeApplicationIcon posts another event for
                // the same entry once the icon file is saved.
                EventBus.getDefault().post(new LaunchArgs(item));
            }

            // second pass: read each application's icon URL and store the icon
            for (int i = 0; i < applications.size(); i++) {


                // Finds application i's launch link, searching from where the previous icon URL
                // began so the entries are visited in page order.
                endIconIndex = ghtml.indexOf("Launch(" + (i + 1) + ",&quot;&quot;)\"", iconstartindex);


                iconstartindex = ghtml.indexOf("class=\"APP-ELEMENTIcon\"><IMG SRC=\"", endIconIndex);
                if (iconstartindex == -1) {
                    startIndex = ghtml.indexOf("&quot;&quot;)\" class=\"APP-ELEMENT\"><IMG SRC=\"", endIconIndex);
                    // 45 is the length of this alternative marker, so adding it places the index
                    // on the first character of the URL.
                    iconstartindex = startIndex + 45;
                } else {
                    // 34 is the length of the class="APP-ELEMENTIcon"><IMG SRC=" marker, so
                    // iconstartindex lands on the first character of the URL.
                    iconstartindex = iconstartindex + 34;
                }
                // The URL ends where the 32x32 image attributes begin, or at the next quote if
                // that markup is absent.
                endIconIndex = ghtml.indexOf("\" BORDER=\"0\" HEIGHT=\"32\" WIDTH=\"32\"><BR>", iconstartindex);

                if (endIconIndex == -1) {
                    endIconIndex = ghtml.indexOf("\"", iconstartindex);
                }

                data = applications.get(i);

                iconUrl = ghtml.substring(iconstartindex, endIconIndex);

                data.setApplicationIconPath(ghtml.substring(iconstartindex, endIconIndex));
                // Runs on the AsyncTask background thread, so the icon fetches and the file write
                // happen off the UI thread.
                storeApplicationIcon(data, iconUrl, context);
            }
        } catch (Exception e) {
            // Any parsing, network or file failure stops the remaining applications; entries
            // already processed keep the values set so far.
            PLog.e(" GetPerApplicationDetails", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }


    /**
     * Tries up to four icon sources in order and keeps the first non-null bytes. For a URL ending
     * in a.16.jpg it tries a.32.ico and then a.16.ico through ImageStorer, then a.32.jpg and
     * a.16.jpg through LaunchpadClient. Returns true in every case.
     */
    public boolean storeApplicationIcon(TSEApplicationsData applicationsData, String imageUrl, Context context) {

        byte[] iconByte;
        String iconIdTemp = imageUrl;
        // iconIdTemp keeps the original .jpg form for the last two attempts, while iconUrl holds
        // the .ico form for the first two.
        String iconUrl = iconIdTemp.replace(".jpg", ".ico");

        ImageStorer imageStorer = new ImageStorer(context);
        // For VPN profiles both forms swap :80 for :1701; replace changes every occurrence in the
        // string.
        if (ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN")) {
            iconIdTemp = iconIdTemp.replace(":80", ":1701");
            iconUrl = iconUrl.replace(":80", ":1701");

        }
        if (iconUrl.indexOf(".16.") != -1) {
            iconUrl = iconUrl.replace(".16.", ".32.");
        }

        // try the .ico icon in both sizes first, then the .jpg icon
        iconByte = imageStorer.loadImageAsPng(iconUrl);

        if (iconByte == null) {
            PLog.i("putinhashmap", "16.ico");
            iconUrl = iconUrl.replace(".32.", ".16.");
            iconByte = imageStorer.loadImageAsPng(iconUrl);

        }

        if (iconByte == null) {
            PLog.i("putinhashmap", "32.jpeg");

            if (iconIdTemp.indexOf(".16.") != -1) {
                iconIdTemp = iconIdTemp.replace(".16.", ".32.");
            }
            iconByte = LaunchpadClient.getInstance().getAppIcon(iconIdTemp);
        }

        if (iconByte == null) {
            PLog.i("putinhashmap", "16.jpeg");
            iconIdTemp = iconIdTemp.replace(".32.", ".16.");
            iconByte = LaunchpadClient.getInstance().getAppIcon(iconIdTemp);
        }

        // If all four attempts returned null, the write inside saveIconFile fails and it returns
        // null, which becomes the stored local path.
        String savedImagePath = saveIconFile(applicationsData.getApplicationId(), iconByte);
        applicationsData.setLocalPathUri(savedImagePath);

        // Uses the nickname of the profile passed to the constructor, whereas the first pass uses
        // the current profile from ProfileManager.
        Analytics.recordApplication(applicationsData, profile.getNickName());
        AppItem item = new AppItem();
        item.setApplicationsData(applicationsData);
        item.setHidden(true);
        item.setCount(1);
        item.setLabel(applicationsData.getApplicationName());
        EventBus.getDefault().post(new LaunchArgs(item));

        return true;
    }


    /**
     * Writes the icon to <nickname>/<applicationId> under the app's private files directory,
     * creating the profile directory if needed and replacing any earlier file. Returns the
     * absolute path, or null if opening or writing fails.
     */
    public String saveIconFile(String applicationId, byte[] icon) {
        if (!new File(context.getFilesDir(), "/" + ProfileManager.getCurrentProfile().getNickName()).exists()) {
            File file = new File(context.getFilesDir(), "/" + ProfileManager.getCurrentProfile().getNickName() + "/");
            file.mkdirs();
        }
        File file = new File(context.getFilesDir() + "/" + ProfileManager.getCurrentProfile().getNickName() + "/", applicationId);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(icon);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // a failed close is ignored
                }
            }
        }
    }

}
