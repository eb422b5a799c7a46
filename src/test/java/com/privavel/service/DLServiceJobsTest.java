package com.privavel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DLServiceJobsTest {

    @Test
    public void bindStartsInTheForeground() {
        DLService service = Robolectric.buildService(DLService.class).create().bind().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        System.out.println("channel " + n.getChannelId() + " cfg " + (DLService.config != null));
    }
}
