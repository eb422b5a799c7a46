package app.media;

import app.stream.playback.model.DataSource;

/**
 * Keeps the listener and data source given at construction, both as final references.
 */
public class ResourceTask implements Runnable {

    public final SubtitleChangeListener owner;
    public final DataSource loader;

    public ResourceTask(SubtitleChangeListener owner, DataSource loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public void run() {
        VideoView videoView = owner.videoView;
    }
}
