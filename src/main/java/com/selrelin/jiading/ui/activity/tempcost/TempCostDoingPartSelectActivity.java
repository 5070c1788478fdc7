/*
 * Lets the user pick an engineering project from a paged, keyword-searchable list and returns the
 * chosen one to the caller as the "part" extra with RESULT_OK. Every search path calls requestPage
 * with page 1, which resets paging and snapshots the keyword. These paths are the first load,
 * pull-to-refresh, the keyboard action, the search button and clearing the field. LoadMoreAdapter
 * then asks for later pages, which reuse that keyword. Each successful response marks the item
 * matching the passed-in selection and hands the page to pageLoader, whose callbacks replace or
 * extend the list the adapter shows. Failed or undecodable pages roll the loader's page back.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tempcost.TempCostDoingPart;
import com.selrelin.jiading.ui.adapter.choose.DoingPartAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工程项目选择页面
 */
public class TempCostDoingPartSelectActivity extends BaseActivity {
    private TitleBarView titleBar;
    private FrameLayout contentLayout;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView resultList;
    private XswipeRefreshLayout refreshLayout;
    /**
     * The project passed in as "part"; when null, no item is pre-marked as chosen.
     */
    private TempCostDoingPart selectedPart;
    /**
     * Wraps the adapter to drive load-more paging and to tell refresh results apart from appended
     * pages.
     */
    private LoadMoreAdapter pageLoader;
    private DoingPartAdapter adapter;
    /**
     * Backing list handed to the adapter; only onDataSuccess's callbacks clear or extend it.
     */
    private List<TempCostDoingPart> parts;
    private AppCompatTextView tipView;
    private TextView searchButton;
    /**
     * Set before refresh and load-more requests and cleared once any response or failure arrives.
     */
    private boolean isLoading;
    /**
     * Keyword captured when page 1 is requested, so later pages stay within the same search even
     * if the field is edited in between.
     */
    private String searchKeyword = "";
    /**
     * Page number used by the search paths, each of which resets it to 1. Load-more page numbers
     * come from pageLoader instead.
     */
    private int currentPage = 1;

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        // Read in initView rather than initData, so it is available before any request marks
        // chosen items.
        selectedPart = (TempCostDoingPart) getIntent().getSerializableExtra("part");
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.fl_content);
        searchInput = findViewById(R.id.et_input);
        clearButton = findViewById(R.id.img_delete);
        resultList = findViewById(R.id.rv_type);
        refreshLayout = findViewById(R.id.layout_refresh);
        tipView = findViewById(R.id.tv_tip);
        searchButton = findViewById(R.id.text_search);
        parts = new ArrayList<>();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setItemAnimator(new DefaultItemAnimator());
        adapter = new DoingPartAdapter();
        adapter.setParts(parts);
        resultList.setAdapter(adapter);
        pageLoader = new LoadMoreAdapter(adapter);
        pageLoader.setupDefaultRecyclerView(resultList);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and reloads page 1 with whatever keyword is currently typed.
                pageLoader.resetPage();
                isLoading = true;
                currentPage = 1;
                requestPage(currentPage);
            }
        });
        pageLoader.setOnLoadMorePageListener((pageNum) -> loadNextPage(pageNum));
        adapter.setOnItemClickListener(( part) -> finishWithPart(part));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text, by typing or by the clear button, hides the clear button and
                // reloads the unfiltered first page.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    currentPage = 1;
                    requestPage(currentPage);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs a search, even on empty text, unlike the search button.
                currentPage = 1;
                requestPage(currentPage);
                return true;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores input that is empty after trimming, so it never runs an empty
                // search.
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    return;
                }
                currentPage = 1;
                requestPage(currentPage);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                currentPage = 1;
                requestPage(currentPage);
            }
        });
    }

    /**
     * pageNum comes from pageLoader.
     */
    private void loadNextPage(int pageNum) {
        isLoading = true;
        requestPage(pageNum);
    }

    /**
     * Returns the tapped project to the caller and closes the screen.
     */
    private void finishWithPart(TempCostDoingPart part) {
        Intent intent = new Intent();
        intent.putExtra("part", part);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initDefaultValues() {
        pageLoader.resetPage();
        currentPage = 1;
        requestPage(currentPage);
    }

    /**
     * Example: after a search for "abc", pageLoader asking for page 2 sends keyWord "abc" with
     * pageNum 2, even if the field now reads "abcd". The parameter shadows the field of the same
     * name.
     */
    private void requestPage(int currentPage) {
        Map<String, Object> map = new HashMap<>(10);
        // Page 1 resets the loader's paging and reads the keyword; load-more pages reuse that keyword.
        if (currentPage == 1) {
            pageLoader.resetPage();
            searchKeyword = searchInput.getText().toString().trim();
        }
        map.put("keyWord", searchKeyword);
        map.put("pageNum", currentPage);
        sendRequest(URLManager.Get_Engineering_ItemList, map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_part_choose;
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        super.onDataSuccess(utils, simpleResult);
        // Stops the refresh spinner whichever request finished.
        refreshLayout.setRefreshing(false);
        if (utils.getAction() == URLManager.Get_Engineering_ItemList.action) {
            List<TempCostDoingPart> list = JsonFormat.decodeArrayData(simpleResult.getData(), TempCostDoingPart.class);
            if (list == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                pageLoader.rollbackPage();
                return;
            }
            // Items are matched by engineering code against the original selection, so the chosen
            // mark survives re-searches and later pages.
            if (selectedPart != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getEngineeringCode().equals(selectedPart.getEngineeringCode())) {
                        list.get(i).setChoose(true);
                    }
                }
            }
            // pageLoader receives the current item count and this page's size and reports back
            // through one of the two callbacks below.
            pageLoader.onLoadFinished(parts.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    // An empty refresh only hides the list and shows the tip; parts keeps its
                    // previous items.
                    if (isEmpty) {
                        resultList.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);

                    } else {
                        resultList.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        // A refresh result replaces the whole list.
                        parts.clear();
                        parts.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // A later page is appended after the existing items.
                    parts.addAll(list);
                }
            });
            // Swapping the single decoration on every response keeps the 8dp spacers from
            // stacking.
            if (resultList.getItemDecorationCount() != 0) {
                resultList.removeItemDecorationAt(0);
            }
            resultList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        // Cleared for any action, including ones this screen does not handle.
        isLoading = false;
    }


    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult simpleResult) {
        super.onDataFailure(utils, simpleResult);
        ToastHelper.showToast(simpleResult.getMessage());
        // Only the list request rolls the page back, so the failed page number can be requested
        // again.
        if (utils.getAction() == URLManager.Get_Engineering_ItemList.action) {
            pageLoader.rollbackPage();
        }
        isLoading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after every request, whether it succeeded or failed.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean connected) {

    }
}
