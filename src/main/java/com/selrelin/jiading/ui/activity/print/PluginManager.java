package com.selrelin.jiading.ui.activity.print;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.hp.mss.hpprint.model.PrintPlugin;

/**
 * 打印插件管理: the print-service plugins the print screens offer, with their state on this device
 * (not installed, installed but disabled, ready).
 */
public class PluginManager {
    public static final String[] PLUGIN_PACKAGES = {
            "org.mopria.printplugin",
            "com.hp.android.printservice",
            "jp.co.canon.android.printservice.plugin",
            "com.sec.app.samsungprintservice"};
    private static final String[] PLUGIN_NAMES = {"Mopria Print Service", "HP Print Service Plugin",
            "Canon Print Service", "Samsung Print Service Plugin"};
    private static final String[] PLUGIN_MAKERS = {"Mopria Alliance", "HP Inc.", "Canon Inc.", "Samsung Electronics"};

    private static PluginManager instance;
    private final Context context;
    private PrintPlugin[] plugins;

    private PluginManager(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public void refresh() {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_print_services");
        plugins = new PrintPlugin[PLUGIN_PACKAGES.length];
        for (int i = 0; i < PLUGIN_PACKAGES.length; i++) {
            PrintPlugin.PluginStatus status;
            if (!isInstalled(PLUGIN_PACKAGES[i])) {
                status = PrintPlugin.PluginStatus.NOTINSTALLED;
            } else if (enabled != null && enabled.contains(PLUGIN_PACKAGES[i])) {
                status = PrintPlugin.PluginStatus.READY;
            } else {
                status = PrintPlugin.PluginStatus.DISABLED;
            }
            plugins[i] = new PrintPlugin(PLUGIN_PACKAGES[i], PLUGIN_NAMES[i], PLUGIN_MAKERS[i], 0, 0, status);
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public PrintPlugin[] getPlugins() {
        return plugins;
    }

    public boolean needsEnabling(PrintPlugin plugin) {
        return plugin.getStatus() == PrintPlugin.PluginStatus.DISABLED;
    }

    public boolean needsDownload(PrintPlugin plugin) {
        return plugin.getStatus() == PrintPlugin.PluginStatus.NOTINSTALLED
                || plugin.getStatus() == PrintPlugin.PluginStatus.REQUIREUPDATE;
    }

    public boolean hasEnabledPlugin() {
        for (PrintPlugin plugin : plugins) {
            if (plugin.getStatus() == PrintPlugin.PluginStatus.READY) {
                return true;
            }
        }
        return false;
    }
}
