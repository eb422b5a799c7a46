/*
 * Handles the player's prepared event for a VideoView by moving it to state 2 and resetting its
 * subtitle count. When a subtitle URL and a controller are both present, it wires the view's three
 * subtitle callbacks into the controller, binds the controller to the player and gives it the path
 * and offset. It then posts a PreparedRunnable so that the view's own prepared listener is called
 * on the main handler.
 */
package app.media;

import android.text.TextUtils;

import java.util.ArrayList;

import app.util.AppConfig;

public class PreparedListener implements MediaPlayerApi.PreparedListenerApi {
    final VideoView videoView;

    public PreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayerApi mp) {
        // State 2 is set first. subtitleCount is reset here and set again by
        // SubtitlePreparedListener.
        videoView.state = 2;
        this.videoView.subtitleCount = 0;

        // Subtitles are set up only with a non-empty subtitleUrl and a controller.
        if (!TextUtils.isEmpty(videoView.subtitleUrl) && videoView.subtitleController != null) {
            // startTime is read later by SubtitlePreparedListener to log how long the subtitles
            // took to load.
            videoView.startTime = System.currentTimeMillis();

            videoView.subtitleController.setOnSubtitleChangeListener(videoView.subtitleChangeCallback);
            videoView.subtitleController.setOnSubtitlePreparedListener(videoView.subtitlePreparedCallback);
            videoView.subtitleController.setOnSubtitleErrorListener(videoView.subtitleErrorCallback);

            // The change, prepared and error callbacks are registered before the controller is
            // bound and given its path.
            videoView.subtitleController.bindToMediaPlayer(videoView.player);

            videoView.subtitleController.setSubtitlePath(videoView.subtitleUrl);
            // subtitleOffsetMs is handed to the controller after the path has been set.
            videoView.subtitleController.calibrationTimeMs(videoView.subtitleOffsetMs);

            ArrayList<TrackInfo> track = videoView.player.getTracks();

            ArrayList<TrackInfo> subTrack = videoView.player.getSubtitleTracks();

            if (track != null && track.size() > 0) {
                int lastTrack = track.get(0).flags;
                // Keeps the text after the last '/' of subtitleUrl, so "a/b.srt" gives "b.srt";
                // with no '/' in the URL, lastIndexOf returns -1 and the whole URL is kept.
                String mediaName = videoView.subtitleUrl.substring(
                        videoView.subtitleUrl.lastIndexOf("/") + 1,
                        videoView.subtitleUrl.length());

                int subSize = 0;
                if (subTrack != null) {
                    subSize = subTrack.size();
                }

                AppConfig appConfig = AppConfig.INSTANCE;
            }

        }


        if (videoView.mainHandler != null) {
            videoView.mainHandler.post(new PreparedRunnable(this));
        }

        if (videoView.frameWidth == 0 || videoView.frameHeight == 0) {
            return;
        }
    }
}
