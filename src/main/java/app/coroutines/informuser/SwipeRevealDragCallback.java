/*
 * A drag callback that lets a SwipeRevealLayout slide its main view sideways to uncover its
 * secondary view. The layout's dragEdge picks the direction: 1 slides right and 2 slides left.
 * clampViewPositionHorizontal keeps the main view between its closed position and that position
 * shifted by the secondary view's width. onViewReleased chooses between animated open and close
 * from fling speed or position. Edge drags and touches capture the main view through the layout's
 * ViewDragHelper, and position changes only schedule a redraw.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.velnono.marley.dashboard.ui.deviceList.SwipeRevealLayout;

public final class SwipeRevealDragCallback extends ViewDragHelper.Callback {
    public final SwipeRevealLayout layout;

    public SwipeRevealDragCallback(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        Intrinsics.checkNotNullParameter(child, "child");
        SwipeRevealLayout swipeRevealLayout = this.layout;
        int dragEdge = this.layout.dragEdge;
        // Any dragEdge other than 1 or 2 returns the current left, so the view cannot move
        // horizontally.
        if (dragEdge != 1) {
            if (dragEdge != 2) {
                return child.getLeft();
            }
            // For edge 2 the view slides left. With closed left 0 and secondary width 120, left is
            // held between -120 and 0, so a proposed 30 becomes 0 and -200 becomes -120.
            int min = Math.min(left, swipeRevealLayout.mainClosedRect.left);
            int closedLeft = swipeRevealLayout.mainClosedRect.left;
            View view = this.layout.secondaryView;
            Intrinsics.checkNotNull(view);
            return Math.max(min, closedLeft - view.getWidth());
        }
        // For edge 1 the view slides right. With closed left 0 and width 120, left is held between
        // 0 and 120, so 150 becomes 120 and -10 becomes 0.
        int closedLeft = swipeRevealLayout.mainClosedRect.left;
        View view = this.layout.secondaryView;
        Intrinsics.checkNotNull(view);
        return Math.max(Math.min(left, view.getWidth() + closedLeft), this.layout.mainClosedRect.left);
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        this.layout.getClass();
        SwipeRevealLayout swipeRevealLayout = this.layout;
        // Captures the main view only for the edge flag opposite the drag edge: dragEdge 2 with
        // ViewDragHelper.EDGE_LEFT (1), or dragEdge 1 with EDGE_RIGHT (2).
        if ((swipeRevealLayout.dragEdge == 2 && edgeFlags == 1) || (swipeRevealLayout.dragEdge == 1 && edgeFlags == 2)) {
            ViewDragHelper dragHelper = this.layout.dragHelper;
            Intrinsics.checkNotNull(dragHelper);
            View view = this.layout.mainView;
            Intrinsics.checkNotNull(view);
            dragHelper.captureChildView(view, pointerId);
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        // Only schedules a redraw on the next animation frame; the new position and deltas passed
        // in are not used here.
        ViewCompat.postInvalidateOnAnimation(this.layout);
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        Intrinsics.checkNotNullParameter(releasedChild, "releasedChild");
        DisplayMetrics displayMetrics = this.layout.getContext().getResources().getDisplayMetrics();
        // velocity converted to dp per second
        int xVel = (int) ((int) xvel / (displayMetrics.densityDpi / 160f));
        int minVelocity = this.layout.minFlingVelocity;
        // Both flags compare the same dp speed with minFlingVelocity. A speed strictly between
        // -min and min is no fling, so position decides. If min is 0, a zero speed sets both flags
        // and the first tested branch wins.
        boolean isRightFling = xVel >= minVelocity;
        int leftFlingVel = (int) ((int) xvel / (this.layout.getContext().getResources().getDisplayMetrics().densityDpi / 160f));
        minVelocity = this.layout.minFlingVelocity;
        boolean isLeftFling = leftFlingVel <= -minVelocity;
        // The layout supplies the pivot. It is compared with the main view's left edge for drag
        // edge 1 and with its right edge for drag edge 2.
        int halfwayPivot = SwipeRevealLayout.getHalfwayPivot(this.layout);
        SwipeRevealLayout swipeRevealLayout = this.layout;
        // Any other dragEdge leaves the view wherever it was released.
        switch (swipeRevealLayout.dragEdge) {
            // A rightward fling opens and a leftward one closes. Without a fling, the view closes
            // while its left edge is below the pivot and opens otherwise.
            case 1:
                if (isRightFling) {
                    swipeRevealLayout.open(true);
                } else if (isLeftFling) {
                    swipeRevealLayout.close(true);
                } else {
                    View view = swipeRevealLayout.mainView;
                    Intrinsics.checkNotNull(view);
                    if (view.getLeft() < halfwayPivot) {
                        this.layout.close(true);
                    } else {
                        this.layout.open(true);
                    }
                }
                break;
            // Mirrors edge 1: a rightward fling closes and a leftward one opens. Without a fling,
            // the view closes while its right edge is at or past the pivot.
            case 2:
                if (isRightFling) {
                    swipeRevealLayout.close(true);
                } else if (isLeftFling) {
                    swipeRevealLayout.open(true);
                } else {
                    View view = swipeRevealLayout.mainView;
                    Intrinsics.checkNotNull(view);
                    if (view.getRight() >= halfwayPivot) {
                        this.layout.close(true);
                    } else {
                        this.layout.open(true);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        Intrinsics.checkNotNullParameter(child, "child");
        this.layout.getClass();
        ViewDragHelper dragHelper = this.layout.dragHelper;
        Intrinsics.checkNotNull(dragHelper);
        View view = this.layout.mainView;
        Intrinsics.checkNotNull(view);
        // Whatever child was touched, the main view is captured through the layout's drag helper,
        // so touching the secondary view still drags the main one.
        dragHelper.captureChildView(view, pointerId);
        return false;
    }
}
