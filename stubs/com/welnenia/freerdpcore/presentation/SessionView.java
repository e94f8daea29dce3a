/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.presentation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.welnenia.freerdpcore.application.SessionState;

/** Shows the session's surface at a zoom and reports touches on it in surface coordinates. */
public class SessionView extends View {

    public interface SessionViewListener {
        void onSessionViewBeginTouch();

        void onSessionViewEndTouch();

        void onSessionViewLeftTouch(int x, int y, boolean down);

        void onSessionViewRightTouch(int x, int y, boolean down);

        void onSessionViewMove(int x, int y);

        void onSessionViewScroll(boolean down);

        void onRightClick(int x, int y);
    }

    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 3.0f;
    private float zoom = 1.0f;
    private BitmapDrawable surface;
    private SessionViewListener listener;
    private ScaleGestureDetector scaleGestureDetector;
    private int paddingWidth, paddingHeight;

    public SessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSessionViewListener(SessionViewListener listener) { this.listener = listener; }

    public void setScaleGestureDetector(ScaleGestureDetector detector) { scaleGestureDetector = detector; }

    public void setTouchPointerPadding(int width, int height) {
        if (width == paddingWidth && height == paddingHeight) {
            return;
        }
        paddingWidth = width;
        paddingHeight = height;
        requestLayout();
    }

    public float getZoom() { return zoom; }

    public void setZoom(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        requestLayout();
        invalidate();
    }

    public boolean isAtMaxZoom() { return zoom >= MAX_ZOOM; }

    public boolean isAtMinZoom() { return zoom <= MIN_ZOOM; }

    public void onSurfaceChange(SessionState session) {
        surface = session.getSurface();
        requestLayout();
        invalidate();
    }

    /**
     * The region argument is ignored in this stub, so each call redraws the whole view; the
     * library's SessionView instead collects the regions and invalidateRegion redraws only those.
     */
    public void addInvalidRegion(Rect region) {
        invalidate();
    }

    public void invalidateRegion() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (surface == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension((int) (surface.getIntrinsicWidth() * zoom) + paddingWidth,
                (int) (surface.getIntrinsicHeight() * zoom) + paddingHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (surface == null) return;
        canvas.save();
        canvas.scale(zoom, zoom);
        surface.setBounds(0, 0, surface.getIntrinsicWidth(), surface.getIntrinsicHeight());
        surface.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleGestureDetector != null) scaleGestureDetector.onTouchEvent(event);
        if (listener == null) return true;
        int x = (int) (event.getX() / zoom);
        int y = (int) (event.getY() / zoom);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onSessionViewBeginTouch();
                listener.onSessionViewLeftTouch(x, y, true);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onSessionViewMove(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                listener.onRightClick(x, y);
                break;
            case MotionEvent.ACTION_UP:
                listener.onSessionViewLeftTouch(x, y, false);
                listener.onSessionViewEndTouch();
                break;
            default:
                break;
        }
        return true;
    }
}
