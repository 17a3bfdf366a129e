/*
 * A gesture listener for a SwipeRevealLayout that mirrors scroll activity into the layout's
 * isScrolling flag. Once the layout's drag distance reaches its dragThreshold, it asks the parent
 * to stop intercepting touches. onDown resets both flags at the start of each gesture, and
 * scrolled remembers within that gesture that the threshold was crossed.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velnono.marley.dashboard.ui.deviceList.SwipeRevealLayout;

public final class SwipeRevealGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Set when the drag distance first reaches dragThreshold and kept until the next onDown, so
     * later scrolls skip the distance check.
     */
    public boolean scrolled;
    public final SwipeRevealLayout layout;

    public SwipeRevealGestureListener(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.layout.isScrolling = false;
        this.scrolled = false;
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e1, "e1");
        Intrinsics.checkNotNullParameter(e2, "e2");
        this.layout.isScrolling = true;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e1, "e1");
        Intrinsics.checkNotNullParameter(e2, "e2");
        // Starts true, so once scrolled is set every later scroll keeps interception disabled.
        // Before that, the distance check decides: with threshold 10, a distance of 6 lets the
        // parent intercept and 12 stops it.
        boolean disallowIntercept = true;
        this.layout.isScrolling = true;
        // Without a parent, only isScrolling changes and the threshold is not checked.
        if (this.layout.getParent() != null) {
            if (!this.scrolled) {
                disallowIntercept = SwipeRevealLayout.getDragDistance(this.layout) >= this.layout.dragThreshold;
                if (disallowIntercept) {
                    this.scrolled = true;
                }
            }
            this.layout.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        // Returns false, so this listener reports the scroll as unconsumed; only the flags and the
        // parent request take effect.
        return false;
    }
}
