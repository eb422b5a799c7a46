/*
 * Receives one channel's EPG list. The channel name it holds keys both the running flag in
 * runningCache and what the view is told.
 */
package app.domain;

import com.privavel.bean.EpgItem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Ends a channel's EPG request: clears its running flag and gives the list (or the channel name on
 * failure) to the view.
 */
public class EpgObserver implements Observer<List<EpgItem>> {
    public final EpgPresenter presenter;
    public final String channelName;

    public EpgObserver(EpgPresenter presenter, String channelName) {
        this.presenter = presenter;
        this.channelName = channelName;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.logger.log("epg onSubscribe:" + channelName);
    }

    @Override
    public void onNext(List<EpgItem> list) {
        // The running flag is cleared before the view check, so it is cleared even when no view is
        // attached.
        presenter.runningCache.put(channelName, false);
        if (presenter.isViewAttached()) {
            presenter.view.showEpg(list, channelName);
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.logger.log("epg onError:" + channelName + " " + e);
        // The flag is cleared here as well, because onComplete does not run after an error;
        // without this line the flag would keep its earlier value.
        presenter.runningCache.put(channelName, false);
        if (presenter.isViewAttached()) {
            // Only the channel name reaches the view; the throwable is only logged.
            presenter.view.showError(channelName);
        }
    }

    @Override
    public void onComplete() {
        presenter.logger.log("epg onComplete:" + channelName);
    }
}
