package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.coroutines.informuser.SwipeRevealDragCallback;
import app.coroutines.informuser.SwipeRevealGestureListener;

/**
 * A row of the show-all list that slides its main view aside to reveal the view under it (the
 * Remove button). The first child is the secondary view, which stays in place; the second child is
 * the main view, which is dragged. SwipeRevealDragCallback moves the main view and
 * SwipeRevealGestureListener keeps the list from scrolling while the row is being swiped.
 */
public class SwipeRevealLayout extends ViewGroup {
    /** The secondary view sits at the left edge; the main view slides right. */
    public static final int DRAG_EDGE_LEFT = 1;
    /** The secondary view sits at the right edge; the main view slides left. */
    public static final int DRAG_EDGE_RIGHT = 2;

    /** DRAG_EDGE_LEFT or DRAG_EDGE_RIGHT. */
    public int dragEdge = DRAG_EDGE_RIGHT;
    /** A release at least this fast (dp per second) opens or closes the row by its direction. */
    public int minFlingVelocity = 300;
    /** Once the main view is this far (px) from its closed and open places, the list may not scroll. */
    public int dragThreshold;
    /** Where onLayout put the main view: its closed place. */
    public Rect mainClosedRect = new Rect();
    public View mainView;
    public View secondaryView;
    public ViewDragHelper dragHelper;
    /** Set by SwipeRevealGestureListener from the first scroll or fling of a gesture. */
    public boolean isScrolling;

    private final GestureDetector gestureDetector;
    private boolean isOpen;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragThreshold = (int) context.getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeRevealDragCallback(this));
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
        gestureDetector = new GestureDetector(context, new SwipeRevealGestureListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondaryView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        // A child that asks for match_parent gets the row's size, so the button is as tall as the card.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidth = params.width == LayoutParams.MATCH_PARENT ? width : child.getMeasuredWidth();
            int childHeight = params.height == LayoutParams.MATCH_PARENT ? height : child.getMeasuredHeight();
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        int secondaryWidth = secondaryView.getMeasuredWidth();
        int secondaryLeft = dragEdge == DRAG_EDGE_RIGHT ? right - secondaryWidth : left;
        secondaryView.layout(secondaryLeft, top, secondaryLeft + secondaryWidth, top + secondaryView.getMeasuredHeight());
        mainClosedRect.set(left, top, left + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
        // A row that was open stays open when it is laid out again.
        int mainLeft = isOpen ? openLeft() : mainClosedRect.left;
        mainView.layout(mainLeft, top, mainLeft + mainClosedRect.width(), mainClosedRect.bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        int state = dragHelper.getViewDragState();
        // Take the gesture from the children while the row slides, or once it has been swiped.
        return state == ViewDragHelper.STATE_SETTLING || (state == ViewDragHelper.STATE_IDLE && isScrolling);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Slides (animation) or moves the main view aside, revealing the secondary view. */
    public void open(boolean animation) {
        isOpen = true;
        moveMainViewTo(openLeft(), animation);
    }

    /** Slides (animation) or moves the main view back over the secondary view. */
    public void close(boolean animation) {
        isOpen = false;
        moveMainViewTo(mainClosedRect.left, animation);
    }

    private void moveMainViewTo(int left, boolean animation) {
        if (animation) {
            dragHelper.smoothSlideViewTo(mainView, left, mainClosedRect.top);
        } else {
            dragHelper.abort();
            mainView.layout(left, mainClosedRect.top, left + mainClosedRect.width(), mainClosedRect.bottom);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private int openLeft() {
        return dragEdge == DRAG_EDGE_LEFT
                ? mainClosedRect.left + secondaryView.getWidth()
                : mainClosedRect.left - secondaryView.getWidth();
    }

    /**
     * The main view's open-or-close line, halfway across the secondary view: a left edge for
     * DRAG_EDGE_LEFT, a right edge for DRAG_EDGE_RIGHT.
     */
    public static int getHalfwayPivot(SwipeRevealLayout layout) {
        int halfWidth = layout.secondaryView.getWidth() / 2;
        return layout.dragEdge == DRAG_EDGE_LEFT
                ? layout.mainClosedRect.left + halfWidth
                : layout.mainClosedRect.right - halfWidth;
    }

    /** How far the main view is from the nearer of its closed and open places, in px. */
    public static int getDragDistance(SwipeRevealLayout layout) {
        int secondaryWidth = layout.secondaryView.getWidth();
        if (layout.dragEdge == DRAG_EDGE_LEFT) {
            int moved = layout.mainView.getLeft() - layout.mainClosedRect.left;
            return Math.min(moved, secondaryWidth - moved);
        }
        int moved = layout.mainClosedRect.right - layout.mainView.getRight();
        return Math.min(moved, secondaryWidth - moved);
    }
}
