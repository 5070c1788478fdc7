/*
 * Lists fine notices for the search text and the month shown in the date selector, reloading
 * through findIndex on start, resume, pull-to-refresh, each text edit, clearing the search box and
 * picking a date. Successful Get_QueryFinesList replies replace the contents of the notices list
 * that was given to the adapter. Cancelling a row posts Get_CancelFinesProcess and reloads the
 * list when that succeeds. Adding, editing and viewing all open AddRectificateNoticeActivityNew
 * with an UnDoBean whose template code, template type and request code pick the mode.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safemanage.FineNoticeBean;
import com.selrelin.jiading.ui.adapter.cc.FineNoticeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FineNoticeActivity extends BaseActivity implements  FineNoticeAdapter.FineNoticeActionListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener
{

    private CommonTopBar topBar;
    private LinearLayout emptyView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Passed to the adapter at construction; the activity clears and refills this same list
     * object, then calls notifyDataSetChanged.
     */
    private List<FineNoticeBean> notices;
    private FineNoticeAdapter adapter;
    private DrawableEditText searchInput;

    /**
     * Date string from DateUtils.formatDate, set on start, on date pick and on cancel, and passed
     * to every findIndex call.
     */
    private String currentDate = "";

    private ItemSelectView dateSelector;

    @Override
    public void initData(Bundle savedInstanceState)
    {
        notices = new ArrayList<>();
    }

    @Override
    protected void initDefaultValues()
    {
        // The selector text uses the "yyyy-MM" pattern: four-digit year, hyphen, two-digit month.
        Long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        dateSelector.setLabelAndText("", sdf.format(time));
        currentDate = DateUtils.formatDate(time);

        adapter = new FineNoticeAdapter(this, notices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8 dp gap between rows, drawn in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The activity handles row clicks as well as the cancel and edit actions of
        // FineNoticeActionListener.
        adapter.setOnItemClickListener(this);

        findIndex(currentDate);
    }


    @Override
    public void onRefresh()
    {
        findIndex(currentDate);
    }

    /**
     * Replaces the params field reused by every request with a body holding the current search box
     * text and the date selector's displayed month text.
     */
    private void findIndex(String date)
    {
        showDefaultLoading();
        params = new HashMap<String, Object>(10);
        params.put("search", searchInput.getText().toString());
        params.put("applyTime", dateSelector.getText());
        sendRequest(URLManager.Get_QueryFinesList, params);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on each resume picks up notices added or edited in the screen opened from
        // here.
        findIndex(currentDate);
    }

    @Override
    public void initView()
    {
        topBar = findViewById(R.id.common_top_bar);
        emptyView = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        searchInput = findViewById(R.id.et_key);
        dateSelector = findViewById(R.id.item_select);
    }

    @Override
    public void onSelectFinish(long time)
    {
        currentDate = DateUtils.formatDate(time);
        findIndex(currentDate);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result)
    {
        super.onDataSuccess(httpUtils, result);
        // Replies are dispatched by action number, since both the list query and the cancel
        // request arrive here.
        if (httpUtils.getAction() == URLManager.Get_QueryFinesList.action)
        {
            List<FineNoticeBean> datas = JsonFormat.decodeArrayData(result.getData(), FineNoticeBean.class);
            // An unparsable reply stops only the refresh spinner and returns, so the previous list
            // stays on screen.
            if (datas == null)
            {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                return;
            }
            // Cleared in place before refilling, so an empty reply results in an empty list and
            // the empty view.
            notices.clear();
            if (datas.size() > 0)
            {
                notices.addAll(datas);
                emptyView.setVisibility(View.GONE);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        else if (httpUtils.getAction() == URLManager.Get_CancelFinesProcess.action)
        {
            // A successful cancel triggers a fresh list query; its reply comes back through this
            // same method.
            findIndex(currentDate);
        }
        // Runs for both actions, after the list branch has updated the adapter.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result)
    {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_fine_notice;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils)
    {
        dismissLoading();
    }

    @Override
    public void initEvent()
    {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view)
            {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view)
            {
                // The add action opens the form with template type 1, request code "2346", a step
                // code and no process number.
                Intent intent = new Intent(FineNoticeActivity.this, AddRectificateNoticeActivityNew.class);
                UnDoBean bean = new UnDoBean();
                bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.the_notice_of_fine));
                bean.setTemplateCode("MLFK5170101");
                bean.setTemplateType(1);
                bean.setRequestCode("2346");
                bean.setStepCode("MLFK517001");
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        // Only afterTextChanged acts: every edit sends a new query, so typing a word sends one
        // request per character.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                findIndex(currentDate);
            }
        });
        searchInput.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick()
            {
                // Clearing the box also fires afterTextChanged, which queries as well.
                searchInput.setText("");
                findIndex(currentDate);
            }
        });
        dateSelector.setOnSelectFinishListener(this);
    }

    @Override
    public void handleBackPress()
    {
        finish();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean connected)
    {
        super.onNetworkChanged(networkType, connected);

    }

    @Override
    public void handleNetworkChange(int type, boolean connected)
    {

    }

    @Override
    public void onCancel(int position)
    {
        showDefaultLoading();
        // The date is reset to today's date before the cancel is posted, so the reload that
        // follows passes that date.
        currentDate=DateUtils.formatDate(System.currentTimeMillis());
        params = new HashMap<String, Object>(10);
        // The position indexes notices directly, so it must refer to a row of the list the adapter
        // was built on.
        params.put("processOdd", notices.get(position).getProcessOdd());
        sendRequest(URLManager.Get_CancelFinesProcess, params);
    }

    @Override
    public void onEdit(int position)
    {
        // Edit mode carries the notice's process number with template type 1, request code "2167",
        // the template code and a "type" extra of 5.
        Intent intent = new Intent(FineNoticeActivity.this, AddRectificateNoticeActivityNew.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.the_notice_of_fine));
        bean.setProcessOdd(notices.get(position).getProcessOdd());
        bean.setTemplateType(1);
        bean.setRequestCode("2167");
        bean.setTemplateCode("MLFK5170101");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position)
    {
        // Viewing differs from editing only in template type 2 and in leaving the template code
        // unset.
        Intent intent = new Intent(FineNoticeActivity.this, AddRectificateNoticeActivityNew.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.the_notice_of_fine));
        bean.setProcessOdd(notices.get(position).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode("2167");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);

    }


}
