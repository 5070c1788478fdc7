/*
 * Lets the user either pick a value from itemList through a PickerDialog or type free text into an
 * input field. Picking clears the input, and typing clears the picked text held in selectedText.
 * When requestCode is set, both paths report to the host AddRectificateNoticeActivityNew through
 * postCodeField. When opened, the picker filters items through idResolver: parsParam keeps items
 * whose parent id matches, and groupParam narrows those further by department id. As an Observer,
 * update clears the choice when an observed parent or group id differs from the one last used.
 * getSelectValue and buildSelectValue return "name,value" or "text," strings for form submission.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class InputSelectView extends LinearLayout implements PickerDialog.ObjectPickListener, Observer {

    private Activity activity;
    private Context context;
    private PickerDialog picker = null;

    /**
     * Gates the picker tap; setCanSelect(false) also disables typing and shows the select view.
     */
    private boolean canSelect = true;

    private TextView nameView;
    private TextView selectView;
    private EditText inputView;
    /**
     * True means the field may stay blank, which suppresses the prompts in getSelectValue,
     * buildSelectValue and getSelectId; setEmpty(false) adds the required marker.
     */
    private boolean empty;

    /**
     * Name of the picked item; reset to "" on any typing or on a parent or group change, and
     * looked up by name in getSelectV and getSelectId.
     */
    private String selectedText = "";

    private List<RadioListBean> itemList;

    private String label;
    private String parsParam;
    /**
     * Also decides whether setText records selectedId, and is sent as the key in the
     * ObservableBean passed to changeListener.
     */
    private String parsKey;
    private String groupParam;
    private boolean visible;
    /**
     * Parent id resolved from parsParam in showPicker, or the id matched by name in setText;
     * update compares incoming ids to it, and 0 means none.
     */
    private int selectedId;

    /**
     * Maps parsParam and groupParam keys to ids in showPicker; a result of 0 leaves the filtered
     * list empty.
     */
    private IndexLookup idResolver;
    private int selectedGroupId;

    /**
     * Key passed to postCodeField; an empty or null value stops all reports to the host.
     */
    private String requestCode;
    private SelectChangeListener changeListener;

    public String getRequsetCode() {
        return requestCode;
    }

    public void setRequsetCode(String code) {
        this.requestCode = code;
    }

    public void setEditText(String text) {
        inputView.setText(text);
    }

    public void setSelectText(String text) {
        selectView.setText(text);
        selectedText = text;
    }


    public String getGrounpParam() {
        return groupParam;
    }


    public void setGrounpParam(String grounpParam) {
        groupParam = grounpParam;
    }


    public void setParsKey(String key) {
        parsKey = key;
    }

    public void setParsParam(String param) {
        parsParam = param;
    }

    public void setRadioListInterface(IndexLookup radioListInterface) {
        idResolver = radioListInterface;
    }


    /**
     * Only adds the marker; calling it later with true does not remove a marker added earlier.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if (!empty) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(context, R.mipmap.neednessary), null);
        }
    }

    public void setCanSelect(boolean can) {
        canSelect = can;
        // Only the false case changes views, so passing true does not re-enable the input.
        if (!can) {
            inputView.setEnabled(false);
            selectView.setVisibility(VISIBLE);
            inputView.setHint("");
        }
    }

    public void setLb_text(String text) {
        label = text;
        nameView.setText(text);
    }

    public void setText(String text) {
        selectView.setText(text);
        selectedText = text;

        // Each loop stores the id of the first item in itemList whose name matches the text.
        // itemList must be non-null whenever parsKey or groupParam is set.
        if (parsKey != null) {
            for (RadioListBean bean : itemList) {
                if (TextUtils.equals(bean.getName(), text)) {
                    selectedId = bean.getId();
                    break;
                }
            }
        }
        if (groupParam != null) {
            for (RadioListBean bean : itemList) {
                if (TextUtils.equals(bean.getName(), text)) {
                    selectedGroupId = bean.getId();
                    break;
                }
            }
        }
    }

    public void setHint(String hint) {
        selectView.setHint(hint);
    }

    public List<RadioListBean> getList() {
        return itemList;
    }

    public void setList(List<RadioListBean> list) {
        this.itemList = list;
        selectView.setVisibility(VISIBLE);
    }

    public InputSelectView(Context context) {
        this(context, null);
    }

    public InputSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_input_select_view, this);
        nameView = layout.findViewById(R.id.tv_name);
        selectView = layout.findViewById(R.id.tv_select);
        // The picker opens only while canSelect is true; showPicker adds its own checks on the
        // list.
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSelect) {
                    showPicker();
                }
            }
        });
        inputView = layout.findViewById(R.id.et_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Fires on every edit, including the inputView.setText("") in onConfirm, so the
                // picked text is wiped whenever the input changes.
                selectedText = "";
                selectView.setText("");
                // Posts an empty value only for non-empty typed text; clearing the input from
                // onConfirm skips this, so the blank post does not come before the picked value.
                if (!TextUtils.isEmpty(requestCode) && !TextUtils.isEmpty(s.toString())) {
                    ((AddRectificateNoticeActivityNew) activity).postCodeField(requestCode, "");
                }
            }
        });
    }

    /**
     * Filters the list, for example items with parent ids 1, 1 and 2 with parsParam resolving to 1
     * keep the first two; if groupParam is set, those are narrowed to matching department ids. An
     * empty result shows a toast instead of the picker.
     */
    private void showPicker() {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }


        List<RadioListBean> tempList = new ArrayList<>();
        tempList.clear();
        if (!TextUtils.isEmpty(parsParam)) {

            selectedId = idResolver.findIndex(parsParam);
            if (selectedId != 0) {
                for (RadioListBean item : itemList) {
                    if (item.getParentId() == selectedId) {
                        tempList.add(item);
                    }
                }

            }
        } else {
            tempList.addAll(itemList);
        }
        if (!TextUtils.isEmpty(groupParam)) {
            List<RadioListBean> tempGroupList = new ArrayList<>();
            // The first filter's result is copied and then cleared, so the group filter narrows it
            // instead of adding to it.
            tempGroupList.addAll(tempList);
            tempList.clear();

            selectedGroupId = idResolver.findIndex(groupParam);
            if (selectedGroupId != 0) {
                for (RadioListBean item : tempGroupList) {
                    if (item.getDeptId() == (selectedGroupId)) {
                        tempList.add(item);
                    }
                }
            }
        }
        if (tempList.isEmpty()) {
            ToastHelper.showToastInActivity(activity,
                    "无可选" + label);
            return;
        }


        picker = new PickerDialog<>(context);
        picker.setOnObjectPickerListener(this);
        picker.setObjectItems(tempList);
        // Preselects the entry whose text matches what is currently shown.
        picker.selectItem(selectView.getText().toString());
        picker.show();
    }

    /**
     * The prompt is only a toast, and a value is still returned: picked "A" with value "1" gives
     * "A,1", typed "foo" gives "foo,", and nothing gives ",". A picked item with an empty value
     * falls to the input branch, whose text is empty after picking, giving ",".
     */
    public String getSelectValue() {
        if (TextUtils.isEmpty(selectedText)
                && TextUtils.isEmpty(inputView.getText().toString())
                && !empty) {
            ToastHelper.showToastInActivity(activity,
                    "请选择或输入" + label);
        }
        if (!TextUtils.isEmpty(getSelectV())) {
            return selectedText + "," + getSelectV();
        } else if (!TextUtils.isEmpty(inputView.getText().toString())) {
            return inputView.getText().toString() + ",";
        } else {
            return "" + ",";
        }
    }

    /**
     * Same result as getSelectValue, but the prompt appears only when haveCheck is true.
     */
    public String buildSelectValue(boolean haveCheck) {
        if (TextUtils.isEmpty(selectedText)
                && TextUtils.isEmpty(inputView.getText().toString())
                && !empty && haveCheck) {
            ToastHelper.showToastInActivity(activity,
                    "请选择或输入" + label);
        }
        if (!TextUtils.isEmpty(getSelectV())) {
            return selectedText + "," + getSelectV();
        } else if (!TextUtils.isEmpty(inputView.getText().toString())) {
            return inputView.getText().toString() + ",";
        } else {
            return "" + ",";
        }
    }

    public int getSelectId() {
        // This local variable shadows the field, so the stored selectedId is not changed here; the
        // result is the id of the first item named selectedText, or 0 with a prompt.
        int selectedId = 0;
        if (null == selectedText && !empty) {
            ToastHelper.showToastInActivity(activity,
                    "请选择" + label);
        } else {
            for (int i = 0; i < itemList.size(); i++) {
                if ((selectedText).equals(itemList.get(i).getName())) {
                    selectedId = itemList.get(i).getId();
                    break;
                }
            }
            if (selectedId == 0) {
                ToastHelper.showToastInActivity(activity,
                        "请选择" + label);
            }
        }

        return selectedId;
    }


    /**
     * Returns "" when there is no list, no picked text or no item with that name; otherwise it
     * returns the value of the first matching item.
     */
    public String getSelectV() {

        if (itemList == null) {
            return "";
        }
        String findmValue = "";
        if (TextUtils.isEmpty(selectedText)) {
            return "";
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (selectedText.equals(itemList.get(i).getName())) {
                findmValue = itemList.get(i).getValue();
                break;
            }
        }
        return findmValue;
    }

    @Override
    public void onCancel(PickerDialog dialog) {
        if (picker != null) {
            picker.dismiss();
        }
    }

    @Override
    public void onConfirm(PickerDialog dialog, Object item) {
        RadioListBean itemBean = (RadioListBean) item;
        if (picker != null) {
            picker.dismiss();
        }
        // Must come before selectedText is set, because the text watcher clears selectedText and
        // selectView on any input change.
        inputView.setText("");
        selectedText = itemBean.getName();
        selectView.setText(itemBean.getName());
        visible = itemBean.isVisible();
        if (changeListener != null) {
        }

        // Sends the picked item's value, not its name, to the host.
        if (!TextUtils.isEmpty(requestCode)) {
            ((AddRectificateNoticeActivityNew) activity).postCodeField(requestCode, itemBean.getValue());
        }
    }


    /**
     * arg must be an ObservableBean. A choice is cleared only if a non-zero stored id differs from
     * the incoming one: stored 5 with incoming 7 clears it, while incoming 5 keeps it.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!TextUtils.isEmpty(parsParam) && parsParam.equals(((ObservableBean) arg).getParsKey())) {
            if (selectedId != 0 && selectedId != ((ObservableBean) arg).getId()) {
                selectView.setText("");
                selectedText = "";
                if (changeListener != null) {
                    // getSelectId runs after selectedText was reset, so the reported id is 0
                    // unless an item has an empty name.
                    changeListener.onChanged(new ObservableBean(getSelectId(), parsKey, selectedText, ""));
                }
            }

        }
        if (!TextUtils.isEmpty(groupParam) && groupParam.equals(((ObservableBean) arg).getParsKey())) {
            if (selectedGroupId != 0 && selectedGroupId != ((ObservableBean) arg).getId()) {
                selectView.setText("");
                selectedText = "";
                if (changeListener != null) {
                    changeListener.onChanged(new ObservableBean(getSelectId(), parsKey, selectedText, ""));
                }
            }
        }
    }

    /**
     * itemList must be set; an id with no match leaves the current text unchanged, and nothing is
     * posted to the host.
     */
    public void setSelectId(int defaultId) {
        for (int i = 0; i < itemList.size(); i++) {
            if (defaultId == itemList.get(i).getId()) {
                selectView.setText(itemList.get(i).getName());
                selectedText = itemList.get(i).getName();
                break;
            }
        }
    }

    public interface SelectChangeListener {
        void onChanged(ObservableBean observableBean);
    }

    public void setChangeSelect(SelectChangeListener listener) {
        changeListener = listener;
    }
}
