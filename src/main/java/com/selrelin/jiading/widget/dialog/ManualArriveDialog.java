/*
 * Bottom-anchored confirmation sheet with a settable title and one confirm button. The caller
 * supplies a listener, and a confirm tap runs it and then closes the sheet.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrelin.jiading.R;

public class ManualArriveDialog extends Dialog {

    private TextView titleView;

    private EnsureListener ensureListener;

    public ManualArriveDialog(@NonNull Context context) {
        this(context, R.style.simple_dialog);
    }

    public ManualArriveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_manual_layout);
        // Zero decor padding, bottom gravity, full width and wrapped height on the window
        // attributes make the sheet span the width of the window at its lower edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button ensureButton = findViewById(R.id.btn_ensure);
        titleView = findViewById(R.id.tv_title);
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open. When one is
                // set, it runs before dismiss.
                if (ensureListener != null) {
                    ensureListener.onEnsure();
                    dismiss();
                }
            }
        });
    }

    /**
     * The views exist from the constructor on, so the title can be set before or after show.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setOnEnsureListener(EnsureListener listener) {
        this.ensureListener = listener;
    }

    public interface EnsureListener{
        void onEnsure();
    }
}
