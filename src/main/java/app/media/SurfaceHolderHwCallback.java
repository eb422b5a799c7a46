/*
 * Keeps hwSurface on the VideoView in step with its surface holder, setting it when the surface is
 * created and clearing it when it is destroyed. On creation it also opens the video if an open is
 * pending. Size changes are only logged.
 */
package app.media;

import android.view.SurfaceHolder;

public class SurfaceHolderHwCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    public SurfaceHolderHwCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        videoView.log.print("surfaceChanged hw:" + holder + " format." + format + " " + width + "x" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.log.print("surfaceCreated hw:" + holder + " " + videoView.pendingOpen);
        // hwSurface is already set by the time openVideo runs.
        videoView.hwSurface = holder;
        if (videoView.pendingOpen) {
            videoView.openVideo();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.hwSurface = null;
        videoView.log.print("surfaceDestroyed hw:" + holder);
    }
}
