/*
 * Compact counterparts of the detail-form factories, for rows inside list items. Most rows are
 * 22dp tall, with 13sp text converted through ToolUtils.spToPx(context, ...), the same gray for
 * label and value, no divider and a white background. Each static method builds a fresh view and
 * returns it, keeping no state. Editor rows wrap their content above a 22dp minimum so multi-line
 * input can grow. The switch row keeps the 48dp detail styling, and the title view is a two-line,
 * ellipsized heading.
 */
package com.selrelin.jiading.model.management.alloctask;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemSwitchView;
import com.selrelin.jiading.widget.view.ItemView;

public class AllocListView {

    /**
     * Single-line label/value pair. A colon is appended to the label, so "Name" shows as "Name:",
     * and the text is limited to one line by setMaxLines(1).
     */
    public static ItemView getItemView(Activity context, String label, String value) {
        ItemView itemView = new ItemView(context);
        itemView.setTextAlign(1);
        itemView.setSpacing(0, ToolUtils.dpToPx(8), ToolUtils.dpToPx(16));
        itemView.setColors(0xff7e7f87, 0xff7e7f87);
        itemView.setMaxLines(1);
        itemView.setLabelAndValue(label + ":", value);
        itemView.setTextShow(true);
        // Label and value both use the same 13sp size, converted with the Activity passed in.
        float textSize = ToolUtils.spToPx(context, 13);
        itemView.setTextSizes(textSize, textSize);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(22)));
        itemView.setHasDivider(false);
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * Variant without the added colon and without the one-line limit; the last spacing value is 0
     * instead of 16dp, and the icon is turned on only when isNotNull is true.
     */
    public static ItemView getItemView(Activity context, String label, String value, boolean isNotNull) {
        ItemView itemView = new ItemView(context);
        itemView.setLabelAndValue(label, value);
        itemView.setTextAlign(1);
        itemView.setSpacing(0, ToolUtils.dpToPx(8), 0);
        itemView.setColors(0xff7e7f87, 0xff7e7f87);
        itemView.setTextShow(true);
        if (isNotNull) {
            itemView.setIconShow(true);
        }
        float textSize = ToolUtils.spToPx(context, 13);
        itemView.setTextSizes(textSize, textSize);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(22)));
        itemView.setHasDivider(false);
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * Convenience overload that always asks for single-line input by passing isSingle = true.
     */
    public static ItemEditorView getItemEditorView(Activity context, String label, String textValue, String hint) {
        return getItemEditorView(context, label, textValue, hint, true);
    }

    /**
     * Editable row: the label gets ": " appended, textValue is the initial content and the hint is
     * applied through setHint.
     */
    public static ItemEditorView getItemEditorView(Activity context, String label, String textValue, String hint, boolean isSingle) {
        ItemEditorView itemEditor = new ItemEditorView(context);
        itemEditor.setName(label + ": ");

        // A null or empty hint falls back to a built-in hint string, so the field never shows a
        // blank hint.
        if (hint == null || "".equals(hint)) {
            hint = "非必填，100字以内";
        }
        itemEditor.setHint(hint);
        itemEditor.setValue(textValue);
        // Height wraps content above a 22dp minimum, so a multi-line field (isSingle false) can
        // grow while a single-line one stays at the compact row height.
        itemEditor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemEditor.setMinimumHeight(ToolUtils.dpToPx(22));
        itemEditor.setTextAlign(0);
        itemEditor.setTextColor(0xff7e7f87);
        itemEditor.setLbTextColor(0xff7e7f87);
        float textSize = ToolUtils.spToPx(context, 13);
        itemEditor.setLbTextSize(textSize);
        itemEditor.setTextSize(textSize);
        itemEditor.setMarginLeft(0);
        itemEditor.setIconShow(true);
        itemEditor.setSingleLine(isSingle);
        itemEditor.setHasDivider(false);
        itemEditor.setBackgroundColor(Color.WHITE);
        return itemEditor;
    }

    /**
     * Returns an ItemEditorView despite its name. Unlike getItemEditorView it takes no initial
     * value, stores the hint through setTag and uses text alignment 1 instead of 0.
     */
    public static ItemEditorView getItemTextAreaView(Activity context, String name, String hint, boolean isSingle) {
        ItemEditorView itemEditor = new ItemEditorView(context);
        itemEditor.setName(name + ": ");
        if (hint == null || "".equals(hint)) {
            hint = "非必填，100字以内";
        }
        itemEditor.setTag(hint);
        itemEditor.setTextAlign(1);
        itemEditor.setTextColor(0xff7e7f87);
        itemEditor.setLbTextColor(0xff7e7f87);
        float textSize = ToolUtils.spToPx(context, 13);
        itemEditor.setLbTextSize(textSize);
        itemEditor.setTextSize(textSize);
        itemEditor.setMarginLeft(0);
        itemEditor.setSingleLine(isSingle);
        itemEditor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemEditor.setMinimumHeight(ToolUtils.dpToPx(22));
        itemEditor.setHasDivider(false);
        itemEditor.setBackgroundColor(Color.WHITE);
        return itemEditor;
    }

    /**
     * Picker row using the icon_alloc_list_select_person icon at 16dp. The hint is used unchanged
     * as the initial text, with no default for null or empty, and list supplies the choices.
     */
    public static ItemSelectView getItemSelectView(Activity context, String name, String hint, String[] list) {
        ItemSelectView selectView = new ItemSelectView(context);
        selectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(22)));
        selectView.setLabelAndText(name, hint);
        selectView.setColors(0xff7e7f87, 0xff7e7f87);
        float textSize = ToolUtils.spToPx(context, 13);

        selectView.setTextSizes(textSize, textSize);
        selectView.setIcon(R.mipmap.icon_alloc_list_select_person);
        selectView.setIconSize(ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));
        selectView.setList(list);
        // Same spacing values (0, 8dp, 16dp) as the three-argument getItemView, so pickers line up
        // with the plain rows.
        selectView.setMargins(0, ToolUtils.dpToPx(8), ToolUtils.dpToPx(16));
        selectView.setHasDivider(false);
        selectView.setBackgroundColor(Color.WHITE);
        return selectView;
    }

    /**
     * Picker row using the ic_select_time icon. Null or empty text becomes a built-in prompt
     * before setLabelAndText, and selectType is passed through unchecked.
     */
    public static ItemSelectView getItemSelectView(Activity context, String label, String text, int selectType) {
        ItemSelectView selectView = new ItemSelectView(context);
        selectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(22)));

        if (text == null || "".equals(text)) {
            text = "请选择";
        }
        selectView.setColors(0xff7e7f87, 0xff7e7f87);
        float textSize = ToolUtils.spToPx(context, 13);
        selectView.setTextSizes(textSize, textSize);
        selectView.setIcon(R.mipmap.ic_select_time);
        selectView.setIconSize(ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));
        selectView.setMargins(0, ToolUtils.dpToPx(8), ToolUtils.dpToPx(16));
        selectView.setLabelAndText(label, text);
        selectView.setSelectType(selectType);
        selectView.setHasDivider(false);
        selectView.setBackgroundColor(Color.WHITE);
        return selectView;
    }

    /**
     * Identical to the detail switch row: 48dp tall with a divider, not the compact 22dp list
     * style.
     */
    public static ItemSwitchView getItemSwitchView(Activity context, String label, boolean isOn) {
        ItemSwitchView switchView = new ItemSwitchView(context);
        switchView.setLabel(label);
        switchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        switchView.setHasDivider(true);
        switchView.setBackgroundColor(Color.WHITE);
        switchView.setOn(isOn);
        return switchView;
    }

    /**
     * Heading built as an AutoLinefeedTextView and typed as AppCompatTextView. Text is 16sp, the
     * unit TextView.setTextSize(float) uses, in gray, at most two lines ending in an ellipsis, and
     * 48dp tall.
     */
    public static AppCompatTextView getTitleTextView(Activity context, String text) {
        AppCompatTextView textView = new AutoLinefeedTextView(context);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setMaxLines(2);
        // valueOf("END") resolves to TruncateAt.END; a misspelled name would throw
        // IllegalArgumentException at runtime.
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The 32dp right padding reserves a strip on the right, so wrapping and the ellipsis
        // happen before it.
        textView.setPadding(0, 0, ToolUtils.dpToPx(32), 0);
        textView.setTextColor(0xff4a4a4a);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        textView.setText(text);

        return textView;
    }
}
