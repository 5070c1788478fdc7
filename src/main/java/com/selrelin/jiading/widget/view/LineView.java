/*
 * Draws a band: the whole view is filled with a background colour, then a foreground rectangle of
 * full height is painted between the left and right margins. Colours and margins are read from
 * styled XML attributes in the constructor. The setters can change them later; each updates its
 * field or paint and calls invalidate, so the next onDraw uses the new value. On newer API levels
 * onDraw also records an empty RenderNode and draws it on hardware-accelerated canvases.
 */
package com.selrelin.jiading.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 *@function	线条
 */
@SuppressLint("NewApi")
public class LineView extends View{
	private float lineWidth;
	private int color;
	private int marginLeft;
	private int marginRight;
	private int bgColor;
    private Paint colorPaint = null;
    private Paint bgPaint = null;

    private RenderNode renderNode;
    private Context context;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context,AttributeSet attrs){
    	this.context=context;
    	// Every constructor ends here, so both paints exist before any setter or onDraw can use
    	// them.
    	TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.LineView);//获取auto命名空间中属性的值
    	lineWidth=mTypeArray.getDimension(R.styleable.LineView_lineView_lineWidth, 1);
        marginLeft=ToolUtils.roundToInt(mTypeArray.getDimensionPixelSize(R.styleable.LineView_lineView_marginLeft, 0));
        marginRight=ToolUtils.roundToInt(mTypeArray.getDimensionPixelSize(R.styleable.LineView_lineView_marginRight, 0));
        // When the attribute is absent, -1 (0xFFFFFFFF) gives opaque white.
        bgColor=mTypeArray.getColor(R.styleable.LineView_lineView_bgColor, -1);
        color=mTypeArray.getColor(R.styleable.LineView_lineView_color, -1);
        // All attribute reads must come before recycle, because the TypedArray cannot be used
        // afterwards.
        mTypeArray.recycle();
    	colorPaint = new Paint();
    	colorPaint.setColor(color);
    	colorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	bgPaint=new Paint();
    	bgPaint.setColor(bgColor);
    	bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=getWidth();
        float height=getHeight();
        // The background goes first so the foreground rectangle covers it between the margins.
        canvas.drawRect(0, 0,width, height, bgPaint);
        // With width 200, marginLeft 16 and marginRight 24, the foreground spans x = 16 to 176.
        canvas.drawRect(marginLeft, 0,width-marginRight, height, colorPaint);
        // Limits this block to API 29 and above, where the public RenderNode API exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (renderNode == null) {
                renderNode = new RenderNode("");
            }

            // 录制一个空的RenderNode，硬件加速时绘制到canvas上
            renderNode.beginRecording(1, 1);
            renderNode.endRecording();

            if (canvas.isHardwareAccelerated() && renderNode.hasDisplayList()) {
                canvas.drawRenderNode(renderNode);
            }
        }
        
    }
    public void setColor(int color){
    	this.color=color;
    	colorPaint.setColor(this.color);
    	invalidate();
    }
    public void setBgColor(int bgColor){
    	this.bgColor=bgColor;
    	bgPaint.setColor(this.bgColor);
    	invalidate();
    }
    public void setMarginLeft(int marginLeft){
    	// Unlike the XML margins, which are read as pixel sizes, setter values go through
    	// ToolUtils.dpToPx.
    	this.marginLeft=ToolUtils.dpToPx((float) marginLeft);
    	invalidate();
    }

    public void setMarginRight(int marginRight){
    	this.marginRight=ToolUtils.dpToPx((float) marginRight);
    	invalidate();
    }
    
}
