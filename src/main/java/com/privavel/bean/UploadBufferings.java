/*
 * Holds one playback buffering record: which video (type, id, season, episode, play address), a
 * buffering type, a time and a buffering amount. It can be stored as a row by the afinal
 * annotations and passed between Android components as a Parcelable. setUtctime is the only path
 * that corrects stale times against TokenLoader.token. Direct field writes and unparcelling store
 * the time as given. writeToParcel and CREATOR must keep the same field order.
 */
package com.privavel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.domain.TokenLoader;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "UploadBufferings")
public class UploadBufferings implements Parcelable {
	@Id
	public int id;
	public int videotype;
	public int videoid;
	/** 播放第几季 */
	public int season = -1;
	/** 播放第几集 */
	public String episode = "-1";
	/** 播放的视频的播放地址 */
	public String src = "";
	public int bufferingtype = 0;
	/**
	 * Only setUtctime applies the four-day correction; assigning the field directly does not.
	 */
	public long utctime;
	public long buffering;
	public String videoName;

	public long getBuffering() {
		return buffering;
	}

	public int getBufferingtype() {
		return bufferingtype;
	}

	public String getEpisode() {
		return episode;
	}

	public int getId() {
		return id;
	}

	public int getSeason() {
		return season;
	}

	public String getSrc() {
		return src;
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

	public void setBuffering(long buffering) {
		this.buffering = buffering;
	}

	public void setBufferingtype(int bufferingtype) {
		this.bufferingtype = bufferingtype;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setUtctime(long utctime) {
		// Times more than four days behind the known current time are replaced by it
		if(!TextUtils.isEmpty(TokenLoader.token))
		{
			// A token that does not parse as a long throws inside this block and is swallowed, so
			// utctime is stored unchanged.
			try
			{
				// Example: token "5000000000" gives utcnow 5000000, so the cutoff is 5000000 -
				// 345600 = 4654400.
				long utcnow = Long.valueOf(TokenLoader.token)/1000;
				// 86400*4 is 345600, computed in int and widened for the long comparison. Any
				// value below the cutoff, including 0 or negative, becomes utcnow.
				if(utctime<utcnow-86400*4)utctime=utcnow;
			}catch(Exception e) {}
		}
		// A null or empty token skips the check entirely.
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

	@Override
	public String toString() {
		return "{" +
				"id=" + id +
				", videotype=" + videotype +
				", videoid=" + videoid +
				", season=" + season +
				", episode='" + episode + '\'' +
				", src='" + src + '\'' +
				", bufferingtype=" + bufferingtype +
				", utctime=" + utctime +
				", buffering=" + buffering +
				", videoName='" + videoName + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings are written after the longs rather than in declaration order.
		// createFromParcel must read in exactly this sequence or every later field is misread.
		dest.writeInt(id);
		dest.writeInt(videotype);
		dest.writeInt(videoid);
		dest.writeInt(season);
		dest.writeLong(utctime);
		dest.writeLong(buffering);
		dest.writeString(episode);
		dest.writeString(videoName);
		dest.writeString(src);
		dest.writeInt(bufferingtype);
	}

	public static final Parcelable.Creator<UploadBufferings> CREATOR = new Parcelable.Creator<UploadBufferings>() {
		// Fields are set directly, so a parcelled utctime is not passed through setUtctime's
		// correction.
		public UploadBufferings createFromParcel(Parcel source) {
			UploadBufferings p = new UploadBufferings();
			p.id = source.readInt();
			p.videotype = source.readInt();
			p.videoid = source.readInt();
			p.season = source.readInt();
			p.utctime = source.readLong();
			p.buffering = source.readLong();
			p.episode = source.readString();
			p.videoName = source.readString();
			p.src = source.readString();
			p.bufferingtype = source.readInt();
			return p;
		}

		public UploadBufferings[] newArray(int size) {
			return new UploadBufferings[size];
		}
	};
}
