/*
 * A serializable feedback record: an error id, the video's type, id, season, episode and name,
 * plus a source, user name and time value. It has getters and setters only. toString lists errid
 * first and quotes the string fields, so null strings print as 'null'.
 */
package com.privavel.bean;

import java.io.Serializable;

public class Feedback implements Serializable {
    public static final long serialVersionUID = 2530908729013280188L;

    public long utctime;


    public int videotype;
    public int videoid;
    public int errid;
    public int season;
    public String episode;
    public String videoName;
    public String src;

    public String username;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("errid=").append(errid);
        sb.append(", videotype=").append(videotype);
        sb.append(", videoid=").append(videoid);
        sb.append(", season=").append(season);
        sb.append(", utctime=").append(utctime);
        sb.append(", episode='").append(episode).append('\'');
        sb.append(", videoName='").append(videoName).append('\'');
        sb.append(", src='").append(src).append('\'');
        sb.append(", username='").append(username).append('\'');
        sb.append('}');
        return sb.toString();
    }


    public String getEpisode() {
        return episode;
    }

    public int getErrid() {
        return errid;
    }

    public int getSeason() {
        return season;
    }

    public String getSrc() {
        return src;
    }

    public String getUsername() {
        return username;
    }

    public long getUtctime() {
        return utctime;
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


    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setErrid(int errid) {
        this.errid = errid;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUtctime(long utctime) {
        this.utctime = utctime;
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

}
