/*
 * Builds a compound title row by inflating a layout with one title text view and styling it from
 * XML attributes. The constructors chain down to the three-argument one, which obtains the
 * attribute array, stores the context and then calls init(). init() reads every attribute,
 * recycles the array, and applies the text, an optional right-hand drawable, the color and a pixel
 * text size to the title view.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class RoundTitleView extends LinearLayout {

   private String title = "";
   private String subtitle = "";
   private float titleSize = 16;
   private float subtitleSize = 16;
   private int titleColor = 0x4a4a4a;
   private int subtitleColor = 0x4a4a4a;
   private Drawable icon = null;

   /**
    * The array is recycled at the end of init(), so nothing may read it after construction.
    */
   private TypedArray styledAttributes;
   private AppCompatTextView titleView;
   private boolean showIcon;
   private boolean showTitle;

   private void setIcon(int rid) {

      // Places the drawable at the right, sized to its intrinsic bounds; it relies on the context
      // field, which the constructor assigns before init().
      titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(context, rid), null);
   }

   private void setTitle(String title){
      titleView.setText(title);
   }

   private Context context;

   public RoundTitleView(Context context) {
      this(context, null);
   }

   public RoundTitleView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RoundTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      // Kept as a field so init() can read it.
      this.styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundTitleView);
      this.context = context;

      init();
   }

   // 初始化控件
   private void init() {

      View view = LayoutInflater.from(getContext()).inflate(R.layout.round_title_view, this);

      // 属性按 R.styleable.RoundTitleView 中的下标读取
      title = styledAttributes.getString(R.styleable.RoundTitleView_roundTitleView_title);
      // getDimension returns pixels, and the default is 16sp converted to pixels, so both cases
      // give the pixel value that init() later applies with COMPLEX_UNIT_PX.
      titleSize = styledAttributes.getDimension(R.styleable.RoundTitleView_roundTitleView_titleSize
              , ToolUtils.spToPx(16));
      titleColor = styledAttributes.getColor(R.styleable.RoundTitleView_roundTitleView_titleColor,
              getResources().getColor(R.color.item_text_color));
      subtitle = styledAttributes.getString(R.styleable.RoundTitleView_roundTitleView_subtitle);
      subtitleSize = styledAttributes.getDimension(R.styleable.RoundTitleView_roundTitleView_subtitleSize,
              ToolUtils.spToPx(16));
      subtitleColor = styledAttributes.getColor(R.styleable.RoundTitleView_roundTitleView_subtitleColor,
              getResources().getColor(R.color.item_lb_text_color));
      icon = styledAttributes.getDrawable(R.styleable.RoundTitleView_roundTitleView_icon);
      // Without an icon attribute, the right-arrow mipmap is used, so icon is non-null from here
      // on.
      if (null == icon){
         icon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
      }
      showIcon = styledAttributes.getBoolean(R.styleable.RoundTitleView_roundTitleView_showIcon, false);
      showTitle = styledAttributes.getBoolean(R.styleable.RoundTitleView_roundTitleView_showTitle, true);
      // Recycled only after the last attribute read, because a recycled TypedArray must not be
      // read again.
      styledAttributes.recycle();

      titleView = view.findViewById(R.id.item_title);

      // showTitle defaults to true; when false, only the text is cleared and the view itself stays
      // in the layout.
      if (!showTitle){
         titleView.setText("");
      } else {
         titleView.setText(title);
      }

      if (showIcon){
         // showIcon defaults to false, so even the fallback icon appears only when the attribute
         // turns it on.
         titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
      }
      titleView.setTextColor(titleColor);
      // The size is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a second time
      // as sp.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
   }

}
