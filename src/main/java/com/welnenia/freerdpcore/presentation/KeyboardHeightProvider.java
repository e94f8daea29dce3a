/*
 * Reports the soft keyboard's height by listening for global layouts of the activity's decor view.
 * Each layout pass measures how far the visible window frame's bottom sits above the root view's
 * bottom. It passes that difference, with the current orientation, to the observer only when it
 * differs from the last value reported. start() must run before any report arrives, and close()
 * removes the same listener.
 */
package com.welnenia.freerdpcore.presentation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard as the part of the screen the window's visible frame loses, and
 * tells the observer each time that height changes.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final KeyboardHeightObserver observer;
    /**
     * Starts at -1 so the first layout pass reports even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity, KeyboardHeightObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    public void start() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Example: a root view 2000 pixels tall whose visible frame ends at 1200 gives 800; with
        // the frame reaching 2000 it gives 0.
        int height = decor.getRootView().getHeight() - visible.bottom;
        if (height != lastHeight) {
            lastHeight = height;
            observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
