package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;
import java.util.List;

/** Group/child rows of the task screening list, with the fields its users read and set. */
public class TaskScreeningBean implements Serializable {


    public static class GroupData implements Serializable {
        private String groupTitle;
        private List<ChildData> childData;

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public List<ChildData> getChildData() {
            return childData;
        }

        public void setChildData(List<ChildData> childData) {
            this.childData = childData;
        }
    }

    public static class ChildData implements Serializable {
        private String childTitle;
        private boolean selected;

        public String getChildTitle() {
            return childTitle;
        }

        public void setChildTitle(String childTitle) {
            this.childTitle = childTitle;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
