/*
 * Shows a web application in a WebView and answers HTTP authentication challenges from that
 * application's own host with the credentials passed in the launching Intent. onMAMCreate may set
 * FLAG_SECURE, then initViews reads the extras, sets up the toolbar, clears all cookies and calls
 * configureWebView, which loads APPLICATION_URL. A window opened by the page gets a second WebView
 * inside a dialog through ChromeClientHandler, and both views use PageClientHandler for progress,
 * authentication and certificate prompts. onMAMDestroy clears cookies, cache and history and tears
 * down both views.
 */
package veldalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import org.accops.veldalin.R;

import app.ui.BaseActivity;
import app.ui.TurbontlmssoDestroyClickListener;
import app.ui.SslProceedClickListener;
import app.ui.SslCancelClickListener;

public class Turbontlmsso extends BaseActivity {

	public Toolbar toolbar;
	public WebView mainWebView;
	/**
	 * The window the page opened, or null before any opens; each new window replaces it.
	 */
	public WebView popupWebView;

	/** The popup window's view, which its Close button destroys. */
	public static WebView getWebView(Turbontlmsso activity) {
		return activity.popupWebView;
	}
	/**
	 * Dialog that holds popupWebView; it is dismissed on window close, on replacement and on
	 * destroy.
	 */
	public AlertDialog ntlmsso_popup_dialog;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		// Clearing first keeps items from piling up when the menu is built again.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.web_app_menu, menu);
		return true;
	}
	
	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		SharedPreferences social_prefnces = getSharedPreferences("LOGIN_DATA", 0);
		// Screenshots are blocked unless SCREENSHOT_BLOCK is stored as false.
		boolean isBlocked = social_prefnces.getBoolean("SCREENSHOT_BLOCK", true);
		if(isBlocked) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.activity_turbontlmsso);
		initViews();
	}

	public ProgressBar progressBar;
	public String password, username, applicationUrl, loginData, appName;
	
	public final void initViews(){		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mainWebView = (WebView) findViewById(R.id.ntmlssowebview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_ntlm);
		SharedPreferences prefs = getSharedPreferences("", Activity.MODE_PRIVATE);
		loginData = prefs.getString("LOGIN_DATA", "");
		PLog.d("ntm", loginData);
		// The launching Intent must carry extras, or bun is null and the reads below throw.
		Bundle bun = getIntent().getExtras();
		applicationUrl = bun.getString("APPLICATION_URL");
		username = bun.getString("USERNAME");
		password = bun.getString("PASSWORD");
		appName = bun.getString("APP_NAME");
		toolbar.setTitle(appName);
		toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		CookieSyncManager.createInstance(this);
		// Each session starts with no cookies, so earlier sign-ins are not reused.
		CookieManager.getInstance().removeAllCookie();
		configureWebView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Back, forward and refresh act only on mainWebView; the home icon, shown as a close
		// cross, finishes the activity.
		switch(id){
		case R.id.back_browser:
			if(mainWebView.canGoBack()){
				mainWebView.goBack();
			}
			return true;
		case R.id.forward_browser:
			if(mainWebView.canGoForward()){
				mainWebView.goForward();
			}
			return true;
		case R.id.refresh_browser:
			mainWebView.reload();
			return true;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public final void configureWebView(){
		mainWebView.clearView();
		mainWebView.clearCache(true);
		mainWebView.setWebViewClient(new PageClientHandler());
		mainWebView.getSettings().setLoadWithOverviewMode(true);
		mainWebView.getSettings().setUseWideViewPort(true);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setSaveFormData(false);
		mainWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		mainWebView.getSettings().setBuiltInZoomControls(true);
		mainWebView.getSettings().setAppCacheEnabled(true);
		mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// These two settings together send the page's window.open requests to
		// ChromeClientHandler.onCreateWindow.
		mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mainWebView.getSettings().setSupportMultipleWindows(true);
		mainWebView.setWebChromeClient(new ChromeClientHandler());
		PLog.d("NTML", "URL is "+applicationUrl);
		mainWebView.loadUrl(applicationUrl);
	}

	public class ChromeClientHandler extends WebChromeClient{
		public final Turbontlmsso outer = Turbontlmsso.this;

		@Override
		public void onCloseWindow(WebView window) {
			// Each teardown step is wrapped on its own, so a missing popup or dialog does not stop
			// the other from closing.
			try {
				popupWebView.destroy();
			}
			catch (Exception e) {
			}
			try {
				ntlmsso_popup_dialog.dismiss();
			}
			catch (Exception e) {
			}
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			// Any existing popup is closed first, so at most one is shown at a time.
			if (popupWebView != null) {
				onCloseWindow(popupWebView);
			}
			// The popup uses the application context and a fixed mobile user agent, and shares the
			// page client so authentication and certificate handling match the main view.
			popupWebView = new MAMWebView(getApplicationContext());
			popupWebView.setWebChromeClient(new WebChromeClient());
			popupWebView.getSettings().setJavaScriptEnabled(true);
			popupWebView.getSettings().setSavePassword(true);
			popupWebView.getSettings().setSaveFormData(true);
			popupWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.3.3; en-gb; Nexus S Build/GRI20) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			popupWebView.setVerticalScrollBarEnabled(false);
			popupWebView.setHorizontalScrollBarEnabled(false);
			popupWebView.setWebViewClient(new PageClientHandler());
			
			ntlmsso_popup_dialog = new MAMAlertDialogBuilder(Turbontlmsso.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
			ntlmsso_popup_dialog.setView(popupWebView);
			ntlmsso_popup_dialog.setButton("Close",new TurbontlmssoDestroyClickListener(ChromeClientHandler.this));
			ntlmsso_popup_dialog.show();
			// Clearing these flags lets web content inside the dialog take keyboard focus for form
			// input.
			ntlmsso_popup_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			 
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Per-view third-party cookie control exists only from Lollipop; earlier versions skip
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				cookieManager.setAcceptThirdPartyCookies(popupWebView, true);
			}

			// The transport handshake links the new view to the opener, and returning true tells
			// WebView a window was made.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(popupWebView);
			resultMsg.sendToTarget();
			return true;
		}
	}

	public class PageClientHandler extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm){
			// Credentials go only to the host of APPLICATION_URL, compared case-insensitively;
			// other hosts get the default handling, which cancels the request.
			String applicationHost = applicationUrl != null ? Uri.parse(applicationUrl).getHost() : null;
			if(applicationHost != null && applicationHost.equalsIgnoreCase(host)){
				handler.proceed(username, password);
			}else{
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
			// The choice is left to the user: each button's listener receives the SslErrorHandler
			// and acts on it.
			AlertDialog.Builder builder = new MAMAlertDialogBuilder(Turbontlmsso.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton("continue", new SslProceedClickListener(PageClientHandler.this, handler));
			builder.setNegativeButton("cancel", new SslCancelClickListener(PageClientHandler.this, handler));
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	public void onMAMDestroy() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		mainWebView.clearCache(true);
		mainWebView.clearHistory();
		mainWebView.destroy();
		// Both are null-checked because the page may never have opened a popup.
		if (ntlmsso_popup_dialog != null) {
			ntlmsso_popup_dialog.dismiss();
		}
		if (popupWebView != null) {
			popupWebView.destroy();
		}
		super.onMAMDestroy();
	}

}
