/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.application;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.welnenia.freerdpcore.domain.BookmarkBase;
import com.welnenia.freerdpcore.services.LibWelneNia;

import java.util.ArrayList;
import java.util.List;

/** One session: its bookmark, surface and listener, and the input sent to it. */
public class SessionState {

    private final long instance;
    private final BookmarkBase bookmark;
    private BitmapDrawable surface;
    private LibWelneNia.UIEventListener uiEventListener;
    public final List<String> input = new ArrayList<>();

    SessionState(long instance, BookmarkBase bookmark) {
        this.instance = instance;
        this.bookmark = bookmark;
    }

    public long getInstance() { return instance; }

    public BookmarkBase getBookmark() { return bookmark; }

    public BitmapDrawable getSurface() { return surface; }

    public void setSurface(BitmapDrawable surface) { this.surface = surface; }

    public LibWelneNia.UIEventListener getUIEventListener() { return uiEventListener; }

    public void setUIEventListener(LibWelneNia.UIEventListener listener) { this.uiEventListener = listener; }

    /**
     * "Connects": tells the screen the size of the bookmark's surface, then reports success, as
     * a core does once a server answers; a bookmark without a host reports failure.
     */
    public void connect(Context context) {
        GlobalApp.connect(this, context);
    }
}
