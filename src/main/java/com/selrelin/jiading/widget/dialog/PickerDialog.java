/*
 * Wraps the pickerview library's one-column wheel in a bottom-anchored dialog with its own cancel
 * and confirm buttons and a center text. Rows come either from plain strings (setItems) or from
 * objects whose FieldLabel-annotated "label" fields give the row text (setObjectItems). Confirm
 * calls returnData, which sends the wheel index back to the select listener; that index is looked
 * up in items and handed to PickListener (string items only) and ObjectPickListener. The showing
 * flag is set in show() and cleared by dismiss() and the dialog's dismiss listener, so show()
 * never opens the picker twice. release() tears the picker down and drops the context.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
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

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerDialog<T> implements View.OnClickListener{
    /**
     * Held weakly so the dialog does not keep an Activity alive; show() returns without showing
     * once the referent has been collected.
     */
    private WeakReference<Context> contextRef;
    private  OptionsPickerView<String> pickerView;
    private TextView confirmButton;
    private TextView cancelButton;
    private  OptionsPickerBuilder pickerBuilder;
    /**
     * Looked up by the wheel's first-column index on confirm; for the string setters it is the
     * very list given to the picker, for setObjectItems it is the source objects.
     */
    private List<T> items;
    private PickListener pickListener;
    private TextView centerText;
    private ObjectPickListener objectPickListener;
    /**
     * Guards show() against a second open while the picker is up.
     */
    private boolean showing =  false;
    /**
     * Root of the inflated custom layout, kept so release() can detach it from its parent.
     */
    private View contentView= null;
    /**
     * Created lazily by putExtra, with an initial capacity of 2.
     */
    private SparseArray<Object> extras;
    private Object tag;

    public PickerDialog(Context context){
        contextRef = new WeakReference<>(context);
        initPicker();
    }

    public PickerDialog(Context context, String[] itemArr){
        contextRef = new WeakReference<>(context);
        showing = false;
        initPicker();
        setItems(itemArr);
    }

    private void initPicker() {
        // Runs when returnData() is called from the confirm button; options1 is the wheel
        // position, and options2 and options3 are not used for a single column.
        pickerBuilder = new  OptionsPickerBuilder(contextRef.get(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // Confirming the placeholder row shown after setObjectItems finds no labels does
                // nothing, because items is empty then.
                if(items == null || items.size() == 0 || options1 >= items.size()){
                    return;
                }
                // Only string items reach the PickListener; an object item is left to the
                // ObjectPickListener.
                if(pickListener != null && items.get(options1) instanceof String) {
                    String item = (String) items.get(options1);
                    pickListener.onConfirm(PickerDialog.this, item);
                }

                // Called for every item type, so with both listeners set a string item reaches
                // both of them.
                if(objectPickListener != null){
                    Object object = items.get(options1);
                    objectPickListener.onConfirm(PickerDialog.this,object);
                }

            }
        });
        // The custom layout stands in for the library's title bar; wiring its buttons to this
        // class sends cancel and confirm through onClick.
        pickerBuilder.setLayoutRes(R.layout.dlg_picker_test, new  CustomListener() {
            @Override
            public void customLayout(View view) {
                contentView = view;
                PickerDialog.this.cancelButton = view.findViewById(R.id.btn_cancel);
                PickerDialog.this.confirmButton = view.findViewById(R.id.btn_confirm);
                PickerDialog.this.centerText = view.findViewById(R.id.text_center);
                cancelButton.setOnClickListener(PickerDialog.this);
                confirmButton.setOnClickListener(PickerDialog.this);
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

        // Builder settings only take effect if made before build(), so every setter above must
        // stay ahead of this call.
        pickerView = pickerBuilder.build();

        //底部对齐，去掉左右边距
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerView.getDialogContainerLayout().setLayoutParams(params);

        // The window may be null here, so only this block is guarded.
        Window window =  pickerView.getDialog().getWindow();
        if(window != null){
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
        }

        // Keeps showing in sync when the dialog closes by back key or outside touch, not only
        // through dismiss().
        pickerView.getDialog().setOnDismissListener(PickerDialog.this::onDismiss);

        // Applied after build() because the dialog and its window exist only once the picker is
        // built.
        applyWindowLayout(pickerView.getDialog());
    }

    private void onDismiss(DialogInterface dialog) {
        showing = false;
    }

    public void setCenterText(String string){
        // centerText is found in the custom layout callback.
        centerText.setText(string);
    }

    /**
     * Changes to the attributes object take effect only when it is written back with
     * setAttributes.
     */
    private void applyWindowLayout(Dialog dialog){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.dimAmount = 0.4f;
        // Full screen width and content height; 0.4 dims what lies behind.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The index counts rows in the list last passed to setPicker.
     */
    public void setSelectedIndex(int index){
        pickerView.setSelectOptions(index);
    }

    /**
     * 选定
     */
    public void selectItem(String label){
        // A null or empty label, or no items yet, leaves the current selection as it is.
        if (items == null || label == null || "".equals(label)){
            return;
        }

        // With no match the first row is chosen, e.g. label "B" against items ["A", "C"] selects
        // index 0.
        int index = 0;
        for (int i = 0; i < items.size(); i++){
            T t = items.get(i);
            if (t == null){
                continue;
            }

            // A string item matches by equals, and a match ends the whole scan at once.
            if (t instanceof String){
                if (t.equals(label)){
                    index = i;
                    break;
                }
                continue;
            }

            // For an object item only fields declared on its own runtime class are scanned, not
            // inherited ones, and only those annotated FieldLabel with label() "label" are
            // compared.
            Field[] fields = t.getClass().getDeclaredFields();

            if (fields != null){
                for (Field f : fields){

                    FieldLabel annotation = f.getAnnotation(FieldLabel.class);
                    if (annotation == null){
                        continue;
                    }

                    if (annotation.label().equals("label")){
                        try {
                            // setAccessible allows private fields to be read; the annotated field
                            // must hold a String or the cast throws.
                            f.setAccessible(true);
                            String tLabel = (String)f.get(t);
                            if (tLabel != null && tLabel.equals(label)){
                                index = i;
                                // This break only leaves the field loop and the item scan goes on,
                                // so among object items with the same label the last one wins:
                                // labels A, B, B with "B" select index 2.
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
     * synchronized together with the showing flag, so repeated calls while the picker is open do
     * nothing.
     */
    public synchronized void show() {
        Context context = contextRef.get();
        if(context == null)
            return;

        // A finishing Activity's window can no longer host a dialog, so nothing is shown then.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        if(!showing){
            showing = true;
            pickerView.show(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by the view ids found in the custom layout.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if(pickListener != null){
                    // Cancel only notifies the listeners; this method does not call dismiss().
                    pickListener.onCancel(this);
                }
                if(objectPickListener != null){
                    objectPickListener.onCancel(this);
                }
                break;
            case R.id.btn_confirm:
                // Hands the current wheel position to the select listener set up in initPicker.
                pickerView.returnData();
                break;
        }
    }

    public void setItems(String[] items) {
        if(items == null || items.length == 0){
            return;
        }
        // Arrays.asList gives a fixed-size list backed by the array; items is typed List<T> but
        // holds strings, which the unchecked cast allows.
        this.items = (List<T>) Arrays.asList(items);
        pickerView.setPicker((List<String>) this.items);
    }

    public void setItems(List<String> items){
        if(items == null)
            return;
        // Unlike the array overload, an empty list is accepted and replaces the current rows.
        this.items = (List<T>) items;
        pickerView.setPicker( items);
    }


    /**
     * Unchecked cast to whatever type the caller assigns to; a mismatch throws ClassCastException
     * at the caller.
     */
    public <S> S getTag() {
        return (S) tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * This method's T shadows the class parameter; null is returned when no extra was ever stored
     * or the key is absent.
     */
    public <T> T getExtra(int key){
        if(extras != null){
            return (T) extras.get(key);
        }
        return null;
    }

    public void putExtra(int key, Object value){
        if(extras == null){
            extras = new SparseArray<>(2);
        }
        extras.put(key,value);
    }


    /**
     * showing is cleared here as well, not only by the dismiss listener.
     */
    public void dismiss() {
        if(pickerView != null){
            pickerView.dismiss();
        }
        showing = false;
    }

    public void setCancelableOnTouchOutside(boolean flag){
        if(pickerView != null && pickerView.getDialog() != null)
            pickerView.getDialog().setCanceledOnTouchOutside(flag);
    }

    public void setOnPickerListener(PickListener listener){
        this.pickListener = listener;
    }

    public void setOnObjectPickerListener(ObjectPickListener pickListener){
        this.objectPickListener = pickListener;
    }

    /**
     * A null list is treated as empty; each annotated non-null label adds one row, in list order.
     */
    public void setObjectItems(List<T> objectList){
        List<String> labels = new ArrayList<>();
        if(objectList == null)
            objectList = new ArrayList<>();
        for (int i = 0; i < objectList.size(); i++){
            T t = objectList.get(i);
            Field[] fields = t.getClass().getDeclaredFields();
            if (fields != null){
                for (Field f : fields){

                    FieldLabel annotation = f.getAnnotation(FieldLabel.class);
                    if (annotation == null){
                        continue;
                    }

                    if (annotation.label().equals("label")){
                        try {
                            f.setAccessible(true);
                            String tLabel = (String)f.get(t);
                            // A null label adds no row for that object.
                            if (tLabel != null){
                                labels.add(tLabel);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // With no labels, a single placeholder row is shown and items is emptied.
        if(labels.size() >= 1){
            // items takes the source objects so that confirm can return the chosen object.
            this.items = objectList;
            pickerView.setPicker(labels);
        }else{
            this.items = new ArrayList<>();
            labels.add("未有选择项");
            pickerView.setPicker(labels);
        }
    }

    /**
     * Receives only string items, through the raw PickerDialog type.
     */
    public interface PickListener{
        void onConfirm(PickerDialog dialog,String string);
        void onCancel(PickerDialog dialog);
    }

    /**
     * onConfirm gets items.get(index) passed as Object through a raw reference, so the item's type
     * is not checked against T.
     */
    public interface ObjectPickListener<T>{
        void onConfirm(PickerDialog<T> dialog,T object);
        void onCancel(PickerDialog<T> dialog);
    }

    /**
     * Afterwards pickerView and contextRef are null, so dismiss() and setCancelableOnTouchOutside
     * do nothing.
     */
    public void release() {
        if(pickerView != null){
            if(pickerView.isShowing())
                pickerView.dismissImmediately();
            if(contentView != null){
                // The layout may already have no parent, hence the null check.
                ViewGroup vg = (ViewGroup) contentView.getParent();
                if(vg != null){
                    vg.removeView(contentView);
                }
            }
            pickerView = null;

        }

        if(contextRef != null){
            contextRef = null;
        }
    }

}
