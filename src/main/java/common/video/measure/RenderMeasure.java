package common.video.measure;

import com.jalmebex.render.AspectRatio;

/**
 * What RenderSurfaceView measures from (video size, rotation in degrees, sample aspect ratio,
 * AspectRatio mode) and the size it measured.
 */
public class RenderMeasure {

    public AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public int sarNum;
    public int sarDen;
    public int measuredWidth;
    public int measuredHeight;

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
