/*
 * Carries an error's what and extra codes for later delivery: run looks up the owner's VideoView,
 * which must be set by then, and calls its error listener, if any, with that view's player.
 */
package app.media;

public class ErrorRunnable implements Runnable {

    public final ErrorListener owner;
    public final int what;
    public final int extra;

    public ErrorRunnable(ErrorListener listener, int what, int extra) {
        this.owner = listener;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        VideoView videoView = this.owner.videoView;
        MediaPlayerApi.ErrorListenerApi listener = videoView.errorListener;
        if (listener != null) {
            listener.onError(videoView.player, what, extra);
        }
    }
}
