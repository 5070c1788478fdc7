/*
 * Shows a full-screen popup that lists device types fetched from the server and filtered by
 * keyword, where the user marks one type and confirms. show() builds a ContentPopupWindow, then
 * initViews finds the views and creates the adapter over deviceTypes, bindListeners wires taps and
 * search, and initRecycler sends the first request. onSuccess appends the parsed types to
 * deviceTypes and notifies the adapter. selectItem leaves only the tapped type checked and sets
 * hasSelection, which the confirm button requires. A search empties the list and clears
 * hasSelection before reloading.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.ChooseDeviceTypeBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.CheckableTypeAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  设备
 */
public class ChooseDeviceTypePopup extends ActivityHttpCallback {
    private Activity activity = null;
    private ContentPopupWindow popupWindow = null;

    private TextView confirmView;//确定
    private TextView titleView;//title
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private AppCompatEditText searchEdit;
    private CheckableTypeAdapter adapter;
    /**
     * Created once in initViews and passed to the adapter constructor. After that it is only
     * cleared and refilled, never reassigned, and notifyDataSetChanged follows each change.
     */
    private List<ChooseDeviceTypeBean> deviceTypes;
    /**
     * True once any row has been tapped since the last search, and false before the first tap.
     */
    private boolean hasSelection;

    public ChooseDeviceTypePopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show() {
        //加载布局
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(R.layout.activity_choose_device_type, null);
        //创建弹出框

        popupWindow = new ContentPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        //窗口外可点击
        popupWindow.setOutsideTouchable(true);
        // Must run before bindListeners and initRecycler, since both use the views and the adapter
        // that initViews creates.
        initViews(view);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置 可触摸
        popupWindow.setTouchable(true);
        //设置获取焦点
        popupWindow.setFocusable(true);
        //当前的UI图层 整个视图 根视图
        View parent = activity.getWindow().getDecorView();
        // Centred on the decor view and then shifted by the given x and y offsets.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 7, 112);

        bindListeners();

        initRecycler();
    }

    // 初始化视图
    private void initViews(View view){
        confirmView = view.findViewById(R.id.tv_ok);
        titleView = view.findViewById(R.id.tv_title);
        emptyLayout = view.findViewById(R.id.ll_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        searchEdit = view.findViewById(R.id.et_key);

        deviceTypes = new ArrayList<>();
        adapter = new CheckableTypeAdapter(activity, deviceTypes);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A 1dp divider in bgColor between rows.
        DividerItemDecoration deviceDecortion = new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(deviceDecortion);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The keyword is trimmed, so input made only of spaces is sent as an empty keyword.
        params.put("keyWord", searchEdit.getText().toString().trim());
        addHttpRequest(URLManager.GetMechanicalTypeList, params);
    }

    //监听
    private void bindListeners() {
        // A row tap passes its adapter position to selectItem, which treats it as an index into
        // deviceTypes.
        adapter.setOnItemClickListener(position -> selectItem(position));

        //左上角 关闭
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //右上 确定
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selectItem sets hasSelection, and a new search clears it.
                if (!hasSelection) {
                    ToastHelper.showToast("请选择设备类型");
                    return;
                }
                // With no listener set, nothing happens after a valid selection and the popup
                // stays open.
                if (listener != null) {
                    popupWindow.dismiss();
                    // After a tap, selectItem has unchecked every other bean, so the loop reports
                    // the tapped type.
                    for (ChooseDeviceTypeBean typeBean : deviceTypes) {
                        if(typeBean.isChecked()){
                            listener.onClick(typeBean);
                        }
                    }
                }
            }
        });
        searchEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Example: with 5 rows, tapping position 2 sets all 5 beans unchecked, then checks bean 2, so
     * a second tap elsewhere moves the single selection.
     */
    private void selectItem(int item) {
        for (ChooseDeviceTypeBean bean : deviceTypes) {
            bean.setChecked(false);
        }
        hasSelection = true;
        deviceTypes.get(item).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    // 回车
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
            // The rows are cleared and the adapter notified before the request, so old rows
            // disappear at once. Clearing hasSelection means confirm cannot pass until a new row
            // is tapped.
            if(deviceTypes !=null) deviceTypes.clear();
            hasSelection = false;
            adapter.notifyDataSetChanged();
            loadData();
            return true;
        }
        return false;
    }

    // 网络请求回调
    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onSuccess(httpUtils, result);
        if (httpUtils.getAction() == URLManager.GetMechanicalTypeList.action) {
            // A null result means the data could not be parsed. The toast is shown and the list
            // stays empty after a search.
            List<ChooseDeviceTypeBean> types = JsonFormat.decodeArrayData(result.getData(), ChooseDeviceTypeBean.class);
            if (types == null) {
                ToastHelper.showToast("获取设备类型数据格式错误");
                return;
            }
            // An empty response shows the no-data layout. deviceTypes stays empty because it was
            // cleared before the request.
            if (types.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                deviceTypes.addAll(types);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Runs in both branches, so the adapter reflects the list even when nothing was added.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        super.onFail(httpUtils, result);
        // The server message is toasted after the base class has handled the failure.
        ToastHelper.showToast(result.getMsg());
    }

    /************************************
     * 事件
     ************************************/
    private OnDeviceTypeListener listener;

    /**
     * Must be set before confirming, otherwise confirm does nothing after the selection check.
     */
    public void setOnListener(OnDeviceTypeListener listener) {
        this.listener = listener;
    }

    /**
     *  设备 接口
     */
    public interface OnDeviceTypeListener {
        /**
         * Receives the bean that was checked when the user confirmed, after the popup has been
         * dismissed.
         */
        void onClick(ChooseDeviceTypeBean deviceType);
    }
}
