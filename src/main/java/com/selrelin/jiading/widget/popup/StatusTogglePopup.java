package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.device.ResponseStatus;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.ResponseCar;
import com.selrelin.jiading.model.user.ResponseDevice;
import com.selrelin.jiading.model.user.ResponseProdLine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.SwitchCarActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick handles both buttons, and the HTTP callbacks handle replies for both toggle
 * endpoints.
 */
public class StatusTogglePopup extends ActivityHttpCallback implements View.OnClickListener, HttpUtils.FailListener, HttpUtils.SuccessListener {

    public interface ReadyListener {
        void onStatusChanged(boolean isReady);
    }

    private Activity mContext = null;
    private PopupWindow popupWindow = null;
    private AppCompatTextView titleText;
    private AppCompatTextView carNumberText;
    private IconButton selectButton;
    private AppCompatTextView tipText;
    private AppCompatButton confirmButton;

    /**
     * Only the info field matching type is set; the other two stay null. Every branch below reads
     * only the field for its own type.
     */
    private int type = 2;//0代码车辆，1代表设备,2代表生产线
    private ReadyListener readyListener;

    private ResponseCar carInfo;
    private ResponseDevice deviceInfo;
    private ResponseProdLine prodLineInfo;

    public StatusTogglePopup(Activity context, ResponseCar carInfo) {
        super(context);
        this.mContext = context;
        this.type = 0;
        this.carInfo = carInfo;
    }

    public StatusTogglePopup(Activity context, ResponseDevice deviceInfo) {
        super(context);
        this.mContext = context;
        this.type = 1;
        this.deviceInfo = deviceInfo;
    }

    public StatusTogglePopup(Activity context, ResponseProdLine prodLineInfo) {
        super(context);
        this.mContext = context;
        this.prodLineInfo=prodLineInfo;
        this.type = 2;
    }

