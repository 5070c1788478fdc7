/*
 * Groups one engineering item with its list of tunnel material lines. The nested Engineering holds
 * the item's code, name, stake, rock level and design length plus a list of DesignInfo name and
 * value pairs, so the data forms a tree of MaterialInfo, Engineering and DesignInfo beside the
 * flat ListMaterialInfo list.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;
import java.util.List;

public class MaterialInfo implements Serializable {

    private Engineering engineeringItem;

    private List<ListMaterialInfo> tunnelList;

    public List<ListMaterialInfo> getTunnelList() {
        return tunnelList;
    }

    public Engineering getEngineeringItem() {
        return engineeringItem;
    }

    /**
     * Engineering and DesignInfo are inner, not static, classes, so each instance is tied to an
     * enclosing MaterialInfo, and code outside needs an outer instance to create one.
     */
    public class Engineering implements Serializable{
        private double designLength;
        private String engineeringCode;
        private String stake;
        private String engineeringName;
        private List<DesignInfo> designInfo;
        private String rockLevel;

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public String getStake() {
            return stake;
        }

        public String getRockLevel() {
            return rockLevel;
        }

        public double getDesignLength() {
            return designLength;
        }

        public List<DesignInfo> getDesignInfo() {
            return designInfo;
        }
    }

    public class DesignInfo implements Serializable{
        private String designName;
        private String designValue;

        public String getDesignName() {
            return designName;
        }

        public String getDesignValue() {
            return designValue;
        }
    }
}
