/*
 * Builds a roll-call list for a pre-shift education session from form JSON passed in the intent,
 * then marks people as called when face matches arrive. initData decodes the "NewFormItemAgo"
 * extra and turns each image-type item's children into a bean holding face image URLs, name, time,
 * address, account id and a state label. initDefaultValues hands that list to the adapter and
 * shows the total. onFaceMatched updates the bean whose account id equals the matched face id,
 * counts each account once, and moveToTop moves that bean to the head of the list. Pressing
 * confirm saves the whole list as JSON in the "CallNamesBeans" preferences and returns RESULT_OK
 * with the original intent.
 */
package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.personmanage.classeducate.ClassCallNameBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.classedu.ClassCallNameAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.flow.FaceComparisonView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班前教育点名Activity
 */
public class ClassCallNameActivity extends BaseActivity implements View.OnClickListener, FaceComparisonView.FaceMatchListener {

    private CommonTopBar topBar;   // 返回标题栏
    private FaceComparisonView faceComparisonView;  // 比对视图
    private TextView totalNumberText;   // 教育总人数文本
    private TextView numberText;    // 点名人数文本
    private RecyclerView recyclerView;  // 点名列表
    private Button confirmButton;   // 确定按钮

    /**
     * Decoded top-level form items. They are read only while initData builds callNameBeans.
     */
    private List<NewFormItem> formItems;
    /**
     * Kept equal to the size of checkedAccountIds, because both change together only on a
     * first-time match.
     */
    private int checkedCount = 0;  // 已点名的人数
    private List<ClassCallNameBean> callNameBeans;  // 点名数据集合
    private ClassCallNameAdapter adapter;   //  点名适配器
    /**
     * Position of the bean found by the latest match. onFaceMatched sets it and moveToTop reads
     * it, so the two must run for the same match in that order.
     */
    private int currentIndex = 0;
    /**
     * Account id of the most recent first-time match.
     */
    private int lastAccountId = 0;
    private final Set<Integer> checkedAccountIds = new HashSet<>();  // 已点名的账号


