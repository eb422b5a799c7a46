/*
 * Handler on the given looper that, for message 2184, copies the media player's playing state into
 * the engine, and also the current position once the first frame has rendered. PlaybackCallback
 * schedules these messages while soft decoding; exceptions are printed and dropped.
 */
package app.stream.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that refreshes the engine's playing state and position.
 */
public class PositionHandler extends Handler {
    
    public final SubtitleEngine engine;
    
    public PositionHandler(SubtitleEngine engine, Looper looper) {
        super(looper);
        this.engine = engine;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2184) {
            try {
                if (null != engine.getMediaPlayer()) {
                    engine.setPlaying(engine.getMediaPlayer().isPlaying());
                }
                if (null != engine.getMediaPlayer() && engine.isFirstRendered()) {
                    engine.setCurrentPosition(engine.getMediaPlayer().getCurrentPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
