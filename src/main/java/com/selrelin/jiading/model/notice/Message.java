/*
 * Gson-mapped notice record carrying an id, a category, the raw message body, the time and read
 * and handled flags. Each annotated key is accepted in camelCase or snake_case spelling.
 */
package com.selrelin.jiading.model.notice;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Message {
    private int id;
    /**
     * Gson writes the value name and also accepts the alternates when reading, so either spelling
     * of the key fills the same field.
     */
    @SerializedName(value = "noticeCategory", alternate = {"notice_category"})
    private int noticeCategory;
    @SerializedName(value = "noticeMessage", alternate = {"notice_message"})
    private JsonObject noticeMessage;
    @SerializedName(value = "addTime", alternate = {"add_time"})
    private String addTime;
    /**
     * isRead and isDealWith are ints, not booleans. Nothing in this class fixes which numbers mean
     * read or handled.
     */
    @SerializedName(value = "isRead", alternate = {"is_read"})
    private int isRead;
    @SerializedName(value = "isDealWith", alternate = {"is_dealWith", "is_deal_with"})
    private int isDealWith;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoticeCategory() {
        return noticeCategory;
    }

    public void setNoticeCategory(int noticeCategory) {
        this.noticeCategory = noticeCategory;
    }

    public JsonObject getNoticeMessage() {
        return noticeMessage;
    }

    public void setNoticeMessage(JsonObject noticeMessage) {
        this.noticeMessage = noticeMessage;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getIsDealWith() {
        return isDealWith;
    }

    public void setIsDealWith(int isDealWith) {
        this.isDealWith = isDealWith;
    }

}
