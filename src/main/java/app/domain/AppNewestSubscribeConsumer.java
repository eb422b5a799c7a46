/*
 * Subscribe hook for the appnewest request that only logs; the Disposable is neither stored nor
 * disposed.
 */
package app.domain;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AppNewestSubscribeConsumer implements Consumer<Disposable> {
    public final EpgPresenter presenter;

    public AppNewestSubscribeConsumer(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.logger.log("appnewest accept");
    }
}
