/*
 * Receives the channel-list response for ChannelDataManager. onNext stores the categories through
 * the static setCategories, so any code that reads ChannelDataManager's static fields sees the new
 * list. Only after that does it call the view's onFinish.
 */
package app.domain;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.base.ExceptionHandle;
import com.privavel.bean.http.LiveCategory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded channel list and tells the view it is there; a failure is shown as an error.
 */
public class LiveListObserver implements Observer<Response<LzyResponse<List<LiveCategory>>>> {
    public final ChannelDataManager manager;

    public LiveListObserver(ChannelDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is registered only while a view is attached, so the view can dispose
        // the request.
        if (manager.isViewAttached()) {
            manager.view.addDisposable(d);
        }
        manager.log.debug("livelist onSubscribe");
    }

    @Override
    public void onNext(Response<LzyResponse<List<LiveCategory>>> response) {
        // body() is used unchecked. A null data list is replaced by an empty one, which still
        // clears favoriteMap and empties classifyList.
        List<LiveCategory> list = response.body().data;
        ChannelDataManager.setCategories(list != null ? list : new ArrayList<LiveCategory>());
        // This is logged after setCategories, so it shows the values just stored. playerType keeps
        // its old value when the config could not be read.
        manager.log.debug("livelist categories:" + ChannelDataManager.classifyList.size() + " playerType:" + ChannelDataManager.playerType);
        // onFinish comes only after the lists are in place, so the view can read them at once.
        if (manager.isViewAttached()) {
            manager.view.onFinish();
        }
    }

    @Override
    public void onError(Throwable e) {
        manager.log.debug("livelist onError:" + e);
        if (manager.isViewAttached()) {
            // The throwable is converted by ExceptionHandle and shown under the tag "LiveList ".
            manager.view.showError("LiveList ", ExceptionHandle.handleException(e));
        }
    }

    @Override
    public void onComplete() {
        manager.log.debug("livelist onComplete");
    }
}
