/*
 * Holds, as a lazily built singleton, the list of route lines returned by the navigation line-list
 * request. On a successful reply it decodes the lines and converts the entrance, exit and every
 * waypoint of each line from WGS84 to Baidu coordinates in place. Only then does it publish the
 * list through setLines, so getLines returns null until a reply succeeds or a caller sets the
 * list.
 */
package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

public class LineListManager extends ActivityHttpCallback {

    public static volatile LineListManager instance;

    private List<Line> lines;

    public LineListManager()
    {
        super(null);
    }

    public static LineListManager getInstance() {
        if (instance == null) {
            synchronized (LineListManager.class) {
                if (instance == null) {
                    instance = new LineListManager();
                }
            }
        }
        return instance;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    @Override
    public void onSuccess(HttpUtils req, SimpleResult res) {
        // A null decode shows a format-error toast and keeps the previous list. A line without
        // waypoints shows the same toast and abandons the whole reply, so any lines already
        // converted in this loop are never published.
        if (req.getAction() == URLManager.Get_Navigation_LineList.action) {
            List<Line> lines = JsonFormat.decodeArrayData(res.getData(), Line.class);
            if (lines == null) {
                ToastHelper.showToast("获取项目线路集合格式错误");
                return;
            }

            //坐标由WGS84转换为百度坐标
            for (Line line: lines
                 ) {
                LatLng pti =line.getExit().getPoint();
                // wgs2bd takes latitude then longitude, and the converted point replaces the
                // stored WGS84 one on the same LinePoint.
                line.getExit().setPoint(LineUtils.wgs2bd(pti.latitude,pti.longitude));

                pti =line.getEntrance().getPoint();
                line.getEntrance().setPoint(LineUtils.wgs2bd(pti.latitude,pti.longitude));

                if (line.getWayPoints() == null) {
                    ToastHelper.showToast("获取项目线路集合格式错误");
                    return;
                }
                for (LinePoint pt :line.getWayPoints()
                ) {
                    pti = pt.getPoint();
                    pt.setPoint(LineUtils.wgs2bd(pti.latitude,pti.longitude));
                }
            }

            setLines(lines);
        }
    }

    @Override
    public void onFail(HttpUtils req, SimpleResult res) {
        super.onFail(req, res);
    }

    @Override
    public void onFinish(HttpUtils req) {
        super.onFinish(req);
    }
}
