package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class ReviewListBean implements Serializable {
    private String stepName;
    private List<ExecAccountListBean> execAccountList;

    public String getStepName() {
        return stepName;
    }

    public List<ExecAccountListBean> getExecAccountList() {
        return execAccountList;
    }

    public static class ExecAccountListBean implements Serializable {
        private String realName;
        private String roleName;
        private String remark;
        private String reviewState;
        private String signature;

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRemark() {
            return remark;
        }

        public String getReviewState() {
            return reviewState;
        }

        public String getSignature() {
            return signature;
        }
    }
}
