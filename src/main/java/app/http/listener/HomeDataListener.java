package app.http.listener;

import app.mvp.BaseView;

import com.privavel.bean.AdvInfo;
import com.privavel.bean.EpgItem;
import com.privavel.bean.http.Upgrade;

import java.util.List;

/**
 * The players' view: the newest app, the marquee ads and a channel's EPG. showNotice (the EPG
 * starts loading), showEpg and showError (it failed) get the channel's name.
 */
public interface HomeDataListener extends BaseView {
    void onUpgrade(Upgrade upgrade);
    void showEpg(List<EpgItem> epgList, String channelName);
    void showNotice(String channelName);
    void showAdvs(List<AdvInfo> mPics);
    void showError(String channelName);
}
