/*
 * Holds one snapshot of live-channel transfer statistics: byte totals, speeds, peer count and
 * list, duplicate-data counters and packet request/failure/drop/resend counts. The afinal
 * annotations map it to a table keyed by id. Parcelable lets it pass between Android components.
 * cleanData zeroes the statistics while keeping id, so the same object or row can be refilled. The
 * parcel write and read sequences must stay identical, field for field.
 */
package com.privavel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "UploadLiveShare")
public class UploadLiveShare implements Parcelable {
	@Id
    public int id;
	
	public int alias;
	
	public String channel_name;// 频道名称
	
	public String uid;
	
	public long download;// 下载数据量
	
	public long download_p2p;// p2p的下载数据量
	
	public long upload;// 上传数据量
	
	public int download_speed;// 当前下载速度
	
	public int download_speed_avg;// 平均下载速度
	
	public int up_speed;// 当前的上传速度
	
	public int peer_size;// peer个数
	
	/**
	 * The peer list is kept as one opaque string; no parsing happens in this class.
	 */
	public String peer_list;
	
	public long dup_srv_cnt;// 下行视频的多服务器重复数据量

	public long dup_data_count;// 下行视频所有的重复片数

	public long download_server_cnt;// 服务器下载数据量

	public int req_cnt;// 申请包个数

	public int fail_cnt;// 申请失败包个数

	public int drop_cnt;// drop包个数
	
	public int resend_times;// resend次数

	/**
	 * Resets every statistic to 0 and every string to "" rather than null, so toString and
	 * parcelling see empty text afterwards. id is left as is, so a stored row keeps its key.
	 */
	public void cleanData(){
		alias = 0;
		channel_name = "";
		uid = "";
		download = 0;
		download_p2p = 0;
		upload = 0;
		download_speed = 0;
		download_speed_avg = 0;
		up_speed = 0;
		peer_size = 0;
		peer_list = "";
		dup_srv_cnt = 0;
		dup_data_count = 0;
		download_server_cnt = 0;
		req_cnt = 0;
		fail_cnt = 0;
		drop_cnt = 0;
		resend_times = 0;
	}


	public int getAlias() {
		return alias;
	}


	public String getChannel_name() {
		return channel_name;
	}


	public long getDownload() {
		return download;
	}


	public long getDownload_p2p() {
		return download_p2p;
	}


	public long getDownload_server_cnt() {
		return download_server_cnt;
	}


	public int getDownload_speed() {
		return download_speed;
	}


	/**
	 * The field is an int; this getter widens it to long while its setter takes an int.
	 */
	public long getDownload_speed_avg() {
		return download_speed_avg;
	}


	public int getDrop_cnt() {
		return drop_cnt;
	}


	public long getDup_data_count() {
		return dup_data_count;
	}


	public long getDup_srv_cnt() {
		return dup_srv_cnt;
	}


	public int getFail_cnt() {
		return fail_cnt;
	}


	public int getId() {
		return id;
	}


	public String getPeer_list() {
		return peer_list;
	}


	public int getPeer_size() {
		return peer_size;
	}


	public int getReq_cnt() {
		return req_cnt;
	}


	public int getResend_times() {
		return resend_times;
	}


	public String getUid() {
		return uid;
	}


	public int getUp_speed() {
		return up_speed;
	}


	public long getUpload() {
		return upload;
	}


