/*
 * Handles the subtitle controller's prepared event. It logs the time elapsed since startTime,
 * stores the cue count in subtitleCount, and starts the controller only when cues exist and
 * subtitles are enabled.
 */
package app.media;

import java.util.List;

import app.stream.playback.model.Cue;
import app.stream.playback.SubtitleCallbacks.PreparedCallback;

public class SubtitlePreparedListener implements PreparedCallback {
    final VideoView videoView;

    public SubtitlePreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSubtitlePrepared(List<Cue> subtitles) {
        videoView.log.print("subtitles ms:" + (System.currentTimeMillis() - videoView.startTime) + " " + this.videoView.subtitleEnabled);

        // A null list counts as zero cues and leaves the controller stopped, while for example
        // three cues with subtitleEnabled true start it.
        if (subtitles != null) {
            videoView.subtitleCount = subtitles.size();
            videoView.log.print("subtitles.size:" + subtitles.size() + " " + this.videoView.subtitleUrl);
        } else {
            videoView.subtitleCount = 0;
        }


        // The controller starts only with at least one subtitle and subtitles enabled.
        if (videoView.subtitleCount > 0 && this.videoView.subtitleEnabled) {
            videoView.subtitleController.start();
        }
    }
}
