package com.selrelin.jiading.ui.activity.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.utils.common.SystemConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1, J2: the app starts on the login screen; a sign-in lands on the project or the company screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void projectManagerLandsOnMainScreen() {
        Activity next = AppRun.signIn(AppRun.MANAGER);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals(AppRun.MANAGER, SystemConfig.username);
    }

    @Test
    public void companyManagerLandsOnCompanyScreen() {
        assertEquals(CompanyActivity.class, AppRun.signIn(AppRun.COMPANY).getClass());
    }

    @Test
    public void emptyPasswordAndWrongPasswordAreRefused() {
        LoginActivity login = AppRun.openLogin();
        AppRun.typeAndSignIn(login, AppRun.MANAGER, "");
        AppRun.idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        AppRun.typeAndSignIn(login, AppRun.MANAGER, "wrong");
        AppRun.idle();
        AppRun.idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
