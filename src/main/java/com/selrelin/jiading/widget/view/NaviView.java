/*
 * A horizontal navigation bar of equal-weight NaviItemButton children, each keyed by a
 * caller-supplied id. Colours, icon size, text size and the selected id are kept in fields, and
 * updateItems re-applies all of them to every button whenever one changes. Tapping an unselected
 * button only reports its id to OnSelectChangeListener; the highlight moves only when the caller
 * then calls setSelect or selectItem.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NaviView extends LinearLayout implements View.OnClickListener {
    private Context context = null;
    private ArrayList<NaviItemButton> items = null;
    /**
     * Before setSelect is called, the button whose id is 0 counts as selected.
     */
    private int selectedId = 0;
    private int normalColor = 0xFF000000;
    private int selectedColor = 0xFFFF0000;
    private float textSize = 12;
    private int itemWidth = 24;
    private int itemHeight = 24;
    private OnSelectChangeListener listener = null;

    public interface OnSelectChangeListener {
		void onSelectChange(int id);
	}

    public NaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof NaviItemButton) {
            NaviItemButton item = (NaviItemButton) v;
            //如果已经选择，不做
            if (item.getSelect()) {
                return;
            }

            // The selection is not changed here; the listener must call back to move the
            // highlight.
            int id = item.getId();
            if (listener != null) {
				listener.onSelectChange(id);
			}
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	public NaviView(Context context) {
        this(context, null);
    }

    public NaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        items = new ArrayList<>();
    }

    public void setSelect(int id) {
        selectedId = id;
        updateItems();
    }

    public void addItem(String title, int normal, int select, int id) {
        NaviItemButton item = new NaviItemButton(this.context);
        item.setText(title);
        item.setIcons(normal, select);
        item.setOnClickListener(this);
        // The id doubles as the view id and as the lookup key for every method below.
        item.setId(id);

        // A button added here keeps the NaviItemButton defaults for colours and sizes until the
        // next call that runs updateItems.
        item.setBottomMargin(0);

        items.add(item);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // With width WRAP_CONTENT and weight 1, the visible buttons share the spare width equally.
        params.weight = 1;

        this.addView(item, params);
    }

    public void setItemVisible(int id, boolean visible) {
        for (NaviItemButton item : items) {
            if (item.getId() == id) {
                if (visible) {
                    item.setVisibility(VISIBLE);
                } else {
                    item.setVisibility(GONE);
                }
                // Only the first button with a matching id is affected.
                break;
            }
        }
    }

    /**
     * This changes only the buttons' flags, not selectedId, so the next updateItems call (for
     * example from setTextSize) restores the selection stored in selectedId.
     */
    public void selectItem(int id) {
        for (NaviItemButton item : items) {
            if (item.getId() == id) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;

        updateItems();
    }

    public void setItemColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;

        updateItems();
    }

    private void updateItems() {
        for (int i = 0; i < items.size(); i++) {
            NaviItemButton item = items.get(i);
            item.setColors(normalColor, selectedColor);
            item.setTextSize(this.textSize);
            item.setIconSize(itemWidth, itemHeight);
            if (selectedId == item.getId()) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }
    }

    public void setShowRedRound(int id, boolean isShow) {
        // Ids outside 0 to 4 are ignored. Unlike setItemVisible, every button with a matching id
        // is updated.
        if (id >= 0 && id <= 4) {
            for (NaviItemButton item : items) {
                if (id == item.getId()) {
                    item.setShowRedRound(isShow);
                }
            }
        }
    }

    public void setTextSize(float size) {
        textSize = size;
        updateItems();
    }

    public void clearItems() {
        // The styling fields and selectedId survive, so they apply again to buttons added later.
        this.removeAllViews();
        items.clear();
    }
}
