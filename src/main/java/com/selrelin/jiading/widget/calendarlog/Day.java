/*
 * Parcelable record pairing a DayType status and a CalendarDate with a count and an index. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them: status ordinal,
 * serialized date, count, index. Adding or reordering fields on one side requires the same change
 * on the other.
 */
package com.selrelin.jiading.widget.calendarlog;

import android.os.Parcel;
import android.os.Parcelable;

public class Day implements Parcelable {
    private DayType status;
    //该对象代表的日期数据
    private CalendarDate data;
    /**
     * count and index have no setters, so they are fixed at construction.
     */
    private int count;
    private int index;


    public Day(DayType status, CalendarDate data, int count, int index) {
        this.status = status;
        this.data = data;
        this.count = count;
        this.index = index;
    }

    public DayType getStatus() {
        return status;
    }

    public void setStatus(DayType status) {
        this.status = status;
    }

    public CalendarDate getData() {
        return data;
    }

    public void setData(CalendarDate data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null status is written as -1. Otherwise the ordinal is written, so reordering DayType
        // constants changes how stored parcels decode.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeSerializable(this.data);
        dest.writeInt(this.count);
        dest.writeInt(this.index);
    }

    protected Day(Parcel in) {
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : DayType.values()[tmpStatus];
        // The read value is cast to CalendarDate, so the written object must be a CalendarDate
        // that can be serialized.
        this.data = (CalendarDate) in.readSerializable();
        this.count = in.readInt();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<Day> CREATOR = new Parcelable.Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel source) {
            return new Day(source);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };
}
