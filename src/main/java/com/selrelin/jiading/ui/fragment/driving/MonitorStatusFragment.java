/*
 * Polls the server about once a second for one vehicle's extended info, shows its target, state,
 * message and transport number, and forwards its position and speed to an OnCarChangeListener. A
 * RunFlagThread started in initDefaultValues sends a request on each pass while the monitoring
 * flag is set. onResume and onPause flip that flag, so polling pauses without ending the thread,
 * and onDestroy stops it. Successful and failed replies both render through showTrace.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.CarTransportTrace;
import com.selrelin.jiading.model.map.CarExtendInfo;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class MonitorStatusFragment extends BaseFragment {
    public interface OnCarChangeListener {
        void onChange(double lat, double lng, float speed);
    }
    private OnCarChangeListener carChangeListener;
    private AppCompatTextView msgView = null;
    private AppCompatTextView statusView = null;
    private AppCompatTextView titleView = null;
    private AppCompatTextView carNumberView;

    private CarExtendInfo carInfo;

    private RunFlagThread monitorThread;
    /**
     * Gates requests inside the polling loop without stopping it. initData and onResume set it,
     * and onPause clears it.
     */
    private boolean monitoring = false;
    private int carId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_status_monitor;
    }

    @Override
    public void initView(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        msgView = rootView.findViewById(R.id.tv_msg);
        statusView = rootView.findViewById(R.id.tv_status);
        carNumberView = rootView.findViewById(R.id.tv_car_number);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        carInfo = new CarExtendInfo();
        // -1 marks a missing carId, and initDefaultValues then shows an error title and never
        // starts polling.
        carId = getArguments().getInt("carId", -1);
        monitoring = true;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        if (carId == -1) {
            showTitleOnly("参数carId错误");
            return;
        }
        // The loop checks the run flag about once a second, and an interrupt during the sleep
        // leaves the loop at once, which onDestroy relies on.
        monitorThread = new RunFlagThread() {
            @Override
            public void run() {
                setRunFlag(true);
                while (getRunFlag()) {
                    if (monitoring) {
                        // The one-second sleep follows each send, so one request goes out per pass
                        // while monitoring is on.
                        requestCarInfo(carId);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        monitorThread.setName("monitorCar");
        monitorThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        monitoring = true;
    }

    @Override
    public void onPause() {
        monitoring = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the flag and interrupts the sleep to end the loop. The null check covers the
        // bad-carId path, where no thread was started.
        if (monitorThread != null) {
            monitorThread.setRunFlag(false);
            monitorThread.interrupt();
            monitorThread = null;
        }
        super.onDestroy();
    }

    private void showTitleOnly(String title) {
        // Rendering is skipped while no views are bound.
        if (titleView == null) { return; }

        titleView.setText(title);
        msgView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.INVISIBLE);
    }

    private void showTrace(CarTransportTrace trace) {
        if (titleView == null) { return; }
        // A missing trace or target shows the no-data title and hides the message and status.
        // showErrorMessage passes a new CarTransportTrace, which lands here if its target is null.
        if (trace == null || trace.getTarget() == null) {
            titleView.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_temporarily_no_data));
            msgView.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            return;
        }

        titleView.setText(trace.getTarget());
        msgView.setVisibility(View.VISIBLE);
        if (trace.getState() == null || "".equals(trace.getState())) {
            statusView.setVisibility(View.INVISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(trace.getState());
        }
        if (!TextUtils.isEmpty(trace.getText())) {
            // Braces mark highlighted values and newlines become <br>. For example, "Load {12} t"
            // becomes Load <font color='#EE781B'><big>12</big></font> t<br>, with <br> appended
            // because the text had none.
            String text = trace.getText()
                    .replace("{", "<font color='#EE781B'><big>")
                    .replace("}", "</big></font>")
                    .replace("\n", "<br>");
            if (!text.contains("<br>")) {
                text += "<br>";
            }
            // API 24 and above use compact HTML mode, and older versions use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                msgView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                msgView.setText(Html.fromHtml(text));
            }
        }

        // An empty transport number or "0" counts as none, and carNumberView then keeps its
        // earlier text and visibility.
        if (!TextUtils.isEmpty(trace.getTransportNo()) && !"0".equals(trace.getTransportNo())) {
            carNumberView.setVisibility(View.VISIBLE);
            String text = "任务<br>" +
                    "车次<br><br>" +
                    "<font color='#EE781B'><big>" +
                    trace.getTransportNo() +
                    "</big></font>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                carNumberView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                carNumberView.setText(Html.fromHtml(text));
            }
        }
    }

    private void requestCarInfo(int carId) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("proCode", AppConfig.proCode);
        params.put("mechanicalId", carId);
        sendRequest(URLManager.Get_Car_Extend_Info, params);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult ret) {
        // Only extended-info replies are handled.
        if (task.getAction() == URLManager.Get_Car_Extend_Info.action) {
            CarTransportTrace result
                    = JsonFormat.decodeData(ret.getData(), CarTransportTrace.class);
            if (result == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_for_obtaining_vehicle_and_equipment_extension_information));
                return;
            }

            // The listener gets position and speed before the panel is redrawn. It is skipped when
            // the reply could not be decoded.
            if (carChangeListener != null) {
                carChangeListener.onChange(result.getLat(), result.getLng(), result.getSpeed());
            }

            showTrace(result);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult ret) {
        // A failed extended-info request renders through showTrace with a new CarTransportTrace
        // rather than showing a toast.
        if (task.getAction() == URLManager.Get_Car_Extend_Info.action) {
            showTrace(new CarTransportTrace());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    public void setOnCarChangeListener(OnCarChangeListener listener) {
        carChangeListener = listener;
    }
}
