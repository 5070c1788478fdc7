package com.selrelin.jiading.widget.view.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.widget.view.FormViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A row of a flow form is only collected when its required inputs are filled. */
@RunWith(RobolectricTestRunner.class)
public class FlowFormViewTest {

    private Activity activity;
    private FlowFormView form;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        form = FormViewFactory.createFlowFormView(activity, "明细", "");
        NewFormItem row = new NewFormItem();
        row.setParsType("OUTPUT");
        row.setParsKey("detail");
        row.setParsName("明细");
        form.setData(Collections.singletonList(row));
    }

    private NewFormItem input(String key, EditInputView view, boolean mayBeEmpty) {
        NewFormItem item = new NewFormItem();
        item.setParsType("INPUT");
        item.setParsKey(key);
        item.setParsName("重量");
        item.setView(view);
        VerifyRule rule = new VerifyRule();
        rule.setEmpty(mayBeEmpty);
        item.setParsValueVerifyRule(rule);
        return item;
    }

    @Test
    public void emptyRequiredInputStopsTheRow() {
        EditInputView view = FormViewFactory.createEditInputView(activity, "重量", "weight", "", "", true);
        List<FormDataItem> out = new ArrayList<>();
        assertFalse(form.collectFormData(out, 0, Collections.singletonList(input("weight", view, false))));
        assertTrue(out.isEmpty());
    }

    @Test
    public void filledInputIsCollectedUnderTheRowKey() {
        EditInputView view = FormViewFactory.createEditInputView(activity, "重量", "weight", "", "", true);
        view.setText("12.5");
        List<FormDataItem> out = new ArrayList<>();
        assertTrue(form.collectFormData(out, 0, Collections.singletonList(input("weight", view, false))));
        assertEquals(1, out.size());
        assertEquals("detail", out.get(0).getParsKey());
        @SuppressWarnings("unchecked")
        List<FormSubmitItem> values = (List<FormSubmitItem>) out.get(0).getChildTemplateArgs();
        assertEquals("weight", values.get(0).getParsKey());
        assertEquals("12.5", values.get(0).getParsReallyValue());
    }

    @Test
    public void unsetRequiredDateStopsTheRow() {
        TimeSelectView view = FormViewFactory.createTimeSelectView(activity, "日期", "", 0);
        NewFormItem item = new NewFormItem();
        item.setParsType("INPUT:DATE");
        item.setParsKey("day");
        item.setParsName("日期");
        item.setView(view);
        List<FormDataItem> out = new ArrayList<>();
        assertFalse(form.collectFormData(out, 0, Collections.singletonList(item)));
        assertTrue(out.isEmpty());
    }

    @Test
    public void timeRowPicksHourAndMinute() {
        FormTimeView row = FormViewFactory.createFormTimeView(activity, "开始时间", "", 5);
        row.findViewById(com.selrelin.jiading.R.id.tv_select).performClick();   // its picker: hour and minute only
        com.selrelin.jiading.widget.view.CommonTimePicker picker = (com.selrelin.jiading.widget.view.CommonTimePicker) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.findViewById(com.selrelin.jiading.R.id.dt_picker_minute).isShown() && !picker.findViewById(com.selrelin.jiading.R.id.d_picker_day).isShown());
        picker.setDateTime(2026, 5, 1, 13, 5);
        picker.findViewById(com.selrelin.jiading.R.id.btn_confirm).performClick();
        assertEquals("13:05:00", row.getText());
    }

    @Test
    public void remoteDeleteOfRowWithoutRequestCodeKeepsTheForm() {
        NewFormItem row = new NewFormItem();
        row.setParentPosition(0);
        form.onDeletePost(null, row, null);
        List<FormDataItem> out = new ArrayList<>();
        assertTrue(form.collectFormData(out, 0, Collections.emptyList()));
    }

    @Test
    public void unfilledTableOpensItsSheetForInput() {
        com.selrelin.jiading.widget.view.ItemInputView table = FormViewFactory.createItemInputView(activity, "钢筋检查表", "T1", 0, 0);
        table.performClick();
        android.content.Intent sheet = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.selrelin.jiading.ui.activity.enter.main.SheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(sheet.getBooleanExtra("isNeedInput", false));
    }

    @Test
    public void optionalInputMayStayEmpty() {
        EditInputView view = FormViewFactory.createEditInputView(activity, "重量", "weight", "", "", true);
        List<FormDataItem> out = new ArrayList<>();
        assertTrue(form.collectFormData(out, 0, Collections.singletonList(input("weight", view, true))));
    }

    @Test
    public void emptyRequiredDateStopsTheTable() {
        FormFlowView table = FormViewFactory.createFormFlowView(activity, "明细");
        table.setData(new Gson().fromJson("[{\"parsKey\":\"row\",\"parsType\":\"DATA:ITEM\",\"childTemplateArgs\":[{\"parsKey\":\"checkDate\","
                + "\"parsName\":\"检查日期\",\"parsType\":\"INPUT:DATE\",\"parsFormat\":\"yyyy-MM-dd\"}]}]", List.class));
        assertNull(table.getData());
    }

    @Test
    public void nestedTableWithGoListIsBuilt() {
        FormFlowView table = FormViewFactory.createFormFlowView(activity, "明细");
        UnDoBean undo = new UnDoBean();
        undo.setStepCode("S1");
        table.setUndoBean(undo);
        table.setData(new Gson().fromJson("[{\"parsKey\":\"row\",\"parsType\":\"DATA:ITEM\",\"childTemplateArgs\":[{\"parsKey\":\"inner\",\"parsName\":\"子表\","
                + "\"parsType\":\"TABLE:LIST\",\"parsConfigValue\":[{\"parsKey\":\"sub\",\"parsType\":\"DATA:ITEM\",\"childTemplateArgs\":[{\"parsKey\":\"go\",\"parsName\":\"记录\",\"parsType\":\"TABLE:LIST:OUTPUT:GO\"}]}]}]}]", List.class));
        assertEquals(1, ((android.view.ViewGroup) table.findViewById(com.selrelin.jiading.R.id.linearLayout)).getChildCount());
    }

    @Test
    public void rollCallHeaderHandsOnTheGoListRows() {
        NewFormItem go = new NewFormItem();
        go.setParsType("TABLE:LIST:OUTPUT:GO");
        go.setParsKey("go");
        go.setParsConfigValue(new Gson().fromJson("[{\"parsKey\":\"rec\",\"parsType\":\"DATA:ITEM\",\"childTemplateArgs\":[{\"parsKey\":\"w\",\"parsType\":\"HIDDEN:INPUT\",\"parsConfigValue\":\"7\"}]}]", List.class));
        FormGoView goView = FormViewFactory.createFormGoView(activity, "记录", "");
        goView.setData(go.getParsConfigValue());
        go.setView(goView);
        NewFormItem names = new NewFormItem();
        names.setParsType("TABLE:LIST:INPUT:GO:CALL:NAMES");
        CallNamesFormView roll = FormViewFactory.createCallNamesFormView(activity, "班前点名", "");
        roll.setNewFormItem(names);
        roll.setData(Collections.emptyList());
        roll.setNewFormItemsAgo(Collections.singletonList(go));
        roll.findViewById(R.id.tv_name).performClick();
        FormSubmitItem handed = FormSubmitItemAgoList.getFormSubmitItems().get(0);
        assertEquals("go", handed.getParsKey());
        FormDataItem row = ((List<FormDataItem>) handed.getParsReallyValue()).get(0);
        assertEquals("7", ((List<FormSubmitItem>) row.getChildTemplateArgs()).get(0).getParsReallyValue());
    }

    private static final String DICTIONARY = "[{\"parsKey\":\"kind\",\"parsName\":\"类别\",\"parsType\":\"DICTIONARY:LIST:INPUT\",\"allowChange\":\"1\","
            + "\"dataSourceJson\":[{\"name\":\"钢筋\"}]}]";
    private static final String DICTIONARY_ROW = "[{\"parsKey\":\"row\",\"parsType\":\"DATA:ITEM\",\"childTemplateArgs\":" + DICTIONARY + "}]";

    @Test
    public void dictionaryRowIsPickedAndCollected() {
        DynamicFormView3 sub = FormViewFactory.createDynamicFormView3(activity, "明细", "请选择");
        sub.setData(new Gson().fromJson(DICTIONARY_ROW, List.class));
        sub.findViewById(R.id.tv_select).performClick();
        com.selrelin.jiading.AppRun.pick("钢筋");
        List<FormDataItem> out = new ArrayList<>();
        assertTrue(sub.collectDataItems(out));
        assertEquals("钢筋", ((List<FormSubmitItem>) out.get(0).getChildTemplateArgs()).get(0).getParsReallyValue());
        CallNamesFormView roll = FormViewFactory.createCallNamesFormView(activity, "班前点名", "");
        roll.setData(new Gson().fromJson(DICTIONARY_ROW, List.class));
        assertTrue(roll.findViewById(R.id.tv_select) instanceof android.widget.TextView);
        form.setData(new Gson().fromJson(DICTIONARY_ROW, List.class));
        assertTrue(form.findViewById(R.id.tv_select) instanceof android.widget.TextView);
        FormSubmitView submit = FormViewFactory.createFormSubmitView(activity, "明细", "");
        submit.setData(new Gson().fromJson(DICTIONARY_ROW, List.class));
        assertTrue(submit.findViewById(R.id.tv_select) instanceof android.widget.TextView);
        NewFormItem fold = new NewFormItem();
        fold.setParsConfigValue(new Gson().fromJson(DICTIONARY, List.class));
        assertTrue(FormViewFactory.createTableFoldDeletePostView(activity, fold).findViewById(R.id.tv_select) instanceof android.widget.TextView);
    }
}
