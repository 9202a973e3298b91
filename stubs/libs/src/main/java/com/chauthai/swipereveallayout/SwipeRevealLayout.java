// Stand-in for SwipeRevealLayout (not served): a FrameLayout whose first child is the secondary
// view, laid at the end edge, and whose second child is the main view, which is dragged (or slid
// by open/close) towards the start edge to reveal the secondary view.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends FrameLayout {
    interface StateListener {
        void onOpenStateChanged(SwipeRevealLayout layout, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private boolean open;
    private boolean lockDrag;
    private int mainOffset;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private View mainView() {
        return getChildCount() < 2 ? null : getChildAt(1);
    }

    private View secondaryView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private int openOffset() {
        View secondary = secondaryView();
        if (secondary == null) {
            return 0;
        }
        return isRtl() ? secondary.getWidth() : -secondary.getWidth();
    }

    private void moveTo(boolean toOpen, boolean animation) {
        setOpen(toOpen);
        View main = mainView();
        if (main == null) {
            return;
        }
        int target = toOpen ? openOffset() : 0;
        if (animation && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(main, getPaddingLeft() + target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(getPaddingLeft() + target - main.getLeft());
            mainOffset = target;
            requestLayout();
        }
    }

    private void setOpen(boolean value) {
        if (open != value) {
            open = value;
            if (stateListener != null) {
                stateListener.onOpenStateChanged(this, value);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        View secondary = secondaryView();
        if (main == null) {
            return;
        }
        int width = secondary.getMeasuredWidth();
        // Unlike SwipeRevealLayout, whose app:dragEdge attribute chooses the edge of the secondary
        // view, this stub reads no attributes and always places it at the end edge.
        int start = isRtl() ? getPaddingLeft() : getWidth() - getPaddingRight() - width;
        secondary.layout(start, secondary.getTop(), start + width, secondary.getBottom());
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainOffset = open ? openOffset() : 0;
        }
        main.offsetLeftAndRight(getPaddingLeft() + mainOffset - main.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !lockDrag && child == mainView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.abs(openOffset());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            int end = base + openOffset();
            return Math.max(Math.min(base, end), Math.min(Math.max(base, end), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mainOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = openOffset();
            boolean towardsOpen = range < 0 ? xvel < 0 : xvel > 0;
            boolean fling = Math.abs(xvel) > dragHelper.getMinVelocity();
            boolean toOpen = fling ? towardsOpen : Math.abs(mainOffset) > Math.abs(range) / 2;
            setOpen(toOpen);
            dragHelper.settleCapturedViewAt(getPaddingLeft() + (toOpen ? range : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }
    }
}
