/*
 * Shows a read-only detail screen for one road line, passed in as the "LineListInfo" intent extra.
 * initDefaultValues turns off map gestures and requests the line's summary. After the map reports
 * it has loaded, it also requests the line's point list. Both replies arrive in onDataSuccess and
 * are told apart by request action. The summary fills the name, distance, speed, time and
 * start/end coordinate rows. The points are converted to BD09, drawn as a polyline with start,
 * turn and end markers, and framed by zoomToPoints, with each label bitmap held in the shared bmp
 * field only until its marker is added.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.LineMangeInfoBean;
import com.selrelin.jiading.model.road.RoadLineManageListBean;
import com.selrelin.jiading.model.road.RoadLinePointsBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.route.LineGroup;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RoadLineDetailActivity extends BaseActivity{

    /**
     * Summary decoded from the GetRoadLineDetail reply; it stays null until a reply decodes
     * successfully.
     */
    private LineMangeInfoBean lineMangeInfo;

  private TitleBarView titleBar;//标题

    private RelativeLayout rlEditLine;
   private TextView tvEditLine;


    private ItemView mapReview;

    private ItemView idItemLineNum;//路线编号

  private  EditText etLineName;//路线名称
  private EditText etLineAvarSpeed;//平均速度
    private ItemView idItemLineTimes;//耗时
 private    ItemView idItemHaulDistance;//运输总距离
  private   ItemView itemEndType;//终点坐标类型
 private   ItemView itemStartType;//起点点坐标类型

  private   ItemView itemStartPos;//起点坐标
   private  ItemView itemEndPos;//终点坐标

    //地图相关
  private  MapView mMapView;
    private BitmapDescriptor circleIcon;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
   private BaiduMap baiduMap;
    private OverlayOptions polylineOptions;
   private MarkerOptions markerOptions;
    /**
     * Line chosen on the previous screen. Its id drives both requests, and its time consumed is
     * copied onto every segment. When the extra is missing it is null and no request is sent.
     */
    private RoadLineManageListBean lineListInfo;
    /**
     * Holds only the most recently added marker, because each addOverlay result replaces the
     * previous one.
     */
    private Marker marker;
    /**
     * Filled by the GetPointList reply. Its coordinates are overwritten in place with BD09 values
     * before the markers and the zoom read them.
     */
    private List<RoadLinePointsBean> pointList;//线路各个点坐标列表

    /**
     * Id handed to the coordinate detail screen. It starts as the listed line's id and is then
     * replaced by the id in the detail reply; it stays empty if neither has arrived.
     */
    private String lineManageId="";

    /**
     * Scratch label bitmap written by createLabelBitmap and recycled by onError2; within
     * addLabelMarker it lives only from drawing until its marker is added.
     */
    private Bitmap bmp = null;
    /**
     * BD09 points for the polyline. Entries are only ever appended, never cleared, so every point
     * list reply this screen receives adds to it.
     */
    private List<LatLng> latLngList=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_roadline_manage;
    }

    @Override
    public void initView() {
       etLineAvarSpeed=findViewById(R.id.et_line_avar_speed);

       idItemLineTimes=findViewById(R.id.item_line_times);

       itemEndType=findViewById(R.id.item_end_type);
       itemStartType=findViewById(R.id.item_start_type);

        mMapView=findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);

         rlEditLine=findViewById(R.id.rl_edit_line);
        mapReview = findViewById(R.id.item_map_review);
        idItemLineNum = findViewById(R.id.item_line_num);
        etLineName=findViewById(R.id.et_line_name);
        idItemHaulDistance = findViewById(R.id.item_haul_distance);
        itemStartPos = findViewById(R.id.item_start_pos);
        itemEndPos = findViewById(R.id.item_end_pos);

        tvEditLine=findViewById(R.id.tv_edit_line);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The cast expects the caller to have stored a RoadLineManageListBean under this key.
        lineListInfo = (RoadLineManageListBean) getIntent().getSerializableExtra("LineListInfo");
        // The pixel sizes of circleIcon and endIcon also set the starting size of the label
        // bitmaps built in createLabelBitmap.
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);
    }

    @Override
    public void onNetworkChanged(int status, boolean flag) {
        super.onNetworkChanged(status, flag);
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnected) {

    }
    @Override
    public void initEvent() {

        // The return arrow closes the screen; icon and text clicks do nothing.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {

                finish();

            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        mapReview.setOnClickListener(v -> goToCoordinateDetail(v));
    }

    /**
     * Passes the current lineManageId, which is an empty string if no id has been set yet.
     */
    private void goToCoordinateDetail(View v) {

        Intent intent = new Intent(this, RoadLookCoordinateDetailActivity.class);
        intent.putExtra("LineManageId", lineManageId);
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues()
    {
        baiduMap = mMapView.getMap();
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        // The map is a fixed preview, so all gestures are off and the framing comes only from
        // zoomToPoints.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        // Does nothing when lineListInfo is null; the title and the map-loaded callback below are
        // also skipped in that case.
        requestLineDetail(lineListInfo);
        if (lineListInfo!=null){

            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.details_on_line),"");
            lineManageId=lineListInfo.getId();

            // The point list is requested only once the map has loaded, so its reply draws onto a
            // ready map.
            baiduMap.setOnMapLoadedCallback(this::onCheckAll);

        }
        // Name and speed sit in edit fields but are kept read-only on this screen.
        etLineName.setEnabled(false);
        etLineAvarSpeed.setEnabled(false);
    }


    /**
     * Only registered inside the null check in initDefaultValues, so lineListInfo is non-null
     * here.
     */
    private void onCheckAll() {

        findIndex(lineListInfo.getId());//请求所有点数据
    }


    /**
     * 获取线路详情
     */
    private void requestLineDetail(RoadLineManageListBean data) {
        if (data == null) {
            return;
        }

        // Builds a new inherited params map for each request; the reply returns to onDataSuccess
        // under GetRoadLineDetail's action.
        params=new HashMap<>(10);
        params.put("lineId", data.getId());

        sendRequest(URLManager.GetRoadLineDetail, params);
    }

    /**
     * 获取点坐标信息
     *
     * @param lineId
     */

    private void findIndex(String lineId) {
        // The loading indicator shown here is dismissed in both onDataSuccess and
        // onRequestFinished.
        showDefaultLoading();
        params=new HashMap<>(10);
        params.put("lineId", lineId);
        sendRequest(URLManager.GetPointList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        dismissLoading();
        // Each reply is routed by comparing its action with each URLManager entry's action.
        if (utils.getAction() == URLManager.GetRoadLineDetail.action){

            lineMangeInfo = (LineMangeInfoBean) JsonFormat.decodeData(result.getData(), LineMangeInfoBean.class);
            if (lineMangeInfo == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // Replaces the id taken from the list entry with the one the server returned.
            lineManageId=lineMangeInfo.getId();

            etLineName.setText(lineMangeInfo.getLineName());
            // The distance is divided by 1000 before formatting, e.g. 12500 is passed on as 12.5.
            idItemHaulDistance.setValue(""+NumberUtils.formatDecimal(lineMangeInfo.getDistance()/1000.0));

            etLineAvarSpeed.setText(""+ lineMangeInfo.getSpeed());
            // formatDuration reads its argument as seconds, so the stored time consumed is passed
            // through Long.valueOf unchanged.
            idItemLineTimes.setValue(formatDuration(Long.valueOf(lineMangeInfo.getTimeConsuming())));

            // The start point is converted to BD09 and shown as latitude,longitude with six
            // decimals, for example "30.123456,120.654321"; the end point below follows the same
            // pattern.
            itemStartPos.setValue(String.format("%.6f",CoordinateTransform2.toBd09(new LatLng(lineMangeInfo.getStartLat(),lineMangeInfo.getStartLng())).latitude)+","+String.format("%.6f",CoordinateTransform2.toBd09(new LatLng(lineMangeInfo.getStartLat(),lineMangeInfo.getStartLng())).longitude));
            itemEndPos.setValue(String.format("%.6f",CoordinateTransform2.toBd09(new LatLng(lineMangeInfo.getEndLat(),lineMangeInfo.getEndLng())).latitude)+","+String.format("%.6f",CoordinateTransform2.toBd09(new LatLng(lineMangeInfo.getEndLat(),lineMangeInfo.getEndLng())).longitude));
        }else if (utils.getAction() == URLManager.GetPointList.action){
            //点坐标作线保存
            pointList = JsonFormat.decodeArrayData(result.getData(), RoadLinePointsBean.class);
            // A null decode means the reply could not be parsed. An empty list leaves the map
            // preview and type rows untouched.
            if (pointList == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (pointList.isEmpty()) {
                return;
            }



            // One Line is built per consecutive pair of points, so n points give n-1 segments; the
            // last point serves only as the exit of the segment before it.
            List<Line> list=new ArrayList<>();

            for (int i = 0; i <pointList.size() ; i++) {
                RoadLinePointsBean mPeces=pointList.get(i);
                List<LatLng> mPieceList = new ArrayList<>();
                mPieceList.add(new LatLng(mPeces.getLat(), mPeces.getLng()));
                if (i+1<pointList.size()){
                    Line line = new Line();
                    // The point's id is parsed as an integer to become the segment id.
                    line.setId(Integer.valueOf(mPeces.getId()));
                    line.setName(mPeces.getLineName());

                    LinePoint linePoint = new LinePoint();
                    linePoint.setDirection(0);
                    linePoint.setPoint(new LatLng(pointList.get(i).getLat(),pointList.get(i).getLng()));
                    line.setEntrance(linePoint);

                    LinePoint linePoint2 = new LinePoint();
                    linePoint2.setDirection(0);
                    linePoint2.setPoint(new LatLng(pointList.get(i+1).getLat(),pointList.get(i+1).getLng()));
                    line.setExit(linePoint2);

                    // Each segment takes the distance stored on its entrance point, truncated to a
                    // whole number.
                    line.setDistance(new Double(mPeces.getDistance()).intValue());
                    line.setDuration(lineListInfo.getTimeConsuming());
                    list.add(line);
                }
            }
            LineGroup lineGroup=new LineGroup();
            lineGroup.setList(list);
            lineGroup.setBegin(new LatLng(pointList.get(0).getLat(),pointList.get(0).getLng()));//起点
            lineGroup.setEnd(new LatLng(pointList.get(pointList.size()-1).getLat(),pointList.get(pointList.size()-1).getLng()));//终点

            //少于两个点时不绘制路线
            if (pointList==null||pointList.size()<2){
                return;
            }
            // The entry that opens the coordinate detail screen is shown only once at least two
            // points exist.
            mapReview.setVisibility(View.VISIBLE);

            for (int i = 0; i <pointList.size() ; i++) {

                // Each converted point is written back into its bean, so addPointMarkers and
                // zoomToPoints work in map coordinates rather than the raw ones.
                LatLng point = CoordinateTransform2.toBd09(new LatLng(pointList.get(i).getLat(),pointList.get(i).getLng()));

                pointList.get(i).setLat(point.latitude);
                pointList.get(i).setLng(point.longitude);
                latLngList.add(point);

            }
            if (latLngList.size()<2){
                return;
            }
            // A polyline 7 wide through all converted points, in reply order.
            polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#FF570B")).points(latLngList);
            baiduMap.addOverlay(polylineOptions);

            // Markers are added after the polyline, and addPointMarkers finishes by fitting the
            // camera to the points.
            addPointMarkers(pointList);

            mMapView.setVisibility(View.VISIBLE);

            // Only the first and last points' categories set the start and end type rows. Codes
            // "1" to "8" each pick a string, while an empty or unknown code leaves its row
            // unchanged.
            String category = pointList.get(0).getCategory();//起点类型
            String category1 = pointList.get(pointList.size() - 1).getCategory();//终点类型
            if (!TextUtils.isEmpty(category)) {
                if ("1".equals(category)) {
                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));

                } else if ("2".equals(category)) {
                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));

                } else if ("3".equals(category)) {

                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(category)) {
                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));

                } else if ("5".equals(category)) {

                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(category)) {

                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));

                } else if ("7".equals(category)) {
                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));

                } else if ("8".equals(category)) {

                    itemStartType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }

            }
            if (!TextUtils.isEmpty(category1)) {
                if ("1".equals(category1)) {
                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));

                } else if ("2".equals(category1)) {
                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));

                } else if ("3".equals(category1)) {

                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(category1)) {
                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));

                } else if ("5".equals(category1)) {

                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(category1)) {

                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));

                } else if ("7".equals(category1)) {
                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));

                } else if ("8".equals(category1)) {

                    itemEndType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }

            }


        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes the loading indicator here as well as in onDataSuccess.
        dismissLoading();
    }

    /**
     * Back press simply closes the screen, with nothing to save since every field is read-only.
     */
    @Override
    public void handleBackPress() {

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity and paused before it, tracking the activity's
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when the login check closed the screen before its layout was set.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * 添加拐点
     *
     * @param pointList
     */

    private void addPointMarkers(List<RoadLinePointsBean> pointList) {


        // Type 1 gets the plain start icon, type 0 a label with its sequence number and distance,
        // and any other type is drawn as the end label.
        for (RoadLinePointsBean trackPointBean : pointList) {
            if (trackPointBean.getType() == 1) {
                LatLng latLng = new LatLng(trackPointBean.getLat(), trackPointBean.getLng());
                // z-index 1 keeps the start icon below the turn labels (2) and end labels (3).
                markerOptions = new MarkerOptions().position(latLng).icon(startIcon).zIndex(1);
                marker = (Marker) baiduMap.addOverlay(markerOptions);
            } else if (trackPointBean.getType() == 0) {//中间拐点
                LatLng latLng = new LatLng(trackPointBean.getLat(), trackPointBean.getLng());
                // The label reads the intermediate-point text, the seq, a full-width colon, the
                // distance and the meter text, e.g. seq 3 at 450 gives that text followed by
                // "3：450" and the meter text.
                addLabelMarker(latLng, ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + trackPointBean.getSeq() + "："+ trackPointBean.getDistance() +ToolUtils.getStringRes(getBaseContext(), R.string.meter), false);

            } else {//终点
                LatLng latLng = new LatLng(trackPointBean.getLat(), trackPointBean.getLng());
                addLabelMarker(latLng, ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus)+ trackPointBean.getDistance()+ ToolUtils.getStringRes(getBaseContext(), R.string.meter), true);

            }

        }

        // Reads the field, which is the same list onDataSuccess passed in.
        zoomToPoints(this.pointList);
    }

    /**
     * 放大缩小到 看到所有拐点
     *
     * @param points
     */
    private void zoomToPoints(List<RoadLinePointsBean> points) {
        // Tracks the extreme latitudes and longitudes to get the smallest box that holds every
        // point.
        double northLat = Double.MIN_VALUE;
        double southLat = Double.MAX_VALUE;
        double eastLng = Double.MIN_VALUE;
        double westLng = Double.MAX_VALUE;

        for (RoadLinePointsBean point : points) {
            if (point.getLat() > northLat) {
                northLat = point.getLat();
            }
            if (point.getLat() < southLat) {
                southLat = point.getLat();
            }
            if (point.getLng() > eastLng) {
                eastLng = point.getLng();
            }
            if (point.getLng() < westLng) {
                westLng = point.getLng();
            }
        }

        // With no points the extremes are never set, so the camera is left alone.
        if (points.size() > 0) {
            // buildBounds receives the south-west and north-east corners and pads them; the map
            // then fits that box into the map view's current pixel width and height.
            LatLngBounds roadBounds = buildBounds(new LatLng(southLat, westLng), new LatLng(northLat, eastLng));
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(roadBounds, mMapView.getWidth(), mMapView.getHeight());
            baiduMap.setMapStatus(mapUpdate);
        }
    }

    /**
     * Draws the label into bmp, wraps it as a marker icon, adds the marker if the map exists, and
     * then recycles bmp, so no label bitmap stays held after the call.
     */
    private void addLabelMarker(LatLng latLng, String label, boolean isEnd) {
        createLabelBitmap(label, isEnd);
        if (isEnd) {
            markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmp)).zIndex(3);
        } else {
            markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmp)).zIndex(2);
        }
        if(baiduMap!=null) {
            marker = (Marker) baiduMap.addOverlay(markerOptions);
        }
        onError2();//回收图片内存
    }

    /**
     * Starts from an icon-sized bitmap with 30 extra pixels of height and widens it to fit the
     * text. It then draws a white rounded bubble, the blue label text inside it, and the icon
     * underneath.
     */
    private Bitmap createLabelBitmap(String label, boolean isEnd) {

        int width ;
        int height ;

        if (isEnd) {
            width = endIcon.getBitmap().getWidth();
            height = endIcon.getBitmap().getHeight() + 30;

        } else {
            width = circleIcon.getBitmap().getWidth();
            height = circleIcon.getBitmap().getHeight() +  30;

        }

        // Both this bitmap and its scaled replacement are kept in bmp; addLabelMarker reads that
        // field, not the return value.
        bmp = Bitmap.createBitmap(width,height , Bitmap.Config.ARGB_4444);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#627EC9"));
        // Text size 35 drives the measured text bounds, and through them the bubble and the bitmap
        // width.
        paint.setTextSize(35);

        // 保存文字边界
        Rect textBounds = new Rect(5,20,5,20);

        // 计算绘制文字的边界,从而算出应该显示的图片大小，
        // 其实就是根据文字长度来算出整个图片的大小
        paint.getTextBounds(label, 0, label.length(), textBounds);

        //根据字符长短自适应白色泡面大小
        bmp = scaleBitmap(bmp, textBounds);
        //文字居中
        float textLeft = ((bmp.getWidth()-textBounds.width() )/2);


        Canvas canvas = new Canvas(bmp);
        Paint pChatContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pChatContentPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充并描边
        pChatContentPaint.setColor(Color.WHITE);

        int bitmapHeight = canvas.getHeight();

        // Example: a 40x40 icon and text 150 wide, 30 high give a 200x115 bitmap with text left at
        // 25. The bubble then spans 3 to 205 across and 0 to 70 down, with corner radius 20, and
        // the text baseline sits at 45.
        RectF r = new RectF();
        r.left = textLeft-22;
        r.top = 0;
        r.right = textLeft + textBounds.width()+30;
        r.bottom = textBounds.height()+40;
        canvas.drawRoundRect(r, 20, 20, pChatContentPaint);

        //绘制文字
        canvas.drawText(label, textLeft, textBounds.height()+15, paint);

        //绘制图标
        if (isEnd) {
            // The icon is centred horizontally with its top at text height + 45, which is exactly
            // the space scaleBitmap leaves: (icon height + 30) + 15 below the text. For the
            // example above the icon is drawn at 80,75 and ends at 115.
            canvas.drawBitmap(endIcon.getBitmap(), ((bmp.getWidth()-width)/2), textBounds.height()+45, null);
        } else {
            canvas.drawBitmap(circleIcon.getBitmap(), ((bmp.getWidth()-width)/2), textBounds.height()+45, null);
        }
        return bmp;
    }
    /**
     * 回收bit
     */
    private void onError2() {

        // Setting the field to null after recycle means a second call finds nothing to recycle.
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
        System.gc();//释放回收内存空间
    }

    /**
     * Returns the bitmap unchanged if either argument is null. The new width is a whole multiple
     * of the old one, (text width / width, rounded down, + 2) times width. The new height is old
     * height + text height + 15. E.g. width 40 and text 150 give (3 + 2) × 40 = 200.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, Rect textBounds) {
        if (textBounds == null || bitmap == null) {
            return bitmap;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        int width  = textBounds.width();
        int height = textBounds.height()+h;
        int scaleW = width / w + 2;
        return Bitmap.createScaledBitmap(bitmap, scaleW * w, height + 15, true);
    }
    /**
     * Pushes each corner outward by a tenth of the span. With south 31.0 and north 31.2, pcOne is
     * -0.02, so the box runs from 30.98 to 31.22; longitude is padded the same way.
     */
    public LatLngBounds buildBounds(LatLng pointOne, LatLng pointTwo) {
        double pcOne = ((pointOne.latitude - pointTwo.latitude) / 10);
        double pcTwo = ((pointOne.longitude - pointTwo.longitude) / 10);

        LatLng newPointOne = new LatLng(pointOne.latitude + pcOne, pointOne.longitude + pcTwo);
        LatLng newPointTwo = new LatLng(pointTwo.latitude - pcOne, pointTwo.longitude - pcTwo);

        return new LatLngBounds.Builder().include(newPointOne).include(newPointTwo).build();
    }

    /**
     * 耗时
     * @param duration
     * @return
     */
    private String formatDuration(long duration) {
        // Hours are shown only when the duration is one hour or more.
        // For example, 3725 seconds displays as "1小时02分05秒", and 125 seconds as "02分05秒".
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = (duration % 3600) % 60;
        // Anything under 3600 seconds, zero included, uses the minutes-and-seconds form, e.g. 0
        // gives "00分00秒".
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d分%02d秒", minutes, seconds);
    }
}
