/*
 * Shows one signature row with a label, a tip and a signature image, and opens SignatureActivity
 * when it is tapped. The launch uses code as the request code, so the result goes to the host
 * activity's onActivityResult. setSvgSign and setSvgSignNet take signature values in, and
 * getSignStr returns the first of them that is not empty.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.signature.SignatureActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.image.GlideImageLoader;

public class ItemSignInputView extends LinearLayout {

    private View rootView;
    private Context context;
    private Activity activity;

    private TextView nameText;
    private TextView tipsText;

    private ImageView svgSignImage;
    /**
     * Value set by setSvgSign; getSignStr prefers it over svgSignNet, but this view does not draw
     * it.
     */
    private String svgSign;
    /**
     * Value drawn into svgSignImage; it is also handed to SignatureActivity when it is short
     * enough.
     */
    private String svgSignNet;

    /**
     * When true, the row is read-only and taps return before anything is launched.
     */
    private boolean outPut;
    /**
     * Request code for startActivityForResult, 0 by default; distinct values let the host tell
     * rows apart.
     */
    private int code = 0;

    private String name; // 签字名称
    private String tips;


    public void setOutPut(boolean is){
        outPut = is;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name){
        this.name = name;
        nameText.setText(name);
    }

    /**
     * Null or empty clears the tip instead of leaving the old text in place.
     */
    public void setTips(String tips){
        this.tips = tips;
        if (!TextUtils.isEmpty(tips)){
            tipsText.setText( tips );
        }else {
            tipsText.setText( "" );
        }
    }

    public void setSvgSign(String svgSign){
        this.svgSign = svgSign;
    }

    /**
     * Example: with svgSign "" and svgSignNet "x" it returns "x"; when both are empty or null it
     * returns "" rather than null.
     */
    public String getSignStr(){
        if (!TextUtils.isEmpty(svgSign)){
            return svgSign;
        }else if (!TextUtils.isEmpty(svgSignNet)){
            return svgSignNet;
        }

        return "";
    }

    public ItemSignInputView(Context context) {
        this(context,null);
    }

    public ItemSignInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemSignInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity){
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {

        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the row itself and the click listener covers the whole row.
        rootView = LayoutInflater.from( context ).inflate( R.layout.item_sign_input,this  );

        svgSignImage = findViewById( R.id.svg_sign );
        nameText = rootView.findViewById( R.id.item_text );
        tipsText = rootView.findViewById( R.id.item_tip );
        rootView.setOnClickListener( this::onItemClick );



    }

    private void onItemClick(View view) {
        openSignature();


    }

    private void openSignature() {
        // Returns early for read-only rows and for taps that AppConfig.isRapidClick flags as
        // repeated.
        if (outPut || AppConfig.isRapidClick(rootView)){
            return;
        }
        Intent intent = new Intent( activity, SignatureActivity.class );
        // Only a non-empty value under 200 characters goes in the "sign" extra; a 300-character
        // value is left out and the signature screen starts without it.
        if (!TextUtils.isEmpty( svgSignNet)&&svgSignNet.length()<200){

            intent.putExtra( "sign", svgSignNet );

        }
        activity.startActivityForResult( intent, code );
    }

    public void setSvgSignNet(String svgSignNet) {
        this.svgSignNet = svgSignNet;
        // An exception from the image load is caught, so the value stays stored and the tip is
        // kept when loading throws.
        try{
            GlideImageLoader.getInstance(getContext()).load(svgSignImage,svgSignNet);
            tipsText.setText("");
        }catch(Exception e){
        }
    }
}
