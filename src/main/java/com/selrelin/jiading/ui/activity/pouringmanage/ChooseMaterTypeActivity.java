/*
 * Loads the material category dictionary and lets the user pick one category, which is passed on
 * to the add-material screen. initData sends the dictionary request and shows a loading indicator.
 * The response refills the adapter's backing list in place, and a row tap forwards that category's
 * name and code.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.MaterTypeBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.MaterTypeAdapter;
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

public class ChooseMaterTypeActivity extends BaseActivity {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled rather than
     * replaced.
     */
    private List<MaterTypeBean> materialTypes;
    private MaterTypeAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_material_type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        materialTypes = new ArrayList<>();
        adapter = new MaterTypeAdapter(this,materialTypes);
        Map<String, Object> params = new HashMap<>(10);
        // Asks the dictionary endpoint for the entries in the material_category group.
        params.put("groupName","material_category");
        showDefaultLoading();
        sendRequest(URLManager.Get_Dictionary_By_Group,params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sr) {
        // dismissLoading runs first, before any early return below.
        dismissLoading();
        if(http.getAction() == URLManager.Get_Dictionary_By_Group.action){
           List<MaterTypeBean> list =  JsonFormat.decodeArrayData(sr.getData(),MaterTypeBean.class);
            // A null result means the data could not be decoded; the rows already shown stay as
            // they were.
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // The list is cleared before the size check so that an empty response also removes old
            // rows, and the recycler is hidden in that case.
            materialTypes.clear();
            if(list.size()==0){
                recyclerView.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                materialTypes.addAll(list);
            }
            // Redraws every row, since the whole list content was swapped.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sr) {
        super.onDataFailure(http, sr);
        // Loading is dismissed here as well as in onRequestFinished, after the base class has
        // handled the failure.
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });

        adapter.setOnItemClickListener(new MaterTypeAdapter.OnMaterTypeClickListener() {
            @Override
            public void onItemClick(MaterTypeBean materTypeBean, int position) {
                // params is the activity's inherited field; a fresh map on each tap keeps extras
                // from an earlier tap out of this one.
                params = new HashMap<>(10);
                // These are the same materialCategoryName and materialCategoryCode keys that
                // ChooseMaterialNameActivity reads from its intent.
                params.put("materialCategoryName",materTypeBean.getKname());
                params.put("materialCategoryCode",materTypeBean.getKvalue());
                params.put("isRight",true);
                ToolUtils.openActivityClearTop(ChooseMaterTypeActivity.this, AddMaterialActivity.class, params);
            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws 1dp divider lines in the app divider color between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
