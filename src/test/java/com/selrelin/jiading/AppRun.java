package com.selrelin.jiading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.ManageMenuActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.http.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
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
        // a phone with storage: FileStorage's folders (photos, PDFs) are made on first use
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.selrelin.jiading.utils.file.FileStorage.instance = null;
    }

    /** Closes every open screen, as leaving the app does (open screens keep polling the server). */
    public static void closeScreens() {
        List<Activity> screens = ReflectionHelpers.getStaticField(SelrelinApplication.class, "activities");
        for (Activity screen : new ArrayList<>(screens)) {
            if (!screen.isFinishing()) screen.finish();
        }
        idle();
    }

    /** The launcher screen, once the server's action table has loaded. */
    public static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the table of an earlier test points at its server: wait for this server's
        String root = System.getProperty("jiading.api") + "/";
        waitUntil(() -> TextUtils.indexOf(HttpUtils.getApiUrl(URLManager.Get_Token.action), root) == 0);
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
        LoginActivity login = openLogin();
        typeAndSignIn(login, phone, PASSWORD);
        return start(nextStarted(login));
    }

    /** Signs in as the project manager and opens the menu entry with this key, as a tap on it does. */
    public static Activity openMenu(String key) {
        signIn(MANAGER);
        // the user taps the menu tab later than a second after the home screen asked for the same menus
        ReflectionHelpers.setStaticField(HttpUtils.class, "lastRequestKey", null);
        ManageMenuActivity menu = Robolectric.buildActivity(ManageMenuActivity.class).setup().get();
        FuncMenuBean[] found = new FuncMenuBean[1];
        waitUntil(() -> (found[0] = findMenu(menu, key)) != null);
        ReflectionHelpers.callInstanceMethod(menu, "onMenuClick",
                ReflectionHelpers.ClassParameter.from(String.class, found[0].getPerms()),
                ReflectionHelpers.ClassParameter.from(String.class, found[0].getBussCode()),
                ReflectionHelpers.ClassParameter.from(FuncMenuBean.class, found[0]));
        return start(nextStarted(menu));
    }

    private static FuncMenuBean findMenu(ManageMenuActivity menu, String key) {
        List<MenuMenuGroup> groups = ReflectionHelpers.getField(menu, "menuGroups");
        if (groups == null) return null;
        for (MenuMenuGroup group : groups) {
            for (FuncMenuBean bean : group.getList()) {
                if (key.equals(bean.getPerms())) return bean;
            }
        }
        return null;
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
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /** Clicks a view of the screen by id. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
