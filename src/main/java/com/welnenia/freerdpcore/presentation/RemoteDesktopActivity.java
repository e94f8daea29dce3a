/*
 * Runs one remote desktop session screen. Once the first layout reports the real window size, it
 * creates a session from the bookmark in the launch intent, fits the requested resolution to that
 * size, and connects on a background thread behind a progress dialog. Connection results arrive as
 * broadcasts filtered by session instance. Graphics, authentication and certificate callbacks come
 * through the UI event listener; the blocking ones hand a dialog to the main-thread UIHandler and
 * wait on that dialog's monitor until a button notifies it. Touches on the session view, the
 * touch-pointer view and the pointer area are mapped through the scroll offset and zoom to session
 * pixels and sent as cursor events. Key input goes through a KeyboardMapper, and shared fields
 * such as toggleMouseButtons, scaleFactor and the keyboard flags tie the floating menu, gesture
 * classes and handler together.
 */
package com.welnenia.freerdpcore.presentation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.microsoft.intune.mam.client.app.MAMAppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as listener for the session view, touch pointer, keyboards, scroll view, clipboard proxy
 * and drag listeners, so every callback lands here. Any callback that sends input reads
 * session.getInstance(), so it needs session to be non-null at that moment.
 */
public class RemoteDesktopActivity extends MAMAppCompatActivity
        implements LibWelneNia.UIEventListener, KeyboardView.OnKeyboardActionListener, ScrollView2D.ScrollView2DListener,
        KeyboardMapper.KeyProcessingListener, SessionView.SessionViewListener, TouchPointerView.TouchPointerListener,
        ClipboardManagerProxy.OnClipboardChangedListener, OnDragTouchListener.OnDragActionListener, KeyboardHeightObserver {

    private static final String TAG = "RemoteDesktopActivity";

    /**
     * Intent extra key that OnConnectionSuccess checks to decide whether a hostname is added to
     * quick-connect history.
     */
    public static final String PARAM_CONNECTION_REFERENCE = "conRef";
    public static final String PARAM_INSTANCE = "instance";

    // Items of the draggable menu
    public static final int MORE_OPTIONS = 0;
    /**
     * These indices are what onDragFinish computes by dividing the lift offset in dp by
     * VIEW_LENGTH: the first 48 dp give 0, the next 48 give 1, the third 48 give 2.
     */
    public static final int RIGHT_CLICK = 1;
    public static final int KEYBOARD = 2;

    // Constants defining the aspect ratio of the screen
    public static final double AR_1_1 = 1.0; //1:1
    /**
     * The only ratio the resolution code applies, because getAspectRatio returns it for every
     * input.
     */
    public static final double AR_16_9 = 1.7777777777778; //16:9
    public static final double AR_18_9 = 2.0; //18:9
    public static final double AR_19_9 = 2.1111111111111; //19:9
    public static final double AR_17_9 = 1.8888888888889; //17:9
    public static final double AR_20_9 = 2.2222222222222; //20:9

    // Width in dp of one item of the draggable menu
    public static final int VIEW_LENGTH = 48;
    /**
     * Equals three items of VIEW_LENGTH dp.
     */
    public static final int MAX_LENGTH = 144;

    // tolerance value for click
    public static final int MAX_CLICK_DURATION = 200;

    // Request code for Audio permission
    public static final int PERMISSION_RECORD_AUDIO = 36;

    // Display keyboard height
    private int keyboard_height = 0;

    /**
     * Offset from the finger's raw position to the floating menu button, taken on ACTION_DOWN so
     * the button keeps the same spot under the finger for the whole drag.
     */
    public float fabdX;
    public float fabdY;
    /**
     * Clamp range for the floating button's x and y, filled in after the movable area's first
     * layout; until then all four are 0, so a drag before that layout stays pinned to the top-left
     * corner.
     */
    public int fxStart = 0;
    public int fxEnd = 0;
    public int fyStart = 0;
    public int fyEnd = 0;
    /**
     * Root view whose measured size becomes screen_width and screen_height, and which bounds the
     * pointer in PointerGestureDetector.
     */
    private View activityRootView;
    private PopupMenu popup;
    private TouchPointerView touchPointerView;
    /**
     * Decor view kept so the immersive, hidden-navigation flags can be applied again once the
     * session is bound.
     */
    public View mDecor;
    private FloatingActionButton fabMenu;

    // Variable for pdf view
    private PDFView pdfv;
    private LinearLayout helpButton;
    private RelativeLayout help_layout;
    private Button closeHelp;

    private boolean move_mode;

    private long touch_time;
    private float touch_x;
    private float touch_y;

    /**
     * Chooses what a two-finger drag on the pointer area does: true changes the zoom and pans,
     * false records a wheel scroll that is sent on lift. The zoomMove button toggles it.
     */
    public boolean is_zoom_mode;

    // Inner class that turns touches on the pointer area into mouse moves, clicks, scrolls and zoom
    public class PointerGestureDetector implements View.OnTouchListener {
        /**
         * Pointer image position in parent coordinates. Moves and clicks are sent at (pX +
         * MOUSE_POINTER_OFFSET, pY) after mapping to session pixels.
         */
        public float pX;
        public float pY;
        public int pWidth;
        public int pHeight;
        /**
         * Clamp range for pX and pY, set from the parent's size by updateParentBounds.
         */
        public int xStart;
        public int xEnd;
        public int yStart;
        public int yEnd;
        public View pointerView;
        public View parentView;

        /**
         * Finger movement since the previous event, applied to the pointer by updatePointerBounds;
         * updateViewBounds resets it to 0.
         */
        public float dX;
        public float dY;

        public float movex;
        public float movey;

        /**
         * touch_x and touch_y hold the previous event's position for computing dX and dY, while
         * touch_down_x and touch_down_y keep the ACTION_DOWN point so ACTION_UP can measure total
         * travel for tap detection.
         */
        public float touch_x;
        public float touch_y;
        public float touch_down_x;
        public float touch_down_y;
        public long touchStartTime;
        public long lastClickTime;
        /**
         * Shadows the activity's 200 ms constant inside this class, so a tap here must lift within
         * 100 ms to count as a click.
         */
        public final long MAX_CLICK_DURATION = 100;
        public final long MAX_DOUBLE_CLICK_DURATION = 200;
        /**
         * Total travel under 10 px between down and lift counts as a stationary touch.
         */
        public final long MIN_MOVE_DIFF = 10;
        public final long MAX_MOVE_DIFF = 100;

        /**
         * Horizontal shift in pixels from the pointer image's left edge to the point sent as the
         * cursor position.
         */
        public final int MOUSE_POINTER_OFFSET = 8;

        public int pointerId;
        /**
         * A stationary touch held longer than 1000 ms starts a held left button; stationary
         * touches lasting between 100 and 1000 ms send nothing.
         */
        public final long MIN_HOLD_DURATION = 1000;
        /**
         * True while holdClick has left the left button down remotely; the next quick tap or
         * three-finger tap releases it through releaseClick.
         */
        public boolean isHoldClick;
        public boolean isLongPress;

        //Gestures
        public final int SCROLL_NONE = 1003;
        public final int SCROLL_UP = 1004;
        public final int SCROLL_DOWN = 1005;

        public final int ZOOM_NONE = 1006;
        public final int ZOOM_ACTIVE = 1007;

        public final int ZOOM_MOVE_ACTIVE = 1008;

        /**
         * Set during a two-finger drag in scroll mode and consumed on ACTION_UP, where it returns
         * to SCROLL_NONE. While it is not SCROLL_NONE, one-finger moves no longer move the
         * pointer.
         */
        public int scroll_action = SCROLL_NONE;
        public int zoom_action = ZOOM_NONE;

        // Variables for tracking the two fingers
        public float x1;
        /**
         * Previous positions of the two fingers in a two-finger drag; all four at 0 is read as no
         * sample yet, so the first two-finger move only stores positions.
         */
        public float x2;
        public float y1;
        public float y2;
        /**
         * First and most recent y of the first finger in a two-finger scroll; their gap decides
         * how many wheel steps ACTION_UP sends.
         */
        public float two_finger_y_start;
        public float two_finger_y_end;

        public final long ZOOM_MIN_THRESHOLD = 10;
        public final long ZOOM_MAX_THRESHOLD = 80;
        public float distance;

        /**
         * Reads the pointer's and the parent's current size and position, so it has to be built
         * after both are laid out; the activity creates it inside a global layout callback for
         * that reason.
         */
        public PointerGestureDetector(View pointerView, View parentView) {
            this.pX = 0;
            this.pY = 0;
            this.touch_x = 0;
            this.touch_y = 0;
            this.touch_down_x = 0;
            this.touch_down_y = 0;
            this.pointerView = pointerView;
            this.pWidth = 0;
            this.pHeight = 0;
            this.dX = 0;
            this.dY = 0;
            this.xStart = 0;
            this.xEnd = 0;
            this.yStart = 0;
            this.yEnd = 0;
            this.touchStartTime = 0;
            this.lastClickTime = 0;
            this.pointerId = 0;
            this.isHoldClick = false;
            this.isLongPress = false;

            this.x1 = 0;
            this.y1 = 0;
            this.x2 = 0;
            this.y2 = 0;
            this.distance = 0;

            this.parentView = parentView;
            updateViewBounds();
            updateParentBounds();
        }

        public void updateViewBounds() {
            this.pWidth = pointerView.getWidth();
            this.pHeight = pointerView.getHeight();
            this.pX = pointerView.getX();
            this.pY = pointerView.getY();
            this.dX = 0;
            this.dY = 0;
        }

        /**
         * Limits start at 0 and end at the parent's width and height, so the pointer's top-left
         * corner can travel all the way to the parent's right and bottom edges.
         */
        public void updateParentBounds() {
            xStart = 0;
            xEnd = 0 + parentView.getWidth();
            yStart = 0;
            yEnd = 0 + parentView.getHeight();
        }

        public void updatePointerBounds() {
            // A step is applied only when both deltas are below 100 px, so a large forward jump
            // between events is dropped; with dX 30 and dY 140 the pointer stays where it was.
            if (dX < 100 && dY < 100) {
                pX += dX;
                pY += dY;

                if (pX < xStart) pX = xStart;
                if (pX > xEnd) pX = xEnd;
                if (pY < yStart) pY = yStart;
                if (pY > yEnd) pY = yEnd;
                // A zero-duration animation places the view at once.
                pointerView.animate()
                        .x(pX)
                        .y(pY)
                        .setDuration(0)
                        .start();
            }
        }

        public void moveMouseCursor() {
            // Maps the pointer's screen point through scroll offset and zoom before sending a
            // plain move.
            Point p = mapScreenCoordToSessionCoord((int) (pX + MOUSE_POINTER_OFFSET), (int) (pY));
            LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y, Mouse.getMoveEvent());

        }

        /**
         * Ends the hold started by holdClick by sending only a left release at the pointer
         * position, then shows a toast.
         */
        public void releaseClick() {
            isHoldClick = false;
            Point p = mapScreenCoordToSessionCoord((int) (pX + MOUSE_POINTER_OFFSET), (int) (pY));
            LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                    Mouse.getLeftButtonEvent(RemoteDesktopActivity.this, false));
            Toast toast = Toast.makeText(RemoteDesktopActivity.this, R.string.selection_complete, Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * Sends only a left press, leaving the button down remotely so later pointer moves drag or
         * select until releaseClick.
         */
        public void holdClick() {
            isHoldClick = true;
            Point p = mapScreenCoordToSessionCoord((int) (pX + MOUSE_POINTER_OFFSET), (int) (pY));
            LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                    Mouse.getLeftButtonEvent(RemoteDesktopActivity.this, true));
            Toast toast = Toast.makeText(RemoteDesktopActivity.this, R.string.selection_enabled, Toast.LENGTH_LONG);
            toast.show();
        }

        /**
         * With right-click armed it sends a right press and release and then disarms through
         * toggleRightCick, which also resets the menu background; otherwise it sends a left press
         * and release. The click time is recorded in lastClickTime.
         */
        public void sendClick() {
            Point p = mapScreenCoordToSessionCoord((int) (pX + MOUSE_POINTER_OFFSET), (int) (pY));
            if (toggleMouseButtons) {
                LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                        Mouse.getRightButtonEvent(RemoteDesktopActivity.this, true));
                LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                        Mouse.getRightButtonEvent(RemoteDesktopActivity.this, false));
                RemoteDesktopActivity.this.toggleRightCick();
            } else {
                LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                        Mouse.getLeftButtonEvent(RemoteDesktopActivity.this, true));
                LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                        Mouse.getLeftButtonEvent(RemoteDesktopActivity.this, false));
            }
            lastClickTime = Calendar.getInstance().getTimeInMillis();

        }

        /**
         * Wheel event at the pointer's mapped position; up selects the direction.
         */
        public void sendScroll(boolean up) {
            Point p = mapScreenCoordToSessionCoord((int) (pX + MOUSE_POINTER_OFFSET), (int) (pY));
            LibWelneNia.sendCursorEvent(session.getInstance(), p.x, p.y,
                    Mouse.getScrollEvent(RemoteDesktopActivity.this, up));
        }

        /**
         * Returns true only for ACTION_DOWN and one-finger moves; two-finger moves, lifts and
         * touches with three or more fingers return false.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean handled = false;

            int action = event.getActionMasked();
            int pointerCount = event.getPointerCount();

            // The first pointer's coordinates drive single-finger movement and the tap tests.
            float tempX = event.getX(0);
            float tempY = event.getY(0);

            // With three or more fingers only one event matters: the moment exactly the third
            // finger lands toggles the held left button. A fourth finger and all other actions are
            // ignored.
            if (pointerCount > 2) {
                if (action == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 3) {
                    if (isHoldClick) {
                        releaseClick();
                    } else {
                        holdClick();
                    }
                }
            } else {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartTime = Calendar.getInstance().getTimeInMillis();
                        touch_x = tempX;
                        touch_y = tempY;
                        touch_down_x = tempX;
                        touch_down_y = tempY;
                        handled = true;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Moving the mouse cursor
                        if (pointerCount == 1) {
                            // Movement is measured from the previous event, not from the down
                            // point, so each event moves the pointer by its own small step.
                            dX = tempX - touch_x;
                            dY = tempY - touch_y;
                            touch_x = tempX;
                            touch_y = tempY;
                            // The pointer stays still once a two-finger scroll has been detected,
                            // until that gesture ends.
                            if (scroll_action == SCROLL_NONE) {
                                updatePointerBounds();
                                moveMouseCursor();
                            }
                            handled = true;
                        } else if (pointerCount == 2) {
                            float tempX1 = event.getX(0);
                            float tempX2 = event.getX(1);
                            float tempY1 = event.getY(0);
                            float tempY2 = event.getY(1);
                            // All four stored values at 0 means this is the first two-finger
                            // sample, so the else branch stores it and marks where the scroll
                            // started. A finger at exactly coordinate 0 therefore reads as no
                            // sample.
                            if (x1 != 0 && x2 != 0 && y1 != 0 && y2 != 0) {
                                float previous_distance = (float) Math.sqrt(
                                        (Math.pow(x2 - x1, 2)) + (Math.pow((y2 - y1), 2)));
                                float finger_distance = (float) Math.sqrt(
                                        (Math.pow(tempX2 - tempX1, 2)) + (Math.pow((tempY2 - tempY1), 2)));
                                // Calculate the change in distance between the current finger positions (tempX1, tempY1, tempX2, tempY2)
                                float delta_finger_dis = finger_distance - previous_distance;
                                // Zoom changes by 0.001 per pixel of spread: fingers going from
                                // 200 to 300 px apart raise zoom 1.0 to 1.1. The result is clamped
                                // to 0.2 through 8.0, then the view scrolls by the first finger's
                                // movement in the opposite direction so the content follows the
                                // finger.
                                if (is_zoom_mode) {
                                    float currentZoomLevel = sessionView.getZoom();
                                    float newZoomLevel = currentZoomLevel + delta_finger_dis * 0.0001f * 10;
                                    if (newZoomLevel < 0.2f) {
                                        newZoomLevel = 0.2f;
                                    } else if (newZoomLevel > 8.0f) {
                                        newZoomLevel = 8.0f;
                                    }
                                    sessionView.setZoom(newZoomLevel);
                                    float dx = x1 - tempX1;
                                    float dy = y1 - tempY1;
                                    scrollView.smoothScrollBy((int) dx, (int) dy);
                                } else {
                                    // Scroll mode only records a direction here: the first finger
                                    // moving up (y decreasing) gives SCROLL_UP. The wheel events
                                    // go out on ACTION_UP.
                                    float distance = y1 - tempY1;
                                    scroll_action = (distance > 0) ? SCROLL_UP : SCROLL_DOWN;
                                    // The end value takes the previous y, so it lags the newest
                                    // sample by one event.
                                    two_finger_y_end = y1;
                                }
                                x1 = tempX1;
                                x2 = tempX2;
                                y1 = tempY1;
                                y2 = tempY2;
                            } else {
                                x1 = tempX1;
                                x2 = tempX2;
                                y1 = tempY1;
                                y2 = tempY2;
                                two_finger_y_start = y1;
                            }
                        }
                        break;
                    }
                    // Runs only when the last finger lifts, because secondary-finger lifts are not
                    // handled; two-finger scrolls are therefore finished here as well.
                    case MotionEvent.ACTION_UP: {
                        // Straight-line distance from the down point to the last one-finger
                        // position, used to tell a tap from a drag.
                        float distance = (float) Math.sqrt(
                                (Math.pow(touch_down_x - touch_x, 2)) + (Math.pow((touch_down_y - touch_y), 2)));
                        long duration = Calendar.getInstance().getTimeInMillis() - touchStartTime;
                        // The scroll length sets the step count: more than 600 px sends 3 wheel
                        // events, more than 250 sends 2, anything else 1. A start of 900 and an
                        // end of 400 gives 500 and 2 events.
                        float diff = Math.abs((float) (two_finger_y_start - two_finger_y_end));
                        Log.d("RemoteDesktopActivity", "Distance to scroll is :" + (two_finger_y_start - two_finger_y_end));
                        int repeatcount;
                        if (diff > 600) {
                            repeatcount = 3;
                        } else if (diff > 250) {
                            repeatcount = 2;
                        } else {
                            repeatcount = 1;
                        }
                        // A recorded scroll replaces tap handling for this lift; the do-while
                        // always sends at least one wheel event.
                        switch (scroll_action) {
                            case SCROLL_UP:
                                do {
                                    sendScroll(true);
                                    repeatcount--;
                                } while (repeatcount > 0);
                                scroll_action = SCROLL_NONE;
                                break;
                            case SCROLL_DOWN:
                                do {
                                    sendScroll(false);
                                    repeatcount--;
                                } while (repeatcount > 0);
                                scroll_action = SCROLL_NONE;
                                break;
                            default:
                                // A stationary lift under 100 ms clicks, or releases a held button
                                // instead. Held over 1000 ms, it starts a hold.
                                if (distance < MIN_MOVE_DIFF) {
                                    if (duration < MAX_CLICK_DURATION) {
                                        if (isHoldClick) {
                                            releaseClick();
                                        } else {
                                            sendClick();
                                        }
                                    } else if (duration > MIN_HOLD_DURATION) {
                                        holdClick();
                                    }
                                }
                                break;
                        }
                        // Clears the two-finger state so the next gesture begins with a fresh
                        // first sample.
                        x1 = 0;
                        x2 = 0;
                        y1 = 0;
                        y2 = 0;
                        two_finger_y_start = 0;
                        two_finger_y_end = 0;
                    }
                    break;
                }
            }
            return handled;
        }
    } // PointerGestureDetector class ends

    //Gesture Detector for the floating action button
    public GestureDetector fabGestureDetector;
    // Inner class to handle single tap confirmation
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        private SingleTapConfirm() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Reports every completed single tap as handled, so GestureDetector.onTouchEvent
            // returns true on the lifting event of a tap. The floating button's touch listener
            // uses that to tell a tap from a drag.
            return true;
        }
    }

    // Inner class to handle drag listener for whole pointer area
    public class OnDragTouchListenerForPointer implements View.OnTouchListener {

        /**
         * Told about drag start on press and about drag end, with the computed item index, on
         * lift; may be null, and each call checks for that.
         */
        private OnDragTouchListener.OnDragActionListener mOnDragActionListener;

        private View mParent;
        private View mView;

        /**
         * View size, and the finger-to-view offset that is set on ACTION_DOWN.
         */
        private int width;
        private int height;
        private float dX, dY;
        private float x, y;
        /**
         * Clamp limits for the view's left and top edges; in this class they begin half a view
         * size inside the parent's origin.
         */
        private float maxLeft, maxRight, maxTop, maxBottom;
        private float xWhenAttached, yWhenAttached;
        private boolean isDragging;

        /**
         * Bounds are read lazily on the first press, when the views have been laid out;
         * initListener clears this to force a new read.
         */
        private boolean isInitialized = false;

        /**
         * Makes a drag listener for a View, restricted to its parent.
         *
         * @param view View to drag
         */
        public OnDragTouchListenerForPointer(View view) {
            this(view, (View) view.getParent(), null);
        }

        public OnDragTouchListenerForPointer(View view, View parent) {
            this(view, parent, null);
        }

        /**
         * Every other constructor ends here; the drag action listener may be null.
         */
        public OnDragTouchListenerForPointer(View view, View restrictTo, OnDragTouchListener.OnDragActionListener onDragTouchListener) {
            initListener(view, restrictTo);
            setOnDragActionListener(onDragTouchListener);
        }

        /**
         * Makes a drag listener for a View, restricted to its parent.
         *
         * @param view                View to drag
         * @param onDragTouchListener listener informed about drag start and end
         */
        public OnDragTouchListenerForPointer(View view, OnDragTouchListener.OnDragActionListener onDragTouchListener) {
            this(view, (View) view.getParent(), onDragTouchListener);
        }

        /**
         * Resets the drag state and forces the bounds to be read again on the next press.
         */
        public void initListener(View view, View restrictTo) {
            mView = view;
            mParent = restrictTo;
            isDragging = false;
            isInitialized = false;
        }

        /**
         * Called on a drag
         *
         * @param v     Current target View
         * @param event Current MotionEvent
         * @return return true, if the event is consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While dragging, each event's target is clamped: first to the left or top limit,
            // then, if the far edge passes the right or bottom limit, moved back so the view ends
            // exactly at that limit.
            if (isDragging) {
                float[] restricted = new float[4];
                restricted[0] = event.getRawX() + this.dX;
                if (restricted[0] < maxLeft) restricted[0] = maxLeft;
                restricted[2] = restricted[0] + width;
                if (restricted[2] > maxRight) {
                    restricted[2] = maxRight;
                    restricted[0] = restricted[2] - width;
                }
                restricted[1] = event.getRawY() + this.dY;
                if (restricted[1] < maxTop) restricted[1] = maxTop;
                restricted[3] = restricted[1] + height;
                if (restricted[3] > maxBottom) {
                    restricted[3] = maxBottom;
                    restricted[1] = restricted[3] - height;
                }
                // Secondary-finger actions fall to the default branch and are consumed without
                // moving the view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mView.animate()
                                .x(restricted[0])
                                .y(restricted[1])
                                .setDuration(0)
                                .start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Lift or cancel stores the raw position used for the item calculation, then
                    // ends the drag.
                    case MotionEvent.ACTION_UP:
                        x = event.getRawX();
                        y = event.getRawY();
                        onDragFinish();
                        break;
                    default:
                        return true;
                }
                return true;
            } else {
                // When not dragging, only a press starts a drag; every other event is left for
                // other handlers.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = true;
                        if (!isInitialized) {
                            updateBounds();
                        }
                        // The offset keeps the view's position relative to the finger for the
                        // whole drag.
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        if (mOnDragActionListener != null) {
                            mOnDragActionListener.onDragStart(mView);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        }

        public void setOnDragActionListener(OnDragTouchListener.OnDragActionListener onDragActionListener) {
            this.mOnDragActionListener = onDragActionListener;
        }

        /**
         * Reads the bounds of the view and its parent.
         */
        public void updateBounds() {
            updateViewBounds();
            updateParentBounds();
            isInitialized = true;
        }

        public void updateViewBounds() {
            width = mView.getWidth();
            xWhenAttached = mView.getX();
            dX = 0;
            height = mView.getHeight();
            yWhenAttached = mView.getY();
            dY = 0;
        }

        public void updateParentBounds() {
            // With a 48 px view in a 300 px parent, maxLeft is 24 and maxRight 348, so the view's
            // left edge stays between 24 and 300.
            maxLeft = 0 + width / 2;
            maxRight = (0 + width / 2) + mParent.getWidth() + width / 2;
            maxTop = 0 + height / 2;
            maxBottom = (0 + height / 2) + mParent.getHeight() + height / 2;
        }

        /**
         * Reports which menu item the drag ended on and resets the drag state.
         */
        private void onDragFinish() {

            // The item index is the lift point's distance from the view's left edge in dp divided
            // by VIEW_LENGTH. At density 2, a lift at 300 px with the view at 100 px gives 150 dp
            // minus 50 dp, and 100 / 48 is 2, KEYBOARD.
            int X = pxToDp((int) x);
            int Y = pxToDp((int) y);
            int menuPressed = (X - pxToDp((int) mView.getX())) / VIEW_LENGTH;
            if (mOnDragActionListener != null) {
                mOnDragActionListener.onDragEnd(mView, menuPressed);
            }
            // Offsets reset so the next press computes them anew.
            dX = 0f;
            dY = 0f;
            isDragging = false;
        }
    } //OnDragTouchListenerForPointer ends

    //Class for handling touch listener for open menu
    public class OnDragTouchListenerForOpenMenu implements View.OnTouchListener {

        /**
         * Same drag and item logic as OnDragTouchListenerForPointer; only the parent limits set in
         * updateParentBounds differ.
         */
        private OnDragTouchListener.OnDragActionListener mOnDragActionListener;

        private View mParent;
        private View mView;

        private int width;
        private int height;
        private float dX, dY;
        private float x, y;
        private float maxLeft, maxRight, maxTop, maxBottom;
        private float xWhenAttached, yWhenAttached;
        private boolean isDragging;

        private boolean isInitialized = false;

        /**
         * Makes a drag listener for a View, restricted to its parent.
         *
         * @param view View to drag
         */
        public OnDragTouchListenerForOpenMenu(View view) {
            this(view, (View) view.getParent(), null);
        }

        public OnDragTouchListenerForOpenMenu(View view, View parent) {
            this(view, parent, null);
        }

        public OnDragTouchListenerForOpenMenu(View view, View restrictTo, OnDragTouchListener.OnDragActionListener onDragTouchListener) {
            initListener(view, restrictTo);
            setOnDragActionListener(onDragTouchListener);
        }

        /**
         * Makes a drag listener for a View, restricted to its parent.
         *
         * @param view                View to drag
         * @param onDragTouchListener listener informed about drag start and end
         */
        public OnDragTouchListenerForOpenMenu(View view, OnDragTouchListener.OnDragActionListener onDragTouchListener) {
            this(view, (View) view.getParent(), onDragTouchListener);
        }

        public void initListener(View view, View restrictTo) {
            mView = view;
            mParent = restrictTo;
            isDragging = false;
            isInitialized = false;
        }

        /**
         * Called on a drag
         *
         * @param v     Current target View
         * @param event Current MotionEvent
         * @return return true, if the event is consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isDragging) {
                float[] restricted = new float[4];
                // Same clamp as the pointer variant, against limits equal to the parent's own
                // edges.
                restricted[0] = event.getRawX() + this.dX;
                if (restricted[0] < maxLeft) restricted[0] = maxLeft;
                restricted[2] = restricted[0] + width;
                if (restricted[2] > maxRight) {
                    restricted[2] = maxRight;
                    restricted[0] = restricted[2] - width;
                }
                restricted[1] = event.getRawY() + this.dY;
                if (restricted[1] < maxTop) restricted[1] = maxTop;
                restricted[3] = restricted[1] + height;
                if (restricted[3] > maxBottom) {
                    restricted[3] = maxBottom;
                    restricted[1] = restricted[3] - height;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mView.animate()
                                .x(restricted[0])
                                .y(restricted[1])
                                .setDuration(0)
                                .start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        x = event.getRawX();
                        y = event.getRawY();
                        onDragFinish();
                        break;
                    default:
                        return true;
                }
                return true;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = true;
                        if (!isInitialized) {
                            updateBounds();
                        }
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        if (mOnDragActionListener != null) {
                            mOnDragActionListener.onDragStart(mView);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        }

        public void setOnDragActionListener(OnDragTouchListener.OnDragActionListener onDragActionListener) {
            this.mOnDragActionListener = onDragActionListener;
        }

        /**
         * Reads the bounds of the view and its parent.
         */
        public void updateBounds() {
            updateViewBounds();
            updateParentBounds();
            isInitialized = true;
        }

        public void updateViewBounds() {
            width = mView.getWidth();
            xWhenAttached = mView.getX();
            dX = 0;
            height = mView.getHeight();
            yWhenAttached = mView.getY();
            dY = 0;
        }

        public void updateParentBounds() {
            // Limits are exactly the parent's edges, so the whole view stays inside it: with a 48
            // px view in a 300 px parent, the left edge stays between 0 and 252.
            maxLeft = 0;
            maxRight = 0 + mParent.getWidth();
            maxTop = 0;
            maxBottom = 0 + mParent.getHeight();
        }

        /**
         * Reports which menu item the drag ended on and resets the drag state.
         */
        private void onDragFinish() {

            int X = pxToDp((int) x);
            int Y = pxToDp((int) y);
            // Same formula as the pointer variant: lift offset from the view's left edge in dp,
            // divided by VIEW_LENGTH.
            int menuPressed = (X - pxToDp((int) mView.getX())) / VIEW_LENGTH;
            if (mOnDragActionListener != null) {
                mOnDragActionListener.onDragEnd(mView, menuPressed);
            }
            dX = 0f;
            dY = 0f;
            isDragging = false;
        }
    } // OnDragTouchListenerForOpenMenu ends

    //Variables for screen dimensions
    private int screen_width;
    private int screen_height;

    //---------------- Variables for general functionality ------------------//

    private boolean isSessionActive = false;

    /**
     * Null before connect, after a user cancel and after destroy; the receiver and graphics
     * callbacks return early while it is null.
     */
    private SessionState session;

    /**
     * Frame buffer the native library draws into, replaced on settings change or resize and used
     * to clamp mapped coordinates.
     */
    private Bitmap bitmap;

    /**
     * Created on the main thread in onMAMCreate, so its messages run on that thread.
     */
    private UIHandler uiHandler;
    private LibWelneNiaBroadcastReceiver libWelneNiaBroadcastReceiver;

    /**
     * Credential form shared by both authentication callbacks: they write the current values in
     * and read the edited values back.
     */
    private View userCredView;
    private AlertDialog dlgUserCredentials;
    private AlertDialog dlgVerifyCertificate;
    /**
     * Written by the dialog buttons before they notify, and read by the blocked callback after it
     * wakes.
     */
    private boolean callbackDialogResult;

    /**
     * Connecting dialog; dismissed and set to null on success, failure, disconnect or user cancel.
     */
    private ProgressDialog progressDialog;
    private boolean connectCancelledByUser = false;

    /**
     * Local clipboard source whose changes are pushed to the session in onClipboardChanged.
     */
    private ClipboardManagerProxy mClipboardManager;
    private ImageView zoomImage;

    //---------------- Image Views ----------------------//

    private ImageView pointer;
    private ImageView pointerImage;

    private TextView pointerText;
    private TextView zoomText;

    //---------------- Layouts -------------------//

    private LinearLayout disconnect;
    private LinearLayout pointer_mode;
    private LinearLayout reset_zoom;
    private LinearLayout open_keyboard;
    private LinearLayout right_click;
    private LinearLayout modifier_keyboard;
    private LinearLayout function_keyboard;
    private LinearLayout menu_2;
    private RelativeLayout pointer_area;
    private RelativeLayout movableArea;

    private HorizontalScrollView horizontalScrollView;

    //---------------------------------------------//


    private boolean sessionRunning = false;
    /**
     * When true, the next click goes out with the right button; the session-view left touch and
     * the pointer-area click turn it back off after one click.
     */
    private boolean toggleMouseButtons = false;
    /**
     * Counts consecutive queued moves replaced before they fired; see sendDelayedMoveEvent.
     */
    private int discardedMoveEvents = 0;
    /**
     * Delay in ms before a queued cursor move is sent.
     */
    private static final int SEND_MOVE_EVENT_TIMEOUT = 150;
    /**
     * After more than this many replaced moves in a row, a move is sent at once so the remote
     * cursor still follows a long drag.
     */
    private static final int MAX_DISCARDED_MOVE_EVENTS = 3;
    private static final int SCROLLING_TIMEOUT = 50;
    private static final int SCROLLING_DISTANCE = 20;
    private static final float ZOOMING_STEP = 0.5F;

    /**
     * Record what showKeyboard last showed; the toggles invert them.
     */
    private boolean sysKeyboardVisible = false;
    private boolean extKeyboardVisible = false;

    /**
     * Set when the bookmark asks for half resolution; zoom resets then use 1.33 instead of
     * scaleFactor.
     */
    private boolean halfResolutionMode = false;
    /**
     * Zoom that undoes the display scale, 100 / SCALE_VALUE: 1.25 at a scale of 80. It is applied
     * after connecting and on each zoom reset.
     */
    private double scaleFactor = 1.0;

    /**
     * Open flags for the soft input, function-key panel and modifier panel, set by their show
     * methods and cleared by the hide methods, which Back calls one by one.
     */
    private boolean isKeyboardOpen = false;
    private boolean isFunctionKeysOpen = false;
    private boolean isModifiersKeysOpen = false;

    //-------------- Keyboard Views variables --------------//
    private KeyboardMapper keyboardMapper;

    /**
     * The lower keyboard shows the special-keys, numpad or cursor layout; modifiersKeyboardView
     * shows the sticky modifier row.
     */
    private KeyboardView keyboardView;
    private KeyboardView modifiersKeyboardView;

    private Keyboard modifiersKeyboard;
    private Keyboard specialkeysKeyboard;
    private Keyboard cursorKeyboard;
    private Keyboard numpadKeyboard;
    //--------------------------------------------------------//
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Screenshot blocking defaults to on: FLAG_SECURE is set unless LOGIN_DATA holds
        // SCREENSHOT_BLOCK as false.
        SharedPreferences sp = getSharedPreferences("LOGIN_DATA", 0);
        if (sp.getBoolean("SCREENSHOT_BLOCK", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Window features have to be requested before setContentView, so this precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ApplicationSettingsActivity.getHideStatusBar(this))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.custom_session_activity);
        Log.v(TAG, "Session.onCreate");
        activityRootView = findViewById(R.id.session_root_view);

        // Add a global layout listener to get the actual dimensions once the layout is inflated
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to avoid multiple callbacks
                activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Get the width and height of the window
                screen_width = activityRootView.getWidth();
                screen_height = activityRootView.getHeight();
                // The connection starts from this layout callback, not directly in onMAMCreate,
                // because connect sizes the resolution from screen_width and screen_height, which
                // are 0 until layout. sessionRunning and the removed listener keep it to one
                // start.
                if (!sessionRunning) {
                    if (getIntent() != null) {
                        processIntent(getIntent());
                        sessionRunning = true;
                    }
                }
            }
        });

        this.movableArea = (RelativeLayout) findViewById(R.id.movable_area);
        this.sessionView = findViewById(R.id.sessionView);
        this.touchPointerView = findViewById(R.id.session_touch_pointer);
        // Pinch gestures on the session view go to PinchZoomListener, which clamps and pans.
        this.sessionView.setScaleGestureDetector(new ScaleGestureDetector(this, new PinchZoomListener()));
        this.sessionView.setSessionViewListener(this);
        this.sessionView.requestFocus();

        this.pointer_area = (RelativeLayout) findViewById(R.id.pointer_area);
        this.pointer = (ImageView) findViewById(R.id.pointer);
        this.horizontalScrollView = (HorizontalScrollView) findViewById(R.id.fab_menu_list);
        // This detector is the one the floating button's touch listener consults to recognize a
        // tap.
        this.gestureDetector = new GestureDetector(RemoteDesktopActivity.this, new SingleTapConfirm());
        // The mapper is set up before any key can arrive; bindSession resets it again once
        // connected.
        this.keyboardMapper = new KeyboardMapper();
        this.keyboardMapper.init(this);
        this.keyboardMapper.reset(this);
        // The four layouts are loaded once; switchKeyboard and the show methods swap them into
        // keyboardView.
        this.modifiersKeyboard = new Keyboard(getApplicationContext(), R.xml.modifiers_keyboard);
        this.specialkeysKeyboard = new Keyboard(getApplicationContext(), R.xml.specialkeys_keyboard);
        this.numpadKeyboard = new Keyboard(getApplicationContext(), R.xml.numpad_keyboard);
        this.cursorKeyboard = new Keyboard(getApplicationContext(), R.xml.cursor_keyboard);
        this.keyboardView = this.findViewById(R.id.extended_keyboard);
        this.keyboardView.setKeyboard(specialkeysKeyboard);
        this.keyboardView.setOnKeyboardActionListener(this);
        this.modifiersKeyboardView = this.findViewById(R.id.extended_keyboard_header);
        this.modifiersKeyboardView.setKeyboard(this.modifiersKeyboard);
        this.modifiersKeyboardView.setOnKeyboardActionListener(this);
        //-----------------------------------------------------------------//
        this.open_keyboard = (LinearLayout) findViewById(R.id.open_keyboard);
        this.right_click = (LinearLayout) findViewById(R.id.right_click);
        this.pointerImage = (ImageView) findViewById(R.id.pointer_image);
        this.pointerText = (TextView) findViewById(R.id.pointer_text);
        this.zoomImage = (ImageView) findViewById(R.id.zoom_move_image);
        this.zoomText = (TextView) findViewById(R.id.zoom_move_str);

        this.helpButton = (LinearLayout) findViewById(R.id.help);
        this.zoomMove = (LinearLayout) findViewById(R.id.zoom_move);

        // Create and set the scrollview listener
        scrollView = (ScrollView2D) findViewById(R.id.sessionScrollView);
        scrollView.setScrollViewListener(this);

        // Handler and receiver have to exist before the receiver is registered and before any
        // connect callback can post to them.
        uiHandler = new UIHandler();
        libWelneNiaBroadcastReceiver = new LibWelneNiaBroadcastReceiver();
        toggleMouseButtons = false;

        // Dialogs are built up front because the blocking callbacks only fill in, post and wait on
        // these same instances.
        createDialogs();

        // --------------- Register broadcast receiver for events  --------------//
        IntentFilter filter = new IntentFilter();
        // Connection events arrive with this action; onMAMDestroy unregisters the receiver.
        filter.addAction("com.welnenia.welnenia.event.welnenia");
        registerReceiver(libWelneNiaBroadcastReceiver, filter);
        // The clipboard listener is removed again in onMAMDestroy.
        this.mClipboardManager = ClipboardManagerProxy.getClipboardManager(this);
        this.mClipboardManager.addClipboardChangedListener(this);
        this.mDecor = getWindow().getDecorView();
        this.mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Must run after open_keyboard, right_click, zoomMove and the other views it wires have
        // been found above.
        initializeMoreOptionsMenu();
        // Code for handling pointer movement
        sessionView.setTouchPointerPadding(screen_width / 2, screen_height / 2);
        activityRootView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        pointer_area.setVisibility(View.VISIBLE);
        // PointerGestureDetector needs the pointer's laid-out size and position, so it is attached
        // in the pointer's first layout callback.
        pointer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to avoid multiple callbacks
                pointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pointer_area.setId(9999);
                pointer_area.setOnTouchListener(new PointerGestureDetector(pointer, activityRootView));
            }
        });
        // Uses helpButton, which is found above, so it has to stay after that lookup.
        initializeRDPHelp();
    } // OnMAMCreate ends

    /**
     * A BOOKMARK extra starts a connection; without one the activity closes with result 0. A
     * microphone redirect triggers a permission request, but connect goes ahead at once without
     * waiting for the answer.
     */
    private void processIntent(Intent intent) {
        BookmarkBase bookmark = intent.getParcelableExtra("BOOKMARK");

        if (bookmark != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(bookmark.getLabel());
            if (bookmark.getAdvancedSettings().getRedirectMicrophone()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Audio permission not granted. Tryign to gain permission.");
                    requestRecordAudioPermission();
                } else {
                    Log.d(TAG, "Audio permission is already granted.");
                }
            }
            connect(bookmark);
        } else {
            closeRemoteDesktopActivity(0);
        }
    }

    /**
     * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the outcome. Granted means exactly one result and that result is
        // PERMISSION_GRANTED; an empty array counts as denied.
        if (requestCode == PERMISSION_RECORD_AUDIO) {
            boolean allowed = (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            String msg;
            if (allowed) {
                msg = "Audio permissions granted.";
            } else {
                msg = "Audio permissions denied.";
            }
            Log.d(TAG, msg);
        }
    }

    /**
     * Method that will request Record Audio permission from user
     */
    private void requestRecordAudioPermission() {
        Log.d(TAG, "Requesting audio permission");
        // If Android says a rationale should be shown, a non-cancelable dialog explains it and its
        // positive button makes the request; otherwise the request goes out directly. Either way
        // the answer arrives in onRequestPermissionsResult under PERMISSION_RECORD_AUDIO.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // Show rationale
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Permission Request");
            builder.setMessage(getString(R.string.record_audio));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(RemoteDesktopActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_AUDIO);
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    PERMISSION_RECORD_AUDIO);
        }
    }

    /**
     * @see android.app.Activity#onCreateOptionsMenu(Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.session_menu, menu);

        return true;
    }

    /**
     * @see android.app.Activity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The touch-pointer item also sets the session view's touch-pointer padding to the
        // pointer's size while it is shown and to 0 when hidden. Every item is reported as
        // handled.
        int id = item.getItemId();

        if (id == R.id.session_touch_pointer) {
            if (touchPointerView.getVisibility() == View.VISIBLE) {
                touchPointerView.setVisibility(View.INVISIBLE);
                sessionView.setTouchPointerPadding(0, 0);
            } else {
                touchPointerView.setVisibility(View.VISIBLE);
                sessionView.setTouchPointerPadding(touchPointerView.getPointerWidth(), touchPointerView.getPointerHeight());
            }
        } else if (id == R.id.session_sys_keyboard) {
            // Through showKeyboard the system and extended keyboards exclude each other: turning
            // one on turns the other off.
            showKeyboard(!sysKeyboardVisible, false);
        } else if (id == R.id.session_ext_keyboard) {
            showKeyboard(false, !extKeyboardVisible);
        } else if (id == R.id.session_disconnect) {
            // Closes the activity without a native disconnect here; onMAMDestroy disconnects when
            // a session was bound.
            showKeyboard(false, false);
            closeRemoteDesktopActivity(0);
        }

        return true;
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();


        Log.v(TAG, "Session.onStart");
    }

    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    public void onRestart() {
        super.onRestart();

        Log.v(TAG, "Session.onRestart");
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onMAMPause() {
        super.onMAMPause();

        Log.v(TAG, "Session.onPause");
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onMAMResume() {
        super.onMAMResume();

        Log.v(TAG, "Session.onResume");
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.v(TAG, "Session.onStop");
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();

        Log.v(TAG, "Session.onDestroy");
        GlobalApp.cancelDisconnectTimer();

        // Receiver and clipboard listener are removed first, so no event or clipboard change
        // reaches the activity while it is torn down.
        this.unregisterReceiver(libWelneNiaBroadcastReceiver);
        this.mClipboardManager.removeClipboardboardChangedListener(this);

        // Only after a bound session: every non-null session that GlobalApp holds is disconnected,
        // not just this one, and then this session is freed.
        if (isSessionActive) {
            for (SessionState sess : GlobalApp.getSessions()) {
                if (sess != null)
                    LibWelneNia.disconnect(sess.getInstance());
            }
            if (session != null)
                GlobalApp.freeSession(session.getInstance());
        }

        // With session null, the receiver and graphics callbacks return early from here on.
        this.session = null;
    }

    /**
     * @see LibWelneNia.UIEventListener#OnSettingsChanged(int, int, int)
     */
    @Override
    public void OnSettingsChanged(int width, int height, int bpp) {
        // Allocates a bitmap at the negotiated size: 16 bpp or less uses RGB_565 at 2 bytes per
        // pixel, deeper modes ARGB_8888 at 4, so 1920 x 1080 at 32 bpp needs about 8.3 MB. The
        // session's surface wraps this bitmap.
        if (session == null)
            return;

        if (bpp <= 16)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        else
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        session.setSurface(new BitmapDrawable(bitmap));
        BookmarkBase bookmark = session.getBookmark();

        if (bookmark == null) {
        }
    }

    /**
     * @see LibWelneNia.UIEventListener#OnGraphicsUpdate(int, int, int, int)
     */
    @Override
    public void OnGraphicsUpdate(int x, int y, int width, int height) {
        if (session == null)
            return;

        // Copies the changed rectangle into bitmap, marks the same rectangle invalid in the
        // session view, then posts a redraw to the main-thread handler. The rectangle's right and
        // bottom edges are exclusive: x 10 and width 5 cover columns 10 to 14.
        LibWelneNia.updateGraphics(session.getInstance(), bitmap, x, y, width, height);

        this.sessionView.addInvalidRegion(new Rect(x, y, x + width, y + height));
        uiHandler.sendEmptyMessage(UIHandler.REFRESH_SESSIONVIEW);
    }

    /**
     * @see LibWelneNia.UIEventListener#OnGraphicsResize(int, int, int)
     */
    @Override
    public void OnGraphicsResize(int width, int height, int bpp) {
        // Same bitmap choice as OnSettingsChanged, but the view learns about the new surface
        // through GRAPHICS_CHANGED, handled on the main thread.
        if (session == null)
            return;

        if (bpp <= 16)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        else
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        session.setSurface(new BitmapDrawable(bitmap));

        uiHandler.sendEmptyMessage(UIHandler.GRAPHICS_CHANGED);
    }

    /**
     * Finishes the activity with the given result code and broadcasts clearAppLaunchData.
     *
     * @param code result code of the activity
     */
    private void closeRemoteDesktopActivity(int code) {
        // The result carries the launch intent back to the caller; finish only schedules the
        // close, so the clearAppLaunchData broadcast still goes out.
        setResult(code, getIntent());
        finish();
        Intent intent = new Intent();
        intent.setAction("clearAppLaunchData");
        sendBroadcast(intent);
    }

    /**
     * @see LibWelneNia.UIEventListener#OnRemoteClipboardChanged(String)
     */
    @Override
    public void OnRemoteClipboardChanged(String data) {
        // Remote clipboard text is only logged; nothing here copies it to the local clipboard.
        Log.v(TAG, "OnRemoteClipboardChanged: " + data);
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass, so Back never leaves the session; it only closes whichever
        // keyboards are open and clears move_mode. A long press on Back disconnects instead.
        if (this.isKeyboardOpen) {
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

    /**
     * @see LibWelneNia.UIEventListener#OnAuthenticate(StringBuilder, StringBuilder, StringBuilder)
     */
    @Override
    public boolean OnAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password) {
        // Blocks its calling thread until a credentials dialog button is pressed, so it must not
        // run on the main thread, where the handler that shows the dialog runs. The given values
        // fill the form, the dialog is shown through SHOW_DIALOG, and after waking the builders
        // are cleared and refilled from the form. Returns true only for OK; an interrupt leaves it
        // false.
        callbackDialogResult = false;

        ((EditText) userCredView.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) userCredView.findViewById(R.id.editTextDomain)).setText(domain);
        ((EditText) userCredView.findViewById(R.id.editTextPassword)).setText(password);

        uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgUserCredentials));

        try {
            // Waits on the dialog object itself; the button handlers notify that same object.
            synchronized (dlgUserCredentials) {
                dlgUserCredentials.wait();
            }
        } catch (InterruptedException e) {
        }

        // Builders are cleared in place, so the caller's own objects carry the edited values back.
        username.setLength(0);
        domain.setLength(0);
        password.setLength(0);
        username.append(((EditText) userCredView.findViewById(R.id.editTextUsername)).getText().toString());
        domain.append(((EditText) userCredView.findViewById(R.id.editTextDomain)).getText().toString());
        password.append(((EditText) userCredView.findViewById(R.id.editTextPassword)).getText().toString());

        return callbackDialogResult;
    }

    /**
     * @see LibWelneNia.UIEventListener#OnGatewayAuthenticate(StringBuilder, StringBuilder, StringBuilder)
     */
    @Override
    public boolean OnGatewayAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password) {
        // Same blocking flow, dialog and form as OnAuthenticate, used for gateway credentials.
        callbackDialogResult = false;

        ((EditText) userCredView.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) userCredView.findViewById(R.id.editTextDomain)).setText(domain);
        ((EditText) userCredView.findViewById(R.id.editTextPassword)).setText(password);

        uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgUserCredentials));

        try {
            synchronized (dlgUserCredentials) {
                dlgUserCredentials.wait();
            }
        } catch (InterruptedException e) {
        }

        username.setLength(0);
        domain.setLength(0);
        password.setLength(0);
        username.append(((EditText) userCredView.findViewById(R.id.editTextUsername)).getText().toString());
        domain.append(((EditText) userCredView.findViewById(R.id.editTextDomain)).getText().toString());
        password.append(((EditText) userCredView.findViewById(R.id.editTextPassword)).getText().toString());

        return callbackDialogResult;
    }

    /**
     * @see LibWelneNia.UIEventListener#OnVerifiyCertificate(String, String, String, String, boolean)
     */
    @Override
    public int OnVerifiyCertificate(String hostname, String subject, String issuer, String fingerprint,
                                    boolean mismatch) {
        // Returns 1 to accept and 0 to reject. With the accept-all setting on it returns 1 without
        // asking; otherwise it shows subject, issuer and fingerprint and blocks the same way as
        // OnAuthenticate. The hostname and mismatch flag are not part of the message.
        if (ApplicationSettingsActivity.getAcceptAllCertificates(this))
            return 1;

        callbackDialogResult = false;

        String msg = getResources().getString(R.string.dlg_msg_verify_certificate) + "\n\n" + "Subject: " + subject
                + "\n" + "Issuer: " + issuer + "\n" + "Fingerprint: " + fingerprint;
        dlgVerifyCertificate.setMessage(msg);

        uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgVerifyCertificate));

        try {
            synchronized (dlgVerifyCertificate) {
                dlgVerifyCertificate.wait();
            }
        } catch (InterruptedException e) {
        }

        if (callbackDialogResult)
            return 1;

        return 0;
    }

    /**
     * @see LibWelneNia.UIEventListener#OnVerifyChangedCertificate(String, String, String, String, String, String, String)
     */
    @Override
    public int OnVerifyChangedCertificate(String hostname, String subject, String issuer, String fingerprint,
                                          String oldSubject, String oldIssuer, String oldFingerprint) {
        // The message lists only the new certificate's fields; the old subject, issuer and
        // fingerprint are not displayed.
        if (ApplicationSettingsActivity.getAcceptAllCertificates(this))
            return 1;

        callbackDialogResult = false;

        String msg = getResources().getString(R.string.dlg_msg_verify_certificate) + "\n\n" + "Subject: " + subject
                + "\n" + "Issuer: " + issuer + "\n" + "Fingerprint: " + fingerprint;
        dlgVerifyCertificate.setMessage(msg);

        uiHandler.sendMessage(Message.obtain(null, UIHandler.SHOW_DIALOG, dlgVerifyCertificate));

        try {
            synchronized (dlgVerifyCertificate) {
                dlgVerifyCertificate.wait();
            }
        } catch (InterruptedException e) {
        }

        if (callbackDialogResult)
            return 1;

        return 0;
    }

    /**
     * Connects to the given bookmark after fitting its screen settings to the display.
     */
    @SuppressLint("StaticFieldLeak")
    private void connect(final BookmarkBase bookmark) {
        // Creates the session, then, unless the bookmark uses a custom resolution, derives width
        // and height from the measured window; the final 16:9 shape step below runs for every
        // bookmark before connecting.
        session = GlobalApp.createSession(bookmark, getApplicationContext());

        BookmarkBase.ScreenSettings settings = session.getBookmark().getActiveScreenSettings();
        Log.v(TAG, "Screen Resolution: " + settings.getResolutionString());
        // The portrait and landscape branches run the same steps.
        if (!settings.isCustom()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Below large screens the base resolution is half the window, so 1080 x 2200 gives
                // 540 x 1100; large screens use the window size.
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    settings.setWidth((int) (screen_width * 0.5));
                    settings.setHeight((int) (screen_height * 0.5));
                } else {
                    settings.setHeight(screen_height);
                    settings.setWidth(screen_width);
                }

                // Automatic on smaller screens: height becomes the longer window side and width
                // 1.6 times it, so 1080 x 2200 gives 3520 x 2200.
                if (settings.isAutomatic()) {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        settings.setHeight(screen_width > screen_height ? screen_width : screen_height);
                        settings.setWidth((int) ((screen_width > screen_height ? screen_width : screen_height) * 1.6f));
                    } else {
                        settings.setHeight(screen_height);
                        settings.setWidth(screen_width);
                    }
                }

                // Fit-screen scales the window size by SCALE_VALUE percent (default 100) and
                // stores the inverse as scaleFactor; at 80, 1080 x 2200 becomes 864 x 1760 and
                // scaleFactor 1.25. It overwrites screen_width and screen_height for the rest of
                // the activity.
                if (settings.isFitScreen()) {//scale screen resolution
                    SharedPreferences spd = getSharedPreferences("DISPLAY", 0);
                    int scale = spd.getInt("SCALE_VALUE", 100);
                    Log.d("RemoteDesktopActivity", "ScaleValue=" + scale + " OldRes:" + screen_width + ":" + screen_height);
                    screen_height = ((int) (screen_height * (scale / (double) 100)));
                    screen_width = ((int) (screen_width * (scale / (double) 100)));
                    settings.setHeight(screen_height);
                    settings.setWidth(screen_width);
                    this.scaleFactor = (100 / (double) scale);
                }
                // Half resolution uses three quarters of the possibly scaled window and zooms by
                // 1.33 to fill it, so 1080 x 2200 gives 810 x 1650.
                if (settings.isHalfResolution()) {
                    int width = screen_width * 3 / 4;
                    int height = screen_height * 3 / 4;
                    this.halfResolutionMode = true;
                    settings.setWidth(width);
                    settings.setHeight(height);
                    this.sessionView.setZoom(1.33f);
                }
            } else {
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    settings.setWidth((int) (screen_width * 0.5));
                    settings.setHeight((int) (screen_height * 0.5));
                } else {
                    settings.setHeight(screen_height);
                    settings.setWidth(screen_width);
                }
                if (settings.isAutomatic()) {
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        settings.setHeight(screen_width > screen_height ? screen_width : screen_height);
                        settings.setWidth((int) ((screen_width > screen_height ? screen_width : screen_height) * 1.6f));
                    } else {
                        settings.setHeight(screen_height);
                        settings.setWidth(screen_width);
                    }
                }
                if (settings.isFitScreen()) {//scale screen resolution
                    SharedPreferences spd = getSharedPreferences("DISPLAY", 0);
                    int scale = spd.getInt("SCALE_VALUE", 100);
                    Log.d("RemoteDesktopActivity", "ScaleValue=" + scale + " OldRes:" + screen_width + ":" + screen_height);
                    screen_height = ((int) (screen_height * (scale / (double) 100)));
                    screen_width = ((int) (screen_width * (scale / (double) 100)));
                    settings.setHeight(screen_height);
                    settings.setWidth(screen_width);
                    this.scaleFactor = (100 / (double) scale);
                }
                if (settings.isHalfResolution()) {
                    int width = screen_width * 3 / 4;
                    int height = screen_height * 3 / 4;
                    this.halfResolutionMode = true;
                    settings.setWidth(width);
                    settings.setHeight(height);
                    this.sessionView.setZoom(1.33f);
                }
            }
        }


        // The shorter side is kept and the longer one becomes 16:9 of it: 540 x 1100 becomes 540 x
        // 960, and 3520 x 2200 becomes 3911 x 2200.
        if (settings.getWidth() > settings.getHeight()) {
            int height = settings.getHeight();
            int width = (int) (height * getAspectRatio(height,
                    settings.getWidth()));
            Log.d("RemoteDesktopActivity",
                    "Screen resolution: " + height + "x"
                            + width);
            settings.setWidth(width);
        } else {
            int width = settings.getWidth();
            int height = (int) (width * getAspectRatio(width,
                    settings.getHeight()));
            Log.d("RemoteDesktopActivity", "Screen resolution: " + width
                    + "x" + height);
            settings.setHeight(height);
        }
        Log.d("RemoteDesktopActivity",
                "Screen resolution:" + settings.getResolutionString() + settings.getHeight() + ":" + settings.getWidth());
        connectWithTitle(bookmark.getLabel());

    }

    @SuppressLint("StaticFieldLeak")
    private void connect(final Uri openUri) {
        // Same connection path for a URI, titled by its authority; no resolution fitting is done
        // on this path.
        session = GlobalApp.createSession(openUri, getApplicationContext());
        String title = openUri.getAuthority();

        connectWithTitle(title);
    }

    private void connectWithTitle(String title) {
        // The listener is attached before connecting so callbacks during the handshake already
        // reach this activity.
        session.setUIEventListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(getResources().getText(R.string.dlg_msg_connecting));
        // Cancel stops the native connect, drops queued moves, detaches the listener and sets
        // session to null so later events are ignored, then closes with RESULT_CANCELED.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                connectCancelledByUser = true;
                LibWelneNia.cancelConnection(session.getInstance());
                uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                session.setUIEventListener(null);
                session = null;
                closeRemoteDesktopActivity(RESULT_CANCELED);
            }
        });
        // Only the Cancel button can close the dialog.
        progressDialog.setCancelable(false);

        progressDialog.show();

        // Connecting runs on its own thread so the main thread stays free for the progress dialog
        // and for the dialogs that the authentication and certificate callbacks wait on.
        Thread t = new Thread(new Runnable() {
            public void run() {
                session.connect(getApplicationContext());
            }
        });
        t.start();
    }

    /**
     * Runs on connection success: marks the session active for cleanup, points the session view at
     * the session's surface, lays out the scroll view again for that size, resets modifier state
     * and applies immersive mode again.
     */
    private void bindSession() {
        this.isSessionActive = true;
        Log.v(TAG, "bindSession called");
        session.setUIEventListener(this);
        sessionView.onSurfaceChange(session);
        scrollView.requestLayout();
        keyboardMapper.reset(this);
        mDecor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Both dialogs are non-cancelable, so only their buttons end them. Each button sets
     * callbackDialogResult before calling notify on the dialog, which wakes the callback waiting
     * on it; the negative buttons also set connectCancelledByUser.
     */
    private void createDialogs() {
        dlgVerifyCertificate = new MAMAlertDialogBuilder(this).setTitle(R.string.dlg_title_verify_certificate)
                .setPositiveButton(android.R.string.yes, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackDialogResult = true;
                        // notify requires holding the dialog's monitor, hence the synchronized
                        // block.
                        synchronized (dialog) {
                            dialog.notify();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackDialogResult = false;
                        connectCancelledByUser = true;
                        synchronized (dialog) {
                            dialog.notify();
                        }
                    }
                }).setCancelable(false).create();

        // Form inflated once and reused by every credentials prompt.
        userCredView = getLayoutInflater().inflate(R.layout.credentials, null, true);

        dlgUserCredentials = new MAMAlertDialogBuilder(this).setView(userCredView)
                .setTitle(R.string.dlg_title_credentials)
                .setPositiveButton(android.R.string.ok, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackDialogResult = true;
                        synchronized (dialog) {
                            dialog.notify();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackDialogResult = false;
                        connectCancelledByUser = true;
                        synchronized (dialog) {
                            dialog.notify();
                        }
                    }
                }).setCancelable(false).create();

    }

    /**
     * Copies the mapper's state into each sticky key of the modifier row: state 1 shows the key on
     * and not pressed, 2 on and pressed, 3 off, and other values leave it unchanged. Non-sticky
     * keys are skipped, and the whole row is redrawn at the end.
     */
    private void updateModifierKeyStates() {
        List<Keyboard.Key> keys = modifiersKeyboard.getKeys();

        for (Keyboard.Key key : keys) {
            if (key.sticky == false)
                continue;

            int modState = keyboardMapper.getModifierState(key.codes[0]);

            switch (modState) {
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
                default:
                    break;
            }
        }
        modifiersKeyboardView.invalidateAllKeys();
    }

    /**
     * Show or hide the soft (system) keyboard.
     */
    private void showKeyboard(boolean system, boolean extended) {
        // system=true toggles the soft input with SHOW_FORCED and shows the modifier row;
        // extended=true hides the soft input and shows the special-keys layout with the modifier
        // row; both false hides everything and clears every modifier. The flags record the
        // request.
        this.uiHandler.removeMessages(UIHandler.HIDE_ZOOMCONTROLS);
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (system) {
            this.keyboardView.setVisibility(View.GONE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            this.modifiersKeyboardView.setVisibility(View.VISIBLE);
        } else {
            hideSoftInput();

            if (extended) {
                this.keyboardView.setKeyboard(specialkeysKeyboard);
                this.keyboardView.setVisibility(View.VISIBLE);
                this.modifiersKeyboardView.setVisibility(View.VISIBLE);
            } else {
                this.keyboardView.setVisibility(View.GONE);
                this.modifiersKeyboardView.setVisibility(View.GONE);
                keyboardMapper.clearlAllModifiers();
            }
        }
        this.sysKeyboardVisible = system;
        this.extKeyboardVisible = extended;
    }

    /**
     * Acts only while isKeyboardOpen is set: it toggles the input method, with SHOW_FORCED when
     * the manager reports active and HIDE_NOT_ALWAYS otherwise, and removes the touch-pointer
     * padding. The flag is cleared either way.
     */
    private void hideSoftInput() {
        if (isKeyboardOpen) {
            InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr.isActive()) {
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            sessionView.setTouchPointerPadding(0, 0);
        }
        isKeyboardOpen = false;
    }

    private SessionView sessionView;
    private ScrollView2D scrollView;
    private GestureDetector gestureDetector;

    /**
     * Delay in ms for HIDE_ZOOMCONTROLS, restarted on every scroll.
     */
    private static final int ZOOMCONTROLS_AUTOHIDE_TIMEOUT = 4000;

    private LinearLayout zoomMove;

    private int pointer_available_width = 0;
    private int pointer_available_height = 0;

    private void resetZoomControlsAutoHideTimeout() {
        uiHandler.removeMessages((UIHandler.HIDE_ZOOMCONTROLS));
        uiHandler.sendEmptyMessageDelayed(UIHandler.HIDE_ZOOMCONTROLS, ZOOMCONTROLS_AUTOHIDE_TIMEOUT);
    }

    /**
     * Throttles moves: a new move replaces a queued one and counts as discarded. Calls one to four
     * queue a move for 150 ms; the fifth in a row finds the count at 4, above the limit, and sends
     * directly without queuing, so the next call finds nothing queued and the count restarts at 0.
     */
    private void sendDelayedMoveEvent(int x, int y) {
        if (uiHandler.hasMessages(UIHandler.SEND_MOVE_EVENT)) {
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);
            this.discardedMoveEvents++;
        } else {
            this.discardedMoveEvents = 0;
        }

        if (this.discardedMoveEvents > MAX_DISCARDED_MOVE_EVENTS) {
            LibWelneNia.sendCursorEvent(session.getInstance(), x, y, Mouse.getMoveEvent());
        } else {
            Message msg = Message.obtain(null, UIHandler.SEND_MOVE_EVENT, x, y);
            uiHandler.sendMessageDelayed(msg, SEND_MOVE_EVENT_TIMEOUT);
        }
    }

    private void cancelDelayedMoveEvent() {
        uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);
    }

    /**
     * Adds the scroll offset and divides by the zoom: screen x 500 with scroll 100 at zoom 2 gives
     * session x 300. Results past the bitmap's width or height are clamped to it, so bitmap must
     * already exist.
     */
    private Point mapScreenCoordToSessionCoord(int x, int y) {
        int fx = (int) ((x + scrollView.getScrollX()) / sessionView.getZoom());
        int fy = (int) ((y + scrollView.getScrollY()) / sessionView.getZoom());

        if (fx > bitmap.getWidth()) {
            fx = bitmap.getWidth();
        }
        if (fy > bitmap.getHeight()) {
            fy = bitmap.getHeight();
        }
        return new Point(fx, fy);
    }

    /**
     * A release first cancels any queued move, so a late move cannot land after the button goes
     * up. With right-click armed both press and release are sent with the right button, and the
     * release disarms it and resets the menu background.
     */
    @Override
    public void onSessionViewLeftTouch(int x, int y, boolean down) {
        if (!down) {
            cancelDelayedMoveEvent();
        }
        LibWelneNia.sendCursorEvent(session.getInstance(), x, y,
                toggleMouseButtons ? Mouse.getRightButtonEvent(this, down) :
                        Mouse.getLeftButtonEvent(this, down));
        if (!down) {
            // Toggle mouse buttons back after 1 click if holding right button
            toggleMouseButtons = false;
            this.right_click.setBackgroundResource(R.drawable.rdp_menu_background);
        }
    }

    /**
     * Only the release acts: it flips toggleMouseButtons and resets the right-click background, so
     * the next left touch may go out as a right click.
     */
    @Override
    public void onSessionViewRightTouch(int x, int y, boolean down) {
        if (!down) {
            this.right_click.setBackgroundResource(R.drawable.rdp_menu_background);
            toggleMouseButtons = !toggleMouseButtons;
        }
    }

    @Override
    public void onSessionViewMove(int x, int y) {
        sendDelayedMoveEvent(x, y);
    }

    /**
     * Wheel events carry position 0,0; only the direction comes from the view.
     */
    @Override
    public void onSessionViewScroll(boolean down) {
        LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0,
                Mouse.getScrollEvent(this, down));
    }

    /**
     * Panning is off while a finger is on the session view, so the touch goes to the remote
     * session instead of scrolling.
     */
    @Override
    public void onSessionViewBeginTouch() {
        scrollView.setScrollEnabled(false);
    }

    @Override
    public void onSessionViewEndTouch() {
        scrollView.setScrollEnabled(true);
    }

    @Override
    public void onScrollChanged(ScrollView2D view, int l, int t, int oldl, int oldt) {
        resetZoomControlsAutoHideTimeout();
    }

    /**
     * Keeps the reported keyboard height and passes it as vertical touch-pointer padding to the
     * session view.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        String orientationString = (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape");
        Log.i("RemoteDesktopActivity", "onKeyboardHeightChanged in pixels: " + height + " " + orientationString);
        keyboard_height = height;
        //------ Updating the size of the viewport ----//
        sessionView.setTouchPointerPadding(0, height);

    }

    /**
     * Multiplies the current zoom by the gesture's step and clamps it to 0.2 through 8.0. Unless
     * the session view reports a zoom limit, it pans by focus x (step - 1), so focus x 200 and
     * step 1.1 pan by 20 px. The scroll view is frozen from scale begin to scale end so panning
     * and scaling do not compete.
     */
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Shadows the activity's scaleFactor; here it only holds the latest zoom value.
         */
        private float scaleFactor = 1.f;

        private PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor = sessionView.getZoom() * detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(0.2f, Math.min(scaleFactor, 8.0f));

            sessionView.setZoom(scaleFactor);

            if (!sessionView.isAtMinZoom() && !sessionView.isAtMaxZoom()) {
                float lastScalefactor = scrollView.getScrollX() * detector.getScaleFactor();
                float lastScalefactorY = scrollView.getScrollY() * detector.getScaleFactor();
                float oX = (scrollView.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float oY = (scrollView.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();
                scrollView.scrollBy((int) (oX - lastScalefactor - detector.getFocusX()), (int) (oY - lastScalefactorY - detector.getFocusY()));
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scrollView.setScrollEnabled(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scrollView.setScrollEnabled(true);
        }
    }

    /**
     * Runs on the main thread, where views and dialogs may be touched; callbacks post one of the
     * codes below instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
        public static final int REFRESH_SESSIONVIEW = 1;
        public static final int DISPLAY_TOAST = 2;
        public static final int HIDE_ZOOMCONTROLS = 3;
        public static final int SEND_MOVE_EVENT = 4;
        public static final int SHOW_DIALOG = 5;
        public static final int GRAPHICS_CHANGED = 6;
        public static final int SCROLLING_REQUESTED = 7;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SESSIONVIEW:
                    sessionView.invalidateRegion();
                    break;
                case SHOW_DIALOG:
                    // obj carries the dialog to show; the posting thread is waiting on that same
                    // object.
                    Dialog dlg = (Dialog) msg.obj;
                    dlg.show();
                    break;
                case GRAPHICS_CHANGED:
                    sessionView.onSurfaceChange(session);
                    scrollView.requestLayout();
                    break;
                case SEND_MOVE_EVENT:
                    // arg1 and arg2 carry the session coordinates queued by sendDelayedMoveEvent.
                    LibWelneNia.sendCursorEvent(session.getInstance(), msg.arg1, msg.arg2, Mouse.getMoveEvent());
                    break;
                case DISPLAY_TOAST:
                    Toast toast = Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                case SCROLLING_REQUESTED:
                    // One auto-scroll step: if the touch pointer is past the screen's right or
                    // bottom edge less its own size the view pans 20 px that way, if it is below 0
                    // it pans -20. An axis stops once its scroll offset is at either end, and the
                    // message re-posts itself every 50 ms until both axes stop.
                    float coord[] = touchPointerView.getPointerPosition();
                    int scroll_x = (coord[0] > (screen_width - touchPointerView.getPointerWidth())) ? 20 :
                            (coord[0] < 0 ? -20 : 0);
                    int scroll_y = (coord[1] > (screen_height - touchPointerView.getPointerHeight())) ? 20 :
                            (coord[1] < 0 ? -20 : 0);
                    scrollView.scrollBy(scroll_x, scroll_y);
                    scroll_x = (scrollView.getScrollX() == 0 || scrollView.getScrollX() == sessionView.getWidth() - scrollView.getWidth()) ? 0 : scroll_x;
                    scroll_y = (scrollView.getScrollY() == 0 || scrollView.getScrollY() == sessionView.getHeight() - scrollView.getHeight()) ? 0 : scroll_y;
                    if (scroll_x == 0 && scroll_y == 0) {
                        Log.v(TAG, "Stopping auto-scroll");
                    } else {
                        uiHandler.sendEmptyMessageDelayed(UIHandler.SCROLLING_REQUESTED, 50);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //-----------------------------------------------------------------
    //
    //  Keyboard processing
    //
    //-----------------------------------------------------------------

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys from the on-screen keyboards go through the mapper, which reports results through
        // the KeyProcessingListener methods below.
        keyboardMapper.processCustomKeyEvent(primaryCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Hardware and soft-input keys are handled only by the mapper; its return value decides
        // whether Android treats the key as consumed.
        return keyboardMapper.processAndroidKeyEvent(evt);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back disconnects the session
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Requests the disconnect only; the activity closes later, when the disconnected event
            // arrives through the receiver.
            LibWelneNia.disconnect(session.getInstance());
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent evt) {
        return keyboardMapper.processAndroidKeyEvent(evt);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent evt) {
        return keyboardMapper.processAndroidKeyEvent(evt);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Maps the screen point and sends a right press immediately followed by a release.
     */
    @Override
    public void onRightClick(int x, int y) {
        Point coord = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), coord.x, coord.y,
                Mouse.getRightButtonEvent(this, true));
        LibWelneNia.sendCursorEvent(session.getInstance(), coord.x, coord.y,
                Mouse.getRightButtonEvent(this, false));
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Codes 1, 2 and 3 select the special-keys, numpad and cursor layouts; other codes leave the
     * current layout.
     */
    @Override
    public void switchKeyboard(int keyboard) {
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
            default:
                break;
        }
    }

    @Override
    public void modifiersChanged() {
        updateModifierKeyStates();
    }

    @Override
    public void processVirtualKey(int virtualKeyCode, boolean down) {
        LibWelneNia.sendKeyEvent(session.getInstance(), virtualKeyCode, down);
    }

    /**
     * Each character is sent as a down event followed at once by an up event.
     */
    @Override
    public void processUnicodeKey(int unicodeKey) {
        LibWelneNia.sendUnicodeKeyEvent(session.getInstance(), unicodeKey, true);
        LibWelneNia.sendUnicodeKeyEvent(session.getInstance(), unicodeKey, false);
    }

    //-----------------------------------------------------------------
    //
    //  TouchPointerListener methods
    //
    //-----------------------------------------------------------------

    @Override
    public void onTouchPointerMove(int x, int y) {
        // Sends the move and, if the auto-scroll setting is on and no step is pending, starts the
        // SCROLLING_REQUESTED loop after 50 ms; the loop stops itself at the scroll ends.
        Point coord = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), coord.x, coord.y, Mouse.getMoveEvent());
        if (ApplicationSettingsActivity.getAutoScrollTouchPointer(this) && !uiHandler.hasMessages(UIHandler.SCROLLING_REQUESTED)) {
            Log.v(TAG, "Starting auto-scroll");
            uiHandler.sendEmptyMessageDelayed(UIHandler.SCROLLING_REQUESTED, 50);
        }
    }

    /**
     * Restores the zoom applied after connecting (1.33 in half-resolution mode, otherwise
     * scaleFactor) and scrolls back to the top-left corner.
     */
    @Override
    public void onTouchPointerResetScrollZoom() {
        if (this.halfResolutionMode) {
            this.sessionView.setZoom(1.33f);
        } else {
            Log.d("RemoteDesktopActivity", "Zoom level:" + scaleFactor);
            this.sessionView.setZoom((float) scaleFactor);
        }
        scrollView.scrollTo(0, 0);
    }

    /**
     * Each call sends one button edge; press and release arrive as separate calls with their own
     * down flag.
     */
    @Override
    public void onTouchPointerLeftClick(int x, int y, boolean down) {
        Point coord = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), coord.x, coord.y,
                Mouse.getLeftButtonEvent(this, down));
    }

    @Override
    public void onTouchPointerRightClick(int x, int y, boolean down) {
        Point coord = mapScreenCoordToSessionCoord(x, y);
        LibWelneNia.sendCursorEvent(session.getInstance(), coord.x, coord.y,
                Mouse.getRightButtonEvent(this, down));
    }

    @Override
    public void onTouchPointerScroll(boolean down) {
        LibWelneNia.sendCursorEvent(session.getInstance(), 0, 0,
                Mouse.getScrollEvent(this, down));
    }

    @Override
    public void onTouchPointerToggleKeyboard() {
        showKeyboard(!sysKeyboardVisible, false);
    }

    @Override
    public void onTouchPointerToggleExtKeyboard() {
        showKeyboard(false, !extKeyboardVisible);
    }

    /**
     * Hiding the pointer also removes its padding from the session view.
     */
    @Override
    public void onTouchPointerClose() {
        touchPointerView.setVisibility(View.INVISIBLE);
        sessionView.setTouchPointerPadding(0, 0);
    }

    //-----------------------------------------------------------------
    //
    //  Helper methods
    //
    //-----------------------------------------------------------------

    // Logs the given ratio; the session always uses 16:9
    private double getAspectRatio(int width, int height) {
        double pointOneRatio = ((double) height) / ((double) (width));
        Log.d("RemoteDesktopActivity", "ASpect ratio:" + pointOneRatio);
        return AR_16_9;
    }

    /**
     * API 10 and lower report true, 11 to 13 false, and 14 onward ask ViewConfiguration for a
     * permanent menu key.
     */
    private boolean hasHardwareMenuButton() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= 10) {
            return true;
        }
        if (sdk >= 14) {
            return ViewConfiguration.get(this).hasPermanentMenuKey();
        }
        return false;
    }

    private void showHelpFragment() {
        help_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Works as a toggle; opening always switches keyboardView back to the special-keys layout and
     * pads the session view by that layout's height.
     */
    private void showFunctionKeys() {
        if (this.isFunctionKeysOpen) {
            hideFunctionKeys();
        } else {
            this.keyboardView.setKeyboard(specialkeysKeyboard);
            this.keyboardView.setVisibility(View.VISIBLE);
            sessionView.setTouchPointerPadding(0, specialkeysKeyboard.getHeight());
            this.isFunctionKeysOpen = true;
        }
    }

    private void hideFunctionKeys() {
        this.keyboardView.setVisibility(View.GONE);
        sessionView.setTouchPointerPadding(0, 0);
        this.isFunctionKeysOpen = false;
    }

    /**
     * Works as a toggle; opening pads the session view by the modifier row's height.
     */
    private void showModifiersKeyboard() {
        if (this.isModifiersKeysOpen) {
            hideModifiersKeyboard();
        } else {
            this.modifiersKeyboardView.setVisibility(View.VISIBLE);
            sessionView.setTouchPointerPadding(0, modifiersKeyboard.getHeight());
            this.isModifiersKeysOpen = true;
        }
    }

    private void hideModifiersKeyboard() {
        this.modifiersKeyboardView.setVisibility(View.GONE);
        sessionView.setTouchPointerPadding(0, 0);
        this.isModifiersKeysOpen = false;
    }

    /**
     * Uses the system display density and truncates: at density 2.75, 48 dp gives 132 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Truncates as well: 144 px at density 2.75 gives 52 dp rather than 52.36.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Press-to-lift under 200 ms, timed from onDragStart, counts as a tap and opens the popup;
     * longer presses count as drags and do nothing.
     */
    @Override
    public void onDragEnd(View view) {
        long clickDuration = Calendar.getInstance().getTimeInMillis() - clickStartTime;
        if (clickDuration < 200) {
            showPopupMenu(view);
        }
    }

    @Override
    public void onDragStart(View view) {
        clickStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Builds a five-item menu whose ids 1 to 5 mean: touch pointer visibility, system keyboard,
     * extended keyboard, zoom reset and disconnect.
     */
    public void showPopupMenu(View v) {
        popup = new PopupMenu(this, v);

        popup.getMenu().add(0, 1, 1, R.string.mouse_custom);
        popup.getMenu().add(0, 2, 2, R.string.menu_sys_keyboard);
        popup.getMenu().add(0, 3, 3, R.string.menu_ext_keyboard);
        popup.getMenu().add(0, 4, 4, R.string.reset_zoom);
        popup.getMenu().add(0, 5, 5, R.string.menu_disconnect);

        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        if (touchPointerView.getVisibility() == View.VISIBLE) {
                            touchPointerView.setVisibility(View.INVISIBLE);
                        } else {
                            touchPointerView.setVisibility(View.VISIBLE);
                        }
                        return true;
                    case 2:
                        showKeyboard(!sysKeyboardVisible, false);
                        break;
                    case 3:
                        showKeyboard(false, !extKeyboardVisible);
                        break;
                    case 4:
                        onTouchPointerResetScrollZoom();
                        break;
                    case 5:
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
     * Same 200 ms tap rule as the other variant; the item index from onDragFinish picks the
     * action: 0 toggles the option strip, 1 arms a right click for the next tap, 2 toggles the
     * soft keyboard. Taps on any other index do nothing.
     */
    @Override
    public void onDragEnd(View view, int item) {
        long clickDuration = Calendar.getInstance().getTimeInMillis() - clickStartTime;
        if (clickDuration < 200) {
            switch (item) {
                case MORE_OPTIONS:
                    showMoreOptions(view);
                    break;
                case RIGHT_CLICK:
                    toggleMouseButtons = true;
                    break;
                case KEYBOARD:
                    showSoftInput();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Press time set in onDragStart and read by both onDragEnd variants.
     */
    private long clickStartTime;


    /**
     * Works as a toggle: when open it hides, otherwise it toggles the soft input with SHOW_FORCED
     * and pads the session view by half of screen_height, which fit-screen mode may already have
     * scaled.
     */
    private void showSoftInput() {
        if (isKeyboardOpen) {
            hideSoftInput();
        } else {
            InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            sessionView.setTouchPointerPadding(0, screen_height / 2);
            isKeyboardOpen = true;
        }
    }

    /**
     * Wires the floating menu button and every item in its option strip, using views that
     * onMAMCreate finds before calling this.
     */
    private void initializeMoreOptionsMenu() {

        this.fabMenu = (FloatingActionButton) findViewById(R.id.fab_menu);
        this.fabGestureDetector = new GestureDetector(RemoteDesktopActivity.this, new SingleTapConfirm());

        ViewTreeObserver vto = this.movableArea.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                movableArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //Get the layout params only after the layout is inflated
                fxStart = 0;
                // Bounds keep 100 px clear at the right and bottom, so a 1080 x 1920 area lets the
                // button's corner move between x 0 to 980 and y 0 to 1820.
                fxEnd = fxStart + movableArea.getWidth() - 100;
                fyStart = 0;
                fyEnd = fyStart + movableArea.getHeight() - 100;
            }
        });
        //Listener for making the floating menu option draggable
        this.fabMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap recognized by the detector toggles the option strip; otherwise down and
                // move events drag the button within the bounds above, and every other action
                // returns false.
                boolean result = gestureDetector.onTouchEvent(event);
                if (result) {
                    if (horizontalScrollView.getVisibility() == View.VISIBLE) {
                        horizontalScrollView.setVisibility(View.GONE);
                    } else {
                        horizontalScrollView.setVisibility(View.VISIBLE);
                    }
                } else {


                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The offset keeps the button's position relative to the finger while
                            // dragging.
                            fabdX = v.getX() - event.getRawX();
                            fabdY = v.getY() - event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = event.getRawX() + fabdX;
                            float y = event.getRawY() + fabdY;
                            if (x < fxStart) x = fxStart;
                            if (x > fxEnd) x = fxEnd;
                            if (y < fyStart) y = fyStart;
                            if (y > fyEnd) y = fyEnd;
                            v.animate()
                                    .x(x)
                                    .y(y)
                                    .setDuration(0)
                                    .start();
                            break;
                        default:
                            return false;
                    }
                }
                return true;
            }
        });
        this.disconnect = (LinearLayout) findViewById(R.id.disconnect);
        this.pointer_mode = (LinearLayout) findViewById(R.id.pointer_mode);
        this.reset_zoom = (LinearLayout) findViewById(R.id.reset_zoom);
        this.modifier_keyboard = (LinearLayout) findViewById(R.id.modifier_keyboard);
        this.function_keyboard = (LinearLayout) findViewById(R.id.function_keyboard);
        //Code for the actual layout views
        this.open_keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
        this.right_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles right-click arming and shows the same toast every time, whether it arms
                // or disarms.
                toggleRightCick();
                Toast toast = Toast.makeText(RemoteDesktopActivity.this, R.string.right_click_active, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        this.disconnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDisconnectDialog();
            }
        });

        this.pointer_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Showing the pointer area attaches a fresh PointerGestureDetector after the next
                // layout, because its size and position are read only when the detector is
                // constructed. Hiding the area also hides the zoom/scroll switch.
                int visibility = pointer_area.getVisibility();
                if (visibility == View.GONE) {
                    //touch mode has been activated
                    pointerImage.setImageResource(R.drawable.baseline_touch_app_24);
                    pointerText.setText(R.string.touch_mode);
                    pointer_area.setVisibility(View.VISIBLE);

                    ViewTreeObserver vto = pointer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Remove the listener to avoid multiple callbacks
                            pointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            pointer_area.setId(9999);
                            pointer_area.setOnTouchListener(new PointerGestureDetector(pointer, activityRootView));
                        }
                    });
                    zoomMove.setVisibility(View.VISIBLE);
                } else {
                    pointer_area.setVisibility(View.GONE);
                    pointerImage.setImageResource(R.drawable.mousehd);
                    pointerText.setText(R.string.mouse_pointer);
                    zoomMove.setVisibility(View.GONE);
                }
            }
        });
        this.reset_zoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTouchPointerResetScrollZoom();
            }
        });
        zoomMove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips is_zoom_mode, which PointerGestureDetector reads on each two-finger move,
                // and updates the switch's icon, rotation and text to match.
                if (is_zoom_mode) {
                    zoomImage.setImageResource(R.drawable.zoom);
                    zoomText.setText(R.string.zoom_move_str);
                    zoomImage.setRotation(45);
                    is_zoom_mode = false;
                } else {
                    zoomImage.setImageResource(R.drawable.scroll);
                    zoomImage.setRotation(0);
                    zoomText.setText(R.string.two_finger_scroll);
                    is_zoom_mode = true;
                }
            }

        });

        this.modifier_keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showModifiersKeyboard();
            }
        });
        this.function_keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFunctionKeys();
            }
        });
    }

    /**
     * The help button toggles the overlay and reloads the gesture PDF from the app's assets each
     * time it opens; the close button only hides it.
     */
    private void initializeRDPHelp() {
        help_layout = (RelativeLayout) findViewById(R.id.help_layout);
        pdfv = (PDFView) findViewById(R.id.pdfv);
        closeHelp = (Button) findViewById(R.id.close_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (help_layout.getVisibility() == View.VISIBLE) {
                    help_layout.setVisibility(View.GONE);
                } else {
                    help_layout.setVisibility(View.VISIBLE);
                    pdfv.fromAsset("gesture_help.pdf").load();
                }
            }
        });
        closeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the background from the state before the flip: selected when arming, normal when
     * disarming.
     */
    private void toggleRightCick() {
        if (toggleMouseButtons) {
            this.right_click.setBackgroundResource(R.drawable.rdp_menu_background);
        } else {
            this.right_click.setBackgroundResource(R.drawable.rdp_menu_background_selected);
        }
        toggleMouseButtons = !toggleMouseButtons;
    }

    private void showMoreOptions(View v) {
        if (this.horizontalScrollView.getVisibility() == View.VISIBLE) {
            this.horizontalScrollView.setVisibility(View.GONE);
        } else {
            this.horizontalScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On yes it hides the keyboard and requests a native disconnect; the activity then closes when
     * the disconnected event arrives through the receiver. No only dismisses the dialog.
     */
    private void showDisconnectDialog() {
        AlertDialog.Builder alertDialogBuilder = new MAMAlertDialogBuilder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to exit this remote desktop session?")
                .setPositiveButton(R.string.yes, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSoftInput();
                        LibWelneNia.disconnect(session.getInstance());

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                })
                .setNegativeButton(R.string.no, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Handles broadcasts for this activity's session only: events whose EVENT_PARAM does not match
     * the session instance, or that arrive after session became null, are dropped. EVENT_TYPE 1, 2
     * and 3 mean success, failure and disconnect; other values are ignored.
     */
    public class LibWelneNiaBroadcastReceiver extends MAMBroadcastReceiver {

        private LibWelneNiaBroadcastReceiver() {
        }

        @Override
        public void onMAMReceive(Context context, Intent intent) {
            if (session == null)
                return;

            long eventObject = intent.getExtras().getLong("EVENT_PARAM", -1);
            if (session.getInstance() != eventObject)
                return;

            switch (intent.getExtras().getInt("EVENT_TYPE", -1)) {
                case 1: {
                    OnConnectionSuccess(context);
                    break;
                }
                case 2: {
                    OnConnectionFailure(context);
                    break;
                }
                case 3: {
                    OnDisconnected(context);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Drops queued moves and the progress dialog, then closes with RESULT_CANCELED.
         */
        private void OnConnectionFailure(Context context) {
            Log.v(TAG, "OnConnectionFailure");
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            closeRemoteDesktopActivity(RESULT_CANCELED);
        }

        private void OnConnectionSuccess(Context context) {
            Log.v(TAG, "OnConnectionSuccess");

            // Binds first so the session view has the surface before the progress dialog goes
            // away.
            bindSession();

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            BookmarkBase bookmark = session.getBookmark();
            if (bookmark == null) {
                return;
            }

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Connections started from a hostname reference add that hostname to quick-connect
            // history once; an existing entry is left alone.
            if (extras != null && extras.containsKey(PARAM_CONNECTION_REFERENCE)) {
                if (ConnectionReference.isHostnameReference(extras.getString(PARAM_CONNECTION_REFERENCE))) {
                    String hostname = ((ManualBookmark) bookmark.get()).getHostname();
                    if (!GlobalApp.getQuickConnectHistoryGateway().historyItemExists(hostname)) {
                        GlobalApp.getQuickConnectHistoryGateway().addHistoryItem(hostname);
                    }
                }
            }
            // One second later the zoom is set to 1.33 or scaleFactor, the same values
            // onTouchPointerResetScrollZoom uses; the null check guards against a missing view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sessionView != null) {
                        if (halfResolutionMode) {
                            sessionView.setZoom(1.33f);
                        } else {
                            sessionView.setZoom((float) scaleFactor);
                        }
                    }
                }
            }, 1000);
        }

        private void OnDisconnected(Context context) {
            Log.v(TAG, "OnDisconnected");
            uiHandler.removeMessages(UIHandler.SEND_MOVE_EVENT);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // The listener is detached before closing with RESULT_OK, so no further UI callbacks
            // reach the finishing activity.
            session.setUIEventListener(null);

            closeRemoteDesktopActivity(RESULT_OK);
        }
    }

    @Override
    public void onClipboardChanged(String s) {
        Log.v(TAG, "onClipboardChanged: " + s);

        // Every local clipboard change is sent to the remote session, which therefore must not be
        // null when the change arrives.
        LibWelneNia.sendClipboardData(session.getInstance(), s);
    }
}
