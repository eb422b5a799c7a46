package app.media;

import app.stream.playback.model.DataSource;
import app.stream.playback.SubtitleCallbacks.ChangeCallback;

public class SubtitleChangeListener implements ChangeCallback {
    final VideoView videoView;

    public SubtitleChangeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSubtitleChanged(DataSource dataSource) {
        if (videoView.mainHandler == null) return;
        // Posts the changed data source to the main handler, and drops it when none is set.
        videoView.mainHandler.post(new ResourceTask(this, dataSource));
    }
}
