/*
 * Shows a logo and an HH:mm clock side by side. The constructor registers a receiver for minute
 * ticks, manual time changes and time zone changes, and each of these calls updateClock.
 * mRegistered makes unregReceiver act at most once, and nothing else in this class unregisters the
 * receiver.
 */
package com.privavel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.live.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The clock bar of the player screens: a logo and the time, redrawn every minute and when the
 * time or the time zone changes. unregReceiver stops the updates.
 */
public class StatusBar extends LinearLayout {

    public ImageView mLogo;
    public TextView mClock;
    public boolean mRegistered;

    public BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLogo = new ImageView(context);
        // 24 dp is converted to pixels for the logo's size; a third of that value is used as the
        // gap before the clock.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mLogo, new LayoutParams(size, size));
        mClock = new TextView(context);
        mClock.setTextColor(context.getResources().getColor(R.color.white));
        mClock.setTextSize(18);
        mClock.setPadding(size / 3, 0, 0, 0);
        addView(mClock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code, as
        // this one is.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(mTimeReceiver, filter);
        mRegistered = true;
        // The time is shown immediately instead of waiting up to a minute for the first tick.
        updateClock();
    }

    /**
     * Shows logo, or the app icon when logo is null.
     */
    public void updateLogo(Drawable logo) {
        if (logo == null) {
            mLogo.setImageResource(R.drawable.ic_app);
        } else {
            mLogo.setImageDrawable(logo);
        }
    }

    public void unregReceiver() {
        if (mRegistered) {
            // The flag guards against unregistering twice, which would throw
            // IllegalArgumentException.
            mRegistered = false;
            getContext().unregisterReceiver(mTimeReceiver);
        }
    }

    public void updateClock() {
        // A new format is made on each call, so it uses the current default zone and shows the new
        // local time after a zone change.
        mClock.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }
}