    @Override
    public int getLayoutId() {
        return R.layout.activity_class_call_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 数据初始化
        callNameBeans = new ArrayList<>();

        // 大表单数据集合
        String newFormItemStr = getIntent().getStringExtra("NewFormItemAgo");
        // The decode result may be null, so everything below is guarded and callNameBeans can stay
        // empty.
        formItems = JsonFormat.decodeArrayData(newFormItemStr, NewFormItem.class);

        if (formItems != null) {
            for (int i = 0; i < formItems.size(); i++) {
                NewFormItem allItem = formItems.get(i);
                if (allItem.getType() == NewFormItem.Type.DATA_ITEM_IMG) {
                    // 人像对比集合
                    Object childTemplateArgs = formItems.get(i).getChildTemplateArgs();
                    List<NewFormItem> newFormItems = null;
                    if (childTemplateArgs != null) {
                        // Child template args come back as an untyped object, so they are
                        // serialized to JSON with Gson and decoded again as a NewFormItem list.
                        String form = new Gson().toJson(childTemplateArgs);
                        newFormItems = JsonFormat.decodeArrayData(form, NewFormItem.class);
                    }
                    // An image item without children adds no bean, so the list size counts only
                    // image items that have at least one child.
                    if (newFormItems != null && newFormItems.size() > 0) {
                        ClassCallNameBean bean = new ClassCallNameBean();
                        for (int j = 0; j < newFormItems.size(); j++) {
                            // 人像对比控件集合
                            NewFormItem item = newFormItems.get(j);
                            if (item.getType() == NewFormItem.Type.DATA_ITEM_INPUT_LEFT_IMG) {
                                // 效验文件上传左边人脸图片地址
                                bean.setLeftUrl((String) item.getParsConfigValue());
                            }
                            if (item.getType() == NewFormItem.Type.DATA_ITEM_INPUT_RIGHT_IMG) {
                                // 效验文件上传右边人脸图片地址
                                bean.setRightUrl((String) item.getParsConfigValue());
                                // The local right-image path starts equal to the uploaded URL
                                // until a face match replaces both.
                                bean.setRightLocalUrl(bean.getRightUrl());
                            }
                            if (item.getType() == NewFormItem.Type.OUTPUT_VIEW &&
                                    "nameInfo".equals(item.getField())) {
                                // 教育人员名字
                                bean.setName((String) item.getParsConfigValue());
                            }
                            if (item.getType() == NewFormItem.Type.INPUT &&
                                    "educationTime".equals(item.getField())) {
                                // 教育时间
                                bean.setTime((String) item.getParsConfigValue());
                            }
                            if (item.getType() == NewFormItem.Type.INPUT &&
                                    "educationAddress".equals(item.getField())) {
                                // 定位地址
                                bean.setLocation((String) item.getParsConfigValue());
                            }
                            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT &&
                                    "accountId".equals(item.getField())) {
                                // AccountId
                                bean.setAccountId(ToolUtils.parseIntSafe((String) item.getParsConfigValue()));
                            }
                            if (item.getType() == NewFormItem.Type.LABLE_LIST) {
                                // 状态
                                String str = (String) item.getParsConfigValue();
                                if (!TextUtils.isEmpty(str)) {
                                    // Only the first comma-separated label becomes the state. For
                                    // example, "present,late" gives "present".
                                    String[] strList = str.split(",");
                                    if (strList != null && strList.length > 0) {
                                        bean.setState(strList[0]);
                                    }
                                }
                            }
                        }
                        // One bean is added per image item, even if no child matched any known
                        // field; unmatched fields stay unset.
                        callNameBeans.add(bean);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        // 界面初始化
        topBar = findViewById(R.id.common_top_bar);
        faceComparisonView = findViewById(R.id.face_comparison_view);
        totalNumberText = findViewById(R.id.tv_total_number);
        numberText = findViewById(R.id.tv_number);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // 事件初始化
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });

        faceComparisonView.setFaceComparisonCallBack(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // 初始化默认值
        // recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter = new ClassCallNameAdapter(this);
        recyclerView.setAdapter(adapter);
        // 数据填充
        if (callNameBeans != null) {
            adapter.setData(callNameBeans);
            // The total label joins two string resources around the bean count and ends with a
            // fixed suffix, so it shows the list size at startup.
            totalNumberText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_gong) +
                    callNameBeans.size() + ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/已点名");
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comparison view is released after the base teardown, when the screen is destroyed.
        faceComparisonView.release();
    }

    @Override
    public void onFaceMatched(FaceComparisonView.FaceMatchInfo faceMatchInfo) {
        // 发现人脸
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> onFaceMatched(faceMatchInfo));
            return;
        }
        ClassCallNameBean item = null;
        if (callNameBeans != null) {
            for (int i = 0; i < callNameBeans.size(); i++) {
                // The first bean whose account id equals the face id wins and the loop breaks. If
                // none matches, item stays null and moveToTop does nothing.
                if (callNameBeans.get(i).getAccountId() == faceMatchInfo.getFaceId()) {
                    callNameBeans.get(i).setRightUrl(faceMatchInfo.getNetworkUrl());
                    callNameBeans.get(i).setRightLocalUrl(faceMatchInfo.getLocalUrl());
                    callNameBeans.get(i).setTime(DateUtils.getNowDateTime());
                    // Time and location are overwritten with the current time and the current GPS
                    // address on every match, including repeat matches.
                    GpsData data = UserInfo.getInstance().getGpsData();
                    callNameBeans.get(i).setLocation(data.address);
                    // The count goes up only the first time an account is matched, so the same
                    // person matched more than once counts once.
                    if (checkedAccountIds.add(callNameBeans.get(i).getAccountId())) {
                        checkedCount++;
                        lastAccountId = callNameBeans.get(i).getAccountId();
                    }
                    currentIndex = i;
                    item = callNameBeans.get(i);
                    break;
                }
            }
            ClassCallNameBean finalItem = item;
            // This code already runs on the main thread here, so runOnUiThread runs the move at
            // once rather than queuing it.
            runOnUiThread(() -> {
                moveToTop(finalItem);
            });
        }
    }

    private void moveToTop(ClassCallNameBean item) {
        // 把已点名的数据移动到列表首位
        if (item != null) {
            // The bean is removed at currentIndex and reinserted at index 0. For example, a match
            // at index 3 turns [a,b,c,d,e] into [d,a,b,c,e].
            callNameBeans.remove(currentIndex);
            // The called-count label is refreshed only when a bean matched.
            numberText.setText(Integer.toString(checkedCount));
            callNameBeans.add(0, item);
            adapter.setData(callNameBeans);
        }
    }

    @Override
    public void onClick(View v) {
        // 按钮点击事件
        if (v.getId() == R.id.btn_confirm) {
            if (callNameBeans != null) {
                String conversionJson = new Gson().toJson(callNameBeans);
                findIndex(conversionJson);
            }
            // The result carries the incoming intent unchanged; the roll-call data goes through
            // SharedPreferences instead.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    private void findIndex(String json) {
        // 保存点名数据
        SharedPreferences callNamesBeansSp = getSharedPreferences("CallNamesBeans",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = callNamesBeansSp.edit();
        edit.putString("data", json);
        // commit writes synchronously, so the data is stored before finish() closes the screen.
        edit.commit();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {
        // 网络监听
    }
}
