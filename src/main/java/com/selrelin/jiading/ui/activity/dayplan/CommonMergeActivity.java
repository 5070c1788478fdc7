/*
 * Lists the sub-items that match a keyword for the engineering project and process code passed in
 * the intent, lets the user check items one by one or all at once into a selected list, and
 * submits that list with a server-supplied form as one merge request. initDefaultValues fires the
 * form request and the first list request, and onDataSuccess dispatches every response by its
 * action. Selection state lives in selectedItems and in each item's checked flag, which both
 * adapters show. Each change to it ends in updateSelectedCount, which also writes the summed
 * design volume into the form. Submitting shows a progress dialog and polls a progress endpoint
 * through progressRunnable on mainHandler, then reopens DayPlanActivity with isRefresh.
 */
package com.selrelin.jiading.ui.activity.dayplan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.day_plan.DayPlanMerge;
import com.selrelin.jiading.model.management.day_plan.DayPlanMergeItem;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.merge.DayPlanMergeAdapter;
import com.selrelin.jiading.ui.adapter.merge.MergeSelectedAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.form.FormManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【通用】
 * 日计划合并
 */
public class CommonMergeActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatEditText searchEdit;
    private RecyclerView resultList;
    private AppCompatTextView tipText, selectTipText, listTipText;
    private AppCompatButton confirmButton;
    private AppCompatTextView checkAllButton;
    private CheckBotton moreButton;
    private LinearLayout submitLayout;

    private ConstraintLayout tipLayout;
    private RecyclerView selectedList;

    private DayPlanMergeAdapter allItemAdapter;
    private MergeSelectedAdapter selectedAdapter;

    /**
     * Both adapters are built on these same list objects in initData, so the lists are changed in
     * place and each change is followed by notifyDataSetChanged. selectedItems is kept across
     * searches, while allItems is replaced by each list response.
     */
    private List<DayPlanMergeItem> selectedItems, allItems;

    /**
     * Page number sent with every list request; initDefaultValues resets it to 1.
     */
    private int page = 1;

    /** 上级页面传过来的工程项目编码 */
    private String engineeringCode;
    /** 上级页面传过来的工程项目名称 */
    private String engineeringName;

    /** 上级页面传过来的分项编码 */
    private String processCode;

    /** 上级页面传过来的分项设计标号 */
    private String designConcreteMark;

    /** 接口返回的合计设计方量 */
    private float designCapacity = 0.0f;

    // 表单封装类
    private FormManager formHelper;
    // 主线程 Handler
    private Handler mainHandler;

    /**
     * 表单是否带有 sysref:concrete 字段
     */
    private boolean hasConcreteField = false;

    //监听进度 Runable
    private Runnable progressRunnable;

    /**
     * Created on first use by showDefaultLoading and reused, and it also shows the submit result
     * and the polled progress.
     */
    private DownloadDialog progressDialog;

    /**
     * 请求标识
     **/
    private String requestTag;

    /**
     * 是否全选
     */
    private boolean allChecked = false;

    /**
     * One runnable instance is built here so that the same object can be posted repeatedly and
     * later cancelled with removeCallbacks; a fresh lambda at each post could not be removed that
     * way.
     */
    public CommonMergeActivity() {
        progressRunnable = () -> {
            queryProgress();
        };
    }

    /**
     * 查询进度
     */
    private void queryProgress() {
        // The response is handled in onDataSuccess, which reposts progressRunnable while the
        // dialog is open, so this keeps polling one request at a time.
        Map<String, Object> args = new HashMap<>(10);
        args.put("tag", requestTag);
        sendRequest(URLManager.Get_Submit_Day_Plan_Merge_Progress, args);
    }

    @Override
    public void initData(Bundle bundle) {

        // Combines the configured prefix, the account id and a fixed suffix, so the tag is the
        // same on every visit by the same account.
        requestTag = AppConfig.tagPrefix + "-" + UserInfo.getInstance().getAccountId() + "-1683";

        // 已选中的分项
        selectedItems = new ArrayList<>();
        allItems = new ArrayList<>();

        // These extras are forwarded unchanged into the list, form and submit requests; a missing
        // extra is sent as null.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringName = getIntent().getStringExtra("engineeringName");
        processCode = getIntent().getStringExtra("processCode");
        designConcreteMark = getIntent().getStringExtra("designConcreteMark");

        // 初始化分项列表和已选列表的适配器
        allItemAdapter = new DayPlanMergeAdapter(this, allItems);
        // The adapters keep references to the lists created just above, which is why the lists
        // must exist first.
        selectedAdapter = new MergeSelectedAdapter(this, selectedItems);

        // 主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        resultList = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
        selectTipText = findViewById(R.id.tv_select_tip);
        moreButton = findViewById(R.id.btn_more);
        submitLayout = findViewById(R.id.layout_submit);
        confirmButton = findViewById(R.id.btn_confirm);
        tipLayout = findViewById(R.id.layout_tip);
        selectedList = findViewById(R.id.rv_select_list);
        checkAllButton = findViewById(R.id.btn_check_all);
        listTipText = findViewById(R.id.tv_list_tip);
    }

    /**
     * Only closes the screen, the same as handleBackPress; the title bar's return button uses it.
     */
    private void onUncheckAll() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> {
            onUncheckAll();
        });

        // 展开或收起已选列表
        moreButton.setOnCheckedChangeListener(checked -> {
            setSelectedListVisible(checked);
        });

        checkAllButton.setOnClickListener(v -> onCheckAllClick(v));

        allItemAdapter.setOnItemClickListener((checked, item) -> onItemCheckChanged(checked, item));

        selectedAdapter.setOnItemClickListener(position -> {
            removeSelectedAt(position);
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both icons are rebuilt at 16dp on every text change, and the clear icon is shown
                // on the right only while the field is not empty.
                Drawable drawableLeft = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_search);
                drawableLeft.setBounds(0, 0, ToolUtils.dpToPx(16f), ToolUtils.dpToPx(16f));
                Drawable drawableDel = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_et_del);
                drawableDel.setBounds(0, 0, ToolUtils.dpToPx(16f), ToolUtils.dpToPx(16f));

                if (("").equals(searchEdit.getText().toString())) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                } else {
                    // 设置drawableRight图片
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableDel, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;

                // A touch anywhere in the rightmost 48dp empties the field and consumes the event,
                // whether or not the clear icon is showing; on a 3x screen 1080px wide that is any
                // x of 936px or more. Other touches fall through to normal editing.
                if (event.getX() >= (searchEdit.getWidth() - ToolUtils.dpToPx(48f))) {
                    // 清空搜索栏
                    searchEdit.setText("");
                    ret = true;
                }
                return ret;
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a query; it sends the current text with the
                // unchanged page number, and the result replaces allItems.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();

                    findIndex(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button submits the merge through onCheckAll.
                onCheckAll();
            }
        });

    }

    /**
     * 显示或隐藏已选列表
     */
    private void setSelectedListVisible(boolean isVisible) {
        if (isVisible) {
            selectedList.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
            // Expanded, the tip panel takes the whole screen height minus 62dp so the selected
            // list has room; collapsed, it shrinks back to wrap its content.
            layoutParams.height = ToolUtils.getScreenHeight(this) - ToolUtils.dpToPx(62f);
            tipLayout.setLayoutParams(layoutParams);
        } else {
            selectedList.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tipLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 点击全选按钮
     */
    private void onCheckAllClick(View v) {
        // The flag flips on every click, and the text colour and checkbox icon follow it.
        allChecked = !allChecked;
        if (allChecked) {
            checkAllButton.setTextColor(0xFF179EFD);
            checkAllButton.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_checkbox_checked), null, null, null);
        } else {
            checkAllButton.setTextColor(0xFF9B9B9B);
            checkAllButton.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_checkbox_no_checked), null, null, null);
        }

        boolean hasAdded = false, hasNoConcrete = false;
        // Only items in the current result list are touched, so selections made under an earlier
        // keyword survive both check-all and uncheck-all.
        for (DayPlanMergeItem item : allItems) {
            item.setChecked(allChecked);
            if (allChecked) {
                // Duplicates are detected by engineering code alone, the same rule
                // onItemCheckChanged uses.
                boolean isExist = false;
                for (DayPlanMergeItem selected : selectedItems) {
                    // 对比编码
                    if (item.getEngineeringCode().equals(selected.getEngineeringCode())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    selectedItems.add(item);
                } else {
                    // An item whose code is already selected is not added twice; it stays checked
                    // only if that very object is in selectedItems, and hasAdded brings up the
                    // filtered-duplicates toast after the loop.
                    item.setChecked(selectedItems.contains(item));
                    hasAdded = true;
                }
            } else {
                selectedItems.remove(item);
            }

            // The zero-design warning is collected once for the whole pass and only when the form
            // has a sysref:concrete field, so the user sees at most one such toast.
            if (!hasNoConcrete && allChecked && hasConcreteField && item.getDesignConcrete() == 0) {
                hasNoConcrete = true;
            }
        }
        allItemAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();

        if (hasNoConcrete) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.fully_selected_existence_design_value_is_0));
        }

        if (hasAdded) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.redundant_projects_that_have_been_automatically_filtered));
        }
        updateSelectedCount(selectedItems.size());
    }

    /**
     * 点击子项
     */
    private void onItemCheckChanged(boolean checked, DayPlanMergeItem item) {

        // A single check is rejected when another selected item has the same engineering code: the
        // checkbox is reset, a toast names the item, and the method returns before the count is
        // updated.
        if (checked) {
            boolean isExist = false;
            for (DayPlanMergeItem selected : selectedItems) {
                // 对比编码
                if (item.getEngineeringCode().equals(selected.getEngineeringCode())) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                item.setChecked(false);
                ToastHelper.showToast(item.getEngineeringShortName() + ToolUtils.getStringRes(getBaseContext(), R.string.have_already_added));
                allItemAdapter.notifyDataSetChanged();
                return;
            } else {
                selectedItems.add(item);
            }
        } else {
            // Unchecking removes the item through List.remove, so the match follows
            // DayPlanMergeItem's equals.
            selectedItems.remove(item);
        }
        selectedAdapter.notifyDataSetChanged();

        // An item with zero design volume is still added; the toast only warns about it.
        if (checked && hasConcreteField && item.getDesignConcrete() == 0) {
            ToastHelper.showToast(item.getEngineeringShortName() + ToolUtils.getStringRes(getBaseContext(), R.string.the_design_value_is_0));
        }

        updateSelectedCount(selectedItems.size());
    }

    /**
     * 将选项从已选的子项中移除
     */
    private void removeSelectedAt(int position) {
        // The position comes from the selected-list adapter, and the bounds check ignores a stale
        // index. The item's checked flag is cleared so that the result list shows it unchecked if
        // it is listed there.
        if (position >= 0 && position < selectedItems.size()) {
            DayPlanMergeItem item = selectedItems.get(position);
            selectedItems.remove(position);
            selectedAdapter.notifyDataSetChanged();

            item.setChecked(false);
            allItemAdapter.notifyDataSetChanged();

            updateSelectedCount(selectedItems.size());
        }
    }

    @Override
    protected void initDefaultValues() {
        // The form is rendered into submitLayout. It must exist before any response arrives,
        // because both the form and the list handlers reach formHelper through
        // updateSelectedCount.
        formHelper = new FormManager(this, submitLayout);

        page = 1;
        // hasConcreteField is still false here, so this call only sets the "0 selected" label and
        // never reaches formHelper.
        updateSelectedCount(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is turned off for the result list.
        resultList.setNestedScrollingEnabled(false);
        resultList.setLayoutManager(layoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        resultList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1f), ToolUtils.getColorSafe(R.color.bgColor)));
        resultList.setAdapter(allItemAdapter);

        selectedList.setLayoutManager(new LinearLayoutManager(this));
        selectedList.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        selectedList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1f), ToolUtils.getColorSafe(R.color.bgColor)));
        selectedList.setAdapter(selectedAdapter);

        // The two requests run at the same time and may answer in either order. Both success
        // branches call updateSelectedCount, so the concrete total ends up correct whichever
        // arrives last.
        onError2();
        findIndex("");
    }

    /**
     * 获取通用合并表单
     */
    private void onError2() {
        // Requests the merge form for the project and process code from the intent; the response
        // sets hasConcreteField and renders the form.
        Map<String, Object> args = new HashMap<>(10);
        args.put("engineeringCode", engineeringCode);
        args.put("processCode", processCode);
        sendRequest(URLManager.Get_Common_Merge_Form_List, args);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    protected void onDestroy() {
        // Drops a pending progress poll so that it cannot run after the activity is gone.
        if (mainHandler != null && progressRunnable != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        //如果是获取分项列表方法
        if (task.getAction() == URLManager.Get_Day_Plan_Merge_List.action) {
            // designCapacity from this response is the base that updateSelectedCount adds the
            // selected items' volumes to, so the total is recomputed right away.
            DayPlanMerge mergeInfo = JsonFormat.decodeData(result.getData(), DayPlanMerge.class);
            if (mergeInfo != null) {
                titleBar.setLabel(mergeInfo.getEngineeringShortName());
                designCapacity = mergeInfo.getDesignCapacity();
                updateSelectedCount(selectedItems.size());

                List<DayPlanMergeItem> divItemList = mergeInfo.getMergeItems();
                // An empty or missing list hides the list, its header and the check-all button and
                // shows the tip text, leaving the previous allItems in place.
                if (divItemList != null && divItemList.size() != 0) {
                    tipText.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    listTipText.setVisibility(View.VISIBLE);
                    checkAllButton.setVisibility(View.VISIBLE);

                    allItems.clear();
                    allItems.addAll(divItemList);
                    listTipText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.itemized_works_matched) + "(" + allItems.size() + ")");
                    allItemAdapter.notifyDataSetChanged();
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    listTipText.setVisibility(View.GONE);
                    checkAllButton.setVisibility(View.GONE);
                }

            } else {
                ToastHelper.showToast(task.getFormatErrorMessage());
            }
        } else if (task.getAction() == URLManager.Submit_Day_Plan_Merge.action) {
            // Status 1 marks the dialog as finished. After 1.5 seconds the day plan screen is
            // opened with isRefresh set to true.
            if (progressDialog != null) {
                progressDialog.updateStatus(1);
            }

            /** 延迟跳转回日计划页面 */
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToolUtils.openActivityWithExtra(CommonMergeActivity.this, DayPlanActivity.class, "isRefresh", true);
                }
            }, 1500);
        } else if (task.getAction() == URLManager.Get_Common_Merge_Form_List.action) {
            // The form is scanned for a sysref:concrete field; only then does updateSelectedCount
            // write the summed volume into it. The sysref:content field is hidden after rendering.
            List<FormItem> items = JsonFormat.decodeArrayData(result.getData(), FormItem.class);
            if (items != null) {
                hasConcreteField = false;
                for (FormItem item : items) {
                    if ("sysref:concrete".equals(item.getPara())) {
                        hasConcreteField = true;
                        break;
                    }
                }
                formHelper.setItems(items);
                formHelper.renderAll();
                formHelper.showItems();
                formHelper.setVisibilityByPara("sysref:content", View.GONE);
                updateSelectedCount(selectedItems.size());
            } else {
                ToastHelper.showToast(task.getFormatErrorMessage());
            }
        } else if (task.getAction() == URLManager.Get_Submit_Day_Plan_Merge_Progress.action) {
            // Each progress answer reposts the poll one second later, but only while the dialog is
            // showing and not closing. A closed dialog or a reply without "value" therefore ends
            // the polling loop.
            JSONObject obj = ToolUtils.parseJsonObject(result.getData());
            if (obj != null && obj.has("value")) {
                int progress = ToolUtils.getJsonInt(obj, "value");
                if (progressDialog != null && progressDialog.isShowing()
                    && !progressDialog.isClosing()) {
                    progressDialog.showState(2);
                    progressDialog.setProgress(progress);

                    /* 循环查询 */
                    if (mainHandler != null && progressRunnable != null) {
                        mainHandler.postDelayed(progressRunnable, 1000);
                    }
                }
            } else {
                ToastHelper.showToast(task.getFormatErrorMessage());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        //如果请求出错
        if (task.getAction() == URLManager.Submit_Day_Plan_Merge.action) {
            // A failed submit shows its message inside the progress dialog when there is one; any
            // other failure becomes a toast.
            if (progressDialog != null) {
                progressDialog.updateStatus(-1, result.getMessage());
            } else {
                ToastHelper.showToast(result.getMessage());
            }
        } else {
            ToastHelper.showToast(result.getMessage());
        }


    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        //合并提交结束后停止查询进度
        if (task.getAction() == URLManager.Submit_Day_Plan_Merge.action) {
            // Stops polling once the submit request has finished; the dialog has already been
            // given its final status by the success or failure handler.
            if (mainHandler != null && progressRunnable != null) {
                mainHandler.removeCallbacks(progressRunnable);
            }
        }
    }


    /**
     * 请求分项列表
     */
    private void findIndex(String keyWord) {
        //请求参数
        Map<String, Object> args = new HashMap<>(10);
        // The keyword is nested inside a cond map, while the page and codes sit at the top level
        // of the request.
        Map<String, Object> cond = new HashMap<>(10);
        cond.put("keyWord", keyWord);
        args.put("page", page);
        args.put("cond", cond);
        args.put("engineeringCode", engineeringCode);
        args.put("processCode", processCode);
        args.put("designConcreteMark", designConcreteMark);
        sendRequest(URLManager.Get_Day_Plan_Merge_List, args);
    }

    /**
     * Sets the "N selected" label and, when the form has a concrete field, refreshes the form's
     * design volume from the current selection.
     */
    private void updateSelectedCount(int count) {
        String numStr = Integer.toString(count);
        SpannableString spannableString = new SpannableString(ToolUtils.getStringRes(getBaseContext(), R.string.has_chocie) + " " + count + " " + ToolUtils.getStringRes(getBaseContext(), R.string.individual_project));
        // The number is styled by fixed offsets, from 4 to 4 plus its digit count, so it lines up
        // only if has_chocie plus the following space is four characters long. With a count of 12
        // the span covers characters 4 and 5, shown in orange at 1.2 times the size.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE781B")), 4, numStr.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 4, numStr.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        selectTipText.setText(spannableString);

        if (!hasConcreteField) {
            return;
        }

        // The total starts from the designCapacity of the last list response and adds each
        // selected item's design volume. For example, 100.5 + 20.25 + 0 gives 120.75, which goes
        // through NumberUtils.roundToInt before it is written to the form.
        float total = designCapacity;
        for (DayPlanMergeItem item : selectedItems) {
            total += item.getDesignConcrete();
        }
        formHelper.setValueByPara("sysref:concrete", NumberUtils.roundToInt(total));
    }

    /**
     * 点击合并
     */
    private void onCheckAll() {
        // At least one selected item is required; the check runs before any form values are read.
        if (selectedItems == null || selectedItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_at_least_one_item));
            return;
        }

        // A null result from collectValues stops the submit before the dialog is shown or any
        // request is sent.
        JSONArray parsArray = formHelper.collectValues();
        if (parsArray == null) {
            return;
        }
        // The design concrete mark from the intent is added to the form values as one more key and
        // value pair.
        JSONObject designConcreteJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(designConcreteJson, "parsKey", "sysref:designConcreteMark");
        ToolUtils.putJsonString(designConcreteJson, "parsValue", designConcreteMark);
        ToolUtils.appendJsonObject(parsArray, designConcreteJson);

        // The progress dialog is reset to state 0 and 0 percent before the payload is built, so a
        // repeated submit starts from a clean dialog.
        showDefaultLoading();
        JSONArray engineeringListArray = ToolUtils.newJsonArray();
        for (DayPlanMergeItem item : selectedItems) {
            JSONObject itemJson = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(itemJson, "engineeringCode", item.getEngineeringCode());
            ToolUtils.putJsonString(itemJson, "processCode", item.getProcessCode());
            ToolUtils.putJsonFloat(itemJson, "designConcrete", item.getDesignConcrete());
            ToolUtils.appendJsonObject(engineeringListArray, itemJson);
        }

        //增加请求时长
        long duration = (10 + selectedItems.size()) * 1000;

        // The body has the form {engineeringCode, processCode, form: {args: [...],
        // engineeringList: [...]}}, with one entry in engineeringList for each selected item.
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "engineeringCode", engineeringCode);
        ToolUtils.putJsonString(json, "processCode", processCode);

        JSONObject formJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonArray(formJson, "args", parsArray);
        ToolUtils.putJsonArray(formJson, "engineeringList", engineeringListArray);
        ToolUtils.putJsonObject(json, "form", formJson);
        sendRequestInternal(duration, URLManager.Submit_Day_Plan_Merge.action, URLManager.Submit_Day_Plan_Merge,
            json, null);
        /** 获取进度 */
        if (mainHandler != null && progressRunnable != null) {
            // The first progress poll is sent 500 ms after the submit; later polls are scheduled
            // by the progress response handler.
            mainHandler.postDelayed(progressRunnable, 500);
        }
    }

    @Override
    public void showDefaultLoading() {
        // The dialog is created once, cannot be cancelled by back or by touching outside it, and
        // is reused by later submits.
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.showState(0);
        progressDialog.setProgress(0);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so an early call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_merge;
    }
}
