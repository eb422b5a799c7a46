/*
 * Runs as the doOnSubscribe step of the network request in TokenLoader.loadTokenCached. It shows
 * the view's loading indicator only when a view exists and showLoading is set; TokenObserver hides
 * it on complete or error when dismissOnComplete is set.
 */
package app.domain;

import app.mvp.BaseView;

import io.reactivex.functions.Consumer;

public class TokenLoadingAction implements Consumer {
    public final TokenLoader loader;
    public final BaseView view;
    public final boolean showLoading;

    public TokenLoadingAction(TokenLoader loader, BaseView view, boolean showLoading) {
        this.loader = loader;
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    public void accept(Object disposable) throws Exception {
        loader.log.debug("accept");
        if (view != null && showLoading) {
            view.showLoading();
        }
    }
}
