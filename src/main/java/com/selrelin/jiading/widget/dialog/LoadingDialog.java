/*
 * Shows a modal loading indicator whose frame animation runs only while the dialog is on screen:
 * show starts it, dismiss stops it, and both hide and the back key go through dismiss.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrelin.jiading.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingView;
    private AnimationDrawable animation;

    public LoadingDialog(Context c) {
        this(c, R.style.simple_dialog);
    }

    public LoadingDialog(Context c, int s) {
        super(c, s);
        setContentView(R.layout.layout_loading_dialog);
        loadingView = findViewById(R.id.iv_loading);
        // The background of iv_loading must be an AnimationDrawable, or this cast throws while the
        // dialog is being constructed.
        animation = ((AnimationDrawable) loadingView.getBackground());
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        // The guard makes repeated calls harmless, so hide, the back key and callers can all land
        // here without stopping the animation or dismissing twice.
        if (isShowing()) {
            super.dismiss();
            animation.stop();
        }
    }

    @Override
    public void hide() {
        dismiss();
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK)
            dismiss();
        return super.onKeyDown(i, keyEvent);
    }
}
