/*
 * Posts player info events to the owner's main handler as InfoRunnable objects, so the view's
 * infoListener receives them on that handler's thread.
 */
package app.media;

import android.os.Handler;

public class InfoListener implements MediaPlayerApi.InfoListenerApi {

    public final VideoView owner;

    public InfoListener(VideoView ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
        Handler handler = owner.mainHandler;
        if (handler != null) {
            handler.post(new InfoRunnable(this, mp, what, extra));
        }
        // Returns true even when no handler is set and the event is dropped.
        return true;
    }
}
