package com.selrelin.jiading.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repeated-tap guard that the screens' buttons check, often twice in one onClick. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void oneTapPassesBothChecksASecondTapIsRefused() throws Exception {
        Object button = new Object();
        assertFalse(AppConfig.isRapidClick(button));
        Thread.sleep(5);   // the clock ticks between the two checks of one tap
        assertFalse(AppConfig.isRapidClick(button));
        Thread.sleep(150);
        assertTrue(AppConfig.isRapidClick(button));
        assertFalse(AppConfig.isRapidClick(new Object()));
    }
}
