/*
 * Hosts a single web application in an embedded WebView, launched with its URL and title in the
 * intent extras, and previews files that the page downloads. onMAMCreate configures the view, its
 * page and progress clients, and a download listener. That listener queues each download with the
 * system download manager and shows a blocking progress dialog. The broadcast receiver built in
 * the constructor waits for that download to complete and hands it to checkDownloadStatus, which
 * opens, previews or rejects the file. Every downloaded or copied file is recorded in the two path
 * lists, and cleanup deletes them on each resume and on destroy.
 */
package veldalin.activity;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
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
import app.network.ProxyListener;
import app.profile.ProfileManager;
import app.ui.BaseActivity;
import app.ui.WebAppSslCancelClickListener;
import app.ui.WebAppSslProceedClickListener;
import common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.accops.veldalin.R;

public class WebAppActivity extends BaseActivity {
    public WebView webView = null;
    public Context activity;
    /**
     * Proxy port captured in onMAMCreate, and -1 before that; onKeyDown compares it with the
     * current port to decide whether Back may navigate within the page.
     */
    public int hostMode = -1;
    public ProgressBar progressBar = null;
    public Dialog alertDialog;
    public ProgressDialog progressDialog6;
    /**
     * Id of the download currently awaited; the completion receiver ignores broadcasts for any
     * other id, and it is reset to -1 once a download is handled or rejected.
     */
    public Long downloadId;
    public DownloadManager downloadManager;
    /**
     * Completed downloads as (download id, local path) pairs, kept so removeDownloads can drop
     * them from the download manager and delete the files.
     */
    public ArrayList<AppInfo> downloadedFiles;
    /**
     * Paths of preview copies in the cache directory, deleted by deleteTempFiles.
     */
    public ArrayList<String> tempFiles;
    /**
     * Timestamp-prefixed name of the current download; it names both the queued file and its cache
     * copy, and its extension chooses the preview path.
     */
    public String fileName;
    public BroadcastReceiver downloadReceiver;
    // 1 opens downloads in an external app, any other value previews them in-app
    public int previewMode = 2;
    public ValueCallback<Uri> fileCallback;
    public String networkUrl;
    /**
     * Set by either dialog's Cancel button; the transfer keeps running, but checkDownloadStatus
     * then deletes the finished file instead of showing it.
     */
    public boolean downloadCancelled;
    public boolean blockCopyPaste;
    /**
     * Host of the launch URL; stored HTTP credentials are only ever offered to this host.
     */
    private String appHost = "";

