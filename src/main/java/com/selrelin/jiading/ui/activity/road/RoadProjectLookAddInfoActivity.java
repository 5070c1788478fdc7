/*
 * Shows the additional information for one engineering code: a photo set and a three-row list. The
 * list is filled in initData with three default-constructed beans, and bindItem sets no values on
 * its rows, so the rows do not change with any reply. initDefaultValues sets up the list and sends
 * one GetAdditionalInformation request with a loading indicator. onDataSuccess collects the image
 * URLs into photosView and writes their count into taskNameText.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadProjectLookInfoBean;
import com.selrelin.jiading.model.road.RoadProjectQuanititySigListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadProjectLookAddInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TitleBarView titleBar;
    private PhotosShowView photosView;
    private AppCompatTextView taskNameText;
    private DecoratedRecyclerAdapter<RoadProjectQuanititySigListBean> adapter=null;
    private List<RoadProjectQuanititySigListBean> quantitySigList;
    /**
     * Read from the "engineeringCode" extra and passed to the query unchanged, with no check for
     * null or empty.
     */
    private String engineeringCode;
    @Override
    protected void initDefaultValues() {
        // This relies on the adapter from initData and on recyclerView from initView both existing
        // when it runs.
        adapter.setupRecyclerView(recyclerView, 3, ToolUtils.getColorSafe(R.color.bgColor));
        queryAdditionalInfo(engineeringCode);
    }

    @Override
    public void initEvent() {
        //返回点击
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        //影视资料
        photosView=findViewById(R.id.photos_view);
        taskNameText = findViewById(R.id.tv_task_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_project_lookaddinfo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        quantitySigList = new ArrayList<>();
        // These three empty beans are the only list content. Nothing in this class adds, removes
        // or replaces items.
        quantitySigList.add(new RoadProjectQuanititySigListBean());
        quantitySigList.add(new RoadProjectQuanititySigListBean());
        quantitySigList.add(new RoadProjectQuanititySigListBean());
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        adapter = new DecoratedRecyclerAdapter<RoadProjectQuanititySigListBean>(this, R.layout.item_road_project_showinfo, quantitySigList) {
            @Override
            public void bindItem(CommonViewHolder holder, RoadProjectQuanititySigListBean item) {
                TextView textView = (TextView) holder.findView(R.id.tv_name);

            }
        };
    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void handleNetworkChange(int status, boolean isConnect) {

    }
    /**
     * 查询附加信息
     */
    private void queryAdditionalInfo(String engineeringCode) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        // A single code is sent as a string under the key "engineeringCodeList".
        params.put("engineeringCodeList",engineeringCode);
        sendRequest(URLManager.GetAdditionalInformation, params);
    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Loading is dismissed here and again in onRequestFinished. Both calls follow the same
        // request.
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetAdditionalInformation.action) {
            RoadProjectLookInfoBean lookInfoBean = (RoadProjectLookInfoBean) JsonFormat.decodeData(simpleResult.getData(), RoadProjectLookInfoBean.class);
            if(lookInfoBean==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The list stays empty when the reply has no images, so setPhotos still receives a
            // list, just with nothing in it.
            List<String> imgeList=new ArrayList<>();
            if (lookInfoBean != null) {
                if(lookInfoBean.getImageMapList()!=null&&lookInfoBean.getImageMapList().size()>0){
                    // The count in the label is the size of imageMapList. For example, a reply
                    // with 4 images gives "影视资料(4)" and adds 4 URLs in reply order.
                    taskNameText.setText("影视资料("+lookInfoBean.getImageMapList().size()+")");
                    for (RoadProjectLookInfoBean.RoadImgeList imageMapListDTO : lookInfoBean.getImageMapList()) {
                        imgeList.add(imageMapListDTO.getUrl());
                    }
                }else {
                    taskNameText.setText("影视资料(0)");
                }
            }
            photosView.setPhotos(imgeList);
            // The photo view's tip text is hidden after every successful reply, even when there
            // are no images.
            photosView.setTipTextIsShow(false);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        // The server message comes from getMsg, and loading is dismissed here as well as in
        // onRequestFinished.
        ToastHelper.showToast(simpleResult.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
