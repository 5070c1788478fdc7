package com.selrelin.jiading;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job test's class: run by Robolectric, each test on a fresh stand-in server (AppRun.server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void freshServer() {
        AppRun.server();
    }
}
