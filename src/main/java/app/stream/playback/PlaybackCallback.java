/*
 * Handler.Callback that drives subtitle timing for a SubtitleEngine. On message 2184 it refreshes
 * the playing state and position (except when soft decoding), binary-searches the engine's cues
 * for the one covering position plus offset, tells the engine when the shown text changes, and
 * reschedules itself. On message 2185 it refreshes the playing state and cancels pending position
 * refreshes. If that fails with a "wrong thread" IllegalStateException, it marks a surface error
 * and retries the refresh 450 ms later.
 */
package app.stream.playback;

import android.os.Handler;
import android.os.Message;

import app.media.MediaPlayerApi;
import app.stream.playback.model.Cue;

import java.util.List;

/**
 * Callback that tracks the playing state, the position and the current source entry.
 */
public class PlaybackCallback implements Handler.Callback {
    
    public final SubtitleEngine engine;
    
    public PlaybackCallback(SubtitleEngine engine) {
        this.engine = engine;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2184:
                try {
                    // When soft decoding, PositionHandler updates the playing state and position
                    // instead.
                    if (!engine.getIsSoftDecode()) {
                        engine.setPlaying(engine.getMediaPlayer().isPlaying());
                        engine.setCurrentPosition(engine.getMediaPlayer().getCurrentPosition());
                    }
                    MediaPlayerApi player = engine.getMediaPlayer();
                    // The default poll interval, used whenever no cue is active or the engine has
                    // not rendered yet.
                    long delayTime = 500;
                    
                    // Before the first render no search runs, but the message is still rescheduled
                    // every 500 ms.
                    if (null != player && engine.isFirstRendered()) {
                        // Example: position 10000 with offset -500 gives cueTime 9500.
                        long cueTime = engine.getPosition() + engine.getTimeOffset();
                        List<Cue> sources = engine.getSources();
                        
                        Cue currentSource = null;
                        
                        // Binary search for current source
                        if (null != sources && !sources.isEmpty()) {
                            // The binary search assumes the cues are in ascending time order and
                            // do not overlap; SubtitleLoadCallback fills them from TreeMap values
                            // in key order.
                            int low = 0;
                            int high = sources.size() - 1;
                            int middle;
                            Cue mid;
                            
                            while (low <= high) {
                                middle = (low + high) / 2;
                                mid = sources.get(middle);
                                
                                if (cueTime < mid.start.time) {
                                    if (cueTime > mid.end.time) {
                                        // entry ends before it starts: take it
                                        currentSource = mid;
                                        break;
                                    } else {
                                        high = middle - 1;
                                    }
                                } else if (cueTime > mid.end.time) {
                                    if (cueTime < mid.start.time) {
                                        currentSource = mid;
                                        break;
                                    } else {
                                        low = middle + 1;
                                    }
                                } else if (cueTime >= mid.start.time && cueTime <= mid.end.time) {
                                    // Both bounds are inclusive: a cue from 1000 to 3000 matches a
                                    // cueTime of exactly 3000.
                                    currentSource = mid;
                                    break;
                                }
                            }
                        }
                        
                        // Update current source
                        boolean sameText = true;
                        // A null previous text counts as unchanged only when there is still no
                        // cue. Going from some text to no cue calls onSourceChanged(null).
                        if (null != currentSource) {
                            sameText = null != engine.getCurrentText()
                                    && engine.getCurrentText().equals(currentSource.text);
                            engine.setCurrentText(currentSource.text);
                        } else {
                            sameText = null == engine.getCurrentText();
                            engine.setCurrentText(null);
                        }
                        
                        if (!sameText) {
                            engine.onSourceChanged(currentSource);
                        }
                        
                        // Calculate next update delay
                        if (null != currentSource) {
                            // Waits until the active cue ends, but never less than 500 ms.
                            // Example: end 9800 with cueTime 9500 gives 300, raised to 500; end
                            // 12000 gives 2500.
                            delayTime = currentSource.end.time - cueTime;
                            delayTime = delayTime > 500 ? delayTime : 500;
                        }
                    }
                    
                    // This self-reschedule keeps the loop going. If an exception is thrown earlier
                    // in the try, nothing is rescheduled and the loop stops.
                    if (null != engine.getMainHandler()) {
                        engine.getMainHandler().sendEmptyMessageDelayed(2184, delayTime);
                    }
                    
                    // Position updates while soft decoding
                    if (engine.getIsSoftDecode() && null != engine.getPositionHandler()) {
                        // The position refresh is scheduled 50 ms before the next subtitle check,
                        // for example 450 ms for a 500 ms delay.
                        engine.getPositionHandler().sendEmptyMessageDelayed(2184,
                                delayTime > 50 ? (delayTime - 50) : delayTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case 2185:
                try {
                    engine.setPlaying(engine.getMediaPlayer().isPlaying());
                    // Cleared whenever the state query succeeds, so an earlier surface error does
                    // not persist.
                    engine.setIsSurfaceError(false);
                    if (null != engine.getPositionHandler()) {
                        engine.getPositionHandler().removeMessages(2184);
                    }
                } catch (IllegalStateException e) {
                    String errMsg = e.getMessage();
                    SubtitleEngine.logger.log("errMsg:" + errMsg);
                    e.printStackTrace();
                    // Only an error message containing "wrong thread" triggers the flag and the
                    // 450 ms retry; other IllegalStateExceptions are only logged.
                    if (null != errMsg && errMsg.contains("wrong thread")) {
                        engine.setIsSurfaceError(true);
                        if (null != engine.getPositionHandler()) {
                            engine.getPositionHandler().removeMessages(2184);
                            engine.getPositionHandler().sendEmptyMessageDelayed(2184, 450);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every message is reported as handled, including what codes that match no case.
        return true;
    }
}
