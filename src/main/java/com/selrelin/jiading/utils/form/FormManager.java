/*
 * Turns a list of FormItem into views inside a container and later collects their values into a
 * JSONArray. Callers set the items first, then render or show them, then call collectValues.
 * setItems clears the rendered flag so the next renderAll rebuilds every view. renderItem picks a
 * view builder by item type, and buildItemValue checks and serializes each item into a
 * parsKey/parsValue object. Types without a built-in branch go to the optional format listener for
 * views and to the deal listener for values.
 */
package com.selrelin.jiading.utils.form;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocListView;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表单管理类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class FormManager {

    // Emptied and refilled by showItems.
    private ViewGroup container;
    // Null until setItems is called. renderAll, showItems and the by-para setters iterate it, so
    // setItems must come first.
    private List<FormItem> items;
    private Activity activity;

    // 渲染状态
    private boolean rendered;

    // 不支持格式自动处理事件
    private OnNotSupportFormatListener formatListener;

    // 不支持的类型处理方式
    private OnNotSupportDealListener dealListener;

    /**
     * 构造一个表单管理类
     *
     * @param activity       Activity
     * @param itemContainers 容器View
     */
    public FormManager(Activity activity, ViewGroup itemContainers) {
        // No items are set here, so setItems must run before rendering.
        this.activity = activity;
        this.container = itemContainers;
    }

    /**
     * 设置表单项目内容
     *
     * @param items 表单项目
     */
    public void setItems(List<FormItem> items) {
        // Null becomes an empty list, so later loops need no null check.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        // New items have no views yet, so the next renderAll must run again.
        this.rendered = false;
    }

    /**
     * 渲染一个表单项目
     *
     * @param item 表单项目
     */
    public void renderItem(FormItem item) {
        // Each branch stores its view on the item with setView. buildItemValue later reads that
        // view back, and an item without a view is skipped there.
        if (item.getType() == FormItem.Type.OUTPUT) {
            View view = AllocListView.getItemView(activity, item.getParsName()
                    , (String) item.getParsConfigValue());
            item.setView(view);
        } else if (item.getType() == FormItem.Type.INPUT) {
            Object value = item.getParsConfigValue();
            // A non-string config value, such as a number from parsed JSON, is replaced by "" so
            // the String cast below cannot fail.
            if (value == null || !(value instanceof String)) {
                value = "";
            }
            ItemEditorView view = AllocListView.getItemEditorView(activity, item.getParsName()
                    , (String) value, "请填写");
            item.setView(view);
        } else if (item.getType() == FormItem.Type.TITLE) {
            View view = AllocListView.getTitleTextView(activity, (String) item.getParsConfigValue());
            item.setView(view);
        } else if (item.getType() == FormItem.Type.TEXTAREA_INPUT) {
            View view = AllocListView.getItemTextAreaView(activity
                    , item.getParsName(), (String) item.getParsConfigValue(), false);
            item.setView(view);
        } else if (item.getType() == FormItem.Type.ROLE) {
            // The config value is serialized with Gson and reparsed as a JSONArray. Each element's
            // "real_name" becomes one option.
            Object items2 = item.getParsConfigValue();
            Gson gson = new Gson();
            String json = gson.toJson(items2);
            JSONArray itemsArray = ToolUtils.parseJsonArray(json);
            if (itemsArray == null) itemsArray = new JSONArray();

            String[] strings = new String[itemsArray.length()];
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObj = ToolUtils.getJsonObject(itemsArray, i);
                ToolUtils.getJsonInt(itemObj, "parsKey");
                String value = ToolUtils.getJsonString(itemObj, "real_name");
                strings[i] = value;
            }

            String title = "请选择";
            // The first option becomes the initial selection, and "请选择" is used only when the list
            // is empty.
            if (strings.length >= 1) {
                title = strings[0];
            }

            ItemSelectView view = AllocListView.getItemSelectView(activity, item.getParsName(), title, strings);
            item.setView(view);
        } else if (item.getType() == FormItem.Type.DATE_INPUT) {
            ItemSelectView view = AllocListView.getItemSelectView(activity, item.getParsName()
                    , (String) item.getParsConfigValue(), 1);
            // The default date is the current time plus 86,400,000 ms, one day ahead, formatted by
            // DateUtils.
            view.setDefaultDate(DateUtils.formatDateTime(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)));
            item.setView(view);
        } else if (item.getType() == FormItem.Type.DATE_TIME_INPUT) {
            // Starts on the "请选择" placeholder. buildItemValue has no branch for this type, so its
            // value comes only from the deal listener.
            ItemSelectView view = AllocListView.getItemSelectView(activity, item.getParsName()
                    , "请选择", 2);
            item.setView(view);
        }  else if (item.getType() == FormItem.Type.TEAM) {
            // Same pattern as ROLE, but the options come from each element's "name".
            Object items2 = item.getParsConfigValue();
            Gson gson = new Gson();
            String json = gson.toJson(items2);
            JSONArray itemsArray = ToolUtils.parseJsonArray(json);
            if (itemsArray == null) itemsArray = new JSONArray();

            String[] strings = new String[itemsArray.length()];
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObj = ToolUtils.getJsonObject(itemsArray, i);
                String value = ToolUtils.getJsonString(itemObj, "name");
                strings[i] = value;
            }
            String title = "请选择";
            if (strings.length >= 1) {
                title = strings[0];
            }

            ItemSelectView view = AllocListView.getItemSelectView(activity, item.getParsName(), title, strings);
            item.setView(view);
        } else {
            // Any other type, ATTR included, gets a view only if the format listener sets one.
            // Without a view, buildItemValue skips the item.
            if (formatListener != null) {
                formatListener.bindView(item.getType(), item);
            }
        }
    }

    /**
     * 渲染所有表单项目
     */
    public void renderAll() {
        // Runs once per setItems, so repeated calls do not rebuild views or lose what the user
        // entered.
        if (rendered) return;

        for (FormItem item : items) {
            renderItem(item);
        }

        rendered = true;
    }

    /**
     * 收集所有表单项目值
     *
     * @return 表单项目值
     */
    public JSONArray collectValues() {
        JSONArray json = ToolUtils.newJsonArray();
        // No items gives null, the same as a validation failure, so callers cannot tell the two
        // apart.
        if (items == null) return null;

        for (FormItem item : items) {
            Result<JSONObject> result = buildItemValue(item);
            // A null result means the item has no para or no view and is skipped.
            if (result == null) continue;

            // The first failing item shows its message as a toast and discards everything
            // collected so far.
            if (!result.isSuccess()) {
                ToastHelper.showToast(result.getMessage());
                return null;
            }

            if (result.getValue() == null) continue;
            // Empty objects are skipped, such as those from types no branch handles.
            if (result.getValue().length() < 1) continue;

            ToolUtils.appendJsonObject(json, result.getValue());
        }

        return json;
    }

    private Result<JSONObject> buildItemValue(FormItem item) {
        // Items with a null or empty para are never submitted.
        if (item.getPara() == null || "".equalsIgnoreCase(item.getPara())) return null;

        View view = item.getView();
        if (view == null) return null;

        JSONObject valueJson = ToolUtils.newJsonObject();

        // Validation errors are returned as a Result built from a message text. Successful items
        // become {"parsKey": para, "parsValue": text}.
        if (item.getType() == FormItem.Type.INPUT) {
            ItemEditorView itemEditorView = item.getView();
            if ( itemEditorView != null) {
                String vat = itemEditorView.getText();
                // Rejects empty text and the "请填写" placeholder that renderItem sets as the hint.
                if ( "".equals(vat) || "请填写".equals(vat)||"".equals(vat)) {
                    return new Result<>("未填写" + item.getParsName());
                } else {
                    try {
                        // The value must parse as a float greater than zero: "12.5" passes, while
                        // "0", "-3" and "abc" give the format error.
                        float value = Float.parseFloat(vat);
                        if (value <= 0) {
                            return new Result<>(item.getParsName() + "格式错误");
                        }
                    } catch (Exception e) {
                        return new Result<>(item.getParsName() + "格式错误");
                    }
                }
                ToolUtils.putJsonString(valueJson, "parsKey", item.getPara());
                ToolUtils.putJsonString(valueJson, "parsValue", itemEditorView.getText());
            }

        } else if (item.getType() == FormItem.Type.ATTR) {
            // Unlike the other types, the key here is the para itself and the value is the raw
            // config string.
            ToolUtils.putJsonString(valueJson, item.getPara(), (String) item.getParsConfigValue());

        } else if (item.getType() == FormItem.Type.ROLE) {
            ItemSelectView itemSelectView = item.getView();
            if (itemSelectView == null) return null;
            String vat = itemSelectView.getText();

            Object items2 = item.getParsConfigValue();
            Gson gson = new Gson();
            String json = gson.toJson(items2);

            JSONArray itemsArray = ToolUtils.parseJsonArray(json);
            // An empty or unparsable option list is an error, not an empty value.
            if (itemsArray == null || itemsArray.length() == 0) {
                return new Result<>(item.getParsName() + "列表为空");
            }

            String value = "";
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObject = ToolUtils.getJsonObject(itemsArray, i);
                int id = ToolUtils.getJsonInt(itemObject, "accountId");
                String name = ToolUtils.getJsonString(itemObject, "real_name");

                // Maps the selected display name back to its "accountId". With no match, or a
                // duplicate name, the value is "" or the first match's id.
                if (vat.equals(name)) {
                    value = Integer.toString(id);
                    break;
                }
            }
            ToolUtils.putJsonString(valueJson, "parsKey", item.getPara());
            ToolUtils.putJsonString(valueJson, "parsValue", value);

        } else if (item.getType() == FormItem.Type.TEAM) {
            ItemSelectView itemSelectView = item.getView();
            if (itemSelectView == null) return null;
            String vat = itemSelectView.getText();

            Object items2 = item.getParsConfigValue();
            Gson gson = new Gson();
            String json = gson.toJson(items2);

            JSONArray itemsArray = ToolUtils.parseJsonArray(json);
            // Same lookup as ROLE, but it matches "name" and returns "id".
            if (itemsArray == null || itemsArray.length() == 0) {
                return new Result<>(item.getParsName() + "列表为空");
            }

            String value = "";
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObject = ToolUtils.getJsonObject(itemsArray, i);
                int id = ToolUtils.getJsonInt(itemObject, "id");
                String name = ToolUtils.getJsonString(itemObject, "name");

                if (vat.equals(name)) {
                    value = Integer.toString(id);
                    break;
                }
            }
            ToolUtils.putJsonString(valueJson, "parsKey", item.getPara());
            ToolUtils.putJsonString(valueJson, "parsValue", value);

        } else if (item.getType() == FormItem.Type.TEXTAREA_INPUT) {
            ItemEditorView itemTextAreaView = item.getView();
            ToolUtils.putJsonString(valueJson, "parsKey", item.getPara());
            if (itemTextAreaView == null) {
                ToolUtils.putJsonString(valueJson, "parsValue", (String) item.getParsConfigValue());
            } else {
                ToolUtils.putJsonString(valueJson, "parsValue", itemTextAreaView.getText());
            }
        } else if (item.getType() == FormItem.Type.DATE_INPUT) {
            ItemSelectView itemSelectView = item.getView();
            ToolUtils.putJsonString(valueJson, "parsKey", item.getPara());
            if (itemSelectView == null) {
                ToolUtils.putJsonString(valueJson, "parsValue", (String) item.getParsConfigValue());
            } else {
                String vat = itemSelectView.getText();

                // An empty selection or the "请选择" placeholder fails with the start-date message.
                if ( "".equals(vat) || "请选择".equals(vat)) {
                    return new Result<>("未选择开工日期");
                }
                ToolUtils.putJsonString(valueJson, "parsValue", itemSelectView.getText());
            }
        } else if (dealListener != null) {
            // Other types, including OUTPUT, TITLE and DATE_TIME_INPUT, go to the deal listener.
            // Without one they keep the empty object that collectValues skips.
            valueJson = dealListener.buildValue(item.getType(), item);
        }

        return new Result<>(valueJson);
    }

    /**
     * 装载到视图
     */
    public void showItems() {
        // Renders on demand, so showItems alone is enough after setItems.
        if (!rendered) {
            renderAll();
        }

        // Clearing first lets showItems run again without adding the views twice.
        container.removeAllViews();

        for (FormItem item : items) {
            item.addToView(container);
        }
    }

    /**
     * 设置指定parse的显示或隐藏
     *
     * @param para       parse
     * @param visibility 可见状态
     */
    public void setVisibilityByPara(String para, int visibility) {
        if (para == null) return;
        // Values other than VISIBLE, GONE and INVISIBLE are ignored.
        if (visibility != View.VISIBLE && visibility != View.GONE && visibility != View.INVISIBLE)
            return;
        for (FormItem item : items) {
            if (para.equals(item.getPara())) {

                // Before rendering, or for items without a view, the change is dropped and not
                // remembered for later.
                if (rendered && item.getView() != null) {
                    ((View) item.getView()).setVisibility(visibility);
                }

            }
        }
    }

    // Applies to every item with the given para, not only the first. A null para does nothing.
    public void setValueByPara(String para, String value) {
        if (para == null) return;
        for (FormItem item : items) {
            if (para.equals(item.getPara())) {
                setItemValue(item, value);
            }
        }
    }

    // Only INPUT items are handled. The config value is stored so that a later render shows it.
    private void setItemValue(FormItem item, String value) {
        if (item.getType() == FormItem.Type.INPUT) {
            item.setParsConfigValue(value);
            // Once the item is rendered, the existing view is also updated. Any exception from
            // getting or setting the view is printed and ignored.
            if (rendered && item.getView() != null) {
                //如果已经渲染过，直接设置显示数据
                try {
                    ItemEditorView v = item.getView();
                    if (v != null) {
                        v.setValue(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加不支持格式的绑定View功能
     *
     * @param formatListener 绑定View的接口
     */
    public void setOnNotSupportFormatListener(OnNotSupportFormatListener formatListener) {
        // Called from renderItem for types that have no built-in view.
        this.formatListener = formatListener;
    }

    /**
     * 添加不支持格式的View值收集功能
     *
     * @param dealListener View值收集接口
     */
    public void setOnNotSupportDealListener(OnNotSupportDealListener dealListener) {
        // Called from buildItemValue for types that have no built-in value handling.
        this.dealListener = dealListener;
    }

    /**
     * 不支持格式的View绑定接口
     */
    public interface OnNotSupportFormatListener {
        /**
         * Receives the item's type and the item itself. A view it sets on the item makes that item
         * eligible for collection.
         */
        void bindView(FormItem.Type type, FormItem item);
    }

    /**
     * 不支持格式的View值收集接口
     */
    public interface OnNotSupportDealListener {
        /**
         * The returned object becomes the item's entry. A null or empty object is left out of
         * collectValues.
         */
        JSONObject buildValue(FormItem.Type type, FormItem item);
    }

}
