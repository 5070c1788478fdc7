/*
 * Carries an organization summary with online, offline and total counts and a project count, plus
 * a list of per-project entries with counts, names, a code and a center point. Only the
 * per-project entries have behavior. They are Comparable, so a list of them can be sorted with
 * larger counts first on the count their type field selects. Every other type just stores and
 * returns values.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

public class ManageForParStaBean {

    private OrgInfoBean orgInfo;
    private List<ProInfoBean> proInfo;

    public OrgInfoBean getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfoBean orgInfo) {
        this.orgInfo = orgInfo;
    }

    public List<ProInfoBean> getProInfo() {
        return proInfo;
    }

    public void setProInfo(List<ProInfoBean> proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * compareTo can return 0 for entries that differ, and equals is not overridden. A TreeSet or
     * TreeMap ordered by this comparison would therefore treat such entries as duplicates and keep
     * only one.
     */
    public static class ProInfoBean implements Comparable<ProInfoBean>{
        /**
         * proMainName:主要参建方
         * type:排序类型 0 按在线设备  1 按工人数量  2 按设备数量
         */

        private String manager;
        private int online;
        private int deviceNum;
        private int workersNum;
        /**
         * type is a primitive int that defaults to 0 when it is never set, so an entry with no
         * type sorts by its online count.
         */
        private int type;
        private String proCode;
        private int offline;
        private int total;
        private String proMainName;
        private String proName;
        /**
         * The coordinates are primitive doubles, so a missing value reads 0.0 and cannot be told
         * apart from a real zero coordinate.
         */
        private double centerLng;
        private double centerLat;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getProMainName() {
            return proMainName;
        }

        public void setProMainName(String proMainName) {
            this.proMainName = proMainName;
        }

        public int getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(int deviceNum) {
            this.deviceNum = deviceNum;
        }

        public int getWorkersNum() {
            return workersNum;
        }

        public void setWorkersNum(int workersNum) {
            this.workersNum = workersNum;
        }

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }


        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public double getCenterLng() {
            return centerLng;
        }

        public void setCenterLng(double centerLng) {
            this.centerLng = centerLng;
        }

        public double getCenterLat() {
            return centerLat;
        }

        public void setCenterLat(double centerLat) {
            this.centerLat = centerLat;
        }

        /**
         * Orders larger values first on the field picked by this.type: online for 0, workersNum
         * for 1, deviceNum for 2. It returns -1, 0 or 1. For example, online 5 vs
         * 3 gives -1, 3 vs 5 gives 1, and 5 vs 5 gives 0. Any other type value always gives 0. Set
         * the same type on every entry before sorting.
         */
        @Override
        public int compareTo(ProInfoBean bean1) {
            // Only the receiver's type is read, never the argument's. If two entries carry
            // different types, a.compareTo(b) and b.compareTo(a) compare different fields, and the
            // sort order stops being consistent.
            if(type == 0){
                // The arguments are swapped to put larger values first. Integer.compare gives the
                // sign directly, so it avoids the overflow that subtracting two large ints of
                // opposite sign would cause.
                return Integer.compare(bean1.online, this.online);
            }else if(type == 1){
                return Integer.compare(bean1.workersNum, this.workersNum);
            }else if(type == 2){
                return Integer.compare(bean1.deviceNum, this.deviceNum);
            }
            return 0;
        }
    }

    /**
     * Nothing here ties online plus offline to total. All four counts are stored exactly as given
     * and default to 0.
     */
    public static class OrgInfoBean {

        private int online;
        private int offline;
        private int total;
        private int proNum;

        public int getProNum() {
            return proNum;
        }

        public void setProNum(int proNum) {
            this.proNum = proNum;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
