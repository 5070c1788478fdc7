package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadEngineerNameBean implements Serializable {
    private String companyName;
    private List<RoadEngineerName> signEngineeringList;

    public String getCompanyName() {
        return companyName;
    }

    public List<RoadEngineerName> getSignEngineeringList() {
        return signEngineeringList;
    }

    public static class RoadEngineerName implements Serializable {
        private String engineeringCode;
        private String engineeringName;
        private boolean checked;

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
