/*
 * Draws polylines, circles, polygons, text and icons on a plain View over a rectangular
 * latitude/longitude window, and finds which overlay a tap lands on. init or setCornerAB set that
 * window through initBounds; setMapZoom, setCenter, moveMap and offsetMap shrink or shift it, and
 * each ends in updateVisibleOverlays. That method filters the master overlays list into
 * visibleOverlays with getMatchNode, has each overlay recompute its screen position and posts a
 * redraw. onDraw and clickAt read only visibleOverlays, so overlays added through the add methods
 * show up only after the next refresh or window change. Both lists are iterated and changed inside
 * synchronized blocks on the list itself.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.map.ProBuild;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.map.Bounds;
import com.selrelin.jiading.utils.map.CircleOverlay;
import com.selrelin.jiading.utils.map.MapOverlay;
import com.selrelin.jiading.utils.map.OverlayDistance;
import com.selrelin.jiading.utils.map.PointOverlay;
import com.selrelin.jiading.utils.map.PolylineOverlay;
import com.selrelin.jiading.utils.map.PolylineOverlay2;
import com.selrelin.jiading.utils.map.TextOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapLayerView extends View {

    /**
     * Corners may come in any order; initBounds sorts them into the min/max fields.
     */
    private LatLng cornerA, cornerB;

    private boolean enabled=false;
    /**
     * Size in pixels, set by init; while either is 0, initBounds does nothing, and both are
     * divisors of the scale values.
     */
    private int viewWidth=0, viewHeight=0;

    //当前范围
    private double minLat,maxLat;
    /**
     * The window that toScreenPoint measures from: minLng maps to x 0 and maxLat maps to y 0, so y
     * grows as latitude falls.
     */
    private double minLng,maxLng;

    //可移动范围
    private double baseMinLat,baseMinLng,baseMaxLat,baseMaxLng;

    /**
     * Arc-seconds of longitude per pixel: 3600 times the degree span over viewWidth; e.g. 0.01°
     * across 1000 px gives 0.036, and a point 0.005° east of minLng lands at 0.005*3600/0.036 =
     * 500 px. scaleY does the same for latitude over viewHeight.
     */
    private double scaleX;
    private double scaleY;

    /**
     * Only stored by setMapZoom; drawing, filtering and clicks are gated by extMapScale instead.
     */
    private float mapZoom=16;
    /**
     * Set from outside with setExtMapScale; onDraw draws nothing below 12, clickAt ignores taps at
     * 12 or below, and getMatchNode drops text below 16.
     */
    private float extMapScale=16;

    /**
     * Master list of every added overlay, whether or not it is in view.
     */
    private List<MapOverlay> overlays=new ArrayList<>();

    /**
     * Subset of overlays inside the current window, rebuilt by updateVisibleOverlays and read by
     * onDraw and clickAt.
     */
    private List<MapOverlay> visibleOverlays=new ArrayList<>();

    /**
     * Holds each highlighted overlay's fill paint from before clickAt's flash, so a second tap
     * during the 700 ms flash keeps the real paint instead of saving the highlight paint.
     */
    private final Map<MapOverlay,Paint> flashOriginals=new HashMap<>();

    public MapLayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapLayerView(Context context) {
        this(context,null);
    }

    public MapLayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Below scale 12 nothing is drawn at all, not even the GPS marker.
        if(extMapScale<12.0f){
            return;
        }

        if(canvas.isHardwareAccelerated()){
            ToolUtils.logError("hardware accelerated ok");
        }

        long startTime=System.currentTimeMillis();

        if(overlays==null||visibleOverlays==null)return;

        // Locked so updateVisibleOverlays cannot clear the list while it is being drawn.
        synchronized (visibleOverlays){
            for(MapOverlay overlay:visibleOverlays){
                //判断绘制管脚层级
                if(!overlay.isVisible())continue;

                if(overlay instanceof PolylineOverlay){
                    PolylineOverlay polylineOverlay=(PolylineOverlay) overlay;

                    List<Point> pointList=polylineOverlay.getScreenPoints();

                    if(pointList!=null){

                        // A width of 0 or less keeps the paints as they were built; widths from 0
                        // up to but not including 3 skip the line; otherwise the border is 2 px
                        // wider, leaving a 1 px rim on each side.
                        if(polylineOverlay.getLineWidth() > 0){
                            if(polylineOverlay.getLineWidth() < 3)continue;
                            polylineOverlay.getLinePaint().setStrokeWidth(polylineOverlay.getLineWidth());
                            polylineOverlay.getBorderPaint().setStrokeWidth(polylineOverlay.getLineWidth()+2);
                        }

                        Path path=new Path();

                        // Keeps only segments with at least one end near the screen; an off-screen
                        // segment resets hasMove, so the next kept segment starts a new subpath
                        // with moveTo. Example: with points 0..3 and only segment 1-2 far off, the
                        // path holds 0-1 and 2-3 as separate pieces with no line joining them.
                        boolean hasMove=false;
                        for(int i=0;i<pointList.size()-1;i++){
                            if(isNearScreen(pointList.get(i))||isNearScreen(pointList.get(i+1))){
                                if(hasMove==false){
                                    path.moveTo(pointList.get(i).x,pointList.get(i).y);
                                    path.lineTo(pointList.get(i+1).x,pointList.get(i+1).y);
                                    hasMove=true;
                                }else{
                                    path.lineTo(pointList.get(i+1).x,pointList.get(i+1).y);
                                }
                            }else{
                                hasMove=false;
                            }
                        }

                        // The border is drawn first so the narrower line paint lands on top of it.
                        if(polylineOverlay.getBorderPaint()!=null){
                            canvas.drawPath(path,polylineOverlay.getBorderPaint());
                        }

                        canvas.drawPath(path,polylineOverlay.getLinePaint());
                    }

                }else if(overlay instanceof CircleOverlay){

                    CircleOverlay circleOverlay=(CircleOverlay)overlay;
                    Point cPoint=circleOverlay.getScreenPoint();
                    if(cPoint!=null){
                        // The fill goes down before the outline so the outline stays visible over
                        // it.
                        if(circleOverlay.getFillPaint()!=null){
                            canvas.drawCircle(cPoint.x,cPoint.y,circleOverlay.getRadius(),circleOverlay.getFillPaint());
                        }
                        //绘制显示圈
                        canvas.drawCircle(cPoint.x,cPoint.y,circleOverlay.getRadius(),circleOverlay.getStrokePaint());
                    }

                }else if(overlay instanceof PolylineOverlay2){
                    PolylineOverlay2 polygonOverlay=(PolylineOverlay2)overlay;
                    List<Point> pList=polygonOverlay.getScreenPoints();
                    if(pList!=null){

                        //绘制面
                        Path path=new Path();

                        // The first point opens the path and close() joins the last point back to
                        // it, so the shape is a closed ring.
                        for(int i=0;i<pList.size();i++){
                            Point p=pList.get(i);
                            if(i==0){
                                path.moveTo(p.x, p.y);
                            }else{
                                path.lineTo(p.x, p.y);
                            }
                        }
                        path.close();

                        // The fill is painted after the stroke; clickAt swaps this fill paint to
                        // show its highlight.
                        canvas.drawPath(path,polygonOverlay.getStrokePaint());

                        if(polygonOverlay.getFillPaint()!=null){
                            canvas.drawPath(path,polygonOverlay.getFillPaint());
                        }
                    }
                }

                //绘制文字和图片

                if(overlay.getType()==MapOverlay.TYPE_POINT){//点，显示文字
                    TextOverlay textOverlay=(TextOverlay)overlay;
                    //若文字过小，取消绘制

                    if(textOverlay.isZoomable()){

                        // Zoomable text smaller than 10 px is not drawn.
                        if(textOverlay.getTextSize()<10) continue;

                        textPoint=textOverlay.getScreenPoint();
                        if(textPoint!=null){

                            textOverlay.getPaint().setTextSize(textOverlay.getTextSize());

                            //旋转角度
                            if(textOverlay.getRotation()!=0&&textOverlay.getText()!=null){
                                // The canvas is rotated about the anchor only when there is text,
                                // and rotated back by the negative angle after drawing, so the
                                // continue for null text never leaves the canvas turned for later
                                // overlays.
                                canvas.rotate(textOverlay.getRotation(), textPoint.x, textPoint.y);
                            }

                            if(textOverlay.getText()==null){
                                continue;
                            }

                            // The baseline is moved down by half the text size so the
                            // centre-aligned text sits around the anchor point instead of above
                            // it.
                            canvas.drawText(textOverlay.getText(), textPoint.x,
                                        textPoint.y+textOverlay.getTextSize()/2, textOverlay.getPaint());

                            if(textOverlay.getRotation()!=0){
                                canvas.rotate(0.0f-textOverlay.getRotation(), textPoint.x, textPoint.y);
                            }
                        }

                    }else{

                        // Non-zoomable text appears only from scale 18 up.
                        if(extMapScale>=18.0f){

                            textPoint=textOverlay.getScreenPoint();
                            if(textPoint!=null){

                                //缩放超过20无须再放大
                                if(extMapScale<20.0f){
                                    Paint tPaint=textOverlay.getPaint();
                                    // Size is divided by (21 - scale): with textSize 36, scale 18
                                    // gives 12 and scale 19.5 gives 24; results under 10 are
                                    // skipped. At 20 and above the paint is used unchanged, so it
                                    // keeps whatever size was last set on it.
                                    float tSize=textOverlay.getTextSize()/
                                            (21.0f-extMapScale);
                                    if(tSize>=10){
                                        tPaint.setTextSize(tSize);
                                        canvas.drawText(textOverlay.getText(), textPoint.x, textPoint.y, tPaint);
                                    }
                                }else{
                                    canvas.drawText(textOverlay.getText(), textPoint.x, textPoint.y, textOverlay.getPaint());
                                }
                            }
                        }
                    }

                }else if(overlay.getType()==MapOverlay.TYPE_TEXT){//图片

                    // Icons are centred on their point; halves come from integer division, and
                    // icons under 10 px in either dimension are skipped.
                    PointOverlay pointOverlay=(PointOverlay) overlay;
                    //读取图片大小，宽度，高度
                    Point p=pointOverlay.getScreenPoint();
                    if(p!=null&&pointOverlay.getDrawable()!=null&&
                            pointOverlay.getWidth()>=10&&pointOverlay.getHeight()>=10){
                        pointOverlay.getDrawable().setBounds(p.x- pointOverlay.getWidth() /2,
                                p.y- pointOverlay.getHeight() /2,
                                p.x+pointOverlay.getWidth() /2,
                                p.y+pointOverlay.getHeight() /2);
                        pointOverlay.getDrawable().draw(canvas);
                    }

                }

            }
        }

        ToolUtils.logError("map_scale="+extMapScale+", draw time ="+(System.currentTimeMillis()-startTime));

    }

    //判断该点是否需要绘制
    private boolean isNearScreen(Point point){
        // Accepts points up to one full view size beyond each edge; e.g. with a width of 1080, x
        // must lie strictly between -1080 and 2160. y bounds are inclusive.
        return point.y>=0-viewHeight
                &&point.y<=viewHeight*2
                &&point.x>0-viewWidth
                &&point.x<viewWidth*2;
    }

    /**
     * Both corners and a non-zero size are needed; otherwise initBounds returns early and the
     * scales stay 0.
     */
    public void init(LatLng cornerA,LatLng cornerB,int widthPx,int heightPx){
        this.cornerA=cornerA;
        this.cornerB=cornerB;
        this.viewHeight=heightPx;
        this.viewWidth=widthPx;

        initBounds();
    }

    /**
     * Does not refresh; call refresh so getMatchNode filters with the new scale.
     */
    public void setExtMapScale(float mapScale){
        this.extMapScale=mapScale;
    }

    /**
     * Resets both the current and the base window to the new corners, dropping any earlier zoom or
     * pan.
     */
    public void setCornerAB(LatLng cornerA,LatLng cornerB){
        this.cornerA=cornerA;
        this.cornerB=cornerB;

        initBounds();
    }

    /**
     * Acts only for levels above 22. The window becomes the base span divided by (level - 21),
     * centred on the base window: level 23 halves it and level 25 quarters it. The scales are then
     * recomputed for the smaller span.
     */
    public void setMapZoom(float level){
        if(level<=22.0f)return;
        mapZoom=level;

        double bigMapScaleLngSize=baseMaxLng-baseMinLng;
        double bigMapScaleLatSize=baseMaxLat-baseMinLat;

        double lngCenter=(baseMaxLng+baseMinLng)/2;
        double latCenter=(baseMaxLat+baseMinLat)/2;

        double zoomFactor=level-21.0f;

        double curMapScaleLngSize=bigMapScaleLngSize/zoomFactor/2;
        maxLng= lngCenter+curMapScaleLngSize;
        minLng= lngCenter-curMapScaleLngSize;

        double curMapScaleLatSize=bigMapScaleLatSize/zoomFactor/2;
        maxLat=latCenter+curMapScaleLatSize;
        minLat=latCenter-curMapScaleLatSize;

        scaleX=3600* (maxLng-minLng)/viewWidth;
        scaleY=3600* (maxLat-minLat)/viewHeight;

        updateVisibleOverlays();
    }

    public LatLng setCenter(LatLng center){

        // xOff is the latitude difference and yOff the longitude difference; the current and base
        // windows both move by them, so the zoom is kept and the returned middle equals center up
        // to rounding.
        double xOff=center.latitude-(maxLat+minLat)/2;
        double yOff=center.longitude-(maxLng+minLng)/2;

        minLng+=yOff;
        maxLng+=yOff;
        minLat+=xOff;
        maxLat+=xOff;

        baseMinLng+=yOff;
        baseMaxLng+=yOff;
        baseMinLat+=xOff;
        baseMaxLat+=xOff;


        updateVisibleOverlays();

        return new LatLng((maxLat+minLat)/2,(maxLng+minLng)/2);
    }

    //鼠标移动x秒偏移
    public LatLng moveMap(float moveX, float moveY){

        // Dragging right (positive moveX) moves the window west so the content follows the finger,
        // and dragging down raises latitude because screen y grows downward. Example: scaleX 0.036
        // and moveX 100 give -100*0.036/3600 = -0.001°.
        double lngOff=(0.0f-moveX)*scaleX/3600;
        double latOff=moveY*scaleY/3600;

        minLng+=lngOff;
        maxLng+=lngOff;
        minLat+=latOff;
        maxLat+=latOff;

        // The base window moves too, so a later setMapZoom centres on the panned position.
        baseMinLng+=lngOff;
        baseMaxLng+=lngOff;
        baseMinLat+=latOff;
        baseMaxLat+=latOff;

        updateVisibleOverlays();

        return new LatLng((maxLat+minLat)/2,(maxLng+minLng)/2);
    }

    public void offsetMap(float moveX, float moveY){
        // Same shift as moveMap, but only when extMapScale is above 22, and without returning the
        // new centre.
        if(extMapScale<=22.0f)return;

        double lngOff=(0.0f-moveX)*scaleX/3600;
        double latOff=moveY*scaleY/3600;

        minLng+=lngOff;
        maxLng+=lngOff;
        minLat+=latOff;
        maxLat+=latOff;

        baseMinLng+=lngOff;
        baseMaxLng+=lngOff;
        baseMinLat+=latOff;
        baseMaxLat+=latOff;

        updateVisibleOverlays();
    }

    public void addText(LatLng center,String text,int textColor,float textSize,float maxZoomLevel){
        // Uses 18 dp as the default zoomable maximum size.
        addText(center,text,textColor,textSize,maxZoomLevel, ToolUtils.dpToPx(18.0f));
    }

    public void addText(LatLng center, String text, int textColor, float textSize, float maxZoomLevel, float zoombleMaxSize){

        // Centre alignment makes drawText's x the middle of the text.
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        TextOverlay to=new TextOverlay(this,center,
                text,textSize,paint,maxZoomLevel,true);
        to.setZoomableMaxSize(zoombleMaxSize);
        synchronized (overlays){
            overlays.add(to);
        }
    }

    /**
     * Outline only: no fill paint is passed, so onDraw draws just the stroke.
     */
    public CircleOverlay addCircle(LatLng center, float radius, float strokeWidth,int color){
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        CircleOverlay co=new CircleOverlay(this,center,radius,paint);

        synchronized (overlays){
            overlays.add(co);
            return co;
        }
    }

    public CircleOverlay addCircle(LatLng center, float radius, int strokeWidth, int strokeColor, int fillColor){
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        Paint paintFill=null;

        // The fill paint is created only when fillColor>>48 is non-zero; otherwise it stays null
        // and onDraw skips the fill.
        if((fillColor>>48)!=0){
            paintFill=new Paint(Paint.ANTI_ALIAS_FLAG);
            paintFill.setColor(fillColor);
            paintFill.setStyle(Paint.Style.FILL);
        }

        CircleOverlay co=new CircleOverlay(this,center,radius,paint,paintFill);

        synchronized (overlays){
            overlays.add(co);
            return co;
        }
    }

    /**
     * Returns the overlay so the caller can keep a handle to it; it is drawn only after the next
     * refresh.
     */
    public PolylineOverlay addPolyline(List<LatLng> pointList, float strokeWidth, int color){

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        PolylineOverlay pl=new PolylineOverlay(this,pointList,paint);

        synchronized (overlays){
            overlays.add(pl);
            return pl;
        }
    }

    public void addPolyline(List<LatLng> pointList, float strokeWidth, int color, float strokeWidth2, int color2){

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(color2);
        paint2.setStyle(Paint.Style.STROKE);
        // The outer paint is strokeWidth plus strokeWidth2 on each side; e.g. widths 4 and 2 give
        // 8.
        paint2.setStrokeWidth(strokeWidth2*2+strokeWidth);

        PolylineOverlay pl=new PolylineOverlay(this,pointList,strokeWidth, paint, paint2);

        synchronized (overlays){
            overlays.add(pl);
        }
    }

    public PolylineOverlay2 addPolygon(List<LatLng> pointList, int strokeColor, float strokeWidth){

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        PolylineOverlay2 pl=new PolylineOverlay2(this,pointList,paint);

        synchronized (overlays){
            overlays.add(pl);
            return pl;
        }
    }

    public PolylineOverlay2 addPolygon(List<LatLng> pointList, int strokeColor, int strokeWidth, int fillColor){

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        Paint fillPaint=null;
        // As in addCircle, a null fill paint means onDraw draws only the outline.
        if((fillColor>>48)!=0){
            fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(fillColor);
            fillPaint.setStyle(Paint.Style.FILL);
        }

        PolylineOverlay2 pl=new PolylineOverlay2(this,pointList,paint,fillPaint);

        synchronized (overlays){
            overlays.add(pl);
            return pl;
        }
    }


    public PointOverlay addPoint(LatLng center, Drawable icon,float width,float height,
                          int maxLevel,int innerOffset,int outOffset){
        // The stored level is outOffset, while maxLevel and innerOffset go to setOffsets.
        PointOverlay to=new PointOverlay(this,center,icon,width,height,true);
        to.setLevel(outOffset);
        to.setOffsets(maxLevel,innerOffset);
        synchronized (overlays){
            overlays.add(to);
            return to;
        }
    }

    public PointOverlay addPoint(LatLng latLng, Drawable drawable, float width, float height, int extMapScale) {
        PointOverlay to=new PointOverlay(this,latLng,drawable,width,height,false);
        // The int parameter named extMapScale hides the field and is stored as the overlay's
        // level; setGpsPosition passes 999 here.
        to.setLevel(extMapScale);
        synchronized (overlays){
            overlays.add(to);
            return to;
        }
    }

    /**
     * Created on the first setGpsPosition call and moved on every later call.
     */
    private PointOverlay gpsMarker;

    public void setGpsPosition(LatLng gpsPosition){
        // The first call clears any level-999 overlays before adding the marker at that level,
        // which updateVisibleOverlays treats as the GPS layer. The new marker enters only the
        // master list, so it appears once the visible list is next rebuilt.
        if(gpsMarker==null){
            removeOverlaysByLevel(999);
            gpsMarker = addPoint(gpsPosition,
                    ToolUtils.getDrawableCompat(getContext(), R.mipmap.monitor_icon_user_position),
                    ToolUtils.dpToPx(16.0f), ToolUtils.dpToPx(16.0f), 999);
            postInvalidate();
        }else{
            gpsMarker.setPosition(gpsPosition);
            postInvalidate();
        }
    }

    //初始化画布区域
    private void initBounds(){
        // Without a size and both corners, the window cannot be built.
        if(viewWidth==0||viewHeight==0)return;
        if(cornerA==null||cornerB==null)return;

        // The corners are sorted so min is never above max on either axis.
        if(cornerA.latitude>cornerB.latitude){
            minLat=cornerB.latitude;
            maxLat=cornerA.latitude;
        }else{
            minLat=cornerA.latitude;
            maxLat=cornerB.latitude;
        }

        if(cornerA.longitude>cornerB.longitude){
            minLng=cornerB.longitude;
            maxLng=cornerA.longitude;
        }else{
            minLng=cornerA.longitude;
            maxLng=cornerB.longitude;
        }

        // setMapZoom derives every zoomed window from this base copy.
        baseMinLat=minLat;
        baseMinLng=minLng;
        baseMaxLat=maxLat;
        baseMaxLng=maxLng;


        //计算图片单个x,y对应的坐标对应的经纬度
        scaleX=3600*(maxLng-minLng)/viewWidth;
        scaleY=3600*(maxLat-minLat)/viewHeight;

        updateVisibleOverlays();
    }

    /**
     * Public way to rebuild the visible list after adding or removing overlays or changing the
     * scale.
     */
    public void refresh(){
        updateVisibleOverlays();
    }

    private void updateVisibleOverlays(){//获取画布缩放范围内的对象
        long startTime=System.currentTimeMillis();

        // The list is cleared and refilled under its own lock so onDraw and clickAt never see it
        // half built.
        synchronized (visibleOverlays){
            visibleOverlays.clear();
            visibleOverlays.addAll(getMatchNode());
            ToolUtils.logError("draw num="+visibleOverlays.size()+",query time="+
                    (System.currentTimeMillis()-startTime));

            for(MapOverlay overlay:visibleOverlays){
                overlay.updateScreenPosition();
            }

            //GPS图层移到末尾，最后绘制
            if(visibleOverlays.size()>1&&
                    visibleOverlays.get(0).getLevel()==999){
                MapOverlay polygonOverlay2=visibleOverlays.get(0);
                visibleOverlays.remove(0);
                visibleOverlays.add(polygonOverlay2);
            }
        }

        // postInvalidate can be called from any thread and schedules onDraw on the UI thread.
        this.postInvalidate();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    //根据经纬度获取屏幕点位置
    public Point toScreenPoint(LatLng latLng){
        // Points outside the window give null rather than off-screen coordinates.
        if(!containsLatLng(latLng)){
            return null;
        }else{
            Point p=new Point();
            // x is rounded but y is truncated, so a value of 12.7 becomes x 13 but y 12.
            p.x=(int) Math.round((latLng.longitude-minLng)*3600/scaleX);
            p.y=(int) ((maxLat-latLng.latitude)*3600/scaleY);
            return p;
        }
    }

    public List<Point> toScreenPoints(List<LatLng> latLngList) {
        // Once the list touches the window, every point is converted, including off-screen ones;
        // that is why onDraw filters segments with isNearScreen. It returns null when nothing
        // overlaps.
        if(!overlapsBounds(latLngList))return null;
        List<Point> pointList=new ArrayList<>();
        for(LatLng latLng : latLngList){
            Point p=new Point();
            p.x=(int) Math.round((latLng.longitude-minLng)*3600/scaleX);
            p.y=(int) ((maxLat-latLng.latitude)*3600/scaleY);
            pointList.add(p);
        }
        return pointList;
    }

    private boolean anyPointInBounds(List<LatLng> latLngList) {
        for(LatLng latLng : latLngList){
            if(containsLatLng(latLng)){
                return true;
            }
        }
        return false;
    }

    /**
     * Any point inside the window is enough; otherwise each consecutive pair is tested as a
     * segment.
     */
    private boolean overlapsBounds(List<LatLng> latLngList) {
        if(anyPointInBounds(latLngList)) {
            return true;
        }
        for(int i=0;i<latLngList.size()-1;i++){
            LatLng latLng1=latLngList.get(i);
            LatLng latLng2=latLngList.get(i+1);

            if(segmentInBoundsBox(latLng1,latLng2)){
                return true;
            }
        }
        return false;
    }

    private boolean segmentInBoundsBox(LatLng p1, LatLng p2) {
        // Rejects only when both ends lie beyond the same edge, so it can report true for a
        // segment that misses the window near a corner.
        if(p1.latitude<minLat&&p2.latitude<minLat)return false;
        if(p1.latitude>maxLat&&p2.latitude>maxLat)return false;
        if(p1.longitude<minLng&&p2.longitude<minLng) return false;
        if(p1.longitude>maxLng&&p2.longitude>maxLng) return false;
        return true;
    }

    public boolean containsLatLng(LatLng point){
        // Latitude edges count as inside, longitude edges do not.
        if(point.latitude>=minLat&&point.latitude<=maxLat
            &&point.longitude>minLng&&point.longitude<maxLng){
            return true;
        }else{
            return false;
        }
    }

    /**
     * visibleOverlays is untouched, so removed overlays stay drawn and clickable until the next
     * refresh or window change.
     */
    public void clearOverlays(){
        if(overlays==null)return;
        synchronized (overlays){
            if(overlays.size()>0){
                overlays.removeAll(overlays);
            }
        }
    }

    public void removeOverlaysByLevel(int level){
        if(overlays==null)return;
        // Matches are collected first and removed after the loop, because removing while iterating
        // with for-each would throw ConcurrentModificationException.
        List<MapOverlay> removeList=new ArrayList<>();
        synchronized (overlays){
            for(MapOverlay overlay:overlays){
                if(overlay.getLevel()==level){
                    removeList.add(overlay);
                }
            }
            if(removeList.size()>0){
                overlays.removeAll(removeList);
            }
        }
    }

    /**
     * Reused by onDraw to hold the current text anchor.
     */
    private Point textPoint;

    /**
     * Collects every hit among three overlay kinds with its screen distance from the tap, returns
     * the nearest, and briefly highlights it when it is a polygon or a circle; null means nothing
     * was hit.
     */
    public Object clickAt(float screenX, float screenY) {

        //判断不同对象
        //取距离最靠近的一个对象
        if(extMapScale<=12.0f)return null;

        if(visibleOverlays==null)return null;

        Point point=new Point(ToolUtils.roundToInt(screenX),ToolUtils.roundToInt(screenY));

        List<OverlayDistance> overlayDistances=new ArrayList<>();

        synchronized (visibleOverlays){
            for(MapOverlay clickOverlay : visibleOverlays){
                if(clickOverlay.getType()==MapOverlay.TYPE_POLYGON){
                    PolylineOverlay2 polygonOverlay=(PolylineOverlay2) clickOverlay;
                    if(!polygonOverlay.isClickable())continue;
                    if(polygonOverlay.getScreenPoints()==null||polygonOverlay.getScreenPoints().size()<3){
                        continue;
                    }

                    // The distance for a polygon is measured to its data's centre; the data is
                    // cast to ProBuild, and a centre outside the window drops the candidate.
                    if(ToolUtils.isPointInPolygon(point,polygonOverlay.getScreenPoints())){
                        //获取该点的距离
                        ProBuild proBuild=(ProBuild)polygonOverlay.getData();
                        //多边形中心点
                        LatLng latLng=proBuild.getBdCenterLatLng();
                        Point centerPoint=toScreenPoint(latLng);
                        if(centerPoint!=null){
                            OverlayDistance overlayDistance=new OverlayDistance(clickOverlay,
                                    ToolUtils.getPointDistance(centerPoint, point));
                            overlayDistances.add(overlayDistance);
                        }
                    }
                }

                if(clickOverlay.getType()==MapOverlay.TYPE_TEXT){
                    PointOverlay pointOverlay=(PointOverlay) clickOverlay;
                    if(!pointOverlay.isClickable())continue;
                    if(pointOverlay.getScreenPoint()==null){
                        continue;
                    }

                    if(pointOverlay.getWidth()<10){
                        continue;
                    }

                    // The hit radius is half the icon's diagonal: a 40x30 icon gives sqrt(20²+15²)
                    // = 25 px.
                    float radiusSize=(float) Math.sqrt(Math.pow(pointOverlay.getWidth()/2,2)+
                            Math.pow(pointOverlay.getHeight()/2,2));

                    if(ToolUtils.isPointWithinDistance(point, pointOverlay.getScreenPoint(), radiusSize)){
                        //获取该点的距离
                        OverlayDistance overlayDistance=new OverlayDistance(clickOverlay,
                                ToolUtils.getPointDistance(pointOverlay.getScreenPoint(), point));
                        overlayDistances.add(overlayDistance);
                    }
                }

                if(clickOverlay.getType()==MapOverlay.TYPE_LINE){
                    CircleOverlay cc=(CircleOverlay) clickOverlay;
                    if(!cc.isClickable())continue;
                    if(cc.getScreenPoint()==null){
                        continue;
                    }

                    // Circles of radius 5 px or less cannot be tapped.
                    if(cc.getRadius()<=5.0f){
                        continue;
                    }

                    if(ToolUtils.isPointWithinDistance(point, cc.getScreenPoint(), cc.getRadius())){
                        OverlayDistance overlayDistance=new OverlayDistance(clickOverlay,
                                ToolUtils.getPointDistance(cc.getScreenPoint(), point));
                        overlayDistances.add(overlayDistance);
                    }

                }
            }
        }

        if(overlayDistances.size()==0)return null;

        MapOverlay returnOverlay=null;

        if(overlayDistances.size()==1){
            returnOverlay=overlayDistances.get(0).getOverlay();
        }else{
            // Ascending by distance; Collections.sort is stable, so equal distances keep their
            // list order.
            Collections.sort(overlayDistances,(OverlayDistance o1, OverlayDistance o2)->
                    Double.compare(o1.getDistance(), o2.getDistance()));
            returnOverlay=overlayDistances.get(0).getOverlay();
        }

        if(returnOverlay!=null){

            // Only polygons and circles get the highlight; icons are returned without one.
            if(returnOverlay instanceof PolylineOverlay2||returnOverlay instanceof CircleOverlay){
                //设置颜色，选中效果
                Paint selectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
                selectPaint.setColor(1895147043);
                selectPaint.setStyle(Paint.Style.FILL);

                if(returnOverlay instanceof CircleOverlay){
                    CircleOverlay o=(CircleOverlay) returnOverlay;
                    Paint oldPaint;
                    synchronized (flashOriginals){
                        // The original paint is saved only when no flash is running, so
                        // overlapping taps all restore the same original.
                        if(!flashOriginals.containsKey(o))flashOriginals.put(o,o.getFillPaint());
                        oldPaint=flashOriginals.get(o);
                        o.setFillPaint(selectPaint);
                    }
                    this.postInvalidate();

                    // After 700 ms the background thread puts back the saved paint, drops the map
                    // entry and posts a redraw.
                    new RunFlagThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolUtils.sleepMillis(700);
                            synchronized (flashOriginals){
                                o.setFillPaint(oldPaint);
                                flashOriginals.remove(o);
                            }
                            MapLayerView.this.postInvalidate();
                        }
                    }).start();
                }else if(returnOverlay instanceof PolylineOverlay2){
                    PolylineOverlay2 o=(PolylineOverlay2)returnOverlay;
                    Paint oldPaint;
                    synchronized (flashOriginals){
                        if(!flashOriginals.containsKey(o))flashOriginals.put(o,o.getFillPaint());
                        oldPaint=flashOriginals.get(o);
                        o.setFillPaint(selectPaint);
                    }
                    this.postInvalidate();

                    new RunFlagThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolUtils.sleepMillis(700);
                            synchronized (flashOriginals){
                                o.setFillPaint(oldPaint);
                                flashOriginals.remove(o);
                            }
                            MapLayerView.this.postInvalidate();
                        }
                    }).start();
                }
            }

        }

        return returnOverlay;
    }

    //获取缩放等级内的元素，用于绘制
    public List<MapOverlay> getMatchNode(){
        if(overlays==null)return null;
        // When the master list is empty, that same list is returned rather than a copy.
        if(overlays.size()==0) return overlays;

        // Polylines are kept whenever their bounds overlap the window. Below scale 16, circles and
        // polygons are skipped when their show level is above the scale (at 14, level 15 is
        // skipped and level 13 kept). Text needs scale 16 or more, and icons are kept at any
        // scale; both are tested by position.
        List<MapOverlay> data=new ArrayList<>();
        Bounds<Double> viewBounds=new Bounds<>(minLat,minLng,maxLat,maxLng);

        synchronized (overlays){
            for(MapOverlay overlay : overlays){
                if(overlay instanceof PolylineOverlay){
                    if(boundsOverlap(viewBounds,((PolylineOverlay)overlay).getBounds())){
                        data.add(overlay);
                    }
                }else if(overlay instanceof CircleOverlay){
                    if(extMapScale<16.0f&&
                            overlay.getShowLevel()>extMapScale) continue;

                    if(boundsOverlap(viewBounds,((CircleOverlay)overlay).getBounds())){
                        data.add(overlay);
                    }

                }else if(overlay instanceof PolylineOverlay2){

                    if(extMapScale<16.0f&&
                            overlay.getShowLevel()>extMapScale) continue;
                    if(boundsOverlap(viewBounds,((PolylineOverlay2)overlay).getBounds())){
                        data.add(overlay);
                    }

                }else if(overlay instanceof TextOverlay){

                    if(extMapScale<16.0f) continue;

                    if(containsLatLng(((TextOverlay)overlay).getPosition())){
                        data.add(overlay);
                    }
                }else if(overlay instanceof PointOverlay){
                    if(containsLatLng(((PointOverlay)overlay).getPosition())){
                        data.add(overlay);
                    }
                }
            }
        }

        return data;
    }

    //判断实体边框是否与可视范围重叠
    private boolean boundsOverlap(Bounds<Double> viewBounds,Bounds<Double> objectBounds){
        // Intervals overlap on both axes with inclusive edges, so bounds that only touch the
        // window count.
        if(objectBounds.getMaxLat()>=viewBounds.getMinLat()&&
            objectBounds.getMinLat()<=viewBounds.getMaxLat()&&
            objectBounds.getMaxLng()>=viewBounds.getMinLng()&&
            objectBounds.getMinLng()<=viewBounds.getMaxLng()){
            return true;
        }else{
            return false;
        }
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLng() {
        return minLng;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLng() {
        return maxLng;
    }

    public LatLng getCenterLatLng(){
        // Uses the base window; its middle matches the current window's, since zooming centres on
        // the base and every pan shifts both windows alike.
        return new LatLng((baseMaxLat+baseMinLat)/2,(baseMaxLng+baseMinLng)/2);
    }

    /**
     * Arc-seconds per pixel, as computed in initBounds and setMapZoom.
     */
    public double getScaleXValue() {
        return scaleX;
    }

    public double getScaleYValue() {
        return scaleY;
    }
}
