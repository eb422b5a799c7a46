// Stand-in for okserver (com.lzy.okserver): one download into the OkDownload folder, resumable with
// a Range request, reporting to its listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * Runs one download on the OkDownload pool and calls listeners on the main thread. start and pause
 * bump a run id, so an older worker stops without posting. save only records the progress in
 * memory, because DownloadManager here has no database.
 */
public class DownloadTask {

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** Bumped by every start and pause: a worker whose run id is stale stops quietly. */
    private volatile int runId;
    private volatile Call call;

    private static final int ON_START = 0;
    private static final int ON_PROGRESS = 1;
    private static final int ON_ERROR = 2;
    private static final int ON_FINISH = 3;
    private static final int ON_REMOVE = 4;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public synchronized DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public synchronized void unRegister(String tag) {
        listeners.remove(tag);
    }

    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            post(ON_FINISH);
            return;
        }
        final int id = ++runId;
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(ON_START);
        OkDownload.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    /** Starts again from the first byte. */
    public synchronized void restart() {
        pause();
        if (progress.filePath != null) new File(progress.filePath).delete();
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.status = Progress.NONE;
        start();
    }

    public synchronized void pause() {
        runId++;
        Call current = call;
        if (current != null) current.cancel();
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            post(ON_PROGRESS);
        }
    }

    /** Stops the download and forgets the task; the file stays. */
    public synchronized DownloadTask remove() {
        pause();
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        post(ON_REMOVE);
        return this;
    }

    private void download(int id) {
        Progress p = progress;
        if (id != runId) return;
        p.status = Progress.LOADING;
        try {
            if (p.request == null) throw new IOException("no request for " + p.tag);
            okhttp3.Request.Builder builder = p.request.toOkHttpRequest().newBuilder();
            File file = p.filePath != null ? new File(p.filePath) : null;
            long start = file != null && file.length() == p.currentSize ? p.currentSize : 0;
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            Call current = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            call = current;
            if (id != runId) return;
            okhttp3.Response response = current.execute();
            try {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message() + " " + p.url);
                if (response.code() != 206) start = 0;
                ResponseBody body = response.body();
                long length = body.contentLength();
                p.totalSize = length < 0 ? -1 : start + length;
                if (file == null) {
                    // The file name is the last path segment of the final URL, or download when
                    // that segment is empty, unlike okserver, which first reads the
                    // Content-Disposition header.
                    List<String> segments = response.request().url().pathSegments();
                    String name = segments.get(segments.size() - 1);
                    p.fileName = name.isEmpty() ? "download" : name;
                    file = new File(p.folder, p.fileName);
                    p.filePath = file.getAbsolutePath();
                }
                file.getParentFile().mkdirs();
                p.currentSize = start;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file, start > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastPost = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (id != runId) return;
                        out.write(buffer, 0, n);
                        p.currentSize += n;
                        long now = System.currentTimeMillis();
                        if (now - lastPost >= 300) {
                            lastPost = now;
                            post(ON_PROGRESS);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (id != runId) return;
            p.totalSize = p.currentSize;
            p.status = Progress.FINISH;
            post(ON_PROGRESS);
            post(ON_FINISH);
        } catch (Throwable t) {
            if (id != runId) return;
            p.status = Progress.ERROR;
            p.exception = t;
            post(ON_ERROR);
        }
    }

    /** Calls the listeners for this event on the main thread. */
    private void post(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> targets;
                synchronized (DownloadTask.this) {
                    targets = new ArrayList<>(listeners.values());
                    if (event == ON_REMOVE) listeners.clear();
                }
                for (DownloadListener listener : targets) {
                    switch (event) {
                        case ON_START: listener.onStart(progress); break;
                        case ON_FINISH: listener.onFinish(new File(progress.filePath), progress); break;
                        case ON_ERROR: listener.onError(progress); break;
                        case ON_REMOVE: listener.onRemove(progress); break;
                        default: listener.onProgress(progress); break;
                    }
                }
            }
        });
    }
}
