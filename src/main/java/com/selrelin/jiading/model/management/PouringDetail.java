/*
 * Gathers everything for one pouring: the people involved, the request details, production and
 * transport figures, a PouringRate and the list of TransportDetail deliveries. The three nested
 * holders are static, so each can be built without a PouringDetail. Gson fills pouringRate from
 * either the pouringRate key or the constRate key, while the other fields match their own names.
 * Nothing here computes a value; strings and objects start null and numbers start at 0, except
 * Inform's concreteSlump.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PouringDetail {

    /**
     * Each section is null when its key is missing, so reading through it, for example
     * getInform().getPlanConcrete(), needs a null check first.
     */
    private Persons persons;
    private Inform inform;
    private ProdTrans prodTrans;
    /*浇筑速率*/
    @SerializedName(value = "pouringRate", alternate = {"constRate"})
    private PouringRate pouringRate;
    /*车辆运送情况*/
    private List<TransportDetail> orders;

    /**
     * Returns the list it holds by reference, so changes made by the caller alter this object's
     * data.
     */
    public List<TransportDetail> getOrders() {
        return orders;
    }

    /**
     * Stores the caller's list itself.
     */
    public void setOrders(List<TransportDetail> orders) {
        this.orders = orders;
    }

    /**
     * Gson reads this from pouringRate or constRate. If one JSON object has both keys, the one
     * processed last is kept, and serialization writes only pouringRate.
     */
    public PouringRate getPouringRate() {
        return pouringRate;
    }

    public Inform getInform() {
        return inform;
    }

    public Persons getPersons() {
        return persons;
    }

    public ProdTrans getProdTrans() {
        return prodTrans;
    }


    /**
     * Replaces the rate object outright; the old one is not merged.
     */
    public void setPouringRate(PouringRate pouringRate) {
        this.pouringRate = pouringRate;
    }

    public void setInform(Inform inform) {
        this.inform = inform;
    }

    public void setPersons(Persons persons) {
        this.persons = persons;
    }

    public void setProdTrans(ProdTrans prodTrans) {
        this.prodTrans = prodTrans;
    }

    /**
     * Persons holds five name strings: the project person, the major construction team and its
     * user, and the mixing station and its user. None of them has a default.
     */
    public static class Persons {


        private String projectPerson;
        private String majorConstTeamUser;
        private String majorConstTeam;
        private String mixingStationUser;
        private String mixingStationName;

        public String getMajorConstTeam() {
            return majorConstTeam;
        }

        public void setMajorConstTeam(String majorConstTeam) {
            this.majorConstTeam = majorConstTeam;
        }

        public String getMajorConstTeamUser() {
            return majorConstTeamUser;
        }

        public void setMajorConstTeamUser(String majorConstTeamUser) {
            this.majorConstTeamUser = majorConstTeamUser;
        }

        public String getMixingStationName() {
            return mixingStationName;
        }

        public void setMixingStationName(String mixingStationName) {
            this.mixingStationName = mixingStationName;
        }

        public String getMixingStationUser() {
            return mixingStationUser;
        }

        public void setMixingStationUser(String mixingStationUser) {
            this.mixingStationUser = mixingStationUser;
        }

        public String getProjectPerson() {
            return projectPerson;
        }

        public void setProjectPerson(String projectPerson) {
            this.projectPerson = projectPerson;
        }
    }

    /**
     * Inform mixes ints for ids, floats for designed and planned volumes, and strings for names,
     * codes, stumps and times, none of which are parsed here.
     */
    public static class Inform {
        private int applyFormId; //申请单编号
        private String centerStump; // 中心桩号
        private String processName;
        private String concreteDesignMark;  //  混凝土名称
        /**
         * constMixRateId defaults to 0 and has no marker for unset, so 0 and a missing value look
         * the same.
         */
        private int constMixRateId;
        private String engineeringCode;  //工程部位编码
        private String engineeringShortName; // 工程部位名称
        private String processCode; // 工序小编码
        /**
         * designConcrete and planConcrete start at 0.0, so a missing key reads as zero volume
         * rather than as absent.
         */
        private float designConcrete; // 设计混凝土数量
        private float planConcrete; //  计划混凝土数量
        private String prodBeginTime; // 预计施工开始时间
        private String prodEndTime;  // 预计施工结束时间
        private String beginStump; //  起始桩号
        private String endStump; // 结束桩号
        /**
         * A missing key keeps 180-220 because Gson runs this class's no-argument constructor; a
         * JSON null or setConcreteSlump(null) replaces it with null.
         */
        private String concreteSlump = "180-220"; // 坍落度  默认为 180-220


        public float getDesignConcrete() {
            return designConcrete;
        }

        public void setDesignConcrete(float designConcrete) {
            this.designConcrete = designConcrete;
        }

        public float getPlanConcrete() {
            return planConcrete;
        }

        public void setPlanConcrete(float planConcrete) {
            this.planConcrete = planConcrete;
        }


        /**
         * applyFormId is an int here; PouringOrder reads the same applyFormId key into its id
         * field.
         */
        public int getApplyFormId() {
            return applyFormId;
        }

        public void setApplyFormId(int applyFormId) {
            this.applyFormId = applyFormId;
        }

        public String getCenterStump() {
            return centerStump;
        }

        public void setCenterStump(String centerStump) {
            this.centerStump = centerStump;
        }

        public String getConcreteDesignMark() {
            return concreteDesignMark;
        }

        public void setConcreteDesignMark(String concreteDesignMark) {
            this.concreteDesignMark = concreteDesignMark;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getProcessCode() {
            return processCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }


        public String getConcreteSlump() {
            return concreteSlump;
        }

        public void setConcreteSlump(String concreteSlump) {
            this.concreteSlump = concreteSlump;
        }


        public String getProdEndTime() {
            return prodEndTime;
        }

        public void setProdEndTime(String prodEndTime) {
            this.prodEndTime = prodEndTime;
        }


        public int getConstMixRateId() {
            return constMixRateId;
        }

        public void setConstMixRateId(int constMixRateId) {
            this.constMixRateId = constMixRateId;
        }


        public String getProdBeginTime() {
            return prodBeginTime;
        }

        public void setProdBeginTime(String prodBeginTime) {
            this.prodBeginTime = prodBeginTime;
        }


        /**
         * Stumps stay as raw strings; beginStump, centerStump and endStump are not checked against
         * one another.
         */
        public String getBeginStump() {
            return beginStump;
        }

        public String getEndStump() {
            return endStump;
        }

        public void setBeginStump(String beginStump) {
            this.beginStump = beginStump;
        }

        public void setEndStump(String endStump) {
            this.endStump = endStump;
        }
    }

    /**
     * ProdTrans keeps remaining volume, trip count, load capacity and times as strings, so any sum
     * or comparison needs parsing first.
     */
    public static class ProdTrans {

        private String remainVolume; // 剩余量
        private String transSum;  // 运送车次
        /**
         * prodSort is the only int in ProdTrans; it reads 0 when its key is absent.
         */
        private int prodSort; // 浇筑编号
        private String prodLineName; //  生产线
        private String workBeginTime;   //   开始时间
        private String workEndTime; //  结束时间
        private String loadCapacity;


        public String getProdLineName() {
            return prodLineName;
        }

        public void setProdLineName(String prodLineName) {
            this.prodLineName = prodLineName;
        }

        public String getRemainVolume() {
            return remainVolume;
        }

        public void setRemainVolume(String remainVolume) {
            this.remainVolume = remainVolume;
        }

        public int getProdSort() {
            return prodSort;
        }

        public void setProdSort(int prodSort) {
            this.prodSort = prodSort;
        }


        public String getTransSum() {
            return transSum;
        }

        public void setTransSum(String transSum) {
            this.transSum = transSum;
        }

        public String getWorkBeginTime() {
            return workBeginTime;
        }

        public void setWorkBeginTime(String workBeginTime) {
            this.workBeginTime = workBeginTime;
        }

        public String getWorkEndTime() {
            return workEndTime;
        }

        public void setWorkEndTime(String workEndTime) {
            this.workEndTime = workEndTime;
        }


        public String getLoadCapacity() {
            return loadCapacity;
        }

        public void setLoadCapacity(String loadCapacity) {
            this.loadCapacity = loadCapacity;
        }
    }


}
