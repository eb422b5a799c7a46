/*
 * Sizes a SurfaceView to a video by handing the video's dimensions, sample aspect ratio and the
 * view's rotation to a MeasureHelper, which computes the measured size. The helper is built from
 * this view, and the view's own getters forward to whatever VideoParamsListener was set through
 * setVideoParamsListener, returning 0 until one is set. During onMeasure the helper's listener is
 * queried, a new video size is copied into the helper only when both sides are positive, and the
 * helper's stored width and height are then applied.
 */
package com.jalmebex.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import app.util.AppConfig;
import common.video.measure.MeasureHelper;

public class MySurfaceView extends SurfaceView implements MeasureHelper.VideoParamsListener {

    public MeasureHelper measureHelper;

    public MeasureHelper.VideoParamsListener mVideoParamsListener;

    public MySurfaceView(Context context) {
        super(context);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        measureHelper = new MeasureHelper(this, this);
    }

    public void setVideoParamsListener(MeasureHelper.VideoParamsListener videoParamsListener) {
        mVideoParamsListener = videoParamsListener;
    }

    @Override
    public int getCurrentVideoHeight() {
        // Without a listener every parameter reads as 0, which onMeasure treats as no known video
        // size.
        if (mVideoParamsListener != null) {
            return mVideoParamsListener.getCurrentVideoHeight();
        }
        return 0;
    }

    @Override
    public int getCurrentVideoWidth() {
        if (mVideoParamsListener != null) {
            return mVideoParamsListener.getCurrentVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        if (mVideoParamsListener != null) {
            return mVideoParamsListener.getVideoSarDen();
        }
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        if (mVideoParamsListener != null) {
            return mVideoParamsListener.getVideoSarNum();
        }
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rotation = (int) getRotation();
        MeasureHelper.VideoParamsListener listener = measureHelper.videoParamsListener;
        if (listener != null) {
            try {
                int videoWidth = listener.getCurrentVideoWidth();
                int videoHeight = measureHelper.videoParamsListener.getCurrentVideoHeight();
                AppConfig.INSTANCE.log("videoWidth: " + videoWidth + " videoHeight: " + videoHeight + " rotate:" + rotation);
                int videoSarNum = measureHelper.videoParamsListener.getVideoSarNum();
                int videoSarDen = measureHelper.videoParamsListener.getVideoSarDen();
                // A zero or negative size leaves the helper's earlier size and sample aspect
                // values in place, so the last known video keeps its layout.
                if (videoWidth > 0 && videoHeight > 0) {
                    measureHelper.videoSarNum = videoSarNum;
                    measureHelper.videoSarDen = videoSarDen;
                    measureHelper.videoWidth = videoWidth;
                    measureHelper.videoHeight = videoHeight;
                    AppConfig.INSTANCE.log("setVideoSize videoWidth: " + videoWidth + " videoHeight: " + videoHeight);
                }
                // Rotation is passed on every pass, even when the size update was skipped.
                measureHelper.videoRotationDegree = rotation;
                measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e) {
                // On failure the helper's stored size is left as it was and is still applied
                // below.
                e.printStackTrace();
            }
        }
        // Also reached when the helper has no listener, in which case whatever the helper last
        // stored is used.
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight);
    }
}
