/*
 * Logs whether the appnewest answer came from the cache and passes its data on unchanged.
 */
package app.domain;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.bean.http.Upgrade;

import io.reactivex.functions.Function;

/**
 * The newest app version from the appnewest answer.
 */
public class AppNewestMapper implements Function<Response<LzyResponse<Upgrade>>, Upgrade> {
    public final EpgPresenter presenter;

    public AppNewestMapper(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Upgrade apply(Response<LzyResponse<Upgrade>> response) throws Exception {
        presenter.logger.log("appnewest apply isFromCache:" + response.isFromCache());
        // A missing body throws here. RxJava 2 rejects null items, so a null data value ends the
        // stream with an error.
        return response.body().data;
    }
}
