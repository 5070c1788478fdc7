package com.selrelin.jiading.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrelin.jiading.ui.base.SelrelinApplication;

/**
 * Settings and account values kept across starts in the app's SharedPreferences ("system_config").
 * Fields are read and written directly; saveAll/loadAll move them to and from storage.
 */
public class SystemConfig {
    private static final String PREFS = "system_config";

    // 账号
    public static String username = "";
    public static String token = "";
    public static String refreshToken = "";
    public static int expireTime = 0;
    public static boolean autoResume = false;
    public static int proType = 0;

    // 设置
    public static int onlineLevel = 3;
    public static boolean ttsSpeech = true;
    public static boolean supportGpsLocation = false;
    public static int taskOrderStep = 0;
    public static int mixStationId = 0;
    public static int assetsVersion = 0;
    public static int htmlVersion = 0;

    private static SharedPreferences prefs() {
        SelrelinApplication app = SelrelinApplication.getInstance();
        if (app == null) return null;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads only the account values (user, tokens, online level); the service uses this. */
    public static synchronized void loadAccount() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        username = sp.getString("username", "");
        token = sp.getString("token", "");
        refreshToken = sp.getString("refreshToken", "");
        expireTime = sp.getInt("expireTime", 0);
        proType = sp.getInt("proType", 0);
        onlineLevel = sp.getInt("onlineLevel", 3);
    }

    public static synchronized void loadAll() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        loadAccount();
        AppConfig.proCode = sp.getInt("proCode", 0);
        AppConfig.roleCode = sp.getString("roleCode", "");
        autoResume = sp.getBoolean("autoResume", false);
        ttsSpeech = sp.getBoolean("ttsSpeech", true);
        supportGpsLocation = sp.getBoolean("supportGpsLocation", false);
        taskOrderStep = sp.getInt("taskOrderStep", 0);
        mixStationId = sp.getInt("mixStationId", 0);
        assetsVersion = sp.getInt("assetsVersion", 0);
        htmlVersion = sp.getInt("htmlVersion", 0);
    }

    public static synchronized void saveAll() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit()
                .putString("username", username == null ? "" : username)
                .putString("token", token == null ? "" : token)
                .putString("refreshToken", refreshToken == null ? "" : refreshToken)
                .putInt("expireTime", expireTime)
                .putBoolean("autoResume", autoResume)
                .putInt("proType", proType)
                .putInt("onlineLevel", onlineLevel)
                .putBoolean("ttsSpeech", ttsSpeech)
                .putBoolean("supportGpsLocation", supportGpsLocation)
                .putInt("taskOrderStep", taskOrderStep)
                .putInt("mixStationId", mixStationId)
                .putInt("assetsVersion", assetsVersion)
                .putInt("htmlVersion", htmlVersion)
                .putInt("proCode", AppConfig.proCode)
                .putString("roleCode", AppConfig.roleCode == null ? "" : AppConfig.roleCode)
                .commit();
    }

    public static synchronized void saveProType() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit().putInt("proType", proType).commit();
    }
}
