package app.stream.playback;

import app.stream.playback.model.Playlist;

/**
 * Task for successful file loading.
 */
public class FileLoadSuccess implements Runnable {
    
    public final FileLoadTask task;
    public final Playlist result;
    
    public FileLoadSuccess(FileLoadTask task, Playlist result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        task.callback.onLoaded(result);
    }
}
