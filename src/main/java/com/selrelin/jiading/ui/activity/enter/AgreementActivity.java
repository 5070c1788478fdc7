/*
 * Shows a web page inside this activity, taking the address and the header title from the intent
 * extras "url" and "title". onCreate applies the immersive status bar, inflates the layout, looks
 * up the views, registers the top bar listener, and then configures and loads the WebView. The
 * steps run in that order because each one uses the views found before it. Both the top bar's left
 * button and the back key finish the activity, and onDestroy releases the immersion bar before the
 * superclass teardown.
 */
package com.selrelin.jiading.ui.activity.enter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.CommonTopBar;

import org.xml.sax.XMLReader;

public class AgreementActivity extends AppCompatActivity implements CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;

    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).keyboardMode(2).init();
        setContentView(R.layout.activity_agreement);
        initView();
        initListener();
        initWebView();
    }

    public void initView() {
        webView = findViewById(R.id.mWebView);
        topBar = findViewById(R.id.common_top_bar);
    }

    public void initListener() {
        topBar.setCommonTopBarListener(this);
    }


    @Override
    protected void onDestroy() {
        // 在Activity结束是注销ImmersionBar
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }


    /**
     * Tag handler that colours the text inside each tag green. On an opening tag it remembers the
     * current output length, and on the closing tag it replaces the text from that position to the
     * end with a green-spanned copy. Because start is one shared int, a nested opening tag moves
     * it, so a closing tag colours only from the latest opening tag onward.
     */
    final Html.TagHandler tagHandler = new Html.TagHandler() {
        int start = 0;
        @Override
        public void handleTag(boolean opening, String tag, Editable output,XMLReader xmlReader) {
            if (opening) {
                start = output.length();
                try {
                    String color = (String) xmlReader.getProperty("color");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int end = output.length();
                String str = output.subSequence(start, end).toString();
                SpannableString sp = new SpannableString(str);
                sp.setSpan(new ForegroundColorSpan(Color.GREEN), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                output.replace(start, end, sp);
            }
            System.out.println("opening:" + opening + ",tag:" + tag + ",output:" + output);
        }
    };

    protected void initWebView() {
        // Mixed content mode exists only from API 21, hence the version check; this setting blocks
        // insecure resources on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebSettings mWebSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        mWebSettings.setSupportZoom(false);/*不支持缩放*/
        mWebSettings.setBuiltInZoomControls(false);/*不显示缩放按钮*/
        // 1024 * 1024 * 9 is 9,437,184 bytes.
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 9);// 设置缓冲大小，我设的是9M
        // getDir creates the private directory if needed and returns it, so the cache lives in
        // app-private storage.
        mWebSettings.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setGeolocationEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));// 载入页面
        topBar.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
