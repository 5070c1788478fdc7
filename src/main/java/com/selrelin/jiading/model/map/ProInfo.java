/*
 * Bundles a project's drawing layers into one Gson-mapped object: the change-item lines, the
 * ancillary facilities holder and the temporary roads holder. Each field starts as an empty
 * container, but a setter or an explicit JSON null can replace it with null.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 所有图纸
 */

public class ProInfo extends BaseObject {

    @Expose
    private List<ProLine> lineRoads = new ArrayList<>();
    /**
     * Deserialization does not build this holder's grid index, so call setListMap on it before
     * calling getMatchNode.
     */
    @Expose
    private ProFacilities ancillaryFacilities = new ProFacilities();
    @Expose
    private ProTempRoads temporaryRoad = new ProTempRoads();

    public List<ProLine> getLineRoads() {
        return lineRoads;
    }

    public void setLineRoads(List<ProLine> lineRoads) {
        this.lineRoads = lineRoads;
    }

    public ProFacilities getAncillaryFacilities() {
        return ancillaryFacilities;
    }

    public void setAncillaryFacilities(ProFacilities ancillaryFacilities) {
        this.ancillaryFacilities = ancillaryFacilities;
    }

    public ProTempRoads getTemporaryRoad() {
        return temporaryRoad;
    }

    public void setTemporaryRoad(ProTempRoads temporaryRoad) {
        this.temporaryRoad = temporaryRoad;
    }
}
