package com.selrelin.jiading.ui.activity.enter.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.notice.MainMessageType;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.SoftKeyboardWatcher;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MessageTypeActivity extends BaseActivity {

    private TitleBarView titleBar;
    private DrawableEditText searchEditText;
    private TextView hintText;
    private XswipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private FrameLayout navigationLayout;

    private String keyword = "";
    private SimpleResult searchResult;
    private DecoratedRecyclerAdapter<MainMessageType> adapter;

    private List<MainMessageType> messageTypes;

    private LoginManager.MessageListener messageListener;


    /**
     * 每次显示时请求数据刷新界面
     */
    @Override
    protected void onResume() {
        super.onResume();

        showDefaultLoading();
        requestModuleList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_message_type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        messageTypes = new ArrayList<>();

        messageListener = () -> reload();
        LoginManager.getInstance().addMessageListener(messageListener);
    }

    private void reload() {
        showDefaultLoading();
        requestModuleList();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEditText = findViewById(R.id.et_key);
        hintText = findViewById(R.id.tv_hint);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.tv_no_data);
        navigationLayout = findViewById(R.id.layout_navigation);
    }

    @Override
    public void initEvent() {
        //初始化键盘监听
        initKeyboardListener();

        titleBar.setOnReturnClickListener(() -> goBack());

        swipeRefresh.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> onRefreshList());


        searchEditText.setOnClickListener(v -> openSearch(v));
    }

    private void goBack() {
        finish();
    }

    private void onRefreshList() {
        requestModuleList();
    }

    /**
     * 打开搜索页面
     *
     * @param view 视图
     */
    private void openSearch(View view) {
        params = new HashMap<>();
        params.put("SimpleResult", searchResult.getData());

        ToolUtils.openActivityClearTop(this, MessageSearchActivity.class, params);
    }

    @Override
    protected void initDefaultValues() {

        NaviFragment.show(this, R.id.layout_navigation, 3);


        adapter = new DecoratedRecyclerAdapter<MainMessageType>(this, R.layout.adapter_main_message_type_item, messageTypes) {
            @Override
            public void bindItem(CommonViewHolder viewHolder, MainMessageType itemData) {
                ImageView imageView = (ImageView) viewHolder.findView(R.id.img_type);
                AppCompatTextView unreadText = (AppCompatTextView) viewHolder.findView(R.id.tv_red);
                AppCompatTextView titleText = (AppCompatTextView) viewHolder.findView(R.id.tv_title);
                AppCompatTextView timeText = (AppCompatTextView) viewHolder.findView(R.id.tv_time);
                AutoLinefeedTextView contentText = (AutoLinefeedTextView) viewHolder.findView(R.id.tv_content);

                titleText.setText(itemData.getModuleName());

                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition position = new ParsePosition(0);
                    timeText.setText(FileUtils.formatRelativeTime(dateFormat.parse(itemData.getLastMessageUpdateTime(), position)));
                } catch (Exception e) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.time_format_anomaly));
                }

                contentText.setText(itemData.getLastMessageContent());

                if (itemData.getNoReadNum() == 0) {
                    unreadText.setText("");
                    unreadText.setVisibility(View.GONE);
                } else {
                    if (itemData.getNoReadNum() > 99) {
                        unreadText.setText("99+");
                    } else {
                        unreadText.setText(String.valueOf(itemData.getNoReadNum()));
                    }
                    unreadText.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(itemData.getIcon())) {
                    GlideImageLoader.getInstance(MessageTypeActivity.this)
                            .loadDefault(imageView, itemData.getIcon(), R.drawable.confirm_message_icon);
                }

                viewHolder.setOnClickListener2(R.id.constraint_layout, v -> onItemClick(itemData, v));
            }

            private void onItemClick(MainMessageType item, View v) {
                if (TextUtils.isEmpty(item.getModuleCode())) {
                    ToastHelper.showToast(String.format("参数[%s]缺失", "moduleCode"));
                    return;
                }
                if (TextUtils.isEmpty(item.getModuleName())) {
                    ToastHelper.showToast(String.format("参数[%s]缺失", "moduleName"));
                    return;
                }

                params = new HashMap<>(1);
                params.put("moduleCode", item.getModuleCode());
                params.put("moduleName", item.getModuleName());
                params.put("SimpleResult", searchResult.getData());
                params.put("unReadNum", item.getNoReadNum());

                ToolUtils.openActivityClearTop(MessageTypeActivity.this, MessageActivity.class, params);
            }
        };

        adapter.setupRecyclerView(recyclerView, 8);
    }

    /**
     * 请求消息模块列表
     */
    private void requestModuleList() {
        params = new HashMap<>(1);
        params.put("key", searchEditText.getText().toString());

        sendRequest(URLManager.Get_Message_ModuleList, new ValueHolder(params));
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Message_ModuleList.action) {

            searchResult = result;

            List<MainMessageType> list = JsonFormat.decodeArrayData(result.getData(), MainMessageType.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            messageTypes.clear();
            if (list.size() > 0) {
                messageTypes.addAll(list);

                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                int unreadCount = 0;
                for (MainMessageType item : list) {
                    if (!item.isRead()) {
                        unreadCount += item.getNoReadNum();
                    }
                }
                if (unreadCount > 0) {
                    NaviFragment.setBadgeCount(3, 1);

                    ShortcutBadger.applyCount(SelrelinApplication.getInstance().getApplicationContext(), unreadCount);
                } else {
                    ShortcutBadger.removeCount(SelrelinApplication.getInstance().getApplicationContext());
                }

            } else {
                noDataText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                NaviFragment.setBadgeCount(3, 0);

                ShortcutBadger.removeCount(SelrelinApplication.getInstance().getApplicationContext());

            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        swipeRefresh.setRefreshing(false);

    }


    /**
     * 监听键盘事件
     */
    private void initKeyboardListener() {
        new SoftKeyboardWatcher(this)
                .setOnSoftKeyBoardChangeListener(new SoftKeyboardWatcher.KeyboardListener() {
                    @Override
                    public void onKeyboardShown(int height) {
                        hintText.setVisibility(View.GONE);
                        searchEditText.setCursorVisible(true);

                        //显示键盘处理
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(
                                MessageTypeActivity.this, R.mipmap.ic_search), null,
                                ToolUtils.getDrawableCompat(MessageTypeActivity.this, R.mipmap.im_delete_text), null);
                        //设置搜索提示
                        searchEditText.setHint(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_keywords));
                    }

                    @Override
                    public void onKeyboardHidden(int height) {
                        //隐藏键盘处理
                        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                            hintText.setVisibility(View.VISIBLE);
                            searchEditText.setCursorVisible(false);

                            searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            searchEditText.setHint("");
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeMessageListener(messageListener);

        super.onDestroy();

    }


}
