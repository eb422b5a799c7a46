package app.http.listener;

import app.mvp.BaseView;

import com.privavel.bean.AdvInfo;
import com.privavel.bean.EpgItem;
import com.privavel.bean.http.Upgrade;

import java.util.List;

/**
 * Home screen view; showEpg receives the server time along with the list, and showError gets a
 * code string.
 */
public interface HomeDataListener extends BaseView {
    void onUpgrade(Upgrade upgrade);
    void showEpg(List<EpgItem> epgList, String serverTime);
    void showNotice(String notice);
    void showAdvs(List<AdvInfo> mPics);
    void showError(String code);
}
