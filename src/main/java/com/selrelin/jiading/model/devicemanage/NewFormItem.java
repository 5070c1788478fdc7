/*
 * Holds one parameter of a step form as decoded from a server payload: its key, name, type string,
 * raw and default values, verification rule, and the request and template settings that go with
 * it. Loosely typed Object fields keep whatever the JSON decoder produced. Three getters turn them
 * into usable forms: getParsConfigValue renders boxed numbers and booleans as text,
 * getParsValueVerifyRule builds a VerifyRule from a string, a map or an instance, and getType maps
 * the parsType string to the Type enum and caches the result. The input flag is stored only as the
 * "0"/"1" string allowChange, and a transient view can be attached for display.
 */
package com.selrelin.jiading.model.devicemanage;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.task.VerifyRule;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Serializable, so every non-transient field is written with the object; writing the Object-typed
 * fields succeeds only if whatever was stored in them is itself serializable, otherwise Java
 * serialization throws NotSerializableException.
 */
public class NewFormItem implements Serializable {
    private String templateCode;
    private String dataSource;
    /**
     * Typed as Object so it keeps whatever structure the decoder produced for this key; Gson, for
     * example, yields a LinkedTreeMap for a JSON object and a list for a JSON array.
     */
    private Object dataJson;
    private String targetKey;
    private String stepCode;
    /**
     * Backing value for both the allowChange and the needInput accessors; "1" means the item takes
     * input, and the default "0" means it does not.
     */
    private String allowChange = "0";
    private boolean needInput;
    private Object childTemplateArgs;
    /**
     * Starts at -1 rather than 0, so an item whose setParentPosition was never called differs from
     * one placed at position 0.
     */
    private int parentPosition = -1;
    private String parsVisible;
    private String requestCode;
    private String parsParam;
    private String parsDefault;
    private String parentParsKey;
    private Object workflowTemplateArgs;
    private String field;
    private String requestUrl;
    private Object dataSourceJson;
    private String addTime;
    /**
     * Primitive, so it reads 0 until set; because the class has a no-argument constructor, a
     * decoder such as Gson leaves field initializers like this one and allowChange in place when
     * the key is absent.
     */
    private int id;
//    参数以KEY-VALUE的形式进行存放
    private Object parsConfigValue;
//    参数的默认值
    private String parsDefaultValue;
//    参数的值的校验规则
    private Object parsValueVerifyRule;
    private long stepId;
    private String parsKey;
    private String parsName;
    private String parsReallyValue;
    /**
     * Raw type string read by getType, which matches it exactly and case-sensitively, so "input"
     * in lower case yields Type.NONE rather than Type.INPUT.
     */
    private String parsType;
    private String parsFormat;
//    参数的填写说明（针对输入项）
    private String tips;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Object getDataJson() {
        return dataJson;
    }

