/*
 * Shows a full-screen popup for confirming a road-net point: it displays the point's coordinates
 * and its distances from the earlier points, then collects a place name, line type, end-point and
 * intersection choices and writes them into the point before handing it back. One shared instance
 * is reached through getInstance, and show reads the activity, point and list given to setData.
 * After show, fillCitePoint can swap in a cited known point, locking the name and fixing the
 * category. Commit validates the inputs, fills the bean, calls onCommit and closes; every close
 * calls onDismiss and drops the shared instance.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.road.RoadNetCitePointListBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetKnownPointActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前位置
 */

public class RoadNetPointPopup extends ActivityHttpCallback implements View.OnClickListener {

    //定义对象
    private Activity activity = null;
    /**
     * Built anew in each show; onClick and the cancel path use it, so they rely on show having
     * run.
     */
    private PopupWindow popupWindow = null;
    /**
     * One shared instance serves one use and is dropped when the popup closes, so setData and
     * setOnPopupWindowListener must be called before each show. show takes isEndPoint and
     * isIntersect from the new radios, and category stays empty until a line type is picked or a
     * point is cited.
     */
    private static volatile RoadNetPointPopup instance;

    //定义数据
    private boolean isEndPoint,isRefPoint ,isIntersect;
    /**
     * The caller's bean, changed in place by fillCitePoint and by commit, then passed back through
     * onCommit.
     */
    private RoadNetPostBean pointBean;
    /**
     * Earlier points in order; the last one is the reference for the segment distance, and the
     * first one's type decides in fillCitePoint whether the end-point choice is locked.
     */
    private List<RoadNetPostBean> pointList;
    /**
     * Holds a one-based code: picker key "0" becomes "1" and key "7" becomes "8", while cited
     * points set "7" or "8".
     */
    private String category = "";

    //定义Views
    private AppCompatButton btn_cancel, btn_commit;
    private AppCompatButton btn_use_know;
    private ItemEditorView item_pile_number;
    private ItemView item_line_type;
    private ItemView item_lat, item_lng, item_distance, item_total_distance;
    private EditText et_pos_name;
    private RadioGroup radio_group, radio_intersect;
    private RadioButton radio_is_intersect, radio_no_intersect, radio_end, radio_noend;

    //定义listener
    private PopupListener listener = null;

    /**
     * Passes null to ActivityHttpCallback; the activity arrives later through setData.
     */
    public RoadNetPointPopup() {
        super(null);
    }

