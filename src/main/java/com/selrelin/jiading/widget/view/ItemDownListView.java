/*
 * A collapsible form section: tapping the title row flips the expanded state, shows or hides the
 * content area, and on expand fetches form items once. The fetch posts bussCode and args, both
 * taken from the JSON given to setExtra, through HttpUtils asynchronously. On success the response
 * is decoded into FormItem objects and rendered into the content area by a FormRenderer on the UI
 * thread. setHost must supply the activity before the response arrives or nothing is rendered, and
 * onActivityResult forwards intent results to the renderer once it exists.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.form.FormRenderer;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class ItemDownListView extends LinearLayout{

    private ItemView titleView;
    private LinearLayout contentLayout;

    /**
     * Starts collapsed, so the content area is hidden until the first tap.
     */
    private boolean expanded = false;
    private boolean forceReload = false; // 是否重新加载
    private boolean loaded = false;

    /**
     * Zero means no code was parsed yet, and loadItems refuses to request in that state.
     */
    private int bussCode = 0;
    /**
     * Holds the args object re-encoded as JSON text; the empty default makes loadItems refuse to
     * request.
     */
    private String args = "";

    private Activity activity;
    private Fragment fragment;

    private FormRenderer selector;

    /**
     * The activity is needed both to build the renderer and to hop onto the UI thread; if it is
     * still null when items arrive, they are dropped.
     */
    public void setHost(Activity activity, Fragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public ItemDownListView(Context context) {
        this(context, null);
    }

    public ItemDownListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDownListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {

        // 填充View
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_down_list_view, this);

        this.titleView = findViewById(R.id.item_title);
        this.contentLayout = findViewById(R.id.layout_content);

        // Applies the collapsed state right after inflation so the content area starts hidden and
        // the arrow points right.
        updateExpandIcon(expanded);

        this.titleView.setOnClickListener(this::onTitleClick);

    }

    // 处理标题展开事件
    private void onTitleClick(View view) {

        // Collapsing only hides the content; rendered items stay in place and a later expand does
        // not refetch once loaded is true.
        expanded = !expanded;

        updateExpandIcon(expanded);

        if (expanded) loadItems();

    }

    // 设置扩展字段
    public void setExtra(String args) {
        // Expects an object holding both keys, e.g. {"bussCode":5,"args":{...}}; unparsable text
        // or a missing key leaves the previous values untouched.
        JSONObject jsonObject = ToolUtils.parseJsonObject(args);
        if (jsonObject == null) return;

        if (jsonObject.has("args") && jsonObject.has("bussCode")) {
            this.bussCode = ToolUtils.getJsonInt(jsonObject, "bussCode");
            jsonObject = ToolUtils.getJsonObject(jsonObject, "args");
            if (jsonObject != null) {
                // If "args" is not an object, bussCode is still updated but args keeps its old
                // value.
                this.args = JsonFormat.encodeJsonFormat(jsonObject);
            }
        }
    }

    // 设置标题
    public void setLabel(String text) {
        this.titleView.setLabel(text);
    }

    // 设置文本值
    public void setValue(String text) {
        // An empty or null value hides the value text instead of drawing an empty string.
        if (TextUtils.isEmpty(text)) {
            titleView.setTextShow(false);
            this.titleView.setValue("");
        } else {
            titleView.setTextShow(true);
            this.titleView.setValue(text);
        }
    }

    // 是否显示下分隔线
    public void setHasDivider(boolean visible) {
        this.titleView.setHasDivider(visible);
    }

    // 更新标题展开图标
    private void updateExpandIcon(boolean isExpanded) {

        if (!isExpanded) {
            this.titleView.setIcon(R.mipmap.arrow_right_full);
            contentLayout.setVisibility(GONE);
        } else {
            this.titleView.setIcon(R.mipmap.arrow_down_full);
            contentLayout.setVisibility(VISIBLE);
        }

    }

    // 加载项目数据
    private void loadItems() {

        // loaded is set only by a successful response, so a failed request is retried on the next
        // expand.
        if (loaded && !forceReload) return;

        if (bussCode == 0) {
            ToastHelper.showToast("参数[bussCode]错误");
            return;

        }

        if (TextUtils.isEmpty(args)) {
            ToastHelper.showToast("参数[args]错误");
            return;

        }

        // The same bussCode is passed both to the constructor and to the post call.
        HttpUtils httpUtils = new HttpUtils(bussCode);
        httpUtils.setOnSuccessListener(this::onItemsLoaded);
        httpUtils.setOnFailListener(this::onItemsFailed);

        httpUtils.postApiAsync(bussCode, args);

    }

    // 加载项目数据成功
    private void onItemsLoaded(HttpUtils httpUtils, String responseBody) {

        // Marked loaded before decoding, so even a malformed response stops further requests on
        // later expands.
        loaded = true;

        List<FormItem> items = JsonFormat.decodeArrayFormat(responseBody, FormItem.class);
        if (items == null) {
            ToastHelper.showToast("接口应答数据格式错误");
            return;
        }

        // With no host activity, or one that is finishing, the items are discarded while loaded
        // stays true, so re-expanding will not fetch them again.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showSelector(items));
        }

    }

    // 显示选择器
    private void showSelector(List<FormItem> items) {
        // Each call creates a new renderer over the content area and replaces the reference that
        // onActivityResult forwards to.
        selector = new FormRenderer(activity, fragment, contentLayout);
        selector.setItems(items);
        selector.renderAll();
    }

    // 加载项目数据失败
    private void onItemsFailed(HttpUtils httpUtils, int httpCode, String responseBody) {

        // The error body is first read as a SimpleResult; if it cannot be decoded, the raw body is
        // shown together with the business code.
        SimpleResult result = JsonFormat.decodeJsonFormat(responseBody, SimpleResult.class);
        if (result == null) {
            ToastHelper.showToast("获取接口(" + bussCode + ")失败，" + responseBody);
            return;
        }

        ToastHelper.showToast(result.getMessage());

    }

    /**
     * Results that arrive before any items were rendered are ignored.
     */
    public void onActivityResult(Intent data) {
        if (selector != null) {
            selector.onIntentResult(data);
        }
    }

}
