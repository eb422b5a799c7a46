/*
 * One shared DAO for UploadLiveShare rows in live.db; it adds no queries of its own, so saving,
 * listing and deleting up to an id all come from BeanDao.
 */
package com.privavel.dao;

import com.privavel.bean.UploadLiveShare;

/**
 * The live-share statistics, kept until DLService uploads them.
 */
public class UploadLiveShareDao extends BeanDao<UploadLiveShare> {
    public static final UploadLiveShareDao INSTANCE = new UploadLiveShareDao();

    public UploadLiveShareDao() {
        super(UploadLiveShare.class);
    }

    public static UploadLiveShareDao getInstance() {
        return INSTANCE;
    }
}
