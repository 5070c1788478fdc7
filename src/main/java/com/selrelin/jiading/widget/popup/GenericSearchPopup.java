/*
 * Runs a keyword search in a full-screen popup and lists results of any bean type T. Each search
 * posts the params map plus the keyword as JSON under the popup's requestCode, with this object as
 * both success and fail callback. onSuccess ignores responses for other actions, decodes the data
 * into itemClass instances and replaces the shown list. Row text is read by reflection from a
 * field annotated with FieldLabel whose label is "label". Tapping a row hands the item to the
 * SearchListener and closes the popup, and show() must run before any search because it binds the
 * views.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;
import com.selrelin.jiading.widget.view.CommonSearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多次请求时，让onSuccess要求返回对应的值，可用requestCode区分
 */
public class GenericSearchPopup<T> extends ActivityHttpCallback {

    private static final String TAG = "c";

    private Activity activity = null;

    /**
     * Null until show() creates it. Row taps and cancel dismiss through it.
     */
    private PopupWindow popupWindow = null;

    private AppCompatTextView cancelButton;

    private CommonSearchView searchView;

    private AppCompatTextView searchButton;

    private RecyclerView resultList;

    private AppCompatTextView emptyTip;

    private DecoratedRecyclerAdapter<T> adapter;

    private SearchListener searchListener;

    /**
     * Shared with the adapter and refilled in place on each non-empty result.
     */
    private List<T> items;

    /**
     * The caller's map is changed in place, with "key" overwritten on each search. When null, the
     * first search creates a map with key and proCode, and later searches reuse it, updating only
     * key.
     */
    private Map<String, Object> params;

    /**
     * Used both as the HTTP action and API code for each request and as the filter in onSuccess.
     */
    private int requestCode = 0;

    private Class<T> itemClass;

    /**
     * The adapter is built here, but the views exist only after show().
     */
    public GenericSearchPopup(Activity activity, int requestCode, Map<String, Object> params, Class<T> itemClass) {
        super(activity);
        this.activity = activity;
        this.requestCode = requestCode;
        items = new ArrayList<>();
        this.itemClass = itemClass;
        this.params = params;
        adapter = new DecoratedRecyclerAdapter<T>(activity, R.layout.adapter_common_search_item, items) {
            @Override
            public void bindItem(CommonViewHolder holder, T item) {
                holder.setText2(R.id.tv_name, extractLabel(item));
                holder.itemView.setOnClickListener((View v) -> onItemSelected(item, v));
            }

            // The listener gets the raw item. The popup closes even when no listener is set.
            private void onItemSelected(Object item, View view) {
                if (searchListener != null) {
                    searchListener.onClick(item);
                }
                popupWindow.dismiss();
            }
        };
    }

    /**
     * Scans only fields declared on the item's own class, not inherited ones. It returns the first
     * non-null annotated value and skips null ones, giving "" when none match. Annotated fields
     * are expected to hold Strings, since the value is cast.
     */
    private String extractLabel(T item) {
        String label = "";
        Field[] fields = item.getClass().getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                FieldLabel annotation = field.getAnnotation(FieldLabel.class);
                if (annotation != null && annotation.label().equals("label")) {
                    try {
                        field.setAccessible(true);
                        String value = (String) field.get(item);
                        if (value != null)
                            return value;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return label;
    }

    /**
     * Each call inflates and binds a new window, but the adapter and items persist, so earlier
     * results remain in the adapter.
     */
    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_common_search_window, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setAnimationStyle(R.style.popup_window_fast_anim_style);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        bindViews(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        bindListeners();
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        // Placed at the decor view's top-left with clipping off, so the window may extend past the
        // normal screen bounds.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        // Must follow bindViews, since it uses resultList and emptyTip. The list starts hidden
        // behind the empty tip.
        showResultState();
    }


    private void bindViews(View root) {
        cancelButton = root.findViewById(R.id.btn_cancel);
        searchView = root.findViewById(R.id.et_key);
        searchButton = root.findViewById(R.id.btn_search);
        resultList = root.findViewById(R.id.rv_list);
        emptyTip = root.findViewById(R.id.tv_tip);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this::onCancelClick);
        searchView.setOnSearchListener(this::onSearchKeyword);
        searchButton.setOnClickListener(this::onSearchClick);
    }

    private void onCancelClick(View view) {
        popupWindow.dismiss();
    }

    private void onSearchKeyword(String key) {
        performSearch();
    }

    private void onSearchClick(View view) {
        performSearch();
    }

    private void showResultState() {
        resultList.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        adapter.setupRecyclerView(resultList, 0, 15790579);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(HttpUtils request, SimpleResult result) {
        // Responses for any other action are ignored.
        if (requestCode == request.getAction()) {
            List<T> list = (List<T>) JsonFormat.decodeArrayData(result.getData(), itemClass);
            // null means the data could not be decoded as a list of itemClass.
            if (list == null) {
                ToastHelper.showToast("获取接口[" + requestCode + "]应答格式错误");
            } else if (list.size() == 0) {
                // An empty result hides the list without clearing items, so the old rows stay in
                // the adapter unseen.
                resultList.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                resultList.setVisibility(View.VISIBLE);
                emptyTip.setVisibility(View.GONE);
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(HttpUtils request, SimpleResult result) {
        // Shows the server message for any failed request, whatever its action.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onFinish(HttpUtils request) {

    }

    /**
     * Receives the tapped row's item. setOnSearchListener takes the raw type, so no element type
     * is enforced.
     */
    public interface SearchListener<T> {
        void onClick(T value);
    }

    private void performSearch() {
        String key = searchView.getText().toString();
        // Only empty text stops here with a toast. Whitespace-only text passes, since isEmpty
        // checks length alone.
        if (TextUtils.isEmpty(key)) {
            ToastHelper.showToast("请输入搜索关键字");
            return;
        } else {

            hideKeyboard(searchView);
            if (params != null)
                params.put("key", key);
            else {
                params = new HashMap<>();
                params.put("key", key);
                params.put("proCode", AppConfig.proCode);
            }
            String s = JsonFormat.encodeJsonFormat(params);
            // A new HttpUtils is created per search, so overlapping searches each report back to
            // this popup.
            HttpUtils request = new HttpUtils(requestCode);
            request.setOnSuccessListener(this);
            request.setOnFailListener(this);
            request.postApiAsync(requestCode, s);
        }
    }

    /**
     * Skips the call when the view or activity is missing or the activity is finishing.
     */
    private void hideKeyboard(View v) {
        if (v == null || activity == null || activity.isFinishing())
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setOnSearchListener(SearchListener searchEngineeringListener) {
        this.searchListener = searchEngineeringListener;
    }

}
