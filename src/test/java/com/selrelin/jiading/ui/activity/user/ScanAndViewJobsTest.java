package com.selrelin.jiading.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.utils.qrcode.QrCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Scanning a QR code, web pages with the native bridge and viewing pictures, signed in. */
public class ScanAndViewJobsTest extends AppCase {

    private android.app.Activity main;

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
        main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
    }

    /** Opens the scan screen from the user tab and holds a QR code of this text before its camera; returns what the scan opens. */
    public static Intent scan(android.app.Activity main, String text) throws Exception {
        AppRun.cameras();
        Thread.sleep(600);
        AppRun.tab(main, 4).performClick();
        UserActivity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.icon_scan);
        ScanActivity scan = AppRun.start(AppRun.nextStarted(user));
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());   // the preview shows: the camera starts
        }
        int size = 240;
        Bitmap code = QrCodeUtils.createQrCode(text, size, size, null, null, "2", Color.BLACK, Color.WHITE, null, 0);
        byte[] frame = new byte[size * size * 3 / 2];   // NV21: the grey levels, then neutral colour
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
        }
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "cameraManager"), "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);
        AppRun.waitUntil(scan::isFinishing);
        return shadowOf(scan).getNextStartedActivity();
    }

    // the scan screen reads a QR code through its camera: a pile code opens the structure, a person code the
    // worker's profile, a jiading:// link the screen it names, and plain text the text screen
    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent pile = scan(main, "3,P-001");
        assertEquals(PileActivity.class.getName(), pile.getComponent().getClassName());
        assertEquals("P-001", pile.getStringExtra("parentEngineeringCode"));

        Intent worker = scan(main, "1,20002");
        assertEquals(WorkerPersonalInfoActivity.class.getName(), worker.getComponent().getClassName());
        assertEquals(20002, worker.getIntExtra("accountId", 0));

        Intent link = scan(main, "jiading://com.selrelin.jiading:80/ui/activity/user/TextShowActivity?text=3号墩交底");
        assertEquals(TextShowActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("3号墩交底", link.getStringExtra("text"));

        Intent text = scan(main, "hello jiading");
        TextShowActivity shown = AppRun.start(text);
        assertEquals("hello jiading", ((TextView) shown.findViewById(R.id.tv_text)).getText().toString());
    }

    // a web page opens in the browser screen with the app's JavaScript bridge attached
    @Test
    public void browserLoadsPageWithNativeBridge() {
        Intent intent = new Intent().setData(android.net.Uri.parse("http://localhost/h5/index.html?model=safety"));
        com.selrelin.jiading.ui.activity.h5.BrowserActivity browser =
                Robolectric.buildActivity(com.selrelin.jiading.ui.activity.h5.BrowserActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(browser, "webView");
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web.getSystemWebView());
        assertEquals("http://localhost/h5/index.html?model=safety", shadow.getLastLoadedUrl());
        assertEquals(com.selrelin.jiading.model.browser.JsObject.class, shadow.getJavascriptInterface("android").getClass());
        // the page's openFileDir opens the file chooser on the page's folder, which draws
        java.io.File kept = new java.io.File(com.selrelin.jiading.utils.file.FileStorage.getInstance().getPath2("h5"), "report.txt");
        kept.getParentFile().mkdirs();
        for (String name : new String[] {"report.txt", "summary.txt"})
            try (java.io.FileWriter w = new java.io.FileWriter(new java.io.File(kept.getParentFile(), name))) { w.write(name); } catch (java.io.IOException e) { throw new AssertionError(e); }
        ((com.selrelin.jiading.model.browser.JsObject) shadow.getJavascriptInterface("android")).openFileDir();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger on the screen: rows take no focus
        Activity files = AppRun.start(AppRun.nextStarted(browser));
        AppRun.layout(files).draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)));
        androidx.recyclerview.widget.RecyclerView rows = files.findViewById(R.id.rv_file);
        assertEquals(rows.getWidth(), rows.getChildAt(0).findViewById(R.id.cons_content).getWidth());   // a row spans the list as laid out now
        // the file's row (laid out in the window again) slides left to its 删除, which asks first and then deletes the file
        files.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        android.view.View row = com.selrelin.jiading.ui.activity.materials.MatRun.find(rows, v -> v.getParent() == rows && AppRun.shows(v, "report.txt"));   // the row by its shown name
        AppRun.drag(row, -300, 0);
        android.view.View delete = row.findViewById(R.id.tv_del);
        assertTrue(row.getScrollX() > 0 && delete.getWidth() > 0);
        AppRun.tap(delete);
        com.selrelin.jiading.ui.activity.materials.MatRun.confirmDialog();
        assertFalse(kept.exists());
        // the row left in its place, summary.txt, shows closed: no open 删除
        files.getWindow().getDecorView().requestLayout();
        AppRun.idle();
        androidx.recyclerview.widget.RecyclerView left = files.findViewById(R.id.rv_file);
        assertEquals(1, left.getChildCount());
        assertTrue(AppRun.shows(left.getChildAt(0), "summary.txt"));
        assertEquals(0, left.getChildAt(0).getScrollX());
    }

    // the page downloads a file named without an extension twice: the second copy is kept beside the first as 交底记录(1)
    @Test
    public void pageDownloadsAFileTwiceUnderNumberedNames() throws Exception {
        com.selrelin.jiading.ui.activity.h5.BrowserActivity browser = Robolectric.buildActivity(com.selrelin.jiading.ui.activity.h5.BrowserActivity.class,
                new Intent().setData(android.net.Uri.parse("http://localhost/h5/index.html?model=safety"))).setup().get();
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(browser, "webView");
        com.selrelin.jiading.model.browser.JsObject page = (com.selrelin.jiading.model.browser.JsObject) shadowOf(web.getSystemWebView()).getJavascriptInterface("android");
        String url = com.selrelin.jiading.utils.http.HttpUtils.getApiRoot() + "/h5/index.html";   // a file the server serves
        long size;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            size = in.readAllBytes().length;
        }
        java.io.File folder = new java.io.File(com.selrelin.jiading.utils.file.FileStorage.getInstance().getPath2("h5"));
        page.downLoad(url, "交底记录");
        AppRun.waitUntil(() -> new java.io.File(folder, "交底记录").length() == size);
        page.downLoad(url, "交底记录");
        AppRun.waitUntil(() -> new java.io.File(folder, "交底记录(1)").length() == size);
    }

    // the page asks for a face compare with a worker's face feature (his reference photo); the camera sees that face:
    // the page is handed the match and the uploaded face; then its face recognition names him
    @Test
    public void pageComparesTheCameraFaceWithAWorkersFace() {
        Bitmap face = AppRun.face(2);
        String feature = com.selrelin.jiading.ui.activity.personmanage.PeopleRun.withAvatar(AppRun.COMPANY, face);   // 李工's account (staff 1002)
        AppRun.cameras();
        com.selrelin.jiading.ui.activity.h5.BrowserActivity browser = Robolectric.buildActivity(com.selrelin.jiading.ui.activity.h5.BrowserActivity.class,
                new Intent().setData(android.net.Uri.parse("http://localhost/h5/index.html?model=safety"))).setup().get();
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(browser, "webView");
        com.selrelin.jiading.model.browser.JsObject page = (com.selrelin.jiading.model.browser.JsObject) shadowOf(web.getSystemWebView()).getJavascriptInterface("android");
        page.startFaceCompare(feature, "重试", "跳过");
        Activity compare = AppRun.start(AppRun.nextStarted(browser));
        AppRun.faceSeen(compare, face);
        Intent back = AppRun.nextStarted(compare);
        assertEquals(com.selrelin.jiading.ui.activity.h5.BrowserActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("faceStatus", false));
        assertTrue(back.getStringExtra("faceImagePath"), back.getStringExtra("faceImagePath").endsWith("/attendance_face.jpg"));   // the face, uploaded
        // its face recognition: the camera's face is the staff member's whose picture it is
        page.startFaceRecognition("proCode", "101", "重试", "跳过");
        Activity recognition = AppRun.start(AppRun.nextStarted(browser));
        AppRun.faceSeen(recognition, face);
        Intent found = AppRun.nextStarted(recognition);
        assertTrue(found.getBooleanExtra("faceStatus", false));
        assertTrue(found.getStringExtra("list"), found.getStringExtra("list").contains("\"realName\":\"李工\""));
    }

    // the picture viewer pages through the given pictures from the chosen one
    @Test
    public void pictureViewerPagesThroughPictures() {
        Intent intent = new Intent().putExtra("urls", "http://127.0.0.1:1/a.jpg,http://127.0.0.1:1/b.jpg,http://127.0.0.1:1/c.jpg");
        PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.text_index)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.pages)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.text_index)).getText().toString());
    }
}
