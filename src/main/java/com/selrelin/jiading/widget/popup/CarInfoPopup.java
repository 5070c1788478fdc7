/*
 * Shows a centred popup card with details of one vehicle taken from an OnlineBean, and dims the
 * activity behind it. showPopup inflates and shows the window, adds a black overlay to the
 * activity's root view, looks up the views, binds the buttons and then starts one asynchronous
 * detail request. The reply comes back through the inherited onSuccess and onFail callbacks:
 * onSuccess decodes an OnlineExtendInfo and fills the views on the UI thread, while onFail shows
 * the message and dismisses the window. The popupWindow field is shared by the buttons, the
 * dismiss listener and onFail, and the view fields must be set by initViews before any reply can
 * reach bindInfo.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.main.OnlineExtendInfo;
import com.selrelin.jiading.ui.activity.device.CarDetailActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarInfoPopup extends ActivityHttpCallback {
    private static final String TAG = "ac";
    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private AppCompatImageView carImage;
    private AppCompatTextView tvCarType;
    private AppCompatTextView tvCarNumber;
    private AppCompatTextView tvDept;
    private AppCompatTextView tvModel;
    private AppCompatButton btnUserInfo;
    private IconButton btnClose;
    private TextView tvProName;
    private OnlineBean carBean;

    private OnlineExtendInfo extendInfo;

    public CarInfoPopup(Activity activity, OnlineBean carBean) {
        super(activity);
        this.activity = activity;
        this.carBean = carBean;
    }

    public void showPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_new_car_info, null);
        int width = ToolUtils.getScreenWidth(activity);
        // The popup takes 80% of the screen width, truncated to int; for example, 1080 px gives
        // 864 px. The last argument makes it focusable.
        popupWindow = new PopupWindow(popupView, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(popupView);
        // The popup is centred on the decor view and then moved 21dp upward.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0 - ToolUtils.dpToPx(21.0f));
        // At 0.4 the overlay alpha is (int)(255 * 0.4) = 102.
        dimBackground(0.4f);
        // Views are looked up only after the window is shown, but this still happens before
        // loadData, so the fields exist before any reply arrives.
        initViews(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal runs this listener and removes the dim overlay. That includes the close
        // button, the detail button, an outside tap and onFail.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDimBackground();
            }
        });
        bindListeners();
        loadData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void dimBackground(float dimAmount) {
        // The overlay is sized to the root view's current width and height and drawn over the
        // whole activity. rootView.getOverlay needs API 18, which is why the method carries
        // @TargetApi.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = rootView.getOverlay();
        overlay.add(dim);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void clearDimBackground() {
        // This clears every drawable on the root overlay, not only the one that dimBackground
        // added.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        rootView.getOverlay().clear();
    }

    private void initViews(View view) {
        this.carImage = view.findViewById(R.id.iv_car_img);
        this.tvCarType = view.findViewById(R.id.tv_car_type);
        this.tvCarNumber = view.findViewById(R.id.tv_car_number);
        this.tvDept = view.findViewById(R.id.tv_dept);
        this.tvModel = view.findViewById(R.id.tv_model);
        this.btnUserInfo = view.findViewById(R.id.btn_user_info);
        this.btnClose = view.findViewById(R.id.btn_close);
        this.tvProName = view.findViewById(R.id.tv_pro_name);
        // The project-name row is shown only when SystemConfig.proType is 1; for any other value
        // it is removed from the layout.
        if (SystemConfig.proType == 1) {
            this.tvProName.setVisibility(View.VISIBLE);
        } else {
            this.tvProName.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating, so the overlay is cleared first. This
                // button always passes isCar = true.
                popupWindow.dismiss();
                openCarDetail(carBean.getMechanicalId(), true);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Setting popupWindow to null makes a second tap do nothing. onFail checks
                    // for null.
                    popupWindow = null;
                }
            }
        });
    }

    private void loadData() {
        requestDetail();
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Only the slide-detail action is handled; replies for any other action are ignored. If
        // decoding fails, a toast is shown and the views keep their layout defaults.
        if (httpUtils.getAction() == URLManager.GetMarkDetailForSlide.action) {
            extendInfo = (OnlineExtendInfo) JsonFormat.decodeData(result.getData(), OnlineExtendInfo.class);
            if (extendInfo == null) {
                ToastHelper.showToast("获取用户数据异常!");
                return;
            }
            // The view updates are posted to the activity's UI thread instead of running in the
            // callback directly.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindInfo(extendInfo);
                }
            });
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        super.onFail(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
        // After the close button has set popupWindow to null, a late failure only shows the toast.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }


    private void bindInfo(OnlineExtendInfo extendInfo) {
        // A 19dp square icon is placed at the end of the button with zero padding.
        // setCompoundDrawables needs the bounds set just above.
        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_more_info);

        drawable.setBounds(ToolUtils.dpToPx(0.0f), 0, ToolUtils.dpToPx(19.0f), ToolUtils.dpToPx(19.0f));
        btnUserInfo.setCompoundDrawables(null, null, drawable, null);
        btnUserInfo.setCompoundDrawablePadding(0);

        // If the reply has no mechanical image, null or empty, the popup falls back to the icon
        // URL from the list bean. Both branches pass the same load-failure resource.
        if (TextUtils.isEmpty(extendInfo.getMechanicalImages())) {
            GlideImageLoader.getInstance(activity).load(carImage, carBean.getIcon(), R.mipmap.icon_load_fail);
        } else {
            GlideImageLoader.getInstance(activity).load(carImage, extendInfo.getMechanicalImages(), R.mipmap.icon_load_fail);
        }
        tvCarType.setText(extendInfo.getMechanicalTypeName());
        tvCarNumber.setText(extendInfo.getMechanicalCode());
        tvDept.setText(String.format("所属单位：%s", extendInfo.getOrgName()));
        tvModel.setText(String.format("型号：%s", extendInfo.getModel()));
        tvProName.setText(String.format("所属项目：%s", extendInfo.getProName()));
    }

    /**
     * Nothing happens if the activity is null or already finishing.
     */
    private void openCarDetail(int mechanicalId, boolean isCar) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The extras are the id and a boolean isCar flag, and the activity is opened through
        // ToolUtils' clear-top helper.
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", mechanicalId);
        if (isCar) {
            params.put("isCar", true);
        } else {
            params.put("isCar", false);
        }

        ToolUtils.openActivityClearTop(activity, CarDetailActivity.class, params);
    }

    /**
     * The request body carries the bean's mechanical id, its markType and its proCode.
     */
    private void requestDetail() {
        JSONObject o = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(o, "id", carBean.getMechanicalId());
        ToolUtils.putJsonInt(o, "markType", carBean.getMarkType());
        ToolUtils.putJsonString(o, "proCode", carBean.getProCode());
        sendRequest(URLManager.GetMarkDetailForSlide.action, o);
    }

    /**
     * Without a network connection this shows a toast and sends nothing, so the popup stays open
     * with empty views. Each call creates a new HttpUtils, uses this object as both listeners and
     * sets a 10000 ms timeout.
     */
    public void sendRequest(int action, Object request) {
        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        String packJson = JsonFormat.encodeJsonFormat(request);
        HttpUtils http = new HttpUtils(action);
        http.setOnSuccessListener(this);
        http.setOnFailListener(this);
        http.postApiAsyncTimeout(action, packJson, 10000L);
    }
}
