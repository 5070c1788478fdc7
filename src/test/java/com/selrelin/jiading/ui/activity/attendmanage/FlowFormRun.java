package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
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
        AppRun.waitUntil(() -> form.findViewById(R.id.btn_confirm).getVisibility() == android.view.View.VISIBLE);
        List<NewFormItem> items = ReflectionHelpers.getField(form, "allFormItems");
        for (int i = 0; i < labelsAndValues.length; i += 2)
            for (NewFormItem item : items)
                if (labelsAndValues[i].equals(item.getParsName())) ((EditInputView) item.getView()).setText(labelsAndValues[i + 1]);
        AppRun.click(form, R.id.btn_confirm);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(form::isFinishing);
    }
}
