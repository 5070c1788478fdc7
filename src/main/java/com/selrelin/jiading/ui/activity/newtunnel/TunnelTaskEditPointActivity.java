/*
 * Lets the user change the length and direction of one split point of a construction task, then
 * submits the change to the server. The point arrives as the "bean" extra. initDefaultValues
 * builds the two direction choices, preselects the point's current jobType and requests the task's
 * design data. Once the design data arrives, the remaining length is computed with this point's
 * own length added back, and every edit of the length field recomputes the new stump range in
 * findIndex. Submitting repeats the same checks and sends Edit_SplitTask; on success it returns
 * RESULT_OK and closes.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.app.Activity;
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
import com.selrelin.jiading.model.newtunnel.TaskPointBean;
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

public class TunnelTaskEditPointActivity extends BaseActivity {

    private CommonTopBar topBar;

    private AutoLinefeedTextView rangeText; // 任务范围
    private AutoLinefeedTextView lengthText; // 任务长度
    private AutoLinefeedTextView remandLengthText; // 剩余长度
    private AutoLinefeedTextView operateTypeText; // 施工方式
    private AutoLinefeedTextView departReasonText;

    private EditText thisLengthInput;
    private AutoLinefeedTextView thisBeginEndText; // 本次施工范围

    private Button cancelButton;
    private Button submitButton;
    private TaskPointBean point;
    private List<OperateType> operateTypes;
    private OperateType selectedOperateType;
    /**
     * Stays null until GetEngineeringItemDesignLength succeeds. Until then, findIndex does nothing
     * and submit is refused.
     */
    private DesignData designData;

    /**
     * Keeps at most three decimals and drops trailing zeros, for both the shown range and the
     * stumps sent to the server.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.###");

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the point is null, initDefaultValues returns early, no design data is requested and
        // the screen stays empty.
        point = (TaskPointBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        rangeText = findViewById(R.id.text_begin_end);
        lengthText = findViewById(R.id.text_length);
        remandLengthText = findViewById(R.id.text_remand_length);


        operateTypeText = findViewById(R.id.text_opreate_type);
        departReasonText = findViewById(R.id.text_depart_reason);

        thisLengthInput = findViewById(R.id.text_this_length);
        thisBeginEndText = findViewById(R.id.text_this_begin_and_end);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);

        if(point!=null){
            // Prefills the point's current length and range, shown before the design data arrives.
            thisLengthInput.setText(decimalFormat.format(point.getLength()));
            thisBeginEndText.setText(NumberUtils.formatStumpRange(point.getStumpPrefix(),point.getBeginStump(),point.getEndStump()));
        }


    }

    @Override
    public void initEvent() {
        operateTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the direction text opens the picker with the two directions.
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

        thisLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input also clears the range. This empty range makes submit show the
                // over-length toast instead of sending.
                if(TextUtils.isEmpty(editable.toString())){
                    thisBeginEndText.setText("");
                }else{
                    findIndex(editable.toString());
                }
            }
        });

        cancelButton.setOnClickListener(view -> onCancelClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));


    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        onError2();
    }

    /**
     * Checks run in order: design data loaded, a length entered, at most three decimals, then a
     * non-empty computed range. An empty range means findIndex rejected or cleared the length, and
     * only a toast is shown.
     */
    private void onError2() {
        if(designData == null){
            ToastHelper.showToast(getString(R.string.un_design_data_recive));
            return;
        }
        if(TextUtils.isEmpty(thisLengthInput.getText().toString())){
            ToastHelper.showToast(getString(R.string.please_input_length));
            return;
        }

        int indexNo = 0;
        // Counts the digits after the decimal point. For example, "12.3456" splits into
        // ["12","3456"] and gives 4, which is rejected, while "12", "12." and "12.5" pass.
        String[] indexs =thisLengthInput.getText().toString().split("\\.");
        if(indexs.length == 2){
            indexNo = indexs[1].length();
        }else{
            indexNo = 0;
        }
        if(indexNo>3){
            ToastHelper.showToast(getString(R.string.zore_must_blow_3));
            thisBeginEndText.setText("");
            return;
        }
        if(TextUtils.isEmpty(thisBeginEndText.getText().toString())) {
            //已经超过设计参数值
            onCheckAll();
        }else {
            //可以修改

            Map<String, Object> map = new HashMap<>();
            // The request carries the task id, the point id, the chosen direction value and the
            // entered length.
            map.put("constTaskId", point.getConstTaskId());
            map.put("id", point.getId());
            map.put("jobType", selectedOperateType.getValue());
            map.put("length", ToolUtils.parseDoubleSafe(thisLengthInput.getText().toString()));

            try {
                double length = ToolUtils.parseDoubleSafe(thisLengthInput.getText().toString());
                if(length < 0){
                    ToastHelper.showToast(getString(R.string.input_not_001));
                    thisBeginEndText.setText("");
                    return;
                }
                // The two design values serve as min and max. The point's own current length is
                // given back by lowering min when jobType is 0, or by raising max otherwise, so
                // the point can be re-cut within the freed room.
                double min = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
                double max = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());
                if(point.getJobType() == 0){
                    min = min - point.getLength();
                }else{
                    max = max + point.getLength();
                }
                double newLength = min + length;
                // With min 150, max 300 and a jobType 0 point of length 50, min becomes 100.
                // Entering 80 gives 180, which is not over 300, so the request goes on. Entering
                // 250 gives 350, which is over 300 and is rejected.
                if(newLength > max){
                    //超出长度
                    ToastHelper.showToast(getString(R.string.designData_error));
                    thisBeginEndText.setText("");
                    return;
                }else {
                    // 任务选择方式
                    if (selectedOperateType.getValue() == 0) {
                        // Direction 0 grows from min upward, for example 100 to 180. Direction 1
                        // cuts back from max, for example 220 to 300.
                        map.put("beginStump", decimalFormat.format(min));
                        map.put("endStump", decimalFormat.format(newLength));
                    } else {
                        map.put("beginStump", decimalFormat.format(max - length));
                        map.put("endStump", decimalFormat.format(max));
                    }
                }
                // Loading is shown after the request is queued and dismissed in onRequestFinished.
                sendRequest(URLManager.Edit_SplitTask, new ValueHolder(map));
                showDefaultLoading();
            } catch (Exception e) {
            }
        }

    }

    private void onCheckAll() {
        // Shared by submit and findIndex whenever the new length would not fit within the design
        // range.
        ToastHelper.showLongToastInActivity(this, "分段参数值之和已大于设计值，无法提交操作！");
    }


    // Recomputes the range of this construction from the entered length
    private void findIndex(String lengthString) {
        // No range is computed until both the design data and the point are present.
        if(designData == null) return;
        if(point == null) return;

        int indexNo = 0;
        String[] indexs =lengthString.split("\\.");
        if(indexs.length == 2){
            indexNo = indexs[1].length();
        }else{
            indexNo = 0;
        }
        if(indexNo>3){
            ToastHelper.showToast(getString(R.string.zore_must_blow_3));
            thisBeginEndText.setText("");
            return;
        }
        try {

            double length = ToolUtils.parseDoubleSafe(lengthString);
            // A negative length clears the range, which blocks submit.
            if(length < 0){
                thisBeginEndText.setText("");
                return;
            }
            // Uses the same give-back rule as submit, so the range shown here matches what would
            // be sent.
            double min = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
            double max = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());

            if(point.getJobType() == 0){
                min = min - point.getLength();
            }else{
                max = max + point.getLength();
            }

            double newLength = min + length;
            // Over-length input shows the long toast and clears the range, so submit refuses it.
            if(newLength > max){
                //超出长度
                onCheckAll();
                thisBeginEndText.setText("");
                return;
            }else {
                // 任务选择方式
                if (selectedOperateType.getValue() == 0) {
                    // The range is shown with the design data's stump prefix and the same
                    // three-decimal format used in the request.
                    thisBeginEndText.setText(NumberUtils.formatStumpRange(designData.getStumpPrefix(),decimalFormat.format(min), decimalFormat.format(newLength)));
                } else {
                    thisBeginEndText.setText(NumberUtils.formatStumpRange(designData.getStumpPrefix(),decimalFormat.format(max - length), decimalFormat.format(max)));
                }
            }
        } catch (Exception e) {
        }
    }

    private void onUncheckAll() {
        // The options exist only after initDefaultValues has run with a non-null point.
        if( operateTypes==null) return;

        final PickerDialog<OperateType> picker = new PickerDialog<>(this);
        picker.setObjectItems(operateTypes);
        // Preselects the entry whose label matches the direction text currently shown.
        picker.selectItem( operateTypeText.getText().toString());
        picker.show();
        picker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog picker, Object obj) {

                selectedOperateType = (OperateType) obj;
                operateTypeText.setText(selectedOperateType.getTypeName());
                // A new direction changes which side the range is cut from, so the range is
                // recomputed if a length is already entered.
                if( !TextUtils.isEmpty(thisLengthInput.getText().toString()) )
                    findIndex(thisLengthInput.getText().toString());

                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog picker) {
                picker.dismiss();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        if(point == null) return;

        // Both options are always listed. The one matching the point's jobType is stored as
        // selectedOperateType and added to the list as that same instance.
        operateTypes = new ArrayList<>();
        if (point.getJobType() == 0) {
            selectedOperateType = new OperateType(ToolUtils.getStringRes(getBaseContext(),R.string.from_small_to_large), 0);
            operateTypes.add(selectedOperateType);
                    operateTypes.add(new OperateType(ToolUtils.getStringRes(getBaseContext(),R.string.from_large_to_small), 1));
        } else {
            operateTypes.add(new OperateType(ToolUtils.getStringRes(getBaseContext(),R.string.from_small_to_large), 0));
            selectedOperateType = new OperateType(ToolUtils.getStringRes(getBaseContext(),R.string.from_large_to_small), 1);
            operateTypes.add(selectedOperateType);
        }

        operateTypeText.setText(selectedOperateType.getTypeName());

        // Fills the unit label with the metre unit string.
        departReasonText.setText(getString(R.string.unit_m));

        loadDesignData(point.getConstTaskId());
    }

    private void loadDesignData(long constTaskId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("constTaskId", constTaskId);
        sendRequest(URLManager.GetEngineeringItemDesignLength, new ValueHolder(mapParams));
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);

        if(httpUtils.getAction() == URLManager.GetEngineeringItemDesignLength.action){

            // On a failed decode, designData stays null, so length edits show no range and submit
            // asks for design data.
            designData = (DesignData) JsonFormat.decodeData(simpleResult.getData(), DesignData.class);
            if (designData == null){
                ToastHelper.showToast(getString(R.string.get_design_data_error));
                return;
            }
            updateDesignInfo();

        }else if (httpUtils.getAction() == URLManager.Edit_SplitTask.action){
            // Tells the caller the edit succeeded before closing.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void updateDesignInfo() {
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        if(designData == null) return;

        // 设计范围
        rangeText.setText(NumberUtils.formatStumpRange(designData.getStumpPrefix(),designData.getBeginStump(),designData.getEndStump()));

        try {
            // The remaining length is max minus min after the give-back. For example, 300 − (150 −
            // 50) = 200 for a jobType 0 point of length 50.
            double min = ToolUtils.parseDoubleSafe(designData.getMin2MaxStump());
            double max = ToolUtils.parseDoubleSafe(designData.getMax2MinStump());
            if(point.getJobType() == 0){
                min = min - point.getLength();
            }else{
                max = max + point.getLength();
            }

            // The current length is shown through string concatenation, not through the
            // three-decimal format.
            lengthText.setText("" + point.getLength());
            remandLengthText.setText(decimalFormat.format(max - min));
        } catch (Exception e) {

        }

    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading view that submit opened.
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // Shows the server's message for any failed request, including the design data load and
        // the edit.
        ToastHelper.showToast(simpleResult.getMessage());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_task_edit_point;
    }
}
