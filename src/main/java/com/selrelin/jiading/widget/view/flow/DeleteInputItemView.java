/*
 * A form row with a title, an editable text field and a delete area. Tapping the delete area asks
 * for confirmation in a ConfirmDialog. On confirm, the row hands itself and its two form items to
 * a DeleteInputInterface. setNewFormItem decides which callback fires, setNewFormDataItem is
 * passed through as given, and setKeyBorad and setMax adjust the input field. The dialog is built
 * from the activity field, which is set only when the view was created with an Activity context.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;

public class DeleteInputItemView extends LinearLayout {
    private Context context;
    private Activity activity;

    private AppCompatTextView titleView;
    private RelativeLayout container;
    private EditText inputEdit;
    private String pasKey;
    private String title = "";
    /**
     * self holds this so the anonymous listeners can pass the outer view to the callback; inside
     * them, this would refer to the listener object.
     */
    private DeleteInputItemView self;
    private int index;
    private DeleteInputInterface deleteListener;
    private NewFormItem newFormItem;
    private NewFormItem newFormDataItem;

    public DeleteInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
        // Assigning self after initView works because the click handler reads it only when the
        // user confirms, after construction has finished.
        self = this;
    }

    public void setNewFormDataItem(NewFormItem newFormDataItem) {
        this.newFormDataItem = newFormDataItem;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
    }

    /**
     * A type of 0 leaves the field's current input type in place; any other value is passed to
     * EditText.setInputType unchanged.
     */
    public void setKeyBorad(int type) {
        if (type != 0) {
            inputEdit.setInputType(type);
        }
    }

    public void setPasKey(String pasKey) {
        this.pasKey = pasKey;
    }


    /**
     * Sets the visible title and records the row's index in one call.
     */
    public void setTitleAndIndex(String title, int index) {
        this.title = title;
        titleView.setText(title);
        this.index = index;
    }

    public void setDeleteInterFace(DeleteInputInterface listener) {
        this.deleteListener = listener;
    }

    public String getText() {
        return inputEdit.getText().toString().trim();
    }

    public void setText(String name) {
        inputEdit.setText(name);
    }

    public DeleteInputItemView(Context context) {
        this(context, null);
    }

    public DeleteInputItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.delete_input_item_view, this);
        container = this.findViewById(R.id.rl_delete);
        titleView = this.findViewById(R.id.tv_task_name);
        inputEdit = this.findViewById(R.id.et_value);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity, "您确定要删除吗？请谨慎操作",
                        ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // When either the listener or newFormItem is missing, nothing is reported,
                        // but the dialog is still dismissed below.
                        if (deleteListener != null && newFormItem != null) {
                            // Items of type DATA_DELETE_INPUT_POST are routed to onDeletePost, and
                            // every other type goes to onDelete, with the same three arguments.
                            if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                                deleteListener.onDeletePost(self, newFormItem, newFormDataItem);
                            } else {
                                deleteListener.onDelete(self, newFormItem, newFormDataItem);
                            }
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 设置限制长度
     */

    public void setMax(int length) {
        // Zero keeps the existing filters. A positive length such as 20 replaces the whole filter
        // array with a single LengthFilter, so any filters set earlier on the field are dropped.
        if (length != 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            inputEdit.setFilters(filters);
        }
    }

    /**
     * Receives confirmed deletes; newFormDataItem is whatever was last passed to
     * setNewFormDataItem, or null if that setter was never called.
     */
    public interface DeleteInputInterface {
        void onDelete(DeleteInputItemView deleteInputItemView, NewFormItem newFormItem, NewFormItem newFormDataItem);

        void onDeletePost(DeleteInputItemView deleteInputItemView, NewFormItem newFormItem, NewFormItem newFormDataItem);
    }
}
