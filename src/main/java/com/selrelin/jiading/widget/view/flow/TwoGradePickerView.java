/*
 * A two-level picker row. The first text picks a parent PickItem and the second picks one of that
 * parent's children. Each opens a shared PickerDialog filled with names from the list given to
 * setList. Choices are shown as names and mapped back to ids by matching those names against
 * items. firstId and secondId track the chosen entries, and getChoosedIDs joins them as
 * "first,second". setList must run before a picker opens or setChoosedIDS is called, and
 * setEnAble(true) is needed before taps open a picker. Changing the first level clears the second
 * level's text and id.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.PickItem;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TwoGradePickerView extends LinearLayout implements View.OnClickListener, PickerDialog.PickListener, Observer {
    private Context context;
    private Activity activity;
    private TextView nameText;   //one
    private TextView selectText;
    private TextView nameText1;  //two
    private TextView selectText1;

    /**
     * This is the two-level source: each PickItem's child list supplies the second-level entries
     * under it.
     */
    private List<PickItem> items;
    private boolean pickEnabled;
    private boolean secondLevel;
    /**
     * Created on the first showPicker call and reused afterwards, so this view registers itself as
     * listener only once.
     */
    private PickerDialog pickerDialog = null;

    /**
     * firstLabel appears in the prompt shown when the second level is opened too early.
     */
    private String firstLabel = "文字";
    private String secondLabel = "文字";
    private String firstId = "";
    private String secondId = "";

    public TwoGradePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    public void setEnAble(boolean enAble) {
        this.pickEnabled = enAble;
    }

    public List<PickItem> getList() {
        return items;
    }

    public void setList(List<PickItem> list) {
        this.items = list;
    }

    public TwoGradePickerView(Context context) {
        this(context, null);
    }

    public TwoGradePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_two_grade_picker_view, this);
        nameText = findViewById(R.id.tv_name);
        selectText = findViewById(R.id.tv_select);
        nameText1 = findViewById(R.id.tv_name1);
        selectText1 = findViewById(R.id.tv_select1);
        selectText.setOnClickListener(this);
        selectText1.setOnClickListener(this);
    }

    /**
     * A label with exactly two comma-separated parts names both rows; any other count leaves both
     * name texts unchanged. firstLabel always takes the full string, commas included.
     */
    public void setLabel(String label) {
        this.firstLabel = label;
        if (label.split(",").length == 2) {
            nameText.setText(label.split(",")[0]);
            nameText1.setText(label.split(",")[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // Taps are ignored until setEnAble(true), because pickEnabled defaults to false.
                if (pickEnabled) {
                    showPicker(false);

                }
                break;
            case R.id.tv_select1:
                if (pickEnabled) {
                    showPicker(true);
                }
                break;
            default:
                break;
        }
    }


    private void showPicker(boolean secondLevel) {

        // The level is stored so that onConfirm knows which text the picked value belongs to.
        this.secondLevel = secondLevel;
        List<String> namesList = new ArrayList<>();
        namesList.clear();
        if (!this.secondLevel) {
            for (int i = 0; i < items.size(); i++) {
                namesList.add(items.get(i).getName());
            }
        } else {
            // The second level opens only after a first-level name is shown; otherwise a toast
            // naming firstLabel appears and no dialog opens.
            if ("请选择".equals(selectText.getText().toString()) || "".equals(selectText.getText().toString())) {
                ToastHelper.showToast(String.format("请选择%s项目", firstLabel));
                return;
            }
            // Children come from every parent whose name equals the shown first-level text, so
            // parents sharing a name contribute their children together.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(selectText.getText().toString())) {
                    for (int j = 0; j < items.get(i).getChild().size(); j++) {
                        namesList.add(items.get(i).getChild().get(j).getName());
                    }
                }
            }
        }

        if (pickerDialog == null) {
            pickerDialog = new PickerDialog<>(context);
            pickerDialog.setOnPickerListener(this);
        }
        // The shared dialog gets a fresh item array on each opening. The currently shown text is
        // then preselected, so reopening starts at the previous choice.
        pickerDialog.setItems(namesList.toArray(new String[namesList.size()]));
        if (this.secondLevel) {
            pickerDialog.selectItem((selectText1.getText().toString()));
        } else {
            pickerDialog.selectItem(selectText.getText().toString());
        }
        pickerDialog.show();
    }

    /**
     * Returns an empty string unless both levels have ids; firstId "12" and secondId "305" give
     * "12,305".
     */
    public String getChoosedIDs() {
        if (!TextUtils.isEmpty(firstId) && !TextUtils.isEmpty(secondId)) {
            return firstId + "," + secondId;
        }
        return "";
    }

    public String getIdTwo() {
        return secondId;
    }

    /**
     * Expects "parentId,childId" and ignores input without a comma; only the first two parts are
     * used. The ids are stored even when no item matches, but the texts change only for ids found
     * in items.
     */
    public void setChoosedIDS(String ID) {
        if (!TextUtils.isEmpty(ID) && ID.contains(",")) {
            this.firstId = ID.split(",")[0];
            this.secondId = ID.split(",")[1];
            for (int i = 0; i < items.size(); i++) {
                if (firstId.equals(items.get(i).getId())) {
                    selectText.setText(items.get(i).getName());
                    for (int j = 0; j < items.get(i).getChild().size(); j++) {
                        if (secondId.equals(items.get(i).getChild().get(j).getId())) {
                            selectText1.setText(items.get(i).getChild().get(j).getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfirm(PickerDialog dialog, String value) {
        dialog.dismiss();
        if (secondLevel) {
            selectText1.setText(value);
            selectText1.setText(value);
            // secondId is looked up by the picked name under the selected parent; if no child
            // matches, secondId keeps its previous value.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(selectText.getText().toString())) {
                    for (int j = 0; j < items.get(i).getChild().size(); j++) {
                        if (selectText1.getText().toString().equals(items.get(i).getChild().get(j).getName())) {
                            secondId = items.get(i).getChild().get(j).getId();
                        }
                    }
                }
            }
        } else {
            // Picking the already shown first-level name changes nothing, so the existing
            // second-level choice survives.
            if (!selectText.getText().toString().equals(value)) {
                selectText.setText(value);
                selectText.setText(value);
                for (int i = 0; i < items.size(); i++) {
                    // When several parents share the picked name, the last match in items sets
                    // firstId.
                    if (items.get(i).getName().equals(selectText.getText().toString())) {
                        firstId = items.get(i).getId();
                    }
                }
                // first level changed, so the second-level selection is reset
                selectText1.setText("");
                // The hint shows the prompt that showPicker treats as "nothing chosen" for the
                // second level's prerequisite check on the first text.
                selectText1.setHint("请选择");
                secondId = "";
            }
        }
    }

    @Override
    public void onCancel(PickerDialog dialog) {

    }

    @Override
    public void update(Observable o, Object arg) {

    }

}
