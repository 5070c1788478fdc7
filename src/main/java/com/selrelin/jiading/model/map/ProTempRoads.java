/*
 * Groups temporary roads and builds a grid index over them, so that only roads inside a screen
 * rectangle are returned. setListMap() maps each grid key string to every road that has a vertex
 * in that cell. getMatchNode scans that index for cells inside a key rectangle and collects the
 * distinct roads into a new ProTempRoads. After list changes, setListMap() must be run again,
 * because setListMap(List) only swaps the list and leaves map as it was.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.utils.gps.LatLngKey;
import com.selrelin.jiading.utils.gps.LatLngKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProTempRoads
{
    /**
     * Stays null until setListMap() runs; while it is null, getMatchNode returns an empty result.
     */
    private Map<String, List<ProTempRoad>> map;

    @Expose
    private String name = "施工便道";// 名称

    @Expose
    private List<ProTempRoad> list = new ArrayList<>();

    /**
     * Replaces list only; map still indexes the previous list until setListMap() is called.
     */
    public void setListMap(List<ProTempRoad> list)
    {
        this.list = list;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<ProTempRoad> getList()
    {
        return list;
    }

   public void setListMap()
    {
        // Clearing the existing map on rebuild drops cells that belonged only to roads no longer
        // in list.
        if(map == null){
           map = new HashMap<>();
        }else{
            map.clear();
        }
        if(list != null){
           for(int i=0; i<list.size(); i++){
               ProTempRoad road = list.get(i);
               List<LatLngKey> gridKeyList = road.getGridKeyList();
               // A road with no points gets a null key list and is left out of the index, so
               // getMatchNode never returns it.
               if(gridKeyList != null && gridKeyList.size()>0){
                  for(int j=0; j<gridKeyList.size(); j++){
                      LatLngKey key = gridKeyList.get(j);
                      // Cells are keyed by this text, which getMatchNode later splits on '-' into
                      // a lat part and a lng part.
                      String keyString = key.toString();
                      if (!map.containsKey(keyString)){ //Map中没有对应的key，则添加集合元素
                          List<ProTempRoad> list2 = new ArrayList<>();
                          // A road with several vertices in the same cell is appended once per
                          // vertex, so a cell's list can hold the same road repeatedly;
                          // getMatchNode drops the repeats.
                          list2.add(road);
                          map.put(keyString,list2);
                      }else { // 有对应的key，将value集合取出，添加元素，放进Map对应的value中
                          List<ProTempRoad> list3 = map.get(keyString);
                          list3.add(road);
                          map.put(keyString,list3);
                      }
                  }
               }
           }
       }
    }

    //根据屏幕左上右下经纬度筛选数据
    public ProTempRoads getMatchNode(LatLngKeys latLngKeys) {
        ProTempRoads proTempRoadNodes2 = new ProTempRoads();
        List<ProTempRoad> list2 = new ArrayList<>();

        LatLngKey latLngKeyLeftTop = latLngKeys.latLngKeyLeftTop;
        LatLngKey latLngRightBottom = latLngKeys.latLngRightBottom;

        if(map != null){
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            // Keys come out in HashMap order, so the result's order does not follow the order of
            // list.
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only keys that split into exactly two parts are checked; others are skipped. A
                // part that is not a whole number makes Long.parseLong throw
                // NumberFormatException.
                String[] split = key.split("-");
                if (split.length == 2) {
                    long latKey = Long.parseLong(split[0]);
                    long lngKey = Long.parseLong(split[1]);

                    // Inclusive on both axes and assumes the left-top key holds the smaller lat
                    // and lng values. With left-top (10,20) and right-bottom (12,25), cell 11-22
                    // matches, while 13-22 and 11-26 do not. If either pair of bounds is reversed,
                    // nothing matches.
                    if ((latKey >= latLngKeyLeftTop.latKey && latKey <= latLngRightBottom.latKey) && (lngKey >= latLngKeyLeftTop.lngKey && lngKey <= latLngRightBottom.lngKey)) {
                        List<ProTempRoad> proTempRoads = map.get(key);
                        for (ProTempRoad road : proTempRoads) {
                            // contains relies on equals, which ProTempRoad does not override, so
                            // repeats are found by object identity.
                            if (!list2.contains(road)) {
                                list2.add(road);
                            }
                        }
                    }
                }
            }
            // The result's map is never built, so its own getMatchNode returns nothing until
            // setListMap() runs on it. Its name is the default, not this object's name.
            proTempRoadNodes2.setListMap(list2);
        }
        return proTempRoadNodes2;
    }



}
