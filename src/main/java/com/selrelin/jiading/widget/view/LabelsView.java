package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in wrapping rows; each label is a TextView over one data item and can be
 * selected according to the select type.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public enum SelectType {
        /** not selectable */
        NONE,
        /** one at most; clicking the selected one unselects it */
        SINGLE,
        /** always exactly one; clicking the selected one keeps it */
        SINGLE_IRREVOCABLY,
        /** any number */
        MULTI
    }

    private static final int SPACE = 16;

    private SelectType selectType = SelectType.NONE;
    private final List<Object> labels = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private final List<Integer> compulsorys = new ArrayList<>();
    private LabelTextProvider<Object> textProvider;
    private OnLabelClickListener clickListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        selected.clear();
        applySelection();
    }

    @SuppressWarnings("unchecked")
    public <T> void setLabels(List<T> data, LabelTextProvider<T> provider) {
        labels.clear();
        selected.clear();
        removeAllViews();
        textProvider = (LabelTextProvider<Object>) provider;
        if (data != null) {
            labels.addAll(data);
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(24, 12, 24, 12);
            label.setTag(i);
            label.setOnClickListener(this);
            addView(label);
        }
        refreshLabels();
        applySelection();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.clickListener = listener;
    }

    /** Labels at these positions stay selected in MULTI mode; no positions clears the list. */
    public void setCompulsorys(int... positions) {
        compulsorys.clear();
        for (int p : positions) {
            compulsorys.add(p);
            if (!selected.contains(p)) selected.add(p);
        }
        updateStates();
    }

    /** In SINGLE_IRREVOCABLY mode, selects the first label when none is selected; in MULTI mode, selects the compulsory labels. */
    public void applySelection() {
        if (selectType == SelectType.SINGLE_IRREVOCABLY && selected.isEmpty() && !labels.isEmpty()) {
            selected.add(0);
        } else if (selectType == SelectType.MULTI) {
            for (Integer p : compulsorys) {
                if (!selected.contains(p)) selected.add(p);
            }
        }
        updateStates();
    }

    /** Texts of all labels, from the text provider. */
    public void refreshLabels() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setText(textProvider == null ? String.valueOf(labels.get(i)) : textProvider.getLabelText(label, i, labels.get(i)));
        }
    }

    private void updateStates() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (selectType) {
            case SINGLE:
                if (selected.contains(position)) {
                    selected.clear();
                } else {
                    selected.clear();
                    selected.add(position);
                }
                break;
            case SINGLE_IRREVOCABLY:
                selected.clear();
                selected.add(position);
                break;
            case MULTI:
                if (selected.contains(position)) {
                    if (!compulsorys.contains(position)) selected.remove((Integer) position);
                } else {
                    selected.add(position);
                }
                break;
            default:
                break;
        }
        updateStates();
        if (clickListener != null) {
            clickListener.onLabelClick((TextView) v, labels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > maxWidth) {
                height += rowHeight + SPACE;
                x = 0;
                rowHeight = 0;
            }
            x += cw + SPACE;
            width = Math.max(width, x - SPACE);
            rowHeight = Math.max(rowHeight, ch);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x - getPaddingLeft() + cw > maxWidth) {
                y += rowHeight + SPACE;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + SPACE;
            rowHeight = Math.max(rowHeight, ch);
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
