/*
 * Computes a video view's measured size from the MeasureSpecs it is given and the video's size,
 * rotation, sample aspect ratio and AspectRatio mode. doMeasure writes its result into
 * measuredWidth and measuredHeight for the caller to read. The video fields must be set before
 * each call. A width or height of zero leaves the spec's default sizes in place.
 */
package common.video.measure;

import android.view.View;
import android.view.View.MeasureSpec;

import com.jalmebex.render.AspectRatio;

/**
 * Measures a video view from the video size, rotation and sample aspect ratio in the chosen
 * AspectRatio mode, by the same rules as RenderSurfaceView.
 */
public class MeasureHelper {

    public interface VideoParamsListener {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();
    }

    /**
     * Mode and video fields are public and mutable; doMeasure reads them on every call and keeps
     * nothing else between calls.
     */
    public final View view;
    public final VideoParamsListener videoParamsListener;
    public AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    public int videoWidth;
    public int videoHeight;
    public int videoSarNum;
    public int videoSarDen;
    public int videoRotationDegree;
    public int measuredWidth;
    public int measuredHeight;

    public MeasureHelper(View view, VideoParamsListener listener) {
        this.view = view;
        this.videoParamsListener = listener;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the specs are swapped, so the video's width is fitted against the
        // space the view has vertically.
        boolean rotated = videoRotationDegree == 90 || videoRotationDegree == 270;
        if (rotated) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // getDefaultSize gives the video size under UNSPECIFIED and the spec size under AT_MOST or
        // EXACTLY. These values are kept when no branch below applies.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec), wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec), hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (aspectRatio == AspectRatio.AspectRatio_MATCH_PARENT) {
            width = wSize;
            height = hSize;
        } else if (videoWidth > 0 && videoHeight > 0) {
            if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
                float display;
                if (aspectRatio == AspectRatio.AspectRatio_16_9 || aspectRatio == AspectRatio.AspectRatio_4_3) {
                    display = aspectRatio == AspectRatio.AspectRatio_16_9 ? 16.0f / 9.0f : 4.0f / 3.0f;
                    if (rotated) display = 1.0f / display;
                } else {
                    // Example: 720x576 with a sample ratio of 16:15 gives 1.25 * 16 / 15, about
                    // 1.333.
                    display = (float) videoWidth / videoHeight;
                    if (videoSarNum > 0 && videoSarDen > 0) display = display * videoSarNum / videoSarDen;
                }
                // Example: a 1920x1080 video in a 1000x1000 box gives a display ratio of 1.777
                // against 1.0, so wider is true. The default fit then yields 1000x562, fill-parent
                // yields 1777x1000, and origin yields min(1920,1000) = 1000 by 562.
                boolean wider = display > (float) wSize / hSize;
                switch (aspectRatio) {
                    case AspectRatio_FILL_PARENT:
                        width = wider ? (int) (hSize * display) : wSize;
                        height = wider ? hSize : (int) (wSize / display);
                        break;
                    case AspectRatio_FILL_HEIGHT:
                        // The fill-height and fill-width modes use the raw pixel ratio and ignore
                        // both the sample ratio and the display ratio computed above.
                        width = videoWidth * hSize / videoHeight;
                        height = hSize;
                        break;
                    case AspectRatio_FILL_WIDTH:
                        width = wSize;
                        height = videoHeight * wSize / videoWidth;
                        break;
                    case AspectRatio_ORIGIN:
                        width = wider ? Math.min(videoWidth, wSize) : (int) (Math.min(videoHeight, hSize) * display);
                        height = wider ? (int) (width / display) : Math.min(videoHeight, hSize);
                        break;
                    default:
                        width = wider ? wSize : (int) (hSize * display);
                        height = wider ? (int) (wSize / display) : hSize;
                        break;
                }
            } else if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
                // Compares the video's and the box's ratios by cross-multiplying, then shrinks one
                // side. Example: a 1920x1080 video in a 1000x1000 box gives 1,920,000 against
                // 1,080,000, so the height becomes 1,080,000 / 1920 = 562.
                int wCount = videoWidth * hSize;
                int hCount = wSize * videoHeight;
                if (wCount < hCount) width = wCount / videoHeight;
                else if (wCount > hCount) height = hCount / videoWidth;
            } else if (wMode == MeasureSpec.EXACTLY) {
                // The width is fixed and the height follows the video ratio, capped when the
                // height spec is AT_MOST.
                width = wSize;
                height = wSize * videoHeight / videoWidth;
                if (hMode == MeasureSpec.AT_MOST && height > hSize) height = hSize;
            } else if (hMode == MeasureSpec.EXACTLY) {
                height = hSize;
                width = hSize * videoWidth / videoHeight;
                if (wMode == MeasureSpec.AT_MOST && width > wSize) width = wSize;
            } else {
                // Reached only when at least one spec is UNSPECIFIED. The video's own size is
                // scaled down to fit any AT_MOST limit, height first, then width.
                width = videoWidth;
                height = videoHeight;
                if (hMode == MeasureSpec.AT_MOST && height > hSize) {
                    height = hSize;
                    width = height * videoWidth / videoHeight;
                }
                if (wMode == MeasureSpec.AT_MOST && width > wSize) {
                    width = wSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
