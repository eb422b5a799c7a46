package app.http.listener;

import app.mvp.BaseView;

/**
 * Extends BaseView; onFinish reports that the download has completed.
 */
public interface DownloadListener2 extends BaseView {
    void onFinish();
}
