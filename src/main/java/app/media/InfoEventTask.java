package app.media;

public class InfoEventTask implements Runnable {

    public final HandlerInfoListener source;
    public final MediaPlayerApi mp;
    public final int arg1;
    public final int arg2;

    public InfoEventTask(HandlerInfoListener source, MediaPlayerApi mp, int arg1, int arg2) {
        this.source = source;
        this.mp = mp;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is posted, so one replaced or
        // cleared in between decides delivery.
        MediaPlayerApi.InfoListenerApi listener = this.source.owner.infoListener;
        if (listener != null) {
            listener.onInfo(mp, arg1, arg2);
        }
    }
}
