/*
 * Lets the user search for reviewers by keyword and pick one account from the grouped results. The
 * reviewer list for the project is requested once when default values are set up, and again each
 * time the keyboard's search action fires. The decoded groups are appended to the shared reviewers
 * list, which ReviewerAdapter displays. The header and child selection callbacks change the
 * checked flags on those same beans, and the title bar's text button checks that an account is
 * selected. The loading indicator shown for each request is dismissed on success, on failure and
 * when the request finishes.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.selrelin.jiading.model.earthwork.techdisclose.ChooseReviewerBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.constructlog.ReviewerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择审核人
 */
public class ChooseReviewerActivity extends BaseActivity {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private ReviewerAdapter reviewAdapter;
    /**
     * Groups of accounts, shared by reference with reviewAdapter, so changes here appear after a
     * notify call. The checked flags on each group's accounts record the current selection.
     */
    private List<ChooseReviewerBean> reviewers;
    private AppCompatEditText keywordEdit;

    /**
     * Shown instead of recyclerView when a search returns an empty array.
     */
    private LinearLayout noDataLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_reviewer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        reviewers = new ArrayList<>();
        // The adapter gets the same list instance that the activity later fills and clears, so the
        // two never hold separate copies.
        reviewAdapter = new ReviewerAdapter(this, reviewers);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        keywordEdit = findViewById(R.id.et_key);
        noDataLayout = findViewById(R.id.ll_nodata);
    }

    @Override
    public void initEvent() {
        // Every editor action goes to onEditorAction, which only acts on the search action.
        keywordEdit.setOnEditorActionListener(this::onEditorAction);

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Scans every account in every group. temp ends up as the last checked account
                // found, or null if no account is checked.
                ChooseReviewerBean.AccountList temp = null;
                for (ChooseReviewerBean bean : reviewers) {
                    for (ChooseReviewerBean.AccountList list : bean.getList()) {
                        if (list.isChecked()) {
                            temp = list;
                        }
                    }
                }

                if (temp == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_auditor));
                    return;
                }
            }

            @Override
            public void onIconClick() {

            }
        });

        reviewAdapter.setOnItemClickListener(new ReviewerAdapter.OnItemClickListener() {
            @Override
            public void onHeaderSelected(int position, boolean isChecked) {
                // A header toggles only the group's own flag; the checked flags of the accounts in
                // that group are left as they were.
                reviewers.get(position).setChecked(isChecked);
                reviewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildSelected(int groupPosition, int childPosition, boolean isChecked) {
                // Every account in all groups is unchecked first, so at most one account across
                // all groups is checked after this callback.
                for (ChooseReviewerBean bean : reviewers) {
                    for (ChooseReviewerBean.AccountList list : bean.getList()) {
                        list.setChecked(false);
                    }
                }

                reviewers.get(groupPosition).getList().get(childPosition).setChecked(true);

                // Hands the same list back to the adapter so it redraws with the new selection.
                reviewAdapter.setReviewers(reviewers);
            }
        });
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                // Hiding the keyboard needs a window token, so this step is skipped when no view
                // has focus.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

            if (reviewers != null) {
                // onDataSuccess appends results rather than replacing them, so the old results are
                // cleared here; otherwise each search would add to the previous list.
                reviewers.clear();
            }
            loadReviewers();
            return true;
        }
        return false;
    }

    /**
     * 根据关键字获取审核人列表
     */
    private void loadReviewers() {
        showDefaultLoading();
        // A new map replaces params for each request, so nothing from an earlier request is sent
        // again. keyWord is the edit text's current content, which is empty on the first load.
        params = new HashMap<>(10);
        params.put("keyWord", keywordEdit.getText().toString());
        params.put("proCode", "" + AppConfig.proCode);
        sendRequest(URLManager.GetReviewPeopleList, new ValueHolder(params));
    }

    @Override
    protected void initDefaultValues() {
        // Needs recyclerView from initView and reviewAdapter from initData to be set already. The
        // divider is 8 dp high in bgColor, and the first load then runs with whatever keyword is
        // in the field.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(reviewAdapter);

        loadReviewers();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int curState, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        // Only the reviewer list reply is handled; replies to other actions only dismiss the
        // loading indicator.
        if (request.getAction() == URLManager.GetReviewPeopleList.action) {
            List<ChooseReviewerBean> datas = JsonFormat.decodeArrayData(result.getData(), ChooseReviewerBean.class);
            // A null result means the data could not be decoded. The list and the visibility of
            // both views are left unchanged.
            if (datas == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
            // An empty array shows noDataLayout and hides the list. Otherwise the groups are
            // appended and the list is shown. The notify call runs in both cases, so a list
            // cleared by a search is redrawn even when nothing new arrives.
            if (datas.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                reviewers.addAll(datas);
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Dismisses the loading indicator here as well as in the success and failure callbacks, so
        // it closes however the request ends.
        dismissLoading();
    }
}
