/*
 * Shows a bottom popup with the details of one road-network line and icons to toggle its state,
 * edit it, delete it after confirmation, or open its detail screen. The delete and toggle icons
 * send requests through the inherited HTTP support. onSuccess tells the listener and closes the
 * popup, and onFail also closes it. Every close runs the dismiss listener, so the caller hears
 * onPopupDismissed after each outcome. fillLine fills the text fields from the bean's waypoints,
 * distance, duration, speed and state.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetAddLineInfoActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoadNetLinePopup extends ActivityHttpCallback {
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private OnRoadNetLineListener listener = null;
    // views
    private TextView roadNameView;
    private TextView startNameView;
    private TextView endNameView;
    private TextView lengthView;
    private TextView directionView;
    private TextView durationView;
    private TextView speedView;
    private TextView stateView;
    private ImageView stateIcon;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private ImageView detailIcon;
    // data
    private List<RoadNetLineDetailBean> lines;
    /**
     * The line shown in the popup and the one every icon acts on.
     */
    private RoadNetLineDetailBean line;
    private int lineIndex = 0;
    /**
     * Set to true after a successful state toggle, but only when a listener is registered.
     */
    private boolean stateChanged;

    public RoadNetLinePopup(Activity activity, RoadNetLineDetailBean line,
                            List<RoadNetLineDetailBean> lines) {
        super(activity);
        this.activity = activity;
        this.line = line;
        this.lines = lines;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_popup_roadnet_line, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Returns true only for the back key, marking it as handled on the content view.
        view.setOnKeyListener((v, keyCode, event) -> isBackKey(v, keyCode, event));
        // The width is 90% of the screen width, for example 972 px on a 1080 px screen. The height
        // follows the content.
        popupWindow = new PopupWindow(view, (int) (ToolUtils.getScreenWidth(activity) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        initViews(view);
        // Fills the fields before showing. The line needs at least one waypoint, because fillLine
        // reads the first and last ones.
        fillLine(line);
        // Runs on every close, including the dismiss calls in onSuccess and onFail.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupDismissed();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The popup is anchored at the bottom and lifted by 130 dp, converted to pixels.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, ToolUtils.dpToPx(130f));
    }

    private void initViews(View view) {
        detailIcon = view.findViewById(R.id.iv_look_detail);
        roadNameView = view.findViewById(R.id.tv_road_name);
        startNameView = view.findViewById(R.id.tv_start_name);
        endNameView = view.findViewById(R.id.tv_end_name);
        lengthView = view.findViewById(R.id.tv_road_length);
        directionView = view.findViewById(R.id.tv_road_direct);
        durationView = view.findViewById(R.id.tv_road_times);
        speedView = view.findViewById(R.id.tv_speed);
        stateView = view.findViewById(R.id.tv_state);
        stateIcon = view.findViewById(R.id.iv_road_state);
        editIcon = view.findViewById(R.id.iv_edit_road);
        deleteIcon = view.findViewById(R.id.iv_delete_road);

        stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line == null) {
                    ToastHelper.showToast("路线信息不能为空");
                    return;
                }
                // The toggle request carries only the line id. The new state is shown only when
                // the popup is reopened, because a successful reply closes it.
                String id = line.getId();
                toggleLineState(id);
            }
        });

        // move to detail page
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RoadNetAddLineInfoActivity.class);
                intent.putExtra("LineManageId", line.getId());
                intent.putExtra("EditLinePoint", true);
                // The same screen opens with 1 from the detail icon below. This value picks its
                // mode.
                intent.putExtra("RoadListLookDetail", 2);  // edit type in detail page
                activity.startActivity(intent);
            }
        });
        // confirm, then delete line
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line == null) {
                    ToastHelper.showToast("路线信息不能为空");
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(activity, "您确定要删除此线路吗？请谨慎操作",
                        ToolUtils.getStringRes(activity, R.string.action_ok),
                        ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Sends the delete request, then closes only the dialog. The popup stays
                        // open until the server replies.
                        deleteLine(line.getId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line == null) {
                    ToastHelper.showToast("路线信息不能为空");
                    return;
                }
                Intent intent = new Intent(activity, RoadNetAddLineInfoActivity.class);
                intent.putExtra("LineManageId", line.getId());
                intent.putExtra("RoadListLookDetail", 1);
                activity.startActivity(intent);
            }
        });
    }

    public void fillLine(RoadNetLineDetailBean bean) {
        // The start is waypoint 0 and the end is the last waypoint. With a single waypoint both
        // names are the same.
        String roadname = bean.getWayPoints().get(0).getAddress() + "到"
                + bean.getWayPoints().get(bean.getWayPoints().size() - 1).getAddress() +
                "(" + bean.getLineName() + ")";
        roadNameView.setText(roadname);
        startNameView.setText("始:" + bean.getWayPoints().get(0).getAddress());
        endNameView.setText("末:" + bean.getWayPoints().get(bean.getWayPoints().size() - 1).getAddress());
        // Metres are divided by 1000 for km, so 1500 shows as 1.5km.
        lengthView.setText("路段长度:" + Double.valueOf(bean.getDistance()) / 1000 + "km");
        if (bean.isOneDirection()) {
            directionView.setText("行驶通道：单向行驶");
        } else {
            directionView.setText("行驶通道：双向行驶");
        }
        // The duration is read as seconds, because formatDuration splits it by 60.
        durationView.setText("线段耗时:" + formatDuration(Long.valueOf(bean.getDuration())));
        speedView.setText("线速:" + bean.getSpeed() + "m/s");
        // A false state shows the enabled label. The icon below also depends on the same flag,
        // with false giving the locking icon.
        if (!bean.isState()) {
            stateView.setText("路段状态:启用");
        } else {
            stateView.setText("路段状态:停用");
        }

        if (!bean.isState()) {
            stateIcon.setImageResource(R.mipmap.icon_locking);
        } else {
            stateIcon.setImageResource(R.mipmap.icon_unlock);
        }
    }

    /**
     * Both requests send only lineId. The endpoint decides whether the line is deleted or its
     * state is toggled.
     */
    private void deleteLine(String lineId) {
        Map<String, Object> map = new HashMap<>();
        map.put("lineId", lineId);
        addHttpRequest(URLManager.delLoadNetLine, map);
    }

    private void toggleLineState(String lineId) {
        Map<String, Object> map = new HashMap<>();
        map.put("lineId", lineId);
        addHttpRequest(URLManager.changeLineState, map);
    }

    public void setOnPopupWindowListener(OnRoadNetLineListener pwl) {
        listener = pwl;
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult res) {
        super.onSuccess(http, res);
        // Replies are matched by action, because this one callback serves both the delete and the
        // toggle requests.
        if (http.getAction() == URLManager.delLoadNetLine.action) {
            ToastHelper.showToast(res.getMsg());
            if (listener != null) {
                listener.onLineDeleted();
            }
            // The dismiss runs on the activity's UI thread. It also fires onDismiss, so the
            // listener gets onLineDeleted and then onPopupDismissed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        } else if (http.getAction() == URLManager.changeLineState.action) {
            ToastHelper.showToast(res.getMsg());
            if (listener != null) {
                stateChanged = true;
                listener.onStateChanged();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult res) {
        super.onFail(http, res);
        ToastHelper.showToast(res.getMsg());
        // A failure shows the server message and closes the popup, which again triggers
        // onPopupDismissed.
        popupWindow.dismiss();
    }

    // formats the seconds as minutes and seconds; whole hours count as minutes
    private String formatDuration(long time) {
        // For example, 3725 gives min 62 and sec 5, shown as "62分05秒". 45 gives "00分45秒".
        long min = time / 60;
        time = time % 60;
        long sec = time;
        return String.format(Locale.CHINA, "%02d分%02d秒", min, sec);
    }

    /**
     * Returns true only for the back key, telling Android it is handled. Other keys return false.
     */
    private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        return true;
    }

    public interface OnRoadNetLineListener {
        void onPopupDismissed();

        void onLineDeleted();

        void onStateChanged();
    }
}
