/*
 * Drags a view within its parent's bounds. On touch down it records the offset between the view's
 * position and the finger's raw screen position. Each move places the view at the finger plus that
 * offset, clamped to the parent, and lift or cancel ends the drag. The optional listener hears
 * onDragStart on down and the one-argument onDragEnd on up or cancel; the two-argument onDragEnd
 * is not called here.
 */
package com.welnenia.freerdpcore.presentation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view be dragged inside its parent, telling a listener when a drag starts and ends.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    public interface OnDragActionListener {
        void onDragStart(View view);

        void onDragEnd(View view);

        void onDragEnd(View view, int item);
    }

    private final OnDragActionListener listener;
    /**
     * Offset from the finger to the view's left and top edges, kept so the view does not jump to
     * put its corner under the finger.
     */
    private float dx, dy;
    private boolean dragging;

    public OnDragTouchListener(OnDragActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View parent = (View) view.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dx = view.getX() - event.getRawX();
                dy = view.getY() - event.getRawY();
                dragging = true;
                if (listener != null) listener.onDragStart(view);
                // Returning true claims the gesture so the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that no down in this listener started is not consumed.
                if (!dragging) return false;
                // Clamped to the range 0 to parent width minus view width; e.g. parent 1000, view
                // 200, raw x 950 and dx -50 give 900, capped to 800. A parent narrower than the
                // view pins it at 0.
                float x = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dx));
                float y = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dy));
                view.setX(x);
                view.setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) listener.onDragEnd(view);
                return true;
            default:
                return false;
        }
    }
}
