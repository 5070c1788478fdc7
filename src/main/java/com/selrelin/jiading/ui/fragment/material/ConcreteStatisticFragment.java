/*
 * Shows a monthly list of concrete statistics whose kind, recordType, comes from the title given
 * to setFragmentTitle before initDefaultValues runs. loadStatistics posts recordType, the trimmed
 * keyword, the selected month and the host activity's queryType extra. It runs at the end of
 * initDefaultValues, on pull-to-refresh, on the keyboard search action, on clearing the keyword
 * and after a month is picked. onDataSuccess refills statisticList in place and notifies the
 * adapter. Clicking a row the adapter reports as "1" opens production details for that row's
 * concreteMark and month.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.ConcreteStatisticFragmentBean;
import com.selrelin.jiading.ui.activity.materials.ProduceStatisticsDetailActivity;
import com.selrelin.jiading.ui.adapter.materials.ConcreteStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcreteStatisticFragment extends BaseFragment implements ItemSelectView.OnSelectFinishListener {

    /**
     * Compared with three string resources in initDefaultValues; it must be set through
     * setFragmentTitle before then, or recordType falls back to 4.
     */
    public String fragmentTitle;
    public List<String> titles;
    private DrawableEditText keywordEdit;
    private ItemSelectView itemSelect;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    public ConcreteStatisticAdapter statisticAdapter;
    private List<ConcreteStatisticFragmentBean> statisticList;
    //recordType 1=生产统计,2=入库统计,3=出库统计
    private String yearMonth = "";
    /**
     * 1, 2 or 3 from a matching title, and 4 for any other title, including null.
     */
    private int recordType;


    @Override
    public void initView(View root) {
        keywordEdit = root.findViewById(R.id.et_key);
        itemSelect = root.findViewById(R.id.item_select);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        emptyLayout = root.findViewById(R.id.lin_no_list);
        iconView = root.findViewById(R.id.iv_icon);
        tipView = root.findViewById(R.id.tv_tip);
        recyclerView = root.findViewById(R.id.rv_list);
    }

    @Override
    protected void initDefaultValues() {
        // The resource string is the receiver of equals, so a null fragmentTitle just reaches the
        // final else.
        if (ToolUtils.getStringRes(getContext(), R.string.fragment_production_statistics).equals(fragmentTitle)) {
            recordType = 1;
        } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_materials_put_in_storage).equals(fragmentTitle)) {
            recordType = 2;
        } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_materials_outbound).equals(fragmentTitle)) {
            recordType = 3;
        } else {
            recordType = 4;
        }
        // The adapter gets statisticList and recordType as a string; the list is later cleared and
        // refilled in place, so the field is never reassigned.
        statisticAdapter = new ConcreteStatisticAdapter(getActivity(), statisticList, String.valueOf(recordType));
        // statisticAdapter is created in initDefaultValues, which runs after initEvent, so its
        // listener is set here.
        statisticAdapter.setOnItemClickListener((position, isProduce) -> onItemClick(position, isProduce));
        // The current month, formatted, is both shown in itemSelect and sent with every request
        // until onSelectFinish changes it.
        yearMonth = DateUtils.formatMonth(System.currentTimeMillis());
        itemSelect.setValue(yearMonth);
        itemSelect.setSelectType(3);//只选择年月
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(statisticAdapter);
        // The first load happens here because it needs recordType, yearMonth and the adapter to be
        // ready.
        loadStatistics();

    }


    public void loadStatistics() {
        showDefaultLoading();

        params = new HashMap<>(10);
        params.put("recordType", recordType);
        params.put("keyWord", keywordEdit.getText().toString().trim());
        params.put("yearMonth", yearMonth);
        // Read from the host activity's intent on every call, defaulting to 1 when the extra is
        // absent.
        params.put("queryType", getActivity().getIntent().getIntExtra("queryType", 1));
        sendRequest(URLManager.Query_Concrete_MateList, params);

    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concrete_statistic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titles = new ArrayList<>();
        statisticList = new ArrayList<>();
    }

    private void reload() {
        loadStatistics();

    }

    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> reload());//刷新

        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        keywordEdit.setOnDrawableRightListener(() -> clearKeyword());//点击清除搜索关键词

        itemSelect.setOnSelectFinishListener(this);


    }

    private void onItemClick(int position, String isProduce) {
        // Only rows reported as "1" open ProduceStatisticsDetailActivity; clicks on other rows do
        // nothing.
        if ("1".equals(isProduce)) {
            params = new HashMap<>(10);
            params.put("yearMonth", yearMonth);
            params.put("concreteMark", statisticList.get(position).getConcreteMark());
            params.put("queryType", getActivity().getIntent().getIntExtra("queryType", 1));
            ToolUtils.openActivityClearTop(getActivity(), ProduceStatisticsDetailActivity.class, params);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for other actions leaves their
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            loadStatistics();
            return true;
        }
        return false;
    }


    private void clearKeyword() {
        keywordEdit.setText("");
        loadStatistics();
    }

    @Override
    public void onSelectFinish(long milliseconds) {
        // The picked time in milliseconds becomes the month string, which is shown and then used
        // for the reload.
        yearMonth = DateUtils.formatMonth(milliseconds);
        itemSelect.setValue(yearMonth);
        loadStatistics();
    }


    @Override
    public void onDataSuccess(HttpUtils httpRequest, SimpleResult response) {
        // The base handler runs first, then the loading dialog and spinner are cleared.
        super.onDataSuccess(httpRequest, response);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpRequest.getAction() == URLManager.Query_Concrete_MateList.action) {
            List<ConcreteStatisticFragmentBean> list = JsonFormat.decodeArrayData(response.getData(),
                    ConcreteStatisticFragmentBean.class
            );
            // A null decode shows the format-error toast and leaves the current list unchanged.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_format_of_concrete_material_inventory_is_wrong));
                return;
            }
            // Clear then add replaces the list; an empty result shows emptyLayout.
            statisticList.clear();
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                statisticList.addAll(list);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            statisticAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils httpRequest, SimpleResult response) {
        super.showErrorMessage(httpRequest, response);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }
}
