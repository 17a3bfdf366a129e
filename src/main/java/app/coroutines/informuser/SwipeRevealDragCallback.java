package app.coroutines.informuser;

import android.util.DisplayMetrics;
import android.view.View;

import com.velnono.marley.dashboard.ui.deviceList.SwipeRevealLayout;

import j0.a0_2;
import j0.o0_2;

import java.util.WeakHashMap;

public final class SwipeRevealDragCallback extends q0.d_2.c_2 {
    public final SwipeRevealLayout layout;

    public SwipeRevealDragCallback(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    /**
     * Clamps the main view's left edge. For edge 1 it stays between closedLeft and closedLeft +
     * secondary width. For edge 2 it stays between closedLeft - width and closedLeft. Example:
     * closedLeft 0 and width 120 on edge 1 turns 150 into 120 and -30 into 0.
     */
    @Override
    public final int a(View child, int left) {
        xa.i_2.e(child, "child");
        SwipeRevealLayout swipeRevealLayout = this.layout;
        int dragEdge = this.layout.dragEdge;
        if (dragEdge != 1) {
            if (dragEdge != 2) {
                // Any other edge value pins the view where it is, so it cannot move sideways.
                return child.getLeft();
            }
            int min = Math.min(left, swipeRevealLayout.mainClosedRect.left);
            int closedLeft = swipeRevealLayout.mainClosedRect.left;
            View view = this.layout.secondaryView;
            xa.i_2.b(view);
            // Edge 2 example: closedLeft 0 and width 120 turn -200 into -120.
            return Math.max(min, closedLeft - view.getWidth());
        }
        int closedLeft = swipeRevealLayout.mainClosedRect.left;
        View view = this.layout.secondaryView;
        xa.i_2.b(view);
        return Math.max(Math.min(left, view.getWidth() + closedLeft), this.layout.mainClosedRect.left);
    }

    @Override
    public final void e(int edgeFlags, int pointerId) {
        this.layout.getClass();
        SwipeRevealLayout swipeRevealLayout = this.layout;
        // The pairing is crossed. dragEdge 2 responds to edge flag 1, and dragEdge 1 to flag 2.
        // Other combinations do nothing.
        if ((swipeRevealLayout.dragEdge == 2 && edgeFlags == 1) || (swipeRevealLayout.dragEdge == 1 && edgeFlags == 2)) {
            q0.d_2 dragHelper = this.layout.dragHelper;
            xa.i_2.b(dragHelper);
            View view = this.layout.mainView;
            xa.i_2.b(view);
            dragHelper.c(view, pointerId);
        }
    }

    @Override
    public final void h(View changedView, int left, int top) {
        xa.i_2.e(changedView, "changedView");
        int initToken = SwipeRevealLayout.initToken;
        WeakHashMap<View, o0_2> animatorMap = a0_2.a;
        a0_2.d_2.k(this.layout);
    }

    @Override
    public final void i(View releasedChild, float xvel, float yvel) {
        xa.i_2.e(releasedChild, "releasedChild");
        int initToken = SwipeRevealLayout.initToken;
        DisplayMetrics displayMetrics = this.layout.getContext().getResources().getDisplayMetrics();
        // velocity converted to dp per second
        int xVel = (int) ((int) xvel / (displayMetrics.densityDpi / 160f));
        int minVelocity = this.layout.minFlingVelocity;
        // If minFlingVelocity is 0, a zero velocity counts as both flings. The right fling is
        // tested first and wins.
        boolean isRightFling = xVel >= minVelocity;
        int xVel2 = (int) ((int) xvel / (this.layout.getContext().getResources().getDisplayMetrics().densityDpi / 160f));
        minVelocity = this.layout.minFlingVelocity;
        boolean isLeftFling = xVel2 <= -minVelocity;
        int halfwayPivot = SwipeRevealLayout.getHalfwayPivot(this.layout);
        SwipeRevealLayout swipeRevealLayout = this.layout;
        switch (swipeRevealLayout.dragEdge) {
            case 1:
                if (isRightFling) {
                    swipeRevealLayout.open(true);
                } else if (isLeftFling) {
                    swipeRevealLayout.close(true);
                } else {
                    View view = swipeRevealLayout.mainView;
                    xa.i_2.b(view);
                    if (view.getLeft() < halfwayPivot) {
                        this.layout.close(true);
                    } else {
                        this.layout.open(true);
                    }
                }
                break;
            case 2:
                if (isRightFling) {
                    swipeRevealLayout.close(true);
                } else if (isLeftFling) {
                    swipeRevealLayout.open(true);
                } else {
                    View view = swipeRevealLayout.mainView;
                    xa.i_2.b(view);
                    // The right edge is used for this side. Exactly at the pivot closes.
                    if (view.getRight() >= halfwayPivot) {
                        this.layout.close(true);
                    } else {
                        this.layout.open(true);
                    }
                }
                // For any other dragEdge, releasing the view neither opens nor closes it.
                break;
        }
    }

    @Override
    public final boolean j(View child, int pointerId) {
        xa.i_2.e(child, "child");
        this.layout.getClass();
        q0.d_2 dragHelper = this.layout.dragHelper;
        xa.i_2.b(dragHelper);
        View view = this.layout.mainView;
        xa.i_2.b(view);
        dragHelper.c(view, pointerId);
        return false;
    }
}
