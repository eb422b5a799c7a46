package app.http.listener;

import app.mvp.BaseView;

/**
 * Extends BaseView; onFinish reports that the channel list has loaded.
 */
public interface LiveListListener extends BaseView {
    void onFinish();
}
