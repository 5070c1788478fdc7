package com.selrelin.jiading.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings and the session survive a restart: saveAll then loadAll gives back what was set. */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigTest {

    @Test
    public void saveAllThenLoadAllRestoresSessionAndSettings() {
        SystemConfig.username = "13800000001";
        SystemConfig.token = "a-1";
        SystemConfig.refreshToken = "r-1";
        SystemConfig.expireTime = 1234;
        SystemConfig.autoResume = true;
        SystemConfig.proType = 2;
        SystemConfig.onlineLevel = 1;
        SystemConfig.ttsSpeech = false;
        SystemConfig.mixStationId = 9;
        AppConfig.proCode = 88;
        AppConfig.roleCode = "PM";
        SystemConfig.saveAll();

        SystemConfig.username = SystemConfig.token = SystemConfig.refreshToken = AppConfig.roleCode = "";
        SystemConfig.expireTime = SystemConfig.proType = SystemConfig.mixStationId = AppConfig.proCode = 0;
        SystemConfig.onlineLevel = 3;
        SystemConfig.autoResume = false;
        SystemConfig.ttsSpeech = true;
        SystemConfig.loadAll();

        assertEquals("13800000001", SystemConfig.username);
        assertEquals("a-1", SystemConfig.token);
        assertEquals("r-1", SystemConfig.refreshToken);
        assertEquals(1234, SystemConfig.expireTime);
        assertTrue(SystemConfig.autoResume);
        assertEquals(2, SystemConfig.proType);
        assertEquals(1, SystemConfig.onlineLevel);
        assertFalse(SystemConfig.ttsSpeech);
        assertEquals(9, SystemConfig.mixStationId);
        assertEquals(88, AppConfig.proCode);
        assertEquals("PM", AppConfig.roleCode);
    }
}
