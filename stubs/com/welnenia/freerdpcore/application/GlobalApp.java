/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welnenia.freerdpcore.domain.BookmarkBase;
import com.welnenia.freerdpcore.domain.ManualBookmark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The core's sessions and the connection events it broadcasts to the screens. */
public class GlobalApp {

    public static final String ACTION_EVENT = "com.welnenia.welnenia.event.welnenia";
    public static final int CONNECTED = 1;
    public static final int CONNECTION_FAILURE = 2;
    public static final int DISCONNECTED = 3;

    private static final Map<Long, SessionState> sessions = new LinkedHashMap<>();
    private static final ArrayList<String> history = new ArrayList<>();
    private static long nextInstance = 1;
    private static Context appContext;

    /**
     * History is a static in-memory list in this stub and is lost with the process; the core keeps
     * it in a database.
     */
    public static class QuickConnectHistoryGateway {
        public boolean historyItemExists(String item) { return history.contains(item); }

        public void addHistoryItem(String item) { history.add(item); }
    }

    public static synchronized SessionState createSession(BookmarkBase bookmark, Context context) {
        appContext = context.getApplicationContext();
        SessionState session = new SessionState(nextInstance++, bookmark);
        sessions.put(session.getInstance(), session);
        return session;
    }

    /** A "rdp://host:port" address as a bookmark. */
    public static SessionState createSession(Uri uri, Context context) {
        ManualBookmark bookmark = new ManualBookmark();
        bookmark.setHostname(uri.getHost());
        if (uri.getPort() > 0) bookmark.setPort(uri.getPort());
        bookmark.setLabel(uri.getAuthority());
        return createSession(bookmark, context);
    }

    public static synchronized SessionState getSession(long instance) { return sessions.get(instance); }

    public static synchronized ArrayList<SessionState> getSessions() { return new ArrayList<>(sessions.values()); }

    public static synchronized void freeSession(long instance) { sessions.remove(instance); }

    /**
     * Empty in this stub; the core's version stops the timer that ends sessions after the app has
     * stayed in the background.
     */
    public static void cancelDisconnectTimer() {
    }

    public static QuickConnectHistoryGateway getQuickConnectHistoryGateway() { return new QuickConnectHistoryGateway(); }

    /**
     * No server is contacted in this stub. A missing or empty host gives CONNECTION_FAILURE, and
     * any other host gives CONNECTED after the settings callback; both are posted to the main
     * looper.
     */
    static void connect(SessionState session, Context context) {
        appContext = context.getApplicationContext();
        BookmarkBase.ScreenSettings screen = session.getBookmark().getActiveScreenSettings();
        String host = session.getBookmark() instanceof ManualBookmark ? ((ManualBookmark) session.getBookmark()).getHostname() : "";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (host == null || host.isEmpty()) {
                sendEvent(session, CONNECTION_FAILURE);
                return;
            }
            if (session.getUIEventListener() != null) {
                session.getUIEventListener().OnSettingsChanged(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), screen.getColors());
            }
            sendEvent(session, CONNECTED);
        });
    }

    public static void sendEvent(SessionState session, int type) {
        Intent intent = new Intent(ACTION_EVENT);
        intent.putExtra("EVENT_TYPE", type);
        intent.putExtra("EVENT_PARAM", session.getInstance());
        if (appContext != null) appContext.sendBroadcast(intent);
    }
}