    public void setDataJson(Object dataJson) {
        this.dataJson = dataJson;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public Object getChildTemplateArgs() {
        return childTemplateArgs;
    }

    public void setChildTemplateArgs(Object childTemplateArgs) {
        this.childTemplateArgs = childTemplateArgs;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getParsVisible() {
        return parsVisible;
    }

    public void setParsVisible(String parsVisible) {
        this.parsVisible = parsVisible;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getParsParam() {
        return parsParam;
    }

    public void setParsParam(String parsParam) {
        this.parsParam = parsParam;
    }

    /**
     * Writes through to allowChange instead of a separate boolean, so setNeedInput(true) followed
     * by getAllowChange() returns "1", and a later setAllowChange("0") makes isNeedInput() false.
     */
    public void setNeedInput(boolean needInput){
        if(needInput)
            allowChange = "1";
        else
            allowChange = "0";
    }
    /**
     * Only the exact string "1" counts as true; "0", null, "true" or any other value set through
     * setAllowChange reads as false.
     */
    public boolean isNeedInput() {
        return "1".equals(allowChange);
    }
    /**
     * Returns the raw string, which can be null or any value passed to setAllowChange, not only
     * "0" or "1".
     */
    public String getAllowChange(){
        return this.allowChange;
    }
    /**
     * Accepts any string, including null, with no normalisation.
     */
    public void setAllowChange(String mNeedInput){
        this.allowChange = mNeedInput;
    }

    public String getParsDefault() {
        return parsDefault;
    }

    public void setParsDefault(String parsDefault) {
        this.parsDefault = parsDefault;
    }

    public String getParentParsKey() {
        return parentParsKey;
    }

    public void setParentParsKey(String parentParsKey) {
        this.parentParsKey = parentParsKey;
    }

    public Object getWorkflowTemplateArgs() {
        return workflowTemplateArgs;
    }

    public void setWorkflowTemplateArgs(Object workflowTemplateArgs) {
        this.workflowTemplateArgs = workflowTemplateArgs;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Object getDataSourceJson() {
        return dataSourceJson;
    }

    public void setDataSourceJson(Object dataSourceJson) {
        this.dataSourceJson = dataSourceJson;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String  getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public String getParsName() {
        return parsName;
    }

    public void setParsName(String parsName) {
        this.parsName = parsName;
    }

    public String getParsReallyValue() {
        return parsReallyValue;
    }

    public void setParsReallyValue(String parsReallyValue) {
        this.parsReallyValue = parsReallyValue;
    }

    public String getParsType() {
        return parsType;
    }

    public void setParsType(String parsType) {
        this.parsType = parsType;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getParsFormat() {
        return parsFormat;
    }

    public String getTips(){
        return tips;
    }

    public void setParsFormat(String parsFormat){
        this.parsFormat = parsFormat;
    }

    public void setTips(String tips){
        this.tips = tips;
    }

    /**
     * Converts boxed primitives to their text form and returns every other type, including String,
     * maps and null, unchanged, so callers receive text for scalar values; getParsValue reaches
     * the unconverted object.
     */
    public Object getParsConfigValue() {
        if (parsConfigValue instanceof Integer) {// 过滤出整型
            // For example, a stored Integer 42 comes back as the String "42".
            return Integer.toString((int) parsConfigValue);
        }

        // A JSON number read into an Object field by Gson arrives as a Double, so whole numbers
        // pass through here to lose the trailing ".0": 3.0 becomes "3.0" and is cut to "3", while
        // 2.5 stays "2.5".
        if (parsConfigValue instanceof Double) {// 过滤出双精度类型
            String val = Double.toString((double) parsConfigValue);
            int m = val.indexOf("E");
            // Double.toString uses exponent notation for very small or very large magnitudes, so
            // such strings are rebuilt through BigDecimal: 1.0E-4 gives "0.00010", while 1.0E7
            // gives BigDecimal's own form "1.0E+7".
            if (m > 0) {
                BigDecimal decimal = new BigDecimal(val);
                return decimal + "";
            } else if (val.endsWith(".0")) {
                val = val.substring(0, val.indexOf(".0"));
            }
            return val;
        }
        // Floats are not trimmed the way doubles are, so 3f comes back as "3.0".
        if (parsConfigValue instanceof Float) {// 过滤出单精度类型
            return Float.toString((float) parsConfigValue);
        }

        // Long.toString never uses an exponent, so 10000000000L comes back as "10000000000".
        if (parsConfigValue instanceof Long) {// 过滤出长整型
            return Long.toString((long) parsConfigValue);
        }
        if (parsConfigValue instanceof Boolean) {// 过滤出布尔类型
            return Boolean.toString((boolean) parsConfigValue);
        }
        return parsConfigValue;
    }

    /**
     * Returns the stored object exactly as set, without the string conversion of
     * getParsConfigValue, so a Double stays a Double.
     */
    public Object getParsValue() {
        return parsConfigValue;
    }

    public String getParsDefaultValue() {
        return parsDefaultValue;
    }

    public void setParsConfigValue(Object parsConfigValue) {
        this.parsConfigValue = parsConfigValue;
    }

    public void setParsDefaultValue(String parsDefaultValue) {
        this.parsDefaultValue = parsDefaultValue;
    }

    /**
     * Never returns null: a null field, an empty string, a decode that yields null, a failure in
     * the map branch and any other stored type all produce a fresh default VerifyRule. For stored
     * strings and maps the rule is decoded anew on each call, so changes to the returned object
     * are not kept on this item.
     */
    public VerifyRule getParsValueVerifyRule() {
        VerifyRule verifyRule = new VerifyRule();
        //非空判断“parsValueVerifyRule”字段是否为空
        if (parsValueVerifyRule == null) {
            return verifyRule;
        }
        // A rule stored as a JSON string is handed straight to JsonFormat.decodeData, and a null
        // result falls back to the default rule.
        if (parsValueVerifyRule instanceof java.lang.String) {
            String jsonStr = (String) parsValueVerifyRule;
            if (TextUtils.isEmpty(jsonStr)) {
                return verifyRule;
            }
            Object decoded = JsonFormat.decodeData(jsonStr, VerifyRule.class);
            if (decoded == null) {
                return verifyRule;
            }
            verifyRule = (VerifyRule) decoded;
            return verifyRule;
        } else if (parsValueVerifyRule instanceof LinkedTreeMap) {
            LinkedTreeMap map = (LinkedTreeMap) parsValueVerifyRule;
            try {
                JSONObject jsonObject = new JSONObject(map);
                String jsonStr = jsonObject.toString();
                Object decoded = JsonFormat.decodeData(jsonStr, VerifyRule.class);
                if (decoded == null) {
                    return verifyRule;
                }
                verifyRule = (VerifyRule) decoded;
                return verifyRule;
            } catch (Exception e) {
                e.printStackTrace();
                return verifyRule;
            }
        } else if (parsValueVerifyRule instanceof VerifyRule) {
            verifyRule = (VerifyRule) parsValueVerifyRule;
        }

        return verifyRule;
    }

    public void setParsValueVerifyRule(Object parsValueVerifyRule) {
        this.parsValueVerifyRule = parsValueVerifyRule;
    }

    /**
     * Cache for getType, null until the first call; it is not transient, so a resolved type is
     * written along with the other fields when the item is serialized.
     */
    private Type type;

    /**
     * Resolves the type once and then returns the cached value, so parsType must be set before the
     * first call; a later setParsType leaves the returned type unchanged. Each string is compared
     * with equals against exact literals, and the first matching branch wins. A null or unmatched
     * string gives NONE, and compound strings such as "IMAGES:VIDEO:INPUT" are compared whole
     * rather than split on the colons.
     */
    public Type getType() {
        if (type == null) {
            if (parsType == null) {
                type = Type.NONE;
            } else if ("OUTPUT".equals(parsType)) {
                type = Type.OUTPUT;
            } else if ("INPUT".equals(parsType)) {
                type = Type.INPUT;
            } else if ("FILE".equals(parsType)) {
                type = Type.FILE;
            } else if ("IMAGES:INPUT".equals(parsType)) {
                type = Type.IMAGES_INPUT;
            } else if ("IMAGES:OUTPUT".equals(parsType)) {
                type = Type.IMAGES_OUTPUT;
            } else if ("IMAGES:VIDEO:INPUT".equals(parsType)) {
                type = Type.IMAGES_VIDEO_INPUT;
            } else if ("IMAGES:VIDEO:OUTPUT".equals(parsType)) {
                type = Type.IMAGES_VIDEO_OUTPUT;
            } else if ("SWITCH:INPUT".equals(parsType)) {
                type = Type.SWITCH_INPUT;
            } else if ("RADIO:LIST:OUTPUT".equals(parsType)) {
                type = Type.RADIO_LIST_OUTPUT;
            } else if ("RADIO:LIST:INPUT".equals(parsType)) {
                type = Type.RADIO_LIST_INPUT;
            }  else if ("RADIO:LIST:INPUT:POST".equals(parsType)) {
                type = Type.RADIO_LIST_INPUT_POST;
            } else if ("SELECT:LIST:INPUT:POST".equals(parsType)) {
                type = Type.SELECT_LIST_INPUT_POST;
            } else if ("RADIO:PERSONLIST".equals(parsType)) {
                type = Type.RADIO_PERSONLIST;
            } else if ("BUTTON:OK".equals(parsType)) {
                type = Type.BUTTON_OK;
            } else if ("BUTTON:REWORK".equals(parsType)) {
                type = Type.BUTTON_REWORK;
            } else if ("TABLE".equals(parsType)) {
                type = Type.TABLE;
            } else if ("NULL".equals(parsType)) {
                type = Type.NULL;
            } else if ("DATE".equals(parsType)) {
                type = Type.DATE;
            } else if ("LOCATION".equals(parsType)) {
                type = Type.LOCATION;
            } else if ("RADIO:LIST:OUTPUT,RADIO:LIST:OUTPUT".equals(parsType)) {
                type = Type.RADIO_LIST_RADIO_LIST_OUTPUT;
            } else if ("RADIO:LIST:INPUT,RADIO:LIST:INPUT".equals(parsType)) {
                type = Type.RADIO_LIST_RADIO_LIST_INPUT;
            } else if ("RADIO:LIST,RADIO:LIST".equals(parsType)) {
                type = Type.RADIO_LIST_RADIO_LIST_INPUT;
            } else if ("JSONARRAY:INPUT".equals(parsType)) {
                type = Type.JSONARRAY_INPUT;
            } else if ("JSONARRAY:OUTPUT".equals(parsType)) {
                type = Type.JSONARRAY_OUTPUT;
            } else if ("TITLE:INPUT".equals(parsType)) {
                type = Type.TITLE_INPUT;
            } else if ("TITLE:OUTPUT".equals(parsType)) {
                type = Type.TITLE_OUTPUT;
            } else if ("TITLE".equals(parsType)) {
                type = Type.TITLE;
            } else if ("INPUT:DATE,INPUT:DATE".equals(parsType)) {
                type = Type.DATE_DATE_INPUT;
            } else if ("OUTPUT:DATE,OUTPUT:DATE".equals(parsType)) {
                type = Type.DATE_DATE_OUTPUT;
            } else if ("RADIO:LIST".equals(parsType)) {
                type = Type.RADIO_LIST;
            } else if ("QRCODE".equals(parsType)) {
                type = Type.QRCODE;
            } else if ("HIDDEN:INPUT".equals(parsType)) {
                type = Type.HIDDEN_INPUT;
            } else if ("TEXTAREA:INPUT".equals(parsType)) {
                type = Type.TEXTAREA_INPUT;
            }  else if ("TEXTAREA:OUTPUT".equals(parsType)) {
                type = Type.TEXTAREA_OUTPUT;
            } else if ("RADIO:GROUP:INPUT".equals(parsType)){
                type = Type.RADIO_GROUP_INPUT;
            } else if ("RADIO:GROUP:INPUT:POST".equals(parsType)){
                type = Type.RADIO_GROUP_INPUT_POST;
            } else if ("RADIO:GROUP:OUTPUT".equals(parsType)){
                type = Type.RADIO_GROUP_OUTPUT;
            } else if ("SWITCH:OUTPUT".equals(parsType)) {
                type = Type.SWITCH_OUTPUT;
            } else if ("INPUT:DATE".equals(parsType)) {
                type = Type.INPUT_DATE;
            } else if ("OUTPUT:DATE".equals(parsType)) {
                type = Type.OUTPUT_DATE;
            }else if ("DICTIONARY:LIST:INPUT".equals(parsType)) {
                type = Type.DICTIONARY_LIST_INPUT;
            }else if ("DICTIONARY:LIST:OUTPUT".equals(parsType)) {
                type = Type.DICTIONARY_LIST_OUTPUT;
            }else if ("SWITCHREMARK:INPUT".equals(parsType)) {
                type = Type.SWITCHREMARK_INPUT;
            }else if ("SWITCHREMARK:OUTPUT".equals(parsType)) {
                type = Type.SWITCHREMARK_OUTPUT;
            }else if ("REVIEWLIST".equals(parsType)) {
                type = Type.REVIEWLIST;
            }else if ("OUTPUT:GO".equals(parsType)) {
                type = Type.OUTPUT_GO;//表格的选项，跳转过去也是输出
            }else if ("TABLE:LIST:OUTPUT:GO".equals(parsType)) {
                type = Type.TABLE_LIST_OUTPUT_GO;//表格的选项，跳转过去也是输出   不需要提交
            }else if ("TABLE:LIST:OUTPUT:GO:POST".equals(parsType)) {
                type = Type.TABLE_LIST_OUTPUT_GO_POST;//表格的选项，跳转过去也是输出 但是需要提交
            }else if ("SUBTITLE".equals(parsType)) {
                type = Type.SUBTITLE;
            }else if ("TABLE:LIST".equals(parsType)) {
                type = Type.TABLE_LIST;
            }else if ("OUTPUT:ICON:CIRCLEITEMLIST".equals(parsType)) {
                type = Type.OUTPUT_ICON_CIRCLEITEMLIST;
            }else if ("INPUT:LEFT:LABEL:ITEM".equals(parsType)) {
                type = Type.INPUT_LEFT_LABEL_ITEM;
            }else if ("OUTPUT:LEFT:LABEL:ITEM".equals(parsType)) {
                type = Type.OUTPUT_LEFT_LABEL_ITEM;
            }else if ("INPUT:LEFT:LABEL:VALUE".equals(parsType)) {
                type = Type.INPUT_LEFT_LABEL_VALUE;
            } else if ("OUTPUT:LEFT:LABEL:VALUE".equals(parsType)) {
                type = Type.OUTPUT_LEFT_LABEL_VALUE;
            } else if ("APPROVAL".equals(parsType)) {
                type = Type.APPROVAL;
            } else if ("SEARCH".equals(parsType)) {
                type = Type.SEARCH;
            } else if ("JSONDATA:SELECT".equals(parsType)) {
                type = Type.JSONDATA_SELECT;
            } else if ("SIGN:INPUT".equals(parsType)){
                type = Type.SIGN_INPUT;
            } else if ("SIGN:OUTPUT".equals(parsType)){
                type = Type.SIGN_OUTPUT;
            } else if("LABLE:LIST".equals(parsType) || "LABEL:LIST".equals(parsType)){
                type = Type.LABLE_LIST;
            }else if("DATA".equals(parsType)){
                type = Type.DATA;
            }else if("DATA:ITEM".equals(parsType)){
                type = Type.DATA_ITEM;
            }else if("DATA:DELETE".equals(parsType)){
                type = Type.DATA_DELETE;
            }else if("DATA:DELETE:POST".equals(parsType)){
                type = Type.DATA_DELETE_POST;
            }else if("DATA:ITEM:OUTPUT:GO".equals(parsType)){
                type = Type.DATA_ITEM_OUTPUT_GO;
            }else if("HIDDEN:SELECTION".equals(parsType)){
                type = Type.HIDDEN_SELECTION;
            }else if("INPUT:RADIO:LIST:INPUT".equals(parsType)){
                type = Type.INPUT_RADIO_LIST_INPUT;
            }else if("INPUT:RADIO:LIST:OUTPUT".equals(parsType)){
                type = Type.INPUT_RADIO_LIST_OUTPUT;
            }else if("EDIT:INPUT:POST".equals(parsType)){
                type = Type.EDIT_INPUT_POST;
            }else if("DICTIONARY:LIST:OUTPUT".equals(parsType)) {
                type = Type.TABLE_LIST_CUSTOM_OUTPUT;
            }else if ("TABLE:LIST:CUSTOM".equals(parsType)) {
                type = Type.TABLE_LIST_CUSTOM;
            }else if ("BUTTON:OK:OUTPUT".equals(parsType)) {
                type = Type.BUTTON_OUTPUT;
            }else if ("TABLE:LIST:CUSTOM:INPUT".equals(parsType)){
                type = Type.TABLE_LIST_CUSTOM_INPUT;
            }else if ("TABLE:LIST:CUSTOM:OUTPUT".equals(parsType)){
                type = Type.TABLE_LIST_CUSTOM_OUTPUT;
            }else if ("INPUT:DATE:POST".equals(parsType)){
                type = Type.INPUT_DATE_POST;
            }else if ("CHECKBOX:LIST:INPUT".equals(parsType)) {
                type = Type.CHECKBOX_LIST_INPUT;
            }else if ("CHECKBOX:LIST:OUTPUT".equals(parsType)) {
                type = Type.CHECKBOX_LIST_OUTPUT;
            }else if ("DATA:DELETE:INPUT".equals(parsType)) {
                type = Type.DATA_DELETE_INPUT;
            }else if ("DATA:DELETE:INPUT:POST".equals(parsType)) {
                type = Type.DATA_DELETE_INPUT_POST;
            }else if ("OUTPUT:VIEW".equals(parsType)) {
                type = Type.OUTPUT_VIEW;
            }else if ("TABLE:LIST:LOCATION".equals(parsType)) {
                type = Type.TABLE_LIST_LOCATION;
            }else if ("TABLE:LIST:NEW:ADD".equals(parsType)) {
                type = Type.TABLE_LIST_NEW_ADD;
            }else if ("TABLE:LIST:PDF:GO".equals(parsType)) {
                type = Type.TABLE_LIST_PDF_GO;
            }else if ("TABLE:LIST:EXCEL:GO".equals(parsType)) {
                type = Type.TABLE_LIST_EXCEL_GO;
            }else if ("BUTTON:CHECKALL".equals(parsType)) {
                type = Type.BUTTON_CHECK_ALL;
            }else if ("RADIO:GROUP:TEXTAREA:LOCATION:INPUT".equals(parsType)) {
                type = Type.RADIO_GROUP_TEXTAREA_LOCATION_INPUT;
            }else if ("RADIO:GROUP:TEXTAREA:LOCATION:OUTPUT".equals(parsType)) {
                type = Type.RADIO_GROUP_TEXTAREA_LOCATION_OUTPUT;
            }else if ("DATA:RADIO".equals(parsType)) {
                type = Type.DATA_RADIO;
            }else if ("SEARCH:OUTPUT:GO".equals(parsType)){
                type = Type.SEARCH_OUT_PUT_GO;
            }else if ("POPUPWINDOW:CHECKBOX:LIST:INPUT".equals(parsType)) {
                type = Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT;
            }else if ("POPUPWINDOW:CHECKBOX:LIST:INPUT:POST".equals(parsType)) {
                type = Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST;
            }else if ("SEARCH:POST".equals(parsType)) {
                type = Type.SEARCH_POST;
            }else if ("TABLE:LIST:OUTPUT:GO:CALL:NAMES".equals(parsType)) {
                type = Type.TABLE_LIST_OUTPUT_GO_CALL_NAMES;
            }else if ("TABLE:LIST:INPUT:GO:CALL:NAMES".equals(parsType)) {
                type = Type.TABLE_LIST_INPUT_GO_CALL_NAMES;
            }else if ("DATA:ITEM:IMG".equals(parsType)) {
                type = Type.DATA_ITEM_IMG;
            }else if ("DATA:ITEM:INPUT:LEFT:IMG".equals(parsType)) {
                type = Type.DATA_ITEM_INPUT_LEFT_IMG;
            }else if ("DATA:ITEM:OUTPUT:LEFT:IMG".equals(parsType)) {
                type = Type.DATA_ITEM_OUTPUT_LEFT_IMG;
            }else if ("DATA:ITEM:INPUT:RIGHT:IMG".equals(parsType)) {
                type = Type.DATA_ITEM_INPUT_RIGHT_IMG;
            }else if ("DATA:ITEM:OUTPUT:RIGHT:IMG".equals(parsType)) {
                type = Type.DATA_ITEM_OUTPUT_RIGHT_IMG;
            }else if ("SHEET:INPUT".equals(parsType)){
                type = Type.SHEET_INPUT;
            }else if ("SHEET:OUTPUT".equals(parsType)) {
                type = Type.SHEET_OUTPUT;
            }else if ("BUTTON:SUBMIT".equals(parsType)){
                type = Type.BUTTON_SUBMIT;
            }else if ("TABLE:FOLD".equals(parsType)){
                type = Type.TABLE_FOLD;
            }else if ("TABLE:FOLD:OUTPUT:GO".equals(parsType)) {
                type = Type.TABLE_FOLD_OUTPUT_GO;
            }else if ("TABLE:FOLD:OUTPUT:GO:POST".equals(parsType)) {
                type = Type.TABLE_FOLD_OUTPUT_GO_POST;
            }else if ("DIVIDING:LINE:OUTPUT".equals(parsType)){
                type = Type.DIVIDING_LINE_OUTPUT;
            }else if ("TABLE:SHEET".equals(parsType)){
                type = Type.TABLE_SHEET;
            }else if ("TABLE:SHEET:INPUT".equals(parsType)){
                type = Type.TABLE_SHEET_INPUT;
            }else if ("TABLE:FIELD:HIDDEN".equals(parsType)){
                type = Type.TABLE_FIELD_HIDDEN;
            }else if ("TABLE:FIELD".equals(parsType)) {
                type = Type.TABLE_FIELD;
            }else if ("SEARCH:CHECKBOX".equals(parsType)) {
                type = Type.SEARCH_CHECKBOX;
            }else if ("TWO:BUTTON:INPUT:POST".equals(parsType)) {
                type = Type.TWO_BUTTON_INPUT_POST;
            }else if ("TABLE:FOLD:OUTPUT:GO:LANDSCAPE".equals(parsType)) {
                type = Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE;
            }else if ("TABLE:FOLD:DATA:DELETE:POST".equals(parsType)) {
                type = Type.TABLE_FOLD_DATA_DELETE_POST;
            }else if ("HIDDEN:PAGE".equals(parsType)) {
                type = Type.HIDDEN_PAGE;
            }else if ("TABLE:LIST:PAGE".equals(parsType)) {
                type = Type.TABLE_LIST_PAGE;
            }else {
                type = Type.NONE;
            }
        }
        return type;
    }

    /**
     * Within this class the constants are produced only by getType, so a new parsType needs both a
     * constant here and a branch there. Java serialization and Gson both write enum constants by
     * name, so renaming a constant changes the serialized form while reordering the constants does
     * not.
     */
    public static enum Type implements Serializable{
        NONE, OUTPUT, INPUT, FILE, IMAGES_OUTPUT, IMAGES_INPUT, IMAGES_VIDEO_OUTPUT, IMAGES_VIDEO_INPUT, SWITCH_INPUT, RADIO_LIST_INPUT, RADIO_LIST_INPUT_POST, SELECT_LIST_INPUT_POST, RADIO_LIST_OUTPUT, BUTTON_OK, BUTTON_REWORK,
        TABLE, NULL, DATE, LOCATION,RADIO_LIST_RADIO_LIST_OUTPUT, RADIO_LIST_RADIO_LIST_INPUT,RADIO_PERSONLIST,JSONARRAY_INPUT,JSONARRAY_OUTPUT,
        TITLE_INPUT,DATE_DATE_INPUT,DATE_DATE_OUTPUT,QRCODE, RADIO_LIST_RADIO_LIST,
        RADIO_LIST, HIDDEN_INPUT, TEXTAREA_INPUT, TEXTAREA_OUTPUT, RADIO_GROUP_INPUT, RADIO_GROUP_INPUT_POST, TITLE, SWITCH_OUTPUT, TITLE_OUTPUT,
        RADIO_GROUP_OUTPUT,INPUT_DATE,OUTPUT_DATE,DICTIONARY_LIST_INPUT,DICTIONARY_LIST_OUTPUT,SWITCHREMARK_INPUT,SWITCHREMARK_OUTPUT,
        REVIEWLIST,//审核意见表格单元
        OUTPUT_GO,//表格输出（OUTPUT）跳转（GO）
        TABLE_LIST_OUTPUT_GO,//表格输出（table）跳转（GO）不需要提交
        TABLE_LIST_OUTPUT_GO_POST,//表格输出（table）跳转（GO）但是需要提交
        SUBTITLE,
        TABLE_LIST,//表格单元，表格中套表格
        OUTPUT_ICON_CIRCLEITEMLIST,//输出-圆圈指示器-件列表
        INPUT_LEFT_LABEL_ITEM,
        OUTPUT_LEFT_LABEL_ITEM,
        APPROVAL,//审批
        SEARCH,//搜索
        JSONDATA_SELECT,//自定义json串
        SIGN_INPUT,//签字
        SIGN_OUTPUT,//签字添加进来暂时为查看
        LABLE_LIST,
        DATA,//默认值
        DATA_ITEM,
        DATA_DELETE,//删除
        DATA_DELETE_POST,//删除
        DATA_ITEM_OUTPUT_GO,//表格道具（OUTPUT）跳转（GO）
        HIDDEN_SELECTION,//不显示的输入项
        EDIT_INPUT_POST,
        TABLE_LIST_CUSTOM,//自定义表格
        BUTTON_OUTPUT,
        TABLE_LIST_CUSTOM_INPUT,
        TABLE_LIST_CUSTOM_OUTPUT,
        INPUT_RADIO_LIST_INPUT,
        INPUT_RADIO_LIST_OUTPUT,
        INPUT_DATE_POST,//受管控的输入日期格式
        CHECKBOX_LIST_INPUT,//多选
        CHECKBOX_LIST_OUTPUT,
        DATA_DELETE_INPUT,//删除
        DATA_DELETE_INPUT_POST,//删除
        OUTPUT_VIEW,//输出-图片-网址
        TABLE_LIST_LOCATION,//表格-填报的时候定位
        TABLE_LIST_NEW_ADD,//表格-新的表格-新增
        TABLE_LIST_PDF_GO,//表格-pdf预览
        BUTTON_CHECK_ALL,//审核界面的全部通过和全部驳回功能
        RADIO_GROUP_TEXTAREA_LOCATION_INPUT,
        RADIO_GROUP_TEXTAREA_LOCATION_OUTPUT,
        TABLE_LIST_EXCEL_GO,//表格-excel预览
        DATA_RADIO,
        SEARCH_OUT_PUT_GO,
        POPUP_WINDOW_CHECK_BOX_LIST_INPUT,//弹窗多选
        SEARCH_POST,
        TABLE_LIST_OUTPUT_GO_CALL_NAMES,//表格输出（table）跳转（GO）不需要提交打电话
        TABLE_LIST_INPUT_GO_CALL_NAMES,//表格输入（table）跳转（GO）不需要提交打电话
        DATA_ITEM_IMG,
        DATA_ITEM_INPUT_LEFT_IMG,
        DATA_ITEM_OUTPUT_LEFT_IMG,
        DATA_ITEM_INPUT_RIGHT_IMG,
        DATA_ITEM_OUTPUT_RIGHT_IMG,
        SHEET_INPUT,
        POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST,
        SHEET_OUTPUT,
        BUTTON_SUBMIT,
        TABLE_FOLD,//字段折叠效果
        TABLE_FOLD_OUTPUT_GO,
        TABLE_FOLD_OUTPUT_GO_POST,
        DIVIDING_LINE_OUTPUT,
        TABLE_SHEET,
        TABLE_SHEET_INPUT,
        TABLE_FIELD_HIDDEN,
        TABLE_FIELD,
        SEARCH_CHECKBOX,
        TWO_BUTTON_INPUT_POST,
        TABLE_FOLD_OUTPUT_GO_LANDSCAPE,
        INPUT_LEFT_LABEL_VALUE,
        OUTPUT_LEFT_LABEL_VALUE,
        TABLE_FOLD_DATA_DELETE_POST,
        TABLE_LIST_PAGE,
        HIDDEN_PAGE,
    }

    /**
     * 设置视图
     * @param view
     */
    public void setView(Object view){
        this.view = view;
    }

    /**
     * 获取视图
     * @param <T>
     * @return
     */
    public <T> T getView(){
        return (T) view;
    }

    private transient Object view;
}
