/*
 * Shows a centered card about one online person from an OnlineBean, then fills it with details
 * fetched from the server. show() inflates and displays the window, dims the activity through the
 * root view's overlay, wires the buttons and, through updateFlag, sends the GetMarkDetailForSlide
 * request. onSuccess decodes the reply into extendInfo and fills the views on the UI thread.
 * onFail shows the server message and closes the card. Until a reply arrives extendInfo is null
 * and the call and detail buttons do nothing; every dismissal clears the dim through the dismiss
 * listener.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.LinearLayout;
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
import com.selrelin.jiading.ui.activity.manage.ManagerDailyWorkActivity;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.LineView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人员信息弹窗
 */
public class OnlineUserInfoPopup extends ActivityHttpCallback {

    private static final String LOG_TAG = "ad";

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private AppCompatImageView avatarImage;
    private AppCompatTextView nameText;
    private AppCompatTextView roleText;
    private AppCompatTextView idText;
    private AppCompatTextView partText;
    private AppCompatTextView telText;
    private AppCompatTextView ageText;
    private IconButton callButton;
    private AppCompatButton userInfoButton;
    private IconButton closeButton;
    private AppCompatImageView flagImage;
    private TextView proNameText;
    private LinearLayout lineLayout;
    private LineView lineView;

    /**
     * Null until onSuccess decodes a reply; the click handlers and openPersonalInfo test it to
     * tell whether the details have loaded.
     */
    private OnlineExtendInfo extendInfo;
    /**
     * Supplies the request keys, the flag state, and the account id and user attribute used when
     * opening the detail page.
     */
    private OnlineBean onlineBean;

    public OnlineUserInfoPopup(Activity activity, OnlineBean bean) {
        super(activity);
        this.activity = activity;
        this.onlineBean = bean;
    }

    public void show() {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_popup_new_user_info, null);
        // The window is 80% of the screen width, truncated to int (1080 px gives 864), and as tall
        // as its content; the final true makes it focusable.
        popupWindow = new PopupWindow(contentView, (int) (ToolUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // Centered on the decor view and lifted 21 dp. The window is already showing when the
        // views are bound below, which works because binding acts on the same content view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0 - ToolUtils.dpToPx(21.0f));
        // A dim amount of 0.4 gives an overlay alpha of 102 out of 255.
        dimBackground(0.4f);
        bindViews(contentView);
        // The empty background, together with outside touch, lets a tap outside the card dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        // updateFlag runs last because it sends the detail request, and that reply fills the views
        // bound above.
        bindClickListeners();
        updateFlag();
    }

    /**
     * Adds a black drawable sized to the root view to the root overlay. The bounds are taken once,
     * at call time, so a later size change of the root is not followed. The overlay API needs API
     * 18.
     */
    @TargetApi(18)
    public void dimBackground(float dimAmount) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        dim.setAlpha((int) (dimAmount * 255.0f));

        ViewGroupOverlay overlay = rootView.getOverlay();
        overlay.add(dim);
    }

    /**
     * clear() removes every drawable on the root overlay, so anything else added there goes along
     * with the dim.
     */
    @TargetApi(18)
    public void clearDim() {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        rootView.getOverlay().clear();
    }

