/*
 * Shows a full-width popup that lists items of type T so the user can pick one or several,
 * optionally extends that list from an HTTP request, and reports the outcome to an
 * OnChooseActionListener. The constructor builds the row adapter. With layoutId 0, each row shows
 * a label read by reflection and a check box that edits selectedItems. Otherwise, row binding goes
 * to the listener, which can call select, deselect or selectSingle. The first show inflates and
 * wires the window once, then runs updateViews, which attaches the adapter and, when setRequest
 * gave a nonzero code, posts the request whose reply lands in onSuccess. Confirm checks the
 * selection count against the mode before dismissing and passing the selection on, so setTitle and
 * setRequest must be called before the first show to take effect.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ActivityHttpCallback so the popup itself receives the success and failure callbacks of
 * the request it posts in loadData.
 */
public class CommonChoosePopup<T> extends ActivityHttpCallback {
    private static final String TAG = "b";

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    /**
     * Zero means no remote loading; any other value is both the API action posted and the action
     * onSuccess matches replies against.
     */
    private int requestCode = 0;
    private Map<String, Object> requestParams;
    private Class<T> clazz;
    /**
     * The caller's list, not copied here; onSuccess trims and appends to it in place, so the
     * caller sees the loaded rows too.
     */
    private List<T> items;
    /**
     * Kept apart from the rows and matched with contains and remove, so item equality decides
     * which rows show as checked.
     */
    private List<T> selectedItems;
    private boolean multiSelect;
    private int spanCount = 1;
    private DecoratedRecyclerAdapter<T> adapter;
    private OnChooseActionListener<T> searchListener;
    /**
     * Count of caller-supplied rows at construction; loaded rows go after them. Example: 3 given
     * rows plus a reply of 5 gives 8; the next reply first removes indices 7 down to 3, then
     * appends.
     */
    private int existingCount = 0;
    private String title = "";

    //弹窗的视图对象
    private View rootView;
    private ConstraintLayout contentLayout;
    private AppCompatTextView cancelButton, confirmButton, tipView, typeNameView;
    private RecyclerView listView;

    public CommonChoosePopup(Activity activity, List<T> items, boolean multiSelect, int span, int layoutId) {
        super(activity);

        this.activity = activity;
        this.existingCount = items.size();
        this.items = items;
        this.selectedItems = new ArrayList<>();
        this.multiSelect = multiSelect;
        // Values outside 1..5 fall back to one column, e.g. 0 or 6 becomes 1 while 3 stays 3.
        this.spanCount = span < 1 || span > 5 ? 1 : span;

        //构造弹窗的数据列表适配器
        if (layoutId == 0) {
            //通用列表样式
            this.adapter = new DecoratedRecyclerAdapter<T>(activity, R.layout.adapter_common_choose_item, items) {
                @Override
                public void bindItem(CommonViewHolder holder, T item) {
                    //使用单一标签样式
                    holder.setText2(R.id.tv_name, getLabel(item));

                    CheckBotton checkBotton = (CheckBotton) holder.findView(R.id.btn_check);
                    // The listener is rebound to this item before the check state is restored from
                    // selectedItems, so a recycled holder reflects this row's selection and
                    // reports changes for this item.
                    checkBotton.setOnCheckedChangeListener(isChecked -> updateSelection(item, isChecked));
                    checkBotton.setCheck(selectedItems.contains(item));
                }


                // Adds only when absent, so repeated check events never duplicate an item;
                // unchecking removes it.
                private void updateSelection(Object obj, boolean isChecked) {
                    if (!isChecked) {
                        selectedItems.remove(obj);
                    } else if (!selectedItems.contains(obj)) {
                        selectedItems.add((T) obj);
                    }
                }
            };
        } else {
            //自定义列表样式
            this.adapter = new DecoratedRecyclerAdapter<T>(activity, layoutId, items) {
                @Override
                public void bindItem(CommonViewHolder holder, T item) {
                    // Custom rows are bound only by the listener, so it must be set before the
                    // adapter binds or those rows stay unfilled.
                    if (searchListener != null) {
                        searchListener.onItemAction(CommonChoosePopup.this, holder, item);
                    }
                }
            };
        }
    }

    /**
     * Read only on the first show through updateViews; calling this later does not trigger a
     * request.
     */
    public void setRequest(int requestCodeValue, Map<String, Object> params, Class<T> clazz) {
        this.requestCode = requestCodeValue;
        this.clazz = clazz;
        this.requestParams = params;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    /**
     * 设置取消按钮的文字
     */
    public void setCancelText(String string) {
        // cancelButton is bound only inside the first show, so calling this earlier does nothing.
        if (cancelButton != null) {
            cancelButton.setText(string);
        }
    }

    /**
     * Scans fields declared on the item's own runtime class, not superclasses, for a FieldLabel
     * whose label is "label", and returns the first non-null value, which must be a String.
     * Returns an empty string when no such field has a value.
     */
    private String getLabel(T rawItem) {
        String label = "";
        Field[] fields = rawItem.getClass().getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                FieldLabel fieldLabel = field.getAnnotation(FieldLabel.class);
                if (fieldLabel != null) {
                    if (fieldLabel.label().equals("label")) {
                        try {
                            field.setAccessible(true);
                            Object value = field.get(rawItem);
                            if (value != null) {
                                label = (String) value;
                                break;
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return label;
    }

    /**
     * 展示弹窗
     */
    public void show(int screenHeight, int windowHeight) {
        // The window is created and wired once; later calls only show it again at the new y offset
        // without rerunning updateViews, so the title and list are not refreshed.
        if (popupWindow == null) {
            final View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_common_choose_window, null);
            // Height adds the status bar height to windowHeight because clipping is disabled
            // below, letting the window reach under the status bar area.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, windowHeight + ScreenAdapter.getStatusBarHeight(activity), true);
            popupWindow.setContentView(contentView);

            bindViews(contentView);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            //弹窗外部点击不退出
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(false);

            bindListeners();

            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, screenHeight);

            // Runs after showAtLocation, once bindViews has filled every view field it touches.
            updateViews();
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, screenHeight);
        }
    }

    /**
     * 关联视图
     */
    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.layout_content);
        rootView = view;
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        tipView = view.findViewById(R.id.tv_tip);
        listView = view.findViewById(R.id.rv_list);
        typeNameView = view.findViewById(R.id.tv_type_name);
    }

