/*
 * Runnable that passes a parsed SubtitleFile to its FileLoadTask's callback.onLoaded; FileLoadTask
 * posts it on the callback executor when parsing succeeds.
 */
package app.stream.playback;

import app.stream.playback.model.SubtitleFile;

/**
 * Task for successful file loading.
 */
public class FileLoadSuccess implements Runnable {
    
    public final FileLoadTask task;
    public final SubtitleFile result;
    
    public FileLoadSuccess(FileLoadTask task, SubtitleFile result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        task.callback.onLoaded(result);
    }
}
