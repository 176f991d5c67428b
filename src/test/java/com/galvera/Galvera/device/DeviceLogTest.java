/*
 * Checks DeviceLog output through ShadowLog under the tag Galvera: each message keeps its level
 * and is prefixed with the caller's class, method and source position. An empty message is
 * replaced by a fixed notice, and disabled levels or a disabled master switch produce nothing.
 */
package com.galvera.Galvera.device;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceLogTest {

    /**
     * The enable flags are static and these tests switch them off, so they are restored after each
     * test to keep later tests logging.
     */
    @After
    public void enableAll() {
        DeviceLog.loggingEnabled = true;
        DeviceLog.warningEnabled = true;
        DeviceLog.errorEnabled = true;
        DeviceLog.infoEnabled = true;
    }

    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag("Galvera");
    }

    @Test
    public void messagesCarryTheirLevelAndCaller() {
        DeviceLog.warn("disk full");
        DeviceLog.error("crashed");
        DeviceLog.info("");

        assertEquals(3, logs().size());
        ShadowLog.LogItem warning = logs().get(0);
        assertEquals(Log.WARN, warning.type);
        // The expected text pins where the warn call sits in this source file, so moving that call
        // changes the string this test must expect.
        assertEquals(DeviceLogTest.class.getName() + ".messagesCarryTheirLevelAndCaller() (line:32) :: disk full", warning.msg);
        assertEquals(Log.ERROR, logs().get(1).type);
        assertEquals(Log.INFO, logs().get(2).type);
        assertEquals("an empty message is replaced",
                true, logs().get(2).msg.endsWith(":: DO NOT USE EMPTY MESSAGES, use GalveraDeviceLog.entered() instead"));
    }

    @Test
    public void switchedOffLevelsAreSilent() {
        DeviceLog.warningEnabled = false;
        DeviceLog.warn("hidden");
        DeviceLog.info("shown");
        DeviceLog.loggingEnabled = false;
        // errorEnabled is still true here, so silence shows that loggingEnabled switches off every
        // level.
        DeviceLog.error("hidden too");

        assertEquals(1, logs().size());
        // INFO still logs while warnings are disabled, so each level is switched separately.
        assertEquals(Log.INFO, logs().get(0).type);
    }
}
