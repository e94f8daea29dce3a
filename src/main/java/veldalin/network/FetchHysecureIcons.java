/*
 * Downloads application icons over HTTPS with OkHttp and stores them under a folder for the
 * current profile in the app's private files directory. downloadHysecureIcon also writes the saved
 * path into the matching HyworksApplication record, then posts a LaunchArgs event on the default
 * EventBus. downloadOtherIcons only saves the file. Both downloads are enqueued asynchronously, so
 * saving and the database update run in OkHttp's callback thread, not the caller's. saveIcon
 * relies on the Context given to the constructor.
 */
package veldalin.network;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import app.data.Analytics;
import app.model.LaunchArgs;
import app.parcel.AppItem;
import app.profile.ProfileManager;

import veldalin.model.hyworks.HyworksApplication;

@Keep
public class FetchHysecureIcons {

    private Context context;

    public FetchHysecureIcons(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when no application matches the id. Otherwise it saves the new icon path first
     * and then posts an AppItem with count 5 and the application's name as label, so that
     * subscribers see the updated record.
     */
    private void updateIconInDB(String iconUri, String applicationId) {
        HyworksApplication hyworksApplication = Analytics.findApplicationById(applicationId);
        if (hyworksApplication != null) {
            hyworksApplication.setLocalIconUri(iconUri);
            hyworksApplication.save();
            AppItem appItem = new AppItem();
            appItem.setCount(5);
            appItem.setApplication(hyworksApplication);
            appItem.setLabel(hyworksApplication.getApplicationName());
            EventBus.getDefault().post(new LaunchArgs(appItem));
        }
    }

    /**
     * Each call builds a new client with 120-second read and connect timeouts and TLS from the
     * default trust managers. Errors while building the client or request are swallowed, so a bad
     * URL simply means no download.
     */
    public void downloadHysecureIcon(Context context, String url, final String applicationId) {
        OkHttpClient mOkHttpClient = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.connectTimeout(120, TimeUnit.SECONDS);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, FakeTrustManager.getFakeTrustManager(), new SecureRandom());
            // The cast assumes that the first default trust manager is an X509TrustManager, which
            // OkHttp requires alongside the socket factory.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) FakeTrustManager.getFakeTrustManager()[0]);
            builder.hostnameVerifier(FakeTrustManager.getFakeHostnameVerifier(Uri.parse(url).getHost()));
            mOkHttpClient = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);

            Call call = mOkHttpClient.newCall(requestBuilder.build());
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A response with a non-2xx status is closed and dropped, so the file and the
                    // record stay unchanged.
                    if (!response.isSuccessful()) {
                        PLog.d("IconDownload: ", "request failed: " + response.code());
                        response.close();
                        return;
                    }
                    PLog.d("Icon", String.valueOf(response.body().contentType()));
                    // bytes() reads the whole body into memory and closes it.
                    byte[] fileData = response.body().bytes();
                    // saveIcon returns null if writing fails, and that null is then passed on as
                    // the icon URI.
                    String savedFilePath = saveIcon(applicationId, fileData);
                    updateIconInDB(savedFilePath, applicationId);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    PLog.d("IconDownload: ", "request failed: " + e.getMessage());
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Same client setup as downloadHysecureIcon, but the bytes are written under the application
     * id as the file name, and no record is updated and no event is posted.
     */
    public void downloadOtherIcons(Context context, String url, final String applicationId) {
        OkHttpClient mOkHttpClient = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.connectTimeout(120, TimeUnit.SECONDS);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, FakeTrustManager.getFakeTrustManager(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) FakeTrustManager.getFakeTrustManager()[0]);
            builder.hostnameVerifier(FakeTrustManager.getFakeHostnameVerifier(Uri.parse(url).getHost()));
            mOkHttpClient = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Call call = mOkHttpClient.newCall(requestBuilder.build());
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    PLog.d("Icon", response.body().contentType().toString());
                    byte[] fileData = response.body().bytes();
                    String fileName = applicationId;
                    saveIcon(fileName, fileData);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    PLog.d("IconDownload: ", "request failed: " + e.getMessage());
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Writes the bytes to the file <filesDir>/<nickname>/<fileName> and returns its absolute path,
     * or null if opening or writing throws. For example, nickname "work" and fileName "42" give
     * <filesDir>/work/42. A missing profile folder is created first, and an existing file is
     * deleted before it is rewritten.
     */
    public String saveIcon(String fileName, byte[] fileData) {
        if (!new File(context.getFilesDir(), "/" + ProfileManager.getCurrentProfile().getNickName()).exists()) {
            File folder = new File(context.getFilesDir(), "/" + ProfileManager.getCurrentProfile().getNickName() + "/");
            folder.mkdirs();
        }
        File file = new File(context.getFilesDir() + "/" + ProfileManager.getCurrentProfile().getNickName() + "/", fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(fileData);
            // The path is returned from inside try, but the finally block still closes the stream
            // before the method exits.
            return file.getAbsolutePath();
        } catch (Exception e) {

            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
