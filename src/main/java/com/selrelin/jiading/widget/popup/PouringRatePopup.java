/*
 * Loads a ratio list from the server for one id and shows it in a centered popup only after the
 * data has arrived. The constructor picks the request by the flag: true asks the road-rate
 * endpoint with a theoryId, false asks the pouring-rate endpoint with a constRatioId, and the
 * heading is set to match. show() only builds the window and its list. The onSuccess handler fills
 * the shared items list, dims the activity, displays the window and refreshes the adapter. A
 * decode failure, an empty list or a failed request shows a toast instead. The request starts in
 * the constructor and onSuccess uses popupWindow, so show() has to be called right after
 * construction, before a response can arrive.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringRate;
import com.selrelin.jiading.model.management.PouringRateItem;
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
 * 施工配合比/生产配合比弹窗
 */
public class PouringRatePopup extends ActivityHttpCallback {
    public AppCompatTextView titleView;
    private static final String TAG = "ai";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private RecyclerView recyclerView;
    private com.selrelin.jiading.ui.adapter.pouringmanage.MixRateAdapter adapter;
    /**
     * Owned by this popup and shared with the adapter. It is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<PouringRateItem> items;
    /**
     * Sent as constRatioId or as theoryId, depending on isTheory.
     */
    private int constId = 0;
    /**
     * true 生产配合比
     */
    private boolean isTheory = false;
    /**
     * Overwritten in the constructor and reused in the error toasts, so each message names the
     * kind of ratio that was requested.
     */
    private String title = "施工配合比";

    public PouringRatePopup(Activity context, int constId) {
        this(context, constId, false);
    }

    public PouringRatePopup(Activity context, int constId, boolean isTheory) {
        super(context);

        activity = context;
        this.constId = constId;
        this.isTheory = isTheory;

        items = new ArrayList<>();
        adapter = new com.selrelin.jiading.ui.adapter.pouringmanage.MixRateAdapter(activity, isTheory, items);

        // The request is sent here, as soon as the popup is constructed.
        if (this.isTheory) {
            title = "生产配合比";
            requestRoadRateList();
        } else {
            title = "施工配合比";
            requestPouringRateList();
        }
    }

    private void requestPouringRateList() {
        Map<String, Object> params = new HashMap<>();
        params.put("constRatioId", constId);
        addHttpRequest(URLManager.Get_Pouring_Rate_List, params);
    }

    private void requestRoadRateList() {
        Map<String, Object> params = new HashMap<>();
        params.put("theoryId", constId);
        addHttpRequest(URLManager.Get_Road_Rate_List, params);
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_rate, null);

        // The content view must be focusable in touch mode to receive key events for the back-key
        // handler below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // 屏蔽返回键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming every back key event, both down and up, stops the back key from
                // closing the popup. It closes only by an outside tap or on an error.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The window is 300 dp wide and its height wraps the list. It is created here but not
        // shown.
        popupWindow = new PopupWindow(view, ToolUtils.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(view);
        initViews(view);
        // Restores full window alpha, undoing the 0.5 that onSuccess sets just before showing the
        // window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 在点击外部时让其消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置外部可点击
        popupWindow.setTouchable(true);
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 1 dp divider in the lineColor color between rows.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(
                        activity,
                        0,
                        ToolUtils.dpToPx(1.0F),
                        ToolUtils.getColorSafe(R.color.lineColor)));
        recyclerView.setAdapter(adapter);

        // title was fixed in the constructor, so the heading matches the request that was sent.
        titleView.setText(title);
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Branches on the action of the finished request. Both branches decode the same
        // PouringRate shape.
        if (httpUtils.getAction() == URLManager.Get_Pouring_Rate_List.action) {
            PouringRate rate = (PouringRate) JsonFormat.decodeData(result.getData(), PouringRate.class);
            // On a decode failure or an empty list, the popup is dismissed without ever having
            // been shown, and the toast tells the user why.
            if (rate == null) {
                ToastHelper.showToast("获取" + title + "格式错误");

                popupWindow.dismiss();
                return;
            }

            if (rate.getList() == null || rate.getList().size() == 0) {
                ToastHelper.showToast(title + "为空");

                popupWindow.dismiss();
                return;
            }

            items.clear();
            items.addAll(rate.getList());

            // The activity is dimmed only once the data is valid, so the early returns above never
            // leave a dim behind.
            ToolUtils.setWindowAlpha(0.5f, activity);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // Notifies after the items were replaced, so the list rebuilds from the new contents.
            adapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.Get_Road_Rate_List.action) {
            PouringRate rate = (PouringRate) JsonFormat.decodeData(result.getData(), PouringRate.class);
            if (rate == null) {
                ToastHelper.showToast("获取" + title + "格式错误");

                popupWindow.dismiss();
                return;
            }

            // This is the decoded object's own list. The rows added below are appended to it
            // before it is copied into items.
            List<PouringRateItem> itemList = rate.getList();

            if (itemList == null || itemList.size() == 0) {
                ToastHelper.showToast(title + "为空");

                popupWindow.dismiss();
                return;
            }

            // When both values are above 0.01, the max dry density and optimum moisture rows are
            // added; otherwise the three asphalt rows are added. For example, a max dry density of
            // 2.35 with moisture 5.2 adds two rows. A max dry density of 0 adds three rows, and
            // the best-moisture field fills the asphalt-content row.
            if (rate.getMaxDoDensity() > 0.01 && rate.getBestMoistureContent() > 0.01) {
                PouringRateItem item = new PouringRateItem();
                item.setMaterialName("最大干密度(g/cm³)");
                item.setMaterialNum(rate.getMaxDoDensity());
                itemList.add(item);

                PouringRateItem item2 = new PouringRateItem();
                item2.setMaterialName("最佳含水率(%)");
                item2.setMaterialNum(rate.getBestMoistureContent());
                itemList.add(item2);
            } else {
                PouringRateItem item = new PouringRateItem();
                item.setMaterialName("最佳沥青含量(%)");
                item.setMaterialNum(rate.getBestMoistureContent());
                itemList.add(item);

                PouringRateItem item2 = new PouringRateItem();
                item2.setMaterialName("毛体积相对密度(%)");
                item2.setMaterialNum(rate.getBulkDensity());
                itemList.add(item2);

                PouringRateItem item3 = new PouringRateItem();
                item3.setMaterialName("最实测理论最大相对密度");
                item3.setMaterialNum(rate.getActualMaxDensity());
                itemList.add(item3);
            }

            // Copies the list, including the appended rows, into the adapter's items.
            items.clear();
            items.addAll(itemList);

            ToolUtils.setWindowAlpha(0.5f, activity);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        // The server message is shown as it is. The response can arrive before the window exists
        // or is shown, so it is dismissed only when it is already showing.
        ToastHelper.showToast(result.getMessage());

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
