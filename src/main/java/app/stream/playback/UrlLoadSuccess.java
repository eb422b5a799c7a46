/*
 * Runnable that passes a parsed SubtitleFile to its UrlLoadTask's callback.onLoaded; UrlLoadTask
 * posts it on the callback executor after parsing.
 */
package app.stream.playback;

import app.stream.playback.model.SubtitleFile;

/**
 * Task for successful URL loading.
 */
public class UrlLoadSuccess implements Runnable {
    
    public final UrlLoadTask task;
    public final SubtitleFile result;
    
    public UrlLoadSuccess(UrlLoadTask task, SubtitleFile result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        task.callback.onLoaded(result);
    }
}
