package com.selrelin.jiading.ui.activity.devicemanage;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.ManageMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Test helper of the devices part: sign in through the login screen, then tap a function menu entry. */
public final class DevRun {
    private DevRun() {
    }

    /** Like AppRun.openMenu, but waits for the menu groups to load before looking up the key. */
    public static Activity openMenu(String key) {
        AppRun.server();
        LoginActivity login = AppRun.openLogin();
        AppRun.typeAndSignIn(login, AppRun.MANAGER, AppRun.PASSWORD);
        AppRun.nextStarted(login);
        ManageMenuActivity menu = Robolectric.buildActivity(ManageMenuActivity.class).setup().get();
        FuncMenuBean[] found = new FuncMenuBean[1];
        AppRun.waitUntil(() -> (found[0] = find(menu, key)) != null);
        ReflectionHelpers.callInstanceMethod(menu, "onMenuClick",
                ReflectionHelpers.ClassParameter.from(String.class, found[0].getPerms()),
                ReflectionHelpers.ClassParameter.from(String.class, found[0].getBussCode()),
                ReflectionHelpers.ClassParameter.from(FuncMenuBean.class, found[0]));
        return AppRun.start(AppRun.nextStarted(menu));
    }

    private static FuncMenuBean find(ManageMenuActivity menu, String key) {
        List<MenuMenuGroup> groups = ReflectionHelpers.getField(menu, "menuGroups");
        if (groups == null) return null;
        for (MenuMenuGroup group : groups) {
            for (FuncMenuBean bean : group.getList()) {
                if (key.equals(bean.getPerms())) return bean;
            }
        }
        return null;
    }
}
