/*
 * Subscribe hook for the ad list request that only logs; the Disposable is neither stored nor
 * disposed.
 */
package app.domain;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AdListSubscribeConsumer implements Consumer<Disposable> {
    public final EpgPresenter presenter;

    public AdListSubscribeConsumer(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.logger.log("adlist accept");
    }
}
