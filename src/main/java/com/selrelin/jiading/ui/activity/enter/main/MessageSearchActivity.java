/*
 * Searches messages by keyword, optionally narrowed by module type, and keeps a saved history of
 * recent keywords. Submitting the search box (except keys with the local address prefix), tapping
 * a history entry, pull-to-refresh and confirming a non-empty type filter each call search().
 * search() records the key in history and posts the key, the selected module codes and the current
 * page; onDataSuccess then replaces or appends the list and advances page. Module types arrive as
 * a JSON extra, with a synthetic "all" entry put first, and feed a filter popup that is built once
 * and whose check boxes selectAllTypes keeps in step. History is held as an in-memory list,
 * written to a file after each change and read back during initDefaultValues, while the keyboard
 * watcher decides whether the history panel or the empty-state view shows.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.notice.MainMessage;
import com.selrelin.jiading.model.notice.MainMessageType;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.SoftKeyboardWatcher;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.CommonChoosePopup;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.MultipleTextViewLayout;
import com.selrelin.jiading.widget.view.SizeTagHandler;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MessageSearchActivity extends BaseActivity {
    private TitleBarView titleBar;
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout historyLayout;
    private AppCompatTextView selectView, deleteView;
    private MultipleTextViewLayout historyList;
    private TextView noDataView;
    private DrawableEditText searchEdit;

    /**
     * Recent keywords, newest at index 0; findIndex caps it at 10 entries and removes duplicates
     * before inserting.
     */
    private List<String> history;

    private CommonChoosePopup<MainMessageType> filterDialog;
    /**
     * Filled as the popup binds each type row, so selectAllTypes can tick or untick every visible
     * box at once.
     */
    private List<CheckBox> checkBoxes;
    /**
     * The box bound to the "all" entry; unticking any box also unticks this one.
     */
    private CheckBox allCheckBox;

    private DecoratedRecyclerAdapter<MainMessage> messageAdapter;
    private List<MainMessage> messages;
    private List<MainMessageType> messageTypes;

    /**
     * Module codes sent as moduleCodeList; rebuilt on each confirm and never contains "all".
     */
    private List<String> selectedCodes;
    private String typesJson;
    /**
     * Next page to request; 1 means the result replaces the list, and each non-empty result
     * increments it.
     */
    private int page = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        messages = new ArrayList<>();
        selectedCodes = new ArrayList<>();
        checkBoxes = new ArrayList<>();
        history = new ArrayList<>();
        messageTypes = new ArrayList<>();
        // The module types are passed as a JSON array string under this extra; without it
        // messageTypes stays an empty list.
        typesJson = getIntent().getStringExtra("SimpleResult");
        if (typesJson != null) {
            messageTypes = JsonFormat.decodeArrayData(typesJson, MainMessageType.class);
            if (messageTypes != null) {
                // Synthetic entry at position 0 so the filter popup offers a select-everything
                // box; onConfirm drops its code again.
                MainMessageType allType = new MainMessageType();
                allType.setModuleCode("all");
                allType.setModuleName("全部");
                messageTypes.add(0, allType);
            }
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        historyLayout = findViewById(R.id.layout_history);
        deleteView = findViewById(R.id.tv_delete);
        historyList = findViewById(R.id.layout_history_list);
        noDataView = findViewById(R.id.tv_no_data);
        searchEdit = findViewById(R.id.et_key);
        selectView = findViewById(R.id.item_select);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::goBack);
        historyList.setOnItemListener(this::onHistoryItemClick);
        // The cast picks the custom listener type for the method reference. page is not reset
        // here, so after a first successful load a refresh asks for the following page and its
        // results are appended.
        swipeRefreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::onRefresh);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        searchEdit.setOnDrawableRightListener(this::clearSearchText);
        selectView.setOnClickListener(this::onFilterClick);
        deleteView.setOnClickListener(this::onClearHistoryClick);
    }

    private void onHistoryItemClick(View view, MultipleTextViewLayout.Item2 item) {
        searchEdit.setText(item.getText());
        // Moves the cursor to the end of the filled-in text before searching from page 1.
        searchEdit.setSelection(searchEdit.getText().toString().length());
        page = 1;
        search(selectedCodes);
    }

    private void onRefresh() {
        search(selectedCodes);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchEdit.getText().toString();
            // A key with this local address prefix opens in the in-app browser instead of being
            // searched, and is not added to history.
            if (!TextUtils.isEmpty(key) && key.startsWith("http://127.0.0")) {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setData(Uri.parse(key));
                startActivity(intent);
                return true;
            }
            page = 1;
            // The keyboard is hidden before loading starts, so the keyboard watcher switches the
            // history panel off.
            hideSoftInput(searchEdit);
            showDefaultLoading();
            search(selectedCodes);
            return true;
        }
        return false;
    }

    private void clearSearchText() {
        // Only resets paging and the text; no request is sent until the next search.
        page = 1;
        searchEdit.setText("");
        hideSoftInput(searchEdit);
    }


    private void onFilterClick(View view) {
        onError2();
    }

    private void onClearHistoryClick(View view) {
        clearHistory();
    }

    private void onError2() {
        // The popup needs a live activity window, so nothing happens after the activity is
        // destroyed.
        if (ToolUtils.isActivityDestroyed(this)) {
            return;
        }
        // A second tap on the filter label closes an open popup rather than reopening it.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
            return;
        }
        // The popup and its listener are created only on the first open; later opens reuse them
        // with their current selection.
        if (filterDialog == null) {
            filterDialog = new CommonChoosePopup<>(this, messageTypes, true, 3, R.layout.adatper_process_check_filter_item);
            filterDialog.setOnSearchListener(new CommonChoosePopup.OnChooseActionListener<MainMessageType>() {
                @Override
                public void onItemAction(CommonChoosePopup<MainMessageType> dialog, CommonViewHolder holder, MainMessageType item) {
                    CheckBox checkBox = (CheckBox) holder.findView(R.id.tv_normal);
                    checkBox.setText(item.getModuleName());
                    // Called for every bound row, so checkBoxes collects the boxes that
                    // selectAllTypes later drives.
                    checkBoxes.add(checkBox);
                    if ("all".equals(item.getModuleCode())) {
                        allCheckBox = checkBox;
                    }
                    checkBox.setOnClickListener(view -> {
                        onCheckBoxClick(checkBox, item, dialog, view);
                    });
                }

                private void onCheckBoxClick(CheckBox checkBox, MainMessageType item, CommonChoosePopup dialog, View view) {
                    // The box has already toggled when the click arrives, so isChecked() gives the
                    // new state.
                    if (checkBox.isChecked()) {
                        // Ticking "all" ticks every box and selects every type, including "all"
                        // itself through the select call below.
                        if ("all".equals(item.getModuleCode())) {
                            selectAllTypes(true);
                        }
                        dialog.select(item);
                    } else {
                        // Any untick clears the "all" box, because the selection is no longer
                        // complete.
                        if (allCheckBox != null) {
                            allCheckBox.setChecked(false);
                        }
                        if ("all".equals(item.getModuleCode())) {
                            selectAllTypes(false);
                        } else {
                            dialog.deselect(item);
                        }
                    }
                }

                @Override
                public void onConfirm(List<MainMessageType> data) {
                    // An empty selection only shows a toast; the previous selectedCodes and
                    // results stay as they are.
                    if (data == null || data.size() == 0) {
                        ToastHelper.showToast("未选择筛选项");
                        return;
                    }
                    selectedCodes.clear();
                    for (MainMessageType type : data) {
                        if (!"all".equals(type.getModuleCode())) {
                            selectedCodes.add(type.getModuleCode());
                        }
                    }
                    // A new filter always starts again from the first page.
                    page = 1;
                    search(selectedCodes);
                }

                @Override
                public void onCancel() {
                    // The cancel button is labelled as reset, and it clears every box and
                    // selection instead of closing with the old state.
                    selectAllTypes(false);
                }
            });
            filterDialog.setTitle(getString(R.string.activity_type_));
        }
        // Height from the top of the history panel to the bottom of the screen; with a 2000 px
        // screen and the panel at y = 300, the popup gets y 300 and height 1700.
        int top = ToolUtils.getScreenHeight((Context) this) - (int) historyLayout.getY();
        filterDialog.show((int) historyLayout.getY(), top);
        filterDialog.setCancelText(getString(R.string.reset));
    }

    public void selectAllTypes(boolean selectAll) {
        // Sets both the visible check boxes and the popup's own selection, so what is shown and
        // what onConfirm receives agree.
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(selectAll);
        }

        for (MainMessageType type : messageTypes) {
            if (filterDialog != null) {
                if (selectAll) {
                    filterDialog.select(type);
                } else {
                    filterDialog.deselect(type);
                }
            }
        }
    }

    @Override
    protected void initDefaultValues() {

        // Rows are recycled, so bindItem resets the visibility of every optional view before
        // applying this item's state.
        messageAdapter = new DecoratedRecyclerAdapter<MainMessage>(this, R.layout.adapter_main_message_item_record_search, messages) {
            @Override
            public void bindItem(CommonViewHolder holder, final MainMessage item) {
                ImageView icon = (ImageView) holder.findView(R.id.img_type);
                AppCompatImageView redPoint = (AppCompatImageView) holder.findView(R.id.tv_red);
                AppCompatImageView img = (AppCompatImageView) holder.findView(R.id.img);
                TextView title = (TextView) holder.findView(R.id.tv_title);
                AppCompatTextView time = (AppCompatTextView) holder.findView(R.id.tv_time);
                AppCompatTextView type = (AppCompatTextView) holder.findView(R.id.tv_type);
                TextView content = (TextView) holder.findView(R.id.tv_content);
                AppCompatTextView download = (AppCompatTextView) holder.findView(R.id.tv_down_load);
                holder.findView(R.id.tv_detail).setVisibility(View.GONE);
                holder.findView(R.id.line).setVisibility(View.GONE);
                redPoint.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                img.setVisibility(View.GONE);

                // Without an icon URL the image view is left as it is; no default is loaded.
                if (!TextUtils.isEmpty(item.getModuleIcon())) {
                    GlideImageLoader.getInstance(MessageSearchActivity.this).loadDefault(icon, item.getModuleIcon(), R.drawable.confirm_message_icon);
                }

                if (item.isRead()) {
                    redPoint.setVisibility(View.GONE);
                } else {
                    redPoint.setVisibility(View.VISIBLE);
                }

                try {
                    // parse with a ParsePosition returns null on unparseable text instead of
                    // throwing; any exception in parsing or formatting shows a toast instead of
                    // breaking the bind.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    time.setText(FileUtils.formatRelativeTime(format.parse(item.getAddTime(), pos)));
                } catch (Exception e) {
                    ToastHelper.showToast(ToolUtils.getStringRes(MessageSearchActivity.this.getBaseContext(), R.string.time_format_anomaly));
                }

                type.setText(item.getModuleName());
                String itemContent = item.getContent();
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    // The highlighted text is only displayed; the item keeps its original text. Each
                    // space-separated word of the key is highlighted.
                    itemContent = ToolUtils.highlightKeywords(itemContent, searchEdit.getText().toString().split(" "));
                }
                if (!TextUtils.isEmpty(itemContent)) {
                    // HTML content with an image shows its stripped text plus a thumbnail of the
                    // first extracted image URL.
                    if (itemContent.contains("<img")) {
                        img.setVisibility(View.VISIBLE);
                        content.setText(ToolUtils.stripHtml(itemContent));
                        List<String> imgUrls = ToolUtils.extractImageUrls(itemContent, false);
                        if (imgUrls != null && imgUrls.size() > 0) {
                            GlideImageLoader.getInstance(MessageSearchActivity.this).load(img, imgUrls.get(0));
                        }
                    } else {
                        img.setVisibility(View.GONE);
                        content.setText(ToolUtils.stripHtml(itemContent));
                    }
                    content.setVisibility(View.VISIBLE);
                }
                String itemTitle = item.getTitle();
                // A literal "NULL" title is treated the same as an empty one and hides the title
                // view.
                if (TextUtils.isEmpty(itemTitle) || "NULL".equals(itemTitle)) {
                    title.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        itemTitle = ToolUtils.highlightKeywords(itemTitle, searchEdit.getText().toString().split(" "));
                    }
                    // The title may carry highlight markup, so it is rendered as HTML, and
                    // SizeTagHandler handles size tags with 17.
                    title.setText(Html.fromHtml(itemTitle, null, new SizeTagHandler(17)));
                }
                // Only messages with a positive type show the detail label and its divider.
                if (item.getMessageType() > 0) {
                    holder.findView(R.id.tv_detail).setVisibility(View.VISIBLE);
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                }

                // Both the outer shadow layout and the inner layout open the message, so a tap
                // anywhere on the card works.
                holder.findView(R.id.shadow_layout).setOnClickListener(view -> {
                    onMessageClick(item, redPoint);
                });
                holder.findView(R.id.constraint_layout).setOnClickListener(view -> {
                    onMessageClick(item, redPoint);
                });

                download.setOnClickListener(view -> {
                    // Opens the full message list for this module, positioned from this message's
                    // id, clearing activities above it.
                    params = new HashMap<>();
                    params.put("moduleCode", item.getModuleCode());
                    params.put("moduleName", item.getModuleName());
                    params.put("startId", item.getId());
                    ToolUtils.openActivityClearTop(MessageSearchActivity.this, MessageActivity.class, params);
                });
            }
        };
        // Puts the filter label in its collapsed look: grey text with a downward arrow.
        selectView.setTextColor(getResources().getColor(R.color.color_8b));
        selectView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_gray), null);
        messageAdapter.setupRecyclerView(recyclerView, 0);
        // The keyboard watcher and the saved history are set up after the adapter exists, so the
        // history panel is filled on entry.
        listenKeyboard();
        onCheckAll();
    }

    private void onMessageClick(MainMessage item, AppCompatImageView redPoint) {
        // The row is marked read locally and its dot hidden before the request, so the UI does not
        // wait on the server; read items send no request.
        if (!item.isRead()) {
            item.setRead(true);
            redPoint.setVisibility(View.GONE);
            markAsRead(item.getId());
        }
        // Navigation runs whether or not the item was already read.
        item.go(this);
    }

    private void markAsRead(Long id) {
        // Overwrites the shared params field; the request carries only the message id.
        params = new HashMap<>(1);
        params.put("id", id);
        sendRequest(URLManager.Update_ContentRead_One, new ValueHolder(params));
    }

    private void search(List<String> selectedCodes) {
        // Loading is shown here as well, so refresh, history taps and filter confirms also show
        // it.
        showDefaultLoading();
        // The key is stored in history on every search, before the response arrives, even if the
        // request fails.
        findIndex(searchEdit.getText().toString());
        params = new HashMap<>(2);
        // The current page is sent as it is; callers that start a new search set it to 1 first.
        params.put("moduleCodeList", selectedCodes);
        params.put("page", page);
        params.put("key", searchEdit.getText().toString());
        sendRequest(URLManager.Get_Module_ContentList, new ValueHolder(params));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_search;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean autoConnect) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult res) {
        super.onDataSuccess(httpUtil, res);
        // Only list responses are handled here; the mark-as-read response is ignored.
        if (httpUtil.getAction() == URLManager.Get_Module_ContentList.action) {
            List<MainMessage> data = JsonFormat.decodeArrayData(res.getData(), MainMessage.class);
            // A null decode means the data could not be parsed as a message array; page and list
            // stay unchanged.
            if (data == null) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
                return;
            }
            if (data.isEmpty()) {
                // An empty later page only shows a message, so page stays put and the next request
                // asks for the same page again.
                if (page > 1) {
                    showMessage("没有更多数据");
                } else {
                    // An empty first page swaps the list for the no-data view; the old messages
                    // stay in the adapter but are hidden.
                    noDataView.setText(ToolUtils.getStringRes(this, R.string.activity_no_data_to_search));
                    noDataView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    messageAdapter.notifyDataSetChanged();
                }
            } else {
                if (page == 1) {
                    messages.clear();
                    messages.addAll(data);
                    noDataView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    messageAdapter.notifyDataSetChanged();
                    // A fresh result jumps back to the top; page becomes 2, so the next refresh
                    // loads the second page.
                    recyclerView.scrollToPosition(0);
                    page++;
                } else {
                    messages.addAll(data);
                    messageAdapter.notifyDataSetChanged();
                    // Scrolls to the position equal to the number of new items, for example 20 for
                    // a 20-item page, and hides the history panel after a later page loads.
                    recyclerView.scrollToPosition(data.size());
                    page++;
                    historyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        // Runs after every request, including mark-as-read, so the loading dialog and the refresh
        // spinner always stop.
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    //  从文件读取搜索历史
    private void onCheckAll() {
        // Reads the saved JSON array of keywords from the app's history file.
        String jsonArray = FileManager.getInstance().readFromFiles("message_history.bat");
        // A missing or empty file is treated as an empty array, so first use gives an empty
        // history.
        if (NumberUtils.isEmpty(jsonArray)) {
            jsonArray = "[]";
        }
        List<String> list = new ArrayList<>();
        JSONArray ja = ToolUtils.parseJsonArray(jsonArray);
        if (ja == null || ja.length() == 0) {
            history = list;
            refreshHistoryView();
            return;
        }

        // Copies each array element as a string, keeping the saved order, which is newest first.
        for (int i = 0; i < ja.length(); i++) {
            list.add(ToolUtils.getJsonString(ja, i));
        }

        history = list;
        refreshHistoryView();
    }

    //保存搜索历史到文件
    private void onUncheckAll() {
        String jsonArray = null;
        // Writes the whole list as a JSON array each time; a null list is saved as "[]".
        if (history != null) {
            jsonArray = new JSONArray(history).toString();
        }
        if (jsonArray == null) {
            jsonArray = "[]";
        }
        FileManager.getInstance().writeFile("message_history.bat", jsonArray);
    }

    //清除搜索历史
    private void clearHistory() {
        history.clear();
        onUncheckAll();//清除文件
        // Empties the chip list on screen without calling refreshHistoryView, so the empty-state
        // view is not switched on here.
        historyList.setTextViews(null);
    }

    //把搜索词加入历史记录
    private void findIndex(String key) {
        if (TextUtils.isEmpty(key)) return;
        for (String his : history) {    //去重
            // Removing and then breaking at once avoids changing the list while the for-each loop
            // is still iterating over it.
            if (key.equals(his)) {
                history.remove(his);
                break;
            }
        }
        // With 12 entries this removes indices 11, 10 and 9, leaving 9; adding the new key makes
        // 10.
        for (int i = history.size() - 1; i >= 9; i--) {//只保留前9条，加入新记录后最多10条
            history.remove(i);
        }
        history.add(0, key);
        onUncheckAll();//保存文件
        refreshHistoryView();
    }

    public void refreshHistoryView() {
        List<MultipleTextViewLayout.Item2> items = new ArrayList<>();
        if (history != null && history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                // Value and text are both the keyword, and the item starts unticked;
                // onHistoryItemClick reads the text back into the search box.
                MultipleTextViewLayout.Item2 item = new MultipleTextViewLayout.Item2();
                item.setValue(history.get(i));
                item.setText(history.get(i));
                item.setChecked(false);
                items.add(item);
            }
            historyList.setVisibility(View.VISIBLE);
            historyList.setTextViews(items);
        } else {
            // With no history the chip list is hidden and the empty-state view is shown with blank
            // text.
            historyList.setVisibility(View.GONE);
            noDataView.setText("");
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void listenKeyboard() {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(this);
        watcher.setOnSoftKeyBoardChangeListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // While typing, the history panel replaces the empty-state view so a past keyword
                // can be picked.
                historyLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keybooadHeight) {
                // When the keyboard closes, the history panel hides and a blank empty-state view
                // is shown in its place.
                historyLayout.setVisibility(View.GONE);
                noDataView.setText("");
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }
}
