/*
 * Two-button prompt with a title and message, built fully in the constructor so every setter works
 * before show. A tap on either button closes the dialog and then reports which side was pressed,
 * together with the requestType value, to the ButtonListener.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrelin.jiading.R;

/**
 * 一个定制的提示框，提供左右两个按钮
 * 另外标题和提示消息都可以通过设置文字来显示无论是汉字或者数字都可以
 */
public class Tipster extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    private LinearLayout buttonsLayout;

    private ButtonListener listener;
    private int requestType;


    public Tipster(@NonNull Context context) {
        this(context,R.style.simple_dialog);
    }

    public Tipster(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The content is set here rather than in onCreate, so the views exist as soon as the
        // object does.
        initView();
    }

    /**
     * 加载页面的控件
     */
    private void initView() {
        setContentView(R.layout.layout_tips_dialog);

        bindViews();
        bindListeners();
    }

    /**
     * 将页面的控件与本类关联起来，本类中才能操作它们
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_title);//标题
        messageView = findViewById(R.id.tv_message);//解释文字
        leftButton = findViewById(R.id.btn_left);//左边的文字按钮
        rightButton = findViewById(R.id.btn_right);//右边的文字按钮
        buttonsLayout = findViewById(R.id.layout_buttons);
    }

    /**
     * 为按钮控件设置单击事件
     */
    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Dismiss happens before the callback, so the listener sees a closed dialog and
                // may show it again or open another one.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick(this, requestType);
                }
                break;
            case R.id.btn_right:
                dismiss();
                if (listener != null) {
                    listener.onRightClick(this, requestType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听按钮的单击
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * 设置提示消息
     */
    public void setMessage(String message) {
        // Setting a message also forces it visible, which undoes an earlier
        // setMessageVisibility(GONE).
        messageView.setText(message);
        setMessageVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    /**
     * Hides or shows both buttons at once through their container, e.g. GONE leaves only the title
     * and message.
     */
    public void setButtonsVisibility(int visible) {
        buttonsLayout.setVisibility(visible);
    }

    /**
     * 设置左边按钮的文字内容
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * 设置右边按钮的文字内容
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * 监听按钮的单击的接口
     */
    public interface ButtonListener {

        void onLeftClick(Dialog dialog, int requestType);

        void onRightClick(Dialog dialog, int requestType);
    }
}