    /**
     * 设置点击事件监听器
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        //点击弹窗布局区域之外(半透明截面)触发关闭弹窗
        rootView.setOnClickListener(this::onCloseClick);
    }

    /**
     * 取消按钮点击事件
     */
    private void onCancelClick(View view) {
        popupWindow.dismiss();

        if (searchListener != null) {
            searchListener.onCancel();
        }
    }

    /**
     * 确定按钮点击事件
     */
    private void onConfirmClick(View view) {
        // Multi mode needs at least one item; single mode needs exactly one. Example: in single
        // mode with two rows checked through the default check boxes, which do not clear each
        // other, a toast shows and the popup stays open.
        if (multiSelect) {
            //多选模式
            if (selectedItems.size() == 0) {
                ToastHelper.showToast("请至少选择一项");
                return;
            }
        } else {
            //单选模式
            if (selectedItems.size() == 0) {
                ToastHelper.showToast("请选择一项");
                return;
            } else {
                if (selectedItems.size() > 1) {
                    ToastHelper.showToast("不支持多项选择");
                    return;
                }
            }
        }
        popupWindow.dismiss();

        if (searchListener != null) {
            // The listener receives the live selectedItems list, so later select or deselect calls
            // change what it holds.
            searchListener.onConfirm(selectedItems);
        }
    }

    /**
     * 半透明区域点击事件
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 弹窗是否正在显示
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        } else {
            return popupWindow.isShowing();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 通过弹窗取消选择某一项
     */
    public void deselect(T item) {
        selectedItems.remove(item);
    }

    /**
     * 通过弹窗选择某一项
     */
    public void select(T item) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    /**
     * 单选模式下选中某个项目，替换之前的选择
     */
    public void selectSingle(T item) {
        // Ignored in multi mode. Every previously selected row is scheduled for a refresh, and the
        // posted refreshes run after the list is cleared and refilled, so the rebind reads the new
        // state. The new item's own row is not refreshed here.
        if (multiSelect) {
            return;
        }
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            T t = selectedItems.get(i);
            int position = items.indexOf(t);
            notifyItemAt(position);
        }
        selectedItems.clear();
        selectedItems.add(item);
    }

    private void notifyItemAt(int position) {
        // Posting to the main looper makes this callable from any thread and defers the refresh
        // past the current call, such as a bindItem running through the listener.
        new Handler(Looper.getMainLooper()).post(() -> refreshItem(position));
    }

    /**
     * 刷新某个列表项
     */
    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * 刷新视图UI
     */
    private void updateViews() {
        if (TextUtils.isEmpty(title)) {
            typeNameView.setVisibility(View.GONE);
        } else {
            typeNameView.setVisibility(View.VISIBLE);
            typeNameView.setText(title);
        }
        // The tip view replaces the list while it has no rows; onSuccess repeats this check for
        // loaded data.
        if (items.size() == 0) {
            listView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        //更新列表
        listView.setLayoutManager(new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        //从网络加载数据
        if (requestCode != 0) {
            loadData();
        }
    }


    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies for any other action are ignored, since the success listener is matched by
        // action code.
        if (requestCode == httpUtils.getAction()) {
            List<T> listData = JsonFormat.decodeArrayData(result.getData(), clazz);
            // A null result means the data could not be decoded as a list of clazz, so the list is
            // left unchanged.
            if (listData == null) {
                ToastHelper.showToast("获取接口[" + requestCode + "]应答格式错误");
                return;
            }

            // An empty reply shows the tip view even when caller-supplied rows exist.
            if (listData.size() == 0) {
                listView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                // With no caller rows, the whole list is replaced; otherwise only rows past
                // existingCount are removed, from the end backwards so indices stay valid.
                if (existingCount == 0) {
                    items.clear();
                } else {
                    for (int i = items.size() - 1; i >= existingCount; i--) {
                        items.remove(i);
                    }
                }
                items.addAll(listData);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        // Only the server message is shown; the list and the selection are left as they were.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onFinish(HttpUtils httpUtils) {

    }

    /**
     * 从远程服务器加载数据，请求参数以json形式传递
     */
    private void loadData() {
        // Without params, a map holding only proCode is created and kept in requestParams, so
        // later loads reuse it. The map is sent as JSON and posted asynchronously under
        // requestCode so onSuccess can match the reply.
        String xPostData;
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("proCode", AppConfig.proCode);
        }
        xPostData = JsonFormat.encodeJsonFormat(requestParams);
        HttpUtils httpUtils = new HttpUtils(requestCode);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.postApiAsync(requestCode, xPostData);
    }

    /**
     * 设置数据选择监听器
     */
    public void setOnSearchListener(OnChooseActionListener<T> listener) {
        this.searchListener = listener;
    }


    /**
     * 数据选择监听器
     */
    public interface OnChooseActionListener<T> {
        void onItemAction(CommonChoosePopup<T> popup, CommonViewHolder holder, T item);

        void onCancel();

        void onConfirm(List<T> selectedItems);
    }

}
