/*
 * Holds one task entry: its content and end time, the engineering item it belongs to by code,
 * short name and numeric id, a process name, and a task name with its own end time. Every field
 * has a getter and a setter with no checks, so nulls and any string format are stored exactly as
 * given.
 */
package com.selrelin.jiading.model.statistic;

public class TaskBean
{

    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * getContent and setContent; both paths act on the same value.
     */
    public String content;
    public String endTime;
    private String engineeringCode;

    private String engineeringShortName;
    private String processName;
    private int engineeringItemId;
    private String taskName;
    /**
     * A separate String from endTime; setting one leaves the other unchanged.
     */
    private String taskEndTime;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getEngineeringShortName()
    {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName)
    {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode()
    {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode)
    {
        this.engineeringCode = engineeringCode;
    }

    public String getProcessName()
    {
        return processName;
    }

    public void setProcessName(String processName)
    {
        this.processName = processName;
    }

    public int getEngineeringItemId()
    {
        return engineeringItemId;
    }

    public void setEngineeringItemId(int engineeringItemId)
    {
        this.engineeringItemId = engineeringItemId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public String getTaskEndTime()
    {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime)
    {
        this.taskEndTime = taskEndTime;
    }
}
