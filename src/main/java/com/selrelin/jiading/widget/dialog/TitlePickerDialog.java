/*
 * Shows a one-column wheel picker in a bottom-anchored dialog whose custom layout has a title text
 * and cancel and confirm buttons. Rows come from objects whose FieldLabel-annotated "label" fields
 * give the row text, and selectItem moves the wheel to a row by that text. Confirm calls
 * returnData, which sends the wheel index to the select listener; the index is looked up in items
 * and passed to TitlePickListener (string items only) and TitleObjectPickListener. The showing
 * flag, set in show() and cleared on dismiss, keeps the picker from being opened twice. The
 * context is held strongly for the dialog's lifetime.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TitlePickerDialog<T> implements View.OnClickListener {
    /**
     * A strong reference, kept for as long as this dialog exists.
     */
    private Context context;
    private OptionsPickerView<String> pickerView;
    private TextView confirmButton;
    private TextView cancelButton;
    private OptionsPickerBuilder pickerBuilder;
    private List<T> items;
    private TitlePickListener pickListener;
    private TextView titleText;
    private TitleObjectPickListener objectPickListener;
    /**
     * Set by show(); cleared by dismiss() and the dialog's dismiss listener.
     */
    private boolean showing = false;

    public TitlePickerDialog(Context context) {
        this.context = context;
        initPicker();
    }

    private void initPicker() {
        // Runs when returnData() is called from the confirm button; options1 is the wheel row.
        pickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // After setObjectItems finds no labels items is null, so confirming the
                // placeholder row does nothing.
                if (items == null || items.size() == 0 || options1 >= items.size()) {
                    return;
                }
                if (pickListener != null && items.get(options1) instanceof String) {
                    String item = (String) items.get(options1);
                    pickListener.onConfirm(TitlePickerDialog.this, item);
                }

                // Called for every item type, so a string item reaches both listeners when both
                // are set.
                if (objectPickListener != null) {
                    Object object = items.get(options1);
                    objectPickListener.onConfirm(TitlePickerDialog.this, object);
                }

            }
        });
        // The layout's title view is kept for setTitle, and its buttons send clicks to onClick.
        pickerBuilder.setLayoutRes(R.layout.dlg_picker_test_with_title, new CustomListener() {
            @Override
            public void customLayout(View view) {
                confirmButton = view.findViewById(R.id.btn_confirm);
                cancelButton = view.findViewById(R.id.btn_cancel);
                titleText = view.findViewById(R.id.tv_title);
                cancelButton.setOnClickListener(TitlePickerDialog.this);
                confirmButton.setOnClickListener(TitlePickerDialog.this);
            }
        });
        pickerBuilder.setOutSideColor(Color.RED);//显示时的外部背景色颜色
        pickerBuilder.setTitleBgColor(Color.parseColor("#cccccccc"));//标题背景颜色
        pickerBuilder.setSubmitColor(Color.parseColor("#333333"));//确定按钮文字颜色
        pickerBuilder.setCancelColor(Color.parseColor("#cccccc"));//取消按钮文字颜色
        pickerBuilder.setTitleSize(18);//标题文字大小
        pickerBuilder.setTypeface(Typeface.DEFAULT);//设置字体
        pickerBuilder.setDividerType(WheelView.DividerType.WRAP);//设置排列样式
        pickerBuilder.a(true);//是否循环滚动
        pickerBuilder.isCenterLabel(true);//是否中间对齐
        pickerBuilder.setLineSpacingMultiplier(2.0F);


        // Every builder setting above has to come before build() to take effect.
        pickerView = pickerBuilder.build();
        //底部对齐，去掉左右边距
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params);

        Window window = pickerView.getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
        }

        // Resets showing when the dialog closes by back key or outside touch, too.
        pickerView.getDialog().setOnDismissListener(TitlePickerDialog.this::onDismiss);

        applyWindowLayout(pickerView.getDialog());
    }

    private void onDismiss(DialogInterface dialog) {
        showing = false;
    }

    /**
     * Bottom gravity, full width, content height and 0.4 dimming; setAttributes writes the changed
     * object back.
     */
    private void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.dimAmount = 0.4f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The index counts rows in the list last passed to setPicker.
     */
    public void setSelectedIndex(int index) {
        pickerView.setSelectOptions(index);
    }


    /**
     * titleText is found in the custom layout callback.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }


    /**
     * 选定
     */
    public void selectItem(String label) {
        // A null or empty label, or no items, leaves the selection unchanged.
        if (items == null || label == null || "".equals(label)) {
            return;
        }

        // Row 0 is chosen when nothing matches.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            T t = items.get(i);
            if (t == null) {
                continue;
            }

            if (t instanceof String) {
                if (t.equals(label)) {
                    index = i;
                    break;
                }
                continue;
            }

            Field[] fields = t.getClass().getDeclaredFields();

            if (fields != null) {
                for (Field f : fields) {

                    FieldLabel annotation = f.getAnnotation(FieldLabel.class);
                    if (annotation == null) {
                        continue;
                    }

                    if (annotation.label().equals("label")) {
                        try {
                            f.setAccessible(true);
                            String tLabel = (String) f.get(t);
                            // This break ends only the field loop, so the last object item with a
                            // matching label sets the index.
                            if (tLabel != null && tLabel.equals(label)) {
                                index = i;
                                break;
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        pickerView.setSelectOptions(index);
    }

    /**
     * The showing check below keeps repeated calls from opening the picker twice.
     */
    public synchronized void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing Activity cannot host a new dialog window, so nothing is shown.
            if (activity.isFinishing()) {
                return;
            }
        }

        if (!showing) {
            showing = true;
            pickerView.show(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (pickListener != null) {
                    // Cancel only notifies the listeners; it does not dismiss the picker itself.
                    pickListener.onCancel(this);
                }
                if (objectPickListener != null) {
                    objectPickListener.onCancel(this);
                }
                break;
            case R.id.btn_confirm:
                // Sends the current wheel position to the select listener from initPicker.
                pickerView.returnData();
                break;
        }
    }


    /**
     * showing is cleared directly as well as by the dismiss listener.
     */
    public void dismiss() {
        if (pickerView != null) {
            pickerView.dismiss();
        }
        showing = false;
    }

    public void setOnPickerListener(TitlePickListener listener) {
        this.pickListener = listener;
    }

    public void setOnObjectPickerListener(TitleObjectPickListener pickListener) {
        this.objectPickListener = pickListener;

    }

    /**
     * A null list counts as empty; each non-null annotated label adds one row in list order.
     */
    public void setObjectItems(List<T> objectList) {
        List<String> labels = new ArrayList<>();
        if (objectList == null)
            objectList = new ArrayList<>();
        for (int i = 0; i < objectList.size(); i++) {
            T t = objectList.get(i);
            Field[] fields = t.getClass().getDeclaredFields();
            if (fields != null) {
                for (Field f : fields) {

                    FieldLabel annotation = f.getAnnotation(FieldLabel.class);
                    if (annotation == null) {
                        continue;
                    }

                    // Only fields declared on the item's own class are scanned, and the annotated
                    // field must hold a String or the cast throws.
                    if (annotation.label().equals("label")) {
                        try {
                            f.setAccessible(true);
                            String tLabel = (String) f.get(t);
                            if (tLabel != null) {
                                labels.add(tLabel);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        // With no labels, a single placeholder row is shown and items is cleared.
        if (labels.size() >= 1) {
            // items takes the source objects so that confirm can return the chosen one.
            this.items = objectList;
            pickerView.setPicker(labels);
        } else {
            this.items = null;
            labels.add("未有选择项");
            pickerView.setPicker(labels);
        }

    }


    public interface TitlePickListener {
        void onConfirm(TitlePickerDialog dialog, String string);

        void onCancel(TitlePickerDialog dialog);
    }

    /**
     * onConfirm gets items.get(index) through a raw reference, so its type is not checked against
     * T.
     */
    public interface TitleObjectPickListener<T> {
        void onConfirm(TitlePickerDialog dialog, T string);

        void onCancel(TitlePickerDialog dialog);
    }

}
