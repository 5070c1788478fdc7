/*
 * Shows a pile section view for an engineering project next to the ordered list of procedures for
 * one selected sub-unit, loaded over HTTP. At startup it asks for the sub-unit list and the
 * section drawing, first with the parent code. If the parent request yields no sections, it
 * retries both with the current code. Sub-units can be selected three ways: by tapping the pile
 * view, by picking from the title dialog, or by the section response choosing a default. Each way
 * stores the code in engineeringCode and requests that code's procedures. Every response lands in
 * onDataSuccess, which branches on the request action; step responses are tagged with their code
 * so stale ones can be dropped.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.EngineeringItem;
import com.selrelin.jiading.model.pile.EngineeringSequence;
import com.selrelin.jiading.model.pile.HorizontalSectionItem;
import com.selrelin.jiading.model.pile.PileData;
import com.selrelin.jiading.model.pile.ProcedureItem;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.divide.EngineeringInfoActivity;
import com.selrelin.jiading.ui.adapter.list.ProcedureAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.PileView;
import com.selrelin.jiading.widget.view.ProcedureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PileActivity extends BaseActivity {

    private AppCompatButton infoButton;
    private AppCompatTextView tipText, titleText;
    private IconButton qrCodeButton, returnButton;
    private PileView pileView;
    private LinearLayout contentLayout;
    private FrameLayout pileLayout;
    private ConstraintLayout listLayout;
    private RecyclerView procedureRecycler;

    //工程代码
    private String engineeringCode = "";
    /**
     * parentEngineeringCode drives the startup requests and the QR payload, and
     * engineeringShortName is the name handed to the detail screen.
     */
    private String parentEngineeringCode, engineeringShortName, engineeringName;

    /**
     * Holds the most recent decoded section response, stored even when its section list later
     * turns out to be missing.
     */
    private PileData pileData = null;
    private ProcedureAdapter procedureAdapter = null;
    /**
     * The adapter is built on this exact list, so showProcedures edits it in place; assigning a
     * new list here would leave the adapter showing the old rows.
     */
    private List<ProcedureItem> procedureItems = null;
    /**
     * Filled from the sub-unit response; the picker confirm handler maps a chosen name back to its
     * code by searching this list.
     */
    private List<EngineeringItem> engineeringItems; //主工程下面子工程
    private PickerDialog pickerDialog;

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists must exist before the adapter below is constructed with procedureItems.
        procedureItems = new ArrayList<>();
        engineeringItems = new ArrayList<>();

        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, so engineeringCode can end up null rather
        // than the empty default; the TextUtils checks below treat both alike.
        parentEngineeringCode = intent.getStringExtra("parentEngineeringCode");
        engineeringCode = intent.getStringExtra("engineeringCode");
        engineeringName = intent.getStringExtra("engineeringName");

        procedureAdapter = new ProcedureAdapter(procedureItems);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_title);
        qrCodeButton = findViewById(R.id.btn_qr_code);
        returnButton = findViewById(R.id.btn_return);
        pileView = findViewById(R.id.pile_view);
        procedureRecycler = findViewById(R.id.rv_procedure);
        infoButton = findViewById(R.id.btn_info);
        tipText = findViewById(R.id.lb_order_tip);
        contentLayout = findViewById(R.id.layout_content);
        listLayout = findViewById(R.id.layout_list);
        pileLayout = findViewById(R.id.layout_pile);
    }


    @Override
    protected void initDefaultValues() {

        // Building an empty dialog now lets a title tap work before the sub-unit list arrives; the
        // dialog is rebuilt with items when that response comes in.
        initPickerDialog(); //初始化选择框


        titleText.setText(engineeringName);//填充标题

        // Both stay hidden until a non-empty step response makes them visible.
        tipText.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE); //工序数据加载后显现

        procedureRecycler.setLayoutManager(new LinearLayoutManager(this));
        procedureRecycler.setItemAnimator(new DefaultItemAnimator());
        procedureRecycler.setAdapter(procedureAdapter);

        // With no parent code passed in, one is derived from the current code with
        // ToolUtils.zeroLastSegment.
        if (TextUtils.isEmpty(parentEngineeringCode)) { //获取父级工程代码
            parentEngineeringCode = ToolUtils.zeroLastSegment(engineeringCode);
        }

        // Passing true tags the requests so an empty section result can fall back to a retry with
        // the current code.
        requestData(true);
        // With no starting code, no steps are requested here; the section response then picks a
        // default section and requests its steps itself.
        if (!TextUtils.isEmpty(engineeringCode)) { //请求工序数据
            requestSteps(engineeringCode);
        }
    }

    /**
     * 请求子单元工程列表和桩号视图数据
     *
     * @param fromParent true: 使用父级工程代码请求; false: 使用当前工程代码重新请求
     */
    public void requestData(boolean fromParent) {
        //请求所有子单元工程数据 参数:工程代码
        String engineeringCode = fromParent ? parentEngineeringCode : this.engineeringCode;
        // Both requests send the same code, and the boxed fromParent flag travels as the request
        // extra, read back later with httpUtils.getTag().
        Map<String, Object> params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        sendRequestWithWhatExtra(URLManager.Get_Sub_Engineering_List.action, URLManager.Get_Sub_Engineering_List,
                params, Boolean.valueOf(fromParent));
        //桩号视图数据请求 参数:工程代码
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        // The section request sends a JSON body wrapped in a ValueHolder instead of the form-style
        // map used above.
        sendRequestWithWhatExtra(URLManager.Get_Engineering_Item_Horizontal.action, URLManager.Get_Engineering_Item_Horizontal,
                new ValueHolder(jsonObject), Boolean.valueOf(fromParent));
    }


    @Override
    public void initEvent() {
        //返回关闭界面
        returnButton.setOnClickListener(this::goBack);
        //标题弹出子工程项目
        titleText.setOnClickListener(this::showPicker);
        //标题旁边的二维码
        qrCodeButton.setOnClickListener(this::showQrCode);
        //桩号视图点击事件
        pileView.setOnClickItemListener(this::switchEngineering);
        //详细信息
        infoButton.setOnClickListener(this::openEngineeringInfo);
        //工序列表点击事件
        procedureAdapter.setOnItemClickListener(this::openStepList);

    }

    private void goBack(View view) {
        finish();
    }

    /**
     * 标题弹出子工程事件
     *
     * @param view
     */
    private void showPicker(View view) {
        // The field is null only after onDestroy has released the dialog; selectItem marks the
        // entry matching the title text.
        if (pickerDialog != null) {
            pickerDialog.show();
            pickerDialog.selectItem(titleText.getText().toString());
        }
    }

    /**
     * 点击二维码
     * 二维码传输的数据 3,父级工程code
     *
     * @param view
     */
    private void showQrCode(View view) {
        Map<String, Object> params = new HashMap<>();
        // The QR content is the literal prefix "3," followed by the parent code, for example
        // "3,ABC" when the parent code is "ABC".
        params.put("url", "3," + parentEngineeringCode);
        ToolUtils.openActivityClearTop(this, QrShowActivity.class, params);
    }

    /**
     * 点击桩号视图打开对应单元工程数据
     *
     * @param engineeringCode  工程code
     * @param engineeringShortName 工程名字
     */
    private void switchEngineering(String engineeringCode, String engineeringShortName) {

        titleText.setText(engineeringShortName);
        this.engineeringShortName = engineeringShortName;

        // The field must change before the request, because step responses whose tag differs from
        // the current code are discarded.
        this.engineeringCode = engineeringCode;
        requestSteps(engineeringCode);
    }

    /**
     * 打开单元工程详细信息
     */
    private void openEngineeringInfo(View view) {

        // Sends whichever sub-unit is selected at the moment the button is tapped.
        Map<String, Object> params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        params.put("engineeringName", engineeringShortName);
        ToolUtils.openActivityClearTop(this, EngineeringInfoActivity.class, params);
    }

    /**
     * 打开工序对应的工序步骤
     * 参数 processId，processName
     *
     * @param position 序号
     */
    private void openStepList(int position) {
        // The position indexes the same list the adapter displays, so rows and items stay aligned.
        ProcedureItem item = procedureItems.get(position);
        Map<String, Object> params = new HashMap<>(10);
        params.put("processId", item.getProcessId());
        params.put("processName", item.getTitle());

        ToolUtils.openActivityClearTop(this, StepListActivity.class, params);
    }


    private void initPickerDialog() {
        // The sub-unit response rebuilds the dialog each time, so any earlier one is dismissed and
        // dropped first.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        pickerDialog = new PickerDialog<>(this);
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() { //给pickerDialog设置监听
            @Override
            public void onConfirm(PickerDialog pickerDialog, String value) { //获取到对应的子单元
                //隐藏。dismiss
                PileActivity.this.pickerDialog.dismiss();
                // The dialog is dismissed before this check, so a null value simply closes it.
                if (value == null) return;
                titleText.setText(value);

                EngineeringItem engineeringItem = null;
                // Linear search by short name; when two sub-units share a name, the first one in
                // list order wins.
                for (EngineeringItem item : engineeringItems) {
                    if (value.equals(item.getEngineeringShortName())) {
                        engineeringItem = item;
                        break; //查找后就跳出循环
                    }
                }
                // An unmatched name leaves the title changed but keeps the old code and procedure
                // list.
                if (engineeringItem == null) return;
                //获取到当前子单元的code
                engineeringCode = engineeringItem.getEngineeringCode();
                engineeringShortName = engineeringItem.getEngineeringShortName();
                // Highlights the choice in the pile view, which a direct pile tap does not repeat.
                pileView.setSelectEngineeringCode(engineeringCode);

                requestSteps(engineeringCode);
            }

            @Override
            public void onCancel(PickerDialog sheetPicker) {
                PileActivity.this.pickerDialog.dismiss();
            }
        });

    }

    private void requestSteps(String engineeringCode) {
        final JSONObject jsonObject = ToolUtils.newJsonObject();
        // The code goes into the body and is also attached as the request extra, which the
        // response handler compares with the current code.
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        // Each request carries the current time in milliseconds.
        ToolUtils.putJsonLong(jsonObject, "time", Long.valueOf(System.currentTimeMillis()));
        sendRequestWithExtra(URLManager.Get_Engineering_Step_Item, jsonObject, engineeringCode);
    }

    private void showProcedures(List<EngineeringSequence> sequences) {
        // The list is cleared and the adapter notified even for empty input, so rows from the
        // previously selected sub-unit disappear.
        procedureItems.clear();
        if (sequences == null || sequences.size() == 0) { //传入的数据为空
            procedureAdapter.notifyDataSetChanged(); //必须通知这里
            return;
        }
        List<ProcedureItem> items = new ArrayList<>();
        for (int i = 0; i < sequences.size(); i++) {
            EngineeringSequence sequence = sequences.get(i); //循环获取数据
            boolean read;
            Status status;
            // State 0 is WAIT and always unread regardless of isRead; state 2 is DONE; any other
            // value is DOING. In the last two cases the item counts as read only when isRead
            // equals 1.
            if (sequence.getProcessState() == 0) { //等待状态
                status = Status.WAIT;
                read = false;
            } else {
                read = sequence.getIsRead() == 1;
                if (sequence.getProcessState() == 2) {
                    status = Status.DONE; //完成
                } else {
                    status = Status.DOING; //进行中
                }
            }

            ProcedureView.Position2 position;
            // The first row is top, the last row is bottom, and the rest are middle. A single row
            // gets top because the i == 0 test runs first; two rows become top then bottom.
            if (i == 0) {
                position = ProcedureView.Position2.top;
            } else if (i == sequences.size() - 1) {
                position = ProcedureView.Position2.bottom;
            } else {
                position = ProcedureView.Position2.middle;
            }
            // Drops the part of the name from an ASCII or full-width parenthesis onward, and
            // writes the shortened name back into the sequence object.
            sequence.setProcessName(NumberUtils.substringBefore(sequence.getProcessName(), new String[]{"(", "（"}));

            // The row label is the 1-based index as text, so the first sequence is labelled "1".
            ProcedureItem item = new ProcedureItem(Integer.toString(i + 1),
                    sequence.getProcessName(), sequence.getProcessEndTime(), status, position, read);
            item.setProcessId(sequence.getProcessId());
            items.add(item);
        }
        // Items are built in a separate list and added in one step, followed by a single notify.
        procedureItems.addAll(items);
        procedureAdapter.notifyDataSetChanged();
    }

    /**
     * Returns width over height of the bounding box around every point of every line in all
     * sections; the first point seeds all four bounds. For example, points (0,0), (40,5) and
     * (10,10) give width 40, height 10 and ratio 4.0. With no points the result is 0/0, which is
     * NaN. With all points on one horizontal line, a positive width over zero height gives
     * Infinity.
     */
    private double computeAspectRatio(List<HorizontalSectionItem> items) { //计算宽高比
        double minX = 0.0d;
        double minY = 0.0d;
        double maxX = 0.0d;
        double maxY = 0.0d;
        boolean first = false;

        for (HorizontalSectionItem item : items) { //获取每一个
            for (List<PointF> pointList : item.getLines()) {
                for (PointF point : pointList) { //获取每一个线的所有点
                    if (!first) {
                        first = true;
                        minX = point.x;
                        minY = point.y;
                        maxX = point.x;
                        maxY = point.y;
                    } else {
                        if (point.x < minX) {
                            minX = point.x;
                        }
                        if (point.y < minY) {
                            minY = point.y;
                        }
                        if (point.x > maxX) {
                            maxX = point.x;
                        }
                        if (point.y > maxY) {
                            maxY = point.y;
                        }
                    }
                }
            }
        }

        double height = Math.abs(maxY - minY); //计算高度
        double width = Math.abs(maxX - minX); //计算宽度
        return (width * 1.0) / height;
    }

    //返回成功
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult httpResult) {
        // Responses are routed by comparing the request action with each URLManager entry.
        if (httpUtils.getAction() == URLManager.Get_Sub_Engineering_List.action) { // 获取子单元的数据
            List<EngineeringItem> engineeringInfos = JsonFormat.decodeArrayData(httpResult.getData(), EngineeringItem.class);
            // A null decode means the data could not be parsed, and a format error toast is shown.
            if (engineeringInfos == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty sub-unit list keeps the previous items and picker unchanged.
            if (engineeringInfos.size() == 0) { //子工程为空时不处理
                return;
            }
            engineeringItems.clear();
            engineeringItems.addAll(engineeringInfos);

            List<String> pickerItems = new ArrayList<>();
            for (EngineeringItem engineeringInfo : engineeringItems) {
                pickerItems.add(engineeringInfo.getEngineeringShortName());
            }
            // A fresh dialog is created and filled with short names in server order, so they match
            // the engineeringItems search.
            initPickerDialog();
            pickerDialog.setItems(pickerItems); //点击后有一个选择的过程
        } else if (httpUtils.getAction() == URLManager.Get_Engineering_Item_Horizontal.action) {

            // 获取桩号视图数据
            PileData pileData = (PileData) JsonFormat.decodeData(httpResult.getData(), PileData.class);
            if (pileData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            this.pileData = pileData; //保存起来
            if (this.pileData.getHorizontalSection() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            List<HorizontalSectionItem> sectItems = pileData.getHorizontalSection(); //横纵截面的bean类
            if (sectItems.size() == 0) { //获取的数据为空

                // The tag is the Boolean passed by requestData. An empty result from a parent-code
                // request re-sends both requests with the current code, tagged false, so a second
                // empty result shows the toast instead of looping.
                if (((Boolean) httpUtils.getTag()).booleanValue()) { //是否是按父级工程代码发出的请求
                    requestData(false);
                    return;
                }
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_cross_sectional_data_is_null));
                return;
            }
            //找到对应的数据
            HorizontalSectionItem sectItem = null;
            // The section whose code matches the current selection is preferred; otherwise the
            // first section is used.
            if (!TextUtils.isEmpty(this.engineeringCode)) {
                for (HorizontalSectionItem sectItem2 : sectItems) {
                    if (this.engineeringCode.equals(sectItem2.getEngCode())) {
                        sectItem = sectItem2;
                        break;
                    }
                }
            }
            if (sectItem == null) {
                sectItem = sectItems.get(0);
            }
            //根据数据重新设置--子单元工程code name
            if (sectItem != null) {
                // Steps are requested only when the chosen section differs from the current code,
                // which avoids repeating the request made at startup. The field is then set to
                // that same code, which is what the step response is checked against.
                if (!TextUtils.equals(this.engineeringCode, sectItem.getEngCode())) {
                    requestSteps(sectItem.getEngCode());
                }
                this.engineeringCode = sectItem.getEngCode();
                this.engineeringName = sectItem.getEngShortName();
                this.engineeringShortName = sectItem.getEngShortName();
                //设置显示名字
                titleText.setText(this.engineeringName);
            }

            // 设置侧边桩号视图的横竖显示
            double ratio = computeAspectRatio(sectItems);
            // A ratio above 1 means the drawing is wider than tall, so the pile goes full width
            // above the list. Otherwise the layout from XML is kept, and NaN also fails this test.
            if (ratio > 1.0) { //大于1的时候显示为横向桩号

                contentLayout.setOrientation(LinearLayout.VERTICAL); //vertical:垂直  horizontal:水平
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pileLayout.getLayoutParams();
                params.weight = 0;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height keeps the drawing's proportions at full screen width: a 1080px screen
                // with ratio 4.0 gives 270px. An Infinity ratio gives 0, which the 100dp floor
                // below then raises.
                int pileHeight = (int) Math.round((ToolUtils.getScreenWidth((Context) this) * 1.0) / ratio);
                int height = ToolUtils.dpToPx(100.0F); //最小100dp
                if (pileHeight < height) {
                    pileHeight = height;
                }
                params.height = pileHeight;
                params.topMargin = ToolUtils.dpToPx(16.0F);
                pileLayout.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Zero height with weight 1 lets the list take whatever height the pile leaves.
                params2.height = 0; //剩下的高度
                params2.weight = 1;
                listLayout.setLayoutParams(params2);

                // Extra left and top margins replace spacing that the side-by-side layout
                // provided.
                ConstraintLayout.LayoutParams tipTextParams = (ConstraintLayout.LayoutParams) tipText.getLayoutParams();
                tipTextParams.leftMargin = ToolUtils.dpToPx(16.0F);
                tipTextParams.topMargin = ToolUtils.dpToPx(16.0F);
                tipText.setLayoutParams(tipTextParams);

                ConstraintLayout.LayoutParams recyclerParams = (ConstraintLayout.LayoutParams) procedureRecycler.getLayoutParams();
                recyclerParams.leftMargin = ToolUtils.dpToPx(16.0F);
                procedureRecycler.setLayoutParams(recyclerParams);
            }
            engineeringShortName = sectItem.getEngShortName();
            engineeringCode = sectItem.getEngCode();

            // Data is set before the selection so the highlight applies to the newly loaded
            // sections.
            pileView.setData(pileData);
            pileView.setSelectEngineeringCode(engineeringCode);
            titleText.setText(sectItem.getEngShortName());

        } else if (httpUtils.getAction() == URLManager.Get_Engineering_Step_Item.action) { //工序下面子项目获取
            // The tag is the code the steps were requested for. If the user has since switched
            // sub-unit, the late response is ignored rather than overwriting the newer list.
            if (!TextUtils.equals(engineeringCode, (String) httpUtils.getTag())) { //非当前工程的返回数据
                return;
            }

            List<EngineeringSequence> sequences = JsonFormat.decodeArrayData(httpResult.getData(), EngineeringSequence.class);
            if (sequences == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result still clears the visible list through showProcedures and hides the
            // tip and detail button.
            if (sequences.size() == 0) {
                tipText.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
                showProcedures(sequences);
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.cross_section_procedure_step_data_is_empty));
                return;
            }

            tipText.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            showProcedures(sequences);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult httpResult) {
        // Any failed request shows only the server's message, with no retry and no change to the
        // current selection.
        ToastHelper.showToast(httpResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The loading indicator is dismissed here for both successful and failed requests.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // release is called rather than dismiss, and the field is cleared so the null check in
        // showPicker guards against late clicks.
        if (pickerDialog != null) {
            pickerDialog.release(); //在picker中去执行销毁的过程
            pickerDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Network changes are ignored on this screen; nothing is reloaded when connectivity returns.
     */
    @Override
    public void handleNetworkChange(int networkChangeType, boolean available) {

    }
}
