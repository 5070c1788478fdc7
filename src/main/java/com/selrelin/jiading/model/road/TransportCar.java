/*
 * Models a vehicle that can take orders, as read by Gson, together with the orders it carries and
 * a UI flag marking whether its row is expanded. Its list holds the nested
 * TransportCar.TransportOrder type, which is a lighter record than the top-level TransportOrder in
 * the same package. Inside this class the nested name shadows the package-level one, so getList
 * and setList both work with the nested type. avgDistance accepts either the JSON key
 * "avgDistance" or "distance" when read, and is written back as "avgDistance".
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 可接单运输车信息
 */

public class TransportCar{

    /**
     * 	运输车ID
     */
    private int mechanicalId;

    /**
     * 	运输车设备编号
     */
    private String mechanicalCode;

    /**
     * 	车牌号
     */
    private String mechanicalName;

    /**
     * 	当前派车数
     */
    private int transportNum;

    /**
     * 	可接单数
     */
    private double loadCapacity;

    /**
     * 	车辆距离运输开始点的平均距离（单位m）
     */
    @SerializedName(alternate = {"distance"}, value = "avgDistance")
    private double avgDistance = 0D;

    /**
     * Starts false, is changed only through setOpen and read through isOpen, and no other member
     * of the class depends on it.
     */
    private boolean isOpen = false; // 展开

    /**
     * 0 until setApplyFormId is called, and no other member of the class reads it.
     */
    private int applyFormId;

    /**
     * Null until setList is called, and getList then returns that same list rather than a copy.
     */
    private List<TransportOrder> list;


    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public int getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(int transportNum) {
        this.transportNum = transportNum;
    }

    public double getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(double loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public double getAvgDistance() {
        return avgDistance;
    }

    public void setAvgDistance(double avgDistance) {
        this.avgDistance = avgDistance;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public List<TransportOrder> getList() {
        return list;
    }

    public void setList(List<TransportOrder> list) {
        this.list = list;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Declared static, so an order exists without any TransportCar, and it does not inherit the
     * outer car's fields.
     */
    public static class TransportOrder {
        /**
         * The id is a String here, while mechanicalId on the outer car is an int.
         */
        private String  id;// 运输订单ID
        private int    state;// 运输状态（详见枚举说明）
        private String mechanicalCode;// 运输车设备编号
        private String mechanicalName;// 车牌号
        private String realName;//班组名
        /**
         * distance defaults to 0.0, has no alternate JSON name, and is never filled from the outer
         * car's avgDistance.
         */
        private double distance = 0D;
        private double loadCapacity;


        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public void setMechanicalName(String mechanicalName) {
            this.mechanicalName = mechanicalName;
        }

        public double getLoadCapacity() {
            return loadCapacity;
        }

        public void setLoadCapacity(double loadCapacity) {
            this.loadCapacity = loadCapacity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public void setMechanicalCode(String mechanicalCode) {
            this.mechanicalCode = mechanicalCode;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
