/*
 * Holds the ancillary facility list together with an index from grid-cell key strings to the
 * facilities that have a vertex in that cell. setListMap builds the index from the current list,
 * and getMatchNode answers rectangle queries against it. setListMap therefore has to run after the
 * list is filled and again whenever the list changes. A query result comes back as a fresh
 * ProFacilities whose list is the matched subset and whose name is the default.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.utils.gps.LatLngKey;
import com.selrelin.jiading.utils.gps.LatLngKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 附属设施
 */
public class ProFacilities{
    @Expose
    private String name = "附属设施";
    @Expose
    private List<ProFacility> list = new ArrayList<>();

    /**
     * Not exposed, and null until setListMap runs. Keys are LatLngKey.toString() values, each
     * mapped to its facilities in list order.
     */
    private Map<String, List<ProFacility>> map;

    /**
     * Private, so within this class only getMatchNode replaces the list, installing a query result
     * in the new holder.
     */
    private void setList(List<ProFacility> matchedList) {
        this.list = matchedList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProFacility> getList() {
        return list;
    }

    /**
     * Rebuilds the index from scratch by clearing any old map, then walking each facility's grid
     * keys. A facility with vertices in three cells appears under three keys, and a facility with
     * null or empty points adds nothing.
     */
    public void setListMap() {
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        if (list != null) {
            for (int loop = 0; loop < list.size(); loop++) {
                ProFacility node = list.get(loop);
                List<LatLngKey> grids = node.getGridKeyList();
                if (grids != null && grids.size() > 0) {
                    for (int inner = 0; inner < grids.size(); inner++) {
                        String strKey = grids.get(inner).toString();
                        // The first hit on a key creates a one-element list and later hits append
                        // to it. Two vertices in the same cell add the facility twice to that
                        // cell's list, and getMatchNode drops such repeats.
                        if (!map.containsKey(strKey)) {
                            List<ProFacility> keyNodes = new ArrayList<>();
                            keyNodes.add(node);
                            map.put(strKey, keyNodes);
                        } else {
                            List<ProFacility> keyNodes = map.get(strKey);
                            keyNodes.add(node);
                            map.put(strKey, keyNodes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when list is empty. Otherwise returns a new holder whose list has every
     * facility in a cell inside the inclusive key rectangle, each once. Expects leftTop
     * keys to be no greater than rightBottom keys. Without setListMap, the holder's list stays
     * empty.
     */
    public ProFacilities getMatchNode(LatLngKeys gridKeyList) {
        ProFacilities rangeNodes = null;
        if (list == null || list.size() == 0) {
            return rangeNodes;
        }
        rangeNodes = new ProFacilities();
        List<ProFacility> matchedList = new ArrayList<>();
        LatLngKey leftTop = gridKeyList.latLngKeyLeftTop;
        LatLngKey rightBottom = gridKeyList.latLngRightBottom;

        // Without an index, the new holder is still returned, carrying its default empty list.
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String subKey : keySet) {
                // 网格键格式为 "纬度键-经度键"
                String[] keys = subKey.split("-");
                // Keys that do not split into exactly two parts, such as ones with a minus sign in
                // a number, are skipped. A non-numeric part makes Long.parseLong throw
                // NumberFormatException.
                if (keys.length == 2) {
                    long subLatKey = Long.parseLong(keys[0]);
                    long subLngKey = Long.parseLong(keys[1]);
                    // Inclusive on both ends: with leftTop (10, 30) and rightBottom (12, 32), key
                    // "11-32" matches and "13-31" does not.
                    if (subLatKey >= leftTop.latKey && subLatKey <= rightBottom.latKey
                            && subLngKey >= leftTop.lngKey && subLngKey <= rightBottom.lngKey) {
                        for (ProFacility facility : map.get(subKey)) {
                            // ProFacility does not override equals, so contains compares
                            // references with a linear scan. The result order follows HashMap
                            // iteration, not the source list.
                            if (!matchedList.contains(facility)) {
                                matchedList.add(facility);
                            }
                        }
                    }
                }
            }

            rangeNodes.setList(matchedList);
        }
        return rangeNodes;
    }

}
