/*
 * Shows the view's loading indicator when a chain is subscribed, but only if a view is given and
 * showProgress is set; unlike ConfigLoadingConsumer, it takes no service.
 */
package app.live.service.callback;

import app.mvp.BaseView;
import com.privavel.service.DLService;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoadingConsumer implements Consumer<Disposable> {
    public final BaseView view;
    public final boolean showProgress;

    public LoadingConsumer(BaseView view, boolean showProgress) {
        this.view = view;
        this.showProgress = showProgress;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        DLService.logger.log("accept");
        if (view != null && showProgress) {
            view.showLoading();
        }
    }
}
