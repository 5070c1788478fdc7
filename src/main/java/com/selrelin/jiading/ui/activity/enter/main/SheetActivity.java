/*
 * Loads one or more form tables from the server and stacks them in a zoomable content layout. In
 * input mode (needInput) the user fills them in and submits them; otherwise the title bar icon
 * exports the tables as a PDF, or as an image if none are loaded, and shares the file. The "type"
 * extra chooses the load request: Get_Flow_Sheet for FlowConfig and Get_Task_Table for every other
 * type. It also chooses where the page goes after a successful submit. onDataSuccess builds one
 * TableFormBuilder per content entry and sets items, stepCode and portrait, which the submit and
 * export handlers read later. Until loaded is set, the screen drops every touch event.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.TableSubmitItem;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.border.FormItem2;
import com.selrelin.jiading.utils.border.LayoutItem;
import com.selrelin.jiading.utils.border.TableFormBuilder;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheetActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout contentLayout;
    private String tableCode;
    private ZoomLayout zoomLayout;

    private TitleBarView titleBar;

    /**
     * True means the title bar shows a save text that submits the tables; false means it shows an
     * icon that exports and shares them.
     */
    private boolean needInput = false;
    /**
     * One builder per entry of the response's content array, kept in display order; it stays empty
     * until a load succeeds.
     */
    private List<TableFormBuilder> items;
    /**
     * Replaced by the response's stepCode; passed to validateRequired, collectSubmitItems and
     * filterByKey.
     */
    private String stepCode = "-1";
    private long stepId = 0;
    /**
     * While false, dispatchTouchEvent drops all input; each path that ends a load, whether it
     * succeeds, fails or finds bad content, sets it to true.
     */
    private boolean loaded = false;
    private Handler handler;
    /**
     * Set from isPortrait; it selects the content width and the PDF page orientation.
     */
    private boolean portrait = false;
    private String type = "FlowConfig";

    /**
     * key and value are read and sent only for the FlowConfig type.
     */
    private String key = "";
    private String value = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        handler = new Handler(android.os.Looper.getMainLooper());
        type = getIntent().getStringExtra("type");
        // A missing type is treated as Normal. Refill, Task and Normal read the same extras, and
        // FlowConfig reads key and value instead. Any other non-empty type reads nothing, so
        // stepId stays 0 and initDefaultValues stops at its stepId check.
        if(TextUtils.isEmpty(type)){
            type = "Normal";
            stepId = getIntent().getLongExtra("stepId", 0);
            needInput = getIntent().getBooleanExtra("isNeedInput", false);
        }else if("FlowConfig".equals(type)) {
            key = getIntent().getStringExtra("key");
            value = getIntent().getStringExtra("value");
            needInput = false;
        }else if("Refill".equals(type)) {
            stepId = getIntent().getLongExtra("stepId", 0);
            needInput = getIntent().getBooleanExtra("isNeedInput", false);
        }else if("Task".equals(type)) {
            stepId = getIntent().getLongExtra("stepId", 0);
            needInput = getIntent().getBooleanExtra("isNeedInput", false);
        }else if("Normal".equals(type)) {
            stepId = getIntent().getLongExtra("stepId", 0);
            needInput = getIntent().getBooleanExtra("isNeedInput", false);
        }

        tableCode = getIntent().getStringExtra("tableCode");
        loaded = false;
    }

    @Override
    public void initView() {
        zoomLayout = findViewById(R.id.layout_zoom);
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_zoom_item);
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
                if (!needInput) {
                    // onCheckAll returns null only when no tables are loaded; in that case the
                    // whole content layout is captured as a bitmap instead.
                    PdfDocument pdfDocument = onCheckAll();
                    if (pdfDocument == null) {
                        Bitmap bitmap = createContentBitmap();
                        if (bitmap == null) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.unable_to_get_image));
                            return;
                        }
                        String filePath = FileStorage.saveBitmap(bitmap);
                        // The bitmap is recycled right after saving, because only the file path is
                        // shared from here on.
                        bitmap.recycle();
                        if (TextUtils.isEmpty(filePath)) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.failed_to_generate_temporary_file));
                            return;
                        }
                        if (handler != null) {
                            // Sharing is posted to the main looper; onDestroy sets handler to
                            // null, so a share requested after that is skipped.
                            handler.post(() -> {
                                ShareLauncher.shareFile(SheetActivity.this, ToolUtils.getStringRes(getBaseContext(),R.string.app_name), filePath);
                            });
                        }
                    } else {
                        String filePath = FileStorage.savePdf(pdfDocument);
                        pdfDocument.close();
                        if (TextUtils.isEmpty(filePath)) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.failed_to_generate_temporary_file));
                            return;
                        }
                        if (handler != null) {
                            handler.post(() -> {
                                ShareLauncher.shareFile(SheetActivity.this, ToolUtils.getStringRes(getBaseContext(),R.string.app_name), filePath);
                            });
                        }
                    }
                }
            }

            @Override
            public void onTextClick() {
                // Checks run in three passes: every table must have a root, then each table's
                // required fields must pass for stepCode, then the submit items are collected. The
                // first table that fails stops the submit and shows its message.
                if (needInput) {
                    if (items == null || items.size() == 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_business_table_is_empty));
                        return;
                    }
                    for (TableFormBuilder it : items) {
                        if (it.getRoot() == null) {
                            ToastHelper.showToast("业务表格式错误，不能操作");
                            return;
                        }
                    }

                    for (TableFormBuilder it : items) {
                        // validateRequired returns null when the table passes, otherwise the
                        // message to show.
                        String support = it.validateRequired(stepCode);
                        if (support != null) {
                            ToastHelper.showToast(support);
                            return;
                        }
                    }

                    List<TableSubmitItem> array = new ArrayList<>();
                    for (TableFormBuilder it : items) {
                        array.addAll(it.collectSubmitItems(stepCode));
                    }
                    // The body holds tableArgs, the submit entries of all tables joined in table
                    // order, together with tableCode and stepId.
                    JSONObject jo = ToolUtils.newJsonObject();
                    ToolUtils.putJsonArray(jo, "tableArgs", ToolUtils.toJsonArray(array));
                    ToolUtils.putJsonString(jo, "tableCode", tableCode);
                    ToolUtils.putJsonLong(jo, "stepId", stepId);
                    sendRequest(URLManager.Submit_Table_Input, jo);
                }
            }
        });
    }

    @Override
    public void showDefaultLoading() {
        // The dialog is created once and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    protected void initDefaultValues() {
        // Every type except FlowConfig needs a non-zero stepId. If it is missing, no request is
        // sent and loaded is set so the page can still be left.
        if(!"FlowConfig".equals(type) && stepId == 0){
            loaded = true;
            ToastHelper.showToast("请求参数stepId为空");
            return;
        }

        // Input mode shows a save text in place of the share icon, which matches the two paths in
        // initEvent.
        if (needInput) {
            titleBar.setTextShow(true);
            titleBar.setIconShow(false);
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.cs_save));
        } else {
            titleBar.setTextShow(false);
            titleBar.setIconShow(true);
        }

        showDefaultLoading();
        JSONObject jo = ToolUtils.newJsonObject();
        // The flow sheet is looked up by tableCode plus key and value; every other type uses
        // tableCode plus stepId.
        if ("FlowConfig".equals(type)) {
            ToolUtils.putJsonString(jo, "tableCode", tableCode);
            ToolUtils.putJsonString(jo, "key", key);
            ToolUtils.putJsonString(jo, "value", value);
            sendRequest(URLManager.Get_Flow_Sheet, jo);
        }else {
            ToolUtils.putJsonString(jo, "tableCode", tableCode);
            ToolUtils.putJsonLong(jo, "stepId", stepId);
            sendRequest(URLManager.Get_Task_Table, jo);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public boolean shouldHandleTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops the event, so the page ignores input until the load has been
        // handled.
        if (!loaded) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Both load requests return the same shape: stepCode, content, tableName, isPortrait and
        // the four margins.
        if (httpUtils.getAction() == URLManager.Get_Task_Table.action || httpUtils.getAction() == URLManager.Get_Flow_Sheet.action) {
            JSONObject jo = ToolUtils.parseJsonObject(result.getData());
            stepCode = ToolUtils.getJsonString(jo, "stepCode");
            JSONArray content = ToolUtils.getJsonArray(jo, "content");
            if (content == null || content.length() == 0) {
                loaded = true;
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_business_table_content_is_empty));
                return;
            }
            String tableName = ToolUtils.getJsonString(jo, "tableName");
            if (TextUtils.isEmpty(tableName)) {
                loaded = true;
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_business_table_name_is_empty));
                return;
            }

            titleBar.setLabel(tableName);

            portrait = ToolUtils.getJsonBoolean(jo, "isPortrait");

            // fixed content width in px for portrait / landscape tables
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            if (portrait) {
                lp.width = 1117;
            } else {
                lp.width = 1580;
            }
            contentLayout.setLayoutParams(lp);

            float leftMargin = ToolUtils.getJsonFloat(jo, "leftMargin");
            float topMargin = ToolUtils.getJsonFloat(jo, "topMargin");
            float rightMargin = ToolUtils.getJsonFloat(jo, "rightMargin");
            float bottomMargin = ToolUtils.getJsonFloat(jo, "bottomMargin");

            if (content == null || content.length() == 0) {
                loaded = true;
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            for (int i = 0; i < content.length(); i++) {
                JSONObject json = ToolUtils.getJsonObject(content, i);
                if (json == null) {
                    loaded = true;
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }
                TableFormBuilder item = new TableFormBuilder(this, json.toString());
                if (item.getRoot() == null) {
                    loaded = true;
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }

                // A 5 dp grey bar separates consecutive tables; none is added before the first
                // one.
                if (i != 0) {
                    View tab = new View(SheetActivity.this);
                    tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(5.0F)));
                    tab.setBackgroundColor(0xFF7E7E7E);
                    contentLayout.addView(tab);
                }

                FrameLayout frame = new FrameLayout(SheetActivity.this);
                contentLayout.addView(frame);

                // Example for a portrait table (width 1117) with measureWidth 100 and leftMargin
                // 20: (1117 − 100) / 5.32 − 20 ≈ 171.17. A rightMargin above that value only shows
                // a warning, and the table is still attached with the given margins.
                float measureWidth = measureHeight(item.getRoot());
                float measureRight = ((lp.width - measureWidth) / 5.32f - leftMargin);
                if (measureRight < rightMargin) {
                    ToastHelper.showToast("表格右边距设置有误，请修正为" + NumberUtils.formatFloat(measureRight) + ",当前表格右边距离" + NumberUtils.formatFloat(rightMargin) + "，内宽度" + NumberUtils.formatFloat(measureWidth));
                }

                item.attachTo(frame, leftMargin, topMargin, rightMargin, bottomMargin);
                // Posting to the root view runs setupItem after the current pass, once the frame
                // has been attached.
                item.getRoot().getView().post(() -> setupItem(item));
                items.add(item);
            }

            loaded = true;
        } else if (httpUtils.getAction() == URLManager.Submit_Table_Input.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.saved_form_successfully));

            if (handler != null) {
                // The 1000 ms delay lets the success toast show before onUncheckAll changes the
                // screen.
                handler.postDelayed(() -> {
                    onUncheckAll();
                }, 1000);
            }
        }
    }

    /**
     * Refreshes the table, then applies filterByKey with stepCode in input mode, or reset
     * otherwise.
     */
    private void setupItem(TableFormBuilder item) {
        item.refresh();
        if (needInput) {
            item.filterByKey(stepCode);
        } else {
            item.reset();
        }
    }

    /**
     * View mode simply closes the page. In input mode, Refill opens WaiteSheetActivity and Task
     * opens TaskSubmitActivity, each with tableCode, and this page then closes. Normal leaves the
     * page open.
     */
    private void onUncheckAll() {
        if (!needInput) {
            finish();
            return;
        }
        if("Refill".equals(type)){
            Intent intent = new Intent(this, WaiteSheetActivity.class);
            intent.putExtra("tableCode", tableCode);
            startActivity(intent);
            finish();
        }else if("Task".equals(type)) {
            Intent intent = new Intent(this, TaskSubmitActivity.class);
            intent.putExtra("tableCode", tableCode);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns a weight, not a height. A leaf, or a layout with orientation 1, returns its own
     * weight. Any other layout returns the largest of its own weight and its children's weights,
     * and recurses into nested layouts. Example: a root of weight 10 with a leaf of weight 30 and
     * a layout of orientation 1 and weight 50 returns 50.
     */
    private float measureHeight(LayoutItem root) {
        if (root.getChildren() == null || root.getChildren().size() == 0)  return root.getWeight();
        if (root.getOrientation() == 1) {
            return root.getWeight();
        }
        float max = root.getWeight();
        for (FormItem2 it : root.getChildren()) {
            if (it instanceof LayoutItem) {
                float c = measureHeight((LayoutItem)it);
                if (max < c) {
                    max = c;
                }
            } else if (max < it.getWeight()) {
                max = it.getWeight();
            }
        }
        return max;
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Only a failed Get_Task_Table closes the page; a failed flow sheet load or submit just
        // shows the message.
        if (httpUtils.getAction() == URLManager.Get_Task_Table.action) {
            ToastHelper.showToast(result.getMessage());
            finish();
        }else {
            ToastHelper.showToast(result.getMessage());
        }
        loaded = true;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {
        
    }

    /**
     * Draws the content layout at its current size on a white background. The layout must already
     * be measured, because a zero width or height makes createBitmap throw.
     */
    public Bitmap createContentBitmap() {
        int width = contentLayout.getWidth();
        int height = contentLayout.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        contentLayout.layout(0, 0, width, height);
        contentLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Makes one page per table, with every page sized from the first table's root view; returns
     * null only when no tables are loaded. The caller closes the document.
     */
    public PdfDocument onCheckAll() {
        if (items == null || items.size() == 0) {
            return null;
        }
        int width = items.get(0).getRoot().getView().getWidth();
        int height = items.get(0).getRoot().getView().getHeight();

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo;
        if (!portrait) {
            // landscape: page size swapped, content drawn rotated
            pageInfo = new PdfDocument.PageInfo.Builder(height, width, items.size()).create();
        } else {
            pageInfo = new PdfDocument.PageInfo.Builder(width, height, items.size()).create();
        }
        for (TableFormBuilder it : items) {
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            if (!portrait) {
                // Combined with the translate, a view point (x, y) lands at page (y, width − x).
                // For example, the view's top-left corner (0, 0) lands at the page's bottom-left
                // corner (0, width).
                canvas.rotate(-90);
                canvas.translate(0-width, 0);
                it.getRoot().getView().draw(canvas);
            } else {
                it.getRoot().getView().draw(canvas);
            }
            document.finishPage(page);
        }
        return document;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending shares and the delayed post-submit navigation, and nulling the handler
            // makes later callbacks skip their posts.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sheet;
    }
}
