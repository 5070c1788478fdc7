/*
 * Lets the user search staff by keyword under a permission type taken from the launching intent,
 * tick any subset, and open the check-in report screen with the chosen account and department ids.
 * initDefaultValues attaches the adapter and runs a first search, and the keyboard search action
 * clears the list and searches again. staffList is the same instance the adapter shows, so each
 * change to it is followed by notifyDataSetChanged. The select-all label text serves as the toggle
 * state, and together with allChecked and the per-item checked flags it sets the count on the
 * confirm button.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.SearchProjectPersonBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.ChooseStaffAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Des     选择人员
 */
public class ChooseStaffActivity extends BaseActivity {
    TitleBarView titleBarView;
    RecyclerView recyclerView;
    TextView chooseAllView;
    AppCompatButton confirmButton;
    AppCompatTextView filterButton;
    AppCompatEditText keywordEdit;
    private LinearLayout emptyView;
    /**
     * Replaced in initData by the intent extra, which is null when the extra is absent, so this
     * default only holds until then.
     */
    private String permissionsType = "1";
    ChooseStaffAdapter staffAdapter;
    /**
     * Handed to the adapter in initData and never reassigned, only cleared and refilled, so the
     * adapter always sees the current contents.
     */
    private List<SearchProjectPersonBean> staffList;
    /**
     * True after select-all is pressed. Unchecking any single item sets it back to false, but
     * checking every item one by one does not set it true.
     */
    private boolean allChecked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_staff;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        staffList = new ArrayList<>();
        staffAdapter = new ChooseStaffAdapter(this, staffList);
        permissionsType = getIntent().getStringExtra("checkInpermissionsType");
    }

    @Override
    public void initEvent() {
        keywordEdit.setOnEditorActionListener(this::onSearchAction);
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
            }
        });

        //确定按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are filled in the same loop, so index i in accountIds and index i in
                // deptId refer to the same staff member.
                List<String> accountIds = new ArrayList<>();
                List<String> deptId = new ArrayList<>();
                for (SearchProjectPersonBean staff : staffList) {
                    if (staff.isChecked()) {
                        accountIds.add(staff.getAccount_id());
                        deptId.add(staff.getPro_dept_id());
                    }
                }
                // With nothing ticked only a toast is shown and no screen opens.
                if (accountIds.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
                } else {

                    Intent intent = new Intent(ChooseStaffActivity.this, CheckInReportFormActivity.class);
                    // The cast holds because accountIds was created as an ArrayList just above.
                    intent.putStringArrayListExtra("accountIds", (ArrayList<String>) accountIds);
                    intent.putStringArrayListExtra("deptId", (ArrayList<String>) deptId);
                    intent.putExtra("isRight", true);
                    startActivity(intent);
                }
            }
        });

        //全选按钮点击事件
        chooseAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCompoundDrawables draws a drawable at its own bounds, so each icon gets its
                // bounds set from its minimum size before use.
                Drawable nav_up = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_disable_checked);
                Drawable nav_up_choosed = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_checked);
                // The label text decides the direction. If it reads the all-choice string, every
                // item is ticked and the label switches to cancel. Otherwise every item is cleared
                // and the label switches back.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(chooseAllView.getText().toString())) {
                    allChecked = true;
                    nav_up_choosed.setBounds(0, 0, nav_up_choosed.getMinimumWidth(), nav_up_choosed.getMinimumHeight());
                    chooseAllView.setCompoundDrawables(nav_up_choosed, null, null, null);
                    chooseAllView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    for (SearchProjectPersonBean staff : staffList) {
                        staff.setChecked(true);
                    }
                    staffAdapter.notifyDataSetChanged();
                } else {
                    allChecked = false;
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    chooseAllView.setCompoundDrawables(nav_up, null, null, null);
                    chooseAllView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    for (SearchProjectPersonBean staff : staffList) {
                        staff.setChecked(false);
                    }
                    staffAdapter.notifyDataSetChanged();
                }
                updateConfirmCount();
            }
        });

        // The adapter reports each toggle. If select-all mode is on and an item is unchecked, the
        // mode and label are reset before the flag is stored.
        staffAdapter.setOnItemCheckedListener(new ChooseStaffAdapter.OnStaffCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean isCheck) {
                Drawable nav_up = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_disable_checked);
                if (allChecked && !isCheck) {
                    allChecked = false;
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    chooseAllView.setCompoundDrawables(nav_up, null, null, null);
                    chooseAllView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                }
                // The position indexes staffList directly, so adapter positions must match the
                // list order.
                staffList.get(position).setChecked(isCheck);
                updateConfirmCount();
            }
        });
    }


    /**
     * Returns true only for the search action, which consumes it. Other editor actions return
     * false and keep their default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        //键盘搜索键触发搜索
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // Old rows and selections are removed before the request, so a failed search leaves an
            // empty list.
            staffList.clear();
            staffAdapter.notifyDataSetChanged();
            allChecked = false;
            Drawable nav_up = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.icon_disable_checked);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            chooseAllView.setCompoundDrawables(nav_up, null, null, null);
            chooseAllView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            // The count is reset because the selections were just cleared.
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cofirm_zero));
            // The keyword is sent untrimmed here, while the first search in initDefaultValues
            // trims it.
            searchStaff(keywordEdit.getText().toString(), permissionsType);
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        chooseAllView = findViewById(R.id.tv_choose);
        confirmButton = findViewById(R.id.btn_confirm);
        filterButton = findViewById(R.id.btn_filter);
        keywordEdit = findViewById(R.id.et_key);
        emptyView = findViewById(R.id.lin_no_list);

    }

    @Override
    protected void initDefaultValues() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new
                DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));

        recyclerView.setAdapter(staffAdapter);

        // Runs once the list is set up, usually with an empty keyword, so the screen opens already
        // filled.
        searchStaff(keywordEdit.getText().toString().trim(), permissionsType);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int status, boolean hasNetWork) {
        super.onNetworkChanged(status, hasNetWork);

    }

    @Override
    public void handleNetworkChange(int status, boolean hasNetWork) {

    }


    /**
     * Shows the loader, which onDataSuccess, onDataFailure and onRequestFinished each dismiss.
     */
    private void searchStaff(String searchName, String permissionsType) {
        showDefaultLoading();
        Map<String, Object> urlParams = new HashMap<>(10);
        urlParams.put("searchName", searchName);
        urlParams.put("permissionsType", permissionsType);
        sendRequest(URLManager.PersonalSerachBypPermissionsType, urlParams);
    }

    @Override
    public void onDataSuccess(final HttpUtils request, final SimpleResult data) {
        super.onDataSuccess(request, data);
        dismissLoading();
        // Only the staff search response is handled, so other actions that reach this callback are
        // ignored.
        if (request.getAction() == URLManager.PersonalSerachBypPermissionsType.action) {
            List<SearchProjectPersonBean> list = JsonFormat.decodeArrayData(data.getData(), SearchProjectPersonBean.class);
            // A null result means the data could not be decoded. The current list is kept and only
            // a toast is shown.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_search_list_format_error));
                return;
            }
            staffList.clear();
            // An empty result shows the empty view in place of the list. Any result still replaces
            // the old contents.
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            staffList.addAll(list);

            staffAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(final HttpUtils request, final SimpleResult data) {
        super.onDataFailure(request, data);
        dismissLoading();
        // Shows the message carried by the failed result. The list is left unchanged.
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(final HttpUtils request) {
        // Called as well as the success or failure callbacks, so dismissLoading may run more than
        // once per request.
        dismissLoading();
    }

    /**
     * Counts the ticked items, but in select-all mode shows the full list size instead. For
     * example, with 5 staff after select-all the button reads "(5)". After two are unchecked,
     * allChecked is false and the count of 3 gives "(3)".
     */
    private void updateConfirmCount() {
        int size = 0;
        for (SearchProjectPersonBean staff : staffList) {
            if (staff.isChecked()) {
                size++;
            }
        }
        if (allChecked) {
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cofirm) + "(" + staffList.size() + ")");
        } else {
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cofirm) + "(" + size + ")");
        }
    }

}
