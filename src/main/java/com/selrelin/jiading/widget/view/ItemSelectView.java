/*
 * Draws a form row itself on a Canvas: a label at the left, the current value plus a trailing icon
 * at the right, and an optional divider along the bottom. A tap opens a chooser picked by
 * selectType: 0 opens a PickerDialog over items, 1 to 6 open a CommonTimePicker in different
 * modes, and 7 opens a ChooseDeviceTypePopup. The list and time confirm callbacks write the result
 * into text, mark the view selected, redraw, and notify finishListener with the picked time or 0.
 * The device-type popup instead sets text and codeTxt through setTypeTxt and setCodeTxt. The
 * dialog and picker are built on the first tap and reused, so setSelectType clears them to force a
 * rebuild in the new mode.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ChooseDeviceTypeBean;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.popup.ChooseDeviceTypePopup;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements both chooser callback interfaces; the two onConfirm and two onCancel overloads are
 * told apart by their dialog parameter type.
 */
public class ItemSelectView extends View implements PickerDialog.PickListener, CommonTimePicker.OnPickListener {
    private CommonTimePicker picker;
    private Context context;
    private String text = "\u6587\u5b57";
    // 实际绘制的文字
    private String displayText;
    /**
     * Filled only by the device-type popup (selectType 7) and read back through getCode_text.
     */
    private String codeTxt;
    private float textSize = 18;
    private int iconWidth = 24;
    private int iconHeight = 24;
    private int textColor = 0xff4a4a4a;
    // 文字与图标之间的间距
    private int textMargin = 5;
    private Drawable icon = null;
    // Label
    private String label = "\u6587\u5b57";
    private float labelSize = 18;
    private int labelColor = 0xff4a4a4a;
    private int labelMargin = 10;
    /**
     * Gap in pixels between the view's right edge and the icon, or between the edge and the text
     * when the icon is hidden.
     */
    private int rightMargin = 10;

    private boolean iconShown = true;
    private boolean showText = true;

    // 0: 右对齐, 其他: 紧跟label左对齐
    private int textAlign = 0;

    private Paint textPaint = null;
    private Paint labelPaint = null;
    private Paint dividerPaint = null;
    /**
     * Fallback list holding one fixed entry; onConfirm treats a pick of exactly this entry as no
     * selection.
     */
    private String[] items = new String[] {"\u672a\u6709\u9009\u62e9\u9879"};

    private PickerDialog dialog = null;
    private boolean selected = false;

    private boolean hasDivider = false;
    /**
     * Pixels reserved at the bottom for the divider; onDraw subtracts it from the height before
     * centering anything, and it is 0 when hasDivider is false.
     */
    private int dividerHeight = 2;

    /**
     * Set on ACTION_DOWN and reset to -1 after UP or CANCEL; an UP with no DOWN first is never
     * treated as a tap, because the difference from -1 is huge.
     */
    private long touchDownTime = 0;

    // 0: 列表选择, 1-6: 日期/时间选择, 7: 设备类型选择
    private int selectType = 0;

    private boolean enabled = true;

    /**
     * Applied to a picker only when the picker is created, or at once by setDefaultDate if a
     * picker already exists.
     */
    private String defaultDate;

    private OnSelectFinishListener finishListener;

    public interface OnSelectFinishListener {
        public void onSelectFinish(long date);
    }

    public String getLabel() {
        return label;
    }

    public ItemSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ItemSelectView(Context context) {
        this(context, null);
    }

