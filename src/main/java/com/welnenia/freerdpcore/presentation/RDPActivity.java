/*
 * Runs one remote desktop session on screen. When the root layout first reports its size, the
 * intent's bookmark becomes a session whose remote resolution is derived from that size, and a
 * background thread connects while a progress dialog waits. Connection success, failure and
 * disconnect arrive as broadcasts filtered by session instance, while graphics, credential and
 * certificate callbacks arrive through the UI event listener methods; the credential and
 * certificate ones block on a dialog monitor until a button notifies it. Touch, pointer, keyboard
 * and menu input is mapped to session coordinates or key codes and sent through the native bridge.
 * One Handler serializes view refreshes, dialogs, toasts, throttled moves and edge auto-scroll on
 * the main looper, and finish is only reached through closeRDPActivity.
 */
package com.welnenia.freerdpcore.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.welnenia.freerdpcore.R;
import com.welnenia.freerdpcore.application.GlobalApp;
import com.welnenia.freerdpcore.application.SessionState;
import com.welnenia.freerdpcore.domain.BookmarkBase;
import com.welnenia.freerdpcore.domain.ConnectionReference;
import com.welnenia.freerdpcore.domain.ManualBookmark;
import com.welnenia.freerdpcore.services.LibWelneNia;
import com.welnenia.freerdpcore.utils.ClipboardManagerProxy;
import com.welnenia.freerdpcore.utils.KeyboardMapper;
import com.welnenia.freerdpcore.utils.Mouse;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import com.microsoft.intune.mam.client.app.MAMAppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import java.util.Calendar;


/**
 * Implements the listener interfaces of the native bridge, both on-screen keyboards, the 2D scroll
 * view, the key mapper, the session view, the touch pointer, the clipboard proxy and the drag
 * menu, so every input and session callback lands in this one activity and shares the fields
 * below.
 */
