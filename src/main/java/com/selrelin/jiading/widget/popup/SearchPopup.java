/*
 * Implements a full-screen search popup over an Activity. It keeps a persisted keyword history, a
 * grid of unit projects loaded once per show, and a mixed result list of people, devices and
 * buildings with a sticky section title. Searches go out through addHttpRequest, and the responses
 * come back in onSuccess or onFail, branched on the request action. A person or device pick is
 * passed straight to the SearchResultListener. A building pick first needs one or two more
 * requests: it either ends in onEngineeringSelected with a lat/lng box or opens PileActivity.
 * show() must run before any other UI method, because it creates the window and every view field.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.search.DeviceItem;
import com.selrelin.jiading.model.search.EngineeringItem;
import com.selrelin.jiading.model.search.LatLngRect;
import com.selrelin.jiading.model.search.PersonItem;
import com.selrelin.jiading.model.search.SearchResult;
import com.selrelin.jiading.model.search.UnitProject;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.ui.adapter.list.SearchHistoryAdapter;
import com.selrelin.jiading.ui.adapter.list.SearchResultAdapter;
import com.selrelin.jiading.ui.adapter.list.UnitProjectAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Pairs each request with its response through the HTTP callback base class. The request tag set
 * in addHttpRequest comes back as helper.getTag(), and its type must match what the response
 * branch casts it to.
 */
public class SearchPopup extends ActivityHttpCallback {

    private static final String TAG = "ak";
    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private AppCompatTextView cancelButton;
    private RecyclerView historyList;
    private AppCompatEditText searchEdit;
    private IconButton deleteButton;
    private AppCompatTextView searchButton;
    private ConstraintLayout historyLayout;

    /**
     * Search keywords, most recent first. Loaded from and saved to search_history.dat, and handed
     * to historyAdapter after each change.
     */
    private List<String> historyKeywords;

    private RecyclerView resultList;
    private AppCompatTextView tipText;
    private RecyclerView projectList;
    private ItemView titleItem;
    private FrameLayout frameLayout;

    /**
     * Backing list shared with resultAdapter and read by TitleScrollListener and updateTitle. It
     * is only cleared and refilled in place, never reassigned, so the adapter keeps seeing the
     * same list.
     */
    private List<SearchResult> searchResults;
    private List<UnitProject> projectResults;

    private SearchHistoryAdapter historyAdapter;
    private UnitProjectAdapter projectAdapter;
    private SearchResultAdapter resultAdapter;

    /**
     * Built lazily on the first showFilter call and reused afterwards, so each item's checked flag
     * survives between openings of the filter popup.
     */
    private List<FilterItem2> filterItems;
    private CommonChoosePopup<FilterItem2> filterPopup; //过滤弹窗

    /**
     * May be null. Person, device and building selections are then silently ignored, and project
     * taps send no request at all.
     */
    private SearchResultListener resultListener;

    /**
     * Only reads history and builds adapters here; no views exist until show() inflates the
     * layout.
     */
    public SearchPopup(Activity activity) {
        super(activity);
        this.activity = activity;

        historyKeywords = new ArrayList<>();
        searchResults = new ArrayList<>();
        projectResults = new ArrayList<>();

        loadHistory();

        historyAdapter = new SearchHistoryAdapter(activity);
        // The project and result adapters get the same list instances this class later clears and
        // refills, so notifyDataSetChanged alone refreshes them.
        projectAdapter = new UnitProjectAdapter(activity, projectResults);
        resultAdapter = new SearchResultAdapter(activity, searchResults);
    }


    /**
     * Each call inflates a fresh layout and a new PopupWindow, then rebinds every view field and
     * listener to that layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_search_window, null);
        // The last argument makes the window focusable, which the EditText needs to receive
        // keyboard input.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popup_window_fast_anim_style);
        //设置内容视图
        popupWindow.setContentView(rootView);
        //设置窗口可以外部点击消失
        popupWindow.setOutsideTouchable(true);

        // Views must be looked up before initListeners and initLists, which both dereference these
        // fields.
        initViews(rootView);

        //设置背景借用弹窗动画
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //点击事件处理
        initListeners();
        // Lets the window extend past the screen bounds, so a MATCH_PARENT window at (0, 0) can
        // also cover system-bar areas.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        // The window must be attached before initLists, because that step also starts the project
        // request.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        // Also calls loadProjects, so every show() issues one Get_Search_List request.
        initLists();

        int navBarHeight = ScreenAdapter.getNavigationBarHeight(activity);
        // Bottom padding equal to the navigation bar height keeps the layout's lower content clear
        // of that bar. A height of 0 leaves the padding untouched.
        if (navBarHeight != 0) {
            rootView.setPadding(0, 0, 0, navBarHeight);
        }
    }

    /*==============================================================================================
    【基础UI】
     **============================================================================================*/
    private void initViews(View rootView) {
        // Every field looked up here belongs to the layout inflated by the latest show().
        cancelButton = rootView.findViewById(R.id.btn_cancel);

        historyList = rootView.findViewById(R.id.rv_history_list);

        searchEdit = rootView.findViewById(R.id.et_key);
        searchButton = rootView.findViewById(R.id.btn_search);
        deleteButton = rootView.findViewById(R.id.btn_del);

        historyLayout = rootView.findViewById(R.id.layout_history);

        resultList = rootView.findViewById(R.id.rv_list);
        tipText = rootView.findViewById(R.id.tv_tip);
        projectList = rootView.findViewById(R.id.rv_unit_project_list);

        titleItem = rootView.findViewById(R.id.item_select_title);
        frameLayout = rootView.findViewById(R.id.layout_frame);

    }

