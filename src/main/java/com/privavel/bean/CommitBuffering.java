/*
 * A serializable buffering report for one video. Its identity fields sit beside a
 * CommitBufferingOfData, which holds the list of per-sample statistics. toString renders
 * everything in one brace-wrapped line, and the nested data prints through its own toString.
 */
package com.privavel.bean;

import java.io.Serializable;

public class CommitBuffering implements Serializable {
    /**
     * Declares the serialization id itself, so the runtime uses this value instead of computing
     * one.
     */
    public static final long serialVersionUID = -3698974677905418079L;

    public int videotype;
    public int videoid;
    public int season;
    public String episode;
    public String videoName;
    public CommitBufferingOfData data;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("videotype=").append(videotype);
        sb.append(", videoid=").append(videoid);
        sb.append(", season=").append(season);
        sb.append(", episode='").append(episode).append('\'');
        sb.append(", videoName='").append(videoName).append('\'');
        // A null data prints as "null"; otherwise it nests the list text from
        // CommitBufferingOfData.
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    public CommitBufferingOfData getData() {
        return data;
    }

    public String getEpisode() {
        return episode;
    }

    public int getSeason() {
        return season;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoid() {
        return videoid;
    }

    public int getVideotype() {
        return videotype;
    }


    public void setData(CommitBufferingOfData data) {
        this.data = data;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
