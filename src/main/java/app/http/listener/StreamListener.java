package app.http.listener;

import app.mvp.base.BaseView;

/**
 * Either onStreamUrl receives the resolved address or onStreamFailed is called.
 */
public interface StreamListener extends BaseView {
   void onStreamUrl(String url);
   void onStreamFailed();
}
