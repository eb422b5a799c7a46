package app.tv.listener;

/**
 * What the players ask their presenter to load: a channel's EPG, the marquee ads, the newest app.
 */
public interface DataLoader {
    void loadEpg(String epgUrl, String channelName);

    void loadAdList();

    void loadAppNewest();
}
