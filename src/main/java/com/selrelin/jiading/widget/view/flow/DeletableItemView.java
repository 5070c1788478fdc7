/*
 * A list row that shows a name and a tappable tips text. Tapping the tips text opens a
 * confirmation dialog, and only confirming it calls the registered delete listener. Each
 * constructor chains to the three-argument one, which stores the context, keeps it as an Activity
 * when it is one, and inflates the layout into this view. The setters write straight into the
 * inflated text views, so they work only after construction.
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
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;

/**
 * 可删除文本
 */
public class DeletableItemView extends LinearLayout {
    private Context context;
    /**
     * Set only when the constructing context is an Activity; the confirmation dialog and its
     * button labels are built with it.
     */
    private Activity activity;
    private TextView nameView;
    private TextView tipsView;

    private String name;
    private String tips;
    private OnDeleteClickListener clickListener;

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    /**
     * A null or empty text still overwrites the field, but the tips view keeps showing whatever it
     * showed before.
     */
    public void setTips(String text) {
        this.tips = text;
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
    }

    public DeletableItemView(Context context) {
        this(context, null);
    }

    public DeletableItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeletableItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }
    /**
     * Only the tips view's visibility acts on this flag; hiding the tips text also hides the only
     * control that opens the delete dialog.
     */
    private boolean inputEnabled=true;

    public void setInput(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        if (!inputEnabled){
            tipsView.setVisibility(GONE);
        }else{
            tipsView.setVisibility(View.VISIBLE);
        }
    }
    private void initView() {
        // This view is the root, so the layout's children attach directly and the lookups on the
        // returned view find them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_delete_view_show, this);
        nameView = view.findViewById(R.id.item_text);
        tipsView = view.findViewById(R.id.item_tip);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
    }

    public void hideTip(){
        tipsView.setVisibility(View.GONE);
    }

    /**
     * Each tap builds a new dialog. Both buttons dismiss it, and the listener fires only after
     * confirm and only if one is set.
     */
    private void showDeleteConfirm() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "确定删除此行程",
                ToolUtils.getStringRes(activity, R.string.action_ok),
                ToolUtils.getStringRes(context, R.string.cancel));
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                if (clickListener!=null){
                    clickListener.deleteClick();
                }
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.show();
    }

    /**
     * Replaces any earlier listener; with null, confirming just closes the dialog.
     */
    public void setClickRightListener(OnDeleteClickListener listener){
        this.clickListener=listener;
    }
    public interface OnDeleteClickListener{
        void deleteClick();
    }

}
