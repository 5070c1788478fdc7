/*
 * Shows the paged list of finished tasks, requested with state 2, filtered by the keyword box and
 * by a type code picked in a popup. Every page-1 load (initial, refresh, keyword edit, search key,
 * type pick) clears the adapter field, stores the type code and raises firstPageSeq. Scrolling to
 * the bottom then asks for the next page with the same code and sequence. onDataSuccess drops list
 * replies whose sequence no longer matches, then either builds a new adapter or appends to the
 * current one, and switches between the list and the empty tip. Tapping a task first checks its
 * state on the server and opens the detail screen only when that check succeeds.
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

public class FinishedTaskFragment extends BaseFragment {

    private AppCompatTextView selectButton;
    private DrawableEditText keywordEdit;
    private LinearLayout searchLayout;
    private XswipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private AppCompatTextView emptyTip;
    private TunnelEngPopup searchPopup;
    private int totalCount;
    /**
     * loading keeps the scroll listener from asking for a next page again while one is in flight.
     * hasMore is set only when the last page came back with exactly 10 items.
     */
    private boolean loading, hasMore = false;
    private TunnelTaskAdapter adapter;
    /**
     * Type code of the current page-1 query. Next-page requests reuse it so the filter holds while
     * paging.
     */
    private String typeCode = "";
    /**
     * Sent as the tag of every list request, so onDataSuccess can tell current replies from stale
     * ones.
     */
    private int firstPageSeq;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_tunnel_finished_task;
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
        // Starts with only the search icon. The clear icon on the right is added once the text is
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
                // Every edit, including the clear below, restarts at page 1 with an empty type
                // code, so a type picked in the popup is dropped once the keyword changes.
                loadTasks(1, "");
            }
        });
        keywordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Setting empty text fires afterTextChanged, which removes the icon as well and
                // reloads page 1 with no keyword.
                keywordEdit.setText("");
                keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reloads only for a nonblank keyword, but it still returns true so
                // the action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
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
                // Example: 10 items loaded, 6 rows laid out, first visible position 4; 6 + 4 = 10,
                // so the next page is requested. The check runs on every scroll event, so the
                // loading and hasMore guards stop repeat requests.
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
            // Built once and kept, so later clicks reuse the same popup.
            searchPopup = new TunnelEngPopup(getActivity(), selectButton, "");
        }
        searchPopup.show();
        // The listener is set again on each show. The chosen code filters page 1 and the pages
        // after it.
        searchPopup.setOnSearchListener(code -> {
            filterByType(code);
        });
    }

    private void filterByType(String code) {
        loadTasks(1, code);
    }

    /**
     * Page 1 drops the adapter, so the next successful response rebuilds the list instead of
     * appending; responses to older requests are ignored. The type code is sent as given, later
     * pages reuse the page-1 code, and refresh passes an empty one.
     */
    private void loadTasks(int page, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("keyword", keywordEdit.getText().toString().trim());
        param.put("engineeringTypeCode", code);
        param.put("state", 2);//已完成状态=2，未完成状态=1
        if (page == 1) {
            // Only the field is cleared. The RecyclerView keeps showing the old adapter until
            // setupAdapter installs a new one.
            adapter = null;
            typeCode = code;
            // Next-page requests send this same number, so they are accepted until another page-1
            // request replaces it.
            firstPageSeq++;
        }
        sendRequestWithExtra(URLManager.GetConstTaskList, new ValueHolder(param), firstPageSeq);
    }
    /**
     * The page number comes from the items already loaded, at 10 per page: 20 items gives 20 / 10
     * + 1 = 3. A short last page leaves hasMore false, so the scroll listener never calls this
     * after it.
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
            // getTag returns an object, so the current sequence is boxed and compared with equals.
            // Example: sequence 3 is in flight, the user types and it becomes 4; the reply tagged
            // 3 then arrives and is dropped.
            if (!Integer.valueOf(firstPageSeq).equals(utils.getTag())) {
                return;
            }
            List<TaskBean> list = JsonFormat.decodeArrayData(result.getData(), TaskBean.class);
            // A null list means the data could not be decoded. Only a toast is shown and the
            // current list stays as it is.
            if (list == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (list != null && !list.isEmpty()) {
                // Exactly 10 items is taken as a full page with possibly more behind it. When the
                // last real page is also full, one more request is made and it comes back empty.
                if (list.size() == 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // The adapter is null only on the first reply after a page-1 request, so page 1
                // rebuilds the list and later pages append.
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
                // An empty reply ends paging. The empty tip is shown only when page 1 itself was
                // empty, so an empty later page keeps the loaded list.
                hasMore = false;
                if (adapter == null) {
                    recyclerView.setVisibility(View.GONE);
                    emptyTip.setVisibility(View.VISIBLE);
                }
            }
        } else if(utils.getAction() == URLManager.CheckPlanExecState.action){
            try {
                // The tag is the bean passed by checkTaskState. Any exception from the cast or
                // from opening the screen is caught and nothing happens.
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
            // Each page-1 reply rebuilds the adapter here. Removing the first decoration keeps the
            // 8dp divider from being added again on every rebuild.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
        //设置适配器
        recyclerView.setAdapter(adapter);

        // A tap does not open the task directly. It asks the server to check the task's state, and
        // onDataSuccess opens the detail only when that call succeeds.
        adapter.setOnClickListener(new TunnelTaskAdapter.TaskClickListener() {
            @Override
            public void onClick(TaskBean bean) {
                checkTaskState(bean);
            }
        });
    }

    private void checkTaskState(TaskBean bean) {
        Map<String, Object> param = new HashMap<>();
        // The bean itself is the request tag, and the CheckPlanExecState branch of onDataSuccess
        // casts it back.
        param.put("id", bean.getId());
        sendRequestWithExtra(URLManager.CheckPlanExecState, new ValueHolder(param), bean);
    }

    private void openTaskDetail(TaskBean bean) {
        Intent intent = new Intent(getActivity(), TunnelTaskDetailActivity.class);
        // putExtra compiles here only because TaskBean is Serializable or Parcelable. isFinish is
        // true here, while UndoTaskFragment sends false.
        intent.putExtra("bean", bean);
        intent.putExtra("isFinish", true);
        startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected void initDefaultValues() {
        // First load: page 1 with no type code and whatever keyword the box holds.
        loadTasks(1, "");
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        // The base handling runs first. Then a failed state check shows the server message in a
        // dialog whose two buttons both just close it, and any other failure shows the message as
        // a toast.
        super.showErrorMessage(utils, result);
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
        // Cleared after every request, as in UndoTaskFragment, so a failed page can be retried.
        loading = false;
    }
}
