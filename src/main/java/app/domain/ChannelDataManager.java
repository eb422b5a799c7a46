package app.domain;

import android.content.Context;
import android.text.TextUtils;

import app.api.AppInfo;
import app.http.api.LiveCategoryApi;
import app.http.listener.LiveListListener;
import app.mvp.BasePresenter;
import com.privavel.base.MyApplication;
import com.privavel.bean.ChannelUrlItem;
import com.privavel.bean.http.LiveCategory;
import com.privavel.bean.http.LiveChannel;
import com.privavel.service.DLService;
import com.privavel.util.EpgUtils;
import com.privavel.util.Logger;
import com.sun.live.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the channel list (signed with the server time) and holds it for the screens: the
 * categories, the favourites, the sources of a channel, the picture host and the server's player
 * choice.
 */
public class ChannelDataManager extends BasePresenter<LiveListListener> {
    /** The category that holds the favourite channels. */
    public static final int FAVORITE_CLASSIFY_ID = 98;
    /** Sources of a channel's url are separated by this. */
    public static final String URL_SEPARATOR = "#";

    public static List<LiveCategory> classifyList = new ArrayList<>();
    /** alias -> alias of every favourite channel. */
    public static Map<String, String> favoriteMap = new HashMap<>();
    /** The server's choice (config buff.horEpg): 0 classic player, 1 new player, 2 the user's. */
    public static int playerType = 1;
    public static int defaultDecodePos = 0;
    /** Where EPG files and channel pictures are found: the API host of the list. */
    public static String baseUrl = "";

    public Logger log = Logger.getInstance();
    public LiveCategoryApi api = new LiveCategoryApi();

    public void loadLiveList() {
        baseUrl = AppInfo.urlPrefix + AppInfo.Hosts.configHost + "/";
        api.fetchLiveCategories(baseUrl + "api5/desktop/v5/getlivelist?", TokenLoader.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveListObserver(this));
    }

    /** Takes a loaded list, with the saved favourites put into the favourites category. */
    public static void setCategories(List<LiveCategory> list) {
        Map<String, ?> saved = MyApplication.instance.getSharedPreferences(EpgUtils.FAVORITE_PREFS, Context.MODE_PRIVATE).getAll();
        favoriteMap.clear();
        LiveCategory favorites = null;
        for (LiveCategory c : list) {
            if (c.classifyId == FAVORITE_CLASSIFY_ID) {
                favorites = c;
                c.channels = new ArrayList<>();
            }
        }
        for (LiveCategory c : list) {
            if (favorites == null || c == favorites || c.channels == null) {
                continue;
            }
            for (LiveChannel ch : c.channels) {
                if (saved.containsKey(ch.getAlias()) && !favoriteMap.containsKey(ch.getAlias())) {
                    favoriteMap.put(ch.getAlias(), ch.getAlias());
                    ch.setFav(true);
                    favorites.channels.add(ch);
                }
            }
        }
        classifyList = list;
        try {
            playerType = DLService.config.getBuff().getHorEpg();
        } catch (Exception e) {
        }
    }

    /** The channels of the category at this position (none when there is no such category). */
    public static List<LiveChannel> getChannelsByClassify(int pos) {
        if (pos < 0 || pos >= classifyList.size() || classifyList.get(pos).channels == null) {
            return new ArrayList<>();
        }
        return classifyList.get(pos).channels;
    }

    /** Marks the channel with this alias in the category with this id as a favourite or not. */
    public static void setFavorite(int classifyId, String alias, boolean favorite) {
        for (LiveCategory c : classifyList) {
            if (c.classifyId == classifyId && c.channels != null) {
                for (LiveChannel ch : c.channels) {
                    if (TextUtils.equals(ch.getAlias(), alias)) {
                        ch.setFav(favorite);
                    }
                }
            }
        }
    }

    /** The sources of a channel (alias) from its url, named "Source 1", "Source 2", ... */
    public static List<ChannelUrlItem> getChannelUrls(String alias, String url) {
        List<ChannelUrlItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return items;
        }
        String name = MyApplication.instance.getString(R.string.resources);
        for (String path : url.split(URL_SEPARATOR)) {
            if (!TextUtils.isEmpty(path.trim())) {
                items.add(new ChannelUrlItem(path.trim(), name + " " + (items.size() + 1)));
            }
        }
        return items;
    }
}
