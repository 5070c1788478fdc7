/*
 * Image cell. getView builds an AppCompatImageView with the shared border background and minimum
 * height, and loads url through GlideHelper when url is non-empty. buildLayoutParams sizes it
 * against the parent's orientation, and addToLayout adds it to a LinearLayout and sets its side
 * margins. The view is built once, so url, padding and alignment must be set before the first
 * getView.
 */
package com.selrelin.jiading.utils.border;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

/**
 * 图片
 */
public class ImageItem extends FormItem2 {

    private int    imageSize;
    private String valueType  = "char";

    private boolean bordered  = true;
    private boolean centered  = false;
    private boolean clickable = true;
    /**
     * Empty by default, in which case getView starts no image load.
     */
    private String url = "";
    private ImageChangeListener listener = null;

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageItem(Context context) {
        super(context);
    }

    @Override
    public LinearLayout.LayoutParams buildLayoutParams() {
        // In a vertical parent the image fills the width. In a horizontal parent a positive weight
        // is passed as a fixed pixel width; otherwise width 0 with weight 1 shares the leftover
        // space. getParent() must be non-null.
        if (layoutParams == null) {
            if (getParent().getOrientation() == LinearLayout.VERTICAL) {
                if (weight > 0) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                }
            } else {
                if (weight > 0) {
                    layoutParams = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                }
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        return layoutParams;
    }

    @Override
    public View getView() {
        if (view == null) {
            AppCompatImageView pic = new AppCompatImageView(context);
            if (isPressable()) {
                pic.setBackground(this.createBackground());
            } else {
                pic.setBackground(this.createBackground());
            }
            pic.setPadding(getPaddingLeft(), getPaddingTop(),getPaddingRight(),getPaddingBottom());

            // Either alignment left at 0 selects CENTER_INSIDE; only when both are non-zero is the
            // image pinned with FIT_START.
            if (horizontalAlign==0 || verticalAlign==0) {
                pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                pic.setScaleType(ImageView.ScaleType.FIT_START);
            }
            int padding = ToolUtils.dpToPx(2);
            pic.setPadding(padding,padding,padding,padding);
            // minHeight comes from setMinHeight2 on the base class.
            pic.setMinimumHeight(minHeight);

            if(!TextUtils.isEmpty(getUrl()))
                GlideHelper.loadCertificate(context,this.getUrl(), pic);

            view = pic;

        }
        return view;
    }


    public void addToLayout(LinearLayout layout)
    {
        // After addView the view holds these LinearLayout params, which are MarginLayoutParams, so
        // applyMargins edits them in place rather than replacing them.
        layout.addView(getView(), buildLayoutParams());

        applyMargins(getView(),false,margin, 0,margin, 0);
    }

    /**
     * LayoutItem.addToLayout registers a listener here right after adding the image, replacing any
     * earlier one.
     */
    public void setOnLayoutChangeListener(ImageItem.ImageChangeListener listener) {
        this.listener = listener;
    }


    public interface ImageChangeListener {
        void onLayoutChange();
    }

}
