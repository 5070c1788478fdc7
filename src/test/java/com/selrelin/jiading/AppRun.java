package com.selrelin.jiading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.ManageMenuActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.http.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jiading.server.Server;

/**
 * Drives the app as its user does, for the job tests: the backend stand-in in-process, sign-in through
 * the login screen, the function menu, and each screen that a step starts.
 */
public final class AppRun {
    public static final String PASSWORD = "123456";
    /** Seeded accounts of stubs/server: a project manager, a company manager, a road transport driver,
     *  a road (paving) driver and a common transport driver. */
    public static final String MANAGER = "13800000001", COMPANY = "13800000002", DRIVER = "13800000003",
            ROAD_DRIVER = "13800000005", COMMON_DRIVER = "13800000006";

    private AppRun() {
    }

    /** A fresh stand-in server, with the app's API root pointed at it; screens left open by an earlier test close. */
    public static void server() {
        closeScreens();
        // a new app process: the last request is forgotten, so the same sign-in is not taken for a repeat
        ReflectionHelpers.setStaticField(HttpUtils.class, "lastRequestKey", null);
        Server.stop();
        System.setProperty("jiading.api", "http://127.0.0.1:" + Server.start(0));
        System.clearProperty(com.baidu.location.LocationClient.LOCATION_PROPERTY);   // no location fix until a test gives one
        // a phone with storage: FileStorage's folders (photos, PDFs) are made on first use
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.selrelin.jiading.utils.file.FileStorage.instance = null;
        ReflectionHelpers.setStaticField(com.selrelin.jiading.utils.common.FileManager.class, "instance", null);   // its temp/ too (the camera's photos)
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();   // the shared folders of this process's data dir
    }

