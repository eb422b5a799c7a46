package app.media;

import app.stream.playback.SubtitleCallbacks.SubtitleCallbackB;

public class SubtitleErrorListener implements SubtitleCallbackB {
    public final VideoView videoView;

    public SubtitleErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }
}
