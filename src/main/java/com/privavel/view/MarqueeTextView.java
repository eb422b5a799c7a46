package com.privavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left. The caller pads the text with getEmptyText() on
 * both sides so it enters from the right edge and leaves at the left. One pass takes the round
 * duration; mode 100 repeats for ever, 101 runs once, 103 runs the given number of times.
 */
public class MarqueeTextView extends TextView {

    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;
    public static final int SCROLL_TIMES = 103;

    public Scroller mScroller;
    public int mRndDuration = 10000;
    public int mScrollMode = SCROLL_FOREVER;
    public int mScrollTimes = 1;
    public int mScrolledTimes;
    public int mFirstScrollDelay = 1000;
    public boolean mPaused = true;
    /**
     * True while a pass is on its way.
     */
    public boolean mPassRunning;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        mScroller = new Scroller(context, new LinearInterpolator());
        setScroller(mScroller);
    }

    public void setRndDuration(int duration) {
        mRndDuration = duration;
    }

    public void setScrollMode(int mode) {
        setScrollMode(mode, 1);
    }

    public void setScrollMode(int mode, int times) {
        mScrollMode = mode;
        mScrollTimes = times;
    }

    public void setScrollFirstDelay(int delay) {
        mFirstScrollDelay = delay;
    }

    /**
     * Spaces as wide as the view (or the screen, before layout).
     */
    public String getEmptyText() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float space = getPaint().measureText(" ");
        int count = space > 0 ? (int) Math.ceil(width / space) : 1;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public void startScroll() {
        mScrolledTimes = 0;
        mPaused = false;
        removeCallbacks(mStartRunnable);
        postDelayed(mStartRunnable, mFirstScrollDelay);
    }

    public void stopScroll() {
        mPaused = true;
        mPassRunning = false;
        removeCallbacks(mStartRunnable);
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    public Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPaused) {
                return;
            }
            int distance = (int) getPaint().measureText(getText().toString()) - getWidth();
            scrollTo(0, 0);
            mScroller.startScroll(0, 0, Math.max(distance, 0), 0, mRndDuration);
            mPassRunning = true;
            invalidate();
        }
    };

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!mPassRunning || !mScroller.isFinished()) {
            return;
        }
        // A pass has ended: start the next one when the mode asks for it.
        mPassRunning = false;
        mScrolledTimes++;
        if (mScrollMode == SCROLL_FOREVER
                || (mScrollMode == SCROLL_TIMES && mScrolledTimes < mScrollTimes)) {
            post(mStartRunnable);
        } else {
            mPaused = true;
        }
    }
}
