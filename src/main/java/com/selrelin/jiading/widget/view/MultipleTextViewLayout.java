/*
 * A flow layout that turns a list of Item2 entries into CheckableTextView children, placed by left
 * and top margins inside a RelativeLayout. Styling and spacing are read from XML once in the
 * constructor, and the usable width is layout_width minus the horizontal margins. setTextViews
 * lays the items out at once when that width is an exact size; otherwise it waits for the first
 * global layout and uses the parent's width. Each Item2 and its view point at each other through
 * tags, and clicks are only forwarded to OnItemChangeListener.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextViewLayout extends RelativeLayout {
    private Context context;

    private int textColor;
    private float textSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int backgroundResId;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean justify;
    private boolean enabled;
    private boolean singleLine;
    private int maxPerLine;
    private int containerWidth;
    private int marginLeft;
    private int marginRight;
    private OnItemChangeListener listener;

    private List<Item2> items;

    private boolean multipleChecked = false;

    public MultipleTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextViewLayout);

        // When the attribute is absent, the text colour defaults to opaque green and the size to
        // 24 px.
        this.textColor = a.getColor(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textColor, 0xff00ff00);
        this.textSize = a.getDimension(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textSize, 24F);
        // The size is converted to sp because TextView.setTextSize(float) reads its argument as
        // sp. For example, 48 px at a scaledDensity of 2 becomes 24.
        this.textSize = pxToSp(context, this.textSize);
        this.horizontalSpacing = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_horizontalSpacing, 0);
        this.verticalSpacing = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_verticalSpacing, 0);
        // -1 marks "no background"; layoutItems checks it before calling setBackgroundResource.
        this.backgroundResId = a.getResourceId(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textBackground, -1);

        this.paddingLeft = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textPaddingLeft, 0);
        this.paddingRight = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textPaddingRight, 0);
        this.paddingTop = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textPaddingTop, 0);
        this.paddingBottom = a.getDimensionPixelSize(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textPaddingBottom, 0);
        this.justify = a.getBoolean(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_justify, false);
        this.enabled = a.getBoolean(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_textEnabled, true);
        this.singleLine = a.getBoolean(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_singleLine, false);
        // A default of 1000 leaves rows effectively uncapped by count, so only the width limit
        // wraps them.
        this.maxPerLine = a.getInteger(R.styleable.MultipleTextViewLayout_multipleTextViewLayout_maxPerLine, 1000);
        a.recycle();

        // The indices passed to the getters below are positions in this array: 2 is layout_width,
        // 4 is layout_marginLeft and 5 is layout_marginRight.
        int[] att = new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight
        };
        a = context.obtainStyledAttributes(attrs, att);

        // getLayoutDimension returns MATCH_PARENT (-1) or WRAP_CONTENT (-2) for those values and a
        // pixel size otherwise. Subtracting the margins keeps those values negative, which is how
        // setTextViews tells an unknown width: -1 - 16 - 16 = -33.
        this.containerWidth = a.getLayoutDimension(2, LayoutParams.MATCH_PARENT);
        this.marginLeft = a.getDimensionPixelSize(4, 0);
        this.marginRight = a.getDimensionPixelSize(5, 0);
        computeAvailableWidth();
        a.recycle();
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest whole sp: 37 px / 2.0 = 18.5, which
        // becomes 19.
        return (int) (pxValue / fontScale + 0.5f);
    }


    public interface OnItemChangeListener {
        void onItemChange(View clickView, Item2 item);
    }

    public void setOnItemListener(OnItemChangeListener onItemListener) {
        this.listener = onItemListener;
    }

    public OnItemChangeListener getOnItemListener() {
        return listener;
    }

    private void computeAvailableWidth() {
        // This changes containerWidth in place, so it must run exactly once after each fresh width
        // is assigned. Running it twice would subtract the margins twice.
        this.containerWidth = this.containerWidth - this.marginLeft - this.marginRight;
    }


    public void setTextViews(List<Item2> items) {
        this.items = items;

        // A non-negative width means layout_width was an exact size, so it can be used right away.
        if (containerWidth >= 0) {
            layoutItems();
        } else {
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver vto = getViewTreeObserver();
                        // The listener removes itself so the layout happens once. Otherwise the
                        // views added by layoutItems would trigger further layout passes and
                        // rebuild the children each time.
                        vto.removeGlobalOnLayoutListener(this);

                        // Uses the parent's full width; the call below then subtracts this view's
                        // own margins.
                        containerWidth = ((ViewGroup) getParent()).getWidth();
                        computeAvailableWidth();
                        layoutItems();
                    }
                });
            }
        }
    }

    public List<Item2> getList() {
        return items;
    }

    private void layoutItems() {
        // Clearing first makes a repeated setTextViews replace the children instead of appending
        // to them.
        removeAllViews();
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        if (items == null || items.size() == 0) {
            return;
        }

        int marginLeft = 0;
        int marginTop = 0;
        int lineIndex = 0;

        // Maps each row index to the views in that row. Row 0 is created up front so
        // get(lineIndex) is never null.
        Map<Integer, List<CheckableTextView>> checkedTvMap = new HashMap<>();
        List<CheckableTextView> checkedTvList = new ArrayList<>();
        checkedTvMap.put(0, checkedTvList);

        for (int i = 0; i < items.size(); i++) {
            final Item2 item = items.get(i);

            final CheckableTextView textView = new CheckableTextView(context);
            textView.setText(item.getText());
            textView.setTextSize(textSize);

            if (this.backgroundResId != -1) {
                textView.setBackgroundResource(this.backgroundResId);
            }

            textView.setChecked(item.checked);

            textView.setTextColor(this.textColor);

            textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);

            textView.setTag(item);
            // The view is tagged with its item and the item with its view, so either can be
            // reached from the other.
            item.setTag(textView);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemChange(v, item);
                    }
                }
            });
            // The UNSPECIFIED mode lets the view measure at its natural size.
            textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int itemHeight = textView.getMeasuredHeight();
            // The measured width includes the padding set above.
            int itemWidth = getViewWidth(textView);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // A row wraps only when it already holds something, so an item wider than the
            // container still gets a row of its own. The test counts the trailing spacing: with a
            // width of 300, a spacing of 10 and the next x at 220, an 80-wide item gives 310 >
            // 300, so it starts a new row.
            if (!checkedTvMap.get(lineIndex).isEmpty()
                    && marginLeft + itemWidth + horizontalSpacing > this.containerWidth) {// 换行
                // The row advance uses the incoming item's height, not the tallest item of the row
                // just finished.
                marginTop += itemHeight + this.verticalSpacing;
                marginLeft = 0;
                lineIndex++;
                checkedTvMap.put(lineIndex, new ArrayList<CheckableTextView>());
            } else if (checkedTvMap.get(lineIndex).size() >= this.maxPerLine) {
                marginTop += itemHeight + this.verticalSpacing;
                marginLeft = 0;
                lineIndex++;
                checkedTvMap.put(lineIndex, new ArrayList<CheckableTextView>());// 增加新的行
            }

            layoutParams.leftMargin = marginLeft;
            layoutParams.topMargin = marginTop;

            // The next x is this item's right edge plus the spacing.
            marginLeft += itemWidth + horizontalSpacing;

            textView.setLayoutParams(layoutParams);
            textView.setEnabled(this.enabled);
            textView.setSingleLine(this.singleLine);

            checkedTvMap.get(lineIndex).add(textView);
        }

        for (int i = 0; i <= lineIndex; i++) {
            int per = 0;
            if (this.justify) {
                int lineChildCount = checkedTvMap.get(i).size();
                TextView lastView = checkedTvMap.get(i).get(lineChildCount - 1);
                int lineWidth2 = getViewWidth(lastView) + ((LayoutParams) (lastView.getLayoutParams())).leftMargin;
                // per is half the leftover width per item. If the last view sits at 180 and is 60
                // wide (right edge 240) in a 300-wide row of 3, then per = 60 / 6 = 10. Integer
                // division drops any remainder.
                per = (this.containerWidth - lineWidth2) / (lineChildCount * 2);
            }

            int lastPer = 0;
            for (int j = 0; j < checkedTvMap.get(i).size(); j++) {
                TextView view = checkedTvMap.get(i).get(j);
                if (this.justify) {
                    int lastXLoc = ((LayoutParams) (view.getLayoutParams())).leftMargin;

                    lastXLoc += lastPer;
                    ((LayoutParams) view.getLayoutParams()).leftMargin = lastXLoc;
                    // Each view is widened by 2*per through padding, so view j is shifted by
                    // 2*j*per. In the example, the shifts are 0, 20 and 40, and the last view ends
                    // at 240 + 40 + 20 = 300.
                    lastPer = 2 * (j + 1) * per;
                }
                // When justify is off, per stays 0 and the padding is unchanged.
                view.setPadding(view.getPaddingLeft() + per, view.getPaddingTop(), view.getPaddingRight() + per, view.getPaddingBottom());
                addView(view);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public int getViewWidth(View view) {
        return view.getMeasuredWidth();
    }

    /**
     * Holds an entry's display text, the value returned by getCheckedKey, the checked state
     * applied at layout, and a tag that layoutItems sets to the entry's view.
     */
    public static class Item2 {

        private String text;
        private String value;
        private boolean checked = false; //默认未选中

        private Object tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

    }

    public void setMultipleChecked(boolean multipleChecked) {
        this.multipleChecked = multipleChecked;
    }

    /**
     * Stops at the first checked item, so the list holds at most one value, or none if nothing is
     * checked. It reads Item2.checked, which clicking a view does not update in this class.
     */
    public List<String> getCheckedKey() {
        List<String> list = new ArrayList<>();
        for (Item2 item : items) {
            if (item.isChecked()) {
                list.add(item.value);
                break;
            }
        }

        return list;
    }

}
