/*
 * Screen that adds one divide item to an engineering project: initDefaultValues sends the
 * condition request, onDataSuccess fills the basis selector, the design-quantity editors and the
 * accorded record, and submitAdd checks the entry and posts the add request. The conditions,
 * accorded and designItemViews fields are filled only by that response and are read by the
 * selection, value and submit handlers, which find the chosen basis by matching the selector text
 * against a "name(unit)" string built the same way each time. A basis whose code is "ZH" works on
 * a "start~end" pile range with start and end pile editors; any other basis works on a numeric
 * design value with total and residue rows. A successful add reopens DividePlanActivity with a
 * refresh flag.
 */
package com.selrelin.jiading.ui.activity.divide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.divide.Accorded;
import com.selrelin.jiading.model.divide.Condition;
import com.selrelin.jiading.model.divide.Data;
import com.selrelin.jiading.model.divide.DesignArg;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增一个分台页面
 */
public class AddDivideItemActivity extends BaseActivity {
    /**
     * View fields are bound in initView; conditions stays null and designItemViews stays empty
     * until the condition response arrives, and accorded stays null when the project has no
     * earlier divide record.
     */
    private TitleBarView titleBar;
    //子项名称选择框
    private ItemSelectView childNameSelect;
    //分台依据选择框
    private ItemSelectView divideKeySelect;
    //剩余值显示
    private ItemView residueItem;
    //总值显示
    private ItemView totalItem;
    //分台值录入框
    private ItemEditorView divideValueEditor;
    //分台起始桩号录入框
    private ItemEditorView beginPileEditor;
    //分台结束桩号录入框
    private ItemEditorView endPileEditor;
    //布局容器
    private LinearLayout contentLayout;
    //重置按钮
    private AppCompatButton resetButton;
    //确认按钮
    private AppCompatButton confirmButton;
    //工程code
    private String engineeringCode;
    //工程名称
    private String engineeringShortName;
    //全部的分台依据
    private List<Condition> conditions;
    //已分台的依据
    private Accorded accorded;
    //设计数据视图
    private List<ItemEditorView> designItemViews;
    //是否是最后一级分台
    private boolean lastTier;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_divide_item;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both project extras are checked in initDefaultValues, which closes the page if either is
        // missing or empty.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        // "isLast" defaults to false when absent; when true the divide value editor is disabled
        // and the request carries isLastTier true.
        lastTier = getIntent().getBooleanExtra("isLast", false);
        // Created empty here so the handlers can loop over it before any design data has arrived.
        designItemViews = new ArrayList<>();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        childNameSelect = findViewById(R.id.item_child_name);
        divideKeySelect = findViewById(R.id.item_divide_key);
        residueItem = findViewById(R.id.item_divide_key_free);
        totalItem = findViewById(R.id.item_divide_key_total);
        divideValueEditor = findViewById(R.id.item_divide_value);
        beginPileEditor = findViewById(R.id.item_begin_pile_number);
        endPileEditor = findViewById(R.id.item_end_pile_number);
        contentLayout = findViewById(R.id.layout_content);
        resetButton = findViewById(R.id.btn_reset);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * Pile edits recompute the section length, choosing a basis refreshes the total, residue and
     * pile rows, and editing the divide value spreads it over the design editors.
     */
    @Override
    public void initEvent() {
        //点击头部返回
        titleBar.setOnReturnClickListener(this::close);
        //重置
        resetButton.setOnClickListener(AddDivideItemActivity::onResetClick);
        //确定
        confirmButton.setOnClickListener(this::submitAdd);
        //起始桩号改变
        beginPileEditor.addOnStatusListener(this::onBeginPileChanged);
        //结束桩号改变
        endPileEditor.addOnStatusListener(this::onEndPileChanged);
        //分台依据改变
        divideKeySelect.setOnSelectFinishListener(this::refreshConditionDisplay);
        //分台值改变
        divideValueEditor.addOnStatusListener(this::onUncheckAll);
        //取消
        resetButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * <h2>关闭活动</h2>
     */
    private void close() {
        finish();
    }

    /***
     * <h2>提交分台数据</h2>
     */
    private void submitAdd(View view) {
        //如果分台依据为空则弹框提示
        if (conditions == null) {
            // conditions is only set after a successful condition response, so confirming before
            // that shows the select-basis prompt.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_segmentation_basis));
            return;
        }
        //判断选择的分台依据
        final String key = divideKeySelect.getText();
        //如果没有选择则弹框提示
        if (TextUtils.isEmpty(key)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_segmentation_basis));
            return;
        }
        // Design editors are created only from the response's designArgs, so with none there is
        // nothing to put in the request.
        if (designItemViews == null || designItemViews.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.design_data_cannot_be_empty));
            return;
        }
        //查找选择的分台依据
        Condition condition = null;
        // The key is rebuilt as "name(unit)" exactly as onDataSuccess built the selector entries;
        // if nothing matches, condition stays null and nothing after the loop runs.
        findKeyInConditionList:
        for (Condition keyTemp : conditions) {
            //获取key名称
            String keyName = keyTemp.getStructureParameterName() + "(" + keyTemp.getStructureParameterUnit() + ")";
            if (key.equals(keyName)) {
                condition = keyTemp;
                break findKeyInConditionList;
            }
        }
        //获取选择的condition
        if (condition != null) {
            //分台依据code
            final String keyCode = condition.getStructureParameterCode();
            //如果是桩号，效验桩号
            if ("ZH".equals(keyCode)) {
                //校验选择值
                String value = condition.getStructureParameterValue();
                //先按照~进行区分
                if (value.indexOf("~") < 0) {
                    // A "ZH" basis value must hold a pile range written as "start~end".
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_format_of_the_starting_pile_number_of_the_server_response_sub_project));
                    return;
                }
                //切割
                String[] split = value.split("~");
                //数量效验
                if (split.length != 2) {
                    // Java's split drops trailing empty strings, so "10~" yields one part and
                    // "1~2~3" yields three, and both are rejected here.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_format_of_the_starting_pile_number_of_the_server_response_sub_project));
                    return;
                }
                //桩号
                double startPile = ToolUtils.parseDoubleOrDefault(split[0], -1);
                // A part that fails to parse becomes -1 and is caught by the check below, as is a
                // range whose start is not below its end.
                double endPile = ToolUtils.parseDoubleOrDefault(split[1], -1);
                //桩号效验
                if (startPile < 0 || endPile < 0 || startPile >= endPile) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_format_of_the_starting_pile_number_of_the_server_response_sub_project));
                    return;
                }
                //分台值
                double divideValue = ToolUtils.parseDoubleOrDefault(divideValueEditor.getText(), 0);
                // The range length is rounded to three decimals, e.g. "10.5~12.25" gives
                // round(1750)/1000 = 1.75, which is the largest accepted section length.
                double max = Math.round((endPile - startPile) * 1000) / 1000.0D;
                // The length must be above 0.0001 and at most the range length; an empty or
                // unparsable editor reads as 0 and is rejected.
                if (divideValue <= 0.0001 || divideValue > max) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.this_section_length_error));
                    return;
                }
                // Both pile editors must hold text before they are parsed.
                String beginPile = beginPileEditor.getText();
                String endPile2 = endPileEditor.getText();
                if (TextUtils.isEmpty(beginPile)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_pile_number_of_this_section_should_not_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(endPile2)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_pile_number_of_this_section_should_not_be_empty));
                    return;
                }

                //起始桩号
                double startPile2 = ToolUtils.parseDoubleOrDefault(beginPile.replace("K", "")
                        .replace("+", ""), -1);
                // "K" and "+" are stripped before parsing, so "K1+200" becomes "1200" and parses
                // to 1200.0; anything else left in the text makes the parse fail and gives -1.
                double endPile3 = ToolUtils.parseDoubleOrDefault(endPile2.replace("K", "")
                        .replace("+", ""), -1);
                // The entered piles must be non-negative with start below end; they are not
                // compared with the server's range here.
                if (startPile2 < 0 || endPile3 < 0 || startPile2 >= endPile3) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_entry_pile_number_of_this_section_is_wrong));
                    return;
                }
                //展示等待框
                showDefaultLoading();

                //构建参数
                Map<String, Object> args = new HashMap<>(10);
                // The loading dialog shown just above is hidden by onRequestFinished when this
                // request ends.
                args.put("engineeringCode", engineeringCode);
                args.put("keyWord", condition.getStructureParameterCode());
                // For a "ZH" basis the value sent is the entered section length.
                args.put("actualValue", divideValue);
                args.put("isLastTier", lastTier);
                // 构造请求参数
                List<Map<String, Object>> designData = new ArrayList<>();
                // Each design editor contributes its current number and the ledgerCode of the
                // DesignArg it was tagged with in onDataSuccess.
                for (ItemEditorView itemView : designItemViews) {
                    Map<String, Object> itemData = new HashMap<>(10);
                    itemData.put("designQuantity", itemView.getDouble());
                    DesignArg itemTag = (DesignArg) itemView.getTag();
                    itemData.put("ledgerCode", itemTag.getLedgerCode());
                    designData.add(itemData);
                }
                args.put("designArgs", designData);
                //本段起止桩号
                Map<String, Object> extra = new HashMap<>(10);
                // The piles are sent as the numbers parsed above, with "K" and "+" already
                // removed.
                extra.put("beginStump", startPile2);
                extra.put("endStump", endPile3);
                args.put("extra", extra);
                //发起请求
                sendRequest(URLManager.Add_Divide_Item, args);
            } else {
                //其他非桩号的分台依据效验
                //分台值
                double divideValue = ToolUtils.parseDoubleOrDefault(divideValueEditor.getText(), 0);
                // An unparsable design value becomes 0 and is rejected by the check below.
                double keyValue = ToolUtils.parseDoubleOrDefault(condition.getStructureParameterValue(), 0);
                //效验设计值
                if (keyValue <= 0.0001) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.segment_cannot_be_0_based_on_design_value));
                    return;
                }
                //已分过台时，上限为剩余值
                if (accorded != null) {
                    // After earlier divides the upper bound is the residue rounded to three
                    // decimals, e.g. design 100 and accorded 37.5 give 62.5.
                    keyValue = Math.round((keyValue - accorded.getActualValue()) * 1000) / 1000.0D;
                }
                // The entered value must be above 0.0001 and at most that bound; the message names
                // the basis.
                if (divideValue <= 0.0001 || divideValue > keyValue) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_paragraph) + condition.getStructureParameterName());
                    return;
                }
                //展示等待框
                showDefaultLoading();
                //构建参数
                Map<String, Object> args = new HashMap<>(10);
                // Same payload as the pile case but without the extra map.
                args.put("engineeringCode", engineeringCode);
                args.put("keyWord", condition.getStructureParameterCode());
                args.put("actualValue", divideValue);
                args.put("isLastTier", lastTier);
                // 构造请求参数
                List<Map<String, Object>> designData = new ArrayList<>();
                for (ItemEditorView itemView : designItemViews) {
                    Map<String, Object> itemData = new HashMap<>(10);
                    itemData.put("designQuantity", itemView.getDouble());
                    DesignArg itemTag = (DesignArg) itemView.getTag();
                    itemData.put("ledgerCode", itemTag.getLedgerCode());
                    designData.add(itemData);
                }
                args.put("designArgs", designData);
                //发起请求
                sendRequest(URLManager.Add_Divide_Item, args);
            }
        }
    }

    private static void onResetClick(View v) {
    }

    @Override
    protected void initDefaultValues() {
        // Without the project code or name the page closes and no condition request is sent.
        if (TextUtils.isEmpty(engineeringCode) || TextUtils.isEmpty(engineeringShortName)) {
            finish();
            return;
        }
        // On the last tier the value is not typed in; it stays as filled by the basis refresh or
        // the pile length calculation.
        if (lastTier) {
            divideValueEditor.setEnabled(false);
        }
        titleBar.setLabel(engineeringShortName);
        // The child name offers only the single system-generated option, and it is preselected.
        childNameSelect.setList(new String[]{ToolUtils.getStringRes(getBaseContext(), R.string.automatic_generation_of_the_system)});
        childNameSelect.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.automatic_generation_of_the_system));
        // Total and residue rows stay hidden until a non-pile basis is shown.
        totalItem.setVisibility(View.GONE);
        residueItem.setVisibility(View.GONE);
        // Loads the bases and design data; the rest of the page is filled in onDataSuccess.
        onError2();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkReachable, boolean conn) {

    }

    /**
     * Both pile editors recompute the section length the same way.
     */
    private void onBeginPileChanged() {
        onCheckAll();
    }

    private void onEndPileChanged() {
        onCheckAll();
    }

    /**
     * <h2>根据录入的起止桩号重新计算本段长度</h2>
     */
    private void onCheckAll() {
        // Nothing changes until both pile editors hold text.
        String beginPile = beginPileEditor.getText();
        String endPile = endPileEditor.getText();
        if (!TextUtils.isEmpty(beginPile) && !TextUtils.isEmpty(endPile)) {
            // Same stripping as in submitAdd: "K1+200" and "K1+350" give 1200 and 1350.
            double startValue = ToolUtils.parseDoubleOrDefault(beginPile.replace("K", "").replace("+", ""), -1);
            double endValue = ToolUtils.parseDoubleOrDefault(endPile.replace("K", "").replace("+", ""), -1);
            // With both piles valid and ascending, the length is their difference to three
            // decimals, e.g. 1350 - 1200 = "150.000".
            if (!(startValue < 0) && !(endValue < 0) && !(startValue >= endValue)) {
                totalItem.setVisibility(View.GONE);
                residueItem.setVisibility(View.GONE);
                divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_section_length));
                divideValueEditor.setValue(NumberUtils.formatFixed(endValue - startValue, 3));
                return;
            }
            // Invalid or reversed piles reset the length to "0.000" instead of leaving the old
            // value.
            divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_section_length));
            divideValueEditor.setValue("0.000");
        }
    }

    /**
     * <h2>当选择依据选项改变的时候，进行显示内容刷新</h2>
     */
    private void refreshConditionDisplay(long id) {
        // Called when the basis selector finishes; the selected text is matched against each
        // condition's "name(unit)" string.
        String key = divideKeySelect.getText();
        findKeyInConditionList:
        for (Condition condition : conditions) {
            String keyName = condition.getStructureParameterName() + "(" + condition.getStructureParameterUnit() + ")";
            //找到选择的键
            if (key.equals(keyName)) {
                //如果是桩号，效验桩号
                if ("ZH".equals(condition.getStructureParameterCode())) {
                    //校验选择值
                    String value = condition.getStructureParameterValue();
                    //先按照~进行区分
                    if (value.indexOf("~") < 0) {
                        // The pile range checks match submitAdd's, but here they only show a data
                        // format message and leave the display as it was.
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    //切割
                    String[] split = value.split("~");
                    //数量效验
                    if (split.length != 2) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    //桩号
                    double startPile = ToolUtils.parseDoubleOrDefault(split[0], -1);
                    double endPile = ToolUtils.parseDoubleOrDefault(split[1], -1);
                    //桩号效验
                    if (startPile < 0 || endPile < 0 || startPile >= endPile) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    //切换为桩号显示
                    totalItem.setVisibility(View.GONE);
                    // The pile basis hides the total and residue rows and shows the pile editors.
                    residueItem.setVisibility(View.GONE);
                    beginPileEditor.setVisibility(View.VISIBLE);
                    endPileEditor.setVisibility(View.VISIBLE);
                    divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_section_length));
                    //填充起止桩号与本段长度
                    beginPileEditor.setValue(NumberUtils.formatValue(split[0]));
                    // The editors are filled with the server's range and the length with end minus
                    // start, e.g. "2~5.5" gives "3.500".
                    endPileEditor.setValue(NumberUtils.formatValue(split[1]));
                    divideValueEditor.setValue(NumberUtils.formatFixed((endPile - startPile), 3));
                } else {
                    //效验设计值
                    double keyValue = ToolUtils.parseDoubleOrDefault(condition.getStructureParameterValue(), 0);
                    // A non-pile basis needs a design value above 0.0001; the message is formatted
                    // with the selected key.
                    if (keyValue <= 0.0001) {
                        ToastHelper.showToast(ToolUtils.getStringFormatted(getBaseContext(), R.string.wrong_design_value, new Object[]{key}));
                        return;
                    }
                    // A non-pile basis shows total and residue rows and hides the pile editors.
                    totalItem.setVisibility(View.VISIBLE);
                    residueItem.setVisibility(View.VISIBLE);
                    beginPileEditor.setVisibility(View.GONE);
                    endPileEditor.setVisibility(View.GONE);

                    // Row labels join a fixed prefix with the basis name; the total shows the
                    // server value as received.
                    totalItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.zong) + condition.getStructureParameterName());
                    totalItem.setValue(condition.getStructureParameterValue());
                    residueItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.residue) + condition.getStructureParameterName());
                    // With an earlier divide the residue is design value minus the accorded actual
                    // value, e.g. 100 - 37.5 gives "62.500".
                    if (accorded != null) {
                        keyValue = keyValue - accorded.getActualValue();
                    }
                    residueItem.setValue(NumberUtils.formatFixed(keyValue, 3));
                    // The divide value starts at the full residue.
                    divideValueEditor.setValue(residueItem.getValue());
                    divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_paragraph) + condition.getStructureParameterName());
                }
                break findKeyInConditionList;
            }
        }
        //刷新选项内容
        for (ItemEditorView itemView : designItemViews) {
            // Every design editor is reset to its DesignArg's remaining quantity, matched or not.
            itemView.setValue(NumberUtils.formatFixed(((DesignArg) itemView.getTag()).getRemainQuantity(), 3));
        }
    }

    /**
     * Spreads the entered divide value over the design editors in proportion to the basis total;
     * it does nothing until the conditions have loaded.
     */
    private void onUncheckAll() {
        if (this.conditions == null) {
            return;
        }
        // An empty divide value sets every design editor to "0.000".
        if (TextUtils.isEmpty(this.divideValueEditor.getText())) {
            for (ItemEditorView itemView : designItemViews) {
                itemView.setValue("0.000");
            }
            return;
        }
        double divideValue = this.divideValueEditor.getDouble();
        // Values at or below 1e-05 leave the design editors unchanged.
        if (divideValue <= 1e-05) {
            return;
        }
        String value = divideKeySelect.getText();
        boolean found = false;
        double sum = 0.0D;
        for (Condition condition : this.conditions) {
            String keyName = condition.getStructureParameterName() + "(" + condition.getStructureParameterUnit() + ")";
            if (value.equals(keyName)) {
                // For a pile basis the total is the server range length, rounded to three decimals
                // as in submitAdd.
                if ("ZH".equals(condition.getStructureParameterCode())) {
                    String value2 = condition.getStructureParameterValue();
                    if (value2.indexOf("~") < 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    String[] temp = value2.split("~");
                    if (temp.length != 2) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    double temp1 = ToolUtils.parseDoubleOrDefault(temp[0], -1);
                    double temp2 = ToolUtils.parseDoubleOrDefault(temp[1], -1);
                    if (temp1 < 0 || temp2 < 0 || temp1 >= temp2) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    sum = Math.round((temp2 - temp1) * 1000) / 1000.0D;
                    // A value outside the range leaves the editors unchanged without a message.
                    if (divideValue <= 0.0D || divideValue > sum) {
                        return;
                    }
                } else {
                    // For any other basis the total is the full design value; accorded is not
                    // subtracted here.
                    sum = ToolUtils.parseDoubleOrDefault(condition.getStructureParameterValue(), 0);
                    if (divideValue <= 0.0D || divideValue > sum) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.input_data_error));
                        return;
                    }
                }
                found = true;
                break;
            }
        }
        // No condition matched the selector text, so no basis is chosen.
        if (!found) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_segmentation_basis));
            return;
        }
        // Each editor gets design quantity times the ratio, e.g. value 5 over a length of 20 gives
        // 0.25, and a design quantity of 8 becomes "2.000".
        double rate = divideValue / sum;
        for (ItemEditorView itemView : designItemViews) {
            itemView.setValue(NumberUtils.formatFixed(((DesignArg) itemView.getTag()).getDesignQuantity() * rate, 3));
        }
    }

    /**
     * Bound to resetButton in initEvent, so that button closes the page.
     */
    private void onCancelClick(View view) {
        finish();
    }

    /**
     * <h2>请求分台依据</h2>
     */
    private void onError2() {
        // The response comes back in onDataSuccess under the Get_Divide_Condition action.
        Map<String, Object> args = new HashMap<>(10);
        args.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Divide_Condition, args);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Responses are routed by action: the condition load fills the page and the add request
        // finishes the flow.
        if (httpUtils.getAction() == URLManager.Get_Divide_Condition.action) {
            // A body that cannot be decoded shows the client's format error message.
            Data data = (Data) JsonFormat.decodeData(result.getData(), Data.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;

            }
            // Without any basis the page stays empty and conditions remains null.
            List<Condition> conditions = data.getAccordingSelected();
            if (conditions == null || conditions.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_list_is_empty_based_on_the_list));
                return;
            }
            // accorded is the earlier divide; its keyword, when present, fixes which basis this
            // item must use.
            this.accorded = data.getAccorded();
            List<String> list = new ArrayList<>();
            Condition temp = null;
            findDefaultKey:
            for (Condition condition : conditions) {
                String key = condition.getStructureParameterName() + "(" + condition.getStructureParameterUnit() + ")";
                list.add(key);
                // When the earlier keyword matches a condition code, the list is cut to that one
                // key, so later divides keep the same basis.
                if (accorded != null && accorded.getKeyWord() != null && accorded.getKeyWord().equals(condition.getStructureParameterCode())) {
                    list.clear();
                    list.add(key);
                    temp = condition;
                    break findDefaultKey;
                }
            }
            // Stored after the list is built; from here on the submit and value handlers can run.
            this.conditions = conditions;
            divideKeySelect.setList(list.toArray(new String[list.size()]));
            // temp is only set when accorded matched, so the selector is preselected and its
            // display filled only in that case.
            if (temp != null) {
                //如果是桩号，效验桩号
                if ("ZH".equals(temp.getStructureParameterCode())) {
                    //校验选择值
                    String value = temp.getStructureParameterValue();
                    //先按照~进行区分
                    if (value.indexOf("~") < 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    //切割
                    String[] split = value.split("~");
                    //数量效验
                    if (split.length != 2) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }
                    //桩号
                    double startPile = ToolUtils.parseDoubleOrDefault(split[0], -1);
                    double endPile = ToolUtils.parseDoubleOrDefault(split[1], -1);
                    //桩号效验
                    if (startPile < 0 || endPile < 0 || startPile >= endPile) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_format_error));
                        return;
                    }

                    //重置依据
                    divideKeySelect.setValue(temp.getStructureParameterName() + "(" + temp.getStructureParameterUnit() + ")");

                    totalItem.setVisibility(View.GONE);
                    residueItem.setVisibility(View.GONE);
                    beginPileEditor.setVisibility(View.VISIBLE);
                    endPileEditor.setVisibility(View.VISIBLE);
                    divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_section_length));
                    //填充起止桩号与本段长度
                    beginPileEditor.setValue(NumberUtils.formatValue(split[0]));
                    endPileEditor.setValue(NumberUtils.formatValue(split[1]));
                    // Length is end minus start to three decimals, e.g. "2~5.5" gives "3.500".
                    divideValueEditor.setValue(NumberUtils.formatFixed((endPile - startPile), 3));

                } else {

                    //设计值
                    double keyValue = ToolUtils.parseDoubleOrDefault(temp.getStructureParameterValue(), 0);
                    //显示依据内容
                    //重置依据
                    divideKeySelect.setValue(temp.getStructureParameterName() + "(" + temp.getStructureParameterUnit() + ")");
                    totalItem.setVisibility(View.VISIBLE);
                    residueItem.setVisibility(View.VISIBLE);
                    beginPileEditor.setVisibility(View.GONE);
                    endPileEditor.setVisibility(View.GONE);
                    totalItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.zong) + temp.getStructureParameterName());
                    totalItem.setValue(temp.getStructureParameterValue());
                    residueItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.residue) + temp.getStructureParameterName());
                    // accorded is non-null here, since temp is only set when accorded's keyword
                    // matched.
                    keyValue = keyValue - accorded.getActualValue();
                    residueItem.setValue(NumberUtils.formatFixed(keyValue, 3));
                    divideValueEditor.setValue(residueItem.getValue());
                    divideValueEditor.setName(ToolUtils.getStringRes(getBaseContext(), R.string.this_paragraph) + temp.getStructureParameterName());
                }
            }

            // With no design data no editors are added, and submitAdd later stops at its
            // empty-design check.
            List<DesignArg> designArg = data.getDesignArgs();
            if (designArg == null || designArg.size() == 0) {
                return;

            }
            //覆盖设计库存
            designItemViews.clear();
            // Each editor is tagged with its DesignArg, starts at the remaining quantity and is
            // 48dp high; submitAdd and the value handlers read the tag back.
            for (DesignArg inc : designArg) {
                ItemEditorView item = new ItemEditorView(this);
                item.setName(inc.getLedgerName());
                item.setTag(inc);
                item.setValue(NumberUtils.formatFixed(inc.getRemainQuantity(), 3));
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48.0F)));
                item.setBackgroundColor(Color.WHITE);
                contentLayout.addView(item);
                designItemViews.add(item);
            }


        } else if (httpUtils.getAction() == URLManager.Add_Divide_Item.action) {
            // After a successful add, DividePlanActivity is brought forward with the activities
            // above it cleared and is told to refresh.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.added_TAB_successfully));
            Map<String, Object> args = new HashMap<>(10);
            args.put("isNeedRefresh", true);
            ToolUtils.openActivityClearTop(this, DividePlanActivity.class, args);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Any failed request shows the server's message.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading dialog that submitAdd shows before sending.
        dismissLoading();
    }

}
