/*
 * Measures one video under each AspectRatio case on both RenderSurfaceView and MySurfaceView and
 * requires identical sizes, then checks how RenderSurfaceView treats exact specs and a zero size.
 * The views take their video parameters differently: RenderSurfaceView through adjustSize and
 * fields of mRenderMeasure, MySurfaceView through a VideoParamsListener and its measureHelper, so
 * the table pins both paths to one result.
 */
package com.jalmebex.render;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.video.measure.MeasureHelper;

/** Job 6: both surface views measure each AspectRatio mode from video size, rotation and sample aspect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AspectRatioTest {

    private static final int AT_MOST = MeasureSpec.AT_MOST, EXACTLY = MeasureSpec.EXACTLY;

    /** 720x576 video with SAR 16:15 (display 4:3) in at most 1920x1080, then rotated 90 degrees. */
    private static final Object[][] CASES = {
            {AspectRatio.AspectRatio_16_9, 0, "1920x1080"},
            {AspectRatio.AspectRatio_4_3, 0, "1440x1080"},
            {AspectRatio.AspectRatio_FIT_PARENT, 0, "1440x1080"},
            {AspectRatio.AspectRatio_FILL_PARENT, 0, "1920x1440"},
            {AspectRatio.AspectRatio_ORIGIN, 0, "768x576"},
            {AspectRatio.AspectRatio_FILL_WIDTH, 0, "1920x1536"},
            {AspectRatio.AspectRatio_FILL_HEIGHT, 0, "1350x1080"},
            {AspectRatio.AspectRatio_MATCH_PARENT, 0, "1920x1080"},
            {AspectRatio.AspectRatio_FIT_PARENT, 90, "1080x810"},
            {AspectRatio.AspectRatio_16_9, 90, "1080x1920"},
    };

    /**
     * 720x576 with SAR 16/15 shows as 768x576 (720 x 16/15 = 768), a 4:3 frame: fit in 1920x1080
     * it is 1440x1080 and ORIGIN keeps 768x576; the FILL_WIDTH and FILL_HEIGHT rows follow 720:576
     * itself, 1920 x 576/720 = 1536 and 1080 x 720/576 = 1350.
     */
    private final MeasureHelper.VideoParamsListener video = new MeasureHelper.VideoParamsListener() {
        public int getCurrentVideoWidth() { return 720; }
        public int getCurrentVideoHeight() { return 576; }
        public int getVideoSarNum() { return 16; }
        public int getVideoSarDen() { return 15; }
    };

    /**
     * Measures with the given modes and sizes and returns "WxH", so both dimensions compare as one
     * string.
     */
    private static String measure(android.view.View v, int wMode, int w, int hMode, int h) {
        v.measure(MeasureSpec.makeMeasureSpec(w, wMode), MeasureSpec.makeMeasureSpec(h, hMode));
        return v.getMeasuredWidth() + "x" + v.getMeasuredHeight();
    }

    @Test
    public void eachModeMeasuresTheSameOnBothViews() {
        for (Object[] c : CASES) {
            // Fresh views for each row, so no ratio or rotation carries over from the row before.
            RenderSurfaceView render = new RenderSurfaceView(RuntimeEnvironment.getApplication());
            render.adjustSize(720, 576);
            render.mRenderMeasure.sarNum = 16;
            render.mRenderMeasure.sarDen = 15;
            render.mRenderMeasure.rotation = (Integer) c[1];
            render.updateAspectRatio((AspectRatio) c[0]);
            MySurfaceView my = new MySurfaceView(RuntimeEnvironment.getApplication());
            my.setVideoParamsListener(video);
            my.setRotation((Integer) c[1]);
            my.measureHelper.aspectRatio = (AspectRatio) c[0];
            // The message names mode and rotation, so a failing row can be told apart.
            assertEquals(c[0] + " " + c[1], c[2], measure(render, AT_MOST, 1920, AT_MOST, 1080));
            assertEquals(c[0] + " " + c[1], c[2], measure(my, AT_MOST, 1920, AT_MOST, 1080));
        }
    }

    @Test
    public void exactSpecsShrinkTheOversizedSide() {
        RenderSurfaceView render = new RenderSurfaceView(RuntimeEnvironment.getApplication());
        render.adjustSize(1920, 1080);
        // 1920x1080 in exactly 1080x1080: the width stays 1080 and the height shrinks to 1080 x
        // 1080/1920 = 607.5, shown as 607.
        assertEquals("1080x607", measure(render, EXACTLY, 1080, EXACTLY, 1080));
        // An AT_MOST height of 1080 gives the same size.
        assertEquals("1080x607", measure(render, EXACTLY, 1080, AT_MOST, 1080));
        render.adjustSize(0, 0);   // ignored: the last size stays
        // With 1920x1080 kept, width 640 gives 640 x 1080/1920 = 360; a height spec of mode 0
        // (UNSPECIFIED) sets no cap.
        assertEquals("640x360", measure(render, AT_MOST, 640, 0, 0));
    }
}