    /*==============================================================================================
    【事件监听】
     **============================================================================================*/
    private void initListeners() {
        // Adapter click listeners are also set here, so the adapters only become clickable after
        // the first show().
        cancelButton.setOnClickListener(this::onCancelClick);

        searchEdit.setOnEditorActionListener(this::onEditorAction);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt on every text change: the search icon always sits on the left, and a
                // delete icon is added on the right only while the text is non-empty. That icon
                // marks the strip onEditTouch treats as a clear button.
                Drawable leftDrawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(),
                        R.mipmap.ic_search);
                leftDrawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));

                Drawable right2Drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(),
                        R.mipmap.icon_et_del);
                right2Drawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
                // For example, typing "a" shows both icons, and deleting it back to "" drops the
                // right icon.
                if (("").equals(searchEdit.getText().toString())) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                } else {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, right2Drawable,
                            null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnTouchListener(this::onEditTouch);
        searchEdit.setOnClickListener(this::onEditClick);
        searchButton.setOnClickListener(this::onSearchClick);
        deleteButton.setOnClickListener(this::onDeleteClick);

        historyAdapter.setOnItemClickListener(this::onHistoryClick);
        projectAdapter.setOnItemClickListener(this::onProjectClick);

        // Result rows come in two click kinds: the building section header, and ordinary data
        // rows.
        resultAdapter.setOnItemClickListener(new SearchResultAdapter.SearchResultClickListener() {
            @Override
            public void onArchitectureClick(int position) {
                // Makes the sticky title show the 建筑 section with its text and icon, ready to act
                // as the filter trigger.
                titleItem.setLabel("建筑");
                titleItem.setTextShow(true);
                titleItem.setIconShow(true);

                // Scrolls so the clicked row sits flush at the top. Position 0 is already there,
                // so that case skips the scroll.
                if (position != 0) {
                    resultList.scrollToPosition(position);
                    ((LinearLayoutManager) resultList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }

                showFilter();
            }

            @Override
            public void onResultItemClick(int position) {
                // Rejects positions outside the list. A missing listener also ends the click here,
                // before any request is made.
                if (searchResults == null || searchResults.size() == 0) {
                    return;
                }
                if (position >= searchResults.size()) {
                    return;
                }

                if (resultListener == null) {
                    return;
                }
                SearchResult item = searchResults.get(position);
                // The boolean passed on is false only when roleOrgs is 4. For example, roleOrgs 2
                // gives true.
                if (item.getType() == SearchResult.Type.PersonItem) {
                    if (item.getPersonItem() == null) {
                        ToastHelper.showToast("用户信息为空");
                        return;
                    }
                    resultListener.onPersonSelected(item.getPersonItem().getAccountId(),
                            item.getPersonItem().getRoleOrgs() == 4 ? false : true);
                    popupWindow.dismiss();
                } else if (item.getType() == SearchResult.Type.DeviceItem) {
                    if (item.getDeviceItem() == null) {
                        ToastHelper.showToast("设备信息为空");
                        return;
                    }
                    // The boolean is true only when mechanicalClass is exactly 2.
                    resultListener.onDeviceSelected(item.getDeviceItem().getId(),
                            item.getDeviceItem().getMechanicalClass() == 2 ? true : false);
                    popupWindow.dismiss();
                } else if (item.getType() == SearchResult.Type.EngineeringItem) {
                    if (item.getEngineeringItem() == null) {
                        ToastHelper.showToast("建筑信息为空");
                        return;
                    }
                    EngineeringItem engineeringItem = item.getEngineeringItem();
                    if (TextUtils.isEmpty(engineeringItem.getId())) {
                        ToastHelper.showToast("工程CODE为空");
                        return;
                    }

                    // The "time" value makes each request's parameters differ from call to call.
                    Map<String, Object> paramsMap = new HashMap<>(1);
                    paramsMap.put("engineeringCode", engineeringItem.getId());
                    paramsMap.put("time", System.currentTimeMillis());

                    // Level codes 4 and 5 ask for sub-engineering under the code from
                    // ToolUtils.zeroLastSegment, which overwrites the engineeringCode put above.
                    // Codes 3 and 7 ask with the item's own id. Any other code, including null,
                    // asks for the lat/lng box directly. The sub-list requests tag the whole
                    // EngineeringItem, while the box request tags only the id String, matching the
                    // casts in onSuccess.
                    if ("4".equals(engineeringItem.getEngineeringLevelCode())
                            || "5".equals(engineeringItem.getEngineeringLevelCode())) {
                        paramsMap.put("engineeringCode", ToolUtils.zeroLastSegment(engineeringItem.getId()));
                        addHttpRequest(URLManager.Get_Sub_Engineering_List, paramsMap, engineeringItem);
                    } else if ("3".equals(engineeringItem.getEngineeringLevelCode())
                            || "7".equals(engineeringItem.getEngineeringLevelCode())) {
                        addHttpRequest(URLManager.Get_Sub_Engineering_List, paramsMap, engineeringItem);
                    } else {
                        addHttpRequest(URLManager.Get_Engineering_LatLng_Rect, paramsMap, engineeringItem.getId());
                    }
                }
            }
        });
    }

    /**
     * 点击取消按钮
     */
    private void onCancelClick(View v) {
        // Closes the filter popup first, so it does not stay on screen after the search window is
        // gone. popupWindow is non-null here because the button only exists after show().
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
        }
        popupWindow.dismiss();
    }


    /**
     * 点击输入法搜索按钮
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action triggers a search. Returning false for other actions leaves
        // them to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }

        return false;
    }

    /**
     * 点击清空按钮
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onEditTouch(View v, MotionEvent event) {
        // Any touch event in the rightmost 48dp of the field clears it and switches back to the
        // history view. Returning true consumes that event, so the edit click handler does not run
        // for it. Touches elsewhere return false and reach the EditText normally.
        if (event.getX() >= (searchEdit.getWidth() - ToolUtils.dpToPx(48.0F))) {
            // 清空搜索内容
            searchEdit.setText("");
            toggleResultView(false);
            return true;
        }

        return false;
    }

    /**
     * 点击输入框
     */
    private void onEditClick(View v) {
        // Tapping into the text field closes an open filter popup but keeps the current results.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
        }
    }

    /**
     * 点击搜索按钮
     */
    private void onSearchClick(View v) {
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
        }

        search();
    }

    /**
     * 点击清除历史按钮
     */
    private void onDeleteClick(View v) {
        // History is cleared only after the user confirms. Cancelling the dialog leaves the list
        // and file untouched.
        new ConfirmDialog2(activity, "是否清空搜索记录?", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                clearHistory();
            }
        }).show();
    }

    /**
     * 点击搜索历史
     */
    private void onHistoryClick(String historyKey) {
        // The cursor move is posted so it runs after setText has been processed. search() then
        // runs immediately with the new text, which also moves this keyword to the front of the
        // history.
        searchEdit.setText(historyKey);
        searchEdit.post(this::moveCursorToEnd);
        search();
    }

    /**
     * 将光标移动到最后
     */
    private void moveCursorToEnd() {
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * 点击单位工程项
     */
    private void onProjectClick(UnitProject item) {
        // Needs a listener and an engineering code. The box request tags the code String, which
        // onSuccess passes back to onEngineeringSelected.
        if (resultListener != null) {
            if (TextUtils.isEmpty(item.getEngineeringCode())) {
                ToastHelper.showToast("工程CODE为空");
                return;
            }

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("engineeringCode", item.getEngineeringCode());
            addHttpRequest(URLManager.Get_Engineering_LatLng_Rect, paramsMap, item.getEngineeringCode());
        }
    }

    /*==============================================================================================
    【搜索结果】
     **============================================================================================*/

    /**
     * 显示筛选菜单
     */
    private void showFilter() {
        // Does nothing once the activity is destroyed, since the popup needs a live window.
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }

        // Acts as a toggle: when the filter is already showing, a call just closes it and returns
        // without reopening.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                return;
            }
        }

        // Execution-state codes 0 to 4 with their labels. The code is what searchByStatus sends,
        // and the label is what each row shows.
        if (filterItems == null) {
            filterItems = new ArrayList<>(5);
            filterItems.add(new FilterItem2(0, "未计划", false));
            filterItems.add(new FilterItem2(1, "待安排", false));
            filterItems.add(new FilterItem2(2, "待施工", false));
            filterItems.add(new FilterItem2(3, "施工中", false));
            filterItems.add(new FilterItem2(4, "已完成", false));
        }

        if (filterPopup == null) {
            // Created only once, so the listener below captures the same filterItems list for the
            // popup's lifetime.
            filterPopup = new CommonChoosePopup<>(activity, filterItems, true, 2,
                    R.layout.adapter_home_search_filter_item);
            filterPopup.setOnSearchListener(new CommonChoosePopup.OnChooseActionListener<FilterItem2>() {

                @Override
                public void onItemAction(CommonChoosePopup<FilterItem2> popup, CommonViewHolder viewHolder,
                                         FilterItem2 item) {
                    viewHolder.setText2(R.id.tv_name, item.label);
                    IconButton checkButton = (IconButton) viewHolder.findView(R.id.btn_check);

                    // Rows for items already checked are re-selected in the popup when bound,
                    // which restores the previous choice on reopening. Tapping the check button
                    // toggles both the item flag and the popup selection.
                    if (item.checked) {
                        item.setChecked(true);
                        checkButton.setIcon(R.mipmap.btn_common_choose_checked);
                        popup.select(item);
                    }

                    checkButton.setOnClickListener(v -> {
                        if (!item.checked) {
                            item.setChecked(true);
                            checkButton.setIcon(R.mipmap.btn_common_choose_checked);
                            popup.select(item);
                        } else {
                            item.setChecked(false);
                            checkButton.setIcon(R.mipmap.btn_common_choose_un_checked);
                            popup.deselect(item);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(List<FilterItem2> choose) {
                    // An empty choice only shows a toast: flags stay as they were and no request
                    // is sent.
                    if (choose != null && choose.size() != 0) {
                        // 重置
                        for (FilterItem2 item : filterItems) {
                            item.setChecked(false);
                        }

                        // 设置已选中
                        List<Integer> execStateCodes = new ArrayList<>();
                        // Every item is first reset and then only the chosen ones are rechecked,
                        // so the flags match exactly the confirmed set. For example, choosing 待安排
                        // and 施工中 gives codes [1, 3], which are sent as execState.
                        for (FilterItem2 item : choose) {
                            item.setChecked(true);
                            execStateCodes.add(item.code);
                        }

                        searchByStatus(execStateCodes);
                    } else {
                        ToastHelper.showToast("未选择筛选项");
                    }
                }

            });
        }

        // 获取屏幕高度
        int heightShow = ToolUtils.dpToPx(110.0F);
        // Passes 110dp and the screen height minus 110dp to the popup. For a 2000px screen at 3x
        // density, that is 330 and 1670.
        int screenHeight = ToolUtils.getScreenHeight((Context) activity);
        filterPopup.show(heightShow, screenHeight - heightShow);
    }

    /*==============================================================================================
    【列表】
     **============================================================================================*/

    private void initLists() {
        // 创建一个StaggeredGridLayoutManager，列数为3，垂直滚动
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // History keywords are laid out in three vertical staggered columns.
        historyList.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Positions 0 to 2 are treated as the first row and get no top gap; every later
                // item gets 8dp. Horizontally, column 0 gets 4dp on the right, column 1 gets 4dp
                // on each side and column 2 gets 4dp on the left, so adjacent columns end up 8dp
                // apart.
                int space = ToolUtils.dpToPx(8.0F);
                int position = parent.getChildAdapterPosition(view);

                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = space;
                }

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                // The span index is -1 before the item has been assigned a column, and such items
                // get no horizontal offset.
                if (spanIndex != -1) {
                    if (layoutParams.getSpanIndex() % 3 == 0) {
                        // 第一列左侧没有间距，右侧有间距
                        outRect.right = space / 2;
                    } else if (layoutParams.getSpanIndex() % 3 == 1) {
                        // 第二列左右有间距
                        outRect.right = space / 2;
                        outRect.left = space / 2;
                    } else {
                        // 最后一列左侧有间距，右侧没有间距
                        outRect.left = space / 2;
                    }
                }
            }
        };

        historyList.addItemDecoration(itemDecoration);
        historyList.setAdapter(historyAdapter);

        historyAdapter.setHistory(historyKeywords);
        historyAdapter.notifyDataSetChanged();


        //单位工程列表，列数为3
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Unit projects use the same three-column grid and spacing rules as the history list.
        projectList.setLayoutManager(layoutManager2);

        RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int space = ToolUtils.dpToPx(8.0F);
                int position = parent.getChildAdapterPosition(view);

                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = space;
                }

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex != -1) {
                    if (layoutParams.getSpanIndex() % 3 == 0) {
                        // 第一列左侧没有间距，右侧有间距
                        outRect.right = space / 2;
                    } else if (layoutParams.getSpanIndex() % 3 == 1) {
                        // 第二列左右有间距
                        outRect.right = space / 2;
                        outRect.left = space / 2;
                    } else {
                        // 最后一列左侧有间距，右侧没有间距
                        outRect.left = space / 2;
                    }
                }
            }
        };

        projectList.addItemDecoration(itemDecoration2);
        projectList.setAdapter(projectAdapter);

        // 设置RecyclerView布局管理器
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        // 设置默认动画
        resultList.setItemAnimator(new DefaultItemAnimator());
        // 设置RecyclerView的Adapter
        resultList.setAdapter(resultAdapter);

        // 添加滚动监听器 用于实时更新悬浮标题
        TitleScrollListener listener = new TitleScrollListener(resultList, titleItem);
        // The scroll listener reads searchResults from this popup to decide where section titles
        // are.
        resultList.addOnScrollListener(listener);

        // Runs after the project adapter is attached, so the response can be shown as soon as it
        // arrives.
        loadProjects();
    }

    /**
     * 成功返回结果
     */
    @Override
    public void onSuccess(HttpUtils helper, SimpleResult result) {

        // The result payload must contain all three arrays, people, mechanical and engineering,
        // even if empty. Otherwise nothing is cleared and the previous results stay in the list.
        if (helper.getAction() == URLManager.Get_Home_Search_Result_List.action) {
            EngineeringItem.SearchResult searchResult = JsonFormat.decodeData(result.getData(),
                    EngineeringItem.SearchResult.class);
            if (searchResult == null) {
                ToastHelper.showToast("获取搜索结果格式错误");
                return;
            }

            if (searchResult.getEngineering() == null || searchResult.getMechanical() == null
                    || searchResult.getPeople() == null) {
                ToastHelper.showToast("获取搜索结果格式错误");
                return;
            }

            // Cleared before the empty check, so a search with no matches also drops the previous
            // rows, leaving the tip text visible.
            searchResults.clear();
            // 没有返回结果
            if (searchResult.getEngineering().size() == 0 && searchResult.getMechanical().size() == 0
                    && searchResult.getPeople().size() == 0) {
                resultList.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                return;
            }

            // 解析Json 填充列表
            if (searchResult.getPeople().size() > 0) {
                // The 人员 and 设备 headers are added only when another section is also present. The
                // 建筑 header is added whenever buildings exist. For example, 2 people and 3
                // buildings give: 人员, p1, p2 (last), 建筑, e1, e2, e3 (last), which is seven rows.
                if (searchResult.getMechanical().size() > 0 || searchResult.getEngineering().size() > 0) {
                    searchResults.add(new SearchResult("人员"));
                }
                // 填充数据
                for (int i = 0; i < searchResult.getPeople().size(); i++) {
                    PersonItem personItem = searchResult.getPeople().get(i);
                    // Only the final row of each section gets its last flag set to true.
                    if (i != searchResult.getPeople().size() - 1) {
                        personItem.setLast(false);
                        SearchResult tempItem = new SearchResult(personItem);
                        searchResults.add(tempItem);
                    } else {
                        personItem.setLast(true);
                        SearchResult tempItem = new SearchResult(personItem);
                        searchResults.add(tempItem);
                    }
                }
            }

            if (searchResult.getMechanical().size() > 0) {
                if (searchResult.getPeople().size() > 0 || searchResult.getEngineering().size() > 0) {
                    searchResults.add(new SearchResult("设备"));
                }
                // 填充数据
                int i = 0;
                for (DeviceItem deviceItem : searchResult.getMechanical()) {
                    if (i != searchResult.getMechanical().size() - 1) {
                        deviceItem.setLast(false);
                    } else {
                        deviceItem.setLast(true);
                    }
                    SearchResult tempItem = new SearchResult(deviceItem);
                    searchResults.add(tempItem);
                    i++;
                }
            }

            // The sticky title is shown only when a building section exists. With people or
            // devices alone it stays hidden.
            titleItem.setVisibility(View.GONE);
            if (searchResult.getEngineering().size() > 0) {
                titleItem.setVisibility(View.VISIBLE);
                searchResults.add(new SearchResult("建筑"));
                int i = 0;
                for (EngineeringItem engineeringItem : searchResult.getEngineering()) {
                    if (i != searchResult.getEngineering().size() - 1) {
                        engineeringItem.setLast(false);
                    } else {
                        engineeringItem.setLast(true);
                    }
                    SearchResult tempItem = new SearchResult(engineeringItem);
                    searchResults.add(tempItem);
                    i++;
                }
            }

            // 显示结果列表，并将吸顶标题复位到顶部
            resultList.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            // Resets any push-up offset from a previous list and labels the title from row 0
            // upward. If no title row exists at or before 0, the label stays unchanged.
            titleItem.setY(0);
            updateTitle(0);

            tipText.setVisibility(View.GONE);

            resultAdapter.notifyDataSetChanged();
        }
        // 获取工程区位信息
        else if (URLManager.Get_Engineering_LatLng_Rect.action == helper.getAction()) {
            // The window is closed before notifying the listener, so the caller acts with the
            // search popup already gone.
            LatLngRect latLngRect = JsonFormat
                    .decodeData(result.getData(), LatLngRect.class);
            if (latLngRect == null) {
                ToastHelper.showToast("获取工程经纬度范围格式错误");
                return;
            }

            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            if (resultListener != null) {
                // This cast relies on every box request being tagged with the engineering code
                // String.
                String engineeringCode = (String) helper.getTag();
                resultListener.onEngineeringSelected(engineeringCode,
                        latLngRect.isCenterPoint(),
                        latLngRect.getMinLat(),
                        latLngRect.getMinLng(),
                        latLngRect.getMaxLat(),
                        latLngRect.getMaxLng());
            }
        }
        // 获取单位工程项列表
        else if (URLManager.Get_Search_List.action == helper.getAction()) {
            // Replaces the whole project grid. A null decode keeps the old grid and shows a toast.
            List<UnitProject> list = JsonFormat
                    .decodeArrayData(result.getData(), UnitProject.class);
            if (list == null) {
                ToastHelper.showToast("获取单位工程格式出错");
                return;
            }

            projectResults.clear();
            // 过滤空值和未选择经纬度的工程项
            for (int i = list.size() - 1; i >= 0; i--) {
                // The loop walks backwards so each removal does not shift rows still to be
                // checked. For example, with [A, B with lat -1, C], index 2 is kept, 1 is removed
                // and 0 is kept, leaving [A, C].
                UnitProject item = list.get(i);
                if (TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getEngineeringCode())
                        || item.getLat() < 0 || item.getLng() < 0) {
                    list.remove(i);
                }
            }

            projectResults.addAll(list);
            projectAdapter.notifyDataSetChanged();
        }
        // 获取子工程信息
        else if (URLManager.Get_Sub_Engineering_List.action == helper.getAction()) {
            // The tag is the EngineeringItem passed in onResultItemClick, so
            // getEngineeringLevelCode and getId reflect the clicked row.
            EngineeringItem parentItem = (EngineeringItem) helper.getTag();
            // 获取数据格式
            List<com.selrelin.jiading.model.management.EngineeringItem> engineeringList = JsonFormat
                    .decodeArrayData(result.getData(),
                            com.selrelin.jiading.model.management.EngineeringItem.class);

            // 空 获取父级区位数据
            if (engineeringList == null || engineeringList.size() == 0) {
                // With no sub-engineering, the box is requested with the parent's own id, even for
                // levels 4 and 5, whose sub-list request used the zeroLastSegment code.
                Map<String, Object> paramsMap = new HashMap<>(1);
                paramsMap.put("engineeringCode", parentItem.getId());
                addHttpRequest(URLManager.Get_Engineering_LatLng_Rect, paramsMap, parentItem.getId());
            }
            // 有子工程 跳转PileActivity
            else {
                Map<String, Object> map = new HashMap<>(3);
                // Levels 4 and 5 keep the item's own id as engineeringCode and pass the
                // zeroLastSegment code as the parent. Every other level passes its id as the
                // parent and the bumpFirstZeroSegment code as engineeringCode.
                if ("4".equals(parentItem.getEngineeringLevelCode())
                        || "5".equals(parentItem.getEngineeringLevelCode())) {
                    map.put("parentEngineeringCode", ToolUtils.zeroLastSegment(parentItem.getId()));
                    map.put("engineeringCode", parentItem.getId());
                    map.put("engineeringName", parentItem.getName());
                } else {
                    map.put("parentEngineeringCode", parentItem.getId());
                    map.put("engineeringName", parentItem.getName());
                    map.put("engineeringCode", ToolUtils.bumpFirstZeroSegment(parentItem.getId()));
                }
                ToolUtils.openActivityClearTop(activity, PileActivity.class, map);
            }
        } else if (URLManager.Get_User_Last_Area_And_Time.action == helper.getAction()) {

        } else if (URLManager.Get_Device_Last_Area_And_Time.action == helper.getAction()) {

        }

    }

    /**
     * 失败返回结果
     */
    @Override
    public void onFail(HttpUtils helper, SimpleResult result) {
        // For these two actions a failure does not end the selection: the person or device in the
        // tag is still passed to the listener and the window closes. Every other failed action
        // shows the server message.
        if (URLManager.Get_User_Last_Area_And_Time.action == helper.getAction()) {
            if (resultListener == null) {
                return;
            }

            PersonItem item = (PersonItem) helper.getTag();
            if (item == null) {
                return;
            }
            resultListener.onPersonSelected(item.getAccountId(),
                    item.getRoleOrgs() == 4 ? false : true);

            popupWindow.dismiss();
        } else if (URLManager.Get_Device_Last_Area_And_Time.action == helper.getAction()) {
            if (resultListener == null) {
                return;
            }

            DeviceItem item = (DeviceItem) helper.getTag();
            if (item == null) {
                return;
            }
            resultListener.onDeviceSelected(item.getId(),
                    item.getMechanicalClass() == 2 ? true : false);

            popupWindow.dismiss();
        } else {
            // Project, search, box and sub-list failures end here with only a toast, leaving the
            // UI in its current state.
            ToastHelper.showToast(result.getMessage());
        }
    }

    /**
     * 完成返回结果
     */
    @Override
    public void onFinish(HttpUtils helper) {
    }

    /*==============================================================================================
    【工具方法】
     **============================================================================================*/

    /**
     * 加载搜索历史记录
     */
    private void loadHistory() {
        // 1.读取文件中搜索历史记录
        String historyJson = FileManager.getInstance().readFromFiles("search_history.dat");
        // A missing or empty file is treated as an empty JSON array.
        if (NumberUtils.isEmpty(historyJson)) {
            historyJson = "[]";
        }

        // 2.转为List集合
        List<String> data = new ArrayList<>();
        // A parse failure returning null also yields an empty history rather than an error. Each
        // element is read back as a string in file order.
        JSONArray history = ToolUtils.parseJsonArray(historyJson);
        if (history == null || history.length() == 0) {
            historyKeywords = data;
            return;
        }
        for (int i = 0; i < history.length(); i++) {
            data.add(ToolUtils.getJsonString(history, i));
        }
        // 3.赋值历史记录集合
        historyKeywords = data;
    }

    /**
     * 搜索历史存储到到文件中
     */
    private void saveHistory() {
        // 1.List集合转为Json数组
        String json;
        // Writes the same file and JSON-array format that loadHistory reads, so the order is kept
        // across restarts.
        if (historyKeywords != null) {
            JSONArray history = new JSONArray(historyKeywords);
            // 2.Json转为String
            json = history.toString();
        } else {
            json = "[]";
        }
        // 3.存储文件中
        FileManager.getInstance().writeFile("search_history.dat", json);
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        // Clears the shared list in place, then saves and rebinds, so both the file and the chips
        // become empty.
        historyKeywords.clear();

        // 保存历史记录到文件
        saveHistory();
        // 刷新历史记录
        historyAdapter.setHistory(historyKeywords);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 添加历史记录
     */
    private void addHistory(String key) {
        // 1.非空判断
        if (key == null) {
            return;
        }

        // 2.从头移除
        if (historyKeywords == null) {
            ToastHelper.showToast("请解决历史记录为空问题");
            return;
        }
        // An existing copy of the key is removed first; the break stops the loop right after that
        // removal, so iteration never continues over the changed list. The list is then cut to
        // eight entries and the key is inserted at the front. For example, with ten stored keys
        // and a new one, entries 9 and 8 go and the list ends at nine, newest first.
        for (String item : historyKeywords) {
            if (key.equals(item)) {
                historyKeywords.remove(item);
                break;
            }
        }

        // 3.添加到头
        // 大于8条，移除旧数据
        for (int i = historyKeywords.size() - 1; i >= 8; i--) {
            historyKeywords.remove(i);
        }

        // 添加新数据
        historyKeywords.add(0, key);

        // 4.保存历史记录到文件
        saveHistory();
        // 5.刷新历史记录
        historyAdapter.setHistory(historyKeywords);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 开始搜索
     */
    private void search() {
        // 1.搜索内容
        String searchInfo = searchEdit.getText().toString();
        // 为空说明忘了输入搜索内容
        if (TextUtils.isEmpty(searchInfo)) {
            // An empty field stops before the keyboard, history or view state are touched.
            ToastHelper.showToast("请输入搜索关键字");
            return;
        }

        // 2.隐藏软键盘
        hideKeyboard(searchEdit);

        // 3.添加到搜索历史
        addHistory(searchInfo);

        // 4.显示搜索结果列表
        toggleResultView(true);
        // Hidden until onSuccess decides whether a building section exists.
        titleItem.setVisibility(View.GONE);

        // 5.发送Http请求
        Map<String, Object> paramsMap = new HashMap<>();
        // Unlike searchByStatus, no execState is sent, so results are not limited by execution
        // state.
        paramsMap.put("key", searchInfo);
        paramsMap.put("proCode", AppConfig.proCode);
        addHttpRequest(URLManager.Get_Home_Search_Result_List, paramsMap);
    }


    /**
     * Repeats search() but adds the chosen execState codes. It reads the current field text, so
     * editing the text before confirming the filter changes what is searched.
     */
    private void searchByStatus(List<Integer> execStateCodes) {
        // 1.搜索内容
        String searchInfo = searchEdit.getText().toString();
        // 为空说明忘了输入搜索内容
        if (TextUtils.isEmpty(searchInfo)) {
            ToastHelper.showToast("请输入搜索关键字");
            return;
        }

        // 2.隐藏软键盘
        hideKeyboard(searchEdit);

        // 3.添加到搜索历史
        addHistory(searchInfo);

        // 4.显示搜索结果列表
        toggleResultView(true);
        titleItem.setVisibility(View.GONE);

        // 5.发送Http请求
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("key", searchInfo);
        paramsMap.put("proCode", AppConfig.proCode);
        // The list of integer codes is put into the parameter map as is.
        paramsMap.put("execState", execStateCodes);
        addHttpRequest(URLManager.Get_Home_Search_Result_List, paramsMap);
    }

    /**
     * 显示历史记录和搜索结果列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private void toggleResultView(boolean hasData) {
        // 搜索中：隐藏历史记录，显示提示
        if (hasData) {
            // While a search is pending, the history and result list are hidden and only the tip
            // is visible. onSuccess later swaps in the results or leaves the tip for an empty
            // response. The false branch brings history back after the field is cleared.
            historyLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }
        // 清空数据的时候：显示搜历史记录
        else {
            historyLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏输入法键盘
     *
     * @param view 当前View
     */
    private void hideKeyboard(View view) {
        // Skips the call when there is no view or the activity is finishing.
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 加载单位工程项
     */
    private void loadProjects() {
        // Sent once per show() with an empty name; the response refills the unit-project grid.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("proCode", AppConfig.proCode);
        paramsMap.put("name", "");
        addHttpRequest(URLManager.Get_Search_List, paramsMap);
    }

    /**
     * 判断当前PopUpWindow是否展示
     */
    public boolean isShowing() {
        // Valid only after show(), because popupWindow stays null until then.
        return popupWindow.isShowing();
    }

    /**
     * Returns null before the first show().
     */
    public PopupWindow getPopup() {
        return popupWindow;
    }

    /*==============================================================================================
    【内部类】
     **============================================================================================*/

    public class TitleScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Moves the sticky title as the result list scrolls. When the next title row reaches the
         * title's bottom edge, the title is pushed up by the overlap. When the first visible row
         * changes, the offset is reset and the label is recomputed.
         */
        private ItemView titleView;
        private LinearLayoutManager layoutManager;

        // 吸顶标题高度与首个可见项位置
        private int titleHeight = 0;
        /**
         * Index of the row currently at the top, starting at 0. It is updated only from
         * onScrolled.
         */
        private int firstPosition = 0;

        /**
         * The RecyclerView must already have a LinearLayoutManager, which initLists sets before
         * creating this listener.
         */
        public TitleScrollListener(RecyclerView recyclerView, ItemView titleView) {
            this.titleView = titleView;
            // 获取layoutManager
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The height is refreshed only on scroll-state changes, so it is 0 until the first
            // such change. Until then the push-up starts only when the next title's top reaches 0.
            super.onScrollStateChanged(recyclerView, newState);

            // 实时更新标题View高度
            titleHeight = titleView.getHeight();
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Checks that the row after the top one exists, and only does anything while that row
            // is laid out.
            if (firstPosition + 1 >= 0 && firstPosition + 1 < searchResults.size()) {
                // 获取下一个可见的位置
                View nextFirstView = layoutManager.findViewByPosition(firstPosition + 1);
                if (nextFirstView != null) {
                    SearchResult searchItem = searchResults.get(firstPosition + 1);
                    // For example, with a title 120px tall and the next title's top at 80px, the
                    // sticky title moves to y = -40, so the incoming title appears to push it out.
                    if (searchItem.getType() == SearchResult.Type.Title &&
                            nextFirstView.getTop() <= titleHeight) {
                        // 下一个标题顶到吸顶标题时，将吸顶标题向上推
                        titleView.setY(-(titleHeight - nextFirstView.getTop()));
                    } else {
                        titleView.setY(0);
                    }
                }
            }

            // 首个可见项变化时复位标题位置
            if (firstPosition != layoutManager.findFirstVisibleItemPosition()) {
                // The first visible index is -1 for an empty list. updateTitle then loops zero
                // times.
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                titleView.setY(0);
                // 刷新标题
                updateTitle(firstPosition);
            }
        }
    }

    /**
     * 搜索结果选中监听
     */
    public interface SearchResultListener {
        /**
         * 当前选择人员
         */
        void onPersonSelected(int accountId, boolean isMechanical);

        /**
         * 当前选择建筑
         */
        void onEngineeringSelected(String engineeringCode, boolean isCenter,
                                   double minLatitude, double minLongitude,
                                   double maxLatitude, double maxLongitude);

        /**
         * 当前选择设备
         */
        void onDeviceSelected(int deviceId, boolean isMechanical);
    }

    /**
     * One execution-state option in the filter popup. The checked flag is the state used when rows
     * are bound and when a filter choice is confirmed.
     */
    public class FilterItem2 {

        /**
         * Sent in the execState list when this option is confirmed.
         */
        private int code;
        @FieldLabel
        private String label;
        /**
         * Flipped by the row's check button and reset for all items on confirm.
         */
        private boolean checked;

        public FilterItem2(int code, String label, boolean checked) {
            this.code = code;
            this.label = label;
            this.checked = checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    /*==============================================================================================
    【标题处理】
     **============================================================================================*/

    /**
     * 从指定位置向前查找标题，刷新吸顶标题
     */
    private void updateTitle(int position) {
        // Walks back from the given row to the nearest title row and applies it. For example, from
        // row 4 (e1) in 人员, p1, p2, 建筑, e1 it stops at 建筑, row 3. Only the 建筑 title shows text and
        // icon and opens the filter when clicked. Other titles also clear the click listener, so a
        // stale building handler does not remain.
        for (int i = position; i >= 0; i--) {
            SearchResult item = searchResults.get(i);
            if (item.getType() == SearchResult.Type.Title) {
                titleItem.setLabel(item.getTitle());

                if ("建筑".equals(item.getTitle())) {
                    titleItem.setTextShow(true);
                    titleItem.setIconShow(true);
                    // 设置标题监听
                    titleItem.setOnClickListener(v -> onTitleClick(v));
                } else {
                    titleItem.setTextShow(false);
                    titleItem.setIconShow(false);
                    titleItem.setOnClickListener(null);
                }
                break;
            }
        }
    }

    /**
     * 标题点击事件
     */
    private void onTitleClick(View v) {
        // The filter toggle: a second tap on the title closes an open filter.
        showFilter();
    }

    /**
     * Pass null to make selections do nothing.
     */
    public void setOnSearchResultClickListener(SearchResultListener listener) {
        resultListener = listener;
    }
}
