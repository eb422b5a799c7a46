package com.privavel.dao;

import com.privavel.bean.UploadBufferings;

/**
 * The buffering samples the players record, kept until DLService uploads them.
 */
public class UploadBufferingDao extends BeanDao<UploadBufferings> {
    public static final UploadBufferingDao INSTANCE = new UploadBufferingDao();

    public UploadBufferingDao() {
        super(UploadBufferings.class);
    }

    public static UploadBufferingDao getInstance() {
        return INSTANCE;
    }

    /** Drops the samples older than the given time (seconds, as utctime is stored). */
    public synchronized void deleteByUtctime(long utctime) {
        db().delete(table, "utctime < ?", new String[]{"" + utctime});
    }
}