    /** Closes every open screen, as leaving the app does: each is paused and destroyed, so its polling threads end. */
    public static void closeScreens() {
        List<Activity> screens = ReflectionHelpers.getStaticField(SelrelinApplication.class, "activities");
        for (Activity screen : new ArrayList<>(screens)) {
            if (!screen.isFinishing()) screen.finish();
            try {
                if (ReflectionHelpers.<Boolean>callInstanceMethod(screen, "isResumed")) InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
                if (!screen.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            } catch (IllegalArgumentException e) {
                // a screen an earlier test left open: the receiver its onDestroy unregisters was that test's application's
            }
        }
        idle();
    }

    /** The launcher screen, once the server's action table has loaded. */
    public static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the screen loads this server's API table, clearing and refilling it meanwhile: wait until it is loaded
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(login, "apiLoaded"));
        return login;
    }

    /** Types the account and password and presses the button, as the user does. */
    public static void typeAndSignIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in and starts the screen that the login opens. */
    public static Activity signIn(String phone) {
        // the same account signed in again kicks its earlier session: its screens are left first, as a user logs out
        if (phone.equals(com.selrelin.jiading.utils.common.SystemConfig.username) && com.selrelin.jiading.model.user.UserInfo.getInstance() != null) closeScreens();
        LoginActivity login = openLogin();
        typeAndSignIn(login, phone, PASSWORD);
        return start(nextStarted(login));
    }

    /**
     * Signs in with the phone at this place (WGS-84): the Baidu location stand-in reports it (system property
     * baidu.location, in BD-09 as the SDK does, the fix that the app's one-step conversion turns back into this
     * place), and the home screen binds the running data service, as the app does, so that a screen's location
     * request is answered from it. Returns the home screen.
     */
    public static Activity signInAt(String phone, double lat, double lng) {
        double[] bd = com.selrelin.jiading.utils.map.CoordinateTransform2.wgs84ToBd09(lat, lng);
        double[] back = com.selrelin.jiading.utils.map.CoordinateTransform2.bd09ToWgs84Approx(bd[0], bd[1]);
        bd = new double[]{bd[0] + lat - back[0], bd[1] + lng - back[1]};
        System.setProperty(com.baidu.location.LocationClient.LOCATION_PROPERTY, bd[0] + "," + bd[1]);
        signIn(phone);   // signed in, the data service runs
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.selrelin.jiading.service.DataServer service = Robolectric.buildService(com.selrelin.jiading.service.DataServer.class).create().get();
        com.selrelin.jiading.utils.gps.ServiceManager.getInstance().unInit();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, service.getClass()), service.onBind(new Intent(app, service.getClass())));
        closeScreens();
        sleep(1100);   // past the same request's repeat guard
        return signIn(phone);
    }

    /**
     * Binding a vehicle on a driver's home screen: the vehicle button opens the chooser (nothing bound yet), where the vehicle with
     * this code is picked and saved; the button's popup then starts it (启用, confirmed) and the home shows its code.
     */
    public static void startVehicle(Activity home, String code) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // the home builds its map panel
        click(home, R.id.layout_car);
        Activity pick = start(nextStarted(home));
        RecyclerView cars = pick.findViewById(R.id.rv_list_cars);
        waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() > 0);
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 1920);
        for (int i = 0; i < cars.getChildCount(); i++) if (shows(cars.getChildAt(i), code)) cars.getChildAt(i).performClick();
        click(pick, R.id.btn_save);
        waitUntil(pick::isFinishing);
        sleep(1100);   // past the button's repeated-tap guard
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.widget.PopupWindow before = shadowOf(app).getLatestPopupWindow();
        click(home, R.id.layout_car);
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != before);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        android.widget.TextView shown = home.findViewById(R.id.tv_car_code);
        waitUntil(() -> shown.getVisibility() == View.VISIBLE && code.contentEquals(shown.getText()));
    }

    /** Signs in as the project manager and opens the menu entry with this key, as a tap on it does. */
    public static Activity openMenu(String key) {
        return menuFrom(signIn(MANAGER), key);
    }

    /** Back on a screen with the bottom bar (the main screen), opens another menu entry as openMenu does. */
    public static Activity openMenu(Activity host, String key) {
        // the app ignores a second tap on the bar within 1 s; a user takes longer
        sleep(1000);
        return menuFrom(host, key);
    }

    /**
     * Taps the Management tab of the host's bottom bar, then the entry with this key in the function
     * menu's list, and starts the screen it opens.
     */
    private static Activity menuFrom(Activity host, String key) {
        View tab = tab(host, 2);
        // screens the host started before (settings prompts of the main screen) are left behind
        while (shadowOf(host).getNextStartedActivity() != null) ;
        tab.performClick();
        ManageMenuActivity menu = start(nextStarted(host));
        int[] at = new int[2];
        waitUntil(() -> findMenu(menu, key, at));
        RecyclerView groups = menu.findViewById(R.id.lv_func);
        groups.scrollToPosition(at[0]);
        idle();
        RecyclerView row = groups.findViewHolderForAdapterPosition(at[0]).itemView.findViewById(R.id.rv_list);
        View entry = row.findViewHolderForAdapterPosition(at[1]).itemView;
        if (!entry.isShown() || entry.getHeight() == 0) throw new AssertionError("menu entry not shown: " + key);
        entry.performClick();
        return start(nextStarted(menu));
    }

    /** The bottom bar's tab (0 monitor, 1 tasks, 2 management, 3 messages, 4 mine), once the screen has built it. */
    public static View tab(Activity host, int index) {
        // the main screen builds its panel and bar in a message a moment after it opens: wait until it has
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        waitUntil(() -> host.findViewById(R.id.nv_view) != null);
        ViewGroup bar = host.findViewById(R.id.nv_view);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab.getId() == index) {
                if (!tab.isShown() || tab.getHeight() == 0) throw new AssertionError("tab " + index + " not shown: visibility " + tab.getVisibility() + ", height " + tab.getHeight());
                return tab;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The group and place of the entry with this key in the menu's list, once loaded. */
    private static boolean findMenu(ManageMenuActivity menu, String key, int[] at) {
        List<MenuMenuGroup> groups = ReflectionHelpers.getField(menu, "menuGroups");
        if (groups == null) return false;
        for (at[0] = 0; at[0] < groups.size(); at[0]++) {
            List<FuncMenuBean> entries = groups.get(at[0]).getList();
            for (at[1] = 0; at[1] < entries.size(); at[1]++) {
                if (key.equals(entries.get(at[1]).getPerms())) return true;
            }
        }
        return false;
    }

    /** The intent of the next screen that this activity starts. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen of this intent, as the system does, and lets its first requests finish. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            android.content.pm.ActivityInfo info = intent.resolveActivityInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager(), 0);
            if (info != null && info.screenOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) org.robolectric.RuntimeEnvironment.setQualifiers("+land");   // the screen turned as its manifest entry asks
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings this open screen back to the front with this intent (clear-top), as the system does: its onNewIntent runs. */
    public static void newIntent(Activity screen, Intent intent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, intent);
        idle();
    }

    /** Where a screen's start lands, as the system does: a single-task screen (its manifest entry) already open takes it in onNewIntent, else a new one starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T arrive(Intent intent) throws Exception {
        int mode = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (Activity screen : ReflectionHelpers.<List<Activity>>getStaticField(SelrelinApplication.class, "activities"))
            if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !screen.isFinishing() && screen.getComponentName().equals(intent.getComponent())) {
                newIntent(screen, intent);
                return (T) screen;
            }
        return start(intent);
    }

    /** Back on this open screen when the screen it started closes, as the system does: it is paused and resumed (its onResume runs). */
    public static void backTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Saves a picture of the screen to target/shots/<name>.png (a test class with @GraphicsMode(NATIVE) draws it really). */
    public static void snap(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/shots").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/shots/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** On a flow form: the copy-to row opens the people picker; the first department is checked and handed back. */
    public static void pickCopyTo(Activity form, int rowId) {
        form.findViewById(rowId).findViewById(R.id.tv_value).performClick();
        Intent open = nextStarted(form);
        Activity pick = start(open);
        androidx.recyclerview.widget.RecyclerView people = pick.findViewById(R.id.rv);
        waitUntil(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 1080, 4000);
        people.getChildAt(0).findViewById(R.id.ll_check).performClick();
        click(pick, R.id.btn_confirm);
        shadowOf(form).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
    }

    /** On a flow form: the copy-to people picked, the signature drawn and the form given by this button (past its rapid-click window). */
    public static void copySignAndSubmit(Activity form, int copyRow, int signRow, int button) {
        pickCopyTo(form, copyRow);
        sign(form, signRow);
        sleep(1100);
        click(form, button);
    }

    /**
     * In the app's album (ChooseAlbumActivity, which the form has just opened): a picture taken earlier lies in the
     * phone's pictures folder, listed by its media store as the album asks it; its cell is tapped and the choice
     * confirmed (已完成), and the album's result is handed back to the form.
     */
    public static void pickPhoto(Activity form) throws java.io.IOException {
        pickPhoto(form, android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /** As pickPhoto(form), the picture being this one; an album that crops (a square picture needs no cut) confirms on its crop screen. */
    public static void pickPhoto(Activity form, android.graphics.Bitmap shot) throws java.io.IOException {
        Intent open = nextStarted(form);
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "site.jpg");
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override
            public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                java.util.Map<String, Object> row = java.util.Map.of(Media.DATA, picture.getPath(), Media.DISPLAY_NAME, picture.getName(),
                        Media.DATE_ADDED, picture.lastModified() / 1000, Media._ID, 1, Media.BUCKET_DISPLAY_NAME, picture.getParentFile().getName());
                android.database.MatrixCursor media = new android.database.MatrixCursor(columns);
                media.addRow(java.util.Arrays.stream(columns).map(row::get).toArray());
                return media;
            }

            // nothing else is asked of it
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
        Activity album = start(open);
        RecyclerView grid = album.findViewById(R.id.rv);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        if (!album.isFinishing()) tapTitleRight(album);   // 已完成 (an album of one picture closes on the tap)
        Intent cut = shadowOf(album).peekNextStartedActivity();
        if (cut != null && cut.getComponent() != null && cut.getComponent().getClassName().endsWith("ImageCutEditActivity")) {   // its crop screen: 完成
            Activity cutter = start(nextStarted(album));
            cutter.findViewById(R.id.btn_finish).performClick();
            shadowOf(album).receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        }
        waitUntil(album::isFinishing);
        shadowOf(form).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
    }

    /** The phone's cameras (0 the back one, 1 the front one) and the app's leave to use them: before a face screen opens. */
    public static void cameras() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;   // CAMERA_FACING_BACK, CAMERA_FACING_FRONT
            org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * A face as the face screens crop it from a frame that holds it at its top left (160x196, their crop 160 px wide):
     * white, with a black 133 px square at (14, 24), the face that the detector finds, and in it a white mark whose place (n) tells faces apart.
     */
    public static android.graphics.Bitmap face(int n) {
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(160, 196, android.graphics.Bitmap.Config.RGB_565);
        face.eraseColor(android.graphics.Color.WHITE);
        int[] ink = new int[133 * 133], mark = new int[16 * 16];
        java.util.Arrays.fill(ink, android.graphics.Color.BLACK);
        java.util.Arrays.fill(mark, android.graphics.Color.WHITE);
        face.setPixels(ink, 0, 133, 14, 24, 133, 133);
        face.setPixels(mark, 0, 16, 30 + 24 * n, 60, 16, 16);
        return face;
    }

    /**
     * The camera of a face screen (holder: the screen or its face view, whose CameraHelper runs it) sees this face: past the
     * 1.5 s that the screens wait once it runs, one 640x480 preview frame (NV21, grey) holds the picture at the top left of
     * the upright view, turned as that camera of a phone held upright sends it (the back one a quarter turn one way, the
     * front one the other). Returns once the screen's worker has looked at it.
     */
    public static void faceSeen(Object holder, android.graphics.Bitmap face) {
        waitUntil(() -> held(holder, com.selrelin.jiading.utils.camera.CameraHelper.class) != null && held(holder, com.selrelin.jiading.utils.camera.CameraHelper.class).isRunning());
        sleep(1600);
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId(), info);
        boolean front = info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int c = front ? y : 479 - y, r = front ? 639 - x : x;   // the upright view's column and row
                frame[y * 640 + x] = (byte) (c < face.getWidth() && r < face.getHeight() ? android.graphics.Color.red(face.getPixel(c, r)) : 255);
            }
        }
        shadowOf(ReflectionHelpers.<android.hardware.Camera>getField(held(holder, com.selrelin.jiading.utils.camera.CameraHelper.class), "camera")).invokePreviewCallback(frame);
        try {
            held(holder, java.util.concurrent.ExecutorService.class).submit(() -> { }).get();   // its one worker thread: after the frame's task
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The holder's field of this type. */
    private static <T> T held(Object holder, Class<T> type) {
        for (java.lang.reflect.Field f : holder.getClass().getDeclaredFields()) if (f.getType() == type) return ReflectionHelpers.getField(holder, f.getName());
        return null;
    }

    /** On a flow form: the signature row opens the signature pad; a stroke is drawn, confirmed and handed back. */
    public static void sign(Activity form, int rowId) {
        sleep(600);   // a screen starts no second screen within 500 ms (double-tap guard)
        form.findViewById(rowId).performClick();
        Intent open = nextStarted(form);
        com.selrelin.jiading.utils.file.FileStorage.getInstance();   // its folders, as the app's start makes them
        Activity pad = start(open);
        View area = pad.findViewById(R.id.sp_view);
        long t = android.os.SystemClock.uptimeMillis();
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, 80, 60, 0));
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 140, 40, 0));
        click(pad, R.id.btn_confirm);
        waitUntil(pad::isFinishing);
        shadowOf(form).receiveResult(open, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
    }

    /** A tap at the far right of the screen's title bar (its text or icon). */
    public static void tapTitleRight(Activity activity) {
        ((com.selrelin.jiading.widget.view.TitleBarView) activity.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        idle();
    }

    /**
     * Picks the item with this label in the picker dialog on screen, as a user does: turns its wheel
     * to the item and presses confirm.
     */
    public static void pick(String label) {
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no picker shown");
        com.contrarywind.view.WheelView wheel = find(dialog.getWindow().getDecorView(), com.contrarywind.view.WheelView.class);
        int index = wheel.getItems().indexOf(label);
        if (index < 0) throw new AssertionError("the picker offers no " + label + ": " + wheel.getItems());
        if (wheel.getHeight() == 0) throw new AssertionError("picker wheel not shown");
        // the wheel shows five rows; a drag of n rows up moves it n items on
        float row = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        float to = y - (index - wheel.getCurrentItem()) * row;
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, to, 0));
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Whether some TextView under this view shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The first view of this type in the tree. */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a view of the screen by id. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Records the running stand-in holds for this family (seeded or stored by the forms). */
    public static List<Map<String, Object>> stored(String family) {
        List<?> running = ReflectionHelpers.getStaticField(Server.class, "running");
        synchronized (running.get(0)) {   // a save in progress (the server's thread) is finished first: its new record is added before it is filled
            return ReflectionHelpers.callInstanceMethod(running.get(0), "family", ReflectionHelpers.ClassParameter.from(String.class, family));
        }
    }

    /** Lays the screen out on a phone-sized window, so that lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The toast that was latest when clearToast was called. */
    private static android.widget.Toast seen;

    /** Text of the latest toast shown since clearToast, or ""; a plain toast's own text (ToastHelper shows its text in a custom view). */
    public static String lastToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t == seen) return "";
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** From now on lastToast tells only a toast shown after the one on screen now. */
    public static void clearToast() {
        seen = ShadowToast.getLatestToast();
    }

    /** Taps a view with a finger (down, then up), as the app's select items want it to open their picker. */
    public static void tap(View v) {
        tap(v, 1, 1);
    }

    /** Taps a view at this point of it (e.g. the icon at the right end of a title bar). */
    public static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether this view lies whole in the phone's window (the screen laid out on its window again first). */
    public static boolean inWindow(View v) {
        v.getRootView().requestLayout();
        idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        return v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && shown.width() == v.getWidth();
    }

    /** Drags one finger slowly (no fling) across a view by dx, dy from its middle. */
    public static void drag(View v, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Lets queued work on the main thread and short background requests run. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (background requests post their answers there). */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 20000);
    }

    /** As waitUntil, with this many ms of real time: room for a screen's timed poll on a busy machine. */
    public static void waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Lets real time pass (the screens' repeated-click and repeated-start guards read the wall clock). */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
