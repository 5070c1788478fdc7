package com.selrelin.jiading.utils.gps;

import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the imported POI list and an index from grid key string to the POIs in that grid. A POI
 * listed under several grid keys sits in each of those buckets.
 */
public class PoiData {
    private static volatile PoiData instance = null;
    private boolean isLoadSuccess = false;
    private List<PoiNode> list;
    // 网格 - POI 列表
    private Map<String, List<PoiNode>> map;

    public PoiData() {
        isLoadSuccess = false;
        list = new ArrayList<PoiNode>();
        map = new HashMap<String, List<PoiNode>>();
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static PoiData getInstance() {
        if (null == instance) {
            synchronized (PoiData.class) {
                if (null == instance) {
                    instance = new PoiData();
                }
            }
        }
        return instance;
    }

    // 导入最新的数据，并且分网格
    public void setList(List<PoiNode> listIn) {
        // Both containers are emptied before the null check, so a null input leaves no data while
        // isLoadSuccess keeps its previous value.
        list.clear();
        map.clear();
        if (null == listIn) {
            return;
        }
        // The caller's list object is kept, not copied. getPoiNode and toString see later changes
        // to it, but the grid index is built only here.
        list = listIn;
        // 分网格
        List<LatLngKey> keyList;
        synchronized (list) {
            for (PoiNode node : list) {
                keyList = node.getGridKeyList();
                // A node without grid keys stays in the list and can be found by id or ref code,
                // but never by location.
                if (null == keyList || keyList.size() == 0) {
                    continue;
                }
                for (LatLngKey key : keyList) {
                    String keyStr = key.toString();
                    // The first node for a key creates its bucket, and later nodes are appended in
                    // list order.
                    if (!map.containsKey(keyStr)) {
                        List<PoiNode> tmp = new ArrayList<PoiNode>();
                        tmp.add(node);
                        map.put(keyStr, tmp);
                    } else {
                        List<PoiNode> tmp = map.get(keyStr);
                        tmp.add(node);
                        map.put(keyStr, tmp);
                    }
                }
            }
        }
        // This is set only after a non-null list was indexed. An empty list still counts as
        // loaded.
        isLoadSuccess = true;
    }

    // 根据经纬度计算网格区域的key值
    public LatLngKey getLatLngKey(double la1, double lo1) {
        return CoordinateTransform.keyCalc(new LatLng(la1, lo1));
    }

    // 获取经纬度所在网格中的所有POI点
    public List<PoiNode> getPoiList(double la1, double lo1) {
        return getPoiList(getLatLngKey(la1, lo1).toString());
    }

    // 根据经纬度获取该范围内的Poi点
    public List<PoiNode> getMatchNode(double la1, double lo1) {
        // Type 0 disables the POI type filter.
        return getMatchNode(la1, lo1, 0);
    }

    // 根据经纬度获取该范围内的Poi点 type 0 全部，其余按POI类型过滤
    public List<PoiNode> getMatchNode(double la1, double lo1, int type) {
        LatLng gps = new LatLng(la1, lo1);
        // 获取经纬度所对应的网格key值
        LatLngKey key = getLatLngKey(la1, lo1);
        // The eight neighbouring grids are searched only when the point's own grid yields no
        // match. Own-grid and neighbour results are never merged.
        List<PoiNode> result = getMatchNode(gps, key, type);
        if (null == result || result.size() == 0) {
            // 如果网格中没有匹配到Poi点，遍历临近的8个网格
            return getOtherMatchNode(gps, key, type);
        }
        return result;

    }

    // 遍历临近的网格
    public List<PoiNode> getOtherMatchNode(LatLng gps, LatLngKey key, int type) {
        // Neighbour results are joined in key order 1 to 8. A POI indexed under several
        // neighbouring grids can appear more than once.
        List<PoiNode> result = new ArrayList<PoiNode>();
        List<PoiNode> tmp = getMatchNode(gps, key.getLatLngKey1(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey2(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey3(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey4(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey5(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey6(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey7(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        tmp = getMatchNode(gps, key.getLatLngKey8(), type);
        if (null != tmp && tmp.size() >= 0) {
            result.addAll(tmp);
        }
        return result;
    }

    // 根据经纬度点和网格进行匹配
    public List<PoiNode> getMatchNode(LatLng gps, LatLngKey key, int type) {
        List<PoiNode> result = new ArrayList<PoiNode>();
        // The lookup goes through the shared instance's index, not necessarily this object's map.
        List<PoiNode> tmplist = PoiData.getInstance().getPoiList(key.toString());
        // A missing or empty grid gives an empty list, never null.
        if (null == tmplist || tmplist.size() <= 0) {
            return result;
        }
        for (PoiNode pn : tmplist) { // 根据类型判断
            // A node passes when type is 0 or equals its POI type. POI types other than 1, 2 and 3
            // are never returned, even for type 0.
            if (pn.getPoiType() == 1) {
                if (type != 0 && type != 1) {
                    continue;
                }
                if (isMatch(gps, pn)) {
                    result.add(pn);
                }
            } else if (pn.getPoiType() == 2) {
                if (type != 0 && type != 2) {
                    continue;
                }
                if (isMatch(gps, pn)) {
                    result.add(pn);
                }
            } else if (pn.getPoiType() == 3) {
                if (type != 0 && type != 3) {
                    continue;
                }
                if (isMatch(gps, pn)) {
                    result.add(pn);
                }
            }
        }
        return result;
    }

    // 根据经纬度点和PoiNode进行匹配
    private boolean isMatch(LatLng gps, PoiNode pn) {
        boolean result = false;
        // Shape 1 widens the radius by the error distance, e.g. radius 50 plus error 20 matches up
        // to 70 m. Shape 2 uses the error distance alone, and any other shape never matches.
        if (pn.getPoiShape() == 1) {
            // 圆圈 中心点 - 半径加误差值
            result = isInCircle(gps, pn.getCenterLatLng(),
                    pn.getRadius() + pn.getErrorDistance());
        }
        if (pn.getPoiShape() == 2) {
            // 中心点 - 误差距离
            result = isInCircle(gps, pn.getCenterLatLng(), pn.getErrorDistance());
        }
        if (pn.getPoiShape() == 3) {
            // 点列表围成的区域
            result = isInArea(gps, pn.getPointList());
        }
        return result;
    }

    // 根据网格key值获取POI列表
    public List<PoiNode> getPoiList(String key) {
        // Returns a new empty list when nothing is indexed. Otherwise it returns the stored bucket
        // itself, so changing the result changes the index.
        List<PoiNode> result = new ArrayList<PoiNode>();
        if (null == map || map.isEmpty()) {
            return result;
        }
        if (!map.containsKey(key)) {
            return result;
        }
        return map.get(key);
    }

    // 将列表转化为JSON（结果未被使用）
    public void Save() {
        String jsonStr = this.toString();
    }

    // 空实现
    public void Load() {

    }

    // 转化为JSON格式的数据
    @Override
    public String toString() {
        JSONArray jsonArray = ToolUtils.toJsonArray(list);
        // A null or empty conversion is written as "[]".
        if (null == jsonArray || jsonArray.length() == 0) {
            return "[]";
        }
        return jsonArray.toString();
    }

    public static boolean isInArea(double la, double lo, List<LatLng> pointList) {
        return isInArea(new LatLng(la, lo), pointList);
    }

    // 判断点是否在给定的多边形范围内
    public static boolean isInArea(LatLng point, List<LatLng> pointList) {
        // pointList must hold at least one point, because get(0) is read unconditionally.
        int count = pointList.size();
        boolean inside = false;
        LatLng pointt = pointList.get(0);
        // A bounding box of the vertices is built so that points outside it return before the edge
        // loop.
        double maxlat = pointt.lat;
        double minlat = pointt.lat;
        double maxlng = pointt.lng;
        double minlng = pointt.lng;
        for (int i = 1; i < count; i++) {
            LatLng point1 = pointList.get(i);
            if (minlat > point1.lat) {
                minlat = point1.lat;
            }
            if (maxlat < point1.lat) {
                maxlat = point1.lat;
            }
            if (minlng > point1.lng) {
                minlng = point1.lng;
            }
            if (maxlng < point1.lng) {
                maxlng = point1.lng;
            }
        }
        if (point.lat < minlat || point.lat > maxlat || point.lng < minlng
                || point.lng > maxlng) {
            return false;
        }

        // Ray casting: j trails i, so each pass takes edge (j, i), and the first pass closes the
        // ring from the last vertex to the first. The list need not repeat its first point.
        for (int i = 0, j = count - 1; i < count; j = i++) {
            LatLng point1 = pointList.get(i);
            LatLng point2 = pointList.get(j);
            // 判断线段两端点是否在射线两侧
            if ((point1.lng > point.lng) != (point2.lng > point.lng)) {

                // 线段上与射线 Y 坐标相同的点的 X 坐标
                double x = (point2.lat - point1.lat) * (point.lng - point1.lng)
                        / (point2.lng - point1.lng) + point1.lat;

                // x>paramX射线和多边形交点为奇数点在多边形之内(相交多次,奇数次在内，偶数次在外)
                if (point.lat < x) {
                    // Each edge crossed on the greater-lat side flips the state. An odd number of
                    // crossings means inside.
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    public static boolean isInCircle(double la, double lo, LatLng circle, float r) {
        return isInCircle(new LatLng(la, lo), circle, r);
    }

    // 根据给定的圆心和半径判断一个点是否在该范围内
    public static boolean isInCircle(LatLng gps, LatLng circle, float r) {
        // Haversine distance is d = 2R·asin(sqrt(...)) with 2R = 12,756,274, so d and r are in
        // metres. For example, 0.001° of latitude gives about 111 m.
        double lat1 = gps.lat * Math.PI / 180.0;
        double lat2 = circle.lat * Math.PI / 180.0;
        double sinLat = Math.sin((lat1 - lat2) / 2.0);
        double sinLng = Math.sin((gps.lng - circle.lng) * Math.PI / 180.0 / 2.0);
        // 两点间距离 m（半正矢公式，系数为地球赤道直径），如果距离不大于半径，则点在该圆范围内
        double d = 1.2756274E07 * Math.asin(Math.sqrt(sinLat * sinLat
                + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng));
        // A point exactly on the circle counts as inside.
        return d <= r;
    }

    // 获取固定id的Poi点
    public PoiNode getPoiNode(int id) {
        PoiNode result = null;
        // The scan has no break, so with duplicate ids the last match wins. Null is returned when
        // no id matches.
        for (PoiNode pn : list) {
            if (pn.getId() == id) {
                result = pn;
            }
        }
        return result;
    }

    // 根据类型获取Poi点
    public PoiNode getPoiNode(String id, PoiNode.TYPE type) {
        PoiNode result = null;
        if (null == id) {
            return result;
        }
        // Unlike the id lookup, this returns the first match. A null id or no match gives null.
        for (PoiNode pn : list) {
            if (pn.getType() != type) {
                continue;
            }
            if (id.equals(pn.getRefCode())) {
                result = pn;
                break;
            }
        }
        return result;
    }

    // 判断是否已导入数据
    public boolean hasData() {
        // This reflects only the list contents and is independent of isLoadSuccess.
        if (null == list || list.size() == 0) {
            return false;
        }
        return true;
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }
}
