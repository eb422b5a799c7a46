/*
 * Observes an HTTP DNS query for one host and turns its first answer into a callback result.
 * onNext builds either the reply or a 9999 error, and onError passes the mapped error to both the
 * listener and the view. onComplete hides the loading only when notifyComplete is set. Nothing is
 * reported when the listener is null.
 */
package app.live.service.callback;

import android.text.TextUtils;

import app.mvp.BaseView;
import app.http.response.StringCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;
import com.privavel.bean.http.GDNS_Answer;
import com.privavel.bean.http.GDNS_Root;
import com.privavel.service.DLService;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Resolves a host over HTTP DNS and reports "host:address" to the callback.
 */
public class DnsResolveObserver implements Observer {
    public final BaseView view;
    public final StringCallback listener;
    public final String host;
    public final boolean notifyComplete;

    public DnsResolveObserver(BaseView view, String host, StringCallback callback, boolean notifyComplete) {
        this.view = view;
        this.host = host;
        this.listener = callback;
        this.notifyComplete = notifyComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            view.addDisposable(d);
        }
        DLService.logger.log("onSubscribe");
    }

    @Override
    public void onNext(Object o) {
        GDNS_Root gdnsRoot = (GDNS_Root) o;
        DLService.logger.log("onNext:" + gdnsRoot);
        try {
            // Only the first answer is used; an empty or missing answer list throws here, and the
            // catch reports it as "GDNS Exception".
            String answer = ((GDNS_Answer) gdnsRoot.getAnswer().get(0)).getData();
            // Success needs status 0 plus a non-empty answer and a non-empty host; anything else
            // becomes a 9999 error that carries the status.
            if (gdnsRoot.getStatus() == 0 && !TextUtils.isEmpty(answer) && !TextUtils.isEmpty(host)) {
                // Both parts are trimmed before they are joined, so host " h " with answer " a "
                // gives "h:a".
                String resolved = host.trim() + ":" + answer.trim();
                DLService.logger.log("httpdns:" + resolved);
                // onSuccess runs inside the try, so an exception thrown by the listener is caught
                // below and turned into an onError call on that same listener.
                if (listener != null) {
                    listener.onSuccess(resolved);
                }
            } else {
                if (listener != null) {
                    listener.onError(new ResponseThrowable(new IllegalStateException("GDNS ERR"), 9999
                            , "GDNS ERR " + gdnsRoot.getStatus()));
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new ResponseThrowable(new IllegalStateException("GDNS Exception"), 9999
                        , "GDNS Exception"));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        DLService.logger.log("onError");
        e.printStackTrace();
        ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
        if (listener != null) {
            listener.onError(responseThrowable);
        }
        if (view != null) {
            view.showError("HTTP_CONFIG", responseThrowable);
        }
    }

    @Override
    public void onComplete() {
        DLService.logger.log("onComplete");
        if (view != null && notifyComplete) {
            view.hideLoading();
        }
    }
}
