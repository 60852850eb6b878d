/*
 * Checks application start under Robolectric: the running test application is the singleton
 * returned by getInstance, logging is switched on, and the login to the device service is logged
 * first and recorded as successful.
 */
package com.ixvavan.aggregate.web.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brateria.android.toolkit.log.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AggregateWebApplicationTest {

    @Test
    public void startTurnsLoggingOnAndLogsInToThePosService() {
        assertSame(RuntimeEnvironment.getApplication(), AggregateWebApplication.getInstance());
        assertTrue("version_type 1 turns logging on", LogUtil.versionTypeFlag);
        // The login is the first DeviceService log line and names the app's package.
        assertEquals("login com.ixvavan.aggregate.web", ShadowLog.getLogsForTag("DeviceService").get(0).msg);
        assertTrue(AggregateWebApplication.getInstance().loginSuccess);
    }
}
