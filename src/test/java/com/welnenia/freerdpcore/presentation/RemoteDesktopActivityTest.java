package com.welnenia.freerdpcore.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;

import com.welnenia.freerdpcore.R;
import com.welnenia.freerdpcore.application.GlobalApp;
import com.welnenia.freerdpcore.domain.ManualBookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import veldalin.config.ApplicationData;

@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopActivityTest {

    @Test
    public void connectsRunsItsToolbarAndDisconnects() {
        ManualBookmark bookmark = new ManualBookmark();
        bookmark.setHostname("127.0.0.1");
        bookmark.setPort(1701);
        bookmark.setLabel("Desktop");
        // The bookmark travels as the "BOOKMARK" extra of the intent the activity is built from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteDesktopActivity.class).putExtra("BOOKMARK", bookmark);
        ActivityController<RemoteDesktopActivity> controller = Robolectric.buildActivity(RemoteDesktopActivity.class, intent).setup();
        // Idling the main looper runs the work posted during setup before the session list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RemoteDesktopActivity screen = controller.get();
        assertFalse(screen.isFinishing());
        // connected: the core reported the session's size and the screen made its surface
        java.util.List<com.welnenia.freerdpcore.application.SessionState> sessions = GlobalApp.getSessions();
        assertNotNull(sessions.get(sessions.size() - 1).getSurface());

        // a tap on the session reaches it: the core gets the cursor events
        com.welnenia.freerdpcore.application.SessionState session = sessions.get(sessions.size() - 1);
        // The input log's size before the tap; only entries from this index on come from it.
        int before0 = session.input.size();
        android.view.View root = screen.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point (150, 220), 20 ms apart, make a tap. The first new input
        // entry must start with "cursor".
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 150, 220, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, 150, 220, 0));
        assertTrue(session.input.size() > before0 && session.input.get(before0).startsWith("cursor"));

        // the menu's touch pointer shows and hides the pointer
        android.view.View touchPointer = screen.findViewById(R.id.session_touch_pointer);
        assertNotEquals(android.view.View.VISIBLE, touchPointer.getVisibility());
        // clickMenuItem calls the options-item handler with this id; the same id also names the
        // view whose visibility flips.
        shadowOf(screen).clickMenuItem(R.id.session_touch_pointer);
        assertEquals(android.view.View.VISIBLE, touchPointer.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.session_touch_pointer);
        assertNotEquals(android.view.View.VISIBLE, touchPointer.getVisibility());

        // Help shows the help view, Close hides it
        android.view.View help = screen.findViewById(R.id.help_layout);
        assertNotEquals(android.view.View.VISIBLE, help.getVisibility());
        screen.findViewById(R.id.help).performClick();
        assertEquals(android.view.View.VISIBLE, help.getVisibility());
        screen.findViewById(R.id.close_button).performClick();
        assertNotEquals(android.view.View.VISIBLE, help.getVisibility());

        TextView pointerText = screen.findViewById(R.id.pointer_text);
        String before = pointerText.getText().toString();
        screen.findViewById(R.id.pointer_mode).performClick();
        // Switching the pointer mode must change the pointer label's text.
        assertNotEquals(before, pointerText.getText().toString());

        SessionView sessionView = screen.findViewById(R.id.sessionView);
        // Zoom is set away from 1 so reset has something to undo; the check allows 0.01 of float
        // error.
        sessionView.setZoom(2.5f);
        screen.findViewById(R.id.reset_zoom).performClick();
        assertEquals(1.0f, sessionView.getZoom(), 0.01f);

        // Only that this click does not throw is checked.
        screen.findViewById(R.id.open_keyboard).performClick();

        // A launchedIndex of 3 makes the reset to -1 after disconnect visible.
        ApplicationData.launchedIndex = 3;
        screen.findViewById(R.id.disconnect).performClick();
        // Disconnect asks first; the confirm dialog's positive button does the disconnect, and
        // idling runs its follow-up before finishing is checked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(-1, ApplicationData.launchedIndex);
    }
}
