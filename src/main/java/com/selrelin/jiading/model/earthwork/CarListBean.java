/*
 * Plain record of one car: its number, load and unit, a photo, a delete flag, and who added or
 * last updated it and when.
 */
package com.selrelin.jiading.model.earthwork;

public class CarListBean {

    public int addAccountId;
    public String addTime;
    public float carLoad;
    public String carNum;
    public int id;
    public String isDelete;
    public String photo;
    public String unit;
    public int updateAccountId;
    public String updateTime;

    /**
     * Prints every field in declaration order inside braces, with string fields in single quotes.
     * A null string prints as 'null', quotes included.
     */
    @Override
    public String toString() {
        return "{" +
                "addAccountId=" + addAccountId +
                ", addTime='" + addTime + '\'' +
                ", carLoad=" + carLoad +
                ", carNum='" + carNum + '\'' +
                ", id=" + id +
                ", isDelete='" + isDelete + '\'' +
                ", photo='" + photo + '\'' +
                ", unit='" + unit + '\'' +
                ", updateAccountId=" + updateAccountId +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
