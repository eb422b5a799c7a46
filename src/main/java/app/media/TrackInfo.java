/*
 * Plain record describing one media track, with a pipe-separated text form from toString.
 */
package app.media;

import app.util.AppConfig;

public class TrackInfo {

    /**
     * 轨道类型
     */
    public int trackType;

    /**
     * 轨道语言
     */
    public String language;

    /**
     * 轨道索引
     */
    public int trackIndex;

    /**
     * 轨道标识
     */
    public int flags;

    /**
     * 是否选中
     */
    public boolean isSelected;

    /**
     * Defaults: type 0, which toString shows as UNKNOWN, index and flags -1, no language, not
     * selected.
     */
    public TrackInfo() {
        AppConfig config = AppConfig.instance;
        this.trackType = 0;
        this.language = null;
        this.trackIndex = -1;
        this.flags = -1;
        this.isSelected = false;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(128);

        // Example: index 2, type 2, language "en", flags 0 and unselected give 2|AUDIO|en|0|false|
        // with a trailing pipe; a null language prints as null.
        out.append(this.trackIndex);
        out.append("|");
        switch (this.trackType) {
            case 1:
                out.append("VIDEO");
                break;
            case 2:
                out.append("AUDIO");
                break;
            case 3:
                out.append("TIMEDTEXT");
                break;
            case 4:
                out.append("SUBTITLE");
                break;
            case 5:
                out.append("METADATA");
                break;
            default:
                out.append("UNKNOWN");
                break;
        }
        out.append("|" + this.language);
        out.append("|" + this.flags);
        out.append("|" + this.isSelected);
        out.append("|");
        return out.toString();
    }
}
