/*
 * Runnable that passes a UrlLoadTask's exception to that task's callback.onFailed; UrlLoadTask
 * posts it on the callback executor.
 */
package app.stream.playback;

/**
 * Task for failed URL loading.
 */
public class UrlLoadFailure implements Runnable {
    
    public final UrlLoadTask task;
    public final Exception error;
    
    public UrlLoadFailure(UrlLoadTask task, Exception error) {
        this.task = task;
        this.error = error;
    }
    
    @Override
    public void run() {
        task.callback.onFailed(error);
    }
}
