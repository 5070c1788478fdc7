/*
 * Shows a titled QR-code row whose image is a fixed icon. Tapping it opens QrShowActivity with the
 * URL given to setQrUrl, after checking that a URL exists and that the hosting activity is still
 * usable.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.QrShowActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class QrCodeView extends LinearLayout {
    private Context context;
    private Activity activity;
    /**
     * Null until setQrUrl is called; onQrClick treats null and empty the same way.
     */
    private String qrUrl;
    private TextView titleText;
    private ImageView qrImage;

    public void setQrUrl(String url){
        qrUrl = url;
        // The icon is static, and the URL is only passed on to the next screen.
        qrImage.setImageResource( R.mipmap.icon_ercode );
    }

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity){
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        // With this as root, the returned view is this row, so the click listener below covers the
        // whole row.
        View view = LayoutInflater.from(context).inflate( R.layout.item_qr_view, this);
        titleText = view.findViewById( R.id.tv_name );
        qrImage = view.findViewById( R.id.img_qr );

        view.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                onQrClick();

            }
        } );
    }

    /**
     * Checks run in order: an empty URL shows an error toast, then a null or finishing activity
     * shows another, and only otherwise is the URL passed under the key "url".
     */
    private void onQrClick() {
        if (TextUtils.isEmpty(qrUrl)){
            ToastHelper.showToast( "错误的二维码地址" );
        }else {
            if (activity == null || activity.isFinishing()) {
                ToastHelper.showToast( "页面参数activity错误" );
            } else {
                Map<String, Object> map = new HashMap<>(  );
                map.put( "url" , qrUrl);
                ToolUtils.openActivityClearTop( activity, QrShowActivity.class, map );
            }
        }

    }
}
