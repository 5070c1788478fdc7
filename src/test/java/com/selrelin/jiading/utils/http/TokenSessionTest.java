package com.selrelin.jiading.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An expired or a superseded token ends the session and goes back to login. */
public class TokenSessionTest extends AppCase {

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
}
