/*
 * Shows the paged list of unfinished tasks, requested with state 1, with the same keyword box,
 * type-code popup, pull-to-refresh and scroll paging as the finished list. A page-1 load clears
 * the adapter field, stores the type code and raises requestSeq. That number tags every list
 * request until the next page-1 load, and onDataSuccess ignores replies carrying any other number.
 * Replies either rebuild the adapter or append to it, at 10 items per full page. A tap runs a
 * server state check, and only a successful check opens the detail screen with isFinish false.
 */
package com.selrelin.jiading.ui.fragment.task2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.newtunnel.TaskBean;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelTaskDetailActivity;
import com.selrelin.jiading.ui.adapter.picker.TunnelTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.TunnelEngPopup;
import com.selrelin.jiading.widget.dialog.ConfirmWithIconDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UndoTaskFragment extends BaseFragment {

    private AppCompatTextView selectButton;
    private DrawableEditText keywordEdit;
    private LinearLayout searchLayout;
    private XswipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private AppCompatTextView emptyTip;
    private TunnelEngPopup searchPopup;
    private int totalCount;
    /**
     * loading blocks repeat next-page requests from the scroll listener while one is pending.
     * hasMore is true only after a page of exactly 10 items.
     */
    private boolean loading, hasMore = false;
    private TunnelTaskAdapter adapter;
    /**
     * Type code used by the last page-1 request. onDismissed passes it on, so later pages keep the
     * same filter.
     */
    private String typeCode = "";
    /**
     * Raised on each page-1 request and sent as the tag of every list request, so older replies
     * can be told apart.
     */
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_tunnel_undo_task;
    }

    @Override
    public void initView(View rootView) {
        keywordEdit = rootView.findViewById(R.id.et_key);
        selectButton = rootView.findViewById(R.id.item_select);
        searchLayout = rootView.findViewById(R.id.ll_search);
        refreshLayout = rootView.findViewById(R.id.sr_layout);
        recyclerView = rootView.findViewById(R.id.rv_device_undo);
        emptyTip = rootView.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        selectButton.setOnClickListener(v -> onSelectClick(v));
        Drawable drawable1 = ToolUtils.getDrawableCompat(getActivity(), R.mipmap.ic_search);
        Drawable drawable2 = ToolUtils.getDrawableCompat(getActivity(), R.mipmap.common_search_cancel);
        // Only the search icon at first. afterTextChanged adds the clear icon while the text is
        // nonblank.
        keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
                } else {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, drawable2, null);
                }
                // Any keyword change reloads page 1 with an empty type code, which also drops a
                // type chosen in the popup.
                loadTasks(1, "");
            }
        });
        keywordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Clearing the text fires afterTextChanged, so the list reloads without a keyword.
                keywordEdit.setText("");
                keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // A blank keyword does not reload on the search key, though the action is
                    // still consumed by returning true.
                    if (!TextUtils.isEmpty(keywordEdit.getText().toString().trim())) {
                        loadTasks(1, "");
                    }
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks(1, "");//刷新
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //可见子项数 + 第一个可见子项的position 等于总数时即已滑到底部
                int itemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Example: 20 items loaded, 5 rows laid out, first visible position 15; 5 + 15 =
                // 20, so the bottom has been reached and the next page is requested.
                if (!loading && hasMore && totalItemCount == (itemCount + position)) {
                    //加载更多
                    loading = true;
                    onDismissed();
                }
            }
        });
    }

    private void onSelectClick(View view) {
        if (searchPopup == null) {
            // Created on the first click and reused afterwards.
            searchPopup = new TunnelEngPopup(getActivity(), selectButton, "");
        }
        searchPopup.show();
        // Re-registered on each show. The chosen code applies to page 1 and the pages after it.
        searchPopup.setOnSearchListener(code -> {
            filterByType(code);
        });
    }

    private void filterByType(String code) {
        loadTasks(1, code);
    }

    /**
     * Page 1 discards the adapter, so the next response rebuilds the list instead of appending.
     * Later pages reuse the page-1 type code, and refresh sends an empty one.
     */
    private void loadTasks(int page, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("keyword", keywordEdit.getText().toString().trim());
        param.put("engineeringTypeCode", code);
        param.put("state", 1);//已完成状态=2，未完成状态=1
        if (page == 1) {
            // Only the field is nulled. The list on screen stays until a reply reaches
            // setupAdapter, or until an empty page-1 reply hides it.
            adapter = null;
            typeCode = code;
            // Later pages reuse this number without raising it, so they are kept unless a newer
            // page-1 request has been made.
            requestSeq++;
        }
        sendRequestWithExtra(URLManager.GetConstTaskList, new ValueHolder(param), requestSeq);
    }
    /**
     * Next page from the loaded count at 10 per page: 10 items gives 10 / 10 + 1 = 2. It is
     * reached only while hasMore is true.
     */
    private void onDismissed() {
        //加载下一页
        loadTasks(recyclerView.getLayoutManager().getItemCount() / 10 + 1, typeCode);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (utils.getAction() == URLManager.GetConstTaskList.action) {
            // getTag is an object, so the sequence is boxed and compared by value. Example:
            // requestSeq is 5 after a refresh, and a reply tagged 4 from an earlier keyword is
            // discarded.
            if (!Integer.valueOf(requestSeq).equals(utils.getTag())) {
                return;
            }
            List<TaskBean> list = JsonFormat.decodeArrayData(result.getData(), TaskBean.class);
            // A null list means decoding failed. A toast is shown and the list is left untouched.
            if (list == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (list != null && !list.isEmpty()) {
                // A page of exactly 10 items means more may follow. A shorter page ends paging,
                // and a full final page costs one extra empty request.
                if (list.size() == 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Null right after a page-1 request, so that reply replaces the list, while
                // next-page replies append to it.
                if (adapter == null) {
                    setupAdapter(list);
                } else {
                    adapter.appendTasks(list);
                }
                emptyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                totalCount = adapter.getItemCount();
                loading = false;
            } else {
                // An empty reply stops paging. The empty tip replaces the list only when nothing
                // was loaded since the last page-1 request.
                hasMore = false;
                if (adapter == null) {
                    recyclerView.setVisibility(View.GONE);
                    emptyTip.setVisibility(View.VISIBLE);
                }
            }
        } else if(utils.getAction() == URLManager.CheckPlanExecState.action){
            try {
                // The tag is the bean from checkTaskState. Exceptions from the cast or from
                // starting the activity are caught and ignored.
                TaskBean bean = (TaskBean) utils.getTag();
                if(bean != null){
                    openTaskDetail(bean);
                }
            }catch (Exception e){
            }
        }
    }

    private void setupAdapter(List<TaskBean> list) {
        adapter = new TunnelTaskAdapter();
        adapter.setTasks(list);
        //设置RecyclerView布局方式
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Item默认动画，加也行，不加也行
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置Item的分割线
        if(recyclerView.getItemDecorationCount() != 0){
            // Called again for every page-1 reply. Dropping the first decoration before adding one
            // keeps the 8dp divider from stacking.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
        //设置适配器
        recyclerView.setAdapter(adapter);

        // Taps go through a server state check first, and the detail screen opens from
        // onDataSuccess.
        adapter.setOnClickListener(new TunnelTaskAdapter.TaskClickListener() {
            @Override
            public void onClick(TaskBean bean) {
                checkTaskState(bean);
            }
        });
    }

    private void checkTaskState(TaskBean bean) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", bean.getId());
        // The bean is the request tag, so the success branch gets back the task that was tapped.
        sendRequestWithExtra(URLManager.CheckPlanExecState, new ValueHolder(param), bean);
    }

    private void openTaskDetail(TaskBean bean) {
        Intent intent = new Intent(getActivity(), TunnelTaskDetailActivity.class);
        intent.putExtra("bean", bean);
        // isFinish is false for this list, while FinishedTaskFragment sends true. The bean must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("isFinish", false);
        startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected void initDefaultValues() {
        // Initial load of page 1 with no type code.
        loadTasks(1, "");
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        // A failed state check shows the server message in a dialog whose two buttons only close
        // it, and other failures show the message as a toast. Unlike FinishedTaskFragment, the
        // base method is not called first.
        if(utils.getAction() == URLManager.CheckPlanExecState.action){
            ConfirmWithIconDialog dialog = new ConfirmWithIconDialog(getActivity(),
                    result.getMessage(),
                    ToolUtils.getStringRes(getContext(), R.string.cofirm),
                    ToolUtils.getStringRes(getContext(), R.string.cancel));
            dialog.setListener(new ConfirmWithIconDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Cleared after every request as well as on success, so a failed page can be asked for
        // again by scrolling.
        loading = false;
    }
}
