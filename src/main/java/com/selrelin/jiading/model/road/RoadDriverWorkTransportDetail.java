/*
 * Describes one concrete transport work order as the driver sees it: receiver and site, driver and
 * vehicle, production line and times, transport and pouring times, load and weight figures, stake
 * numbers, haul distances and a list of timed transport stages. Most values are plain strings
 * filled by deserialization or setters, and two Gson annotations let the payload use either of two
 * key names for the accept time and for the unit. The only derived value is the status text, which
 * getStatus builds from the numeric state on first read and then keeps. The nested TransportItem
 * type holds one stage between two named events.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoadDriverWorkTransportDetail {
    private String receivingUserName;//收货人
    private String materialMembeName;
    private String factoryName;//收货地点
    private String driverName;//司机姓名
    private String driverAccountId;//司机id
    private String carCode;//车辆编号
    private String carNum;//车牌号
    private String oddNum;//工单编号
    /**
     * Each entry is one stage of the trip, with begin and end events and the time spent; the list
     * stays null until it is set.
     */
    private List<TransportItem> eventConcrete;//运输过程节点
    private String prodLineName;//生产线
    private String prodBeginTime;//生产开始时间
    private String prodEndTime;//生产结束时间
    private String mxingStationName;
    private String optName;
    private String concreteDesignMark;
    private String centerStump;
    private String carLoad;//载重
    private String carLoadUnit;//载重单位
    private String prodVolume;//生产方量
    private String engineeringShortName;//工程名称
    private String pouringBeginTime;
    private String pouringEndTime;
    private String transBeginTime;
    private String transEndTime;
    /**
     * Gson reads this field from either "acceptFormTime" or "accpetFormTime" in the JSON and
     * always writes it back as "acceptFormTime"; if both keys appear, the one read last wins.
     */
    @SerializedName(alternate = "accpetFormTime", value = "acceptFormTime")
    private String acceptFormTime;//接单时间
    private String finishedTime;//完工时间
    private int state;//状态：0.待确认  1.已接单  2.生产中；3.运输中；4.浇筑中；5.已完成；6.已驳回；7.已作废；8.已转单
    /**
     * Free-form status text; while it is null, getStatus fills it from state, so a value given
     * here or in the payload takes precedence over the state mapping.
     */
    private String status;

    /**
     * Kept as a float while the related weight fields below are strings, so any sum across them
     * needs parsing.
     */
    private float loadCapacity;
    private String mechanicalWeight;
    private String mechanicalCode;
    private String totalWeight;
    /**
     * Gson maps either a "unit" or a "capacityUnit" key onto this field and serializes it as
     * "unit"; the empty default covers payloads with neither key, but an explicit JSON null still
     * stores null here.
     */
    @SerializedName(alternate = "capacityUnit", value = "unit")
    private String unit="";

    /**
     * Turns a stored null into an empty string and saves it, so callers can append the unit
     * without a null check.
     */
    public String getUnit() {
        if(unit==null){
            unit="";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Unlike most fields, these five are public, so they can be changed directly as well as
     * through their setters.
     */
    public String beginStump;//开始桩号
    public String endStump;//结束桩号
    public String distanceState;//运距时长
    public String standardHaul;//标准运距
    public String attachment;//附件

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getDistanceState() {
        return distanceState;
    }

    public void setDistanceState(String distanceState) {
        this.distanceState = distanceState;
    }

    public String getStandardHaul() {
        return standardHaul;
    }

    public void setStandardHaul(String standardHaul) {
        this.standardHaul = standardHaul;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getMaterialMembeName() {
        return materialMembeName;
    }

    public void setMaterialMembeName(String materialMembeName) {
        this.materialMembeName = materialMembeName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getReceivingUserName() {
        return receivingUserName;
    }

    public void setReceivingUserName(String receivingUserName) {
        this.receivingUserName = receivingUserName;
    }



    public String getCarCode() {
        return carCode;
    }




    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(String driverAccountId) {
        this.driverAccountId = driverAccountId;
    }



    public String getProdVolume() {
        return prodVolume;
    }

    public void setProdVolume(String prodVolume) {
        this.prodVolume = prodVolume;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getMechanicalWeight() {
        return mechanicalWeight;
    }

    public void setMechanicalWeight(String mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getAcceptFormTime() {
        return acceptFormTime;
    }

    public void setAcceptFormTime(String acceptFormTime) {
        this.acceptFormTime = acceptFormTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }


    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * Returns only the raw numeric code; the text label comes from getStatus.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(float loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    /**
     * Overrides the derived label; setting it back to null makes the next getStatus call derive it
     * again from state.
     */
    public void setStatus(String status){
        this.status=status;
    }

    /**
     * Derives the label only while status is null and then stores it, so a later setState has no
     * effect once a label exists. For example, state 3 on the first call stores and returns the
     * in-transit label, and a later setState(5) still gets that same label. A state outside 0 to 8
     * matches no branch, so the method returns null, and it does so again on every call.
     */
    public String getStatus() {
        if(status==null){
            if (state == 0) {
                status = "待确认";
            } else if (state == 1) {
                status = "已接单";
            } else if (state == 2) {
                status = "生产中";
            } else if (state == 3) {
                status = "运输中";
            } else if (state == 4) {
                status = "浇筑中";
            } else if (state == 5) {
                status = "已完成";
            }else if (state == 6) {
                status = "已驳回";
            }else if (state == 7) {
                status = "已作废";
            }else if (state == 8) {
                status = "已转单";
            }
        }
        return status;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }



    /**
     * Load and its unit are separate strings here, apart from the float loadCapacity and the unit
     * field above.
     */
    public String getCarLoad() {
        return carLoad;
    }



    public String getCenterStump() {
        return centerStump;
    }





    public String getCarLoadUnit() {
        return carLoadUnit;
    }



    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }



    public String getOptName() {
        return optName;
    }



    public String getProdEndTime() {
        return prodEndTime;
    }



    public String getMxingStationName() {
        return mxingStationName;
    }



    public String getProdLineName() {
        return prodLineName;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public void setCarLoadUnit(String carLoadUnit) {
        this.carLoadUnit = carLoadUnit;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public void setMxingStationName(String mxingStationName) {
        this.mxingStationName = mxingStationName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public void setProdEndTime(String prodEndTime) {
        this.prodEndTime = prodEndTime;
    }

    public void setProdLineName(String prodLineName) {
        this.prodLineName = prodLineName;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this bean's stages.
     */
    public List<TransportItem> getEventConcrete() {
        return eventConcrete;
    }

    public void setEventConcrete(List<TransportItem> eventConcrete) {
        this.eventConcrete = eventConcrete;
    }


    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getTransBeginTime() {
        return transBeginTime;
    }

    public void setTransBeginTime(String transBeginTime) {
        this.transBeginTime = transBeginTime;
    }

    public String getTransEndTime() {
        return transEndTime;
    }

    public void setTransEndTime(String transEndTime) {
        this.transEndTime = transEndTime;
    }

    public String getPouringBeginTime() {
        return pouringBeginTime;
    }

    public void setPouringBeginTime(String pouringBeginTime) {
        this.pouringBeginTime = pouringBeginTime;
    }

    public String getPouringEndTime() {
        return pouringEndTime;
    }

    public void setPouringEndTime(String pouringEndTime) {
        this.pouringEndTime = pouringEndTime;
    }

    public String getProdBeginTime() {
        return prodBeginTime;
    }

    public void setProdBeginTime(String prodBeginTime) {
        this.prodBeginTime = prodBeginTime;
    }

    /**
     * One step of the transport timeline: the event that starts it, the event that ends it, their
     * times, the elapsed time and a title, all kept as strings with no parsing or checks.
     */
    public static class TransportItem {
        private String beginEventName;
        private String endEventName;
        private String useTime;
        private String beginTime;
        private String endTime;
        private String title;

        public String getBeginEventName() {
            return beginEventName;
        }

        public void setBeginEventName(String beginEventName) {
            this.beginEventName = beginEventName;
        }

        public String getEndEventName() {
            return endEventName;
        }

        public void setEndEventName(String endEventName) {
            this.endEventName = endEventName;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
