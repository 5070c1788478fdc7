package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.EditInputView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Fills the server-described form of AttendanceConfigurationActivity by its labels and submits it. */
final class FlowFormRun {
    private FlowFormRun() {
    }

    /** labelsAndValues: label, value, label, value, ... of the template's input items. */
    static void submit(AttendanceConfigurationActivity form, String... labelsAndValues) {
        // the button is shown from the start: the form is in once its items are
        AppRun.waitUntil(() -> form.findViewById(R.id.btn_confirm).getVisibility() == android.view.View.VISIBLE
                && ReflectionHelpers.getField(form, "allFormItems") != null);
        List<NewFormItem> items = ReflectionHelpers.getField(form, "allFormItems");
        for (int i = 0; i < labelsAndValues.length; i += 2)
            for (NewFormItem item : items)
                if (labelsAndValues[i].equals(item.getParsName())) ((EditInputView) item.getView()).setText(labelsAndValues[i + 1]);
        AppRun.click(form, R.id.btn_confirm);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(form::isFinishing);
    }

    /** The text of the form's input item with this label (null while the form has no such item). */
    static String value(AttendanceConfigurationActivity form, String label) {
        List<NewFormItem> items = ReflectionHelpers.getField(form, "allFormItems");
        if (items != null)
            for (NewFormItem item : items)
                if (label.equals(item.getParsName()) && item.getView() instanceof EditInputView) return ((EditInputView) item.getView()).getText();
        return null;
    }

    /** What row i of the screen's list shows: its texts and the values of its ItemViews (drawn, not TextViews). */
    static String row(Activity activity, int listId, int i) {
        AppRun.layout(activity);
        RecyclerView.ViewHolder h = ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(i);
        StringBuilder b = new StringBuilder();
        if (h != null) collect(h.itemView, b);
        return b.toString();
    }

    /** The state word (tv_label) of a list's row. */
    static String state(Activity activity, int listId, int i) {
        row(activity, listId, i);
        return ((TextView) ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_label)).getText().toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view instanceof TextView) b.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ItemView) b.append(((ItemView) view).getValue()).append(" | ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
    }
}