    public WebAppActivity() {
        getClass().getSimpleName();
        blockCopyPaste = true;
        // The receiver is created here but only registered in onMAMCreate and unregistered in
        // onMAMDestroy.
        downloadReceiver = new MAMBroadcastReceiver() {

            @Override
            public void onMAMReceive(Context context, Intent intent) {
                // Any completion broadcast closes the progress dialog and the last alert, even for
                // a download this screen did not start.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                if (progressDialog6 != null) {
                    progressDialog6.dismiss();
                }
                String action = intent.getAction();
                // A broadcast without an id extra becomes -1, which matches only when no download
                // is pending.
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        && Long.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)).equals(downloadId)) {
                    checkDownloadStatus();
                }
            }
        };
    }

    /**
     * The list itself is never cleared, so later calls revisit old paths; the exists check makes
     * that harmless.
     */
    public void deleteTempFiles() {
        if (tempFiles != null && tempFiles.size() > 0) {
            for (String filePath : tempFiles) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void removeDownloads() {
        if (downloadedFiles != null && downloadedFiles.size() > 0) {
            for (AppInfo appInfo : downloadedFiles) {
                // Each entry is removed from the download manager before its file is deleted
                // directly.
                downloadManager.remove(appInfo.getId());
                File file = new File(appInfo.getName());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public final void cleanup() {
        removeDownloads();
        deleteTempFiles();
    }

    public final String getFileExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int lastSlashIndex = Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\'));

        return dotIndex > lastSlashIndex ? url.substring(dotIndex + 1) : "";
    }

    /**
     * Returns "" when the string is not a valid URL; the exception is logged rather than thrown.
     */
    public final String getHost(String url) {
        String host = "";
        try {
            URL url1 = new URL(url);
            if (url != null) {
                host = url1.getHost();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return host;
    }

    /**
     * URL.getPort gives -1 when the URL names no explicit port, as well as on a parse failure.
     */
    public final int getPort(String url) {
        int port = -1;
        try {
            URL url1 = new URL(url);
            if (url != null) {
                port = url1.getPort();

            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return port;
    }

    /**
     * Defaults to "/" only on a parse failure; a URL without a path yields "".
     */
    public final String getPath2(String url) {
        String path = "/";
        try {
            URL url1 = new URL(url);
            if (url != null) {
                path = url1.getPath();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return path;
    }

    /**
     * Copies the finished download into the cache directory under fileName and previews the copy.
     * When the copy succeeds the downloaded original is removed at once and the copy is tracked
     * for later deletion; when it fails, the original is previewed in place.
     */
    public final void previewCachedFile(Cursor cursor) {

        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        String cacheFilePath = getCacheDir().getAbsolutePath() + "/" + fileName;
        copyFile(filePath, cacheFilePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(filePath));
        File file = new File(cacheFilePath);
        if (file.exists()) {
            removeDownloads();
            tempFiles.add(cacheFilePath);
            startPreviewActivity(cacheFilePath, mimeType);
        } else {
            startPreviewActivity(filePath, mimeType);
        }
    }

    /**
     * Hands the download to whichever installed app handles its MIME type through a file URI,
     * clearing the pending download first. An ActivityNotFoundException shows a message instead of
     * crashing.
     */
    public final void openWithExternalApp(Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(filePath));
        downloadId = -1L;
        fileName = "";
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.parse("file://" + filePath), mimeType);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert("Alert", "Unsupported file type.", 2);
        }
    }

    /**
     * Looks up the awaited download and branches on its outcome. A successful file is recorded
     * first so that every later path can delete it. It is then discarded if the user cancelled,
     * sent to an external app in previewMode 1, or previewed in-app when its MIME type mentions
     * image or pdf. Any other type gets an alert and is removed.
     */
    public final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String filePath = "";
                String downloadPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (downloadPath != null) {
                    Uri downloadUri = Uri.parse(downloadPath);
                    filePath = new File(downloadUri.getPath()).getAbsolutePath();
                }

                downloadedFiles.add(new AppInfo(downloadId, filePath));

                // Cancellation is only acted on here, after the transfer has finished, because the
                // Cancel buttons merely set the flag.
                if (downloadCancelled) {
                    downloadCancelled = false;
                    downloadId = -1L;
                    fileName = "";
                    removeDownloads();
                    cursor.close();
                    return;
                }

                String extension = getFileExtension(fileName);
                try {
                    // An extension with no known MIME type makes the lookup return null, so
                    // contains throws and the catch below reports the format as unsupported.
                    if (previewMode == 1) {
                        openWithExternalApp(cursor);
                    } else if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).contains("image") ||
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).contains("pdf")) {
                        previewCachedFile(cursor);
                    } else {
                        showAlert("Unsupported Format", "Format " + getFileExtension(fileName) + " is currently not supported for preview.", 2);
                        cleanup();
                    }
                } catch (Exception e) {
                    showAlert("Unsupported Format", "Format " + getFileExtension(fileName) + " is currently not supported for preview.", 2);
                    cleanup();
                }
            } else {
                // Failed or paused downloads report the raw status and reason codes; the file is
                // not added to downloadedFiles.
                downloadId = -1L;
                fileName = "";
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                showAlert("Error", "Download not correct, status [" + status + "] reason [" + reason + "]", 2);
            }
        }
        cursor.close();
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Drives the progress bar around page loads and answers HTTP auth and SSL certificate prompts.
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView arg0, String url) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            super.onPageFinished(arg0, url);
        }

        @Override
        public void onPageStarted(WebView arg0, String arg1, Bitmap bitmap) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            super.onPageStarted(arg0, arg1, bitmap);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                              String host, String realm) {

            // The realm host is compared case-insensitively with the launch URL's host; for any
            // other host, or when no host was parsed, the request gets the WebViewClient default
            // handling.
            if (host != null && !appHost.isEmpty() && host.equalsIgnoreCase(appHost)) {
                handler.proceed(ProfileManager.getCurrentProfile().getUsername(),
                        ProfileManager.getCurrentProfile().getPassword());
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Each certificate error opens its own dialog; the two listeners receive the handler
            // and decide whether loading continues.
            AlertDialog.Builder builder = new MAMAlertDialogBuilder(activity);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new WebAppSslProceedClickListener(this, handler));
            builder.setNegativeButton("cancel", new WebAppSslCancelClickListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Forwards WebView load progress (0 to 100) to the progress bar.
     */
    public class ChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            updateProgress(progress);
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * Passes the file path and network URL to the preview screen, encoding the type as 1 for
     * image, 2 for pdf and 0 otherwise.
     */
    public final void startPreviewActivity(String filePath, String mimeType) {
        Intent intent = new Intent(WebAppActivity.this, ActivityWebPreview.class);
        intent.putExtra("filepath", filePath);
        intent.putExtra("network_url", networkUrl);
        intent.putExtra("filetype",
                mimeType.contains("image") ? 1 : (mimeType.contains("pdf") ? 2 : 0));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.web_app_menu, menu);

        return true;
    }

    /**
     * Back moves through page history only while the proxy port still equals the one recorded at
     * creation; otherwise, or with no history, the activity closes. The key is consumed in both
     * cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack() && hostMode == ProxyListener.getPort()) {
                webView.goBack();
            } else {
                WebAppActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 11 carries a file-picker result: the chosen Uri, or null when cancelled or
     * empty, goes to the pending callback once. The callback is then dropped so a later result
     * cannot reuse it.
     */
    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        if(requestCode == 11) {

            if(fileCallback == null)
                return;

            Uri result = null;
            if(data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // The secure-window flag, which blocks screenshots and display on non-secure screens, is
        // set before setContentView and defaults to on when the preference is absent.
        blockCopyPaste = getSharedPreferences("LOGIN_DATA", Context.MODE_PRIVATE)
                .getBoolean("BLOCK_COPY_PASTE_IN_APP", true);
        if (blockCopyPaste) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_web_view);

        SharedPreferences prefs;
        prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String mdm = prefs.getString("LOGIN_DATA", "");
        activity = this;

        // The download manager, receiver and both path lists must exist before the WebView can
        // start a download.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadedFiles = new ArrayList<>();
        tempFiles = new ArrayList<>();

        Bundle extras = getIntent().getExtras();

        final String URL = extras.getString("URL");
        boolean enable_https = extras.getBoolean("HTTPS");
        String accessTypeStr = extras.getString("TUNNELING_TYPE");
        String name = extras.getString("WEB_APP_TITLE");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String path2 = getPath2(URL);
        String host = getHost(URL);
        appHost = host != null ? host : "";
        int port = getPort(URL);

        hostMode = ProxyListener.getPort();

        webView = findViewById(R.id.vpn_web_apps_webview_webapps);

        progressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);

        // Cached pages and all cookies are cleared before the first load, so each launch starts
        // without a previous session.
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

        String SSO_TYPE = extras.getString("SSOType");

       // A URL containing either identity-provider login host loads that host's root page rather
       // than the exact URL given.
       if (URL.contains("login.salesforce.com")) {
            webView.loadUrl("https://login.salesforce.com");
        }else if (URL.contains("login.microsoftonline.com")) {
            webView.loadUrl("https://login.microsoftonline.com");
        }else if(!SSO_TYPE.equalsIgnoreCase("3")) {
            webView.loadUrl(URL);
        }else{
            webView.loadUrl(URL);
        }

        // Consuming every long press stops the WebView's default text selection and context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                // The timestamp prefix gives each download a distinct name, e.g.
                // 1700000000000report.pdf; the request title keeps the plain guessed name.
                fileName = System.currentTimeMillis() + URLUtil.guessFileName(url, contentDisposition, mimeType);
                String cookieString = CookieManager.getInstance().getCookie(url);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(false);
                // The page's cookies and user agent are forwarded so the download manager fetches
                // the file within the same web session.
                request.addRequestHeader("cookie", cookieString);
                request.addRequestHeader("User-Agent", userAgent);
                // Files are saved under the app's external Downloads/temp folder and hidden from
                // the system Downloads UI.
                request.setDestinationInExternalFilesDir(WebAppActivity.this,
                        Environment.DIRECTORY_DOWNLOADS, "/temp/" + fileName);
                downloadId = MAMDownloadManagement.enqueue(downloadManager,request);
                showProgressDialog();

            }
        });
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        try {
            // Unregistering throws if the receiver was never registered, for example when
            // onMAMCreate failed early; that case is ignored.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            // ignore
        }

        cleanup();
        CommonUtils.hideKeyboard(WebAppActivity.this);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        CommonUtils.hideKeyboard(WebAppActivity.this);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Runs on every resume, so returning from the preview or external app deletes the file
        // just shown.
        cleanup();

    }

    @Override
    public void onMAMSaveInstanceState(Bundle outState) {
        super.onMAMSaveInstanceState(outState);
        // Saves WebView history into the bundle so onRestoreInstanceState can rebuild it.
        webView.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
            case R.id.refresh_browser:
                webView.reload();
                return true;

            case android.R.id.home:
                WebAppActivity.this.finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.hideKeyboard(WebAppActivity.this);
    }

    /**
     * Streams the source into the destination in 32 KiB chunks. A missing source is only logged
     * and leaves no destination. Any other error also deletes the partly written destination, so
     * callers can treat an existing file as a complete copy.
     */
    public final void copyFile(String src, String destFileName) {
        try {
            File dstFile = new File(destFileName);
            InputStream in = new FileInputStream(src);

            OutputStream out = new FileOutputStream(destFileName);

            // Transfer bytes from in to out
            byte[] buf = new byte[32 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();

            out.flush();
            out.close();

        } catch (FileNotFoundException ex) {

            Log.e("tag", ex.getMessage());
        } catch (Exception e) {

            Log.e("tag", e.getMessage());
            new File(destFileName).delete();
        }
    }

    /**
     * Shows a non-cancelable message dialog whose single button is the only way to close it. Flag
     * 1 labels that button Cancel and marks the pending download as cancelled; any other flag
     * gives a plain Close button. The dialog is kept in alertDialog so the download receiver can
     * dismiss it.
     */
    public final void showAlert(String title, String message, int flag) {

        final AlertDialog.Builder dialogBuilder =new MAMAlertDialogBuilder(WebAppActivity.this);
        TextView textView = new MAMTextView(this);;
        textView.setGravity(Gravity.CENTER);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(title);
        textView.setText(message);
        dialogBuilder.setView(textView);
        dialogBuilder.setIcon(R.drawable.vpnpng);

        DialogInterface.OnClickListener listener;
        String btnLbl = "Close";

        switch (flag)
        {
            case 1:
                listener = new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadCancelled = true;
                        alertDialog.dismiss();
                    }
                };
                btnLbl = "Cancel";
                break;
            case 2:
                listener = new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                };
                break;
            default:
                listener = new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                };
        }



        dialogBuilder.setNegativeButton( btnLbl, listener);
        alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shows a non-cancelable wait dialog while a download runs; the completion receiver dismisses
     * it. Its Cancel button only sets downloadCancelled, so checkDownloadStatus discards the file
     * once the transfer ends.
     */
    public final void showProgressDialog(){
        progressDialog6 = new ProgressDialog(WebAppActivity.this);
        progressDialog6.setTitle(getString(R.string.waitProgress));
        progressDialog6.setCancelable(false);
        progressDialog6.setMessage(getString(R.string.loading_file_for_preview));
        progressDialog6.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadCancelled = true;
                progressDialog6.dismiss();
            }
        });
        progressDialog6.show();
    }
}
