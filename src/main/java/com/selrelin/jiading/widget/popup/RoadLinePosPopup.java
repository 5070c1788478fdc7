/*
 * Shows a full-screen popup for confirming a point on a road line. It displays the set position's
 * coordinates, the distance from the last recorded point and a running total, and asks for a name,
 * a line type, whether the point is an end point and whether it is an intersection with a pile
 * number. show() inflates the layout, wires the views, then calls bindMapBean, which fills the
 * coordinates and distances and sends a reverse-geocode request whose reply later fills the name
 * field on the UI thread. Commit validates the form and hands the values to the PosPopupListener.
 * Because every dismissal calls onError2, that callback follows cancel and also each successful
 * commit.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadLineLocationBean;
import com.selrelin.jiading.model.road.RoadLineMangeMapBean;
import com.selrelin.jiading.model.road.RoadLinePointsBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests go out through addHttpRequest and their replies come back in onSuccess, which is how
 * the geocoded name reaches the form.
 */
public class RoadLinePosPopup extends ActivityHttpCallback {

    private PopupWindow popupWindow = null;
    private Activity activity = null;
    private PosPopupListener listener = null;

    /**
     * These mirror the two radio groups and start false, so a commit without touching the radios
     * sends a point that is neither an end nor an intersection.
     */
    private boolean intersect = false;
    private boolean isEnd = false;
    private RoadLineMangeMapBean mapBean;
    /**
     * Holds the code passed to onCommit, "1" to "8", and only the picker sets it. The commit check
     * tests the picker's display value instead, which the same confirm callback sets.
     */
    private String lineType = "";

    public interface PosPopupListener {
        /**
         * The bean is passed back as given, together with the form values. intersectNumber is
         * empty unless intersect is true.
         */
        void onCommit(RoadLineMangeMapBean bean, boolean isEnd, boolean intersect, String intersectNumber, String lineType, String pointName);

        /**
         * Called from the dismiss listener, so it fires on cancel and again right after every
         * onCommit.
         */
        void onError2();
    }

    private ItemView lineTypeView;
    private EditText posNameEdit;
    private ItemEditorView pileNumberView;
    private ItemView latView;
    private ItemView lngView;
    ItemView distanceView;

    ItemView totalDistanceView;
    private RadioGroup endGroup, intersectGroup;
    private RadioButton endRadio, noEndRadio, intersectRadio, noIntersectRadio;
    private AppCompatButton cancelButton, commitButton;

