/*
 * Searches people by name within the permission type passed in the intent, and shows matches in a
 * RecyclerView, with a tip view instead when there are none. initData creates the shared list and
 * adapter and reads the extras. initEvent attaches a listener to that adapter, so initData must
 * run before it. initDefaultValues attaches the adapter and runs a first search with the field's
 * current text. Pressing the keyboard search action searches again. Tapping a result opens either
 * a daily record screen or a monthly person screen, depending on statisticType.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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
import com.selrelin.jiading.ui.adapter.attendance.SearchPersonAdapter;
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
 * 查找打卡人员
 */
public class SearchCheckInPersonActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and the adapter is
     * then notified.
     */
    private List<SearchProjectPersonBean> persons;
    private AppCompatEditText keyInput;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private SearchPersonAdapter adapter;
    private TitleBarView titleBar;
    /**
     * Overwritten in initData by the "checkInpermissionsType" extra and sent as "permissionsType"
     * on every search.
     */
    private String permissionsType = "1";//权限类型
    private String attendDate;
    private String statisticType = "";/**月度统计，日常统计；*/

    @Override
    public int getLayoutId() {
        return R.layout.activity_seach_checkin_person;
    }

    @Override
    public void initView() {
        this.titleBar =findViewById(R.id.title_view);
        this.keyInput = findViewById(R.id.et_key);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        keyInput.setOnEditorActionListener((view, id, event)->onEditorAction(view,id,event));
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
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
        // The adapter reports a position, which is resolved against persons in onPersonClick.
        adapter.setOnItemClickListener(position->onPersonClick(position));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. The old results are cleared before the request so
        // they vanish while loading. Other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            hideKeyboard();
            persons.clear();
            adapter.notifyDataSetChanged();
            requestSearch(keyInput.getText().toString(),permissionsType);
            return true;
        }
        return false;
    }
    private void onPersonClick(int position){
        SearchProjectPersonBean person = persons.get(position);
        Map<String, Object> args = new HashMap<>(10);

        // Day statistics open the daily record screen with the person's profile fields and the
        // date, passed as args. Otherwise the monthly person screen is opened with the account id
        // only.
        if("day".equals(statisticType)) {
            //点击搜索回去人员打卡日记录状态
            args.put("accountId",person.getAccount_id());
            args.put("attendDate",attendDate);
            args.put("headImg",person.getHeadImg());
            args.put("realName",person.getRealName());
            args.put("roleName",person.getRoleName());
            args.put("deptName",person.getDeptNames());
            args.put("hasMonthStatistics",true);
            ToolUtils.openActivityNewTask(this, ClockNewInRecordActivity.class, args);
        }else {
            //搜索跳转到月份
            Intent intent = new Intent(this, CheckingInNewStaticsPersonActivity.class);
            args.put("attendDate", attendDate);
            intent.putExtra("accountId",person.getAccount_id());
            startActivity(intent);
        }

    }
    @Override
    protected void initDefaultValues() {
        // The tip view shows until a search returns at least one person.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
            ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The first search uses whatever text the field holds, trimmed.
        requestSearch(keyInput.getText().toString().trim(),permissionsType);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        persons = new ArrayList<>();
        adapter = new SearchPersonAdapter(this, persons);
        permissionsType=getIntent().getStringExtra("checkInpermissionsType");
        attendDate=getIntent().getStringExtra("attendDate");
        statisticType=getIntent().getStringExtra("checkInStaticType");
    }

    @Override
    public void handleNetworkChange(int networkStat, boolean isInternetAvailable) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * The second argument is sent as "permissionsType"; the search carries only the name and the
     * permission type, not the date or statistic type.
     */
    private void requestSearch(String searchName,String searchType) {
        showDefaultLoading();
        final Map<String, Object> params = new HashMap<>(10);
        params.put("searchName", searchName);
        params.put("permissionsType", searchType);
        sendRequest(URLManager.PersonalSerachBypPermissionsType, params);
    }
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();

        if (request.getAction() == URLManager.PersonalSerachBypPermissionsType.action) {
            List<SearchProjectPersonBean> personList = JsonFormat.decodeArrayData(result.getData(), SearchProjectPersonBean.class);
            // A reply that cannot be decoded shows the format error and leaves the list as it was.
            // An empty reply clears the list and shows the tip view.
            if (personList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            persons.clear();
            if (personList.isEmpty()) {
                tipView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                persons.addAll(personList);
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        ToastHelper.showToast(result.getMessage());
        // Loading is dismissed both here and in onRequestFinished.
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }
}
