/*
 * Guards activities against a missing login. When UserInfo has no instance, the wrong department
 * or no selected role, ensureLogin finishes the current screen and saves the auto-resume setting.
 * From the main or company screen it also relaunches the login screen as a fresh task. The other
 * two methods load or save the user for any screen except login.
 */
package com.selrelin.jiading.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.user.SwitchPhoneActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;

public class LoginHelper {

    public static boolean ensureLogin(Activity activity) {
        //确认不需要登录的页面
        if (!(activity instanceof LoginActivity)
                && !(activity instanceof SwitchPhoneActivity)
                && (UserInfo.getInstance() == null || !UserInfo.getInstance().isRightDept() || UserInfo.getInstance().getSelectRole() == null)) {

            // Inside this branch activity is never a LoginActivity, so autoResume is always set to
            // true here.
            SystemConfig.autoResume = !(activity instanceof LoginActivity); //点击从登陆按钮进入时不需要自动登陆，否则设置自动登陆
            SystemConfig.saveAll();
            activity.finish();

            if (activity instanceof MainActivity || activity instanceof CompanyActivity) {
                //重新启动App
                SelrelinApplication appInstance = SelrelinApplication.getInstance();
                Context context = appInstance.getApplicationContext();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is required because the start comes from the application's context
                // rather than an activity; CLEAR_TOP removes activities above an existing login
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                appInstance.getBaseContext().startActivity(intent);
            }

            // false means the activity has already been finished.
            return false;
        }
        return true;
    }

    /**
     * Unlike ensureLogin, this check does not exempt SwitchPhoneActivity.
     */
    public static void loadUserIfNeeded(Activity activity) {
        //确认不需要登录的页面
        if (!(activity instanceof LoginActivity)
                && (UserInfo.getInstance() == null || !UserInfo.getInstance().isRightDept() || UserInfo.getInstance().getSelectRole() == null)) {
            UserInfo.load();
        }
    }

    public static void saveUserInfo(Activity activity) {
        if (!(activity instanceof LoginActivity)) {
            UserInfo.save();
        }
    }

}
