package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class IndustryWorkNewListBean implements Serializable {
    private List<WorkList> info;
    private String total;

    public List<WorkList> getInfo() {
        return info;
    }

    public String getTotal() {
        return total;
    }

    public static class WorkList implements Serializable {
        private String id;
        private String confessTime;
        private String level;
        private String name;
        private String realName;
        private String roleName;
        private int signInNum;

        public String getId() {
            return id;
        }

        public String getConfessTime() {
            return confessTime;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getSignInNum() {
            return signInNum;
        }
    }
}