public class RDPActivity extends MAMAppCompatActivity
        implements LibWelneNia.UIEventListener, KeyboardView.OnKeyboardActionListener, ScrollView2D.ScrollView2DListener, KeyboardMapper.KeyProcessingListener, SessionView.SessionViewListener, TouchPointerView.TouchPointerListener, ClipboardManagerProxy.OnClipboardChangedListener, OnDragTouchListener.OnDragActionListener {

    private static final String TAG = "WelneNia.RDPActivity";
    public static final String PARAM_CONNECTION_REFERENCE = "conRef";
    public static final String PARAM_INSTANCE = "instance";
    /**
     * Delay in ms after which HIDE_ZOOMCONTROLS is posted; each scroll change restarts it through
     * resetZoomControlsAutoHideTimeout.
     */
    private static final int ZOOMCONTROLS_AUTOHIDE_TIMEOUT = 4000; // ms
    /**
     * Delay before a queued move event is sent; a newer move inside this window replaces the
     * queued one instead of adding another.
     */
    private static final int SEND_MOVE_EVENT_TIMEOUT = 150; // ms
    /**
     * Period between auto-scroll steps while the touch pointer sits at a screen edge.
     */
    private static final int SCROLLING_TIMEOUT = 50; // ms
    /**
     * Pixels scrolled per auto-scroll step, positive or negative depending on the edge.
     */
    private static final int SCROLLING_DISTANCE = 20; // px
    private static final float ZOOMING_STEP = 0.5f;
    /**
     * Number of consecutive replaced move events tolerated before one move is sent at once; see
     * sendDelayedMoveEvent.
     */
    private static final int MAX_DISCARDED_MOVE_EVENTS = 3;
    /**
     * Time in ms of the last drag start, compared on release against MAX_CLICK_DURATION.
     */
    private long clickStartTime;
    /**
     * A press released within this many ms counts as a click rather than a drag.
     */
    public static final int MAX_CLICK_DURATION = 200;
    public static final int MAX_LENGTH = 144;

    private KeyboardMapper keyboardMapper = null;

    private LibWelneNiaBroadcastReceiver libWelneNiaBroadcastReceiver;
    private AlertDialog dlgVerifyCertificate;
    private AlertDialog dlgUserCredentials;
    private View userCredView;

    private UIHandler uiHandler;
    private TouchPointerView touchPointerView;
    private Bitmap bitmap;
    private SessionState session;
    private ScrollView2D scrollView;
    private SessionView sessionView;
    private LinearLayout menu_2;
    private KeyboardView keyboardView;
    private KeyboardView modifiersKeyboardView;
    private ProgressDialog progressDialog;
    /**
     * Shared answer slot for whichever blocking dialog is open; the button writes it before
     * notifying the waiting thread, so only one blocking dialog can be pending at a time.
     */
    private boolean callbackDialogResult;
    private GestureDetector gestureDetector;
    /**
     * Set when the user refuses a dialog or presses Cancel while connecting; it suppresses the
     * failure toast in OnConnectionFailure.
     */
    private boolean connectCancelledByUser = false;
    private ClipboardManagerProxy mClipboardManager;
    /**
     * Guards the global layout listener so the intent is processed and a connection started only
     * on the first layout that has an intent.
     */
    private boolean sessionRunning = false;
    /**
     * When set, the next left touch on the session view is sent as a right button; it is cleared
     * on that touch's release.
     */
    private boolean toggleMouseButtons = false;
    private Keyboard modifiersKeyboard, specialkeysKeyboard, numpadKeyboard, cursorKeyboard;
    /**
     * Index of each item in the draggable menu as computed in onDragFinish; KEYBOARD and
     * RIGHT_CLICK also serve as popup menu item ids.
     */
    public static final int KEYBOARD = 2;
    public static final int RIGHT_CLICK = 1;
    public static final int MORE_OPTIONS = 0;
    /**
     * Width in dp of each item in the draggable menu, used to turn a touch offset into an item
     * index.
     */
    public static final int VIEW_LENGTH = 48;
    private boolean sysKeyboardVisible = false;
    private boolean extKeyboardVisible = false;
    /**
     * Becomes true in bindSession; onMAMDestroy disconnects and frees sessions only when it is
     * set.
     */
    private boolean isSessionActive = false;
    /**
     * Count of consecutive move events that were replaced before being sent; reset to 0 when no
     * move was queued.
     */
    private int discardedMoveEvents = 0;
    private boolean halfResolutionMode = false;
    public View mDecor;
    /**
     * Tracked soft keyboard state, needed because toggleSoftInput only flips visibility and the
     * code must know which way a toggle goes.
     */
    private boolean isKeyboardOpen = false;
    private boolean isFunctionKeysOpen = false;
    private boolean isModifiersKeysOpen = false;
    // for more options
    private LinearLayout more_options_menu;
    private RelativeLayout disconnect;
    private RelativeLayout pointer_mode;
    private RelativeLayout reset_zoom;
    private RelativeLayout modifier_keyboard;
    private RelativeLayout function_keyboard;
    private PopupMenu popup;


    private AppCompatCheckBox dontaskmeagain;
    private LinearLayout help_layout;
    private Button closeHelp;

    /**
     * Root view size in px, refreshed on every layout pass and used for the remote resolution, the
     * pointer padding and the auto-scroll edges.
     */
    private int screen_width;
    private int screen_height;
    private boolean move_mode;

    /**
     * Indicates whether the specified action can be used as a hardware menu key.
     * <p>
     * This function cannot reliably detect the presence of a hardware button as some touchpad
     * only devices include a virtual menu button.
     *
     * @return true if the device has a hardware menu key, false otherwise.
     */
    @SuppressLint("ObsoleteSdkInt")
    private boolean hasHardwareMenuButton() {
        // SDK < 11 - Assume hardware menu button is always present.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return true;
        }

        // SDK 11 and 13 - Assume there is never a hardware menu button.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return false;
        }

        // SDK >= 14 - Use hasPermanentMenuKey().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(this).hasPermanentMenuKey();
        }

        // Suppress lint error for red-line condition falling through.
        return false;
    }

    /**
     * Drops any queued move so it cannot be sent after a button release.
     */
    private void cancelDelayedMoveEvent() {
        uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);
    }

    /**
     * Coalesces moves: a move replacing a still-queued one bumps the counter, and once it passes
     * MAX_DISCARDED_MOVE_EVENTS the move is sent at once without queuing. Trace in a fast stream:
     * 1st call queues (count 0), 2nd to 4th replace it (count 1, 2, 3), 5th has count 4 and is
     * sent immediately, the 6th finds nothing queued, resets to 0 and queues again, so roughly
     * every fifth move gets through even if moves never pause for 150 ms.
     */
    private void sendDelayedMoveEvent(int x, int y) {
        // this will discard unnecessary move events if there are more pending
        if (uiHandler.hasMessages(UIHandler.SEND_MOVE_EVENT)) {
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);
            discardedMoveEvents++;
        } else {
            discardedMoveEvents = 0;
        }

        if (discardedMoveEvents > MAX_DISCARDED_MOVE_EVENTS) {
            LibWelneNia.sendCursorEvent(session.getInstance(), x, y, Mouse.getMoveEvent());
        } else {
            uiHandler.sendMessageDelayed(
                    Message.obtain(null, UIHandler.SEND_MOVE_EVENT, x, y),
                    SEND_MOVE_EVENT_TIMEOUT);
        }
    }

    /**
     * Adds the scroll offset and divides by zoom, then caps at the bitmap size; e.g. x 100 with
     * scrollX 300 at zoom 2 gives (100 + 300) / 2 = 200, and a result of 2000 on a 1920 wide
     * bitmap becomes 1920.
     */
    private Point mapScreenCoordToSessionCoord(int x, int y) {
        int newx = (int) ((x + scrollView.getScrollX()) / sessionView.getZoom());
        int newy = (int) ((y + scrollView.getScrollY()) / sessionView.getZoom());
        if (newx > bitmap.getWidth())
            newx = bitmap.getWidth();
        if (newy > bitmap.getHeight())
            newy = bitmap.getHeight();
        return new Point(newx, newy);
    }

    /**
     * Removing the pending message before posting keeps at most one HIDE_ZOOMCONTROLS queued, so
     * the timeout always counts from the latest scroll.
     */
    private void resetZoomControlsAutoHideTimeout() {
        // reset old pending message
        uiHandler.removeMessages(UIHandler.HIDE_ZOOMCONTROLS);
        // send new message
        uiHandler.sendEmptyMessageDelayed(UIHandler.HIDE_ZOOMCONTROLS, ZOOMCONTROLS_AUTOHIDE_TIMEOUT);
    }

    /**
     * Builds the two blocking dialogs once. Each button stores its answer in callbackDialogResult,
     * then calls notify on the dialog it receives, which is the same dialog object the callback
     * thread waits on; notify requires holding that monitor, hence the synchronized blocks. Both
     * are non-cancelable so the only way out is a button that wakes the waiter.
     */
    private void createDialogs() {
        dlgVerifyCertificate =
                new MAMAlertDialogBuilder(this)
                        .setTitle(R.string.dlg_title_verify_certificate)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The answer is written before notify so the woken thread
                                        // reads the final value.
                                        callbackDialogResult = true;

                                        synchronized (dialog) {
                                            dialog.notify();
                                        }
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        callbackDialogResult = false;
                                        // Refusing marks the outcome as the user's choice, so a
                                        // later connection failure shows no error toast.
                                        connectCancelledByUser = true;

                                        synchronized (dialog) {
                                            dialog.notify();
                                        }
                                    }
                                })
                        .setCancelable(false)
                        .create();

        // The inflated view is kept so OnAuthenticate and OnGatewayAuthenticate can fill and read
        // its three text fields.
        userCredView = getLayoutInflater().inflate(R.layout.credentials, null, true);
        dlgUserCredentials =
                new MAMAlertDialogBuilder(this)
                        .setView(this.userCredView)
                        .setTitle(R.string.dlg_title_credentials)
                        .setPositiveButton(
                                android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        callbackDialogResult = true;

                                        synchronized (dialog) {
                                            dialog.notify();
                                        }
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        callbackDialogResult = false;
                                        connectCancelledByUser = true;

                                        synchronized (dialog) {
                                            dialog.notify();
                                        }
                                    }
                                })
                        .setCancelable(false)
                        .create();
    }

    /**
     * Creates the session, then rewrites the bookmark's active screen settings from the root view
     * size in place before connecting; screen_width and screen_height must already be measured,
     * which is why this only runs from the layout listener.
     */
    private void connect(BookmarkBase bookmark) {
        session = GlobalApp.createSession(bookmark, this.getApplicationContext());

        // update desktop dimensions...
        BookmarkBase.ScreenSettings screenSettings = session.getBookmark().getActiveScreenSettings();
        Log.v(TAG, "Screen Resolution: " + screenSettings.getResolutionString());
        int width, height;

        // Both orientation branches apply identical rules.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Large or bigger screens get the full view size in px; smaller ones get half, e.g.
            // 1080x1920 becomes 540x960.
            if ((getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                screenSettings.setHeight(screen_height);
                screenSettings.setWidth(screen_width);
            }
            else
            {
                // Use half width and height on smaller than large screens
                double scaling = 0.5;
                width = (int)(screen_width * scaling);
                height= (int)(screen_height * scaling);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            }

            // Automatic on a large screen uses the full view size; on a smaller one the longer
            // side becomes the height and width is 1.6 times it, e.g. 1080x1920 gives 3072x1920.
            if (screenSettings.isAutomatic())
            {
                if ((getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                {
                    screenSettings.setHeight(screen_height);
                    width = screen_width;
                }
                else
                {
                    height = screen_width > screen_height ? screen_width : screen_height;
                    screenSettings.setHeight(height);
                    width = (int)(height * 1.6f);
                }
                screenSettings.setWidth(width);
            }

            // Fit screen always uses the exact view size in px.
            if (screenSettings.isFitScreen())
            {
                screenSettings.setHeight(screen_height);
                screenSettings.setWidth(screen_width);
            }

            // Half resolution divides the px size by display density, e.g. 1080x1920 at density 3
            // gives 360x640.
            if (screenSettings.isHalfResolution()) {
                width = pxToDp(screen_width);
                height = pxToDp(screen_height);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            }
        } else {
            if ((getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                screenSettings.setHeight(screen_height);
                screenSettings.setWidth(screen_width);
            } else
            {
                double scaling = 0.5;
                width = (int)(screen_width * scaling);
                height= (int)(screen_height * scaling);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            }

            // Same automatic rule as the portrait branch.
            if (screenSettings.isAutomatic())
            {
                if ((getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                {
                    screenSettings.setHeight(screen_height);
                    width = screen_width;
                }
                else
                {
                    height = screen_width > screen_height ? screen_width : screen_height;
                    screenSettings.setHeight(height);
                    width = (int)(height * 1.6f);
                }
                screenSettings.setWidth(width);
            }

            if (screenSettings.isFitScreen())
            {
                screenSettings.setHeight(screen_height);
                screenSettings.setWidth(screen_width);
            }

            if (screenSettings.isHalfResolution()) {
                width = pxToDp(screen_width);
                height = pxToDp(screen_height);
                screenSettings.setWidth(width);
                screenSettings.setHeight(height);
            }
        }
        // The bookmark label becomes the progress dialog title.
        connectWithTitle(bookmark.getLabel());
    }

    /**
     * Builds the session from a URI instead of a bookmark and titles the dialog with its
     * authority; no screen size rules are applied here.
     */
    private void connect(Uri openUri) {
        session = GlobalApp.createSession(openUri, this.getApplicationContext());
        connectWithTitle(openUri.getAuthority());
    }

    /**
     * Shows a non-cancelable progress dialog whose only exit is its Cancel button, then starts the
     * connection in the background. Success, failure and disconnect come back as broadcasts
     * handled by LibWelneNiaBroadcastReceiver.
     */
    private void connectWithTitle(String title) {
        // The listener is registered before connecting so the first settings, graphics and
        // authentication callbacks reach this activity.
        session.setUIEventListener(this);
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(title);
        progressDialog.setMessage(
                this.getResources().getText(R.string.dlg_msg_connecting));
        progressDialog.setButton(
                Dialog.BUTTON_NEGATIVE,
                "Cancel",
                new ProgressDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectCancelledByUser = true;
                        // Cancel tears down in order: native cancel, drop queued moves, close the
                        // dialog, detach the listener, then null the session so onMAMReceive
                        // ignores any later broadcast for it.
                        LibWelneNia.cancelConnection(session.getInstance());

                        uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        session.setUIEventListener(null);
                        session = null;
                        closeRDPActivity(RESULT_CANCELED);
                    }
                });
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The connect call runs on its own thread so the main looper stays free to show the
        // dialogs that blocking callbacks wait on.
        Thread connectThread =
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                session.connect(getApplicationContext());
                            }
                        });
        connectThread.start();
    }

    /**
     * Called on connection success: marks the session active, re-registers the listener, binds the
     * surface to the view, relayouts the scroll view for the new size, resets the key mapper and
     * reapplies immersive mode.
     */
    private void bindSession() {
        isSessionActive = true;

        Log.v(TAG, "bindSession called");
        session.setUIEventListener(this);
        sessionView.onSurfaceChange(session);
        scrollView.requestLayout();
        keyboardMapper.reset(this);
        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void processIntent(Intent intent) {

        // Only a parcelable BOOKMARK extra starts a connection; an intent without it closes the
        // activity as cancelled.
        BookmarkBase bookmark = intent.getParcelableExtra("BOOKMARK");

        if (bookmark != null) {    // does the intent contain a bookmark bundle extra?
            if(getSupportActionBar() != null) getSupportActionBar().setTitle(bookmark.getLabel());
            connect(bookmark);
        } else {
            closeRDPActivity(RESULT_CANCELED);
        }
    }

    // Converteste px in dp
    public static int pxToDp(int px) {
        // Uses the system display density and truncates, e.g. 1080 px at density 2.75 gives 392.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    // Converteste dp in px
    public static int dpToPx(int dp) {
        // Truncates as well, e.g. 48 dp at density 2.75 gives 132 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Acts only when the flag says the keyboard is open and always clears the flag.
     * toggleSoftInput flips visibility, so calling it on an open keyboard hides it; which flags
     * are passed depends on whether the input method is active for this window.
     */
    private void hideSoftInput() {
        if (isKeyboardOpen) {
            InputMethodManager mgr =
                    (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (mgr.isActive()) {
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        isKeyboardOpen = false;
    }

    /**
     * Works as a toggle: an open keyboard is hidden, otherwise it is forced open and flagged.
     */
    private void showSoftInput() {
        if (isKeyboardOpen) {
            hideSoftInput();
        } else {
            InputMethodManager mgr =
                    (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            isKeyboardOpen = true;
        }
    }

    /**
     * Toggle for the modifier key row, tracked by isModifiersKeysOpen.
     */
    private void showModifiersKeyboard() {
        if (isModifiersKeysOpen) {
            hideModifiersKeyboard();
        } else {
            modifiersKeyboardView.setVisibility(View.VISIBLE);
            isModifiersKeysOpen = true;
        }
    }

    /**
     * Toggle for the function key view, tracked by isFunctionKeysOpen.
     */
    private void showFunctionKeys() {
        if (isFunctionKeysOpen) {
            hideFunctionKeys();
        } else {
            // The special keys layout is reloaded each time because switchKeyboard may have left
            // the numpad or cursor layout in the shared view.
            keyboardView.setKeyboard(specialkeysKeyboard);
            keyboardView.setVisibility(View.VISIBLE);
            isFunctionKeysOpen = true;
        }
    }

    /**
     * Sets the combined keyboard state from two flags: the system keyboard wins and shows the
     * modifier row with it; otherwise the extended keyboard shows special keys plus modifiers;
     * with neither, both custom views are hidden. The flags are stored so menu toggles can pass
     * their opposite.
     */
    private void showKeyboard(boolean system_keyboard, boolean extended_keyboard) {
        uiHandler.removeMessages(UIHandler.HIDE_ZOOMCONTROLS);

        InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        if (system_keyboard) {
            keyboardView.setVisibility(View.GONE);      //hide extended keyboard
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            isKeyboardOpen = true;
            modifiersKeyboardView.setVisibility(View.VISIBLE);      //show modifiers keyboard
        } else {
            hideSoftInput();//hide keyboard
            if (extended_keyboard) {
                keyboardView.setKeyboard(specialkeysKeyboard);
                keyboardView.setVisibility(View.VISIBLE);
                modifiersKeyboardView.setVisibility(View.VISIBLE);
            } else {
                keyboardView.setVisibility(View.GONE);
                modifiersKeyboardView.setVisibility(View.GONE);
                // Releasing sticky modifiers when all keyboards close keeps none held in the
                // mapper while it cannot be seen.
                keyboardMapper.clearlAllModifiers();
            }
        }

        sysKeyboardVisible = system_keyboard;
        extKeyboardVisible = extended_keyboard;
    }

    private void hideModifiersKeyboard() {
        modifiersKeyboardView.setVisibility(View.GONE);
        isModifiersKeysOpen = false;
    }

    private void hideFunctionKeys() {
        keyboardView.setVisibility(View.GONE);
        isFunctionKeysOpen = false;
    }

    private void closeRDPActivity(int result) {
        // The result must be set before finish to reach the caller.
        setResult(result, getIntent());    //return bookmark to caller (way for activity to pass data back to caller)
        finish();
        Intent intent = new Intent();
        // The clearAppLaunchData broadcast follows every close, whatever the result code.
        intent.setAction("clearAppLaunchData");
        sendBroadcast(intent);
    }

    /**
     * Mirrors mapper state onto each sticky key: state 1 sets on without pressed, 2 sets on and
     * pressed, 3 clears both, and any other value leaves the key unchanged.
     */
    private void updateModifierKeyStates() {
        for (Keyboard.Key key : modifiersKeyboard.getKeys()) {
            if (key.sticky) {
                int state = keyboardMapper.getModifierState(key.codes[0]);

                switch (state) {
                    case 1:
                        key.on = true;
                        key.pressed = false;
                        break;
                    case 2:
                        key.on = true;
                        key.pressed = true;
                        break;
                    case 3:
                        key.on = false;
                        key.pressed = false;
                        break;
                }
            }
        }
        // Key changes are only drawn after invalidation.
        modifiersKeyboardView.invalidateAllKeys();
    }

    /**
     * Window flags and features are applied before setContentView; views are then wired, and the
     * connection itself waits for the first layout pass.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        SharedPreferences load_preferences = getSharedPreferences("LOGIN_DATA",MODE_PRIVATE);

        // Screen capture is blocked unless the saved SCREENSHOT_BLOCK preference is false; the
        // flag must be on the window before content is shown.
        boolean screenshot_block = load_preferences.getBoolean("SCREENSHOT_BLOCK", true);

        if(screenshot_block) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }


        // Remove screen title and top status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // check if status bar should be hidden
        if (ApplicationSettingsActivity.getHideStatusBar(this))
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(R.layout.rdp_activity);

        Log.v(TAG, "Session.onCreate");


        final View activityRootView = findViewById(R.id.root_view);
        // Every layout pass refreshes the size and pointer padding; the first pass with an intent
        // starts the connection, because connect needs the measured size.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {     // Get screen width and height in pixels

                    @Override
                    public void onGlobalLayout() {
                        screen_width = activityRootView.getWidth();  // Screen width in pixels
                        screen_height = activityRootView.getHeight();
                        sessionView.setTouchPointerPadding(screen_width / 2, screen_height / 2);  // custom padding
                        if (!sessionRunning) {
                            if (getIntent() != null) {
                                processIntent(getIntent());  // connect once the width and height are known
                                sessionRunning = true;
                            }
                        }
                    }
                });


        sessionView = (SessionView) findViewById(R.id.sessionView);
        touchPointerView = (TouchPointerView) findViewById(R.id.session_touch_pointer);
        // Pinch gestures on the session view feed PinchZoomListener.
        sessionView.setScaleGestureDetector(new ScaleGestureDetector(this, new PinchZoomListener()));

        sessionView.setSessionViewListener(this);
        sessionView.requestFocus();

        menu_2 = findViewById(R.id.menu);
        // The draggable menu reports taps through the two-argument onDragEnd with an item index.
        menu_2.setOnTouchListener(new OnDragTouchListenerForOpenMenu(menu_2, activityRootView, this));
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        // The mapper is initialised and reset before any key event can reach it.
        keyboardMapper = new KeyboardMapper();
        keyboardMapper.init(this);
        keyboardMapper.reset(this);

        // Four layouts share keyboardView; switchKeyboard chooses among them.
        modifiersKeyboard = new Keyboard(getApplicationContext(), R.xml.modifiers_keyboard);
        specialkeysKeyboard = new Keyboard(getApplicationContext(), R.xml.specialkeys_keyboard);
        numpadKeyboard = new Keyboard(getApplicationContext(), R.xml.numpad_keyboard);
        cursorKeyboard = new Keyboard(getApplicationContext(), R.xml.cursor_keyboard);

        this.keyboardView = (KeyboardView) findViewById(R.id.extended_keyboard);
        this.keyboardView.setKeyboard(specialkeysKeyboard);
        this.keyboardView.setOnKeyboardActionListener(this);

        this.modifiersKeyboardView = (KeyboardView) findViewById(R.id.extended_keyboard_header);
        this.modifiersKeyboardView.setKeyboard(modifiersKeyboard);
        this.modifiersKeyboardView.setOnKeyboardActionListener(this);

        scrollView = (ScrollView2D) findViewById(R.id.sessionScrollView);
        scrollView.setScrollViewListener(this);

        // Created here on the main thread, so every message it handles runs on the main looper.
        uiHandler = new UIHandler();
        libWelneNiaBroadcastReceiver = new LibWelneNiaBroadcastReceiver();
        toggleMouseButtons = false;
        createDialogs();
        // Only broadcasts with this action reach the receiver, which further filters them by
        // session instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnenia.welnenia.event.welnenia");
        registerReceiver(libWelneNiaBroadcastReceiver, filter);

        // Local clipboard changes reach onClipboardChanged and are forwarded to the session.
        mClipboardManager = ClipboardManagerProxy.getClipboardManager(this);
        mClipboardManager.addClipboardChangedListener(this);

        // Remove black bars
        mDecor = getWindow().getDecorView();
        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        initializeMoreOptionsMenu();
        sessionView.setTouchPointerPadding(screen_width / 2, screen_height / 2);  // custom padding
        initializeRDPHelp();

    }

    /**
     * Undoes the registrations from onMAMCreate. If a session was bound it disconnects every
     * session GlobalApp holds, then frees only this activity's session.
     */
    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        Log.v(TAG, "Session.onDestroy");

        GlobalApp.cancelDisconnectTimer();
        unregisterReceiver(libWelneNiaBroadcastReceiver);
        mClipboardManager.removeClipboardboardChangedListener(this);

        if (isSessionActive) {
            GlobalApp.getSessions().forEach((sessionState) -> {
                if (sessionState != null) {
                    LibWelneNia.disconnect(sessionState.getInstance());
                }

            });
            if (session != null) {
                GlobalApp.freeSession(session.getInstance());
            }
        }
        session = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keyboard layouts are rebuilt so they load resources for the new configuration,
        // reattached to both views, and immersive flags are reapplied.
        super.onConfigurationChanged(newConfig);

        // reload keyboard resources for the new configuration
        modifiersKeyboard = new Keyboard(getApplicationContext(), R.xml.modifiers_keyboard);
        specialkeysKeyboard = new Keyboard(getApplicationContext(), R.xml.specialkeys_keyboard);
        numpadKeyboard = new Keyboard(getApplicationContext(), R.xml.numpad_keyboard);
        cursorKeyboard = new Keyboard(getApplicationContext(), R.xml.cursor_keyboard);

        keyboardView.setKeyboard(specialkeysKeyboard);
        modifiersKeyboardView.setKeyboard(modifiersKeyboard);

        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();

        Log.v(TAG, "Session.onPause");

        // Leaving the screen hides every keyboard and releases sticky modifiers.
        showKeyboard(false, false);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();

        Log.v(TAG, "Session.onResume");
    }

    @Override
    public void onRestart() {
        super.onRestart();

        Log.v(TAG, "Session.onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.v(TAG, "Session.onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.v(TAG, "Session.onStop");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.session_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.session_touch_pointer) {

            if (touchPointerView.getVisibility() == View.VISIBLE) {
                touchPointerView.setVisibility(View.INVISIBLE);
            } else {
                touchPointerView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.session_sys_keyboard) {
            // Each keyboard option passes the opposite of its current flag, so selecting it twice
            // closes it again.
            showKeyboard(!sysKeyboardVisible, false);

        } else if (id == R.id.session_ext_keyboard) {
            showKeyboard(false, !extKeyboardVisible);

        } else if (id == R.id.session_disconnect) {
            showKeyboard(false, false);
            closeRDPActivity(RESULT_CANCELED);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Key down, up and multiple events all go to the mapper, whose return value decides
        // whether the event counts as handled.
        return keyboardMapper.processAndroidKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keycode, KeyEvent event) {
        // on Back pressed long time -> disconnect
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // Disconnecting here does not finish the activity; that happens when the disconnected
            // broadcast reaches OnDisconnected.
            LibWelneNia.disconnect(session.getInstance());
            return true;
        } else {
            return super.onKeyLongPress(keycode, event);
        }
    }

    @Override
    public boolean onKeyMultiple(int keycode, int repeatcount, KeyEvent event) {
        return keyboardMapper.processAndroidKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent event) {
        return keyboardMapper.processAndroidKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back only closes open overlays; super is not called, so Back alone never finishes the
        // activity.
        if (isKeyboardOpen) {
            hideSoftInput();
        }
        if (isFunctionKeysOpen) {
            hideFunctionKeys();
        }
        if (isModifiersKeysOpen) {
            hideModifiersKeyboard();
        }
        if (move_mode) {
            move_mode = false;
        }

    }

    @Override
    public void onDragStart(View view) {
        // Marks the press time in ms for the click test on release.
        this.clickStartTime = Calendar.getInstance().getTimeInMillis();
    }


    @Override
    public void onDragEnd(View view) {
        // E.g. press at 1000 ms and release at 1150 ms gives 150, under 200, so it is a click; a
        // 250 ms hold counts as a drag and does nothing.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long differenceTime = currentTime - this.clickStartTime;
        if (differenceTime < MAX_CLICK_DURATION) { // Must be click
            showPopupMenu(view);
        }
    }

    @Override
    public void onDragEnd(View view, int menu_option) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long differenceTime = currentTime - this.clickStartTime;
        if (differenceTime < MAX_CLICK_DURATION) { // Must be click
            // Item values come from onDragFinish; any other index, such as from a wide drag, is
            // ignored.
            switch (menu_option) {
                case KEYBOARD:
                    showSoftInput();
                    break;
                case MORE_OPTIONS:
                    showMoreOptions(view);
                    break;
                case RIGHT_CLICK:
                    // Arms a one-shot right button for the next left touch on the session view.
                    toggleMouseButtons = true;
                    break;
            }
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys of both custom keyboards go to the mapper by primary code; press, release and text
        // callbacks are not used.
        keyboardMapper.processCustomKeyEvent(primaryCode);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void OnSettingsChanged(int width, int height, int bpp) {
        if (session != null) {
            // bpp above 16 gives a 32-bit ARGB_8888 bitmap, otherwise RGB_565; e.g. 24 bpp gives
            // ARGB_8888, 16 gives RGB_565.
            bitmap =
                    Bitmap.createBitmap(
                            width, height, bpp > 16 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            session.setSurface(new BitmapDrawable(bitmap));
            BookmarkBase bookmark = session.getBookmark();
            if (bookmark != null) {
            }
        }
    }

    @Override
    public void OnGraphicsUpdate(int x, int y, int width, int height) {
        if (session != null) {
            // The native side copies the changed rectangle into the bitmap; the rectangle is
            // recorded as dirty and the redraw is posted to the main looper.
            LibWelneNia.updateGraphics(session.getInstance(), bitmap, x, y, width, height);
            sessionView.addInvalidRegion(new Rect(x, y, x + width, y + height));
            uiHandler.sendEmptyMessage(UIHandler.REFRESH_SESSIONVIEW);
        }
    }

    @Override
    public void OnGraphicsResize(int width, int height, int bpp) {
        if (session != null) {
            // A resize replaces the bitmap; GRAPHICS_CHANGED then rebinds the view and relayouts
            // the scroll view on the main thread.
            bitmap =
                    Bitmap.createBitmap(
                            width, height, bpp > 16 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            session.setSurface(new BitmapDrawable(bitmap));
            uiHandler.sendEmptyMessage(UIHandler.GRAPHICS_CHANGED);
        }
    }

    @Override
    public boolean OnAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password) {
        callbackDialogResult = false;
        ((EditText) this.userCredView.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) this.userCredView.findViewById(R.id.editTextDomain)).setText(domain);
        ((EditText) this.userCredView.findViewById(R.id.editTextPassword)).setText(password);
        this.uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgUserCredentials));

        try {
            synchronized (dlgUserCredentials) {
                // A button handler notifies this monitor; an interrupt also ends the wait, leaving
                // the result false unless a button set it.
                dlgUserCredentials.wait();
            }
        } catch (InterruptedException e) {
        }

        // The builders are cleared and refilled even on Cancel, so they return whatever the fields
        // hold.
        username.setLength(0);
        domain.setLength(0);
        password.setLength(0);
        username.append(((EditText) this.userCredView.findViewById(R.id.editTextUsername)).getText().toString());
        domain.append(((EditText) this.userCredView.findViewById(R.id.editTextDomain)).getText().toString());
        password.append(((EditText) this.userCredView.findViewById(R.id.editTextPassword)).getText().toString());

        return callbackDialogResult;
    }

    @Override
    public boolean OnGatewayAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password) {
        callbackDialogResult = false;
        ((EditText) this.userCredView.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) this.userCredView.findViewById(R.id.editTextDomain)).setText(domain);
        ((EditText) this.userCredView.findViewById(R.id.editTextPassword)).setText(password);
        this.uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgUserCredentials));

        try {
            synchronized (dlgUserCredentials) {
                dlgUserCredentials.wait();
            }
        } catch (InterruptedException e) {
        }

        username.setLength(0);
        domain.setLength(0);
        password.setLength(0);
        username.append(((EditText) this.userCredView.findViewById(R.id.editTextUsername)).getText().toString());
        domain.append(((EditText) this.userCredView.findViewById(R.id.editTextDomain)).getText().toString());
        password.append(((EditText) this.userCredView.findViewById(R.id.editTextPassword)).getText().toString());

        return callbackDialogResult;
    }

    @Override
    public int OnVerifiyCertificate(String commonName, String subject, String issuer, String fingerprint, boolean mismatch) {
        if (ApplicationSettingsActivity.getAcceptAllCertificates(this)) {
            return 1;
        }

        callbackDialogResult = false;

        // build message string with certificate informations
        String msg = getResources().getString(R.string.dlg_msg_verify_certificate) + "\n\n";
        msg += "Subject: " + subject + "\n";
        msg += "Issuer: " + issuer + "\n";
        msg += "Fingerprint: " + fingerprint;

        // The message is set here and shown by the handler, so text is in place before the dialog
        // appears.
        this.dlgVerifyCertificate.setMessage(msg);
        this.uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgVerifyCertificate));

        try {
            synchronized (dlgVerifyCertificate) {
                dlgVerifyCertificate.wait();
            }
        } catch (InterruptedException e) {
        }

        return (callbackDialogResult) ? 1 : 0;
    }

    @Override
    public int OnVerifyChangedCertificate(
            String commonName,
            String subject,
            String issuer,
            String fingerprint,
            String old_subject,
            String old_issuer,
            String old_fingerprint) {
        if (ApplicationSettingsActivity.getAcceptAllCertificates(this)) {
            return 1;
        }

        callbackDialogResult = false;

        // build message string with certificate informations
        String msg = getResources().getString(R.string.dlg_msg_verify_certificate) + "\n\n";
        msg += "Subject: " + subject + "\n";
        msg += "Issuer: " + issuer + "\n";
        msg += "Fingerprint: " + fingerprint;

        this.dlgVerifyCertificate.setMessage(msg);
        this.uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgVerifyCertificate));

        try {
            synchronized (dlgVerifyCertificate) {
                dlgVerifyCertificate.wait();
            }
        } catch (InterruptedException e) {
        }

        return (callbackDialogResult) ? 1 : 0;
    }

    @Override
    public void OnRemoteClipboardChanged(String data) {
        // clipboard content is not logged as it may hold secrets
        Log.v(TAG, "OnRemoteClipboardChanged");
    }

    @Override
    public void onClipboardChanged(String data) {
        // clipboard content is not logged as it may hold secrets
        Log.v(TAG, "onClipboardChanged");
        // Forwards local clipboard text to the session.
        LibWelneNia.sendClipboardData(this.session.getInstance(), data);
    }

    @Override
    public void onRightClick(int x, int y) {
        // Sends a full click, press then release, at the mapped point.
        Point pt = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), pt.x, pt.y, Mouse.getRightButtonEvent(this, true));
        LibWelneNia.sendCursorEvent(session.getInstance(), pt.x, pt.y, Mouse.getRightButtonEvent(this, false));
    }

    @Override
    public void onScrollChanged(ScrollView2D scrollView, int l, int t, int oldl, int oldt) {
        // Any scroll restarts the zoom controls hide timer.
        resetZoomControlsAutoHideTimeout();
    }

    @Override
    public void onTouchPointerMove(int x, int y) {
        // move remote cursor
        Point pt = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), pt.x, pt.y, Mouse.getMoveEvent());

        if (ApplicationSettingsActivity.getAutoScrollTouchPointer(this)
                && !uiHandler.hasMessages(UIHandler.SCROLLING_REQUESTED))   // auto scroll sends message if not already scrolling
        {
            Log.v(TAG, "Starting auto-scroll");
            // The first edge step is delayed; the handler then repeats it while scrolling is still
            // possible.
            uiHandler.sendEmptyMessageDelayed(UIHandler.SCROLLING_REQUESTED, SCROLLING_TIMEOUT);
        }
    }

    @Override
    public void onTouchPointerRightClick(int x, int y, boolean down) {
        Point pt = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), pt.x, pt.y, Mouse.getRightButtonEvent(this, down));
    }

    @Override
    public void onTouchPointerScroll(boolean scrollUp) {
        // Wheel events carry no position, so 0,0 is sent.
        LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0, Mouse.getScrollEvent(this, scrollUp));
    }

    @Override
    public void onTouchPointerLeftClick(int x, int y, boolean down) {
        Point pt = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), pt.x, pt.y, Mouse.getLeftButtonEvent(this, down));
    }

    @Override
    public void onTouchPointerResetScrollZoom() {
        // Restores zoom 1 and the top-left scroll position.
        sessionView.setZoom(1.0f);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onTouchPointerClose() {
        touchPointerView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onTouchPointerToggleKeyboard() {
        // Same toggle as the options menu item for the system keyboard.
        showKeyboard(!sysKeyboardVisible, false);
    }

    @Override
    public void onTouchPointerToggleExtKeyboard() {
        showKeyboard(false, !extKeyboardVisible);
    }

    @Override
    public void onSessionViewScroll(boolean down) {
        LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0, Mouse.getScrollEvent(this, down));
    }

    @Override
    public void onSessionViewMove(int x, int y) {
        // Session view coordinates are passed as they are, unlike touch pointer ones, and go
        // through move coalescing.
        sendDelayedMoveEvent(x, y);
    }

    @Override
    public void onSessionViewLeftTouch(int x, int y, boolean down) {
        // Dropping a queued move on release stops a stale move landing after the button up.
        if (!down) {
            cancelDelayedMoveEvent();
        }
        // The armed flag turns this touch into a right button, both press and release.
        LibWelneNia.sendCursorEvent(session.getInstance(), x, y, (toggleMouseButtons) ? Mouse.getRightButtonEvent(this, down) : Mouse.getLeftButtonEvent(this, down));

        if (!down) {
            // Clearing on release makes the right button one-shot.
            toggleMouseButtons = false;
        }
    }

    @Override
    public void onSessionViewRightTouch(int x, int y, boolean down) {
        // Each release flips the flag, so two right touches in a row cancel each other.
        if (!down) {
            toggleMouseButtons = !toggleMouseButtons;
        }
    }

    @Override
    public void onSessionViewBeginTouch() {
        // disable scrolling during zooming
        scrollView.setScrollEnabled(false);
    }

    @Override
    public void onSessionViewEndTouch() {
        scrollView.setScrollEnabled(true);
    }

    /**
     * Receives the connection lifecycle broadcasts on the main thread and dispatches them by event
     * type.
     */
    public class LibWelneNiaBroadcastReceiver extends MAMBroadcastReceiver {
        private LibWelneNiaBroadcastReceiver() {
        }

        private void OnConnectionSuccess(Context context) {
            Log.v(TAG, "OnConnectionSuccess");
            // bindSession runs first so the surface is attached before the progress dialog
            // disappears.
            bindSession();

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Without a bookmark, history and the delayed zoom reset are skipped.
            if (session.getBookmark() == null) {
                return;
            }

            Bundle bundle = getIntent().getExtras();

            // check if a connection reference exists
            if (bundle != null && bundle.containsKey(PARAM_CONNECTION_REFERENCE)) {
                // check if reference is a host name
                String conRef = bundle.getString(PARAM_CONNECTION_REFERENCE);
                if (ConnectionReference.isHostnameReference(conRef)) {
                    // add new entry to quick connect history if it is a new one
                    String hostname = ((ManualBookmark) session.getBookmark().get()).getHostname();
                    boolean history_item_exist = GlobalApp.getQuickConnectHistoryGateway().historyItemExists(hostname);
                    if (!history_item_exist) {
                        GlobalApp.getQuickConnectHistoryGateway().addHistoryItem(hostname);
                    }
                }
            }

            final Handler handler = new Handler();

            // Zoom is reset to 1 two seconds after connecting, if the view still exists then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sessionView != null) {
                        sessionView.setZoom(1.0f);
                    }
                }
            }, 2000);
        }

        private void OnConnectionFailure(Context context) {
            Log.v(TAG, "OnConnectionFailure");
            // Queued moves are dropped so none reach the failed session.
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A user cancel or refusal closes silently; other failures show a toast first.
            if (!connectCancelledByUser) {
                uiHandler.sendMessage(Message.obtain(null, UIHandler.DISPLAY_TOAST, getResources().getText(R.string.error_connection_failure)));
            }
            closeRDPActivity(RESULT_CANCELED);
        }

        private void OnDisconnected(Context context) {
            Log.v(TAG, "OnDisconnected");
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Detaching the listener stops further callbacks into this activity before it closes
            // with RESULT_OK.
            session.setUIEventListener(null);
            closeRDPActivity(RESULT_OK);
        }

        @Override
        public void onMAMReceive(Context context, Intent intent) {
            // A null session means Cancel already tore it down, so its late events are ignored.
            if (session == null) {
                return;
            }

            // Events for other sessions are dropped; a missing parameter reads as -1.
            if (session.getInstance() != intent.getExtras().getLong("EVENT_PARAM", -1)) {
                return;
            }

            int event_type = intent.getExtras().getInt("EVENT_TYPE", -1);

            // 1: connection success, 2: connection failure, 3: disconnected
            switch (event_type) {
                case 1:
                    OnConnectionSuccess(context);
                    break;
                case 3:
                    OnDisconnected(context);
                    break;
                case 2:
                    OnConnectionFailure(context);
                    break;
            }
        }


    }

    /**
     * Runs view, dialog and cursor work on the main looper for callers that may be on other
     * threads; message codes are the constants below.
     */
    public class UIHandler extends Handler {
        public static final int REFRESH_SESSIONVIEW = 1;
        public static final int DISPLAY_TOAST = 2;
        public static final int SEND_MOVE_EVENT = 4;
        public static final int SHOW_DIALOG = 5;
        public static final int GRAPHICS_CHANGED = 6;
        public static final int SCROLLING_REQUESTED = 7;
        public static final int HIDE_ZOOMCONTROLS = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SESSIONVIEW:
                    // Redraws the regions collected by OnGraphicsUpdate.
                    sessionView.invalidateRegion();
                    break;
                case GRAPHICS_CHANGED:
                    sessionView.onSurfaceChange(session);
                    scrollView.requestLayout();
                    break;
                case DISPLAY_TOAST:
                    Toast toast = Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                case SEND_MOVE_EVENT:
                    // x and y arrive in arg1 and arg2 as posted by sendDelayedMoveEvent.
                    LibWelneNia.sendCursorEvent(session.getInstance(), msg.arg1, msg.arg2, Mouse.getMoveEvent());
                    break;
                case SCROLLING_REQUESTED: {  // auto-scroll while the pointer is at the screen edge
                    float[] pp = touchPointerView.getPointerPosition();
                    int shift_x = 0;
                    int shift_y = 0;
                    // A pointer past the right edge less its own width scrolls by +20 px and a
                    // negative x by -20 px; e.g. screen width 1080 with pointer width 80 scrolls
                    // right once x exceeds 1000. The y axis follows the same rule.
                    if (pp[0] > screen_width - touchPointerView.getPointerWidth()) {
                        shift_x = SCROLLING_DISTANCE;
                    } else if (pp[0] < 0) {
                        shift_x = -SCROLLING_DISTANCE;
                    }

                    if (pp[1] > screen_height - touchPointerView.getPointerHeight()) {
                        shift_y = SCROLLING_DISTANCE;
                    } else if (pp[1] < 0) {
                        shift_y = -SCROLLING_DISTANCE;
                    }

                    scrollView.scrollBy(shift_x, shift_y);

                    // do not repeat same move event
                    if (scrollView.getScrollX() == 0 || scrollView.getScrollX() == sessionView.getWidth() - scrollView.getWidth())
                        shift_x = 0;
                    if (scrollView.getScrollY() == 0 || scrollView.getScrollY() == sessionView.getHeight() - scrollView.getHeight())
                        shift_y = 0;

                    // still scrolling? if yes send delayed message
                    if (shift_x != 0 || shift_y != 0) {
                        // Reposts itself every 50 ms; onTouchPointerMove posts no new one while
                        // one is queued.
                        uiHandler.sendEmptyMessageDelayed(UIHandler.SCROLLING_REQUESTED, SCROLLING_TIMEOUT);
                    } else {
                        Log.v(TAG, "Stopping auto-scroll");
                    }
                }
                break;
                case SHOW_DIALOG: {
                    ((Dialog) msg.obj).show();
                    break;
                }
                case HIDE_ZOOMCONTROLS: {

                    break;
                }
            }
        }
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        super.onGenericMotionEvent(event);

        if (event.getAction() == MotionEvent.ACTION_SCROLL) {

            float vs = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            if (vs < 0) {
                LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0, Mouse.getScrollEvent(this, false));
            }
            if (vs > 0) {
                LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0, Mouse.getScrollEvent(this, true));
            }
        }
        return true;
    }


    @Override
    public void processVirtualKey(int virtualKeyCode, boolean down) {
        // Virtual keys keep their own press or release state.
        LibWelneNia.sendKeyEvent(session.getInstance(), virtualKeyCode, down);

    }

    @Override
    public void processUnicodeKey(int unicodeKey) {
        // A unicode key is sent as a press followed by a release.
        LibWelneNia.sendUnicodeKeyEvent(session.getInstance(), unicodeKey, true);
        LibWelneNia.sendUnicodeKeyEvent(session.getInstance(), unicodeKey, false);

    }

    @Override
    public void modifiersChanged() {
        // Keeps the modifier row in step with the mapper.
        updateModifierKeyStates();
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void switchKeyboard(int keyboard) {
        // 1: special keys, 2: numpad, 3: cursor keys
        switch (keyboard) {
            case 1:
                keyboardView.setKeyboard(specialkeysKeyboard);
                break;
            case 2:
                keyboardView.setKeyboard(numpadKeyboard);
                break;
            case 3:
                keyboardView.setKeyboard(cursorKeyboard);
                break;
        }
    }

    /**
     * Gesture listener that reports every single tap up as handled.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        private SingleTapConfirm() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Makes the menu view draggable inside its parent and, on release, reports which menu item was
     * under the touch through onDragEnd with an index.
     */
    public class OnDragTouchListenerForOpenMenu implements View.OnTouchListener {
        private View mView;
        private View mParent;
        private float dX;
        private float dY;

        private int width;
        private float xWhenAttached;
        private float maxRight;
        private float maxLeft;

        private int height;
        private float yWhenAttached;
        private float maxBottom;
        private float maxTop;

        private boolean isInitialized = false;
        private boolean isDragging;
        private float x;
        private float y;
        private OnDragTouchListener.OnDragActionListener mOnDragActionListener;

        public OnDragTouchListenerForOpenMenu(View mView) {
            // Shorter constructors default the parent to the view's own parent and the listener to
            // null.
            this(mView, (View) mView.getParent(), null);
        }

        public OnDragTouchListenerForOpenMenu(View mView, View mParent) {
            this(mView, mParent, null);
        }

        public OnDragTouchListenerForOpenMenu(View mView, OnDragTouchListener.OnDragActionListener mOnDragActionListener) {
            this(mView, (View) mView.getParent(), mOnDragActionListener);
        }

        public OnDragTouchListenerForOpenMenu(View mView, View mParent, OnDragTouchListener.OnDragActionListener mOnDragActionListener) {
            this.initListener(mView, mParent);
            this.setOnDragActionListener(mOnDragActionListener);
        }

        /**
         * Change the view to use and the parent
         * view containing the draggable view
         *
         * @param view   The draggable view
         * @param parent The parent view
         */
        public void initListener(View view, View parent) {
            this.mView = view;
            this.mParent = parent;
            this.isDragging = false;
            // Clearing isInitialized makes the next press remeasure the bounds.
            this.isInitialized = false;
        }

        /**
         * Initialize several boundaries of the view and the parent
         * which don't change
         */
        public void updateBounds() {
            // Runs lazily on the first ACTION_DOWN, when view and parent sizes are known.
            this.updateViewBounds();
            this.updateParentBounds();
            this.isInitialized = true;
        }

        /**
         * Update the boundaries of the parent.
         */
        public void updateParentBounds() {
            // Bounds relative to the parent's own origin
            maxLeft = 0.0f;
            // Right and bottom limits are the parent's width and height.
            maxRight = this.mParent.getWidth() + 0.0f;

            maxTop = 0.0f;
            maxBottom = 0.0f + this.mParent.getHeight();
        }

        /**
         * Update the boundaries of the view
         */
        public void updateViewBounds() {
            this.width = this.mView.getWidth();
            // Records the view's size and position and clears the drag offsets.
            this.xWhenAttached = this.mView.getX();
            this.dX = 0.0f;

            this.height = this.mView.getHeight();
            this.yWhenAttached = this.mView.getY();
            this.dY = 0.0f;
        }

        /**
         * Set the OnDragActionListener, which is basically
         * an OnClickListener used when the user "drops" the
         * view (releases the touch)
         *
         * @param mOnDragActionListener The OnDragActionListener
         */
        public void setOnDragActionListener(OnDragTouchListener.OnDragActionListener mOnDragActionListener) {
            this.mOnDragActionListener = mOnDragActionListener;
        }

        /**
         * Handle the cleanup when the user drops the view
         */
        private void onDragFinish() {
            // Both the release x and the view's x are converted to dp so the offset can be divided
            // by VIEW_LENGTH; e.g. at density 2 a release at 300 px with the view at 100 px gives
            // (150 - 50) / 48 = 2, KEYBOARD. The division truncates.
            int poz_x = pxToDp((int) x);
            int poz_y = pxToDp((int) y);

            int temp = (int) this.mView.getX();
            int temp2 = pxToDp(temp);

            // index of the touched menu item: MORE_OPTIONS, RIGHT_CLICK or KEYBOARD
            int menu_item = (poz_x - temp2) / VIEW_LENGTH;

            if (this.mOnDragActionListener != null)
                this.mOnDragActionListener.onDragEnd(this.mView, menu_item);

            // Offsets are cleared so the next press starts fresh.
            this.dX = 0.0f;
            this.dY = 0.0f;
            this.isDragging = false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN starts a drag and stores the offset between the view and the raw touch,
            // so later moves keep the finger at the same spot on the view.
            if (!isDragging) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.isDragging = true;

                    if (!this.isInitialized) {
                        this.updateBounds();
                    }

                    this.dX = v.getX() - event.getRawX();
                    this.dY = v.getY() - event.getRawY();

                    if (this.mOnDragActionListener != null) {
                        this.mOnDragActionListener.onDragStart(this.mView);
                    }

                    return true;
                }
            } else {
                // The target is clamped left and top first, then pushed back by the view size at
                // right and bottom; e.g. width 300 in a 1000 wide parent with target x 800 ends at
                // x 700.
                float[] pos = new float[]{event.getRawX() + this.dX, event.getRawY() + this.dY, 0.0f, 0.0f};

                // Bound to parent
                if (pos[0] < this.maxLeft) {
                    pos[0] = this.maxLeft;
                }
                pos[2] = pos[0] + this.width;   // Right
                if (pos[2] > this.maxRight) {
                    pos[2] = this.maxRight;
                    pos[0] = pos[2] - this.width;
                }

                if (pos[1] < this.maxTop) {
                    pos[1] = this.maxTop;
                }
                pos[3] = pos[1] + this.height;  // Bottom
                if (pos[3] > this.maxBottom) {
                    pos[3] = this.maxBottom;
                    pos[1] = pos[3] - this.height;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Zero duration makes the view follow the finger with no animation.
                        this.mView.animate()
                                .x(pos[0])
                                .y(pos[1])
                                .setDuration(0)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // falls through
                    case MotionEvent.ACTION_CANCEL:
                        // UP and CANCEL both finish the drag and report an item, whether or not
                        // the view moved.
                        x = event.getRawX();
                        y = event.getRawY();
                        this.onDragFinish();
                        break;
                }
                return true;
            }
            // Events other than ACTION_DOWN before a drag starts are not consumed.
            return false;
        }
    }


    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Accumulates scale across gestures, starting from 1.
         */
        private float scaleFactor = 1.f;

        private PinchZoomListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // disable scrolling during zooming
            scrollView.setScrollEnabled(false);
            // Scrolling stays off for the whole pinch so it does not fight the zoom.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step multiplies the total and clamps it to 0.2 to 8.0; e.g. 1.0 then a 1.5 step
            // gives 1.5.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.2f, Math.min(scaleFactor, 8.0f));
            sessionView.setZoom(scaleFactor);

            // Outside the zoom limits the scroll is shifted so the content under the focus point
            // stays put; the shift reduces to focus times (step minus 1), e.g. focus 400 with step
            // 1.25 scrolls by 100.
            if (!sessionView.isAtMinZoom() && !sessionView.isAtMaxZoom()) {
                float dx = scrollView.getScrollX() * detector.getScaleFactor();
                float dy = scrollView.getScrollY() * detector.getScaleFactor();

                float fx = (scrollView.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float fy = (scrollView.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();

                scrollView.scrollBy((int) (fx - dx - detector.getFocusX()),
                        (int) (fy - dy - detector.getFocusY()));
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // enable scrolling after zooming
            scrollView.setScrollEnabled(true);
        }
    }


    /**
     * Builds a popup with item ids RIGHT_CLICK, KEYBOARD, then 3, 4 and 5, and dispatches them in
     * the click listener.
     */
    public void showPopupMenu(View view) {
        popup = new PopupMenu(RDPActivity.this, view);
        popup.getMenu().add(Menu.NONE, RIGHT_CLICK, 1, R.string.mouse_custom);
        popup.getMenu().add(Menu.NONE, KEYBOARD, 2, R.string.menu_sys_keyboard);
        popup.getMenu().add(Menu.NONE, 3, 3, R.string.menu_ext_keyboard);
        popup.getMenu().add(Menu.NONE, 4, 4, R.string.reset_zoom);
        popup.getMenu().add(Menu.NONE, 5, 5, R.string.menu_disconnect);
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case RIGHT_CLICK:
                        // RIGHT_CLICK here toggles the touch pointer and returns without calling
                        // dismiss.
                        if (touchPointerView.getVisibility() == View.VISIBLE) {
                            touchPointerView.setVisibility(View.INVISIBLE);
                        } else {
                            touchPointerView.setVisibility(View.VISIBLE);
                        }
                        return true;
                    case 2:
                        // Id 2 equals KEYBOARD and toggles the system keyboard.
                        showKeyboard(!sysKeyboardVisible, false);
                        break;
                    case 3:
                        showKeyboard(false, !extKeyboardVisible);
                        break;
                    case 4:
                        onTouchPointerResetScrollZoom();
                        break;
                    case 5:
                        // Starts a native disconnect; the activity closes once the disconnected
                        // broadcast arrives.
                        LibWelneNia.disconnect(session.getInstance());
                        break;
                    default:
                        break;
                }
                popup.dismiss();
                return true;
            }
        });
        popup.show();
    }


    /**
     * Toggles the more options panel.
     */
    private void showMoreOptions(View view) {
        if (more_options_menu.getVisibility() == View.VISIBLE) {
            more_options_menu.setVisibility(View.GONE);
        } else {
            more_options_menu.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Finds the more options panel and its entries, starts it hidden, and gives each entry a
     * handler that hides the panel before acting.
     */
    private void initializeMoreOptionsMenu() {
        more_options_menu = findViewById(R.id.more_options_menu);
        disconnect = findViewById(R.id.disconnect);
        pointer_mode = findViewById(R.id.pointer_mode);
        reset_zoom = findViewById(R.id.reset_zoom);
        modifier_keyboard = findViewById(R.id.modifier_keyboard);
        function_keyboard = findViewById(R.id.function_keyboard);

        more_options_menu.setVisibility(View.GONE);


        // Disconnect asks for confirmation first instead of disconnecting at once.
        disconnect.setOnClickListener(e -> {


            more_options_menu.setVisibility(View.GONE);
            showDisconnectDialog();

        });

        pointer_mode.setOnClickListener(e -> {
            more_options_menu.setVisibility(View.GONE);
            touchPointerView.setVisibility(touchPointerView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        });

        reset_zoom.setOnClickListener(e -> {
            more_options_menu.setVisibility(View.GONE);
            onTouchPointerResetScrollZoom();
        });

        modifier_keyboard.setOnClickListener(e -> {
            more_options_menu.setVisibility(View.GONE);
            showModifiersKeyboard();
        });

        function_keyboard.setOnClickListener(e -> {
            more_options_menu.setVisibility(View.GONE);
            showFunctionKeys();
        });
    }


    /**
     * Yes hides the soft keyboard and starts a native disconnect; the activity closes when the
     * disconnected broadcast arrives. No only dismisses.
     */
    private void showDisconnectDialog() {
        AlertDialog.Builder builder = new MAMAlertDialogBuilder(this);

        builder.setMessage("Do you want to exit this remote desktop session?");
        builder.setPositiveButton(
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hideSoftInput();
                        LibWelneNia.disconnect(session.getInstance());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
        builder.setNegativeButton(
                R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * HIDE_HELP is written when the help is closed with the checkbox checked.
     */
    private void initializeRDPHelp() {
        help_layout = findViewById(R.id.help_layout);
        dontaskmeagain = findViewById(R.id.dontshowagain);
        closeHelp = findViewById(R.id.close_button);

        closeHelp.setOnClickListener(e -> {
            help_layout.setVisibility(View.GONE);
            if (dontaskmeagain.isChecked()) {
                // Saving only when the box is checked lets an unchecked close show the help again
                // next time.
                getSharedPreferences("DISPLAY", 0).edit().putBoolean("HIDE_HELP", true).apply();
            }
        });
        // Restore preferences
        SharedPreferences settings = getSharedPreferences("DISPLAY", 0);

        // While HIDE_HELP is unset the help shows; if the checkbox already starts checked,
        // HIDE_HELP is stored at once.
        if (!settings.getBoolean("HIDE_HELP", false)) {
            help_layout.setVisibility(View.VISIBLE);
            if (dontaskmeagain.isChecked()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("HIDE_HELP", true);
                editor.apply();
            }
        } else {
            help_layout.setVisibility(View.GONE);
        }
    }

    private void showHelpFragment() {
        // Shows the help overlay whatever HIDE_HELP holds.
        help_layout.setVisibility(View.VISIBLE);
    }
}
