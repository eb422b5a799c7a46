/*
 * Runs the two upload DAOs on Robolectric's SQLite, checking the rules the upload jobs depend on:
 * a saved sample is inserted once and then updated, rows older than a time are deleted, and
 * deleting by an id removes every row up to it. setUp builds a MyApplication attached to the
 * Robolectric context and publishes it as MyApplication.instance. It also clears the static
 * BeanDao.helper and token so that no state survives from another test.
 */
package com.privavel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.domain.TokenLoader;
import com.privavel.base.MyApplication;
import com.privavel.bean.UploadBufferings;
import com.privavel.bean.UploadLiveShare;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The upload jobs rest on these: a sample is saved once, old ones expire, uploaded rows go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDaoTest {

    @Before
    public void setUp() {
        MyApplication app = new MyApplication();
        // A MyApplication made with new has no base context. Setting ContextWrapper's mBase to the
        // Robolectric application lets it act as a real context.
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        MyApplication.instance = app;
        BeanDao.helper = null;
        TokenLoader.token = null;
    }

    /**
     * Every sample shares the same video and source; only time and buffering differ.
     */
    private static UploadBufferings sample(long utctime, long buffering) {
        UploadBufferings b = new UploadBufferings();
        b.setVideoid(7);
        b.setSrc("http://s/1");
        b.setUtctime(utctime);
        b.setBuffering(buffering);
        return b;
    }

    @Test
    public void saveOrUpdateInsertsOnceThenUpdates() {
        UploadBufferingDao dao = UploadBufferingDao.getInstance();
        UploadBufferings b = sample(1000, 3);
        dao.saveOrUpdate(b);
        // The first save inserts the row and writes the generated id back into the object.
        assertTrue(b.getId() > 0);
        b.setBuffering(9);
        // Because the object now carries an id, the second save updates the same row: there is one
        // row, with buffering 9 and the same id.
        dao.saveOrUpdate(b);
        List<UploadBufferings> all = dao.getAll("id");
        assertEquals(1, all.size());
        assertEquals(9, all.get(0).getBuffering());
        assertEquals("http://s/1", all.get(0).getSrc());
        assertEquals(b.getId(), all.get(0).getId());
    }

    @Test
    public void deleteByUtctimeDropsOnlyOlderRows() {
        UploadBufferingDao dao = UploadBufferingDao.getInstance();
        dao.saveOrUpdate(sample(100, 1));
        dao.saveOrUpdate(sample(200, 2));
        dao.saveOrUpdate(sample(300, 3));
        // With rows at 100, 200 and 300, deleteByUtctime(200) drops only 100. The row at 200 is
        // kept, so the limit is exclusive.
        dao.deleteByUtctime(200);
        List<UploadBufferings> all = dao.getAll("utctime");
        assertEquals(2, all.size());
        assertEquals(200, all.get(0).getUtctime());
    }

    @Test
    public void deleteByIdRemovesRowsUpToTheUploadedMax() {
        UploadLiveShareDao dao = UploadLiveShareDao.getInstance();
        for (int i = 0; i < 3; i++) {
            UploadLiveShare s = new UploadLiveShare();
            s.setAlias(i);
            s.setChannel_name("c" + i);
            dao.saveOrUpdate(s);
        }
        // The second row's id is taken from getAll in insertion order. Deleting by it removes the
        // first and second rows, which leaves only c2.
        int second = dao.getAll().get(1).getId();
        dao.deleteById(second);
        List<UploadLiveShare> left = dao.getAll();
        assertEquals(1, left.size());
        assertEquals("c2", left.get(0).getChannel_name());
    }
}
