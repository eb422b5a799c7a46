/*
 * Records a player error on the owning VideoView and posts an ErrorRunnable with both error codes
 * to the main handler.
 */
package app.media;

import android.util.Log;

public class ErrorListener implements MediaPlayerApi.ErrorListenerApi {
    final VideoView videoView;

    public ErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayerApi mp, int framework_err, int impl_err) {
        Log.d("VideoView", "Error: " + framework_err + "," + impl_err);
        videoView.state = VideoView.STATE_ERROR;
        videoView.targetState = VideoView.STATE_ERROR;

        // Reports true whether or not the event is posted, and the state is already STATE_ERROR by
        // this point.
        if (videoView.mainHandler == null) return true;

        videoView.mainHandler.post(new ErrorRunnable(this, framework_err, impl_err));

        return true;
    }

}
