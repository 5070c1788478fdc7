package com.selrelin.jiading.model.management;

import com.google.gson.JsonArray;
import java.io.Serializable;

public class PouringApplyOrder implements Serializable {
    private JsonArray changeFormList;

    public JsonArray getChangeFormList() {
        return changeFormList;
    }

    public static class ApplyOrderList implements Serializable {
        private String id;
        private String engineeringShortName;
        private String concreteDesignMark;
        private String remainingConcrete;
        private String distance;

        public String getId() {
            return id;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public String getConcreteDesignMark() {
            return concreteDesignMark;
        }

        public String getRemainingConcrete() {
            return remainingConcrete;
        }

        public String getDistance() {
            return distance;
        }
    }
}
