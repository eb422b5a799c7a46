/*
 * Measures a SurfaceView so that a video of the size given to adjustSize is shown in the chosen
 * AspectRatio mode, keeping the video size, mode and result in a shared RenderMeasure. adjustSize
 * and updateAspectRatio store their inputs and request a layout pass. onMeasure then swaps the
 * specs for a 90 or 270 degree rotation, picks a branch from the spec modes and the ratio mode,
 * and writes the result back into RenderMeasure before applying it. Until a positive video size is
 * stored, the view keeps the default size derived from the specs.
 */
package com.jalmebex.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import common.video.measure.RenderMeasure;

public class RenderSurfaceView extends SurfaceView {

    public RenderMeasure mRenderMeasure = new RenderMeasure();

    public RenderSurfaceView(Context context) {
        this(context, null);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateAspectRatio(AspectRatio aspectRatio) {
        mRenderMeasure.setAspectRatio(aspectRatio);

        requestLayout();
    }

    public void adjustSize(int videoWidth, int videoHeight) {
        // A zero side is dropped and the previous size kept; setFixedSize makes the surface buffer
        // match the video pixels while the view itself is scaled by onMeasure.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        mRenderMeasure.videoWidth = videoWidth;
        mRenderMeasure.videoHeight = videoHeight;
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a quarter turn the view's width lies along the video's height, so the specs are
        // exchanged before any ratio math.
        if (mRenderMeasure.rotation == 90 || mRenderMeasure.rotation == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }

        // getDefaultSize yields the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED; these values stand unless a branch below replaces them.
        int width = getDefaultSize(mRenderMeasure.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(mRenderMeasure.videoHeight, heightMeasureSpec);

        AspectRatio aspectRatio = mRenderMeasure.aspectRatio;
        if (aspectRatio == AspectRatio.AspectRatio_MATCH_PARENT) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (mRenderMeasure.videoWidth > 0 && mRenderMeasure.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (aspectRatio) {
                    case AspectRatio_16_9:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (mRenderMeasure.rotation == 90 || mRenderMeasure.rotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case AspectRatio_4_3:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (mRenderMeasure.rotation == 90 || mRenderMeasure.rotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case AspectRatio_FIT_PARENT:
                    case AspectRatio_FILL_PARENT:
                    case AspectRatio_FILL_HEIGHT:
                    case AspectRatio_FILL_WIDTH:
                    case AspectRatio_ORIGIN:
                    default:
                        // Example: 720x576 with sample aspect 16/15 gives 1.25 * 16/15, about
                        // 1.333, the ratio the picture is meant to be seen at.
                        displayAspectRatio = (float) mRenderMeasure.videoWidth / (float) mRenderMeasure.videoHeight;
                        if (mRenderMeasure.sarNum > 0 && mRenderMeasure.sarDen > 0)
                            displayAspectRatio = displayAspectRatio * (float) mRenderMeasure.sarNum / (float) mRenderMeasure.sarDen;
                        break;
                }
                // True when the picture is relatively wider than the box, e.g. 16:9 video (1.78)
                // in a 1080x1920 box (0.5625).
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (aspectRatio) {
                    case AspectRatio_4_3:
                    case AspectRatio_16_9:
                    case AspectRatio_FIT_PARENT:
                        // Letterbox: the limiting side fills the box. In the example above, width
                        // is 1080 and height is 1080 / 1.78 = 607.
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) ((float) height * displayAspectRatio);
                        }
                        break;
                    case AspectRatio_FILL_PARENT:
                        // Crop: the opposite side fills the box, so the view overflows it. Same
                        // example: height 1920, width about 1920 * 1.78 = 3413.
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) ((float) height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) ((float) width / displayAspectRatio);
                        }
                        break;
                    case AspectRatio_FILL_HEIGHT:
                        // Integer math multiplies before dividing to keep precision; 1920x1080
                        // video at height 1920 gives 1920 * 1920 / 1080 = 3413.
                        width = mRenderMeasure.videoWidth * heightSpecSize / mRenderMeasure.videoHeight;
                        height = heightSpecSize;
                        break;
                    case AspectRatio_FILL_WIDTH:
                        width = widthSpecSize;
                        height = mRenderMeasure.videoHeight * widthSpecSize / mRenderMeasure.videoWidth;
                        break;
                    case AspectRatio_ORIGIN:
                    default:
                        // Like fit, but never larger than the video's own pixels: 640x360 in a
                        // 1080x1920 box stays 640 wide and 360 tall.
                        if (shouldBeWider) {
                            width = Math.min(mRenderMeasure.videoWidth, widthSpecSize);
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            height = Math.min(mRenderMeasure.videoHeight, heightSpecSize);
                            width = (int) ((float) height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                int specWidth = widthSpecSize;
                int specHeight = heightSpecSize;
                // Compares videoWidth/videoHeight with specWidth/specHeight by cross-multiplying.
                // For 1920x1080 video in exactly 1080x1920, 3686400 > 1166400, so height becomes
                // 1166400 / 1920 = 607 and width stays 1080; equal products keep both spec sizes.
                int widthCount = mRenderMeasure.videoWidth * specHeight;
                int heightCount = specWidth * mRenderMeasure.videoHeight;
                if (widthCount < heightCount)
                    width = widthCount / mRenderMeasure.videoHeight;
                else if (widthCount > heightCount)
                    height = heightCount / mRenderMeasure.videoWidth;
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                int specWidth = widthSpecSize;
                width = specWidth;
                // Height follows the video ratio from the fixed width and is clamped only under an
                // AT_MOST height spec; the clamp does not adjust width.
                height = specWidth * mRenderMeasure.videoHeight / mRenderMeasure.videoWidth;

                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize)
                    height = heightSpecSize;
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int specHeight = heightSpecSize;
                height = specHeight;
                width = specHeight * mRenderMeasure.videoWidth / mRenderMeasure.videoHeight;

                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize)
                    width = widthSpecSize;
            } else {
                // Remaining cases mix AT_MOST with UNSPECIFIED or are both UNSPECIFIED: start from
                // the video's own size and shrink to each AT_MOST bound while keeping the ratio.
                width = mRenderMeasure.videoWidth;
                height = mRenderMeasure.videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * mRenderMeasure.videoWidth / mRenderMeasure.videoHeight;
                }
                // The width check runs after the height one, so a size already shrunk by height
                // can be shrunk again by width.
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * mRenderMeasure.videoHeight / mRenderMeasure.videoWidth;
                }
            }
        }

        // Stored so that code holding the RenderMeasure can read the final size.
        mRenderMeasure.measuredWidth = width;
        mRenderMeasure.measuredHeight = height;

        setMeasuredDimension(mRenderMeasure.measuredWidth, mRenderMeasure.measuredHeight);
    }
}
