package app.stream.playback;

import app.stream.playback.model.Playlist;

/**
 * Task for successful URL loading.
 */
public class UrlLoadSuccess implements Runnable {
    
    public final UrlLoadTask task;
    public final Playlist result;
    
    public UrlLoadSuccess(UrlLoadTask task, Playlist result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        task.callback.onLoaded(result);
    }
}
