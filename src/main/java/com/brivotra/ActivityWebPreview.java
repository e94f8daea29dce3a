/*
 * Shows a preview of one file chosen by intent extras: an image in a zoomable photo view, a local
 * PDF in a PDF view, a network document through the embedded Google Docs viewer in a WebView, or
 * otherwise an error message. On create, the activity sets the layout and binds the views with
 * findViews, then showPreview makes one view visible for the "filetype" extra. A failed PDF load
 * comes back through onError, which switches to the error text. Pause, stop and destroy each call
 * CommonUtils.hideKeyboard.
 */
package com.brivotra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;
import common.CommonUtils;

import uk.co.senab.photoview.PhotoView;

public class ActivityWebPreview extends DrawerActivity implements OnErrorListener {

    public PDFView pdfView;
    public TextView errorView;
    public PhotoView photoView;
    public WebView webView;

    /**
     * Binds the view fields from activity_preview. It must run after setContentView, and
     * showPreview depends on these fields being set first.
     */
    public final void findViews() {
        photoView = findViewById(R.id.photoView);
        pdfView = findViewById(R.id.pdfView);
        webView = findViewById(R.id.webView);
        ImageView closeButton = findViewById(R.id.closeButton);
        errorView = findViewById(R.id.errorMessage);
    }

    /**
     * Clears the WebView's earlier content and cache, then loads the given address inside the
     * embedded Google Docs viewer page, with JavaScript, a wide viewport and built-in zoom turned
     * on.
     */
    public final void loadViewerUrl(String url) {
        webView.clearView();
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setBuiltInZoomControls(true);
        // Uri.encode escapes the target address so its own "?", "=" and "&" characters stay inside
        // the viewer's url parameter instead of splitting it.
        String urlTache = "https://docs.google.com/viewer?url=" + Uri.encode(url) + "&embedded=true";
        webView.loadUrl(urlTache);
    }

    /**
     * Chooses the preview from the "filetype" extra: 1 is an image, 2 is a PDF and 3 is a network
     * document. A missing extra reads as 0 and, like any other value, shows the error message.
     */
    public final void showPreview(Intent intent) {
        int fileType = intent.getIntExtra("filetype", 0);
        String filePath = intent.getStringExtra("filepath");

        switch (fileType) {
            case 1:{
                pdfView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // BitmapFactory.decodeFile returns null when the path is null or the file can't be
                // decoded as an image.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                photoView.setImageBitmap(bitmap);
                break;
            }
            case 2:{
                photoView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
                configurator.enableSwipe(true);
                configurator.swipeHorizontal(false);
                configurator.enableDoubletap(true);
                // Pages scroll vertically, since swipeHorizontal is false, and the document opens
                // on page index 0.
                configurator.defaultPage(0);
                // This activity is the load-error listener, so a failed PDF load ends up in
                // onError(Throwable) below.
                configurator.onError(this);
                configurator.enableAnnotationRendering(false);
                configurator.password(null);
                configurator.scrollHandle(null);
                configurator.enableAntialiasing(true);
                configurator.load();
                break;
            }
            case 3:{
                photoView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // In the network case the document address comes from "network_url", not from
                // "filepath".
                String fileName = intent.getStringExtra("network_url");
                loadViewerUrl(fileName);
                break;
            }
            default:{
                photoView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        photoView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The close button goes through onBackPressed, so closing by button and closing by back press
     * end the activity the same way.
     */
    public void onCloseButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        findViews();

        showPreview(intent);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.hideKeyboard(this);
    }
}
