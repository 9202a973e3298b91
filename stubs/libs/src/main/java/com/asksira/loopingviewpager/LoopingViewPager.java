// Stand-in for asksira LoopingViewPager (not served): a ViewPager that wraps around when its
// LoopingPagerAdapter is infinite, and scrolls to the next page every 5 s while attached
// (pauseAutoScroll/resumeAutoScroll). Its IndicatorPageChangeListener gets list positions: while
// a scroll moves, onIndicatorProgress(page coming in from the right, offset below 1); once it
// settles, onIndicatorProgress(current page, 1).
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = this::scrollToNext;
    private IndicatorPageChangeListener indicatorPageChangeListener;
    private boolean autoScrollPaused;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only ViewPager. The library reads its own XML attributes for looping,
     * auto-scroll and scroll interval. This stub instead takes looping from the adapter and always
     * auto-scrolls every 5 s while attached.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null && positionOffset > 0f) {
                    indicatorPageChangeListener.onIndicatorProgress(toListPosition(position + 1),
                            Math.min(positionOffset, 0.99f));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(toListPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE) {
                    return;
                }
                wrapAround();
                if (indicatorPageChangeListener != null) {
                    indicatorPageChangeListener.onIndicatorProgress(toListPosition(getCurrentItem()), 1f);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        LoopingPagerAdapter<?> looping = loopingAdapter();
        if (looping != null && looping.isLooping()) {
            setCurrentItem(1, false);
        }
        scheduleAutoScroll();
    }

    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter != null) {
            return adapter.getListCount();
        }
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    public void pauseAutoScroll() {
        autoScrollPaused = true;
        handler.removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        autoScrollPaused = false;
        scheduleAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (!autoScrollPaused && isAttachedToWindow()) {
            handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    private void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            wrapAround();
            int next = getCurrentItem() + 1;
            setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
        }
        scheduleAutoScroll();
    }

    private void wrapAround() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter != null && adapter.isLooping()) {
            int n = adapter.getListCount();
            if (getCurrentItem() == 0) {
                setCurrentItem(n, false);
            } else if (getCurrentItem() == n + 1) {
                setCurrentItem(1, false);
            }
        }
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }

    private int toListPosition(int pagerPosition) {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        return adapter == null ? pagerPosition : adapter.toListPosition(pagerPosition);
    }
}
