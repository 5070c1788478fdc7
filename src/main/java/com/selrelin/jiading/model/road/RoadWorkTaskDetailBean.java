/*
 * Describes one road work task in detail: its summary fields, a concrete usage figure, and the
 * list of arrangements made for it. Each arrangement is an ArrangedListBean carrying an account, a
 * machine, codes, stumps and three int state codes. Both the outer and the nested class implement
 * Serializable, so the whole tree can go through Java serialization as long as the List handed to
 * setArrangedList is itself serializable. No method checks or copies anything. getArrangedList
 * returns the very list that was passed in, so a change made through either reference shows in
 * both, and the list is null until set.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadWorkTaskDetailBean implements Serializable{
    private String engineeringShortName;
    private String deptName;
    private String beginStump;
    /**
     * execState here and state, orderState and workState in each arranged entry are separate ints,
     * and the class never derives one from another.
     */
    private int execState;
    private String endStump;
    private String workBeginTime;
    /**
     * useConcrete defaults to 0.0, so reading 0 cannot by itself tell an unset value from a real
     * zero.
     */
    private double useConcrete;
    /**
     * Null until setArrangedList is called, so a caller iterating it must handle null as well as
     * an empty list.
     */
    private List<ArrangedListBean> arrangedList;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }

    public double getUseConcrete() {
        return useConcrete;
    }

    public void setUseConcrete(double useConcrete) {
        this.useConcrete = useConcrete;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public List<ArrangedListBean> getArrangedList() {
        return arrangedList;
    }

    public void setArrangedList(List<ArrangedListBean> arrangedList) {
        this.arrangedList = arrangedList;
    }

    /**
     * Declared static, so an entry needs no enclosing RoadWorkTaskDetailBean and serializes
     * without one.
     */
    public static class ArrangedListBean implements Serializable{
        /**
         * id, accountId and mechanicalId are three separate int keys, each 0 until set.
         */
        private int id;
        private int state;
        private int accountId;
        private String realName;
        private String mechanicalName;
        private int mechanicalId;
        private String engineeringCode;
        private String processCode;
        /**
         * Each entry keeps its own stumps and engineering and process codes, and nothing keeps
         * them in step with the outer bean's beginStump and endStump.
         */
        private String endStump;
        private String mechanicalCode;
        private String beginStump;
        private int orderState;
        private int workState;

        public int getWorkState() {
            return workState;
        }

        public void setWorkState(int workState) {
            this.workState = workState;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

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

        public int getMechanicalId() {
            return mechanicalId;
        }

        public void setMechanicalId(int mechanicalId) {
            this.mechanicalId = mechanicalId;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getProcessCode() {
            return processCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public String getEndStump() {
            return endStump;
        }

        public void setEndStump(String endStump) {
            this.endStump = endStump;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public void setMechanicalCode(String mechanicalCode) {
            this.mechanicalCode = mechanicalCode;
        }

        public String getBeginStump() {
            return beginStump;
        }

        public void setBeginStump(String beginStump) {
            this.beginStump = beginStump;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }
    }

}
