/*
 * Shows a list of temporary cost types fetched from the server and returns the tapped type to the
 * caller. The caller's extras supply an optional code for a type chosen earlier and a row index.
 * When the list request succeeds, the matching item is flagged as chosen and either the list or an
 * empty-state tip is shown. A tap puts the item and the unchanged index into the result and
 * finishes the screen. A failed request shows the server message as a toast, and each finished
 * request dismisses the loading indicator.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tempcost.TempCostTypeBean;
import com.selrelin.jiading.ui.adapter.choose.CostTypeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class TempCostTypeChooseActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView typeList;
    private AppCompatTextView tipText;
    /**
     * Code of the type the caller chose earlier. When it is null, no item is preselected.
     */
    private String beanCode;
    /**
     * Returned unchanged in the result so the caller knows which row the choice belongs to. It is
     * -1 when the caller passed no index.
     */
    private int index;

    @Override
    public void initData(Bundle savedInstanceState) {
        index=getIntent().getIntExtra("index",-1);
        beanCode=getIntent().getStringExtra("bean");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        typeList = findViewById(R.id.rv_type);
        tipText=findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initDefaultValues() {

        requestTypeList();
    }

    private void requestTypeList(){
        // The request sends no parameters, but an empty map is still passed to sendRequest.
        HashMap<String,String> requestMap=new HashMap<>(10);
        sendRequest(URLManager.Get_Temporary_TypeList,requestMap);
    }

    @Override
    public void onDataSuccess(HttpUtils requestObj, SimpleResult hr) {
        super.onDataSuccess(requestObj, hr);
        // Only the type-list action is handled here. Responses to other actions get only the base
        // handling.
        if (requestObj.getAction() == URLManager.Get_Temporary_TypeList.action) {
            List<TempCostTypeBean> datas = JsonFormat.decodeArrayData(hr.getData(), TempCostTypeBean.class);
            // A null result means the payload could not be decoded as an array. That is reported
            // as a format error and the views are left as they were. An empty list is a valid
            // answer and shows the tip instead.
            if (datas == null) {
                ToastHelper.showToast(requestObj.getFormatErrorMessage());
                return;
            }

            if(datas.isEmpty()){
                typeList.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }else{
                typeList.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }

            if(beanCode!=null){
                // Only the first item whose code equals beanCode is marked. If no item matches,
                // nothing is preselected.
                for (int i = 0; i <datas.size() ; i++) {
                    if(beanCode.equals(datas.get(i).getTemporaryTypeCode())){
                        datas.get(i).setChoose(true);
                        break;
                    }
                }
            }
            showTypes(datas);
        }
    }

    private void showTypes(List<TempCostTypeBean> datas) {
        typeList.setLayoutManager(new LinearLayoutManager(this));
        typeList.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by an earlier call, so a second response does not stack two
        // dividers. Only index 0 is removed because this method adds exactly one decoration.
        if (typeList.getItemDecorationCount() != 0) {
            typeList.removeItemDecorationAt(0);
        }
        typeList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        CostTypeAdapter costTypeAdapter = new CostTypeAdapter();
        costTypeAdapter.setTypes(datas);
        typeList.setAdapter(costTypeAdapter);
        costTypeAdapter.setOnItemClickListener(new CostTypeAdapter.OnCostTypeClickListener() {
            @Override
            public void onTypeClick(TempCostTypeBean item) {

                Intent intent=new Intent();
                // The whole bean is put into the result, so TempCostTypeBean must be storable as
                // an Intent extra (Serializable or Parcelable).
                intent.putExtra("bean",item);
                intent.putExtra("index",index);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }



    @Override
    public void onDataFailure(HttpUtils requestObj, SimpleResult hr) {
        super.onDataFailure(requestObj, hr);
        ToastHelper.showToast(hr.getMessage());
    }



    @Override
    public void onRequestFinished(HttpUtils requestObj) {
        dismissLoading();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_let_choose;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

}
