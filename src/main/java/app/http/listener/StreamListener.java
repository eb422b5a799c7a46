/*
 * View callbacks that receive a stream URL, a failure signal, or message text.
 */
package app.http.listener;

import app.mvp.BaseView;

public interface StreamListener extends BaseView {
   void onStreamUrl(String url);
   void onStreamFailed();
   void setViewData(String message);
}
