package com.welnenia.freerdpcore.presentation;

/**
 * Told the height of the soft keyboard whenever it changes.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
