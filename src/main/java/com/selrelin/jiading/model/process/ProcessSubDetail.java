/*
 * Carries the detail of one engineering item: design and real figures for concrete, steel bar and
 * output value, three rates as text, and nested lists for process items, structure parameters and
 * tables. Each accessor only reads or writes its field. Nothing here computes a rate from the
 * design and real figures or builds the lists, so they stay null until set, and the getters return
 * the same list object that was stored. The nested classes are plain holders that serve as element
 * types of those lists.
 */
package com.selrelin.jiading.model.process;

import java.util.List;

public class ProcessSubDetail {

    /**
     * The figures use different types: designConcrete is a double and realConcrete is a float,
     * while the steel bar and output value pairs are ints, so comparing design with real concrete
     * mixes precisions.
     */
    private double designConcrete;
    private String centerStump;
    /**
     * outValueRate, barLossRate and concreteLossRate are kept as strings exactly as set, so they
     * must be parsed before any arithmetic.
     */
    private String outValueRate;
    private String concreteDesignMark;
    private int designOutputValue;
    private String barLossRate;
    private float realConcrete;
    private String concreteLossRate;
    private int designSteelBar;
    private String engineeringShortName;
    private int realOutputValue;
    private int realSteelBar;

    public double getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(double designConcrete) {
        this.designConcrete = designConcrete;
    }

    /**
     * These lists are declared after the first accessor pair but behave like the other fields;
     * none is created here, so a detail object built without them returns null from
     * getProcessItems, getStructure and getTables.
     */
    private List<ProcessItemsBean> processItems;
    private List<StructureBean> structure;
    private List<TablesBean> tables;

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public String getOutValueRate() {
        return outValueRate;
    }

    public void setOutValueRate(String outValueRate) {
        this.outValueRate = outValueRate;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public int getDesignOutputValue() {
        return designOutputValue;
    }

    public void setDesignOutputValue(int designOutputValue) {
        this.designOutputValue = designOutputValue;
    }

    public String getBarLossRate() {
        return barLossRate;
    }

    public void setBarLossRate(String barLossRate) {
        this.barLossRate = barLossRate;
    }

    public float getRealConcrete() {
        return realConcrete;
    }

    public void setRealConcrete(float realConcrete) {
        this.realConcrete = realConcrete;
    }

    public String getConcreteLossRate() {
        return concreteLossRate;
    }

    public void setConcreteLossRate(String concreteLossRate) {
        this.concreteLossRate = concreteLossRate;
    }

    public int getDesignSteelBar() {
        return designSteelBar;
    }

    public void setDesignSteelBar(int designSteelBar) {
        this.designSteelBar = designSteelBar;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public int getRealOutputValue() {
        return realOutputValue;
    }

    public void setRealOutputValue(int realOutputValue) {
        this.realOutputValue = realOutputValue;
    }

    public int getRealSteelBar() {
        return realSteelBar;
    }

    public void setRealSteelBar(int realSteelBar) {
        this.realSteelBar = realSteelBar;
    }

    public List<ProcessItemsBean> getProcessItems() {
        return processItems;
    }

    public void setProcessItems(List<ProcessItemsBean> processItems) {
        this.processItems = processItems;
    }

    public List<StructureBean> getStructure() {
        return structure;
    }

    public void setStructure(List<StructureBean> structure) {
        this.structure = structure;
    }

    public List<TablesBean> getTables() {
        return tables;
    }

    public void setTables(List<TablesBean> tables) {
        this.tables = tables;
    }

    /**
     * One process entry, holding its dayPlanId, realName, processId, processName, processState,
     * processCode and processBeginTime as text.
     */
    public static class ProcessItemsBean {
        private long dayPlanId;

        private String realName;

        /**
         * processId is a boxed Long and can be null, unlike dayPlanId, a primitive long that reads
         * 0 until set.
         */
        private Long processId;
        private String processName;
        /**
         * processState is an int here, whereas ProcessInfo.ProcessStepData stores its processState
         * as a string and parses it in getState.
         */
        private int processState;
        private String processBeginTime;
        private String processCode;

        public long getDayPlanId() {
            return dayPlanId;
        }

        public void setDayPlanId(long dayPlanId) {
            this.dayPlanId = dayPlanId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public Long getProcessId() {
            return processId;
        }

        public void setProcessId(Long processId) {
            this.processId = processId;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public int getProcessState() {
            return processState;
        }

        public void setProcessState(int processState) {
            this.processState = processState;
        }

        public String getProcessCode() {
            return processCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public String getProcessBeginTime() {
            return processBeginTime;
        }

        public void setProcessBeginTime(String processBeginTime) {
            this.processBeginTime = processBeginTime;
        }
    }

    /**
     * One structure parameter given by name, code, value and unit, all strings; the value is not
     * converted to a number here.
     */
    public static class StructureBean {

        private String structureParameterName;
        private String structureParameterCode;
        private String structureParameterValue;
        private String structureParameterUnit;

        public String getStructureParameterName() {
            return structureParameterName;
        }

        public void setStructureParameterName(String structureParameterName) {
            this.structureParameterName = structureParameterName;
        }

        public String getStructureParameterCode() {
            return structureParameterCode;
        }

        public void setStructureParameterCode(String structureParameterCode) {
            this.structureParameterCode = structureParameterCode;
        }

        public String getStructureParameterValue() {
            return structureParameterValue;
        }

        public void setStructureParameterValue(String structureParameterValue) {
            this.structureParameterValue = structureParameterValue;
        }

        public String getStructureParameterUnit() {
            return structureParameterUnit;
        }

        public void setStructureParameterUnit(String structureParameterUnit) {
            this.structureParameterUnit = structureParameterUnit;
        }
    }

    /**
     * One table entry identified by tableName and tableCode, with an isFillUp flag and a step id
     * that may be absent.
     */
    public static class TablesBean {

        private String tableName;
        private String tableCode;
        /**
         * isFillUp is an int rather than a boolean and is 0 until set; the class places no limit
         * on the values it holds.
         */
        private int isFillUp;
        /**
         * stepId is a boxed Long, so getStepId can return null, and unboxing that into a long
         * without a check throws NullPointerException.
         */
        private Long stepId;

        public int getIsFillUp() {
            return isFillUp;
        }

        public void setIsFillUp(int isFillUp) {
            this.isFillUp = isFillUp;
        }

        public Long getStepId() {
            return stepId;
        }

        public void setStepId(Long stepId) {
            this.stepId = stepId;
        }

        public String getTableCode() {
            return tableCode;
        }

        public void setTableCode(String tableCode) {
            this.tableCode = tableCode;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
    }
}
