package com.brivotra;

import android.app.Activity;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.app.MAMDownloadManagement;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.microsoft.intune.mam.client.widget.MAMTextView;

import app.handshake.VpnSessionState;
import app.launchpad.AppInfo;
import app.launchpad.CancelListener;
import app.launchpad.ProceedListener;
import app.network.ProxyListener;
import app.network.ProxyListenerLauncher;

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
import common.CommonUtils;

import veldalin.activity.WebAppActivity;
import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class WebViewActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private WebView webView = null;
    /**
     * Host of the launch URL; shouldOverrideUrlLoading compares each link's host with it to decide
     * whether the link is rewritten through the proxy.
     */
    private String appHost = "";
    /**
     * Proxy port captured at creation; onKeyDown allows history navigation only while
     * ProxyListener still reports this same port.
     */
    private int proxyPort = -1;
    private ProgressBar progressBar = null;
    /**
     * Set when the start page is loaded without the proxy; shouldOverrideUrlLoading then loads
     * every later link unchanged.
     */
    private boolean directLoad = false;
    Context context;
    private DownloadManager downloadManager;
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;
    private final static int FILE_UPLOAD_REQUEST_CODE = 11;
    /**
     * ID of the download currently tracked, or -1 after it is handled; it stays null until the
     * first download starts.
     */
    Long downloadId;
    /**
     * Chooses what handleDownloadStatus does with a finished file: 1 opens it in an external app,
     * any other value previews images and PDFs in-app.
     */
    private int previewMode = 2;
    private String downloadFileName;
    /**
     * Set by either Cancel button while a download is running; the completion handler then deletes
     * the file instead of showing it.
     */
    private boolean downloadCancelled;
    /**
     * Each entry pairs a DownloadManager ID with the local path of its file, so deleteDownloads
     * can remove both.
     */
    ArrayList<AppInfo> downloadedFiles;
    /**
     * Paths of copies made in the cache directory for preview, deleted by deleteTempFiles.
     */
    private ArrayList<String> tempFiles;
    String tunnelingType = "1";
    private String networkUrl;
    private Dialog dialog;
    private ProgressDialog progressDialog4;

    /**
     * Both dialogs are dismissed on every completion broadcast, including those for other
     * downloads, before the ID check.
     */
    private BroadcastReceiver downloadReceiver = new MAMBroadcastReceiver() {
        @Override
        public void onMAMReceive(Context context, Intent intent) {
            if(dialog!=null)
                dialog.dismiss();
            if(progressDialog4!=null)
                progressDialog4.dismiss();
            // Before any download starts, downloadId is null, so equals returns false and the
            // broadcast is ignored.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && Long.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)).equals(downloadId)) {
               handleDownloadStatus();
            }
        }
    };

    /**
     * Copies in 32 KB chunks. If the source is missing, the input stream fails first, so no
     * destination is created and the caller falls back to the original path; other errors are only
     * logged.
     */
    private void copyFile(String filePathFrom, String filePathTo) {
        try {
            File file = new File(filePathTo);
            try (InputStream in = new FileInputStream(filePathFrom);
                 OutputStream out = new FileOutputStream(filePathTo)) {

            byte[] buf = new byte[32768];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            }

        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Builds a non-cancelable dialog with centred text and stores it in dialog so the download
     * receiver can dismiss it. Button 1 shows Cancel and marks the running download as cancelled;
     * 2 and any other value show Close, which only dismisses.
     */
    private void showAlert(String title, String message, int button) {
        AlertDialog.Builder dialogBuilder = new MAMAlertDialogBuilder(this);
        TextView textView = new MAMTextView(this);
        textView.setGravity(Gravity.CENTER);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(title);
        textView.setText(message);
        dialogBuilder.setView(textView);
        dialogBuilder.setIcon(R.drawable.vpnpng);
        String buttontext = "Close";
        DialogInterface.OnClickListener listener = null;
        switch (button)
        {

            case 1:
                buttontext = "Cancel";
                listener =  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadCancelled = true;
                        WebViewActivity.this.dialog.dismiss();
                    }
                };
                 break;

            case 2: listener =  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebViewActivity.this.dialog.dismiss();
                }
            }; break;

            default: listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebViewActivity.this.dialog.dismiss();
                }
            }; break;
        }

        dialogBuilder.setNegativeButton(buttontext, listener);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Blocking progress dialog shown while a download runs; its Cancel sets downloadCancelled so
     * the finished file is discarded, and downloadReceiver dismisses it when any download
     * completes.
     */
    private void showLoadingDialog() {
        progressDialog4 = new ProgressDialog(WebViewActivity.this);
        progressDialog4.setTitle(getString(R.string.waitProgress));
        progressDialog4.setCancelable(false);
        progressDialog4.setMessage(getString(R.string.loading_file_for_preview));
        progressDialog4.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadCancelled = true; progressDialog4.dismiss();
            }
        });
        progressDialog4.show();
    }

    /**
     * The list is not emptied, so later calls walk the same paths again; the exists check skips
     * files already removed.
     */
    public void deleteTempFiles()
    {
        if(tempFiles != null && tempFiles.size() > 0)
        {
            for (String filePath : tempFiles) {
                File file = new File(filePath);
                if(file.exists())
                    file.delete();
            }

        }
    }

    /**
     * Removes each tracked entry from DownloadManager and deletes its file by path; entries stay
     * in the list, as in deleteTempFiles.
     */
    public void deleteDownloads()
    {
        if(downloadedFiles != null && downloadedFiles.size() > 0)
        {
            for (AppInfo appInfo : downloadedFiles) {
                downloadManager.remove(appInfo.getId());
                File file = new File(appInfo.getName());
                if(file.exists())
                    file.delete();
            }
        }
    }

    private void cleanupFiles()
    {
        deleteDownloads();
        deleteTempFiles();
    }

    /**
     * Returns the text after the last dot only when that dot lies after the last slash or
     * backslash. Examples: "a.v2.pdf" gives "pdf", "dir.v1/readme" gives "" and "file" gives ""
     * (-1 is not greater than -1).
     */
    private String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex > Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'))) ? fileName.substring(dotIndex + 1) : "";
    }

    /**
     * Any parse failure, including a null or scheme-less address, is logged and yields "".
     */
    private String getHost(String address) {
        String host = "";
        try {
            URL url = new URL(address);
            if (address != null) {
                host = url.getHost();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return host;
    }

    private int getPort(String address) {
        int port = -1;
        try {
            URL url = new URL(address);
            if (address != null) {
                port = url.getPort();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return port;
    }

    private String getFile(String address) {
        String path = "/";
        try {
            URL url = new URL(address);
            if (address != null) {
                path = url.getFile();
            }
        } catch (Exception e) {
            PLog.e("WebView", e);
        }
        return path;
    }

    /**
     * Copies the downloaded file into the cache directory under downloadFileName. If the copy
     * exists, the download entry and its file are removed and the copy is tracked for later
     * deletion. Otherwise the preview reads the download location directly.
     */
    private void previewDownloadedFile(Cursor cursor)
    {
        String pathName = cursor.getString(cursor.getColumnIndex("local_filename"));
        String filePathTo = getCacheDir().getAbsolutePath() + "/" + downloadFileName;
        copyFile(pathName, filePathTo);
        MimeTypeMap typeMap = MimeTypeMap.getSingleton();
        // The MIME type is derived from the local file's extension, not from downloadFileName.
        String type = typeMap.getMimeTypeFromExtension(getFileExtension(pathName));
        File temp = new File(filePathTo);
        if (temp.exists()) {
            deleteDownloads();
            tempFiles.add(filePathTo);
            startPreview( filePathTo ,type);
        }
        else
        {
            startPreview(pathName ,type);
        }
    }

    private void openWithExternalApp(Cursor cursor)
    {
        String pathName = cursor.getString(cursor.getColumnIndex("local_filename"));
        MimeTypeMap typeMap = MimeTypeMap.getSingleton();
        String type = typeMap.getMimeTypeFromExtension(getFileExtension(pathName));
        downloadId = -1L;
        downloadFileName = "";
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(Uri.parse("file://" + pathName), type);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            showAlert("Alert", "Unsupported file type.", 2);
        }
    }

    /**
     * Runs only for the tracked downloadId. On success, the file is recorded before the cancel
     * check so that deleteDownloads can remove it when the user cancelled. Otherwise it is opened
     * externally, rejected, or previewed in-app, depending on previewMode and type. For example,
     * "<millis>report.pdf" maps to a PDF type and is previewed, while "<millis>notes.docx" gets
     * the unsupported alert.
     */
    private void handleDownloadStatus()
    {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        try {
        // An empty cursor means the entry no longer exists; nothing is shown and the cursor is
        // still closed in finally.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String downloadedPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (downloadedPath != null) {
                    // COLUMN_LOCAL_URI holds a file URI; only its path part is kept so it can be
                    // deleted with File later.
                    downloadedPath = new File(Uri.parse(downloadedPath).getPath()).getAbsolutePath();
                } else {
                    downloadedPath = "";
                }
                downloadedFiles.add(new AppInfo(downloadId, downloadedPath));
                if (downloadCancelled) {
                    downloadCancelled = false;
                    downloadId = -1L;
                    downloadFileName = "";
                    deleteDownloads();
                    return;
                }
                MimeTypeMap typeMap = MimeTypeMap.getSingleton();
                String extension = getFileExtension(downloadFileName);
                String mimeType = typeMap.getMimeTypeFromExtension(extension);

                // With previewMode at its initial 2 this branch is skipped and only image and PDF
                // types reach the in-app preview.
                if (previewMode == 1 )
                {
                    openWithExternalApp(cursor);return;
                }
                else if (mimeType == null
                        || (!(mimeType.contains("image"))
                        && !(mimeType.contains("pdf"))))
                {
                    showAlert("Unsupported Format","Format " + getFileExtension(downloadFileName) + " is currently not supported for preview.", 2);
                    cleanupFiles();
                    return;
                }
                else
                {
                    previewDownloadedFile(cursor);
                }
            } else {
                // Any non-successful status resets the download state and reports the
                // DownloadManager status and reason codes.
                int downloadFailedReason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                downloadId = -1L;
                downloadFileName = "";
                showAlert("Error", "Download not correct, status ["+ status +"] reason ["+downloadFailedReason+"]",2);
            }
        }
        } finally {
            cursor.close();
        }
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * WebViewClient that drives the progress bar, asks the user about certificate errors, and
     * decides how every link is loaded.
     */
    public class SslPrompt extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The dialog's continue and cancel buttons hand the SslErrorHandler to ProceedListener
            // and CancelListener respectively.
            AlertDialog.Builder builder = new MAMAlertDialogBuilder(context);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new ProceedListener(this, handler));
            builder.setNegativeButton("cancel", new CancelListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (directLoad) {
                MimeTypeMap.getFileExtensionFromUrl(url);
                view.loadUrl(url);
                return true;
            }
            // Links already pointing at the loopback proxy are loaded unchanged.
            if (url.startsWith("http://127")) {
                view.loadUrl(url);
                return true;
            }
            URL tempUrl;
            try {
                tempUrl = new URL(url);
            } catch (MalformedURLException e) {
                // loaded here and again like every other link
                view.loadUrl(url);
                view.loadUrl(url);
                return true;
            }
            // For a host other than the application's, the proxy listener is started on a
            // background thread, and the loop waits until it reports listening so that getPort
            // returns its port. Any matching VpnApplication is pushed on the session stack.
            if (!tempUrl.getHost().equalsIgnoreCase(appHost)) {
                String userHost = getHost(url);
                String portServer = String.valueOf(getPort(url));
                int port = getPort(url);

                int vpnServerPort = 1701;
                ProxyListenerLauncher pl = new ProxyListenerLauncher(context);
                new Thread(pl.new ListenerTask(vpnServerPort)).start();
                while (!ProxyListener.isListening()) {
                    // Wait..
                }

                VpnApplication applicationData = ApplicationData.appHelper.findApplication(userHost, port);
                if (applicationData != null)
                    VpnSessionState.applicationStack.push(applicationData);

                Map<String, String> map = new HashMap<>();
                if (url.contains(portServer)) {
                    url = url.replace(userHost + ":" + portServer, "127.0.0.1:" + ProxyListener.getPort());
                    map.put("Host", userHost + ":" + portServer);
                } else {
                    url = url.replace(userHost, "127.0.0.1:" + ProxyListener.getPort());
                    map.put("Host", userHost);
                }
                view.loadUrl(url, map);
                return true;
            } else {
                String path = getFile(url);
                if (tempUrl.getProtocol().equalsIgnoreCase("https")) {
                    // HTTPS links on the application's host are matched against known applications
                    // by host and port, with 443 as the default. A match opens WebAppActivity and
                    // finishes this one, and the code then falls through to loadUrl.
                    int p = tempUrl.getPort() == -1 ? 443 : tempUrl.getPort();
                    VpnApplication ad = ApplicationData.appHelper.findApplication(tempUrl.getHost(), p);
                    if (ad != null) {
                        Intent i = new Intent(WebViewActivity.this, WebAppActivity.class);
                        i.putExtra("URL", url);
                        i.putExtra("SSOType", "");
                        i.putExtra("HTTPS", true);
                        i.putExtra("WEB_APP_TITLE", ad.getM_sDisplayName());
                        i.putExtra("VPN_APP_DATA", ad);
                        startActivity(i);
                        finish();
                    }
                } else {
                    url = "http://127.0.0.1:" + ProxyListener.getPort() + path;
                }
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);

        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (Build.VERSION.SDK_INT >= 21) {
                PLog.d("WebViewError",errorResponse.getReasonPhrase());
            }
        }
    }

    /**
     * Passes the file path, networkUrl and a numeric type to ActivityWebPreview: 1 for image, 2
     * for PDF, 0 otherwise.
     */
    private void startPreview(String filePath, String fileType)
    {
        int type;
        Intent intent = new Intent(WebViewActivity.this, ActivityWebPreview.class);
        intent.putExtra("filepath", filePath);
        intent.putExtra("network_url", networkUrl);
        if (fileType.contains("image"))
            type = 1;
        else
            if (fileType.contains("pdf"))
                type = 2;
            else
                type = 0;

        intent.putExtra("filetype", type);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.clear();
        getMenuInflater().inflate(R.menu.web_app_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // History holds loopback URLs built with the port captured at creation, so back
                // only navigates while ProxyListener reports that port; otherwise the activity
                // closes.
                if (webView.canGoBack() && proxyPort == ProxyListener.getPort()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onMAMActivityResult(requestCode, resultCode, intent);

        // File chooser result: the single selected URI is passed to the WebView and the callback
        // cleared. On a non-OK result or no data, it returns before using the callback.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (filePathCallback == null || intent == null || resultCode != Activity.RESULT_OK) return;
            String dataString = intent.getDataString();
            Uri[] results = null;
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

        // Upload request: the callback always receives a value, null when nothing was picked, and
        // is then cleared.
        if (requestCode == FILE_UPLOAD_REQUEST_CODE) {
            if (fileUploadCallback == null)
                return;
            Uri result = null;

            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);


        SharedPreferences prefs =getSharedPreferences("LOGIN_DATA", MODE_PRIVATE);
        // Screenshots are blocked unless the stored preference is explicitly false, since the
        // default is true.
        boolean isScreenShotBlock =  prefs.getBoolean("SCREENSHOT_BLOCK", true);
        if (isScreenShotBlock) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_web_view);

        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);


        preferences.getString("LOGIN_DATA", "");

        context = this;
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before any download can start and unregistered in
        // onMAMDestroy.
        registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadedFiles = new ArrayList<>();
        tempFiles = new ArrayList<>();
        String address;
        String path;

        Bundle bundle = getIntent().getExtras();
        /** Getting the application host from
         * the provided URL */
        address = bundle.getString("URL");
        tunnelingType= bundle.getString("TUNNELING_TYPE");
        path = getFile(address);
        appHost = getHost(address);
        getPort(address);
        // The proxy port at creation is remembered for the back-key check in onKeyDown.
        proxyPort = ProxyListener.getPort();
        webView = (WebView) findViewById(R.id.vpn_web_apps_webview_webapps);
        progressBar = findViewById(R.id.web_view_progress_bar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        String appName = bundle.getString("WEB_APP_TITLE");
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setTitle(appName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Cache, form data and cookies are cleared or disabled so that each launch starts without
        // stored web state.
        webView.clearView();
        webView.clearCache(true);

        webView.setWebViewClient(new SslPrompt());
        webView.setWebChromeClient(new WebAppChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);

        String SSOType = bundle.getString("SSOType");
        /**
         * Setting up the host URL
         */
        if (address.contains("login.salesforce.com")) {
            directLoad = true;
            address = "https://login.salesforce.com";
            webView.loadUrl(address);
        } else if (address.contains("login.microsoftonline.com")) {
            directLoad = true;
            address = "https://login.microsoftonline.com";
            webView.loadUrl(address);
        } else if (SSOType.compareToIgnoreCase("3") == 0) {
            directLoad = true;
            webView.loadUrl(address);
        } else {
            if (!(tunnelingType.equalsIgnoreCase("2"))) {
                address = "http://127.0.0.1:" + ProxyListener.getPort() + path;
                webView.loadUrl(address);
            } else
                webView.loadUrl(address);
        }
        /**
         * Disabled the long touch
         */
        webView.setOnLongClickListener (new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The listener consumes every long press, and long clicks are also disabled on the view
        // itself.
        webView.setLongClickable(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The timestamp prefix keeps each stored file name distinct across downloads; the
                // visible title uses the unprefixed name.
                downloadFileName = System.currentTimeMillis() + URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(false);
                // The WebView's cookies and user agent are copied onto the request so that
                // DownloadManager fetches with the same session.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.setDestinationInExternalFilesDir(WebViewActivity.this, Environment.DIRECTORY_DOWNLOADS, "/temp/" + downloadFileName);
                // The returned ID is what downloadReceiver compares against to recognise this
                // download's completion.
                downloadId = MAMDownloadManagement.enqueue(downloadManager, request);
                showLoadingDialog();
            }
        });
    }

    private class WebAppChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A request still pending from an earlier chooser is answered with null before the new
            // callback replaces it.
            if (WebViewActivity.this.filePathCallback != null) {
                WebViewActivity.this.filePathCallback.onReceiveValue(null);
            }
            WebViewActivity.this.filePathCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            Intent chooserIntent = Intent.createChooser(intent, "File Chooser");
            startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            updateProgress(progress);
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Any exception from unregistering is ignored so that file cleanup still runs.
        try {
            unregisterReceiver(downloadReceiver);
        }
        catch (Exception e)
        {
        }
        cleanupFiles();
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onMAMPause() {

        super.onMAMPause();
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Runs each time the activity returns to the foreground, including after the preview or
        // external viewer, so files handed to them are deleted then.
        cleanupFiles();
    }

    @Override
    public void onMAMSaveInstanceState(Bundle outState) {

        super.onMAMSaveInstanceState(outState);
        // The WebView's history is saved with the activity state and restored in
        // onRestoreInstanceState.
        webView.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's navigation icon closes the activity; the back and forward items act
            // only when history allows.
            case android.R.id.home:
                finish();
                return true;

            case R.id.back_browser:
                if(webView.canGoBack()) {
                    webView.goBack();
                }
                return true;

            case R.id.forward_browser:
                if(webView.canGoForward()) {
                    webView.goForward();
                }
                return true;

            case R.id.refresh_browser:
                webView.reload();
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
        CommonUtils.hideKeyboard(this);
    }
}