    /**
     * The instance is created lazily and dropped when the popup closes. Until then every caller gets
     * the same object and the same view fields.
     */
    public static RoadNetPointPopup getInstance() {
        // The unlocked check skips the lock once an instance exists; the second check under the
        // lock stops two threads from both creating one, and the volatile field makes the finished
        // object visible to other threads.
        if (instance == null) {
            synchronized (RoadNetPointPopup.class) {
                if (instance == null) {
                    instance = new RoadNetPointPopup();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化要用到的数据
     *
     * @param activity  上下文对象
     * @param pointBean 当前位置坐标
     */
    public void setData(Activity activity, RoadNetPostBean pointBean, List<RoadNetPostBean> pointList) {
        this.activity = activity;
        this.pointBean = pointBean;
        this.pointList = pointList;
    }

    /**
     * 展示popupwindow
     */
    public void show() {
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = mLayoutInflater.inflate(R.layout.layout_popup_new_current_pos, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener((v, keyCode, event) -> isBackKey(v, keyCode, event));
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupView);

        // The radio fields are null until bindViews runs, so the two flags are read from the
        // radios' initial checked state only afterwards; later changes arrive through the group
        // listeners.
        bindViews(popupView);
        isEndPoint = radio_end.isChecked();
        isIntersect = radio_is_intersect.isChecked();
        // Needs the item views bound above; a null pointBean leaves every field at its layout
        // text.
        fillPoint(pointBean);
        popupWindow.setOnDismissListener(() -> {
            onPopupDismiss();
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window takes focus so the name field can receive typing, and outside touches are off
        // so a tap beyond the popup does not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * popup销毁
     */
    private void onPopupDismiss() {
        // dismiss
        listener.onDismiss();
        // Clearing the reference makes the next getInstance build a new popup, so category and the
        // radio flags from this use do not carry over.
        instance = null;
    }

    /**
     * 绑定views
     *
     * @param popupView
     */
    private void bindViews(View popupView) {
        item_line_type = popupView.findViewById(R.id.item_line_type);
        et_pos_name = popupView.findViewById(R.id.et_pos_name);
        item_pile_number = popupView.findViewById(R.id.item_pile_number);
        item_lat = popupView.findViewById(R.id.item_lat);
        item_lng = popupView.findViewById(R.id.item_lng);
        item_distance = popupView.findViewById(R.id.item_distance);
        item_total_distance = popupView.findViewById(R.id.item_total_distance);
        radio_group = popupView.findViewById(R.id.radio_group);
        radio_intersect = popupView.findViewById(R.id.radio_intersect);
        radio_end = popupView.findViewById(R.id.radio_end);
        radio_noend = popupView.findViewById(R.id.radio_noend);
        radio_is_intersect = popupView.findViewById(R.id.radio_is_intersect);
        radio_no_intersect = popupView.findViewById(R.id.radio_no_intersect);
        //按钮
        btn_cancel = popupView.findViewById(R.id.btn_cancel);
        btn_commit = popupView.findViewById(R.id.btn_commit);
        btn_use_know = popupView.findViewById(R.id.btn_use_know);

        btn_cancel.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_use_know.setOnClickListener(this);
        item_line_type.setOnClickListener(this);

        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            onEndTypeChanged(group, checkedId);
        });

        radio_intersect.setOnCheckedChangeListener((group, checkedId) -> {
            onIntersectChanged(group, checkedId);
        });
    }

    /**
     * 是否终点
     *
     * @param group
     * @param checkedId
     */
    private void onEndTypeChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves isEndPoint as it was.
        switch (checkedId) {
            case R.id.radio_end:
                isEndPoint = true;
                break;
            case R.id.radio_noend:
                isEndPoint = false;
                break;
        }
    }

    /**
     * 是否与其他线重合
     *
     * @param group
     * @param checkedId
     */
    private void onIntersectChanged(RadioGroup group, int checkedId) {
        // The pile-number field is visible only while "intersects" is checked, matching the commit
        // rule that asks for a number only then.
        switch (checkedId) {
            case R.id.radio_is_intersect:
                isIntersect = true;
                item_pile_number.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_no_intersect:
                isIntersect = false;
                item_pile_number.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Fills the six-decimal coordinates, then the segment and total distances against pointList.
     * With one earlier point both equal the distance to it cut to an int, or "0" on an exact
     * coordinate match. With more, the segment is the int-cut distance to the last point, and the
     * total is the bean's stored distance plus the uncut distance, formatted by NumberUtils: a
     * stored 120.0 and a gap of 35.6 give a segment of "35.0" and a total formatted from 155.6. A
     * null or empty list leaves both fields untouched.
     */
    public void fillPoint(RoadNetPostBean bean) {
        if (bean == null) {
            return;
        }
        String lat = String.format("%.6f", bean.getLat());
        String lng = String.format("%.6f", bean.getLng());
        item_lat.setValue(lat);
        item_lng.setValue(lng);
        if (pointList != null && pointList.size() > 0) {
            if (pointList.size() == 1) {
                // With a single earlier point, an exact coordinate match with that point shows 0.
                if (bean.getLat() == pointList.get(0).getLat() && bean.getLng() == pointList.get(0).getLng()) {
                    item_total_distance.setValue("0");
                } else {
                    double distance = (int) ToolUtils.getBaiduDistance(new LatLng(bean.getLat(), bean.getLng()), new LatLng(pointList.get(0).getLat(),
                            pointList.get(0).getLng()));
                    item_total_distance.setValue(distance + "");
                }
            } else {
                double curDistance = bean.getDistance();
                double lineDistance2 = ToolUtils.getBaiduDistance(new LatLng(pointList.get(pointList.size() - 1).getLat(), pointList.get(pointList.size() - 1).getLng())
                        , new LatLng(bean.getLat(), bean.getLng()));
                item_total_distance.setValue(NumberUtils.formatDecimal(curDistance + lineDistance2) + "");
            }
        }

        if (pointList != null && pointList.size() > 0) {
            if (pointList.size() == 1) {
                if (bean.getLat() == pointList.get(0).getLat() && bean.getLng() == pointList.get(0).getLng()) {
                    item_distance.setValue("0");
                } else {
                    double distance = (int) ToolUtils.getBaiduDistance(new LatLng(bean.getLat(), bean.getLng()), new LatLng(pointList.get(0).getLat(), pointList.get(0).getLng()));
                    item_distance.setValue(distance + "");
                }
            } else {
                double lineDistance = (int) ToolUtils.getBaiduDistance(new LatLng(bean.getLat(), bean.getLng()),
                        new LatLng(pointList.get(pointList.size() - 1).getLat(), pointList.get(pointList.size() - 1).getLng()));
                item_distance.setValue(lineDistance + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_commit:
                // The trimmed text, the same address that is stored, must not be empty and must
                // not equal "中国" exactly.
                if (TextUtils.isEmpty(et_pos_name.getText().toString().trim()) || "中国".equals(et_pos_name.getText().toString().trim())) {
                    ToastHelper.showToast("请填写位置名称");
                    return;
                }

                if (TextUtils.isEmpty(item_line_type.getValue())) {
                    ToastHelper.showToast("请选择线路类型");
                    return;
                }
                // With intersection on, commit needs a pile number and stores it; with it off,
                // intersect is forced false and no pile number is written.
                if (isIntersect) {
                    if (TextUtils.isEmpty(item_pile_number.getText())) {
                        ToastHelper.showToast("请输入交点标号");
                        return;
                    }else {
                        pointBean.setIntersect(isIntersect);
                        pointBean.setIntersectStump(item_pile_number.getText());
                        pointBean.setEndPoint(isEndPoint);
                        pointBean.setAddress(et_pos_name.getText().toString().trim());
                        pointBean.setCategory(category);
                        listener.onCommit(pointBean, pointList);
                    }
                }else {
                    pointBean.setIntersect(false);
                    pointBean.setEndPoint(isEndPoint);
                    pointBean.setAddress(et_pos_name.getText().toString().trim());
                    pointBean.setCategory(category);
                    listener.onCommit(pointBean, pointList);
                }
                // Reached only after a successful commit; the dismiss then runs onPopupDismiss, so
                // the listener gets onCommit before onDismiss.
                popupWindow.dismiss();
                break;
            case R.id.btn_use_know:
                // Opens the known-point screen with the current coordinates as extras; nothing
                // here waits for a result, and fillCitePoint is the public way to apply a cited
                // point.
                activity.startActivity(new Intent(activity, RoadNetKnownPointActivity.class)
                        .putExtra("startLat", pointBean.getLat())
                        .putExtra("startLng", pointBean.getLng())
                );
                break;
            case R.id.item_line_type:
                final List<KeyValue> items = new ArrayList<>(7);
                items.add(new KeyValue("0", "挖方区"));
                items.add(new KeyValue("1", "填方区"));
                items.add(new KeyValue("2", "弃土场"));
                items.add(new KeyValue("3", "水稳厂"));
                items.add(new KeyValue("4", "砼拌和厂"));
                items.add(new KeyValue("5", "沥青厂"));
                items.add(new KeyValue("6", "路标点"));
                items.add(new KeyValue("7", "其他"));
                PickerDialog<KeyValue> pickerDialog = new PickerDialog<>(activity);
                pickerDialog.setObjectItems(items);
                pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {
                    @Override
                    public void onConfirm(PickerDialog dialog, KeyValue position) {
                        dialog.dismiss();
                        // Each picker key maps to its value plus one as a string, so "水稳厂" with
                        // key "3" gives category "4".
                        int line_type = ToolUtils.parseIntSafe(position.getKey());
                        if (line_type == 0) {
                            category = "1";
                        } else if (line_type == 1) {
                            category = "2";
                        } else if (line_type == 2) {
                            category = "3";
                        } else if (line_type == 3) {
                            category = "4";
                        } else if (line_type == 4) {
                            category = "5";
                        } else if (line_type == 5) {
                            category = "6";
                        } else if (line_type == 6) {
                            category = "7";
                        } else if (line_type == 7) {
                            category = "8";
                        }
                        item_line_type.setValue(position.getName());
                    }

                    @Override
                    public void onCancel(PickerDialog dialog) {
                        dialog.dismiss();
                    }
                });
                pickerDialog.show();
                break;
        }
    }

    /**
     * 提供对外监听接口
     *
     * @param listener 提供对外监听接口
     */
    public void setOnPopupWindowListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * onCommit receives the same bean and list passed to setData, the bean now filled in;
     * onDismiss runs on every close, including after a commit.
     */
    public interface PopupListener {
        /**
         * 业务回调,将一些数据返回
         *
         * @param bean
         */
        void onCommit(RoadNetPostBean bean, List<RoadNetPostBean> pointList);

        /**
         * popup关闭
         */
        void onDismiss();
    }



    /**
     * Applies a cited point to the open popup, so show must have run. Coordinates, reference code
     * and source come from the cited bean and are shown unformatted; the bean's distance is reset
     * to 0, so the total equals the segment: the int-cut distance to the last listed point, or "0"
     * with no list. The name is copied and locked, and category becomes "7" for point type 1 and
     * "8" otherwise, matching 路标点 and 其他 in the picker.
     */
    public void fillCitePoint(RoadNetCitePointListBean bean) {
        if (pointList != null && pointList.size() > 0
                && pointList.get(0).getType()==1){
            // Disabling a RadioGroup does not disable its children, so each radio is disabled as
            // well; checking radio_end also fires onEndTypeChanged, and isEndPoint is set directly
            // too.
            radio_group.setEnabled(false);
            radio_end.setChecked(true);
            radio_end.setEnabled(false);
            radio_noend.setEnabled(false);
            isEndPoint = true;
        }
        isRefPoint = bean.isRefPoint();
        pointBean.setLat(bean.getLat());
        pointBean.setLng(bean.getLng());
        pointBean.setRefCode(bean.getRefCode());
        pointBean.setSource(bean.getPointType() + "");
        pointBean.setDistance(0);

        item_lat.setValue(bean.getLat() + "");
        item_lng.setValue(bean.getLng() + "");

        if (pointList != null && pointList.size() > 0) {
            double lineDistance2 = (int) ToolUtils.getBaiduDistance(new LatLng(bean.getLat(), bean.getLng()),
                    new LatLng(pointList.get(pointList.size() - 1).getLat(), pointList.get(pointList.size() - 1).getLng()));
            item_total_distance.setValue(pointBean.getDistance() + lineDistance2 + "");
        } else {
            item_total_distance.setValue("0");
        }

        if (pointList != null && pointList.size() > 0) {
            double lineDistance = (int) ToolUtils.getBaiduDistance(new LatLng(bean.getLat(), bean.getLng()),
                    new LatLng(pointList.get(pointList.size() - 1).getLat(), pointList.get(pointList.size() - 1).getLng()));
            item_distance.setValue(lineDistance + "");
        } else {
            item_distance.setValue("0");
        }

        et_pos_name.setText(bean.getAddress());
        et_pos_name.setEnabled(false);
        if (bean.getPointType()==1){
            item_line_type.setValue("路标点");
            category ="7";
        }else {
            item_line_type.setValue("其他");
            category ="8";
        }
    }

    /**
     * Runs the base failure handling, then shows the server's message as a toast.
     */
    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        super.onFail(http, result);
        ToastHelper.showToast(result.getMsg());
    }

    /**
     * Returning true for the back key marks that event as handled by the content view; all other
     * keys pass through.
     */
    private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }
}
