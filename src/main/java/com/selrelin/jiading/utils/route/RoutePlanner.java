/*
 * Finds paths through a road network of line segments with an A*-style search, treating each
 * segment as a node and linking segments that share a point id. The static currentRoute, set by
 * create, supplies the segments and the begin and end points, and constructing a planner runs
 * planRoute at once. planRoute picks the start segment nearest the begin point and the target
 * segments at or nearest the end point. It then repeatedly hands the open-list entry with the
 * lowest f to expandNode, which either records a finished LineGroup in routes or queues the
 * neighbours. planFromPoint and drawSegment separately highlight the segment nearest a given point
 * on the map.
 */
package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanner {

    private static volatile RoutePlanner instance;

    /**
     * Also overwritten by planFromPoint.
     */
    private Line startLine;
    private Line endLine;
    /**
     * Rebuilt as a new list each time an end candidate is reached, so each stored route keeps its
     * own list.
     */
    private List<Line> path;
    /**
     * Upper limit on the perpendicular distance from the begin point, or from the point given to
     * planFromPoint, to its nearest segment, in the units ToolUtils.getPerpendicularDistance
     * returns.
     */
    private int maxDistance;
    /**
     * Static, so it is shared by every planner and replaced by each create call.
     */
    private static LineGroup currentRoute=null;
    private BaiduMap baiduMap;
    /**
     * Every route found in one search; there can be more than one, because the search keeps
     * running until the open list is empty.
     */
    private List<LineGroup> routes;
    /**
     * Segments that have been fully expanded; if a cheaper g is found later they are relinked in
     * place but never moved back to the open list.
     */
    private List<Line> closedNodes;
    private List<Line> openNodes;
    /**
     * Holds all segments that pass through the end point (distance 0), or the single nearest
     * segment if none does.
     */
    private List<Line> endCandidates;

    public RoutePlanner(BaiduMap map) {
        this.maxDistance=1000;
        path = new ArrayList<>();
        baiduMap=map;
        this.routes = new ArrayList<>();
        this.openNodes=new ArrayList<>();
        this.closedNodes=new ArrayList<>();
        this.endCandidates=new ArrayList<>();

        // Planning runs inside the constructor, so create must set currentRoute before
        // constructing.
        planRoute();
    }

    public List<LineGroup> getRoutes() {
        return routes;
    }

    /**
     * Without a map, drawSegment does nothing, so planFromPoint only updates startLine.
     */
    public static RoutePlanner create(LineGroup route) {
        currentRoute = route;
        instance = new RoutePlanner(null);
        return instance;
    }

    public static RoutePlanner create(LineGroup route, BaiduMap map) {
        currentRoute = route;
        instance = new RoutePlanner(map);
        return instance;
    }

    /*
     * 使用直线垂直距离法求得最接近的起点位置，简易计算，当获取起点后，再使用a*算法寻求终点路径
     * */
    public void planRoute()
    {
        if(currentRoute==null||currentRoute.getList()==null||currentRoute.getBegin()==null)
        {
            ToastHelper.showToast("路线规划失败，没有路网数据");
            return;
        }

        // An empty list skips the loop and ends in the cannot-reach toast.
        List<Line> lines = currentRoute.getList();
        int mindistance_startline=0;
        int mindistance_endline=0;
        for (int i = 0; i < lines.size(); i++) {
                Line l = lines.get(i);
                // Clears the parent links and g values that an earlier search left on the shared
                // Line objects.
                l.setParentLine(null);
                l.setGj(0);

                int temp = ToolUtils.getPerpendicularDistance(l.getEntrance().getPoint(), l.getExit().getPoint(), currentRoute.getBegin());
                int temp_endpoint = ToolUtils.getPerpendicularDistance(l.getEntrance().getPoint(), l.getExit().getPoint(), currentRoute.getEnd());

                // Initial f is the straight geo distance from the segment's exit to the end point
                // plus the segment's own length.
                l.setFj((int) (ToolUtils.getGeoDistance(l.getExit().getPoint(), currentRoute.getEnd()) + l.getDistance()));
                if(i==0)
                {
                    this.startLine=l;
                    this.endLine=l;
                    mindistance_startline=temp;
                    mindistance_endline=temp_endpoint;
                    if(temp_endpoint==0) this.endCandidates.add(l);
                }
                else{
                    /*
                     . 起点：距离为0时取估价较小的线段，否则取距离最近的线段
                     . 终点：距离为0的线段都加入终点候选集合，否则取距离最近的线段
                    */
                    if(temp==0)
                    {
                        // If the best distance so far is nonzero, a zero-distance segment wins
                        // outright. If a zero-distance segment was already chosen, the one with
                        // the smaller f is kept; for example, f 500 against f 300 keeps the 300
                        // one.
                        this.startLine=(mindistance_startline!=0||l.getFj()<this.startLine.getFj())?l:this.startLine;
                        mindistance_startline=0;
                    }
                    else if(temp<mindistance_startline)
                    {
                        this.startLine=l;
                        mindistance_startline=temp;
                    }

                    if(temp_endpoint==0)
                    {
                        this.endCandidates.add(l);
                    }
                    else if(temp_endpoint<mindistance_endline)
                    {
                        this.endLine=l;
                        mindistance_endline=temp_endpoint;
                    }

                }

                // The search runs inside the last iteration, once start and end selection have
                // seen every segment.
                if(i==lines.size()-1)
                {
                    // For example, with maxDistance 1000 a nearest distance of 1200 stops here
                    // with a toast and skips both the search and the cannot-reach toast.
                    if(mindistance_startline>maxDistance)
                    {
                        ToastHelper.showToast("线路规划失败，起点太远，起点距离第一条线段："+mindistance_startline);
                        return;
                    }

                    /*A*线 起点放入开放列表*/
                    this.openNodes.add(this.startLine);
                    // Falls back to the nearest segment when no segment touches the end point.
                    if(this.endCandidates.size()==0) this.endCandidates.add(this.endLine);
                    while (this.openNodes.size()>0)
                    {
                        /*开放列表取f最小的节点作为当前节点扩展*/

                        int minIndex=0;
                        int minCost=0;
                        for (int ii = 0; ii < this.openNodes.size(); ii++) {
                            // The strict less-than keeps the lowest index among equal f values.
                            // Because new entries are inserted at index 0, ties go to the most
                            // recently queued segment.
                            if(ii==0) minCost= this.openNodes.get(0).getFj();
                            else if(this.openNodes.get(ii).getFj()<minCost)
                                {
                                minIndex=ii;
                                minCost=this.openNodes.get(ii).getFj();
                            }
                        }
                        expandNode(minIndex,lines);
                    }
                }
            }

        if(routes.size()>0)
        {
        ToolUtils.logError("路线："+routes.size());
        }
        else
        {
            ToastHelper.showToast("线路规划失败，无法到达目的地");
        }
    }

    /**
     * Removes the chosen entry from the open list before anything else. A segment that finds no
     * neighbours is dropped without entering the closed list.
     */
    public void expandNode(int openindex,List<Line> lines)
    {
        Line line =this.openNodes.get(openindex);
        this.openNodes.remove(openindex);
        //当前节点是终点候选线段，回溯父线段得到路线
        if(indexOfLine(this.endCandidates,line)!=-1)
        {
            path = new ArrayList<>();
            path.add(line);
            line=line.getParentLine();
            // Walks the parent links back to the start segment, inserting each at the front, so
            // the path runs from start to target.
            while (line!=null)
            {
                path.add(0,line);
                line=line.getParentLine();
            }

            // The route copies begin and end from currentRoute, and its distance is the sum of the
            // segment lengths, for example 120 + 80 + 50 = 250.
            LineGroup route =new LineGroup();
            route.setBegin(this.currentRoute.getBegin());
            route.setEnd(this.currentRoute.getEnd());
            route.setList(path);
            for (Line l:path
            ) {
                route.setDistance(route.getDistance()+l.getDistance());
            }
            routes.add(route);

            // A reached target returns without expanding its neighbours and without entering the
            // closed list.
            return;
        }

        // 终点线路不需要寻找它相邻的节点
        List<Line> neighbors = new ArrayList<>();
        for(int i=0;i<lines.size();i++)
        {
            Line _line =lines.get(i);
            if(_line.getId()!=line.getId()) {
                // Recomputed for every other segment before the adjacency test: geo distance from
                // its exit to the end point plus the length of the segment being expanded. This
                // also changes the f of entries already in the open list.
                _line.setFj((int) (ToolUtils.getGeoDistance(_line.getExit().getPoint(), currentRoute.getEnd()) + line.getDistance()));
                // A two-way segment connects if either of its ends shares the point id of the
                // current exit; a one-way segment connects only through its entrance.
                if(!_line.isOneDirection()) {
                    //不是单向通车
                    if (_line.getExit().getId() == line.getExit().getId() || _line.getEntrance().getId() == line.getExit().getId()) {
                        // The swap changes the shared Line in currentRoute itself, so later
                        // expansions and the stored path see the flipped direction.
                        if (_line.getExit().getId() == line.getExit().getId()) {
                            //反向连接时交换入口和出口
                            LinePoint temp_pt = _line.getEntrance();
                            _line.setEntrance(_line.getExit());
                            _line.setExit(temp_pt);
                        }
                        neighbors.add(_line);
                    }

                }
                else {
                    if(_line.getEntrance().getId() == line.getExit().getId())
                    {
                        neighbors.add(_line);
                    }
                }
            }

            //内部循环完毕（遍历了所有的线段，寻找到了line的相邻的路网线段）
            if(i==lines.size()-1&&neighbors.size()>0)
            {
                //遍历每个相邻节点的线路
                for (int j = 0; j < neighbors.size(); j++) {
                    Line nli = neighbors.get(j);

                    // For example, current g 120 and neighbour length 80 give newGj 200; an open
                    // entry with g 250 then gets g 200 and this segment as its parent.
                    int newGj = (int) (line.getGj()+nli.getDistance());
                    int inOpenList = indexOfLine(this.openNodes,nli);
                    int inClosedList = indexOfLine(this.closedNodes,nli);
                    //边如果既不在开放列表，又不在关闭列表那么将该边添加到开放列表中，并将边的“父边”设置为当前边
                    if(inOpenList==-1&&inClosedList==-1)
                    {
                        nli.setGj(newGj);
                        nli.setParentLine(line);

                        //新边添加到开放列表的0位
                        this.openNodes.add(0,nli);
                    }
                    else if(inOpenList!=-1)
                    {
                        //边存在于开放列表中，比较两条线路费用高低
                        //f(n)=g(n)+h(n)，这里的h(n)都是同一个值，可以使用g(n)比较
                        if(openNodes.get(inOpenList).getGj()>newGj)
                        {
                            //取g较小的线路
                            openNodes.get(inOpenList).setGj(newGj);
                            openNodes.get(inOpenList).setParentLine(line);
                        }
                    }
                    else if (inClosedList!=-1)
                    {
                        // A closed entry is relinked to the cheaper parent but is not reopened for
                        // expansion.
                        if(closedNodes.get(inClosedList).getGj()>newGj)
                        {
                            closedNodes.get(inClosedList).setGj(newGj);
                            closedNodes.get(inClosedList).setParentLine(line);
                        }
                    }

                }
                //该节点扩展完毕，加入关闭列表
                this.closedNodes.add(line);
            }
        }
    }

    //返回线段在列表中的位置，不存在时返回-1
    private int indexOfLine(List<Line> list,Line line)
    {
        if (line==null||list==null) return -1;
        for (int i = 0; i < list.size(); i++) {
            // Segments are matched by id compared with ==, not by object; a null list or line
            // gives -1.
            if(list.get(i).getId()==line.getId()) return i;
        }
        return -1;
    }

    /*
     * 展示从该点最近的路线段 线路规划
     * */
    public void planFromPoint(LatLng p)
    {
        if(currentRoute==null||currentRoute.getList()==null||currentRoute.getBegin()==null)
        {
            ToastHelper.showToast("没有设置起点");
            return;
        }

        List<Line> lines=currentRoute.getList();
        if(lines==null||lines.size()==0)
        {
            ToastHelper.showToast("没有数据");
            return;
        }

        // Keeps the segment with the smallest perpendicular distance to p, the earliest one on
        // ties, and draws it only if that distance is within maxDistance.
        int mindistance=0;
        for (int i = 0; i < lines.size(); i++) {
            int temp=ToolUtils.getPerpendicularDistance(lines.get(i).getEntrance().getPoint(),lines.get(i).getExit().getPoint(),p);

            if(i==0)
            {
                startLine=lines.get(i);
                mindistance=temp;
            }
            else if(temp<mindistance)
            {
                startLine=lines.get(i);
                mindistance=temp;
            }

            if(i==lines.size()-1)
            {
                if(mindistance>this.maxDistance)
                {
                    ToastHelper.showToast("线路规划失败，起点到起始线或者终点到终点线的距离大于设定值："+mindistance);
                    return;
                }
                // Draws the chosen segment from its entrance to its exit in a fixed colour.
                drawSegment(startLine.getEntrance().getPoint(), startLine.getExit().getPoint(), 0xAADC143C, baiduMap);
            }
        }
    }

    private void drawSegment(LatLng start,LatLng end,int color,BaiduMap baiduMap)
    {
        // Planners made by create without a map skip drawing.
        if (baiduMap == null) return;
        List<LatLng> segmentPoints = new ArrayList<>();
        segmentPoints.add(start);
        segmentPoints.add(end);
        baiduMap.addOverlay(new PolylineOptions()
                .width(5)
                .color(color)
                .points(segmentPoints));
        // Centres the map on the segment's end point at zoom level 20.
        LatLng center = segmentPoints.get(segmentPoints.size() - 1);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, 20));
    }
}
