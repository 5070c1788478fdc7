package com.selrelin.jiading.ui.activity.enter.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.notice.MainMessage;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.ToolUtils;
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
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    private TitleBarView titleBar;
    private DrawableEditText searchEdit;
    private TextView hintText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private AppCompatTextView unreadText;
    private DecoratedRecyclerAdapter<MainMessage> adapter;
    private List<MainMessage> messages;
    private LoadMoreAdapter loadMoreHelper;
    private int itemLayoutId = R.layout.adapter_main_message_item_record;
    private String moduleCode = "";
    private String moduleName = "";
    /**
     * Starts at -1 and drops by one after each load-more result. onLoadMore sends it as the page
     * number, so those requests carry -2, -3 and so on.
     */
    private int refreshState = -1;
    /**
     * The next page for pull-to-refresh. It becomes 2 after the first load and rises by one after
     * each refresh.
     */
    private int page = 1;
    private int previousCount = 0;
    private int unreadCount = 0;
    private long startId;
    private boolean isLoadingMore = false;
    private LoginManager.MessageListener messageListener;  //消息监听
    /**
     * Id of the message whose single read update was last sent.
     */
    private Long pendingMessageId;   //当前待阅读消息id
    private List<String> moduleCodes;  //消息类型集合

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent resets paging and replaces the module filter with the one new module code.
        this.startId = intent.getLongExtra("startId", 0L);
        this.moduleCode = intent.getStringExtra("moduleCode");
        this.moduleName = intent.getStringExtra("moduleName");
        unreadCount = intent.getIntExtra("unReadNum", 0);
        showUnreadCount();
        showDefaultLoading();
        refreshState = -1;
        page = 1;
        isLoadingMore = false;
        moduleCodes.clear();
        moduleCodes.add(moduleCode);
        titleBar.setLabel(moduleName);
        loadMessages(1);
    }

    @Override
    public void initData(Bundle v) {
        messages = new ArrayList<>();
        moduleCodes = new ArrayList<>();
        moduleCode = getIntent().getStringExtra("moduleCode");
        moduleCodes.add(moduleCode);
        moduleName = getIntent().getStringExtra("moduleName");
        unreadCount = getIntent().getIntExtra("unReadNum", 0);
        startId = getIntent().getLongExtra("startId", 0L);
        // Any message event reloads page 1. The listener is removed in onDestroy.
        this.messageListener = this::onUncheckAll;
        LoginManager.getInstance().addMessageListener(messageListener);
    }

    private void onUncheckAll() {
        showDefaultLoading();
        refreshState = -1;
        page = 1;
        isLoadingMore = false;
        loadMessages(1);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        hintText = findViewById(R.id.tv_hint);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.tv_no_data);
        unreadText = findViewById(R.id.tv_not_read_num);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // Mark-all-read is sent only while something is unread.
                if (unreadCount > 0) {
                    showDefaultLoading();
                    params = new HashMap<>(1);
                    params.put("moduleCode", moduleCode);
                    sendRequest(URLManager.Update_ContentRead, new ValueHolder(params));
                }
            }

            @Override
            public void onTextClick() {
                if (unreadCount > 0) {
                    showDefaultLoading();
                    params = new HashMap<>(1);
                    params.put("moduleCode", moduleCode);
                    sendRequest(URLManager.Update_ContentRead, new ValueHolder(params));
                }
            }
        });

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::onCheckAll);
        searchEdit.setOnClickListener(this::openSearch);
        unreadText.setOnClickListener(this::onUnreadClick);
    }
    /**
     * Pull-to-refresh requests the current page value. Its rows are inserted at the top of the
     * list.
     */
    private void onCheckAll() {
        isLoadingMore = false;
        loadMessages(page);
    }
    private void openSearch(View view) {
        params = new HashMap<>();
        params.put("SimpleResult", getIntent().getStringExtra("SimpleResult"));
        ToolUtils.openActivityClearTop(this, MessageSearchActivity.class, params);
    }
    /**
     * Hides the unread label and asks the server for the first unread message. The reply reloads
     * the list starting from that message.
     */
    private void onUnreadClick(View view) {
        unreadText.setVisibility(View.GONE);
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        adapter = new DecoratedRecyclerAdapter<MainMessage>(this, itemLayoutId, messages) {
            @Override
            public void bindItem(CommonViewHolder holder, final MainMessage data) {
                ImageView imgType = (ImageView) holder.findView(R.id.img_type);// 左侧类型icon图标
                AppCompatImageView imgRed = (AppCompatImageView) holder.findView(R.id.tv_red);// 未读标记
                AppCompatImageView imgPic = (AppCompatImageView) holder.findView(R.id.img);// 右侧文章图标

                AutoLinefeedTextView tvTitle = (AutoLinefeedTextView) holder.findView(R.id.tv_title);// 标题
                AppCompatTextView tvTime = (AppCompatTextView) holder.findView(R.id.tv_time);// 发布时间
                AppCompatTextView tvType = (AppCompatTextView) holder.findView(R.id.tv_type);// 类型
                AppCompatTextView tvContent = (AppCompatTextView) holder.findView(R.id.tv_content);// 内容

                View tvHint = holder.findView(R.id.tv_detail);
                View line = holder.findView(R.id.line);

                // Holders are recycled, so every bind resets visibility before applying this
                // item's state.
                tvHint.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                imgRed.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                imgPic.setVisibility(View.GONE);

                //icon
                if (!TextUtils.isEmpty(data.getModuleIcon())) {
                    GlideImageLoader.getInstance(MessageActivity.this)
                            .loadDefault(imgType, data.getModuleIcon(), R.drawable.confirm_message_icon);
                }

                if (data.isRead()) {
                    imgRed.setVisibility(View.GONE);
                } else {
                    imgRed.setVisibility(View.VISIBLE);
                }
                try {
                    // parse with a ParsePosition does not throw ParseException. Text that cannot
                    // be parsed yields null.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    tvTime.setText(FileUtils.formatRelativeTime(formatter.parse(data.getAddTime(), pos)));
                } catch (Exception e) {
                    ToastHelper.showToast(ToolUtils
                            .getStringRes(getBaseContext(), R.string.time_format_anomaly));
                }
                tvType.setText(data.getModuleName());

                if (!TextUtils.isEmpty(data.getContent())) {
                    String contents = data.getContent();
                    tvContent.setVisibility(View.VISIBLE);
                    // Content holding an <img> tag shows its first image URL as the thumbnail. The
                    // text is always shown with HTML stripped.
                    if (contents.contains("<img")) {
                        imgPic.setVisibility(View.VISIBLE);
                        tvContent.setText(ToolUtils.stripHtml(data.getContent()));
                        List<String> urls = ToolUtils.extractImageUrls(contents, false);
                        if (urls != null && urls.size() > 0) {
                            GlideImageLoader.getInstance(MessageActivity.this)
                                    .load(imgPic, urls.get(0));
                        }
                    } else {
                        imgPic.setVisibility(View.GONE);
                        tvContent.setText(ToolUtils.stripHtml(data.getContent()));
                    }
                }
                // The flag overload of Html.fromHtml exists only from API 24 (N).
                String title = data.getTitle() != null ? data.getTitle() : "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvTitle.setText(
                            Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvTitle.setText(Html.fromHtml(title));
                }
                // The literal string "NULL" is treated the same as an empty title.
                if (TextUtils.isEmpty(data.getTitle()) || "NULL".equals(data.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                }

                if (data.getMessageType() > 0) {
                    holder.findView(R.id.tv_detail).setVisibility(View.VISIBLE);
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                }

                holder.findView(R.id.shadow_layout).setOnClickListener((v) -> {
                    onReadClick(data, imgRed, v);
                });
                holder.findView(R.id.constraint_layout).setOnClickListener((v) -> {
                    onContentClick(data, imgRed, v);
                });
            }

            private void onReadClick(MainMessage data, AppCompatImageView imgRed, View v) {
                onMessageClick(data, imgRed);
            }

            private void onContentClick(MainMessage data, AppCompatImageView imgRed, View v) {
                onMessageClick(data, imgRed);
            }
        };

        titleBar.setLabel(moduleName);
        adapter.setupRecyclerView(recyclerView, 0);
        loadMoreHelper = new LoadMoreAdapter(adapter);
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        loadMoreHelper.setOnLoadMorePageListener(this::onLoadMore);
        showUnreadCount();

        loadMessages(1);
    }

    private void showUnreadCount() {
        if (unreadCount > 0) {
            // Counts above 99 are shown as "99+".
            if (unreadCount > 99) {
                titleBar.setValue(
                        ToolUtils.getStringRes(getBaseContext(), R.string.a_key_has_been_read) + "(99+)");
                unreadText.setText("99+" + ToolUtils.getStringRes(getBaseContext(), R.string.unread));
            } else {
                titleBar.setValue(
                        ToolUtils.getStringRes(getBaseContext(), R.string.a_key_has_been_read) + "(" + unreadCount + ")");
                unreadText.setText(
                        unreadCount + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tiao_not_read));
            }
            unreadText.setVisibility(View.VISIBLE);
        } else {
            titleBar.setValue("");
            unreadText.setVisibility(View.GONE);
        }
    }

    private void onLoadMore(int page) {
        isLoadingMore = true;
        loadMessages(refreshState);
    }

    void onMessageClick(MainMessage data, AppCompatImageView imgRed) {
        if (!data.isRead()) {// 标记消息为已读
            data.setRead(true);
            imgRed.setVisibility(View.GONE);
            // The count is lowered locally right away, before the server update in markOneRead is
            // sent.
            unreadCount--;
            if (unreadCount > 0) {
                if (unreadCount > 99) {
                    titleBar.setValue(ToolUtils
                            .getStringRes(getBaseContext(), R.string.a_key_has_been_read) + "(99+)");
                    unreadText.setText("99+" + ToolUtils.getStringRes(getBaseContext(), R.string.unread));
                } else {
                    titleBar.setValue(ToolUtils
                            .getStringRes(getBaseContext(), R.string.a_key_has_been_read) + "(" + unreadCount + ")");
                    unreadText.setText(
                            unreadCount + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tiao_not_read));
                }
            } else {
                titleBar.setValue("");
                unreadText.setText("");
                unreadText.setVisibility(View.GONE);
            }
            markOneRead(data.getId());
        }
        // The message opens whether or not it was already read.
        data.go(this);
    }

    private void markOneRead(Long id) {
        pendingMessageId = id;
        params = new HashMap<>(1);
        params.put("id", id);
        sendRequestInternal(120000L, URLManager.Update_ContentRead_One.action,
                URLManager.Update_ContentRead_One, new ValueHolder(params),
                null);//消息的阅读状态更新为已阅读
    }

    private void loadMessages(int page) {
        showDefaultLoading();
        // The load-more helper is reset only in the initial state (refreshState -1 and page 1).
        if (refreshState == -1 && this.page == 1) {
            loadMoreHelper.resetPage();
        }
        params = new HashMap<>(3);
        params.put("moduleCodeList", moduleCodes);
        params.put("page", page);
        // A startId of 0 means no start message, so the field is left out of the request.
        if (startId != 0) {
            params.put("startId", startId);
        }
        // The search box text is sent as the key on every load.
        params.put("key", searchEdit.getText().toString());
        sendRequest(URLManager.Get_Module_ContentList, new ValueHolder(params));
    }

    /**
     * Always sends startId and clears isLoadingMore. Its caller passes refreshState (-1) as the
     * page.
     */
    private void loadMessagesFrom(long startId, int page) {
        showDefaultLoading();
        isLoadingMore = false;
        if (refreshState == -1 && this.page == 1) {
            loadMoreHelper.resetPage();
        }
        params = new HashMap<>(4);
        params.put("moduleCodeList", moduleCodes);
        params.put("page", page);
        params.put("startId", startId);
        params.put("key", searchEdit.getText().toString());
        sendRequest(URLManager.Get_Module_ContentList, new ValueHolder(params));
    }

    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>();
        params.put("moduleCode", moduleCode);
        sendRequest(URLManager.Get_No_ReadIndex, new ValueHolder(params));
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_message;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int connectType, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Module_ContentList.action) {// 获取消息成功
            List<MainMessage> datas = JsonFormat.decodeArrayData(result.getData(), MainMessage.class);
            if (datas == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            // Saved before the list changes, so the empty-result branch knows how many rows to
            // remove.
            previousCount = messages.size();
            loadMoreHelper.onLoadFinished(messages.size(), datas.size(),
                    new LoadMoreAdapter.LoadResultCallback() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onRefreshResult(boolean isEmpty) {
                            if (isEmpty && refreshState == -1) {// 下拉刷新无数据
                                noDataText.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                messages.clear();
                                adapter.notifyItemRangeRemoved(0, previousCount);
                            } else {// 下拉刷新有数据
                                noDataText.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // The first load replaces the list. Without a startId it scrolls
                                // to the last row; with one it scrolls to the top.
                                if (refreshState == -1 && MessageActivity.this.page == 1) {
                                    messages.clear();
                                    messages.addAll(datas);
                                    MessageActivity.this.page++;
                                    if (startId == 0) {
                                        recyclerView.scrollToPosition(messages.size() - 1);
                                    } else {
                                        recyclerView.scrollToPosition(0);
                                    }
                                    refreshState--;
                                } else {// 试下加载更多。。。
                                    // Later results are inserted at index 0.
                                    messages.addAll(0, datas);
                                    adapter.notifyItemRangeInserted(0, datas.size());
                                    if (startId != 0 && MessageActivity.this.page == 1) {
                                        recyclerView.scrollToPosition(0);
                                        if (!isLoadingMore) {
                                            MessageActivity.this.page++;
                                        } else {
                                            refreshState--;
                                        }
                                    } else {
                                        if (!isLoadingMore) {
                                            MessageActivity.this.page++;
                                            // Scrolls to the row that was on top before the
                                            // insert. For example, 20 new rows moves the view to
                                            // position 20.
                                            recyclerView.scrollToPosition(datas.size());
                                        } else {
                                            refreshState--;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadMoreSuccess() {// 试下加载更多无数据
                            if (datas.size() > 0) {
                                if (refreshState == -1 && MessageActivity.this.page == 1) {
                                    messages.clear();
                                }
                                if (!isLoadingMore) {
                                    MessageActivity.this.page++;
                                } else {
                                    refreshState--;
                                }
                                // Load-more rows are appended and the whole list is redrawn. Other
                                // results are inserted at the top.
                                if (isLoadingMore) {
                                    messages.addAll(datas);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    messages.addAll(0, datas);
                                    adapter.notifyItemRangeInserted(0, datas.size());
                                }
                                if (startId != 0 && !isLoadingMore) {
                                    recyclerView.scrollToPosition(0);
                                }

                                noDataText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        }

                    });

        } else if (request.getAction() == URLManager.Update_ContentRead.action) {// 全部标记已读
            // Only the messages loaded so far are marked read locally.
            for (MainMessage item : messages) {
                item.setRead(true);
            }
            unreadCount = 0;
            titleBar.setValue("");
            unreadText.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else if (request.getAction() == URLManager.Get_No_ReadIndex.action) {
            JSONObject json = null;
            try {
                json = new JSONObject(result.getData());
                // The server's messageId becomes startId, paging is reset, and the list reloads
                // from that message.
                startId = json.getLong("messageId");
                page = 1;
                refreshState = -1;
                loadMessagesFrom(startId, refreshState);
            } catch (JSONException e) {
                ToastHelper.showToast(request.getFormatErrorMessage());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        // Shows the unread label again, which onUnreadClick hides before its request.
        if (unreadCount > 0) {
            unreadText.setVisibility(View.VISIBLE);
        }
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so a message event cannot reload a destroyed screen.
        LoginManager.getInstance().removeMessageListener(messageListener);  //移除消息监听
        super.onDestroy();
    }
}
