package app.media;

import app.stream.playback.subtitle.SubtitleCallbackB;

public class SubtitleErrorListener implements SubtitleCallbackB {
    final VideoView videoView;

    public SubtitleErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }
}
