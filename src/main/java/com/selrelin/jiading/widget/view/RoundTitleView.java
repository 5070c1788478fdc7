package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * Compound row that inflates round_title_view into itself and styles its title TextView from
 * R.styleable.RoundTitleView attributes, with an optional drawable on the right.
 */
public class RoundTitleView extends LinearLayout {

   private String title = "";
   private String subtitle = "";
   private float titleSize = 16;
   private float subtitleSize = 16;
   private int titleColor = 0x4a4a4a;
   private int subtitleColor = 0x4a4a4a;
   private Drawable icon = null;

   private TypedArray styledAttributes;
   private AppCompatTextView titleView;
   private boolean showIcon;
   private boolean showTitle;

   private void setIcon(int rid) {

      // Replaces only the right-hand drawable; the left, top and bottom slots are cleared to null.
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

      // Kept as a field so init() can read it. The numeric indices used there must follow the
      // declaration order of the styleable.
      this.styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundTitleView);
      this.context = context;

      init();
   }

   // 初始化控件
   private void init() {

      View view = LayoutInflater.from(getContext()).inflate(R.layout.round_title_view, this);

      // 属性按 R.styleable.RoundTitleView 中的下标读取
      title = styledAttributes.getString(5);
      // getDimension returns pixels, so the 16sp fallback is converted with spToPx to keep both
      // paths in the same unit.
      titleSize = styledAttributes.getDimension(8
              , ToolUtils.spToPx(16));
      titleColor = styledAttributes.getColor(6,
              getResources().getColor(R.color.item_text_color));
      subtitle = styledAttributes.getString(2);
      subtitleSize = styledAttributes.getDimension(4,
              ToolUtils.spToPx(16));
      subtitleColor = styledAttributes.getColor(3,
              getResources().getColor(R.color.item_lb_text_color));
      icon = styledAttributes.getDrawable(0);
      // getDrawable gives null when the attribute is absent. The icon_right fallback means
      // showIcon always has a drawable to show.
      if (null == icon){
         icon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
      }
      showIcon = styledAttributes.getBoolean(1, false);
      showTitle = styledAttributes.getBoolean(7, true);
      styledAttributes.recycle();

      titleView = view.findViewById(R.id.item_title);

      // The text is cleared rather than the view hidden, so the row keeps its space when showTitle
      // is false.
      if (!showTitle){
         titleView.setText("");
      } else {
         titleView.setText(title);
      }

      // With showIcon false, no compound drawable is set and the fallback icon is never shown.
      if (showIcon){
         titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
      }
      titleView.setTextColor(titleColor);
   }

}
