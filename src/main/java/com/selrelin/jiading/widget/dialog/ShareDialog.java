/*
 * Share sheet that sends a ShareContent to QQ, QZone, WeChat chat or WeChat timeline through
 * helper classes, bound to the Activity it was built with. show refuses to open twice or over a
 * destroyed activity. onCreate inflates the layout, sizes the window and hides the QZone and
 * timeline targets for file content. Each target tap runs the matching helper and closes the
 * sheet, and handleShareResult passes activity results with the QQ request codes on to
 * QqShareHelper.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.QqShareHelper;
import com.selrelin.jiading.utils.fileopen.ShareContent;
import com.selrelin.jiading.utils.fileopen.ShareFile;
import com.selrelin.jiading.utils.fileopen.ShareRemoteFile;
import com.selrelin.jiading.utils.fileopen.WeChatShare;

public class ShareDialog extends Dialog {
    private Activity activity;
    private LinearLayout qqButton;
    private LinearLayout qqZoneButton;
    private LinearLayout weixinButton;
    private LinearLayout weixinCircleButton;
    private TextView cancelButton;
    private ShareContent shareContent;

    public ShareDialog(Activity context, ShareContent content) {
        super(context, R.style.ConfirmDialog);
        this.shareContent = content;
        this.activity = context;
    }

    /**
     * Static, so it can be called without a dialog instance. Results with any other request code
     * are ignored.
     */
    public static void handleShareResult(int requestCode, int resultCode, @Nullable Intent data) {
        // QQ / QZone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            QqShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void show() {
        // show is a no-op when the dialog is already visible or when ToolUtils reports the
        // activity destroyed.
        if (isShowing()) return;
        if (ToolUtils.isActivityDestroyed(activity)) return;
        super.show();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_share, null);
        setContentView(view);

        qqButton = view.findViewById(R.id.lin_qq);
        qqZoneButton = view.findViewById(R.id.lin_qq_zone);
        weixinButton = view.findViewById(R.id.lin_weixin);
        weixinCircleButton = view.findViewById(R.id.lin_weixin_circle);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);

        qqButton.setOnClickListener(new ShareClickListener());
        qqZoneButton.setOnClickListener(new ShareClickListener());
        weixinButton.setOnClickListener(new ShareClickListener());
        weixinCircleButton.setOnClickListener(new ShareClickListener());

        cancelButton.setOnClickListener(this::onCancelClick);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90 percent of the screen width, truncated to int: 1080 px gives 972 px.
        lp.width = (int) (ToolUtils.getScreenWidth(getContext()) * 0.9);
        window.setAttributes(lp);
        // File shares offer only QQ and WeChat chat. QZone and timeline are removed from the
        // layout with GONE.
        if (shareContent instanceof ShareFile || shareContent instanceof ShareRemoteFile) {
            qqZoneButton.setVisibility(View.GONE);
            weixinCircleButton.setVisibility(View.GONE);
        }
    }

    /**
     * One instance is created per button, and all of them dispatch through this switch on the view
     * id.
     */
    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_qq:
                    // QQ shares start only when AppConfig.isRapidClick returns false. In either
                    // case the dialog is dismissed below.
                    if (!AppConfig.isRapidClick(qqButton)) {
                        new QqShareHelper().shareViaIntent(activity, shareContent);
                    }
                    break;
                case R.id.lin_qq_zone:
                    if (!AppConfig.isRapidClick(qqZoneButton)) {
                        // QZone goes through share with the dialog context, while the QQ branch
                        // uses the intent path with the activity.
                        new QqShareHelper().share(getContext(), shareContent);
                    }
                    break;
                case R.id.lin_weixin:
                    // Unlike the QQ branches, a rapid click here returns before dismiss, so the
                    // sheet stays open.
                    if (AppConfig.isRapidClick(weixinButton)) return;
                    // 0: WeChat session
                    new WeChatShare(activity).share(shareContent, 0);
                    break;
                case R.id.lin_weixin_circle:
                    if (AppConfig.isRapidClick(weixinCircleButton)) return;
                    // 1: WeChat timeline
                    new WeChatShare(activity).share(shareContent, 1);
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed by returning true after dismissing, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
