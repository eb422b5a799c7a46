package app.media;

public class ErrorEventTask implements Runnable {

    public final ErrorListener owner;
    public final int arg1;
    public final int arg2;

    public ErrorEventTask(ErrorListener listener, int arg1, int arg2) {
        this.owner = listener;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        VideoView videoView = this.owner.videoView;
        // Listener and player are read at run time, so the view's current player is passed as the
        // source.
        MediaPlayerApi.ErrorListenerApi listener = videoView.errorListener;
        if (listener != null) {
            listener.onError(videoView.player, arg1, arg2);
        }
    }
}
