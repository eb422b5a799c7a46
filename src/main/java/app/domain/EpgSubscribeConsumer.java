/*
 * Logs the subscription and, while the view is attached, calls showNotice with the channel name.
 * The Disposable is not kept.
 */
package app.domain;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Tells the view that the EPG of a channel starts loading.
 */
public class EpgSubscribeConsumer implements Consumer<Disposable> {
    public final EpgPresenter presenter;
    public final String channelName;

    public EpgSubscribeConsumer(EpgPresenter presenter, String channelName) {
        this.presenter = presenter;
        this.channelName = channelName;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.logger.log("epg accept:" + channelName);
        // This is skipped when no view is attached, so a request that starts after detach shows
        // nothing.
        if (presenter.isViewAttached()) {
            presenter.view.showNotice(channelName);
        }
    }
}