    public ItemSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        this.selected = false;
        this.enabled = true;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemSelectView);
        text = array.getString(R.styleable.ItemSelectView_itemSelectView_text);
        if (text == null) {
            text = "";
        }
        // Unset sizes fall back to 16sp for text and label, 10dp between text and icon, a 12dp
        // icon, and 16dp for the label and right margins.
        textSize = array.getDimension(R.styleable.ItemSelectView_itemSelectView_textSize, ToolUtils.spToPx(this.context, 16.0F));
        textColor = array.getColor(R.styleable.ItemSelectView_itemSelectView_textColor,
                getResources().getColor(R.color.item_select_text_color));
        label = array.getString(R.styleable.ItemSelectView_itemSelectView_label);
        labelSize = array.getDimension(R.styleable.ItemSelectView_itemSelectView_labelSize, ToolUtils.spToPx(this.context, 16.0F));
        labelColor = array.getColor(R.styleable.ItemSelectView_itemSelectView_labelColor, getResources().getColor(R.color.item_lb_text_color));
        icon = array.getDrawable(R.styleable.ItemSelectView_itemSelectView_icon);
        if (icon == null) {
            icon = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
        }
        textAlign = array.getInt(R.styleable.ItemSelectView_itemSelectView_textAlign, 0);
        textMargin = ToolUtils.roundToInt(array.getDimensionPixelSize(R.styleable.ItemSelectView_itemSelectView_textMargin,
                ToolUtils.dpToPx(this.context, 10.0F)));
        iconWidth = ToolUtils.roundToInt(array.getDimensionPixelSize(R.styleable.ItemSelectView_itemSelectView_iconWidth,
                ToolUtils.dpToPx(this.context, 12.0F)));
        iconHeight = ToolUtils.roundToInt(array.getDimensionPixelSize(R.styleable.ItemSelectView_itemSelectView_iconHeight,
                ToolUtils.dpToPx(this.context, 12.0F)));
        labelMargin = ToolUtils.roundToInt(array.getDimensionPixelSize(R.styleable.ItemSelectView_itemSelectView_labelMargin,
                ToolUtils.dpToPx(this.context, 16.0F)));
        rightMargin = ToolUtils.roundToInt(array.getDimensionPixelSize(R.styleable.ItemSelectView_itemSelectView_rightMargin,
                ToolUtils.dpToPx(this.context, 16.0F)));
        iconShown = array.getBoolean(R.styleable.ItemSelectView_itemSelectView_iconShown, true);
        showText = array.getBoolean(R.styleable.ItemSelectView_itemSelectView_showText, true);
        hasDivider = array.getBoolean(R.styleable.ItemSelectView_itemSelectView_hasDivider, false);
        // The divider is 1dp thick when enabled, and 0 otherwise so that no drawing height is
        // lost.
        if (hasDivider) {
            dividerHeight = ToolUtils.dpToPx(context, 1.0F);
        } else {
            dividerHeight = 0;
        }
        selectType = array.getInteger(R.styleable.ItemSelectView_itemSelectView_selectType, 0);
        array.recycle();
        // The text paint's alignment set here is only a starting value; onDraw sets it again from
        // textAlign before each draw.
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(R.color.bgColor));
        dividerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // In the layout preview the default date is not parsed; the row is still drawn with the
        // paints built above.
        if (isInEditMode()) {
            return;
        }

        if (selectType == 6) {
            // For date-with-suffix rows, preset XML text becomes the picker's starting date unless
            // it is empty or equals the fixed prompt string.
            if (!TextUtils.isEmpty(this.text) && !"\u8bf7\u9009\u62e9".equals(this.text)) {
                setDefaultDate(this.text);
            }
        }
    }

    public String getText() {
        // Replaces a null text with "" in the field itself, so later reads and onDraw see an empty
        // string.
        if (text == null) {
            text="";

        }
        return text;
    }

    public void setList(String[] list) {
        // Null or empty lists fall back to the single-entry list, so the PickerDialog is never
        // given an empty array.
        if (list == null || list.length == 0) {
            this.items = new String[] { "\u672a\u6709\u9009\u62e9\u9879" };
        } else {
            this.items = list;
        }
    }

    // 按下到抬起不足200毫秒视为点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long time = System.currentTimeMillis();
                // Example: DOWN at 1000 ms and UP at 1150 ms gives 150 < 200, so the chooser
                // opens; a 250 ms press does nothing.
                if (time - touchDownTime < 200) {
                    this.showPicker();
                }
                touchDownTime = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDownTime = -1;
                break;
        }
        // Returning true consumes every event, which is required to receive the ACTION_UP that
        // follows ACTION_DOWN.
        return true;
    }

    private void showPicker() {
        // Disabled rows still consume touches but never open a chooser.
        if (!enabled) {
            return;
        }
        if (selectType == 0) {
            if (dialog == null) {
                dialog = new PickerDialog<String>(context, this.items);
                dialog.setOnPickerListener(this);
            } else {
                // Reusing the dialog means items changed through setList since the last tap still
                // reach it.
                dialog.setItems(this.items);
            }
            dialog.show();
            if(text != null) {
                // Preselection runs after show; a text that is not among the items is handed to
                // selectItem unchanged.
                dialog.selectItem(text);
            }
        } else if (selectType == 1) {
            // Modes 1 to 6 all share the single picker field; once built, it keeps its mode until
            // setSelectType clears it.
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE);
                picker.setListener(this);
                    if (defaultDate != null) {
                        picker.setDateText(defaultDate);
                    }
            }
            picker.show();
        } else if (selectType == 2) {
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_TIME);
                picker.setListener(this);
                if (defaultDate != null) {
                    picker.setDateText(defaultDate);
                }
            }
            picker.show();
        } else if (selectType == 3) {
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR_MONTH);
                picker.setListener(this);
                    if (defaultDate != null) {
                        picker.setDateText(defaultDate);
                    }
            }
            picker.show();
        } else if (selectType == 4) {
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR);
                picker.setListener(this);
                    if (defaultDate != null) {
                        picker.setDateText(defaultDate);
                    }
            }
            picker.show();
        } else if (selectType == 5) {
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.TIME);
                picker.setListener(this);
                    if (defaultDate != null) {
                        picker.setDateText(defaultDate);
                    }
            }
            picker.show();
        } else if (selectType == 6) {
            if (picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_AM);
                picker.setListener(this);
                    if (defaultDate != null) {
                        picker.setDateText(defaultDate);
                    }
            }
            picker.show();
        } else if (selectType == 7){
            // A new popup is built on every tap, and the cast requires the view's context to be an
            // Activity. The listener is attached after show, and a pick updates code and text but
            // neither sets selected nor notifies finishListener.
            ChooseDeviceTypePopup dialog = new ChooseDeviceTypePopup((Activity) context);
            dialog.show();
            dialog.setOnListener(new ChooseDeviceTypePopup.OnDeviceTypeListener() {
                @Override
                public void onClick(ChooseDeviceTypeBean device) {
					setCodeTxt(device.getTypeCode());
					setTypeTxt(device.getTypeName());
                }
            });
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Stored in this view's own field instead of View's selected state; isSelected returns
        // this field.
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(textSize);
        // An empty text draws the fixed prompt string in the tip color; otherwise the value is
        // drawn in textColor.
        if (TextUtils.isEmpty(text)) {
            displayText = "\u8bf7\u9009\u62e9";
            textPaint.setColor(getResources().getColor(R.color.item_text_tip_color));
        }
        else {
            displayText = text;
            textPaint.setColor(textColor);
        }

        labelPaint.setTextSize(labelSize);

        if (textAlign == 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
        int width = getWidth();
        // 去掉分割线后的高度
        int height = getHeight() - dividerHeight;

        Rect bounds = new Rect();
        labelPaint.setColor(labelColor);
        if(label==null) {
            label="";
        }
        labelPaint.getTextBounds(label ,0, label.length(), bounds);
        // Baseline centering uses integer math: a height of 147 and text bounds 40 px tall give a
        // baseline at 73 + 20 = 93.
        canvas.drawText(label, labelMargin, (height / 2 + bounds.height() / 2),
                labelPaint);
        int labelWidth = bounds.width();
        if (showText && displayText != null && displayText.length() != 0) {

            textPaint.getTextBounds(displayText, 0, displayText.length(),
                    bounds);
            if (textAlign == 0) {
                if (iconShown) {
                    // With Align.RIGHT, x is where the text ends. For example, a width of 1080,
                    // rightMargin 48, iconWidth 36 and textMargin 30 end the text at 966, which
                    // leaves the gap before the icon.
                    canvas.drawText(displayText, width - rightMargin
                            - iconWidth - textMargin, (height / 2 + bounds
                            .height() / 2), textPaint);
                } else {
                    textPaint.getTextBounds(displayText, 0, displayText.length(),
                            bounds);
                    canvas.drawText(displayText, width - rightMargin,
                            (height / 2 + bounds.height() / 2), textPaint);
                }
            } else {
                textPaint.getTextBounds(displayText, 0, displayText.length(),
                        bounds);
                // Left-aligned text starts textMargin pixels after the measured label width, so a
                // longer label pushes the value to the right.
                canvas.drawText(
                        displayText,
                        labelMargin + textMargin + labelWidth,
                        height / 2 + bounds.height() / 2,
                        textPaint);
            }
        }
        if (iconShown) {
            // The icon's right edge sits rightMargin from the view edge, and it is centered
            // vertically within the height above the divider.
            icon.setBounds(width - rightMargin - iconWidth, height / 2
                            - iconHeight / 2, width - rightMargin, height / 2
                            + iconHeight / 2);
            icon.draw(canvas);
        }
        if (hasDivider) {
            // The divider runs from labelMargin to the full width, filling exactly the
            // dividerHeight pixels left free at the bottom.
            canvas.drawRect(labelMargin, height, width, height + dividerHeight, dividerPaint);
        }
    }

    public void setColors(int labelColor, int textColor) {
        this.textColor = textColor;
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelAndText(String label, String text) {
        this.label = label;
        this.text = text;
        invalidate();
    }

    public void setTextSizes(float labelSize, float textSize) {
        this.textSize = textSize;
        this.labelSize = labelSize;
        invalidate();
    }

    /**
     * No redraw is requested here; the new margins show on the next draw.
     */
    public void setMargins(int labelMargin, int textMargin, int rightMargin) {
        this.textMargin = textMargin;
        this.labelMargin = labelMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * For list rows with an existing dialog, the dialog's highlighted item is kept in step with
     * the new value.
     */
    public void setValue(String value) {
        text = value;
        if (selectType == 0 && dialog != null) {
            dialog.selectItem(value);
        }
        invalidate();
    }
    /**
     * Changes only the drawn text and leaves selected unchanged.
     */
    public void setTypeTxt(String value) {
        text = value;
        invalidate();
    }
    public void setCodeTxt(String value) {
        codeTxt = value;
        invalidate();
    }
    public String getCode_text(){
        return codeTxt;
    }
    public void setTextAlign(int align) {
        this.textAlign = align;
        invalidate();
    }

    public void setLabel(String value) {
        label = value;
        invalidate();
    }

    public void setValue(int value) {
        text = Integer.toString(value);
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        icon = drawable;
        invalidate();
    }
    public void setIcon_show(boolean icon_show) {
        iconShown = icon_show;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setIcon(int id) {
        this.icon = ToolUtils.getDrawableCompat(getContext(), id);
        invalidate();
    }

    /**
     * Sizes are in pixels and replace the XML values; the icon's bounds are recomputed on the next
     * draw.
     */
    public void setIconSize(int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onConfirm(Dialog dialog, long date) {
        if (selectType == 1) {
            // Each mode stores its own date format; for example, mode 3 turns a time in March 2024
            // into "2024-03".
            text = DateUtils.format2(new Date(date), "yyyy-MM-dd");
        } else if (selectType == 2) {
            text = DateUtils.format2(new Date(date), "yyyy-MM-dd HH:mm:ss");
        } else if (selectType == 3) {
            text = DateUtils.format2(new Date(date), "yyyy-MM");
        } else if (selectType == 4) {
            text = DateUtils.format2(new Date(date), "yyyy");
        } else if (selectType == 5) {
            text = DateUtils.format2(new Date(date), "HH:mm:ss");
        } else if (selectType == 6) {
            Date d = new Date(date);
            text = DateUtils.format2(d, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // Hours 0 through 11 get the first suffix, 12 through 23 the second.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                text = text + " \u4e0a\u5348";
            } else {
                text = text + " \u4e0b\u5348";
            }
        }
        // Only modes 1 to 6 change text here; the listener always receives the raw picked time in
        // milliseconds.
        invalidate();
        selected = true;
        if (finishListener != null) {
            finishListener.onSelectFinish(date);
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Cancel only dismisses the chooser; text and selected keep their previous values.
        dialog.dismiss();
    }

    public void setHasDivider(boolean has) {
        if (has) {
            // Like the constructor, this sets 1dp or 0 so that onDraw's height math stays
            // consistent with hasDivider.
            dividerHeight = ToolUtils.dpToPx(context, 1.0F);
        } else {
            dividerHeight = 0;
        }
        hasDivider = has;
        invalidate();
    }

    public boolean getHasDivider(){
        return hasDivider;
    }

    public void setSelectType(int type) {
        // Dropping both choosers makes the next tap build one in the new mode, since showPicker
        // creates a picker only when it is null.
        dialog = null;
        picker = null;
        selectType = type;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This flag is what showPicker checks; super keeps View's own enabled state in step.
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    @Override
    public void onConfirm(PickerDialog dialog, String value) {
        // Only list rows react to a picked string. Picking the fixed fallback entry resets text to
        // the prompt string, clears selected and skips the listener.
        if (selectType == 0) {
            dialog.dismiss();
            if("\u672a\u6709\u9009\u62e9\u9879".equals(value)) {
                text = "\u8bf7\u9009\u62e9";
                selected=false;
                invalidate();
            }else {
                text = value;
                selected = true;
                invalidate();
                if (finishListener != null) {
                    // List picks carry no time, so the listener receives 0.
                    finishListener.onSelectFinish(0);
                }
            }
        }
    }

    @Override
    public void onCancel(PickerDialog dialog) {
        dialog.dismiss();
    }

    public void setOnSelectFinishListener(OnSelectFinishListener listen) {
        finishListener = listen;
    }
    /**
     * Goes straight to an existing picker, and is also held for any picker showPicker builds later.
     */
    public void setDefaultDate(String date) {
        defaultDate = date;
        if (picker != null) {
            picker.setDateText(date);
        }
    }


}
