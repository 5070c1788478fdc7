/*
 * A select row paired with a free-text editor that is shown only while the selected text is
 * exactly "其它". getText returns the selection or, in that case, the editor's text, trimmed. The
 * label sets both the select's label and the editor's name, with "原因" appended to the latter.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

public class ItemSuperSelectView extends LinearLayout {

    private ItemSelectView selectView;
    private ItemEditorView editorView;

    private Context context;
    private Activity activity;

    public ItemSuperSelectView(Context context) {
        this(context, null);
    }

    public ItemSuperSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSuperSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }

        // initViews must run before bindListeners, which attaches a listener to the select view
        // found during inflation.
        init();
        initViews();
        bindListeners();

    }

    private void init() {

    }

    private void bindListeners() {

        selectView.setOnSelectFinishListener(this::onSelectFinished);

    }

    private void onSelectFinished(long value) {

        // The visibility choice depends on the displayed text, not the selected value passed in,
        // and needs an exact match.
        if ("其它".equals(selectView.getText())) {
            editorView.setVisibility(VISIBLE);
        } else {
            editorView.setVisibility(GONE);
        }

    }

    private void initViews() {
        // 填充View
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_super_select_view, this);

        this.selectView = findViewById(R.id.item_select);
        this.editorView = findViewById(R.id.item_edit);

    }

    /**
     * 设置背景颜色
     */
    public void setBackgoundColor(int backgoundColor) {
        // The same colour is applied to both child rows so they look like one block.
        this.selectView.setBackgroundColor(backgoundColor);
        this.editorView.setBackgroundColor(backgoundColor);
    }

    /**
     * 设置列表
     */
    public void setList(String[] list) {
        selectView.setList(list);
    }

    /**
     * 设置编辑内容
     */
    public void setText(String text) {
        // Both children get the text, so the editor is pre-filled if the value later turns out to
        // be "其它".
        selectView.setValue(text);
        editorView.setValue(text);
    }

    /**
     * 设置键盘
     * @param keyboard 键盘类型
     */
    public void setKeyboard(int keyboard) {
        // A null check guards the editor, unlike the other setters.
        if (editorView != null) {
            editorView.setKeyboard(keyboard);
        }
    }



    /**
     * 获取编辑内容
     * @return 可编辑内容
     */
    public String getText() {
        String str = selectView.getText();
        if ("其它".equals(str)) {
            str = editorView.getText();
        }
        // Surrounding whitespace is removed from whichever source was chosen.
        return str.trim();
    }

    /**
     * 设置标签名
     */
    public void setLabel(String text) {
        selectView.setLabel(text);
        // e.g. label "退回" gives the editor name "退回原因".
        editorView.setName(text + "原因");
    }
}
