// Stand-in for okserver (com.lzy.okserver): the download manager: folder, worker pool, tasks by tag.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.Request;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands out one DownloadTask per tag and runs the downloads on three daemon threads, queuing the
 * rest; the task map and folder live only in memory.
 */
public class OkDownload {

    private static final OkDownload instance = new OkDownload();

    private String folder;
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    /** As many downloads run at once as the core size allows; the rest wait in the queue. */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkDownload");
            t.setDaemon(true);
            return t;
        }
    });

    public static OkDownload getInstance() {
        return instance;
    }

    /** A task for this tag: the one already known, or a new one downloading into the folder. */
    public static DownloadTask request(String tag, Request<?, ?> request) {
        synchronized (instance) {
            DownloadTask task = instance.taskMap.get(tag);
            if (task != null) return task;
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.toOkHttpRequest().url().toString();
            progress.folder = instance.getFolder();
            progress.request = request;
            task = new DownloadTask(progress);
            instance.taskMap.put(tag, task);
            return task;
        }
    }

    /** Tasks for saved downloads that have none yet. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (instance) {
            for (Progress progress : progressList) {
                DownloadTask task = instance.taskMap.get(progress.tag);
                if (task == null) {
                    task = new DownloadTask(progress);
                    instance.taskMap.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public synchronized void setFolder(String folder) {
        this.folder = folder;
    }

    public synchronized String getFolder() {
        if (folder == null) {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public synchronized DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * This returns a copy, unlike okserver, whose getTaskMap hands back its own map, so changes to
     * the result do not reach the tasks here.
     */
    public synchronized Map<String, DownloadTask> getTaskMap() {
        return new LinkedHashMap<>(taskMap);
    }

    public void pauseAll() {
        for (DownloadTask task : getTaskMap().values()) task.pause();
    }

    public synchronized void removeTask(String tag) {
        taskMap.remove(tag);
    }
}
