package com.selrelin.jiading.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.ui.activity.image.PictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/** J31 (scan a QR code), J165 (web pages with the native bridge) and J167 (view pictures), signed in. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndViewJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
    }

    /** Closes every screen the test opened, so their late answers and polls do not reach the next test. */
    // J31: a pile code opens the engineering structure, plain text opens the text screen
    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // the capture handler hands each decoded text to findIndex
        scan.findIndex("3,P-001");
        Intent pile = shadowOf(scan).getNextStartedActivity();
        assertEquals(PileActivity.class.getName(), pile.getComponent().getClassName());
        assertEquals("P-001", pile.getStringExtra("parentEngineeringCode"));

        Thread.sleep(600);
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class).setup().get();
        again.findIndex("hello jiading");
        Intent text = shadowOf(again).getNextStartedActivity();
        assertEquals(TextShowActivity.class.getName(), text.getComponent().getClassName());
        TextShowActivity shown = Robolectric.buildActivity(TextShowActivity.class, text).setup().get();
        assertEquals("hello jiading", ((TextView) shown.findViewById(R.id.tv_text)).getText().toString());
    }

    // J165: a web page opens in the browser screen with the app's JavaScript bridge attached
    @Test
    public void browserLoadsPageWithNativeBridge() {
        Intent intent = new Intent().setData(android.net.Uri.parse("http://localhost/h5/index.html?model=safety"));
        com.selrelin.jiading.ui.activity.h5.BrowserActivity browser =
                Robolectric.buildActivity(com.selrelin.jiading.ui.activity.h5.BrowserActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(browser, "webView");
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web.getSystemWebView());
        assertEquals("http://localhost/h5/index.html?model=safety", shadow.getLastLoadedUrl());
        assertEquals(com.selrelin.jiading.model.browser.JsObject.class, shadow.getJavascriptInterface("android").getClass());
    }

    // J167: the picture viewer pages through the given pictures from the chosen one
    @Test
    public void pictureViewerPagesThroughPictures() {
        Intent intent = new Intent().putExtra("urls", "http://127.0.0.1:1/a.jpg,http://127.0.0.1:1/b.jpg,http://127.0.0.1:1/c.jpg");
        PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.text_index)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.pages)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.text_index)).getText().toString());
    }
}
