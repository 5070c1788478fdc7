package com.selrelin.jiading.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gpsipc.ApiResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3: a lost user, an expired or a superseded token ends the session and goes back to login; Refresh_Access_Token renews it. */
@RunWith(RobolectricTestRunner.class)
public class TokenSessionTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private static void awaitLoginStarted() {
        AppRun.waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        AppRun.idle();
    }

    /** Sends one request from the screen with this token and waits for the login screen to be started. */
    private static void requestWithTokenEndsSession(BaseActivity screen, String token, String toast) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        SystemConfig.token = token;
        screen.sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
        awaitLoginStarted();
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        assertEquals(toast, shown.getText().toString());
        // the signed-in user is gone, also from storage
        UserInfo.load();
        assertEquals(0, UserInfo.getInstance().getAccountId());
        SystemConfig.token = "x";
        SystemConfig.loadAccount();
        assertEquals("", SystemConfig.token);
    }

    @Test
    public void mainScreenWithoutSignedInUserGoesBackToLogin() {
        UserInfo.setInstance(null);
        SystemConfig.autoResume = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        awaitLoginStarted();
        // the login screen is told to sign in again by itself
        SystemConfig.autoResume = false;
        SystemConfig.loadAll();
        assertTrue(SystemConfig.autoResume);
    }

    @Test
    public void expiredTokenGoesBackToLogin() {
        BaseActivity main = (BaseActivity) AppRun.signIn(AppRun.MANAGER);
        requestWithTokenEndsSession(main, "a-expired", "登录过期，请重新登录");
    }

    @Test
    public void signInElsewhereKicksOutTheEarlierToken() {
        BaseActivity main = (BaseActivity) AppRun.signIn(AppRun.MANAGER);
        String first = SystemConfig.token;
        AppRun.signIn(AppRun.MANAGER);
        assertNotEquals(first, SystemConfig.token);
        requestWithTokenEndsSession(main, first, "你被强制退出登录");
    }

    @Test
    public void refreshTokenRenewsAndStoresTheSession() throws Exception {
        AppRun.signIn(AppRun.MANAGER);
        String oldToken = SystemConfig.token, refresh = SystemConfig.refreshToken;
        String[] error = new String[1];
        ApiResponseHandler handler = new ApiResponseHandler(RuntimeEnvironment.getApplication());
        handler.setCallback(new ApiResponseHandler.ApiCallback() {
            public void onApiListLoaded() {}
            public void onUserInfoLoaded() {}
            public void onError(String msg) { error[0] = msg; }
            public void onPoiLoaded() {}
            public void onPoiError(String msg) {}
        });
        handler.addHttpRequest(URLManager.Refresh_Access_Token, new JSONObject().put("refreshToken", refresh));
        AppRun.waitUntil(() -> !oldToken.equals(SystemConfig.token));
        String renewed = SystemConfig.token;
        assertNotEquals(refresh, SystemConfig.refreshToken);
        assertTrue(Math.abs(SystemConfig.expireTime - (DateUtils.getNowSeconds() + 7200)) < 60);
        SystemConfig.token = "";
        SystemConfig.loadAccount();
        assertEquals(renewed, SystemConfig.token);
        // the renewed token is accepted by the server
        String answer = new HttpUtils(URLManager.Get_User_Info.action)
                .postApiSync(URLManager.Get_User_Info.action, JsonFormat.encodeJsonFormat(ToolUtils.newJsonObject()));
        assertEquals(SimpleResult.SUCCESS, SimpleResult.init(answer).getCode());

        // an unknown refresh token is refused and the session is left as it is
        handler.addHttpRequest(URLManager.Refresh_Access_Token, new JSONObject().put("refreshToken", "r-unknown"));
        AppRun.waitUntil(() -> error[0] != null);
        assertEquals("登录过期，请重新登录", error[0]);
        assertEquals(renewed, SystemConfig.token);
    }
}
