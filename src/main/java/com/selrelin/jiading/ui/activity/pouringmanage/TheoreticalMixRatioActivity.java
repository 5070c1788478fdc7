/*
 * A paged list of theoretical mix-ratio records, with a keyword search and a filter by concrete
 * mark. Every reload goes through onCheckAll, which resets paging and asks for page "1" using the
 * current mark filter and keyword. Scrolling asks for later pages through loadPage. The filter
 * button fetches the mark list and, if any marks come back, opens a popup whose choice sets
 * concreteMarkFilter. Items can be opened in AddMixRatioActivity or deleted, and a successful
 * delete reloads the list.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.TheoreticalBean;
import com.selrelin.jiading.model.pouringmanage.TheoryMaxListBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.TheoryMaxListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.SubcontractProcessFilterPopup2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 理论配合比
 */

public class TheoreticalMixRatioActivity extends BaseActivity
        implements XswipeRefreshLayout.OnRefreshListener {
    private AppCompatEditText keywordEdit;
    private AppCompatTextView filterButton;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private TitleBarView titleBar;

    /**
     * Shared with the adapter and changed in place, so the adapter sees every clear and append
     * made here.
     */
    private List<TheoryMaxListBean> ratioList;
    private TheoryMaxListAdapter adapter;
    private LoadMoreAdapter loadMoreHelper;
    /**
     * Marks offered in the filter popup. The list is rebuilt from each Get_ConcreteMark reply.
     */
    private List<TheoreticalBean> concreteMarkList;
    /**
     * Sent as concreteMark with every list request. It starts empty, and onReset sets it back to
     * empty.
     */
    private String concreteMarkFilter = "";
    private String selectedProportionCode;

    @Override
    public void initData(Bundle intent) {
        concreteMarkList = new ArrayList<>();
        ratioList = new ArrayList<>();
        adapter = new TheoryMaxListAdapter(this, ratioList);
        // Wraps the item adapter so the helper tracks the page number and reports load-more
        // requests.
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView() {
        keywordEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        tipView = findViewById(R.id.tv_tip);
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // The icon and the text both open AddMixRatioActivity with no extras, unlike
                // opening an item.
                ToolUtils.openActivity(TheoreticalMixRatioActivity.this, AddMixRatioActivity.class);
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the old marks before requesting new ones, although the reply handler
                // also builds a fresh list.
                if (concreteMarkList != null && concreteMarkList.size() > 0) {
                    concreteMarkList.clear();
                }
                onError2();

            }
        });

        keywordEdit.setOnEditorActionListener(this::onEditorAction);
        adapter.setOnItemClickListener(new TheoryMaxListAdapter.OnTheoryMaxActionListener() {
            @Override
            public void onItemClicked(TheoryMaxListBean item, int position) {
                // Opens the record with lookMix "1" and its proportionCode.
                Intent intent = new Intent(TheoreticalMixRatioActivity.this, AddMixRatioActivity.class);
                intent.putExtra("lookMix", "1");
                intent.putExtra("proportionCode", item.getProportionCode());
                startActivity(intent);
            }

            @Override
            public void onItemDeleted(int position) {
                // Uses the position to take the record from ratioList and sends its proportionCode
                // for deletion. A successful reply reloads from page 1.
                TheoryMaxListBean item = ratioList.get(position);
                selectedProportionCode = item.getProportionCode();

                HashMap<String, Object> map = new HashMap<>(10);
                map.put("proportionCode", selectedProportionCode);
                showDefaultLoading();
                sendRequest(URLManager.Get_DelTheoryRatio, map);
            }
        });
    }

    /**
     * 输入法完成事件
     */
    private boolean onEditorAction(TextView v, int actionCode, KeyEvent repeatCount) {
        // Only the search action starts a reload. Other actions return false, so the editor
        // handles them as usual.
        if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            onCheckAll();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 every time the screen resumes, so changes made in
        // AddMixRatioActivity show on return.
        super.onResume();
        onCheckAll();
    }

    private void onError2() {
        HashMap<String, Object> map = new HashMap<>(10);
        sendRequest(URLManager.Get_ConcreteMark, map);
    }

    /**
     * The page is sent as a string, for example page 3 is sent as "3".
     */
    private void loadRatioItems(String concreteMark, String kws, String page) {
        HashMap<String, Object> map = new HashMap<>(10);
        map.put("concreteMark", concreteMark);
        map.put("kws", kws);
        map.put("page", page);
        sendRequest(URLManager.Get_GetTheoryRatioItems, map);
    }

    @Override
    protected void initDefaultValues() {
        // The tip stays visible until a refresh returns items. Scrolling for more pages calls
        // onLoadMore, which goes to loadPage.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadMoreHelper.setupRecyclerView(recyclerView, 1, ToolUtils.getColorSafe(R.color.app_divider_color));
        loadMoreHelper.setOnLoadMorePageListener(page -> onLoadMore(page));
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult rs) {
        super.onDataSuccess(http, rs);

        // The refresh spinner and loading view are cleared for every successful reply before
        // routing it by action.
        refreshLayout.setRefreshing(false);
        dismissLoading();

        if (http.getAction() == URLManager.Get_GetTheoryRatioItems.action) {

            List<TheoryMaxListBean> list = JsonFormat.decodeArrayData(rs.getData(), TheoryMaxListBean.class);

            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // The helper is given the number of items already held and the number just received.
            // Its callback decides whether ratioList is replaced on a refresh or extended on a
            // load-more.
            loadMoreHelper.onLoadFinished(ratioList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        tipView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        ratioList.clear();
                        ratioList.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    ratioList.addAll(list);
                }
            });
        } else if (http.getAction() == URLManager.Get_ConcreteMark.action) {
            concreteMarkList = new ArrayList<>();
            // Strips quotes and brackets, splits on commas and skips empty pieces. So "[]" gives
            // an empty list and no popup, while ["C30","C35"] gives two unchecked beans.
            String[] typeName = rs.getData().replace("\"", "").replace("[", "").replace("]", "").split(",");
            for (int i = 0; i < typeName.length; i++) {
                if (typeName[i].isEmpty()) {
                    continue;
                }
                TheoreticalBean theoreticalBean = new TheoreticalBean(typeName[i], false);
                concreteMarkList.add(theoreticalBean);
            }
            if (concreteMarkList == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (concreteMarkList.size() > 0) { onUncheckAll(); }
        } else if (http.getAction() == URLManager.Get_DelTheoryRatio.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.delete_the_success));
            onCheckAll();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult rs) {
        // For list requests only, it steps the helper's page back. Every failure shows the
        // server's message.
        if (http.getAction() == URLManager.Get_GetTheoryRatioItems.action) {
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(rs.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theoretical_mix_ratio;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isOnline) {

    }

    @Override
    public void onRefresh() {
        onCheckAll();
    }

    private void onCheckAll() {
        // Resets the helper's paging before asking for page "1" with the current filter and
        // keyword.
        loadMoreHelper.resetPage();
        loadRatioItems(concreteMarkFilter, keywordEdit.getText().toString(), "1");
    }

    private void loadPage(int page) {
        loadRatioItems(concreteMarkFilter, keywordEdit.getText().toString(), page + "");
    }

    private void onUncheckAll() {
        if (concreteMarkList != null && concreteMarkList.size() > 0) {
            // Shows the popup only when there are marks. The listener closes the popup after a
            // confirm or a reset.
            SubcontractProcessFilterPopup2 filterPopup = new SubcontractProcessFilterPopup2(this, concreteMarkList);
            filterPopup.setOnItemClickListener(new SubcontractProcessFilterPopup2.FilterListener() {
                @Override
                public void onConfirm(List<TheoreticalBean> selects) {
                    // Every checked bean sets the filter and one reload follows, so with
                    // several checked the last one wins. With none checked, the filter and list
                    // stay unchanged.
                    boolean changed = false;
                    for (TheoreticalBean bean : selects) {
                        if (bean.isChecked()) {
                            concreteMarkFilter = bean.getTypeName();
                            changed = true;
                        }
                    }
                    if (changed) {
                        onCheckAll();
                    }
                    filterPopup.dismiss();
                }

                @Override
                public void onReset(List<TheoreticalBean> selects) {
                    // Reset clears the mark filter, reloads all records and closes the popup.
                    concreteMarkFilter = "";
                    onCheckAll();
                    filterPopup.dismiss();
                }
            });
            filterPopup.show();
        }
    }
}
