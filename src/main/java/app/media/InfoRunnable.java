/*
 * Carries one info event's player, what and extra codes to the handler thread and passes them
 * unchanged to the owner's infoListener.
 */
package app.media;

public class InfoRunnable implements Runnable {

    public final InfoListener source;
    public final MediaPlayerApi mp;
    public final int what;
    public final int extra;

    public InfoRunnable(InfoListener source, MediaPlayerApi mp, int what, int extra) {
        this.source = source;
        this.mp = mp;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when posted, so one set or cleared in between
        // is the one that counts.
        MediaPlayerApi.InfoListenerApi listener = this.source.owner.infoListener;
        if (listener != null) {
            listener.onInfo(mp, what, extra);
        }
    }
}
