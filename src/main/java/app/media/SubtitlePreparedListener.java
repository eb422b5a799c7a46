package app.media;

import java.util.List;

import app.stream.playback.model.DataSource;
import app.stream.playback.SubtitleCallbacks.PreparedCallback;

public class SubtitlePreparedListener implements PreparedCallback {
    final VideoView videoView;

    public SubtitlePreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSubtitlePrepared(List<DataSource> subtitles) {
        // Elapsed time since PreparedListener set startTime.
        videoView.log.print("subtitles ms:" + (System.currentTimeMillis() - videoView.startTime) + " " + this.videoView.secondaryEnabled);

        if (subtitles != null) {
            videoView.secondaryCount = subtitles.size();
            videoView.log.print("subtitles.size:" + subtitles.size() + " " + this.videoView.secondaryUrl);
        } else {
            // A null list counts as zero subtitles.
            videoView.secondaryCount = 0;
        }


        // The controller starts only with at least one subtitle and secondary enabled.
        if (videoView.secondaryCount > 0 && this.videoView.secondaryEnabled) {
            videoView.subtitleController.start();
        }
    }
}