    public void show() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_car, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        initViews(view);
        // Dims the activity to half alpha. The dismiss listener restores full alpha, however the
        // popup closes, including outside touches.
        ToolUtils.setWindowAlpha(0.5f, mContext);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, mContext);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        carNumberText = view.findViewById(R.id.tv_car_number);
        selectButton = view.findViewById(R.id.btn_select_car);
        tipText = view.findViewById(R.id.tv_tip);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // For cars and devices, state 0 offers "启用" and any other state offers "停用". For
        // production lines state 0 offers "停用" and anything else offers "启用".
        if (type == 0) {
            titleText.setText("选择车辆");
            carNumberText.setText(carInfo.getCarCode() + "(" + carInfo.getCarTypeName() + ")");
            if (carInfo.getState() == 0) {
                tipText.setText("温馨提示：如需工作请启用车辆");
                confirmButton.setText("启用");
            } else {
                tipText.setText("温馨提示：如已完成工作请停用车辆");
                confirmButton.setText("停用");
            }
        } else if (type == 1) {
            titleText.setText("选择设备");
            carNumberText.setText(deviceInfo.getDeviceCode() + "(" + deviceInfo.getDeviceName() + ")");
            if (deviceInfo.getState() == 0) {
                tipText.setText("温馨提示：如需工作请启用设备");
                confirmButton.setText("启用");
            } else {
                tipText.setText("温馨提示：如已完成工作请停用设备");
                confirmButton.setText("停用");
            }
        }else {
            titleText.setText("选择生产线");
            carNumberText.setText(prodLineInfo.getProdLineCode() + "(" + prodLineInfo.getProdLineName() + ")");
            if (0 != prodLineInfo.getState()) {
                tipText.setText("温馨提示：如需工作请启用生产线");
                confirmButton.setText("启用");
            } else {
                tipText.setText("温馨提示：如已完成工作请停用生产线");
                confirmButton.setText("停用");
            }
        }
        selectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The select button opens the same activity with a different extra value per type, then
        // closes the popup.
        switch (v.getId()) {
            case R.id.btn_select_car:
                if (type == 0) {
                    ToolUtils.openActivityWithExtra(mContext, SwitchCarActivity.class, "select_type_key", "select_type_car");
                } else if (type == 1) {
                    ToolUtils.openActivityWithExtra(mContext, SwitchCarActivity.class, "select_type_key", "select_type_device");
                }else if (type==2){
                    ToolUtils.openActivityWithExtra(mContext, SwitchCarActivity.class, "select_type_key", "select_type_product_line");

                }
                popupWindow.dismiss();
                break;
            case R.id.btn_confirm:
                // A repeated tap within the rapid-click window only shows a toast and does not
                // open a second dialog.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(mContext.getString(R.string.please_not_apply_repeat));
                    return;
                }

                if (popupWindow != null) {
                    // The popup closes before the dialog appears. The dismiss in onSuccess then
                    // targets an already closed popup.
                    popupWindow.dismiss();
                }
                showConfirmDialog();
                break;
        }
    }

    /**
     * The dialog verb starts as "启动" and switches to "停用" only for a car or device in state 1, or
     * a line in state 0. For example, a device in state 0 gives "是否确定启动设备？".
     */
    private void showConfirmDialog() {
        String PromptString = "车辆";
        String Tip = "启动";

        if (type == 1) {
            PromptString = "设备";
            if (deviceInfo.getState() == 1) {
                Tip = "停用";
            }
        }else if (type==2){
            PromptString="生产线";
            if (prodLineInfo.getState() == 0) {
                Tip = "停用";
            }
        }else if (type == 0) {
            PromptString = "车辆";
            if (carInfo.getState() == 1) {
                Tip = "停用";
            }
        }

        ConfirmDialog dialog = new ConfirmDialog(mContext, "是否确定" + Tip + PromptString + "？", ToolUtils.getStringRes(mContext, R.string.action_ok), ToolUtils.getStringRes(mContext, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The toggle request is sent only after OK. Cancel just closes the dialog.
                requestToggle();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestToggle() {
        // Cars and devices use the same endpoint, with a JSON body whose "state" string is
        // flipped: current 0 sends "1", and any other state sends "0".
        if (type == 0) {
            JSONObject json = ToolUtils.newJsonObject();
            if (carInfo.getState() == 0) {
                ToolUtils.putJsonString(json, "state", "1");
            } else {
                ToolUtils.putJsonString(json, "state", "0");
            }
            addHttpRequest(URLManager.Update_Device_Work_Status, json);
        } else if (type == 1) {
            JSONObject json = ToolUtils.newJsonObject();
            if (deviceInfo.getState() == 0) {
                ToolUtils.putJsonString(json, "state", "1");
            } else {
                ToolUtils.putJsonString(json, "state", "0");
            }
            addHttpRequest(URLManager.Update_Device_Work_Status, json);
        }else {
            // Production lines send an integer state in a map instead. Current state 0 sends 0,
            // and anything else sends 1; for example, state 2 sends 1.
            Map<String,Object> map =new HashMap<>();
            if (prodLineInfo.getState()==0){
                //停用
                map.put("state",0);
            }else  {
                //启用
                map.put("state",1);
            }
            addHttpRequest(URLManager.Post_Start_Product_Line,map);
        }
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Update_Device_Work_Status.action) {
            ResponseStatus uploadEntity = JsonFormat.decodeData(result.getData(), ResponseStatus.class);
            // If the reply does not decode, a toast is shown and the method returns, so the
            // listener is not told.
            if (uploadEntity == null) {
                ToastHelper.showToast("服务器应答格式错误");
                return;
            }

            if (readyListener != null) {
                // The state read here is the one held before the request, and the report inverts
                // it. For example, a car in state 0 reports true. A type 2 line never reaches this
                // branch.
                if (type == 0) {
                    if (carInfo.getState() == 0) {
                        readyListener.onStatusChanged(true);
                    } else {
                        readyListener.onStatusChanged(false);
                    }
                } else if (type == 1) {
                    if (deviceInfo.getState() == 0) {
                        readyListener.onStatusChanged(true);
                    } else {
                        readyListener.onStatusChanged(false);
                    }
                }
            }

            popupWindow.dismiss();
        }else if (httpUtils.getAction()== URLManager.Post_Start_Product_Line.action){
            // Any state other than 2 converts the line through its toString form into a ProdLine
            // and stores it as the current line. State 2 clears the stored line.
            if (prodLineInfo.getState()!=2){
                ProdLine prodLine = ProdLine.toObject(prodLineInfo.toString(), ProdLine.class);
                UserInfo.getInstance().setProdLine(prodLine);
            }else {
                UserInfo.getInstance().setProdLine(null);
            }
            if (readyListener != null) {
                // A line in state 0 reports false, and any other state reports true, matching the
                // value sent in requestToggle.
                if (prodLineInfo.getState() == 0) {
                    readyListener.onStatusChanged(false);
                } else {
                    readyListener.onStatusChanged(true);
                }
            }
            popupWindow.dismiss();
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        // A failure only shows the server message. The listener is not called and the stored line
        // is unchanged.
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Optional: when no listener is set, onSuccess skips the report but still updates UserInfo and
     * dismisses.
     */
    public void setOnReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }
}
