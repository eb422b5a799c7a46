/*
 * Holds the channel name so that the log line and the cache entry name the channel the request was
 * made for.
 */
package app.domain;

import com.lzy.okgo.model.Response;
import com.privavel.bean.EpgInfo;
import com.privavel.bean.EpgItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the entries out of a channel's EPG file (none: an empty list) and caches them by channel.
 */
public class EpgMapper implements Function<Response<EpgInfo>, List<EpgItem>> {
    public final EpgPresenter presenter;
    public final String channelName;

    public EpgMapper(EpgPresenter presenter, String channelName) {
        this.presenter = presenter;
        this.channelName = channelName;
    }

    @Override
    public List<EpgItem> apply(Response<EpgInfo> response) throws Exception {
        EpgInfo info = response.body();
        presenter.logger.log("epg apply isFromCache:" + response.isFromCache() + " " + channelName);
        // A null body or null data both become a new empty list, so this mapper never caches or
        // emits null.
        List<EpgItem> list = info != null && info.data != null ? info.data : new ArrayList<EpgItem>();
        // The list is cached in the mapper, before the observer runs, so it is stored even when no
        // view is attached when it arrives.
        presenter.epgCache.put(channelName, list);
        return list;
    }
}
