/*
 * Holds one process entry: its name and code, the engineering item's code and name, day plan,
 * process and record ids, a centre stump value and a checked flag. Gson's SerializedName lets
 * engineeringName be read from any of three JSON keys, so responses that use different key names
 * all fill the same field.
 */
package com.selrelin.jiading.model.subcontract;

import com.google.gson.annotations.SerializedName;

public class ProcessInfo
{

    private String processName;
    private String processCode;
    private String engineeringCode;
    private long dayPlanId;
    private long processId;
    /**
     * When reading, Gson accepts engineeringName, dayPlanName or engineeringShortName; when
     * writing, it uses engineeringName. If one object has several of these keys, the value read
     * last is kept.
     */
    @SerializedName(value = "engineeringName",alternate = {"dayPlanName","engineeringShortName"})
    private String engineeringName;


    public String getProcessName()
    {
        return processName;
    }

    public String getProcessCode()
    {
        return processCode;
    }

    public String getEngineeringCode()
    {
        return engineeringCode;
    }

    public long getDayPlanId()
    {
        return dayPlanId;
    }

    public long getProcessId()
    {
        return processId;
    }

    public void setDayPlanId(long dayPlanId)
    {
        this.dayPlanId = dayPlanId;
    }

    public void setProcessCode(String processCode)
    {
        this.processCode = processCode;
    }

    public void setProcessName(String processName)
    {
        this.processName = processName;
    }

    public void setProcessId(long processId)
    {
        this.processId = processId;
    }

    public void setEngineeringCode(String engineeringCode)
    {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringName()
    {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName)
    {
        this.engineeringName = engineeringName;
    }

    /**
     * False until setChecked(true) is called; unlike the other fields, it is declared among the
     * methods, but it belongs to the same object.
     */
    private boolean isChecked;

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }


    private String centerStump;//桩号

    public String getCenterStump()
    {
        return centerStump;
    }

    public void setCenterStump(String centerStump)
    {
        this.centerStump = centerStump;
    }
    /**
     * A third long id beside dayPlanId and processId; all three are 0 when not set.
     */
    private long id;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }
}
