/*
 * Describes one work site hit from search, with name, code, stake range, coordinates, category,
 * icon, level and an execution state that getStatus turns into a display label. The nested
 * SearchResult bundles the hits by kind, as lists of work sites, machines and people. It is a
 * different class from the top-level SearchResult in this package, which wraps one hit with a type
 * tag.
 */
package com.selrelin.jiading.model.search;

import java.util.List;

public class EngineeringItem {
    private String name;

    // 工点编码
    private String id;

    private String endStump;

    /**
     * Both coordinates start at -1 and keep it until setLat or setLng runs, so a -1 read back
     * means no position was set, unless a caller stored -1 itself.
     */
    private double lat = -1, lng = -1;

    private String beginStump;

    private String engineeringCategoryName;

    //图标代码
    private String engineeringIcon;

    //-1  异常   0：未计划  1：待安排   2：待施工    3：施工中   4：已完成
    private int execState = -1;

    //是否最新
    private boolean isLast;

    //等级
    private String engineeringLevelCode;

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndStump() {
        return this.endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getBeginStump() {
        return this.beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }


    /**
     * The getter and setter follow the boolean isX/setX pattern, so the bean property is named
     * last while the field is isLast.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getEngineeringCategoryName() {
        return engineeringCategoryName;
    }

    public void setEngineeringCategoryName(String engineeringCategoryName) {
        this.engineeringCategoryName = engineeringCategoryName;
    }

    public String getEngineeringIcon() {
        return engineeringIcon;
    }

    public void setEngineeringIcon(String engineeringIcon) {
        this.engineeringIcon = engineeringIcon;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    /**
     * Maps execState to a label with a switch. For example, 3 gives the under-construction label,
     * while -1, 5 or any other value outside 0 to 4 falls to default and gives the abnormal label.
     * It never returns null.
     */
    public String getStatus () {
        String status;
        switch (execState) {
            case 0 :
                status = "未计划";
                break;
            case 1 :
                status = "待安排";
                break;
            case 2 :
                status = "待施工";
                break;
            case 3 :
                status = "施工中";
                break;
            case 4 :
                status = "已完成";
                break;
            default :
                status = "异常";
        }
        return status;
    }

    public String getEngineeringLevelCode() {
        return engineeringLevelCode;
    }

    public void setEngineeringLevelCode(String engineeringLevelCode) {
        this.engineeringLevelCode = engineeringLevelCode;
    }

    /**
     * Has the same simple name as the top-level SearchResult, so refer to it as
     * EngineeringItem.SearchResult. Each list stays null until its setter runs.
     */
    public static class SearchResult {
        private List<EngineeringItem> engineering;
        private List<DeviceItem> mechanical;
        private List<PersonItem> people;

        public List<DeviceItem> getMechanical() {
            return mechanical;
        }

        public void setMechanical(List<DeviceItem> mechanical) {
            this.mechanical = mechanical;
        }

        public List<EngineeringItem> getEngineering() {
            return engineering;
        }

        public void setEngineering(List<EngineeringItem> engineering) {
            this.engineering = engineering;
        }

        public List<PersonItem> getPeople() {
            return people;
        }

        public void setPeople(List<PersonItem> people) {
            this.people = people;
        }
    }
}
