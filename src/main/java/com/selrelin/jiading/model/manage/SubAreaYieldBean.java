/*
 * Holds one department's output record for an area: a daily total, organisation and department
 * labels, work-area codes, a design amount and a list of per-engineering-item amounts. Gson fills
 * it from JSON by field name. One field also accepts a second spelling of its key, so responses
 * that use either key can be read.
 */
package com.selrelin.jiading.model.manage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 实体类
 */

public class SubAreaYieldBean {
    /**
     * dayProduct : 2541860
     * deptName : 拌合站
     * orgNikeName : 总包示例站
     * deptNickName : 拌合站
     * workAreaCodes : WAN-4S22|WAN-4S21
     * deptId : 1
     * orgId : 341
     * list : [{"deptName":"拌合站","engineeringCode":1,"engineeringName":"人工","engineeringCategoryCode":"001","engineeringItemId":1002,"engineeringLevelCode":"001","unitProduct":2245664},{"deptName":"混泥土","engineeringCode":2,"engineeringName":"混泥土","engineeringCategoryCode":"002","engineeringItemId":1003,"engineeringLevelCode":"002","unitProduct":296196}]
     */

    private double dayProduct;
    /**
     * A double, so large totals such as 2541860 fit without int overflow concerns.
     */
    private String deptName;
    /**
     * Not annotated, so the "orgNikeName" key in the sample response fills orgNickName, not this
     * field.
     */
    private String orgName;
    private String deptNickName;
    /**
     * Kept as one raw string. In the sample, several codes are joined by "|"; nothing here splits
     * them.
     */
    private String workAreaCodes;
    /**
     * Declared as an int, so a JSON value for this key must be an integer.
     */
    private int deptId;
    /**
     * Gson reads either "orgNickName" or "orgNikeName" into this field and writes it back only
     * under "orgNickName".
     */
    @SerializedName(value = "orgNickName", alternate = "orgNikeName")
    private String orgNickName;
    private int orgId;
    private List<ListBean> list;

    /**
     * Not in the sample response above. It stays 0.0 when the key is absent.
     */
    private double designAmount; //设计产量

    public double getDayProduct() {
        return dayProduct;
    }

    public void setDayProduct(double dayProduct) {
        this.dayProduct = dayProduct;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptNickName() {
        return deptNickName;
    }

    public void setDeptNickName(String deptNickName) {
        this.deptNickName = deptNickName;
    }

    public String getWorkAreaCodes() {
        return workAreaCodes;
    }

    public void setWorkAreaCodes(String workAreaCodes) {
        this.workAreaCodes = workAreaCodes;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getOrgNickName() {
        return orgNickName;
    }

    public void setOrgNickName(String orgNickName) {
        this.orgNickName = orgNickName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public double getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(double designAmount) {
        this.designAmount = designAmount;
    }

    /**
     * One engineering item inside list, with its own department name and its unit output.
     */
    public static class ListBean {

        /**
         * deptName : 拌合站
         * engineeringCode : 1
         * engineeringName : 人工
         * engineeringCategoryCode : 001
         * engineeringItemId : 1002
         * engineeringLevelCode : 001
         * unitProduct : 2245664
         */

        private String deptName;
        /**
         * A String even though the sample shows a number. Gson accepts a JSON number for a String
         * field and keeps its text, so 1 is stored as "1".
         */
        private String engineeringCode;
        private String engineeringName;
        /**
         * Kept as text so leading zeros such as "001" survive. Read as a number, the value would
         * become 1.
         */
        private String engineeringCategoryCode;
        private int engineeringItemId;
        private String engineeringLevelCode;
        /**
         * Per-item amount. In the sample, the two items add up to dayProduct (2245664 + 296196 =
         * 2541860), but nothing here enforces that.
         */
        private double unitProduct;

        public String getEngineeringCategoryCode() {
            return engineeringCategoryCode;
        }

        public void setEngineeringCategoryCode(String engineeringCategoryCode) {
            this.engineeringCategoryCode = engineeringCategoryCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public int getEngineeringItemId() {
            return engineeringItemId;
        }

        public void setEngineeringItemId(int engineeringItemId) {
            this.engineeringItemId = engineeringItemId;
        }

        public String getEngineeringLevelCode() {
            return engineeringLevelCode;
        }

        public void setEngineeringLevelCode(String engineeringLevelCode) {
            this.engineeringLevelCode = engineeringLevelCode;
        }

        public double getUnitProduct() {
            return unitProduct;
        }

        public void setUnitProduct(double unitProduct) {
            this.unitProduct = unitProduct;
        }
    }
}
