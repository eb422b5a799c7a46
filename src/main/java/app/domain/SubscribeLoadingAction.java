/*
 * Runs as the doOnSubscribe step of the domain list download in DomainManager.checkNextDomain. It
 * shows the view's loading indicator only when a view exists and showLoading is set, and logs
 * through the manager rather than through a TokenLoader.
 */
package app.domain;

import app.mvp.BaseView;

import io.reactivex.functions.Consumer;

public class SubscribeLoadingAction implements Consumer {
    public final DomainManager manager;
    public final BaseView view;
    public final boolean showLoading;

    public SubscribeLoadingAction(DomainManager manager, BaseView view, boolean showLoading) {
        this.manager = manager;
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    public void accept(Object disposable) throws Exception {
        manager.log.debug("accept");
        if (view != null && showLoading) {
            view.showLoading();
        }
    }
}
