/*
 * Shows a centered card summarising one project, with a button to enter it. show() creates the
 * window, binds the views and listeners, then fillData writes the texts and finally displays the
 * window, so fillData must run after the window and views exist. Closing through the close button,
 * the enter button or an outside tap restores the activity alpha through the dismiss listener. The
 * enter button hands the ProjectInfo given at construction to the listener set with
 * setOnItemClickListener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

/**
 * 项目信息弹窗
 */
public class ProjectInfoPopup {

    private static final String LOG_TAG = "ag";

    /**
     * Receives the same ProjectInfo the popup was built with.
     */
    public interface IntoProjectListener {
        void intoProject(ProjectInfo info);
    }

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    public AppCompatTextView projectNameText;
    public AppCompatTextView companyNameText;
    public AppCompatTextView beginDateText;
    public AppCompatTextView moneyText;
    public AppCompatTextView finishedMoneyText;
    public AppCompatTextView finishPercentText;
    public AppCompatTextView leaderText;
    public AppCompatTextView statusLabelText;
    public AppCompatTextView statusText;
    public AppCompatButton intoProjectButton;
    public IconButton closeButton;

    private ProjectInfo projectInfo;
    private IntoProjectListener listener;

    public ProjectInfoPopup(Activity activity, ProjectInfo projectInfo) {
        this.activity = activity;
        this.projectInfo = projectInfo;
    }

    public void show() {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_popup_project_info, null);
        // 80% of the screen width, truncated to int, with a wrapping height; true makes the window
        // focusable.
        popupWindow = new PopupWindow(contentView, (int) (ToolUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        bindViews(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Alpha is lowered here, before fillData shows the window, and is restored only in the
        // dismiss listener.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        bindClickListeners();
        fillData();
    }

    private void bindViews(View view) {
        projectNameText = view.findViewById(R.id.tv_project_name);
        companyNameText = view.findViewById(R.id.tv_company_name);
        beginDateText = view.findViewById(R.id.tv_work_begin_date);
        moneyText = view.findViewById(R.id.tv_project_money);
        finishedMoneyText = view.findViewById(R.id.tv_total_finish_money);
        finishPercentText = view.findViewById(R.id.tv_finish_percent);
        leaderText = view.findViewById(R.id.tv_project_leader);
        statusLabelText = view.findViewById(R.id.lb_project_status);
        statusText = view.findViewById(R.id.tv_project_status);
        intoProjectButton = view.findViewById(R.id.btn_into_project);
        closeButton = view.findViewById(R.id.btn_close);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        intoProjectButton.setOnClickListener(this::onIntoProjectClick);
    }

    private void onCloseClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The card closes first. The listener is looked up at click time, so it may also be set after
     * show().
     */
    private void onIntoProjectClick(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.intoProject(projectInfo);
        }
    }

    private void fillData() {
        projectNameText.setText(projectInfo.getProName());
        companyNameText.setText("中标单位：" + projectInfo.getOrgName());
        // An empty or null begin date shows 未开工 with the work months; otherwise the line shows the
        // date followed by the months in brackets.
        if (TextUtils.isEmpty(projectInfo.getProBeginDate())) {
            beginDateText.setText("未开工(" + projectInfo.getProWorkMonth() + "月)");
        } else {
            beginDateText.setText("开工日期：" + projectInfo.getProBeginDate() + "(" + projectInfo.getProWorkMonth() + "月)");
        }
        moneyText.setText("中标金额：" + NumberUtils.formatMoney(projectInfo.getProBidAmount()) + "元");
        finishedMoneyText.setText("累计完成产值：" + NumberUtils.formatMoney(projectInfo.getFinishedValue()) + "元");
        // A zero bid amount shows -- instead of dividing by zero. Otherwise the 100. literal keeps
        // the division floating-point: 250000 finished of a 1000000 bid passes 25.0 to
        // formatDecimal with 2 places, and % is appended.
        finishPercentText.setText("完成占比：" + (projectInfo.getProBidAmount() == 0 ? "--" :
                NumberUtils.formatDecimal(projectInfo.getFinishedValue() * 100. / projectInfo.getProBidAmount(), 2) + "%"));
        // The leader line is hidden when no name is given.
        if (TextUtils.isEmpty(projectInfo.getProMainName())) {
            leaderText.setVisibility(View.GONE);
        } else {
            leaderText.setVisibility(View.VISIBLE);
            leaderText.setText("项目负责人：" + projectInfo.getProMainName());
        }
        // Only state 1 reads 正常 in green; any other state reads 延期 in red.
        if (projectInfo.getState() == 1) {
            statusText.setText("正常");
            statusText.setTextColor(0xFF34C17F);
        } else {
            statusText.setText("延期");
            statusText.setTextColor(0xFFFF3333);
        }
        popupWindow.setOutsideTouchable(true);
        // The window is shown here, after every text is set, so the card never appears half
        // filled.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setOnItemClickListener(IntoProjectListener listener) {
        this.listener = listener;
    }
}
