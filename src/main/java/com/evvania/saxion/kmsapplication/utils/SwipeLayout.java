/*
 * Lets the user slide the last child sideways to uncover the views registered per edge with
 * addDrag, through a ViewDragHelper that the touch methods feed. The drag is bounded by those
 * views' widths, with zero for a disabled side or an edge that has no view, and
 * onViewPositionChanged records the surface's left in mSurfaceLeft. On release the surface settles
 * fully open or fully closed, computeScroll runs that animation, and onLayout reapplies
 * mSurfaceLeft after each layout pass.
 */
package com.evvania.saxion.kmsapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.EnumMap;

/**
 * A row whose last child, the surface, is dragged sideways to reveal the views added with addDrag:
 * dragging right reveals the Left edge's view, which lies beneath it at that edge (LayDown).
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown
    }

    public enum DragEdge {
        Left, Right
    }

    private final ViewDragHelper mDragHelper;
    private final EnumMap<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    private ShowMode mShowMode;
    private boolean mLeftSwipeEnabled;
    private boolean mRightSwipeEnabled;
    /**
     * The surface's last left as reported by the helper; positive when dragged right.
     */
    private int mSurfaceLeft;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper claim a horizontal drag even when the drag
                // starts on a clickable child.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // E.g. a Right view 100 wide and a Left view 120 wide give bounds -100..120; a
                // disabled side pins its bound at 0.
                return Math.max(-revealWidth(DragEdge.Right, mLeftSwipeEnabled), Math.min(revealWidth(DragEdge.Left, mRightSwipeEnabled), left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens when dragged past half of the revealed view, else closes.
                int right = revealWidth(DragEdge.Left, mRightSwipeEnabled);
                int left = revealWidth(DragEdge.Right, mLeftSwipeEnabled);
                // E.g. with a Left view 120 wide, a release at 70 (140 > 120) opens to 120 and a
                // release at 50 closes; with a Right view 100 wide, a release at -60 opens to
                // -100.
                int target = mSurfaceLeft > 0 ? (mSurfaceLeft * 2 > right ? right : 0) : (-mSurfaceLeft * 2 > left ? -left : 0);
                mDragHelper.settleCapturedViewAt(target, 0);
                invalidate();
            }
        });
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
    }

    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth(DragEdge dragEdge, boolean enabled) {
        View view = mDragEdges.get(dragEdge);
        return enabled && view != null ? view.getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts the surface back at its resting place, so the drag offset has to be
        // added again afterwards.
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the surface where it was dragged to.
        getSurfaceView().offsetLeftAndRight(mSurfaceLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Claiming every event keeps the rest of a gesture coming here after ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased, and asks for another frame while the
        // surface still moves.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