    /**
     * Only stores the arguments. Views, the window and the geocode request are all created in
     * show().
     */
    public RoadLinePosPopup(Activity activity, RoadLineMangeMapBean mapDate) {
        super(null);
        this.activity = activity;
        this.mapBean=mapDate;
    }

    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.layout_popup_current_pos, null);

        //处理popup点击返回键自动消失
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Back-key events are reported as handled and every other key passes through. The view is
        // made focusable above so that it can receive keys at all.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // initViews must run before bindMapBean, because bindMapBean writes into the views that
        // initViews looks up.
        initViews(view);
        bindMapBean(mapBean);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                listener.onError2();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The popup is anchored to the activity's decor view at the bottom. Since both sizes are
        // MATCH_PARENT, it covers the whole window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void initViews(View view) {

        lineTypeView = view.findViewById(R.id.item_line_type);
        posNameEdit = view.findViewById(R.id.et_pos_name);
        pileNumberView = view.findViewById(R.id.item_pile_number);
        latView = view.findViewById(R.id.item_lat);
        lngView = view.findViewById(R.id.item_lng);
        distanceView = view.findViewById(R.id.item_distance);
        totalDistanceView = view.findViewById(R.id.item_total_distance);
        endGroup = view.findViewById(R.id.radio_group);
        intersectGroup = view.findViewById(R.id.radio_intersect);
        endRadio = view.findViewById(R.id.radio_end);
        noEndRadio = view.findViewById(R.id.radio_noend);
        intersectRadio = view.findViewById(R.id.radio_is_intersect);
        noIntersectRadio = view.findViewById(R.id.radio_no_intersect);
        cancelButton = view.findViewById(R.id.btn_cancel);
        commitButton = view.findViewById(R.id.btn_commit);

        lineTypeView.setOnClickListener(v -> showLineTypePicker(v));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name, then line type, then the pile number only when
                // intersection is chosen. The first failure shows a toast and leaves the popup
                // open.
                if (popupWindow != null) {
                    // The literal "中国" on its own counts as no name. The check runs on the
                    // trimmed text, the same name that is sent.
                    if (TextUtils.isEmpty(posNameEdit.getText().toString().trim()) || "中国".equals(posNameEdit.getText().toString().trim())) {
                        ToastHelper.showToast("请填写位置名称");
                        return;
                    }
                    if (TextUtils.isEmpty(lineTypeView.getValue())) {
                        ToastHelper.showToast("请选择线路类型");
                        return;
                    }
                    // With intersect set, the pile number text is sent. Otherwise an empty string
                    // is sent, even if the hidden field still holds text.
                    if (intersect) {
                        if (TextUtils.isEmpty(pileNumberView.getText())) {
                            ToastHelper.showToast("请输入交点标号");
                        } else {
                            listener.onCommit(mapBean, isEnd, intersect, pileNumberView.getText(), lineType, posNameEdit.getText().toString().trim());
                            popupWindow.dismiss();
                        }
                    } else {
                        listener.onCommit(mapBean, isEnd, intersect, "", lineType, posNameEdit.getText().toString().trim());
                        popupWindow.dismiss();
                    }
                }
            }
        });

        endGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave isEnd unchanged.
                switch (checkedId) {
                    case R.id.radio_end:
                        isEnd = true;
                        break;
                    case R.id.radio_noend:
                        isEnd = false;
                        break;
                }
            }
        });

        intersectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_is_intersect:
                        intersect = true;
                        // The pile number field is visible only while intersection is selected,
                        // which matches the commit check above.
                        pileNumberView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_no_intersect:
                        intersect = false;
                        pileNumberView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void showLineTypePicker(View v) {
        // The picker keys are list indexes "0" to "7", and the confirm callback turns each into a
        // lineType one higher.
        List<KeyValue> pickList = new ArrayList<>(7);
        pickList.add(new KeyValue("0", "挖方区"));
        pickList.add(new KeyValue("1", "填方区"));
        pickList.add(new KeyValue("2", "弃土场"));
        pickList.add(new KeyValue("3", "水稳厂"));
        pickList.add(new KeyValue("4", "砼拌和厂"));
        pickList.add(new KeyValue("5", "沥青厂"));
        pickList.add(new KeyValue("6", "路标点"));
        pickList.add(new KeyValue("7", "其他"));

        PickerDialog<KeyValue> mPickerDialog = new PickerDialog<>(activity);
        mPickerDialog.setObjectItems(pickList);
        mPickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {

            @Override
            public void onCancel(PickerDialog<KeyValue> dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog<KeyValue> dialog, KeyValue object) {
                dialog.dismiss();

                // For example, choosing "弃土场" gives key "2", then type 2, then lineType "3". A
                // type outside 0 to 7 leaves lineType as it was, while the shown name still
                // changes.
                int type = ToolUtils.parseIntSafe(object.getKey());
                if (type == 0) {
                    lineType = "1";
                } else if (type == 1) {
                    lineType = "2";
                } else if (type == 2) {
                    lineType = "3";
                } else if (type == 3) {
                    lineType = "4";
                } else if (type == 4) {
                    lineType = "5";
                } else if (type == 5) {
                    lineType = "6";
                } else if (type == 6) {
                    lineType = "7";
                } else if (type == 7) {
                    lineType = "8";
                }
                lineTypeView.setValue(object.getName());
            }
        });
        mPickerDialog.show();
    }

    public void bindMapBean(RoadLineMangeMapBean mapBean) {
        // When offline, this returns before any request, so the coordinate and distance fields
        // stay empty.
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToast("当前网络不可用");
            return;
        }

        // The request is only sent here. The name field is filled later from onSuccess, or from
        // the bean's stored address when the reply has none.
        reverseGeocode(mapBean.getSetLat(), mapBean.getSetLng());

        if (mapBean != null) {
            // Six decimals, for example 31.2 becomes "31.200000".
            String lat = String.format("%.6f", mapBean.getSetLat());
            String lng = String.format("%.6f", mapBean.getSetLng());

            latView.setValue(lat);
            lngView.setValue(lng);


            // The total distance block. It runs only when the bean already holds at least one
            // recorded point.
            if (mapBean.getRoadLinePointsBeanList() != null && mapBean.getRoadLinePointsBeanList().size() > 0) {
                double distance = 0;
                if (mapBean.getRoadLinePointsBeanList().size() == 1) {
                    // With a single point, only the latitude is compared with the current GPS fix.
                    // If they are equal the total is "0"; otherwise it is the straight distance to
                    // that point.
                    if (mapBean.getSetLat()==UserInfo.getInstance().getGpsData().lat) {
                        totalDistanceView.setValue("0");
                    }else {
                        distance = ToolUtils.getBaiduDistance(new LatLng(mapBean.getSetLat(), mapBean.getSetLng()), new LatLng(
                                mapBean.getRoadLinePointsBeanList().get(0).getLat(),
                                mapBean.getRoadLinePointsBeanList().get(0).getLng()));
                        // The result is truncated but still stored in a double. For example 123.7
                        // becomes 123.0 and shows as "123.0".
                        distance = (int) distance;
                        totalDistanceView.setValue(distance + "");
                    }
                } else {

                    // Calculation of total distance
                    double totalDistance = 0;
                    // With several points, the stored per-point distances are summed and the leg
                    // from the last point to the set position is added. For example 0 + 50 + 30
                    // with a leg of 20.4 gives 100.4 before NumberUtils.round.
                    for (RoadLinePointsBean pointsBean : mapBean.getRoadLinePointsBeanList()) {
                        totalDistance += pointsBean.getDistance();
                    }
                    double distanceLast = ToolUtils.getBaiduDistance(new LatLng(mapBean.getRoadLinePointsBeanList().get(mapBean.getRoadLinePointsBeanList().size() - 1).getLat(),
                            mapBean.getRoadLinePointsBeanList().get(mapBean.getRoadLinePointsBeanList().size() - 1).getLng()), new LatLng(mapBean.getSetLat(), mapBean.getSetLng()));

                    totalDistance += distanceLast;
                    totalDistance = NumberUtils.round(totalDistance);
                    totalDistanceView.setValue(totalDistance + "");
                }
            }

            // The distance field shows only the leg between the set position and the newest
            // recorded point (or the only one), truncated the same way. The stored per-point
            // distances are not used here.
            if (mapBean.getRoadLinePointsBeanList() != null && mapBean.getRoadLinePointsBeanList().size() > 0) {
                double distance = 0;
                if (mapBean.getRoadLinePointsBeanList().size() == 1) {
                    if (mapBean.getSetLat()==UserInfo.getInstance().getGpsData().lat) {
                        distanceView.setValue("0");
                    }else {
                        distance = ToolUtils.getBaiduDistance(new LatLng(mapBean.getSetLat(), mapBean.getSetLng()), new LatLng(
                                mapBean.getRoadLinePointsBeanList().get(0).getLat(),
                                mapBean.getRoadLinePointsBeanList().get(0).getLng()));
                        distance = (int) distance;
                        distanceView.setValue(distance + "");
                    }
                } else {
                    distance = ToolUtils.getBaiduDistance(new LatLng(mapBean.getSetLat(), mapBean.getSetLng()),
                            new LatLng(mapBean.getRoadLinePointsBeanList().get(mapBean.getRoadLinePointsBeanList().size() - 1).getLat(),
                                    mapBean.getRoadLinePointsBeanList().get(mapBean.getRoadLinePointsBeanList().size() - 1).getLng()));

                    distance = (int) distance;
                    distanceView.setValue(distance + "");
                }
            }
        }
    }

    /**
     * This must be set before show(), because the dismiss and commit handlers call the listener
     * directly.
     */
    public void setOnPopupWindowListener(PosPopupListener listener) {
        this.listener = listener;
    }

    private void reverseGeocode(double lat, double lng) {
        Map<String, Object> data = new HashMap<>();
        // The coordinates go in as numbers, keyed "lat" and "lng".
        data.put("lat", lat);
        data.put("lng", lng);

        addHttpRequest(URLManager.ReverseParsing, data);
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onSuccess(httpUtils, result);

        // Replies for other actions are ignored here. A reply that fails to decode shows the
        // format error and leaves the name field unchanged.
        if (httpUtils.getAction() == URLManager.ReverseParsing.action) {
            RoadLineLocationBean bean = JsonFormat.decodeData(result.getData(), RoadLineLocationBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Posted to the UI thread because showAddress writes to an EditText.
            activity.runOnUiThread(() -> showAddress(bean));
        }
    }

    private void showAddress(RoadLineLocationBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getAddress())) {
            posNameEdit.setText(bean.getAddress());
        } else {
            posNameEdit.setText(mapBean.getStrAddress());
        }
    }
}
