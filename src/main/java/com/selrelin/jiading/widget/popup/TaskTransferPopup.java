/*
 * Shows a full-screen panel that hands a list of TransferTask items over to another person, using
 * the request helper inherited from ActivityHttpCallback. show() shows the window and then
 * loadPersons asks for the list of candidates. onSuccess routes each reply by its action: the list
 * reply fills the receiver picker, and the submit reply reports success and closes the popup.
 * Submitting starts from the title bar's text click, which maps the chosen name back to an account
 * id using the persons list stored by the list reply; onFinish hides the loading dialog after each
 * request.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tasktransfor.TransferPerson;
import com.selrelin.jiading.model.tasktransfor.TransferTask;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTransferPopup extends ActivityHttpCallback {
    private final static String TAG = "ao";
    private Activity activity = null;
    private LoadingDialog loadingDialog = null;
    private PopupWindow popupWindow = null;
    /**
     * Replaced by the decoded list reply; the submit path searches it by real name, so a receiver
     * can be resolved only after that reply has arrived.
     */
    private List<TransferPerson> persons = null;
    private TaskTransferListener transferListener;
    private List<TransferTask> tasks;
    /**
     * Sent as the "button" parameter: 2 when true, 1 when false.
     */
    private boolean buttonMode = false;

    public TitleBarView titleBar;
    public ItemSelectView receiverSelect;
    public LineView divider;
    public AppCompatTextView tipLabel;
    public AppCompatEditText descriptionEdit;
    public View returnButton;

    public TaskTransferPopup(Activity activity, List<TransferTask> tasks, boolean button) {
        super(activity);
        this.activity = activity;
        persons = new ArrayList<>();
        this.tasks = tasks;
        this.buttonMode = button;
    }

    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.activity_task_transfer_choose_person, null);
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popup_window_fast_anim_style);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        bindViews(contentView);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        bindListeners();

        // With clipping off, the window may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Requested only after the views are bound, because the reply writes into receiverSelect.
        loadPersons();
    }

    private void bindViews(View contentView) {
        titleBar = contentView.findViewById(R.id.title_view);
        receiverSelect = contentView.findViewById(R.id.item_choose_person);
        divider = contentView.findViewById(R.id.line);
        tipLabel = contentView.findViewById(R.id.lb_tip);
        descriptionEdit = contentView.findViewById(R.id.et_desc);
        returnButton = contentView.findViewById(R.id.btn_return);
    }

    private void bindListeners() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                popupWindow.dismiss();
            }

            @Override
            public void onTextClick() {
                // An empty choice, or the picker's literal "请选择" text, stops the submit with a
                // toast before any parameters are built.
                String receiver = receiverSelect.getText();
                if (TextUtils.isEmpty(receiver)) {
                    ToastHelper.showToast("请选择交接人");
                    return;
                }
                if ("请选择".equals(receiver)) {
                    ToastHelper.showToast("请选择交接人");
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                // 交接的任务
                params.put("inform", tasks);

                // 交接人
                String name = receiverSelect.getText();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast("请选择任务交接人");
                    return;
                }
                if ("请选择".equals(name)) {
                    ToastHelper.showToast("请选择任务交接人");
                    return;
                }
                // -1 means no match was found; the loop doesn't stop at the first match, so if two
                // people share a name, the later one's account id is sent.
                int accountId = -1;
                for (TransferPerson person : persons) {
                    if (name.equals(person.getRealName())) {
                        accountId = person.getAccountId();
                    }
                }
                if (accountId == -1) {
                    ToastHelper.showToast("该交接人账号错误");
                    return;
                }
                params.put("receiver", accountId);

                // 交接原因
                params.put("reason", descriptionEdit.getText().toString());

                // 按钮模式
                params.put("button", buttonMode ? 2 : 1);

                // The loading dialog is shown only for the submit; onFinish hides it when the
                // request ends, whether it succeeded or failed.
                showLoading();

                addHttpRequest(URLManager.Submit_Task_Transfer, params);
            }

            @Override
            public void onIconClick() {

            }
        });

        // 绑定返回按钮
        returnButton.setOnClickListener(view -> {
            onReturnClick2(view);
        });
    }

    private void onReturnClick2(View view) {
        popupWindow.dismiss();
    }

    /**
     * Sends an empty parameter map; the reply comes back in onSuccess under the list action.
     */
    private void loadPersons() {
        Map<String, Object> params = new HashMap<>();
        addHttpRequest(URLManager.Get_Task_Transfer_Choose_Person_List, params);
    }

    private void showLoading() {
        // The dialog is created once and reused, and it is not shown while the activity is
        // finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Task_Transfer_Choose_Person_List.action) {
            List<TransferPerson> infos = JsonFormat.decodeArrayData(result.getData(), TransferPerson.class);
            if (infos == null) {
                ToastHelper.showToast("获取任务接收人列表格式错误");
                return;
            }

            List<String> names = new ArrayList<>();
            persons = infos;

            // A person without a real name is listed as the text "null", so every person gets an
            // entry in the picker.
            for (TransferPerson person : persons) {
                if (person.getRealName() == null) {
                    names.add("null");
                } else {
                    names.add(person.getRealName());
                }
            }
            // If the list is empty, a toast is shown and the picker keeps its previous entries.
            if (names.size() == 0) {
                ToastHelper.showToast("获取任务接收人列表为空");
                return;
            }

            String[] stringNames = names.toArray(new String[names.size()]);
            receiverSelect.setList(stringNames);

        } else if (http.getAction() == URLManager.Submit_Task_Transfer.action) {
            // The listener is told about the success before the window closes.
            ToastHelper.showToast("任务交接成功");
            if (transferListener != null) {
                transferListener.onSuccess();
            }
            popupWindow.dismiss();
        }
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        // Shows the server's message for either request; the popup stays open so the user can try
        // again.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onFinish(HttpUtils http) {
        hideLoading();
    }

    public void setOnTaskTransferListener(TaskTransferListener listener) {
        this.transferListener = listener;
    }

    public interface TaskTransferListener {
        void onSuccess();
    }
}