	public void setAlias(int alias) {
		this.alias = alias;
	}


	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}


	public void setDownload(long download) {
		this.download = download;
	}


	public void setDownload_p2p(long download_p2p) {
		this.download_p2p = download_p2p;
	}


	public void setDownload_server_cnt(long download_server_cnt) {
		this.download_server_cnt = download_server_cnt;
	}


	public void setDownload_speed(int download_speed) {
		this.download_speed = download_speed;
	}


	public void setDownload_speed_avg(int download_speed_avg) {
		this.download_speed_avg = download_speed_avg;
	}


	public void setDrop_cnt(int drop_cnt) {
		this.drop_cnt = drop_cnt;
	}


	public void setDup_data_count(long dup_data_count) {
		this.dup_data_count = dup_data_count;
	}


	public void setDup_srv_cnt(long dup_srv_cnt) {
		this.dup_srv_cnt = dup_srv_cnt;
	}


	public void setFail_cnt(int fail_cnt) {
		this.fail_cnt = fail_cnt;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setPeer_list(String peer_list) {
		this.peer_list = peer_list;
	}


	public void setPeer_size(int peer_size) {
		this.peer_size = peer_size;
	}


	public void setReq_cnt(int req_cnt) {
		this.req_cnt = req_cnt;
	}


	public void setResend_times(int resend_times) {
		this.resend_times = resend_times;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}


	public void setUp_speed(int up_speed) {
		this.up_speed = up_speed;
	}


	public void setUpload(long upload) {
		this.upload = upload;
	}


	/**
	 * Strings print in quotes; a string that is null prints as the word null without quotes being
	 * dropped.
	 */
	@Override
	public String toString() {
		return "UploadLiveShare{" +
				"id=" + id +
				", alias=" + alias +
				", channel_name='" + channel_name + '\'' +
				", uid='" + uid + '\'' +
				", download=" + download +
				", download_p2p=" + download_p2p +
				", upload=" + upload +
				", download_speed=" + download_speed +
				", download_speed_avg=" + download_speed_avg +
				", up_speed=" + up_speed +
				", peer_size=" + peer_size +
				", peer_list='" + peer_list + '\'' +
				", dup_srv_cnt=" + dup_srv_cnt +
				", dup_data_count=" + dup_data_count +
				", download_server_cnt=" + download_server_cnt +
				", req_cnt=" + req_cnt +
				", fail_cnt=" + fail_cnt +
				", drop_cnt=" + drop_cnt +
				", resend_times=" + resend_times +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order (ints, strings and longs interleaved) is the wire format. Any field added or
		// moved here must be moved identically in createFromParcel.
		dest.writeInt(id);
		dest.writeInt(alias);
		dest.writeString(channel_name);
		dest.writeString(uid);
		dest.writeLong(download);
		dest.writeLong(download_p2p);
		dest.writeLong(upload);
		dest.writeInt(download_speed);
		dest.writeInt(download_speed_avg);
		dest.writeInt(up_speed);
		dest.writeInt(peer_size);
		dest.writeString(peer_list);
		dest.writeLong(dup_srv_cnt);
		dest.writeLong(dup_data_count);
		dest.writeLong(download_server_cnt);
		dest.writeInt(req_cnt);
		dest.writeInt(fail_cnt);
		dest.writeInt(drop_cnt);
		dest.writeInt(resend_times);
	}

	/**
	 * Rebuilds an instance field by field in the same order writeToParcel used. The default
	 * constructor runs first, so fields not read would keep their defaults.
	 */
	public static final Creator<UploadLiveShare> CREATOR = new Creator<UploadLiveShare>() {
        public UploadLiveShare createFromParcel(Parcel source) {
            UploadLiveShare p = new UploadLiveShare();
            // Reading starts with id, matching the first write, so the restored object keeps the
            // same row key.
            p.id = source.readInt();
			p.alias = source.readInt();
			p.channel_name = source.readString();
			p.uid = source.readString();
			p.download = source.readLong();
			p.download_p2p = source.readLong();
			p.upload = source.readLong();
			p.download_speed = source.readInt();
			p.download_speed_avg = source.readInt();
			p.up_speed = source.readInt();
			p.peer_size = source.readInt();
			p.peer_list = source.readString();
			p.dup_srv_cnt = source.readLong();
			p.dup_data_count = source.readLong();
			p.download_server_cnt = source.readLong();
			p.req_cnt = source.readInt();
			p.fail_cnt = source.readInt();
			p.drop_cnt = source.readInt();
			p.resend_times = source.readInt();
            return p;
        }
        
        public UploadLiveShare[] newArray(int size) {
            return new UploadLiveShare[size];
        }
    };
}
