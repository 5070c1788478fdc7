/*
 * Shows a form field as a title and a comma-joined list of the names of the chosen options, and
 * keeps the values of those options for form submission through getListSelect. Tapping the value
 * text opens a multi-check dialog, but only once a form item that needs input has been set.
 * setNewFormItem should be called before setRadioListBeans so that options listed in the item's
 * config value start out checked. When the dialog is confirmed, onConfirm rebuilds both the value
 * list and the shown names. For the POST popup type it then hands the item's request code to the
 * PostListener.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.CheckListDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckListSelectView extends LinearLayout implements CheckListDialog.OnConfirmClickListener {
    private AppCompatTextView titleText;
    private List<RadioListBean> radioListBeans;
    /**
     * Values of the chosen options. After setRadioListBeans they follow option order; after a
     * confirm they follow the order of the confirmed list.
     */
    private List<Object> listSelect;
    private AppCompatTextView valueText;

    private Context context;
    private Activity activity;
    private NewFormItem parsItem;
    private CheckListDialog checkListDialog;

    public List<Object> getListSelect() {
        return listSelect;
    }

    /**
     * Copies the given options into this view's own list. If a form item with a config value is
     * already set, every option whose value equals an entry of that config is recorded, named and
     * marked checked. Example: options A(1), B(2), C(3) with config ["3","1"] give listSelect
     * ["1","3"] and the text "A,C". A value repeated in the config adds its option twice. Options
     * that do not match keep their current checked flag.
     */
    public void setRadioListBeans(List<RadioListBean> radioListBeans) {
        if (this.radioListBeans == null) {
            this.radioListBeans = new ArrayList<>();
        }
        this.radioListBeans.clear();
        this.radioListBeans.addAll(radioListBeans);

        if (parsItem != null) {
            if (parsItem.getParsConfigValue() != null) {
                this.listSelect.clear();
                selectedNames = "";
                try {
                    // The cast is unchecked. A config that is not a list of strings throws
                    // ClassCastException, which the empty catch swallows. In that case listSelect
                    // keeps only the matches found before the failure and the text is not updated.
                    List<String> listSelect = (List<String>) parsItem.getParsConfigValue();
                    if (listSelect != null && listSelect.size() > 0) {
                        if (this.radioListBeans != null) {
                            for (int i = 0; i < this.radioListBeans.size(); i++) {//遍历要显示的数据集
                                String currentValue = this.radioListBeans.get(i).getValue();
                                for (int j = 0; j < listSelect.size(); j++) {//遍历默认被选中项
                                    String selectValue = listSelect.get(j);
                                    if (selectValue.equals(currentValue)) {
                                        this.listSelect.add(currentValue);
                                        // The first match sets the text and each later match is
                                        // appended after a comma.
                                        if ("".equals(selectedNames)) {
                                            selectedNames = this.radioListBeans.get(i).getName();
                                        } else {
                                            selectedNames += "," + this.radioListBeans.get(i).getName();
                                        }
                                        this.radioListBeans.get(i).setChecked(true);
                                    }
                                }
                            }
                            valueText.setText(selectedNames);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.parsItem = newFormItem;
        // Needs a non-null item. Until one is set, taps on the value do nothing.
        this.titleText.setText(parsItem.getParsName());
    }

    public CheckListSelectView(Context context) {
        this(context, null);
    }

    public CheckListSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckListSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        radioListBeans = new ArrayList<>();
        listSelect = new ArrayList<>();
        initView();


    }

    private void initView() {
        // Inflates the row layout directly into this LinearLayout, so the title and value views
        // become its children.
        View currentView = LayoutInflater.from(context).inflate(R.layout.popup_window_check_list_view, this);
        titleText = currentView.findViewById(R.id.tv_task_name);
        valueText = currentView.findViewById(R.id.tv_value);
        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parsItem != null && parsItem.isNeedInput()) {
                    // The dialog is built on the first tap and reused afterwards. Its title is the
                    // item's name at that moment, and it is given this view's radioListBeans list.
                    if (checkListDialog == null) {
                        checkListDialog = new CheckListDialog(context, radioListBeans, parsItem.getParsName());
                        checkListDialog.setOnConfirmClickListener(CheckListSelectView.this);
                    }
                    checkListDialog.show();
                }
            }
        });
    }

    private PostListener postListener;
    private String selectedNames = "";

    @Override
    public void onConfirm(List<RadioListBean> list) {
        // Receives the confirmed items. The text is cleared and then rebuilt by reading it back on
        // each step, joining names with commas. Example: confirming B(2) and C(3) gives listSelect
        // ["2","3"] and the text "B,C".
        listSelect.clear();
        valueText.setText("");
        for (RadioListBean checkBoxBean : list) {
            listSelect.add(checkBoxBean.getValue());
            if (!TextUtils.isEmpty(valueText.getText().toString())) {
                valueText.setText(valueText.getText().toString() + "," + checkBoxBean.getName());
            } else {
                valueText.setText(valueText.getText().toString() + checkBoxBean.getName());
            }
        }


        if (parsItem != null) {
            if (parsItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {

                if (postListener != null) {
                    // Without a request code a toast is shown and nothing is posted, but the
                    // selection above has already been stored.
                    if (TextUtils.isEmpty(parsItem.getRequestCode())) {
                        ToastHelper.showToast("没有配置请求接口");
                        return;
                    }
                    int requestCode = ToolUtils.parseIntSafe(parsItem.getRequestCode());
                    postListener.onPost(requestCode);
                }
            }
        }
    }

    public void setPopupWindowCheckListPost(PostListener postListener) {
        this.postListener = postListener;
    }

    /**
     * Callback that receives the parsed request code after a confirm on the POST popup type.
     */
    public interface PostListener {
        void onPost(int requestCode);
    }
}
