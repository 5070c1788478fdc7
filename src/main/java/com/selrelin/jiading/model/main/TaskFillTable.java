/*
 * Carries one fill-in table entry with its engineering name, step and table ids, table code and
 * name, task name and start time, and can move between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types, because a Parcel is read back strictly in sequence. CREATOR is the hook Android uses to
 * rebuild instances. The getter overloads that take an int return display text with a fixed label
 * in front.
 */
package com.selrelin.jiading.model.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     方格查看按进度返回
 * </pre>
 */
public class TaskFillTable implements Parcelable {
    private String engineeringName;
    private long stepId;
    private int tableId;
    private String taskName;
    private String tableCode;
    private int id;
    private String taskBeginTime;
    private String tableName;

    public String getEngineeringName() {
        return engineeringName;
    }

    /**
     * The type argument is not read. The result is the label plus the raw value, so a null name
     * gives "施工部位：null" through string concatenation.
     */
    public String getEngineeringName(int type) {
        return "施工部位："+engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskName(int type) {
        return "步骤名称："+taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskBeginTime() {
        return taskBeginTime;
    }

    public String getTaskBeginTime(int type) {
        return "开始时间："+taskBeginTime;
    }

    public void setTaskBeginTime(String taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is String, long, int, String, String, int, String, String. A field added
        // here must also be added at the same position in the Parcel constructor.
        dest.writeString(this.engineeringName);
        dest.writeLong(this.stepId);
        dest.writeInt(this.tableId);
        dest.writeString(this.taskName);
        dest.writeString(this.tableCode);
        dest.writeInt(this.id);
        dest.writeString(this.taskBeginTime);
        dest.writeString(this.tableName);
    }

    /**
     * Leaves every field at its default: strings are null and numbers are zero.
     */
    public TaskFillTable() {
    }

    protected TaskFillTable(Parcel in) {
        this.engineeringName = in.readString();
        this.stepId = in.readLong();
        this.tableId = in.readInt();
        this.taskName = in.readString();
        this.tableCode = in.readString();
        this.id = in.readInt();
        this.taskBeginTime = in.readString();
        this.tableName = in.readString();
    }

    /**
     * newArray only allocates a null-filled array of the requested size; createFromParcel does the
     * reading.
     */
    public static final Parcelable.Creator<TaskFillTable> CREATOR = new Parcelable.Creator<TaskFillTable>() {
        @Override
        public TaskFillTable createFromParcel(Parcel source) {
            return new TaskFillTable(source);
        }

        @Override
        public TaskFillTable[] newArray(int size) {
            return new TaskFillTable[size];
        }
    };
}
