package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * Summary: A button with check feature
 * It base on IconButton, show the check icon when checked
 */

public class CheckBotton extends IconButton {

    //check flag
    private boolean checked = false;

    //result listener
    private OnCheckedChangeListener checkedChangeListener;

    //check and uncheck icon
    private Drawable checkedIcon = null;
    private Drawable uncheckedIcon = null;

    //press time, used to detect a short click
    private long pressTime = 0;

    //fields for listener
    private View.OnClickListener clickListener;

    private boolean touchEnabled = true;
    private Context context;

    public CheckBotton(Context context) {
        this(context, null);
    }

    public CheckBotton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBotton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Summary: Parse attributes
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // The unchecked icon is whatever icon the superclass constructor already set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckBotton);
        checkedIcon = array.getDrawable(R.styleable.CheckBotton_checkBotton_checkedIcon);
        array.recycle();
        uncheckedIcon = icon;

        touchEnabled = true;
    }

    /**
     * Summary: Check if checked
     */
    public boolean isChecked() {
        return checked;
    }

    //icon is replaced when checked,
    //so here must record the user-define icon
    /**
     * Summary: Set the unchecked icon
     */
    @Override
    public void setIcon(int iconRes) {
        // Only the unchecked icon is stored. The shown icon changes on the next setCheck call, not
        // here.
        uncheckedIcon = ToolUtils.getDrawableCompat(getContext(), iconRes);
        invalidate();
    }

    /**
     * Summary: Set check
     */
    public void setCheck(boolean isChecked) {
        checked = isChecked;
        if (checked) {
            icon = checkedIcon;
        } else {
            icon = uncheckedIcon;
        }
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When disabled, touches go to the default handling instead of the check logic below.
        touchEnabled = enabled;
        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }

        // Every touch is consumed while enabled and super is not called, so the stored click
        // listener is called by hand below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                long interval = System.currentTimeMillis() - pressTime;
                //only a short press between down and up counts as a click
                if (interval < 200) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }

                    // The click listener runs before the toggle and sees the old state. The change
                    // listener runs after and gets the new state.
                    setCheck(!checked);

                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChange(checked);
                    }
                }

                // -1 marks that no press is in progress.
                pressTime = -1;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                pressTime = -1;
                break;
            }
        }
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        clickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }

    /**
     * Summary: Set the listener for check
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Summary: Check change
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }
}
