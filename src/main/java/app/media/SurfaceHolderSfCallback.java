/*
 * Keeps swSurface on the VideoView in step with its surface holder, setting it when the surface is
 * created and clearing it when it is destroyed. On creation it also opens the video if an open is
 * pending. Size changes are only logged.
 */
package app.media;

import android.view.SurfaceHolder;

public class SurfaceHolderSfCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    public SurfaceHolderSfCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        videoView.log.print("surfaceChanged sf:" + holder + " format." + format + " " + width + "x" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.log.print("surfaceCreated sf:" + holder + " " + videoView.pendingOpen);
        // swSurface is already set by the time openVideo runs.
        videoView.swSurface = holder;
        if (videoView.pendingOpen) {
            videoView.openVideo();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.swSurface = null;
        videoView.log.print("surfaceDestroyed sf:" + holder);
    }
}
