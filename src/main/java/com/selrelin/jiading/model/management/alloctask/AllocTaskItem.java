/*
 * Wraps one task row as a list of FormItem entries plus a selection flag. Named fields are read
 * from that list by matching each item's para key.
 */
package com.selrelin.jiading.model.management.alloctask;

import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class AllocTaskItem {

    private List<FormItem> data;
    /**
     * Selection flag, false until setChecked changes it.
     */
    private boolean isChecked = false;

    public List<FormItem> getData() {
        return data;
    }

    public void setData(List<FormItem> data) {
        this.data = data;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Parsed as an int with 0 as the fallback, then widened to long.
     */
    public long getProcessId() {
        String value = getParameterValue("processId");

        return ToolUtils.parseIntOrDefault(value, 0);
    }

    public String getProcessName() {
        return getParameterValue("processName");
    }

    public String getEngineeringCode() {
        return getParameterValue("engineeringCode");
    }

    /**
     * Returns the config value of the first item whose para equals the key, so later duplicates
     * are ignored. No match, or a failure such as a null list, gives "".
     */
    public String getParameterValue(String para) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getPara() != null && data.get(i).getPara().equals(para)) {
                    sb.append(data.get(i).getParsConfigValue());
                    break;
                }
            }
        } catch (Exception e) {
            // missing data yields an empty value
        }
        return sb.toString();
    }

}
