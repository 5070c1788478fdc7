/*
 * Holds one cross-section item: its engineering code and names, a list of section lines (each a
 * list of PointF), completion lines, and a HorizontalConfig for display. Two getters fill a value
 * lazily on first call: the short name falls back to the full name, and the config is fetched from
 * ConfigManager using engineeringTypeCode.
 */
package com.selrelin.jiading.model.pile;

import android.graphics.PointF;

import com.selrelin.jiading.model.global.HorizontalConfig;
import com.selrelin.jiading.utils.config.ConfigManager;

import java.util.List;

/**
 * 横断面单元项
 */
public class HorizontalSectionItem {
    private String engCode;         //工程编号
    private String engName;         //工程名称
    private String engShortName;         //工程简称
    private List<CompletionLines> completionLines;

    /**
     * The type code has no setter in this class, so it stays null unless something outside sets
     * it. That null is then what getConfig passes to ConfigManager.
     */
    private String engineeringTypeCode;
    private List<List<PointF>> lines;   //横断面线
    /**
     * Starts false, and nothing in this class ever changes it.
     */
    private boolean isFinish = false;

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getEngShortName() {
        // When no short name was set, the current engName is copied in and kept. A later
        // setEngName therefore does not change the short name returned afterwards.
        if(engShortName==null)
        {
            engShortName =engName;
        }
        return engShortName;
    }

    public void setEngShortName(String engShortName) {
        this.engShortName = engShortName;
    }

    /**
     * Filled lazily by getConfig, or set directly through setConfig, which skips the lookup.
     */
    private HorizontalConfig config;
    public String getEngCode() {
        return engCode;
    }

    public void setEngCode(String engCode) {
        this.engCode = engCode;
    }

    public List<CompletionLines> getCompletionLines() {
        return completionLines;
    }

    public void setCompletionLines(List<CompletionLines> completionLines) {
        this.completionLines = completionLines;
    }

    public List<List<PointF>> getLines() {
        return lines;
    }

    public void setLines(List<List<PointF>> lines) {
        this.lines = lines;
    }

    public HorizontalConfig getConfig() {
        // Only the first call with a null config performs the lookup; later calls return the
        // cached object. If the lookup itself returns null, every call tries again.
        if(config==null)
        {
            config = ConfigManager.getHorizontalConfig(engineeringTypeCode);
        }
        return config;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setConfig(HorizontalConfig config) {
        this.config = config;
    }
}
