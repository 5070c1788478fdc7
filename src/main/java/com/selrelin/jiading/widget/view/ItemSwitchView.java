/*
 * An ItemView row that shows an on/off switch icon in place of the value text; clicking toggles it
 * unless disabled. The on state and the icon change together only through setOn.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class ItemSwitchView extends ItemView {

    /**
     * Defaults to off, but the constructor does not call setOn, so the switch icon reflects the
     * state only after the first setOn or click.
     */
    private boolean on;
    private boolean enabled = true;

    public ItemSwitchView(Context context) {
        this(context, null);
    }

    public ItemSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.enabled = true;

        setTextShow(false);
        setIconShow(true);
        // Sized as a 44x26 dp switch graphic.
        setIconSize(ToolUtils.dpToPx(44), ToolUtils.dpToPx(26));

        // 点击切换开关
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled rows ignore clicks here, using the class's own flag.
                if (enabled) {
                    if (on) {
                        setOn(false);
                    } else {
                        setOn(true);
                    }
                }
            }
        });

    }

    /**
     * 设置打开状态
     */
    public void setOn(boolean on) {

        if (on) {
            setIcon(R.mipmap.ic_on);
            this.on = true;
        } else {
            setIcon(R.mipmap.ic_off);
            this.on = false;
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The local flag is updated alongside the view's enabled state so the click handler sees
        // the change.
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    public boolean isOn() {
        return on;
    }

}
