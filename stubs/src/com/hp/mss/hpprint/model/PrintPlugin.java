// Stand-in for HP Mobile Print SDK's PrintPlugin: a print-service app and its state on this device.
package com.hp.mss.hpprint.model;

public class PrintPlugin {

    public enum PluginStatus { NOTINSTALLED, DISABLED, READY, REQUIREUPDATE }

    private final String packageName;
    private final String name;
    private final String maker;
    private final int icon;
    private int nextActionIcon;
    private PluginStatus status;

    public PrintPlugin(String packageName, String name, String maker, int icon, int nextActionIcon,
                       PluginStatus status) {
        this.packageName = packageName;
        this.name = name;
        this.maker = maker;
        this.icon = icon;
        this.nextActionIcon = nextActionIcon;
        this.status = status;
    }

    public String getPackageName() { return packageName; }
    public String getName() { return name; }
    public String getMaker() { return maker; }
    public int getIcon() { return icon; }
    public int getNextActionIcon() { return nextActionIcon; }
    public PluginStatus getStatus() { return status; }
}
