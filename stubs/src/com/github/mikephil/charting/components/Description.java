// Stand-in for MPAndroidChart's Description: the chart's description text (a(boolean) = enabled).
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";
    private boolean enabled = true;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void a(boolean enabled) {
        setEnabled(enabled);
    }
}
