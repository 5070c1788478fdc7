/*
 * Lets the user add a construction segment to a tunnel task by entering a length and choosing a
 * direction, small to large stump or large to small. The task arrives as the serialized "bean"
 * extra. Its id is used first to request design data and later to submit the segment. Once design
 * data is decoded, the screen shows total and remaining length. findIndex previews the resulting
 * begin and end stump on every length edit or direction change. onError2 repeats the same checks
 * at submit time and sends AddTunnelConstTask, and the success callback returns RESULT_OK and
 * closes the screen.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.newtunnel.DesignData;
import com.selrelin.jiading.model.newtunnel.OperateType;
import com.selrelin.jiading.model.newtunnel.TaskBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelTaskAddPointActivity extends BaseActivity {

    private CommonTopBar        topBar;
    private AutoLinefeedTextView beginEndText;
    private AutoLinefeedTextView lengthText;
    private AutoLinefeedTextView remandLengthText;
    private AutoLinefeedTextView operateTypeText;
    private AutoLinefeedTextView departReasonText;
    private EditText             thisLengthEdit;
    private AutoLinefeedTextView thisBeginEndText;

    private Button               cancelButton;
    private Button               submitButton;

    private TaskBean             task;
    private List<OperateType>    operateTypes;
    private OperateType          operateType;

    private DesignData           designData;

    /**
     * Shared stump formatter with up to three decimals and no trailing zeros. For example, 100.0
     * prints as 100 and 12.3456 as 12.346.
     */
    DecimalFormat df2 = new DecimalFormat("#.###");

    @Override
    public void initData(Bundle savedInstanceState) {

        // If the extra is missing, task stays null, and initDefaultValues returns before building
        // the direction list or requesting design data.
        task = (TaskBean) getIntent().getSerializableExtra("bean");;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        beginEndText = findViewById(R.id.text_begin_end);
        lengthText   = findViewById(R.id.text_length);
        remandLengthText = findViewById(R.id.text_remand_length);
        operateTypeText  = findViewById(R.id.text_opreate_type);
        departReasonText = findViewById(R.id.text_depart_reason);
        thisLengthEdit   = findViewById(R.id.text_this_length);
        thisBeginEndText = findViewById(R.id.text_this_begin_and_end);

        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {

        operateTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the direction picker; onUncheckAll returns without showing anything while
                // operateTypes is still null.
                onUncheckAll();
            }
        });
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });

        thisLengthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field also clears the preview, so no stale stumps stay on screen.
                if (TextUtils.isEmpty(s.toString())){
                    thisBeginEndText.setText("");
                    return;
                }
                findIndex(s.toString());
            }
        });
        cancelButton.setOnClickListener(this::onCancelClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * 提交验证
     * 1、查询标段设计值Min2MaxStump MAX2MinStump
     * 2、输入里程 thisLengthEdit
     * 3、阶梯位置 operateTypeText
     */
    private void onSubmitClick(View view) {
        onError2();
    }

    private void onError2()  {
        //判断是否有标段设计值
        if(designData == null){
            ToastHelper.showToast(getString(R.string.un_design_data_recive));
            return ;
        }

        //判断当前输入的输入值是否有值
        if(TextUtils.isEmpty(thisLengthEdit.getText().toString())){
            ToastHelper.showToast(getString(R.string.please_input_length));
            return ;
        }

        //判断当前输入的值小数位不大于3位
        String[] value = thisLengthEdit.getText().toString().split("\\.");
        // Counts decimal places from the part after the dot. "12.3456" splits into "12" and
        // "3456", giving 4, which is rejected. Text with no dot, or with more than one dot, leaves
        // the count at 0.
        int length = 0;
        if (value.length == 2){
            length = value[1].length();
        }
        if(length > 3){
            ToastHelper.showToast(getString(R.string.zore_must_blow_3));
            //清空值
            thisBeginEndText.setText("");
            return ;
        }

        // An empty preview here means findIndex rejected the value. If the length is below 0.001
        // (unparseable text counts as the 0.00 default), it is too small. Otherwise the preview
        // was cleared because the sum passed max2Min, so the design-exceeded message is shown
        // instead.
        if(TextUtils.isEmpty(thisBeginEndText.getText().toString())){
            if (ToolUtils.parseDoubleOrDefault(thisLengthEdit.getText().toString(),0.00) < 0.001) {
                ToastHelper.showToast(getString(R.string.input_not_001));
            } else {
                onCheckAll();
            }
            return ;
        }

        //发送请求
        Map<String, Object> var = new HashMap<>();
        // Holds the task id, the chosen direction value and the parsed length; the stump range is
        // added below once the checks pass.
        var.put("constTaskId",task.getId());
        var.put("jobType",operateType.getValue());
        var.put("length",ToolUtils.parseDoubleSafe(thisLengthEdit.getText().toString()));

        double inputLength = 0;
        try {
            //验证
            inputLength = ToolUtils.parseDoubleSafe(thisLengthEdit.getText().toString());
            // The lower bound is checked again on the parsed value, because this path runs
            // whenever a preview is present.
            if (inputLength < 0.001) {
                ToastHelper.showToast(getString(R.string.input_not_001));
                return;
            }

            double min2Max = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
            double max2Min = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());
            // The new segment starts at min2Max and must not pass max2Min. With min2Max 100 and
            // max2Min 150, a length of 20 gives sum 120 and is accepted. A length of 60 gives 160
            // and is refused, and the preview is cleared.
            double sum = min2Max + inputLength;

            //判断输入值加上标段设计值不大于标段设计里程差值
            if (sum > max2Min) {
                ToastHelper.showToast(getString(R.string.designData_error));
                thisBeginEndText.setText("");
                return;
            }

            //由小到大
            if (operateType.getValue() == 0) {
                // Direction 0 grows from the low end, 100 to 120 in the example above. Direction 1
                // grows from the high end, 130 to 150. Both stumps go through df2, so they are
                // sent as strings with at most three decimals.
                var.put("beginStump", df2.format(min2Max));
                var.put("endStump", df2.format(min2Max + inputLength));
            } else {
                //由大到小
                var.put("beginStump", df2.format(max2Min - inputLength));
                var.put("endStump", df2.format(max2Min));
            }
            sendRequest(URLManager.AddTunnelConstTask, new ValueHolder(var));
            // The loading indicator shown here is dismissed in onRequestFinished.
            showDefaultLoading();
        } catch (Exception e) {

        }
    }

    /**
     * 提示分段参数值之和已大于设计值
     */
    private void onCheckAll(){
        ToastHelper.showLongToastInActivity(TunnelTaskAddPointActivity.this,"分段参数值之和已大于设计值，无法提交操作！");
    }

    /**
     * 根据输入长度和作业方向计算本次起止里程
     * @param value
     */
    private void findIndex(String value) {

        // Without design data there is nothing to compute against, so the preview is left
        // untouched. onDataSuccess calls findIndex again once the data arrives.
        if(designData == null){
            return ;
        }

        //判断输入值小数位数
        String[] value2 = value.split("\\.");
        int length = 0;
        if(value2.length == 2){
            length = value2[1].length();
        }
        // Applies the same three-decimal rule as submit, but while typing, so a bad value clears
        // the preview at once.
        if(length > 3){
            ToastHelper.showToast(getString(R.string.zore_must_blow_3));
            //清空值
            thisBeginEndText.setText("");
            return ;
        }

        try {

            // Text the parser cannot read becomes the 0.00 default. A negative length clears the
            // preview.
            double inputLength = ToolUtils.parseDoubleOrDefault(value,0.00);
            if(inputLength<0){
                thisBeginEndText.setText("");
                return ;
            }

            double min2Max = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
            double max2Min = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());
            double sum =  min2Max + inputLength;

            if(sum > max2Min){
                onCheckAll();
                thisBeginEndText.setText("");
                return ;
            }

            //由小到大
            if (operateType.getValue() == 0){
                thisBeginEndText.setText(NumberUtils.buildStumpText2(designData.getStumpPrefix(),df2.format(min2Max),df2.format(min2Max+inputLength)));
            } else {
                //由大到小
                thisBeginEndText.setText(NumberUtils.buildStumpText2(designData.getStumpPrefix(),df2.format(max2Min-inputLength),df2.format(max2Min)));
            }
        } catch (Exception e) {

        }
    }

    private void onUncheckAll() {
        //这里获取数据和类别
        if (operateTypes == null){
            return;
        }

        PickerDialog<OperateType> dialog = new PickerDialog<>(this);
        dialog.setObjectItems(operateTypes);
        // The current label text is passed to selectItem as the initial choice.
        dialog.selectItem(operateTypeText.getText().toString());
        dialog.show();
        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object item) {
                // The picked item replaces operateType. Any length already typed is run through
                // findIndex again, so the preview follows the new direction.
                TunnelTaskAddPointActivity.this.operateType = (OperateType) item;
                operateTypeText.setText(operateType.getTypeName());
                //这里需要判断thisLengthEdit有没有值
                if (!TextUtils.isEmpty(thisLengthEdit.getText().toString())){
                    findIndex(thisLengthEdit.getText().toString());
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void initDefaultValues() {
        if (task == null){
            return;
        }

        operateTypes = new ArrayList<>();
        // Direction 0 (small to large) is the default and matches the label set below. onError2
        // and findIndex compare getValue() with 0 to choose the direction.
        operateType = new OperateType(ToolUtils.getStringRes(getBaseContext(), R.string.from_small_to_large),0);
        operateTypes.add(operateType);
        operateTypes.add(new OperateType(ToolUtils.getStringRes(getBaseContext(), R.string.from_large_to_small),1));

        // task is non-null past the check above, so its id can be used to request the design data.
        operateTypeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.from_small_to_large));
        departReasonText.setText(getString(R.string.unit_m));

        //获取设计值
        requestDesignData(task.getId());
    }

    private void requestDesignData (long taskId){
        Map<String, Object> var = new HashMap<>();
        var.put("constTaskId", taskId);
        // The response is handled in onDataSuccess under the GetEngineeringItemDesignLength
        // action.
        sendRequest(URLManager.GetEngineeringItemDesignLength, new ValueHolder(var));
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        // Both requests share this callback, so the action code decides which handling applies.
        if (utils.getAction() == URLManager.GetEngineeringItemDesignLength.action){
            designData = (DesignData) JsonFormat.decodeData(result.getData(), DesignData.class);

            // If decoding yields null, designData stays null, and the null checks in findIndex and
            // onError2 keep the preview and submit blocked.
            if(designData == null){
                ToastHelper.showToast(getString(R.string.get_design_data_error));
                return;
            }
            showDesignData();
            // Recomputes the preview for a length typed before the design data arrived.
            if (!TextUtils.isEmpty(thisLengthEdit.getText().toString())){
                findIndex(thisLengthEdit.getText().toString());
            }
        } else if (utils.getAction() == URLManager.AddTunnelConstTask.action) {
            // RESULT_OK tells the caller that a segment was added.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showDesignData() {

        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        if (designData == null){
            return;
        }
        // Total length is end stump minus begin stump. Remaining length is max2Min minus min2Max,
        // for example 150 - 100 shows 50, which is the largest length the range check accepts.
        beginEndText.setText(NumberUtils.buildStumpText2(designData.getStumpPrefix(), designData.getBeginStump(), designData.getEndStump()));
        try {
            double beginValue = ToolUtils.parseDoubleSafe(designData.getBeginStump());
            double endValue = ToolUtils.parseDoubleSafe(designData.getEndStump());
            lengthText.setText(decimalFormat.format(endValue - beginValue));
        }catch (Exception e){

        }
        try{
            double beginValue = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
            double endValue = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());
            remandLengthText.setText(decimalFormat.format(endValue - beginValue));
        }catch (Exception e){

        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        // A failure of either request shows the server message as a toast.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_task_add_point;
    }

    @Override
    public void handleNetworkChange(int variable, boolean isConnected) {

    }
}