    private void bindViews(View view) {
        avatarImage = view.findViewById(R.id.iv_head_img);
        nameText = view.findViewById(R.id.tv_user_name);
        roleText = view.findViewById(R.id.tv_user_role);
        idText = view.findViewById(R.id.tv_user_id);
        partText = view.findViewById(R.id.tv_user_part);
        telText = view.findViewById(R.id.tv_user_tel);
        ageText = view.findViewById(R.id.tv_user_age);
        callButton = view.findViewById(R.id.btn_call);
        userInfoButton = view.findViewById(R.id.btn_user_info);
        closeButton = view.findViewById(R.id.btn_close);
        flagImage = view.findViewById(R.id.iv_user_flag);
        lineLayout = view.findViewById(R.id.ll_line);
        lineView = view.findViewById(R.id.line);
        proNameText = view.findViewById(R.id.tv_pro_name);
        // With proType 1 the project name takes the place of the divider line; any other value
        // shows the line and hides the name.
        if (SystemConfig.proType == 1) {
            proNameText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            proNameText.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail reply there is no name or number to dial, so the tap is
                // ignored.
                if (extendInfo == null) {
                    return;
                }
                ConfirmDialog callDialog = new ConfirmDialog(activity,
                        "是否拨打电话给" + extendInfo.getRealName() + "？",
                        ToolUtils.getStringRes(activity, R.string.action_ok),
                        ToolUtils.getStringRes(activity, R.string.cancel));

                // Confirm closes both the dialog and the card, then opens the dialer with the
                // account as the number, the same value fillInfo shows on the phone line.
                // ACTION_DIAL only fills in the number; the user still places the call. Cancel
                // closes just the dialog.
                callDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        callDialog.dismiss();
                        popupWindow.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + extendInfo.getAccount()));
                        activity.startActivity(intent);

                    }

                    @Override
                    public void onCancel() {
                        callDialog.dismiss();
                    }
                });

                callDialog.show();

            }
        });
        userInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card closes before openPersonalInfo runs, so it is gone even when that
                // method ends in the attribute error toast.
                if (extendInfo == null) {
                    return;
                }
                popupWindow.dismiss();
                // The account id comes from the bean, not from the server reply.
                openPersonalInfo(onlineBean.getAccountId());

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Only this path nulls popupWindow. After that, the null check in onFail
                    // skips the window.
                    popupWindow = null;
                }
            }
        });
    }

    private void updateFlag() {
        // Only state 1 shows the flag. It depends on the bean alone, so it is set before any
        // server data arrives.
        if (onlineBean.getPoliticalOutlookState() == 1) {
            flagImage.setVisibility(View.VISIBLE);
        } else {
            flagImage.setVisibility(View.GONE);
        }
        requestDetail();
    }

    private void requestDetail() {
        // The body carries the bean's account id as id, plus its markType and proCode.
        // addHttpRequest sends it, and the reply comes back through onSuccess or onFail.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "id", onlineBean.getAccountId());
        ToolUtils.putJsonInt(jsonObject, "markType", onlineBean.getMarkType());
        ToolUtils.putJsonString(jsonObject, "proCode", onlineBean.getProCode());
        addHttpRequest(URLManager.GetMarkDetailForSlide, jsonObject);
    }

    private void fillInfo(OnlineExtendInfo info) {
        // The more-info icon is bounded to 19 dp square and put at the right of the detail button
        // with no padding; setCompoundDrawables draws it with exactly these bounds.
        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_more_info);
        drawable.setBounds(ToolUtils.dpToPx(0.0f), 0, ToolUtils.dpToPx(19.0f), ToolUtils.dpToPx(19.0f));
        userInfoButton.setCompoundDrawables(null, null, drawable, null);
        userInfoButton.setCompoundDrawablePadding(0);
        // If the head image cannot be loaded, the avatar shows icon_load_fail.
        GlideImageLoader.getInstance(activity).load(avatarImage, info.getHeadImg(), R.mipmap.icon_load_fail);
        nameText.setText(info.getRealName());
        roleText.setText(info.getRoleName());
        idText.setText(String.format("单位：%s", info.getOrgName()));
        telText.setText(String.format("手机：%s", info.getAccount()));
        // Ages from 18 to 60 inclusive are shown as numbers, so 35 gives 年龄：35岁, while 17 or 61 is
        // masked as 年龄：**岁. The age line is written to partText.
        if (info.getAge() >= 18 && info.getAge() <= 60) {
            partText.setText(String.format("年龄：%d岁", info.getAge()));
        } else {
            partText.setText("年龄：**岁");
        }
        proNameText.setText(info.getProName());
    }

    private void openPersonalInfo(int accountId) {
        // Both guards return silently; by then the caller has already closed the card.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (extendInfo == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("accountId", accountId);
        // Attribute 2 opens the worker info page with type 1, and attribute 1 opens the manager
        // daily work page with type 0. Both pages get accountId. Any other value only shows the
        // attribute error toast.
        if (onlineBean.getUserAttribute() == 2) {
            param.put("type", 1);
            ToolUtils.openActivityClearTop(activity, WorkerPersonalInfoActivity.class, param);
        } else if (onlineBean.getUserAttribute() == 1) {
            param.put("type", 0);
            ToolUtils.openActivityClearTop(activity, ManagerDailyWorkActivity.class, param);
        } else {
            ToastHelper.showToast("人员项目部/分包商属性错误");
        }
    }

    @Override
    public void onSuccess(HttpUtils request, SimpleResult result) {
        super.onSuccess(request, result);
        // Only the detail action is handled here; any other action gets just the base class
        // handling.
        if (request.getAction() == URLManager.GetMarkDetailForSlide.action) {
            // A reply that fails to decode leaves extendInfo null and shows the error toast. The
            // card stays open without details, and its buttons stay inert.
            extendInfo = (OnlineExtendInfo) JsonFormat.decodeData(result.getData(), OnlineExtendInfo.class);
            if (extendInfo == null) {
                ToastHelper.showToast("获取用户数据异常!");
                return;
            }
            // The views are filled on the UI thread, whatever thread delivered the reply.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fillInfo(extendInfo);
                }
            });
        }

    }

    @Override
    public void onFail(HttpUtils request, SimpleResult result) {
        super.onFail(request, result);
        // Any failed request, not only the detail one, shows the server message and closes the
        // card if it is still showing.
        ToastHelper.showToast(result.getMessage());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
