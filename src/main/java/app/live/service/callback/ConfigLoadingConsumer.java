/*
 * Shows the view's loading indicator when the config fetch is subscribed, but only if a view is
 * given and showProgress is set; the DLService argument is not kept.
 */
package app.live.service.callback;

import app.mvp.BaseView;
import com.privavel.service.DLService;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ConfigLoadingConsumer implements Consumer<Disposable> {
    public final BaseView view;
    public final boolean showProgress;

    public ConfigLoadingConsumer(DLService service, BaseView view, boolean showProgress) {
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
