/*
 * Copies the advertising, duration and loop fields of each ad in the response body into a new
 * AdvInfo, and logs whether the answer came from the cache.
 */
package app.domain;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.bean.AdvInfo;
import com.privavel.bean.http.AdBean;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the adlist answer into the marquee entries the players show.
 */
public class AdListMapper implements Function<Response<LzyResponse<List<AdBean>>>, List<AdvInfo>> {
    public final EpgPresenter presenter;

    public AdListMapper(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<AdvInfo> apply(Response<LzyResponse<List<AdBean>>> response) throws Exception {
        presenter.logger.log("adlist apply isFromCache:" + response.isFromCache());
        List<AdvInfo> list = new ArrayList<>();
        // body() is read without a check, so a missing body throws here. A null data list instead
        // yields an empty list.
        List<AdBean> ads = response.body().data;
        if (ads != null) {
            for (AdBean ad : ads) {
                list.add(new AdvInfo(ad.advertising, ad.duration, ad.loop));
            }
        }
        // The list is always new, so the view never shares it with the response.
        return list;
    }
}
