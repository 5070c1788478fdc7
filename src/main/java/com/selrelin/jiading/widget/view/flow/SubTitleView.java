/*
 * Shows one bold line of text from the item_sub_title_view layout; setText stores the string and
 * puts it in the title view.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

public class SubTitleView extends LinearLayout {
        private Context context;
        private Activity activity;
        private TextView titleView;
        private String text;


        /**
         * Safe to call any time after construction, because titleView is found during
         * construction.
         */
        public void setText(String title) {
                this.text=title;
                titleView.setText(text);
        }



        public SubTitleView(Context context) {
                this(context,null);
        }

        public SubTitleView(Context context, @Nullable AttributeSet attrs) {
                this(context, attrs,0);
        }

        public SubTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                this.context=context;
                // The activity reference is kept only when the context is an Activity.
                if (this.context instanceof Activity){
                        this.activity= (Activity) context;
                }
                initView();

        }
        private void initView(){
                View view= LayoutInflater.from(context).inflate(R.layout.item_sub_title_view,this);
                titleView=view.findViewById(R.id.tv_name);
                // defaultFromStyle(BOLD) replaces whatever typeface the layout gave tv_name with
                // the default bold face.
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }


}
