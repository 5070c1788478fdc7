/*
 * Shows a searchable, paged list of engineering entries filtered by a state value, and opens the
 * plan screen for a tapped entry. initData builds the list, its adapter and the LoadMoreAdapter
 * wrapper. initEvent wires the search box and item taps, and initDefaultValues hooks paging to the
 * RecyclerView. A search action or refresh resets the page and asks for page 1, and scrolling asks
 * for later pages through onLoadMore. onDataSuccess lets LoadMoreAdapter pick whether the reply
 * replaces or extends dataList, and showErrorMessage rolls the page back after a failed list
 * request.
 */
package com.selrelin.jiading.ui.fragment.divide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.divide.EngineeringInfo;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.divide.DividePlanActivity;
import com.selrelin.jiading.ui.adapter.divide.EngineeringAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交底页面
 */
public class DivideListFragment extends BaseFragment {
    private AppCompatEditText searchEdit;
    private RecyclerView listView;
    private AppCompatTextView tipView;

    /**
     * Shared with EngineeringAdapter by reference, so replies clear and refill this same list
     * instead of assigning a new one.
     */
    private List<EngineeringInfo> dataList;
    private EngineeringAdapter adapter;
    /**
     * Wraps the adapter and keeps the page counter, which resetPage, onLoadFinished and
     * rollbackPage keep in step with the requests sent.
     */
    private LoadMoreAdapter loadMoreHelper;
    /**
     * Passed to the adapter and sent as the "state" parameter with every list request. initData
     * reads it from the arguments, so a fragment the system rebuilds keeps it.
     */
    private int state; // 列表状态，随请求提交

    /**
     * Used when the system recreates the fragment; state is then restored from the arguments in
     * initData.
     */
    public DivideListFragment() {
    }

    /**
     * Puts state in both the field and the arguments bundle, so a fragment rebuilt through the
     * empty constructor gets the same value back.
     */
    public DivideListFragment(int state) {
        super();
        this.state = state;
        Bundle args = new Bundle();
        args.putInt("state", state);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_divide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no arguments bundle, state keeps its default of 0.
        if (getArguments() != null) {
            state = getArguments().getInt("state");
        }
        dataList = new ArrayList<>();
        adapter = new EngineeringAdapter(getActivity(), state, dataList);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View rootView) {
        searchEdit = rootView.findViewById(R.id.et_key);
        listView = rootView.findViewById(R.id.rv_list);
        tipView = rootView.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.ic_search);
                drawable.setBounds(0, 0, ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));
                Drawable drawableClear = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_et_del);
                drawableClear.setBounds(0, 0, ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));

                // An empty box shows only the search icon, and any text adds the clear icon on the
                // right.
                if ("".equals(searchEdit.getText().toString())) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableClear, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnTouchListener(DivideListFragment.this::onSearchTouch);
        searchEdit.setOnEditorActionListener(DivideListFragment.this::onSearchAction);
        adapter.setOnItemClickListener(DivideListFragment.this::openProject);
    }

    /**
     * Treats any touch in the rightmost 48dp of the box as a tap on the clear icon. For example,
     * if dpToPx(48) gives 96px, a 300px-wide box clears on touches at x >= 204. It empties the
     * text and consumes the event, but it does not reload the list.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getX() >= (searchEdit.getWidth() - ToolUtils.dpToPx(48))) {
            searchEdit.setText("");
            return true;
        }
        return false;
    }

    /**
     * Only the keyboard's search action starts a query, which reloads from page 1 with the current
     * text.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 点击搜索按钮，隐藏键盘
            hideKeyboard();
            onDismissed();
            return true; // 消耗事件
        }
        return false;
    }

    /**
     * Hands the tapped entry's code and short name to DividePlanActivity, and returns early when
     * getSafeActivity gives null.
     */
    private void openProject(EngineeringInfo module) {
        Activity activity = getSafeActivity();
        if (activity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>(10);
        map.put("engineeringCode", module.getEngineeringCode());
        map.put("engineeringShortName", module.getEngineeringShortName());
        ToolUtils.openActivityClearTop(activity, DividePlanActivity.class, map);
    }

    @Override
    protected void initDefaultValues() {
        // The tip stays visible and the list hidden until a non-empty result arrives.
        listView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);

        loadMoreHelper.setupRecyclerView(listView, 1, ToolUtils.getColorSafe(R.color.lineColor));
        // The helper reports each further page number through this listener, which turns it into a
        // list request.
        loadMoreHelper.setOnLoadMorePageListener(currentLoadPage -> onLoadMore(currentLoadPage));
    }

    private void onLoadMore(int currentLoadPage) {
        loadPage(currentLoadPage);
    }

    /**
     * A pull-to-refresh behaves the same as a new search.
     */
    @Override
    public void onRefresh() {
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    /**
     * The query is built from the live search text, the fragment's state and the page number.
     */
    private void requestList(int currentLoadPage) {
        String key = searchEdit.getText().toString();
        Map<String, Object> params = new HashMap<>(10);
        params.put("ks", key);
        params.put("state", state);
        params.put("page", currentLoadPage);
        sendRequest(URLManager.Get_Divide_Management_List, params);
    }

    private void loadPage(int currentLoadPage) {
        requestList(currentLoadPage);
    }

    /**
     * The page counter is reset before page 1 is requested, so the helper's count matches the
     * request whose reply comes next.
     */
    private void onDismissed() {
        showDefaultLoading();
        loadMoreHelper.resetPage();
        requestList(1);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult ret) {
        // Only list replies are handled here, and other actions are ignored.
        if (task.getAction() == URLManager.Get_Divide_Management_List.action) {
            List<EngineeringInfo> list = JsonFormat.decodeArrayData(ret.getData(), EngineeringInfo.class);
            // Undecodable data raises a toast and leaves the current list and page counter as they
            // were.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_single_column_tabular_error));
                return;
            }
            // The helper picks the callback from the existing and new sizes. onRefreshResult
            // either shows the tip and leaves dataList untouched when told the result is empty, or
            // replaces the list contents. onLoadMoreSuccess appends.
            loadMoreHelper.onLoadFinished(dataList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        listView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        dataList.clear();
                        dataList.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    dataList.addAll(list);
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult ret) {
        // The page is rolled back only for list requests, so the same page can be asked for again.
        // The message is toasted for every failed request.
        if (task.getAction() == URLManager.Get_Divide_Management_List.action) {
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(ret.getMessage());
    }
}
