package app.stream.playback;

import app.stream.playback.executor.TaskExecutor;
import app.stream.playback.model.Playlist;

/**
 * Loads and parses a playlist from a URL, then reports the result on the callback executor.
 */
public class UrlLoadTask implements Runnable {
    
    public final String url;
    public final PlaylistLoader.LoadCallback callback;
    
    public UrlLoadTask(final String url, final PlaylistLoader.LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            String content = PlaylistLoader.loadContent(url);
            Playlist playlist = PlaylistLoader.parseUrl(url, content);
            
            if (callback != null) {
                TaskExecutor.callbackExecutor.execute(new UrlLoadSuccess(this, playlist));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                TaskExecutor.callbackExecutor.execute(new UrlLoadFailure(this, e));
            }
        }
    }
}
