/*
 * Runnable that passes a FileLoadTask's exception to that task's callback.onFailed; FileLoadTask
 * posts it on the callback executor.
 */
package app.stream.playback;

/**
 * Task for failed file loading.
 */
public class FileLoadFailure implements Runnable {
    
    public final FileLoadTask task;
    public final Exception error;
    
    public FileLoadFailure(FileLoadTask task, Exception error) {
        this.task = task;
        this.error = error;
    }
    
    @Override
    public void run() {
        task.callback.onFailed(error);
    }
}
