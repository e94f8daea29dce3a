/*
 * Shows one web app in a WebView, sending its page loads through a local proxy entry when one is
 * registered for the target host and port, and turning browser downloads into DownloadManager
 * jobs. onMAMCreate reads the intent extras, configures the WebView, registers downloadReceiver
 * and picks the first URL. The download listener enqueues a request and stores downloadId and
 * fileName. The receiver matches the completion broadcast against downloadId and calls
 * queryDownloadStatus, which previews, opens externally or discards the file depending on status,
 * cancelRequested and viewMode. downloadRecords and tempFiles collect the files that cleanUp later
 * deletes.
 */
package veldalin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.app.MAMDownloadManagement;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.microsoft.intune.mam.client.widget.MAMTextView;
import com.brivotra.ActivityWebPreview;

import app.launchpad.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.accops.veldalin.R;

import app.ui.BaseActivity;
import app.ui.WebAppLaunchSslProceedClickListener;
import app.ui.WebAppLaunchSslCancelClickListener;
import app.proxy2.ProxyEntry;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class WebAppLaunch extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set to true in onMAMCreate for the two fixed sign-in hosts or SSO type "3". While it is
     * true, PageClient loads every navigation unchanged instead of looking up a proxy entry.
     */
    public boolean bypassProxy = false;

    /**
     * Millisecond timestamp followed by the guessed download name, e.g. "123report.pdf". The
     * prefix keeps cache copies distinct. Reset to "" after a failure, a cancel or an external
     * open.
     */
    public String fileName;
    /**
     * Boxed so the receiver can compare it with equals while it is still null before the first
     * download. Set to -1L when a download is finished with or abandoned.
     */
    public Long downloadId;
    public DownloadManager downloadManager;
    /**
     * Holds the id and local path of each successful download so that deleteDownloads can remove
     * both the DownloadManager job and the file.
     */
    public ArrayList<AppInfo> downloadRecords;
    /**
     * Paths of cache-directory copies made for preview, deleted by deleteTempFiles.
     */
    public ArrayList<String> tempFiles;
    /**
     * Set by the Cancel buttons while a download runs. queryDownloadStatus reads it once, clears
     * it and then discards the finished file.
     */
    public boolean cancelRequested;

    /**
     * viewMode == 1 -> open in external viewer
     * <p>
     * viewMode == 2 -> open in inbuilt viewer
     */
    public int viewMode = 2;

    public String networkUrl;

    /**
     * Holds the alert most recently built by showAlert. Its button listeners dismiss it through
     * this field.
     */
    public Dialog dialog;
    public ProgressDialog progressDialog7;

    /**
     * Dismisses any open alert and the wait dialog on every broadcast it receives. It then handles
     * only the completion of the download whose id is stored in downloadId. The long extra is
     * boxed so it can be compared with equals.
     */
    public BroadcastReceiver downloadReceiver = new MAMBroadcastReceiver() {
        @Override
        public void onMAMReceive(Context context, Intent intent) {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (progressDialog7 != null) {
                progressDialog7.dismiss();
            }

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && Long.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)).equals(downloadId)) {
                queryDownloadStatus();
            }
        }
    };

    /**
     * Copies the file in 32 KB chunks. Failures are only logged, so callers must check whether the
     * destination exists afterwards, as previewDownloadedFile does.
     */
    public final void copyFile(String source, String destination) {
        String TAG = "tag";
        try {
            File dst = new File(destination);

            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            byte[] buf = new byte[32768];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();

            out.flush();

            out.close();
        } catch (FileNotFoundException fnfe1) {
            Log.e(TAG, fnfe1.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds a non-cancelable alert, so only its button closes it. With reason 1 the button is
     * Cancel, which also sets cancelRequested. Reason 2 and any other value give a plain Close
     * button.
     */
    public final void showAlert(String title, String message, int reason) {

        final AlertDialog.Builder mAlertDialog = new MAMAlertDialogBuilder(this);

        TextView myMsg = new MAMTextView(this);
        myMsg.setGravity(Gravity.CENTER);

        mAlertDialog.setCancelable(false);
        mAlertDialog.setTitle(title);
        myMsg.setText(message);
        mAlertDialog.setView(myMsg);

        mAlertDialog.setIcon(R.drawable.vpnpng);
        switch (reason) {

            case 1:
                mAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRequested = true;
                        WebAppLaunch.this.dialog.dismiss();
                    }
                });
                break;
            case 2:
                mAlertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebAppLaunch.this.dialog.dismiss();
                    }
                });
                break;
            default:
                mAlertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebAppLaunch.this.dialog.dismiss();
                    }
                });
                break;
        }
        dialog = mAlertDialog.create();
        dialog.show();
    }

    /**
     * The Cancel button does not stop the DownloadManager job. It only sets cancelRequested, so
     * queryDownloadStatus discards the file when the job completes.
     */
    public final void showWaitDialog() {
        progressDialog7 = new ProgressDialog(this);
        progressDialog7.setTitle(getString(R.string.waitProgress));
        progressDialog7.setCancelable(false);
        progressDialog7.setMessage(getString(R.string.loading_file_for_preview));
        progressDialog7.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelRequested = true;
                progressDialog7.dismiss();
            }
        });
        progressDialog7.show();
    }

    /**
     * Deletes each recorded cache copy that still exists. The list itself is left as it is.
     */
    public void deleteTempFiles() {
        if (tempFiles != null && tempFiles.size() > 0) {
            for (String tempFile : tempFiles) {
                File f1 = new File(tempFile);
                if (f1.exists()) {
                    f1.delete();
                }
            }
        }
    }

    /**
     * Needs downloadManager, which onMAMCreate sets. remove drops each job from DownloadManager,
     * and the explicit delete covers the file at the recorded path.
     */
    public void deleteDownloads() {
        if (downloadRecords != null && downloadRecords.size() > 0) {
            for (AppInfo item : downloadRecords) {
                downloadManager.remove(item.getId());
                File file1 = new File(item.getName());
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }
    }

    /**
     * Removes both the DownloadManager downloads and the cache copies.
     */
    public final void cleanUp() {
        deleteDownloads();
        deleteTempFiles();
    }

    /**
     * A dot counts only if it comes after the last slash or backslash. For example,
     * "/x/report.pdf" gives "pdf", "a.tar.gz" gives "gz" and "/dir.v2/file" gives "".
     */
    public final String getFileExtension(String mUri) {
        String extension;

        int i = mUri.lastIndexOf('.');
        int p = Math.max(mUri.lastIndexOf('/'), mUri.lastIndexOf('\\'));

        if (i > p) {
            extension = mUri.substring(i + 1);
        } else {
            extension = "";
        }

        return extension;
    }

    /**
     * Returns "" when the URL cannot be parsed; the exception is logged.
     */
    public final String getUrlHost(String url) {
        String host = "";
        try {
            URL u = new URL(url);
            if (url != null) {
                host = u.getHost();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return host;
    }

    /**
     * java.net.URL reports -1 when no port is written in the URL, and -1 is also returned when
     * parsing fails.
     */
    public final int getUrlPort(String url) {
        int port = -1;
        try {
            URL u = new URL(url);
            if (url != null) {
                port = u.getPort();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return port;
    }

    public final String getUrlFile(String url) {
        String file = "/";
        try {
            URL u = new URL(url);
            if (url != null) {
                file = u.getFile();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return file;
    }

    /**
     * Must run after setContentView, because both views come from the web_launch_activity layout.
     */
    public void bindViews() {
        webView = findViewById(R.id.vpn_web_apps_webview_webapps);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clears the menu first so that items are not added twice if the menu is rebuilt.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.web_app_menu, menu);
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // When the preference is absent the block is on by default. FLAG_SECURE keeps the window
        // out of screenshots and non-secure displays.
        SharedPreferences myPreferences = getSharedPreferences("LOGIN_DATA", 0);
        boolean blockCopyPaste = myPreferences.getBoolean("BLOCK_COPY_PASTE_IN_APP", true);
        if (blockCopyPaste) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.web_launch_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must be present, and "URL" and "SSOType" must be non-null, because contains
        // and compareToIgnoreCase are called on them below.
        String TITLE = bundle.getString("WEB_APP_TITLE");
        VpnApplication splitAppData = (VpnApplication) bundle.getParcelable("VPN_APP_DATA");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered before any download can start so that no completion broadcast is missed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadRecords = new ArrayList<>();
        tempFiles = new ArrayList<>();
        String URL = bundle.getString("URL");
        // Keeps the path and query so the page can be reloaded against a proxy's local address.
        String url_file = getUrlFile(URL);
        String url_host = getUrlHost(URL);
        int url_port = getUrlPort(URL);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setTitle(TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        bindViews();
        // Clears the view and cache, and then removes all cookies, so each launch starts without
        // data left over from an earlier session.
        webView.clearView();
        webView.clearCache(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setBuiltInZoomControls(true);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
        String SSO_TYPE = bundle.getString("SSOType");

        // Consumes long clicks, and together with setLongClickable(false) stops the WebView from
        // offering text selection or a context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            // Disable long-click for the WebView
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setLongClickable(false);
        // The parameters are the URL, the user agent, the content disposition and the MIME type.
        // The request sends the WebView's cookies and user agent so the download is authenticated
        // like the page. It is kept out of the Downloads UI and saved under the app's external
        // Downloads/temp directory.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

                // The timestamp prefix goes only into the stored name. The request title uses the
                // plain guessed name.
                fileName = System.currentTimeMillis() + URLUtil.guessFileName(s, s2, s3);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s));

                request.setTitle(URLUtil.guessFileName(s, s2, s3));
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(false);
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(s));
                request.addRequestHeader("User-Agent", s1);
                request.setDestinationInExternalFilesDir(WebAppLaunch.this, Environment.DIRECTORY_DOWNLOADS, "/temp/" + fileName);
                downloadId = MAMDownloadManagement.enqueue(downloadManager, request);
                showWaitDialog();
            }
        });

        // The two sign-in hosts load their fixed root page whatever path was passed, so any path
        // in URL is dropped.
        if (URL.contains("login.salesforce.com")) {

            // Bypass Request to Main Proxy
            bypassProxy = true;
            webView.loadUrl("https://login.salesforce.com");

        } else if (URL.contains("login.microsoftonline.com")) {

            // Bypass Request to Main Proxy
            bypassProxy = true;
            webView.loadUrl("https://login.microsoftonline.com");

        } else if (SSO_TYPE.compareToIgnoreCase("3") == 0) {

            // Bypass Request to Main Proxy
            bypassProxy = true;
            webView.loadUrl(URL);

        } else {

            try {
                URL u = new URL(URL);
                String url_host1 = u.getHost();
                int url_port1 = u.getPort();
                if (url_port1 == -1) {
                    url_port1 = 80;
                }

                // When a proxy entry exists for this host and port, the page is loaded from the
                // entry's host and local port with the original path and query. Otherwise, or when
                // the URL cannot be parsed, the URL is loaded as it is.
                ProxyEntry lpe = ApplicationData.appHelper.findProxyEntry(url_host1, url_port1);
                if (lpe != null) {

                    // Main Proxy already initiated
                    String lurl = "http://" + lpe.getHost() + ":" + lpe.getLocalPort() + url_file;
                    webView.loadUrl(lurl);
                } else {

                    // Main Proxy not initiated
                    webView.loadUrl(URL);
                }

            } catch (MalformedURLException mue) {

                // Load URL blindly
                webView.loadUrl(URL);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back and forward do nothing when there is no history in that direction. Each handled
        // item returns true so the event goes no further.
        switch (item.getItemId()) {
            case R.id.refresh_browser:
                webView.reload();
                return true;
            case R.id.back_browser:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            case R.id.forward_browser:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives 0 to 100 from ChromeClient.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Copies the downloaded file into the cache directory under fileName. If the copy exists, the
     * DownloadManager jobs and their files are removed, and the copy is recorded in tempFiles and
     * previewed. Otherwise the original local file is previewed. The MIME type comes from the
     * extension of the local file name.
     */
    public final void previewDownloadedFile(Cursor cursor) {
        String downloadFileLocalURI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        String downloadFileLocalName = getCacheDir().getAbsolutePath() + "/" + fileName;

        copyFile(downloadFileLocalURI, downloadFileLocalName);
        String downloadFileLocalURIExtension = getFileExtension(downloadFileLocalURI);

        MimeTypeMap map = MimeTypeMap.getSingleton();
        String downloadFileLocalURItype = map.getMimeTypeFromExtension(downloadFileLocalURIExtension);

        File copiedFile = new File(downloadFileLocalName);
        if (copiedFile.exists()) {
            deleteDownloads();
            tempFiles.add(downloadFileLocalName);
            launchPreview(downloadFileLocalName, downloadFileLocalURItype);
        } else {
            launchPreview(downloadFileLocalURI, downloadFileLocalURItype);
        }
    }

    /**
     * Maps the MIME type to a preview code: any type containing "image" gives 1, one containing
     * "pdf" gives 2, and anything else gives 0. For example, "image/png" gives 1 and
     * "application/pdf" gives 2.
     */
    public final void launchPreview(String file, String type) {
        Intent myIntent = new Intent(WebAppLaunch.this, ActivityWebPreview.class);
        myIntent.putExtra("filepath", file);
        myIntent.putExtra("network_url", networkUrl);

        int filetype = 0;
        if (type.contains("image")) {
            filetype = 1;

        } else if (type.contains("pdf")) {
            filetype = 2;
        }

        myIntent.putExtra("filetype", filetype);
        startActivity(myIntent);
    }

    public final void openWithExternalApp(Cursor cursor) {
        String downloadFileLocalURI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

        String downloadFileLocalURIExtension = getFileExtension(downloadFileLocalURI);

        MimeTypeMap map = MimeTypeMap.getSingleton();
        String downloadFileLocalURItype = map.getMimeTypeFromExtension(downloadFileLocalURIExtension);

        downloadId = -1L;
        fileName = "";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(Uri.parse("file://" + downloadFileLocalURI), downloadFileLocalURItype);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            showAlert("Alert", "Unsupported file type.", 2);
        }
    }

    /**
     * Reads the row for the current downloadId. When the cursor is empty nothing happens apart
     * from closing it.
     */
    public final void queryDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {

            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            if (status == DownloadManager.STATUS_SUCCESSFUL) {

                String downloadFileLocalURI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                // Recorded before the cancel check so that every later cleanup path deletes this
                // file too.
                downloadRecords.add(new AppInfo(downloadId, downloadFileLocalURI));

                if (cancelRequested) {

                    cancelRequested = false;
                    downloadId = -1L;
                    fileName = "";
                    deleteDownloads();
                } else {

                    // The extension is taken from fileName rather than the local path. In the
                    // inbuilt viewer only MIME types containing "image" or "pdf" are previewed;
                    // for example, ".docx" reaches the unsupported alert and its files are cleaned
                    // up.
                    String downloadFileLocalURIExtension = getFileExtension(fileName);
                    if (viewMode == 1) {
                        openWithExternalApp(cursor);

                    } else if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadFileLocalURIExtension) != null
                            && (MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadFileLocalURIExtension).contains("image") ||
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadFileLocalURIExtension).contains("pdf"))) {
                        previewDownloadedFile(cursor);

                    } else {
                        showAlert("Unsupported Format", "Format " + getFileExtension(fileName) + " is currently not supported for preview.", 2);
                        cleanUp();
                    }
                }
            } else {

                // Resets the download state and shows DownloadManager's numeric status and reason
                // codes.
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                downloadId = -1L;
                fileName = "";
                showAlert("Error", "Download not correct, status [" + status + "] reason [" + reason + "]", 2);
            }
        }
        cursor.close();
    }

    /**
     * Every navigation is loaded by this client itself and true is returned, so the WebView never
     * loads a URL on its own.
     */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (bypassProxy == false) {
                try {
                    String lurl = url;
                    URL u = new URL(lurl);
                    String url_host = u.getHost();
                    int url_port = u.getPort();
                    if (url_port == -1) {
                        url_port = 80;
                    }
                    // As in onMAMCreate, a missing port is looked up as 80 and the path and query
                    // are carried over to the proxy address.
                    String url_file = getUrlFile(url);
                    ProxyEntry lpe = ApplicationData.appHelper.findProxyEntry(url_host, url_port);
                    if (lpe != null) {

                        // Main Proxy already initiated
                        lurl = "http://" + lpe.getHost() + ":" + lpe.getLocalPort() + url_file;

                        Map<String, String> lextraHeaders = new HashMap<String, String>();
                        String lhhost = getUrlHost(lurl);
                        String lhport = String.valueOf(getUrlPort(lurl));

                        if (lurl.contains(lhport)) {
                            lurl = lurl.replace(lhhost + ":" + lhport, lpe.getHost() + ":" + lpe.getLocalPort());
                            lextraHeaders.put("Host", lhhost + ":" + lhport);
                        } else {
                            lurl = lurl.replace(lhhost, lpe.getHost() + ":" + lpe.getLocalPort());
                            lextraHeaders.put("Host", lhhost);
                        }
                        view.loadUrl(lurl, lextraHeaders);
                    } else {

                        // Main Proxy not initiated
                        view.loadUrl(url);
                    }
                    return true;
                } catch (MalformedURLException mue) {
                    // On a parse failure the message is logged and control falls through to
                    // loading the URL unchanged.
                    PLog.d("Accops", mue.getLocalizedMessage());
                }
            } else {
                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            }
            // Reached when bypassProxy is set or the URL could not be parsed.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar once the page finishes. onPageStarted shows it again at 0 for the next
            // load.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new MAMAlertDialogBuilder(WebAppLaunch.this);

            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new WebAppLaunchSslProceedClickListener(this, handler));
            builder.setNegativeButton("cancel", new WebAppLaunchSslCancelClickListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Passes each loading progress value (0 to 100) to updateProgress so the bar follows the page
     * load.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
