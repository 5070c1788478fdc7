/*
 * Shows a popup at the top of the screen with a three-column grid of statistics entries. It first
 * asks the server which entries the user may see, then fetches a summary value for each entry, and
 * opens the matching statistics screen when an entry is tapped. The constructor starts a silent
 * menu preload. show builds the window once, displays it, and either retries the menu or refreshes
 * the figures. The menu reply fills the shared funcs list, gives each entry an index from its
 * business code and chains the statistics request. That reply then writes each entry's display
 * text. One loading flag makes both request methods return early while a request is pending.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.ManageStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.OnlineDeviceStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.WorkStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.YieldStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.YieldSubStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.adapter.list2.PullDownAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.MoneyFormat;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsPopup extends ActivityHttpCallback {

    private static final String TAG = "aw";
    private Activity activity = null;
    private ImageView closeIcon;
    private RecyclerView optionList;
    private PopupWindow popupWindow = null;
    /**
     * Set once createPopup has built the window; stays false if the activity was missing or
     * finishing, so a later show can try again.
     */
    private boolean created = false;
    /**
     * Entries the grid shows; handed to the adapter once in the constructor and afterwards cleared
     * and refilled in place, never reassigned.
     */
    private List<FuncBean> funcs;
    private PullDownAdapter adapter;
    /**
     * True from the moment a menu or statistics request is sent until onFinish or the menu success
     * path clears it.
     */
    private boolean loading = false;

    public StatisticsPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        created = false;
        funcs = new ArrayList<>();
        adapter = new PullDownAdapter();
        adapter.setData(funcs);
        // Preloads with the flag true, so an empty menu reply stays silent instead of showing a
        // toast before the popup has ever been opened.
        requestMenu(true);
    }

    private void createPopup() {
        if (created == true) return;
        if (activity == null || activity.isFinishing()) return;
        created = true;
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.window_pull_down_all_detail_page, null);
        // Width is 98% of the screen width, truncated, e.g. 1080 px gives 1058; height wraps the
        // content, and passing true makes the window focusable so it receives key events.
        popupWindow = new PopupWindow(contentView,
                (int) (((double) ToolUtils.getScreenWidth(activity)) * 0.98),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With clipping off, the window's position is not confined to the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        bindViews(contentView);
        //回退键支持
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Listeners and the list are set up only after bindViews, since both use the views it
        // looks up.
        bindListeners();

        setupList();

        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        createPopup();
        // Still null when createPopup returned early because the activity was gone or finishing.
        if (popupWindow == null) return;
        // Anchored to the top of the decor view and pushed down by 36 dp plus the status bar
        // height, so it opens below the status bar.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, ToolUtils.dpToPx(36f) + ScreenAdapter.getStatusBarHeight(activity));
        // Each show either retries a menu load that produced no entries or refreshes the figures
        // of the entries already known.
        if (funcs.size() == 0) {
            requestMenu(false);
        } else {
            requestStatistics();
        }
    }

    private void bindViews(View contentView) {
        closeIcon = contentView.findViewById(R.id.icon_detail_close1);
        optionList = contentView.findViewById(R.id.rv_options);
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setupList() {
        optionList.setLayoutManager(new GridLayoutManager(activity, 3));
        // Drops a divider added earlier so repeated setup does not stack decorations; only the one
        // at index 0 is removed.
        if (optionList.getItemDecorationCount() != 0) {
            optionList.removeItemDecorationAt(0);
        }
        optionList.addItemDecoration(new DividerItemDecoration(activity,
                0, 8,
                ToolUtils.getColorSafe(R.color.white)));
        optionList.setAdapter(adapter);
        adapter.setOnItemClickListener(new PullDownAdapter.PullDownItemClickListener() {
            @Override
            public void onItemClick(FuncBean bean) {
                StatisticsPopup.this.onItemClick(bean);
            }
        });
    }

    private void requestMenu(boolean loading) {
        // Without a menu id for the report entry, nothing is requested and the grid stays empty;
        // this check comes before the guard, so the flag is never set in that case.
        int parentId = UserInfo.getInstance().getMenuId("home_report");
        if (parentId == -1) return;
        if (this.loading) return;
        this.loading = true;
        Map<String, Object> args = new HashMap<>(2);
        args.put("parentId", parentId);
        args.put("proCode", "" + AppConfig.proCode);
        // The boolean passed here is the value onSuccess casts from the request tag: true for the
        // constructor's silent preload, false when show retries.
        addHttpRequest(URLManager.Get_Menu_List, args, loading);
    }

    private void requestStatistics() {
        if (loading) return;
        loading = true;
        Map<String, Object> args = new HashMap<>();
        // Each entry contributes its business code as the key and its perms as the value; entries
        // sharing a code overwrite each other, so the last one wins.
        for (FuncBean bean : funcs) {
            args.put(bean.getBussCode(), bean.getPerms());
        }
        args.put("proCode", "" + AppConfig.proCode);
        addHttpRequest(URLManager.Get_Statistics_First_List, args);
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult response) {
        if (httpUtils.getAction() == URLManager.Get_Menu_List.action) {
            List<FuncBean> funcs1 = JsonFormat.decodeArrayData(response.getData(), FuncBean.class);
            // Null means the reply data could not be decoded into entries.
            if (funcs1 == null) {
                ToastHelper.showToast("获取用户刘海权限格式错误");
            } else if (funcs1.size() == 0) {
                // For an empty menu, the toast appears only when the request carried false, i.e.
                // it came from show and not from the constructor preload.
                boolean loading = (boolean) httpUtils.getTag();
                if (!loading) {
                    ToastHelper.showToast("用户刘海权限配置错误");
                }
            } else {
                // Contents are replaced in place, keeping the same list object that was handed to
                // the adapter.
                funcs.clear();
                funcs.addAll(funcs1);
                // Indexes must be assigned before sorting and before the statistics reply arrives,
                // because that reply picks each entry's text format from its index.
                assignIndexes();
                // Order comes from FuncBean's own natural ordering.
                Collections.sort(funcs);
                // The flag is still set by this menu request; clearing it first is needed, or
                // requestStatistics would return at once.
                loading = false;
                requestStatistics();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Statistics_First_List.action) {
            // Each entry's value is read from the reply under its perms key, the same value it
            // sent under its business code.
            JSONObject data = ToolUtils.parseJsonObject(response.getData());
            for (FuncBean bean : funcs) {
                // Indexes 10 and 11 (codes 1709, 1710) are head counts and 12 (code 1711) is a
                // device count, shown as whole numbers with a unit suffix, e.g. 25 becomes "25人".
                // Every other index is formatted by MoneyFormat as an amount.
                if (bean.getIndex() == 10) {
                    bean.setShowText(String.format("%d人", ToolUtils.getJsonInt(data, bean.getPerms())));
                } else if (bean.getIndex() == 11) {
                    bean.setShowText(String.format("%d人", ToolUtils.getJsonInt(data, bean.getPerms())));
                } else if (bean.getIndex() == 12) {
                    bean.setShowText(String.format("%d台", ToolUtils.getJsonInt(data, bean.getPerms())));
                } else {
                    bean.setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(data, bean.getPerms())));
                }
            }
            // Redraws the grid so the new texts appear.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        // Shows the server message; the loading flag is reset in onFinish, not here.
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    @Override
    public void onFinish(HttpUtils httpUtils) {
        // Runs after both success and failure, so a failed request never leaves the guards stuck.
        // A menu reply that filled the list has already sent the statistics request, whose own
        // finish clears the flag.
        if (httpUtils.getAction() == URLManager.Get_Menu_List.action && funcs.size() > 0) return;
        loading = false;
    }

    /**
     * Maps each known business code to a fixed index. Yield codes 1703–1708 get 1–6, material
     * codes 1900–1902 get 7–9, and the staff and device codes 1709–1711 get 10–12. Codes not
     * listed keep whatever index they already had.
     */
    private void assignIndexes() {
        for (FuncBean bean : funcs) {
            if ("1703".equals(bean.getBussCode())) {
                bean.setIndex(1);
            } else if ("1704".equals(bean.getBussCode())) {
                bean.setIndex(2);
            } else if ("1705".equals(bean.getBussCode())) {
                bean.setIndex(3);
            } else if ("1706".equals(bean.getBussCode())) {
                bean.setIndex(4);
            } else if ("1707".equals(bean.getBussCode())) {
                bean.setIndex(5);
            } else if ("1708".equals(bean.getBussCode())) {
                bean.setIndex(6);
            } else if ("1709".equals(bean.getBussCode())) {
                bean.setIndex(10);
            } else if ("1710".equals(bean.getBussCode())) {
                bean.setIndex(11);
            } else if ("1711".equals(bean.getBussCode())) {
                bean.setIndex(12);
            } else if ("1900".equals(bean.getBussCode())) {
                bean.setIndex(7);
            } else if ("1901".equals(bean.getBussCode())) {
                bean.setIndex(8);
            } else if ("1902".equals(bean.getBussCode())) {
                bean.setIndex(9);
            }
        }
    }

    private void onItemClick(FuncBean bean) {
        // Routes by business code. 1703–1705 open the yield screen with index 0–2, 1706–1708 open
        // the sub-yield screen with 0–2, and 1900–1902 open the material screen with 0–2. Unlisted
        // codes do nothing.
        if ("1703".equals("" + bean.getBussCode())) {
            openYield(0);
        } else if ("1704".equals("" + bean.getBussCode())) {
            openYield(1);
        } else if ("1705".equals("" + bean.getBussCode())) {
            openYield(2);
        } else if ("1706".equals("" + bean.getBussCode())) {
            openYieldSub(0);
        } else if ("1707".equals("" + bean.getBussCode())) {
            openYieldSub(1);
        } else if ("1708".equals("" + bean.getBussCode())) {
            openYieldSub(2);
        } else if ("1709".equals("" + bean.getBussCode())) {
            // 管理人员
            openManage(0);
        } else if ("1710".equals("" + bean.getBussCode())) {
            // 劳务人员
            openWork(0);
        } else if ("1711".equals("" + bean.getBussCode())) {
            // 在线设备
            openOnlineDevice();
        } else if ("1900".equals("" + bean.getBussCode())) {
            openMaterial(0);
        } else if ("1901".equals("" + bean.getBussCode())) {
            openMaterial(1);
        } else if ("1902".equals("" + bean.getBussCode())) {
            openMaterial(2);
        }
    }

    private void openOnlineDevice() {
        // Opens without an index extra, unlike the other helpers.
        ToolUtils.openActivity(activity, OnlineDeviceStatisticActivity.class);
    }

    private void openManage(int index) {
        // Each of these helpers starts its screen with an int extra named "index" carrying the
        // given value.
        ToolUtils.openActivityWithExtra(activity, ManageStatisticActivity.class, "index", index);
    }

    private void openWork(int index) {
        ToolUtils.openActivityWithExtra(activity, WorkStatisticActivity.class, "index", index);
    }

    private void openYield(int index) {
        ToolUtils.openActivityWithExtra(activity, YieldStatisticsActivity.class, "index", index);
    }

    private void openYieldSub(int index) {
        ToolUtils.openActivityWithExtra(activity, YieldSubStatisticsActivity.class, "index", index);
    }

    private void openMaterial(int index) {
        ToolUtils.openActivityWithExtra(activity, MaterialStatisticsActivity.class, "index", index);
    }
}
