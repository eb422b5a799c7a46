/*
 * Runnable that reads text with SubtitleLoader.loadContent, parses it with parseFile, and sends
 * the SubtitleFile or the thrown exception to the callback on TaskExecutor.callbackExecutor,
 * wrapped in FileLoadSuccess or FileLoadFailure.
 */
package app.stream.playback;

import app.stream.playback.executor.TaskExecutor;
import app.stream.playback.model.SubtitleFile;

/**
 * Loads and parses a subtitle file, then reports the result on the callback executor.
 */
public class FileLoadTask implements Runnable {
    
    public final String url;
    public final SubtitleLoader.LoadCallback callback;
    
    public FileLoadTask(final String url, final SubtitleLoader.LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            String content = SubtitleLoader.loadContent(url);
            SubtitleFile subtitles = SubtitleLoader.parseFile(url, content);
            
            // With a null callback the loading and parsing still happen but the result is dropped.
            // If posting the success result throws, the catch below reports that exception as a
            // failure.
            if (callback != null) {
                TaskExecutor.callbackExecutor.execute(new FileLoadSuccess(this, subtitles));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                TaskExecutor.callbackExecutor.execute(new FileLoadFailure(this, e));
            }
        }
    }
}
