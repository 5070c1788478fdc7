/*
 * Serializable pair of lists: tableList of RoadTable entries and imageMapList of RoadImgeList
 * entries, each holding a parsReallyValue, a url and a fileType string. Both lists are public,
 * null until set, and shared by reference through their accessors.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadProjectLookInfoBean implements Serializable {

    public List<RoadTable> tableList;
    public List<RoadImgeList> imageMapList;

    public List<RoadTable> getTableList() {
        return tableList;
    }

    public void setTableList(List<RoadTable> tableList) {
        this.tableList = tableList;
    }

    public List<RoadImgeList> getImageMapList() {
        return imageMapList;
    }

    public void setImageMapList(List<RoadImgeList> imageMapList) {
        this.imageMapList = imageMapList;
    }

    /**
     * Declares no fields, so an entry carries nothing beyond its reference to the enclosing bean.
     */
    public class RoadTable  implements Serializable{
    }
    /**
     * A non-static inner class like RoadTable. Its three strings are stored as given, and fileType
     * is not checked against any set of values.
     */
    public class RoadImgeList  implements Serializable{

        public String parsReallyValue;
        public String url;
        public String fileType;

        public String getParsReallyValue() {
            return parsReallyValue;
        }

        public void setParsReallyValue(String parsReallyValue) {
            this.parsReallyValue = parsReallyValue;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }
    }
}
