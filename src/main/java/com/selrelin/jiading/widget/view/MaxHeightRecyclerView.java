/*
 * A RecyclerView whose height is capped: a positive maxHeight, read from XML or set by
 * setMapZoom's sibling setter setMaxHeight, replaces the parent's height spec with AT_MOST, so
 * short content wraps and longer content scrolls within the cap.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * 0 or less means no cap.
     */
    private int maxHeight=0;

    public MaxHeightRecyclerView(Context context) {
        this(context,null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(context,attrs);
    }

    public void setMaxHeight(int mHeight){
        this.maxHeight=mHeight;
        // Forces a new measure pass so the new cap applies.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int resultHeight=heightSpec;
        if(maxHeight>0){
            // The parent's height spec is dropped entirely, so with maxHeight 500 the view may
            // measure up to 500 even if the parent offered less.
            resultHeight=View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, resultHeight);
    }

    private void applyStyledAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray=context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);
        // When the attribute is absent, the current value (0) is kept.
        maxHeight=typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeightRecyclerView_maxHeight,maxHeight);
        // A TypedArray must be recycled after use.
        typedArray.recycle();
    }
}
