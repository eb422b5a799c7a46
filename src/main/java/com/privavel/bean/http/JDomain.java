/*
 * Groups eight String fields with three lists of ApiBean, PtjBean and HelpBean entries, each field
 * public with a plain getter and setter and all starting as null. It has no toString, unlike the
 * other beans here, so printing it gives Object's default class name and hash code.
 */
package com.privavel.bean.http;

import java.io.Serializable;
import java.util.List;

public class JDomain implements Serializable {
    public static final long serialVersionUID = -2587153316759027217L;

    public String complaint_live;
    public String complaint_vod;
    public String tvtm;
    public String tvmk;
    public String tvauth;
    public String tv_apk_tm;
    public String tv_apk_auth;
    /**
     * The capital C lets setComment assign it without this., because the parameter comment differs
     * in case and does not shadow the field; renaming that parameter to Comment would turn the
     * assignment into a self-assignment that leaves the field unchanged.
     */
    public String Comment;

    /**
     * The lists are stored and returned by reference and stay null until set; for an instance to
     * serialize, the list and every element must be Serializable, otherwise writing it throws
     * NotSerializableException.
     */
    public List<ApiBean> api;
    public List<PtjBean> ptj;
    public List<HelpBean> help;

    public List<ApiBean> getApi() {
        return api;
    }

    public String getComment() {
        return Comment;
    }

    public String getComplaint_live() {
        return complaint_live;
    }

    public String getComplaint_vod() {
        return complaint_vod;
    }

    public List<HelpBean> getHelp() {
        return help;
    }

    public List<PtjBean> getPtj() {
        return ptj;
    }

    public String getTv_apk_auth() {
        return tv_apk_auth;
    }

    public String getTv_apk_tm() {
        return tv_apk_tm;
    }

    public String getTvauth() {
        return tvauth;
    }

    public String getTvmk() {
        return tvmk;
    }

    public String getTvtm() {
        return tvtm;
    }

    public void setApi(List<ApiBean> api) {
        this.api = api;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setComplaint_live(String complaint_live) {
        this.complaint_live = complaint_live;
    }

    public void setComplaint_vod(String complaint_vod) {
        this.complaint_vod = complaint_vod;
    }

    public void setHelp(List<HelpBean> help) {
        this.help = help;
    }

    public void setPtj(List<PtjBean> ptj) {
        this.ptj = ptj;
    }

    public void setTv_apk_auth(String tv_apk_auth) {
        this.tv_apk_auth = tv_apk_auth;
    }

    public void setTv_apk_tm(String tv_apk_tm) {
        this.tv_apk_tm = tv_apk_tm;
    }

    public void setTvauth(String tvauth) {
        this.tvauth = tvauth;
    }

    public void setTvmk(String tvmk) {
        this.tvmk = tvmk;
    }

    public void setTvtm(String tvtm) {
        this.tvtm = tvtm;
    }
}
