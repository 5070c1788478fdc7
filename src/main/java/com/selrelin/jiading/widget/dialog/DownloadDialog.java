/*
 * Shows a small download progress dialog with a spinning background icon, a percentage text, and
 * success or failure icons. Callers can push progress and state from any thread, because each
 * update is posted to the main looper before it touches views. States -1 and 1 show their icon and
 * dismiss the dialog 1.2 s later; states 0 and 2 show the progress text. While the state is 2,
 * dismiss is intercepted and turns into a failure display followed by the delayed dismiss.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * @description: 下载弹窗
 **/

public class DownloadDialog extends Dialog {

    private AppCompatImageView bgIcon;
    private AppCompatImageView finishIcon;

    private AppCompatImageView failIcon;
    private AppCompatTextView processText;
    private AppCompatTextView failTipView;

    /**
     * State 2 is also used: it displays like 0, but makes dismiss show the failure state first.
     */
    private int state=0;//-1失败，0加载中，1成功
    //判断是否正在消失，避免重复执行dismiss()
    private boolean closing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public DownloadDialog(Activity activity) {
        super(activity, R.style.ConfirmDialog);
        this.activity=activity;
    }
    private Activity activity;

    @Override
    public void show() {
        // The activity is the one passed to the constructor. A destroyed activity or an already
        // visible dialog makes this call do nothing.
        if(ToolUtils.isActivityDestroyed(activity)){
            return;
        }
        if (this.isShowing()) {
            return;
        }
        super.show();
    }




    public void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_download, null);
        setContentView(view);
        processText = view.findViewById(R.id.tv_down_process);
        failIcon = view.findViewById(R.id.iv_down_fail);
        finishIcon = view.findViewById(R.id.iv_down_finish);
        failTipView = view.findViewById(R.id.tv_fail_tip);
        bgIcon = findViewById(R.id.iv_bg);
        // The rotation starts from initViews, that is, from onCreate at the first show.
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(),R.anim.anim_upload_progress);
        bgIcon.startAnimation(rotateAnim);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window wraps its content on both axes.
        layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }



    public interface DownloadListener{

    }

    private DownloadListener listener;

    public void setOnClickListener(DownloadListener listener){
        this.listener=listener;
    }

    /**
     * Posting lets this be called off the main thread. The state field changes only when the
     * posted task runs, so getState right after this call can still return the old value.
     */
    public void showState(final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateState(state);
            }
        });
    }

    public void showFailTip(final String message){
        // null or empty messages are dropped before anything is posted.
        if(TextUtils.isEmpty(message))return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failTipView.setVisibility(View.VISIBLE);
                failTipView.setText(message);
            }
        });
    }

    public int getState(){
        return this.state;
    }

    private void updateState(int state) {
        this.state=state;
        switch (state) {
            case 0:
            case 2:
                processText.setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                failTipView.setVisibility(View.GONE);
                // Going back to progress clears closing, so a later dismiss can be intercepted
                // again.
                closing=false;
                break;
            case -1:
                processText.setVisibility(View.GONE);
                failIcon.setVisibility(View.VISIBLE);
                finishIcon.setVisibility(View.GONE);
                // failTipView is not hidden in this case, so a tip set through updateStatus stays
                // visible next to the fail icon.
                scheduleDismiss();
                break;
            case 1:
                processText.setVisibility(View.GONE);
                failIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.VISIBLE);
                failTipView.setVisibility(View.GONE);
                scheduleDismiss();
                break;
        }
    }

    /**
     * closing is set at once, before the delay, so isClosing is true as soon as a dismissal is
     * scheduled. After 1200 ms, dismiss runs on the main thread through the override below.
     */
    private final void scheduleDismiss(){
        closing=true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadDialog.this.dismiss();
            }
        },1200);
    }

    public void setProgress(int process){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Shown as the number followed by a percent sign: 45 becomes "45%". The value is
                // not clamped.
                processText.setText(process+"%");
            }
        });
    }

    @Override
    public void dismiss() {
        // Trace: with state 2, the dialog showing and closing false, this posts state -1 (which
        // shows the fail icon and schedules its own dismiss), sets closing through
        // scheduleDismiss, and returns. 1200 ms later the state is -1, so the else branch really
        // dismisses. Any call made while closing is true goes straight to the real dismiss.
        if(state==2&&isShowing()&&!isClosing()){
            showState(-1);
            scheduleDismiss();
        }else{
            // The real dismiss is skipped when the activity is already destroyed.
            if(ToolUtils.isActivityDestroyed(activity)){
                return;
            }
            super.dismiss();
        }
    }

    /**
     * Ignored unless the dialog is showing. Only for state -1 is the first msg entry shown as the
     * failure tip; any further entries are ignored.
     */
    public void updateStatus(int state,String... msg){
        if(isShowing()) {
            showState(state);
            if (state == -1 && msg != null && msg.length >= 1) {
                showFailTip(msg[0]);
            }
        }
    }

    public boolean isClosing(){
        return closing;
    }
}
