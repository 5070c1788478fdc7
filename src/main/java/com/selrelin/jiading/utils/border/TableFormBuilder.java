/*
 * Turns a form description in JSON into a tree of views, then drives that tree once it is on
 * screen. The constructor walks the JSON recursively: each container becomes a LayoutItem whose
 * children are LabelItem, InputItem, ImageItem or nested LayoutItem nodes, each holding its
 * border, padding, text and flag settings. attachTo puts the root view into a host ViewGroup and
 * arranges later height recalculation, so it must run before the view-based calls. The remaining
 * public methods walk the same tree by each item's type string: they lock items, allow only one
 * group to be edited, check required inputs, or gather checkbox and input values for submission.
 * The group key they compare against is the stepCode stored as each item's content, and strictMode
 * decides which input flag makes a field required.
 */
package com.selrelin.jiading.utils.border;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.model.task.TableSubmitItem;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表单构建器：解析表单 JSON → 构建视图。
 */
public class TableFormBuilder {

    /**
     * Top container of the parsed tree; it stays null when the JSON fails to parse or the top
     * object has no list, and every public walk starts from it.
     */
    private LayoutItem root = null;
    /**
     * Context handed to every item constructor during parsing; it is set even when parsing fails.
     */
    private Activity activity = null;
    /**
     * Chooses which input flag findEmptyRequired treats as required: false reads isFocusable
     * (taskMustInput), true reads isClearable (mustInput).
     */
    private boolean strictMode = false;

    /**
     * 构造函数：解析 JSON → 构建视图树
     *
     * @param activity 用于创建视图的上下文
     * @param json     表单的原始 JSON 字符串
     * @param strict   是否启用严格必填模式（true: clearable 判断；false: focusable 判断）
     */
    public TableFormBuilder(Activity activity, String json, boolean strict) {
        // 统一容器节点名称：childList -> list
        String normalizedJson = json.replace("\"childList\"", "\"list\"");
        // The rename above is a plain text replacement over the whole string, so any quoted
        // childList token becomes list, even one inside a value; json must be non-null because
        // replace runs before any check.
        this.activity = activity;
        // A parse failure returns null here, which leaves root null and strictMode false; getRoot
        // then returns null, and attachTo and refresh return at once.
        JSONObject jo = ToolUtils.parseJsonObject(normalizedJson);
        // 空值检测
        if (jo == null) {
            return;
        }
        // Only findEmptyRequired reads strictMode, so setting it before or after parsing gives the
        // same result.
        this.strictMode = strict;
        // The top container has no parent; its children receive it as their parent while it is
        // still being filled.
        root = parseLayout(jo, null);
    }

    public TableFormBuilder(Activity activity, String json) {
        // Passes strict = false, so inputs flagged taskMustInput are the required ones and
        // mustInput is ignored during validation.
        this(activity, json, false);
    }

    /**
     * 返回根布局
     *
     * @return 根布局容器，解析失败时为 null
     */
    public LayoutItem getRoot() {
        return root;
    }

    //----------------------------解析视图树方法------------------------

    /**
     * 递归解析布局容器
     *
     * @param jo     层级的JSON数据
     * @param parent 上级布局容器
     * @return 布局容器，缺少 list 时为 null
     */
    private LayoutItem parseLayout(JSONObject jo, LayoutItem parent) {

        // 1. 解析共有属性（所有层级均出现）
        String bindName = ToolUtils.getJsonString(jo, "id");
        // Alignment values are passed through as raw ints with no mapping or range check.
        int align = ToolUtils.getJsonInt(jo, "align");
        int valign = ToolUtils.getJsonInt(jo, "valign");
        // 解析权重
        int weight = ToolUtils.getJsonInt(jo, "weight");
        // 权重解析逻辑：weight字段不为-1时使用，否则用width字段兜底
        if (weight == -1) {
            // The fallback applies only when weight reads as exactly -1; for example
            // {"weight":-1,"width":3} gives weight 3, while {"weight":0,"width":3} keeps 0.
            weight = ToolUtils.getJsonInt(jo, "width"); // 兜底取width字段值
        }

        // 是否有边框（hasBorder）
        boolean hasDefaultBackground;
        // 顶边框
        boolean hasSolidFill;
        // 左边框
        boolean hasStrokeEnabled;
        // 右边框
        boolean hasRippleEnabled;
        // 底边框
        boolean hasPressable;
        // 边框：hasBorder 为 false 时按 hasTopBorder/hasLeftBorder/hasRightBorder/hasBottomBorder 单独设置
        if (jo.has("hasBorder") && !ToolUtils.getJsonBoolean(jo, "hasBorder")) {
            // With hasBorder false, each side is on only if its own flag is present and true;
            // {"hasBorder":false,"hasLeftBorder":true} turns on only hasStrokeEnabled, the left
            // side.
            hasSolidFill = jo.has("hasTopBorder") && ToolUtils.getJsonBoolean(jo, "hasTopBorder");
            hasStrokeEnabled = jo.has("hasLeftBorder") && ToolUtils.getJsonBoolean(jo, "hasLeftBorder");
            hasRippleEnabled = jo.has("hasRightBorder") && ToolUtils.getJsonBoolean(jo, "hasRightBorder");
            hasPressable = jo.has("hasBottomBorder") && ToolUtils.getJsonBoolean(jo, "hasBottomBorder");
            // The default background is on only when hasBorder is absent or true, so it shows with
            // all four sides and never with a partial set.
            hasDefaultBackground = false;
        } else {//未设置或为 true 时四边都有
            hasDefaultBackground = true;
            hasSolidFill = true;
            hasStrokeEnabled = true;
            hasRippleEnabled = true;
            hasPressable = true;
        }
        // top顶边界
        int topBorderWidth = 1;
        // A side that is switched off still keeps width 1, black and style 0, because the JSON is
        // read only inside its enabled block.
        int topBorderColor = Color.BLACK;
        int topBorderStyle = 0;
        if (hasSolidFill) {
            if (jo.has("topBorderWidth")) {
                // Width is taken as given, so 0 or a negative number reaches the item unchanged.
                topBorderWidth = ToolUtils.getJsonInt(jo, "topBorderWidth");
            }
            if (jo.has("topBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "topBorderColor");
                // An unparseable or missing colour string falls back to black rather than failing
                // the whole parse.
                topBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("leftBorderStyle")) {
                topBorderStyle = ToolUtils.getJsonInt(jo, "leftBorderStyle");
            }
        }
        // left左边界
        int leftBorderWidth = 1;
        int leftBorderColor = Color.BLACK;
        int leftBorderStyle = 0;
        if (hasStrokeEnabled) {
            if (jo.has("leftBorderWidth")) {
                // The left side follows the same rule as the top: values come from the JSON only
                // while hasStrokeEnabled is true.
                leftBorderWidth = ToolUtils.getJsonInt(jo, "leftBorderWidth");
            }
            if (jo.has("leftBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "leftBorderColor");
                leftBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("topBorderStyle")) {
                leftBorderStyle = ToolUtils.getJsonInt(jo, "topBorderStyle");
            }
        }
        // right右边界
        int rightBorderWidth = 1;
        int rightBorderColor = Color.BLACK;
        int rightBorderStyle = 0;
        if (hasRippleEnabled) {
            if (jo.has("rightBorderWidth")) {
                // The right side is gated by hasRippleEnabled in the same way.
                rightBorderWidth = ToolUtils.getJsonInt(jo, "rightBorderWidth");
            }
            if (jo.has("rightBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "rightBorderColor");
                rightBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("rightBorderStyle")) {
                rightBorderStyle = ToolUtils.getJsonInt(jo, "rightBorderStyle");
            }
        }
        // bottom底边界
        int bottomBorderWidth = 1;
        int bottomBorderColor = Color.BLACK;
        int bottomBorderStyle = 0;
        if (hasPressable) {
            if (jo.has("bottomBorderWidth")) {
                // The bottom side is gated by hasPressable in the same way.
                bottomBorderWidth = ToolUtils.getJsonInt(jo, "bottomBorderWidth");
            }
            if (jo.has("bottomBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "bottomBorderColor");
                bottomBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("bottomBorderStyle")) {
                bottomBorderStyle = ToolUtils.getJsonInt(jo, "bottomBorderStyle");
            }
        }


        // The container's own type string is stored on it; the tree walks compare this value
        // against "layout" with exact, case-sensitive matching.
        String formLabelType = ToolUtils.getJsonString(jo, "type");
        // minHeight and orientation are copied through unchanged.
        int minHeight = ToolUtils.getJsonInt(jo, "minHeight");
        int orientation = ToolUtils.getJsonInt(jo, "orientation");

        // 2. 解析list（核心：遍历嵌套列表）
        JSONArray mFormChild = ToolUtils.getJsonArray(jo, "list");

        // Children are collected in JSON order, and that order later sets the traversal order for
        // validation and collection.
        List<FormItem2> mForm = new ArrayList<>();

        // The container is created before the list check so that each child parser can receive it
        // as its parent; if list is missing, this instance is simply dropped.
        LayoutItem item = new LayoutItem(activity);
        if (mFormChild == null) {
            // A container without a list logs its id and yields null; a nested parent then skips
            // it, and for the top object root stays null.
            ToolUtils.logInfo(bindName + " list is null");
            return null;
        }
        // Each array element is parsed independently; a failing child returns null and is left out
        // without stopping its siblings.
        for (int i = 0; i < mFormChild.length(); i++) {
            JSONObject jo2 = ToolUtils.getJsonObject(mFormChild, i);
            // Entries without a type key are skipped, and so is any type other than the four
            // handled below.
            if (jo2.has("type")) {
                String type = ToolUtils.getJsonString(jo2, "type");
                // 根据类型分发解析
                if ("label".equalsIgnoreCase(type)) {//标签label
                    // Type names match case-insensitively here, so "Label" and "LABEL" are both
                    // parsed as labels.
                    LabelItem labelItem = parseLabel(jo2, item);
                    if (labelItem != null) {
                        mForm.add(labelItem);
                    }
                }
                else  if ("input".equalsIgnoreCase(type)) {//输入框input
                    InputItem inputItem = parseInput(jo2, item);
                    if (inputItem != null) {
                        mForm.add(inputItem);
                    }
                } else  if ("image".equalsIgnoreCase(type)) {//图片image
                    ImageItem  imageItem = parseImage(jo2, item);
                    if (imageItem != null) {
                        mForm.add(imageItem);
                    }
                } else  if ("layout".equalsIgnoreCase(type)) {//嵌套布局layout
                    // Recursion has no depth limit, so each nesting level in the JSON adds one
                    // stack frame.
                    LayoutItem layoutItem =parseLayout(jo2, item);
                    if (layoutItem != null) {
                        mForm.add(layoutItem);
                    }
                }
            }

        }

        // Properties are set only after all children have been parsed, so a child holds a
        // reference to a container whose fields are still unset at that moment.
        item.setBindName(bindName);
        item.setWeight(weight); // 权重单独设置
        item.setHorizontalAlign(align);
        item.setVerticalAlign(valign);
        item.setType(formLabelType);
        item.setOrientation(orientation);
        // The list passed in becomes the container's children, and getChildren is what every later
        // walk iterates.
        item.setChildren(mForm);//视图树建立
        item.setMinHeight2(minHeight);
        // Gives each container a link back to its own parent, which is null for root.
        item.setParent(parent);
        // 是否有边框及四边边框
        item.setDefaultBackground(hasDefaultBackground);
        item.setSolidFill(hasSolidFill);
        item.setStrokeEnabled(hasStrokeEnabled);
        item.setRippleEnabled(hasRippleEnabled);
        item.setPressable(hasPressable);
        //  边界宽高
        item.setStrokeLeft(leftBorderWidth);//边界左宽
        item.setStrokeRight(rightBorderWidth);//边界右宽
        item.setStrokeTop(topBorderWidth);//边界顶高
        item.setStrokeBottom(bottomBorderWidth);//边界底高
        //  边界颜色
        item.setBorderColorLeft(leftBorderColor);
        item.setBorderColorRight(rightBorderColor);
        item.setBorderColorTop(topBorderColor);
        item.setBorderColorBottom(bottomBorderColor);
        //  边界样式
        item.setCornerTopLeft(leftBorderStyle);
        item.setCornerBottomLeft(rightBorderStyle);
        item.setCornerTopRight(topBorderStyle);
        item.setCornerBottomRight(bottomBorderStyle);

        // A container is returned even when its list is empty; it simply has no children.
        return item;
    }

    /**
     * 解析 label 类型的 FormItem2 对象。
     *
     * @param jo label JSON 对象
     * @return 解析后的 LabelItem 对象
     */
    private LabelItem parseLabel(JSONObject jo, LayoutItem parent) {
        // The code field becomes the label's line count.
        int lines = ToolUtils.getJsonInt(jo, "code");
        String bindName = ToolUtils.getJsonString(jo, "id");
        // stepCode becomes the item's content, which filterItems and collectItems use as its
        // group; an absent stepCode gives "-1", which only matches a key of "-1".
        String stepCode = jo.has("stepCode") ? ToolUtils.getJsonString(jo, "stepCode") : "-1";
        // 解析权重
        int weight = ToolUtils.getJsonInt(jo, "weight");
        // 权重解析逻辑：weight字段不为-1时使用，否则用width字段兜底
        if (weight == -1) {
            // The weight falls back to width exactly as in parseLayout.
            weight = ToolUtils.getJsonInt(jo, "width"); // 兜底取width字段值
        }
        int valign = ToolUtils.getJsonInt(jo, "valign");
        int align = ToolUtils.getJsonInt(jo, "align");

        // 是否有边框（hasBorder）
        boolean hasDefaultBackground;
        // 顶边框
        boolean hasSolidFill;
        // 左边框
        boolean hasStrokeEnabled;
        // 右边框
        boolean hasRippleEnabled;
        // 底边框
        boolean hasPressable;
        // 边框：hasBorder 为 false 时按 hasTopBorder/hasLeftBorder/hasRightBorder/hasBottomBorder 单独设置
        if (jo.has("hasBorder") && !ToolUtils.getJsonBoolean(jo, "hasBorder")) {
            // Border flags follow the same hasBorder rule as containers: absent or true turns on
            // all four sides, false turns on only the sides flagged true.
            hasSolidFill = jo.has("hasTopBorder") && ToolUtils.getJsonBoolean(jo, "hasTopBorder");
            hasStrokeEnabled = jo.has("hasLeftBorder") && ToolUtils.getJsonBoolean(jo, "hasLeftBorder");
            hasRippleEnabled = jo.has("hasRightBorder") && ToolUtils.getJsonBoolean(jo, "hasRightBorder");
            hasPressable = jo.has("hasBottomBorder") && ToolUtils.getJsonBoolean(jo, "hasBottomBorder");
            hasDefaultBackground = false;
        } else {//未设置或为 true 时四边都有
            hasDefaultBackground = true;
            hasSolidFill = true;
            hasStrokeEnabled = true;
            hasRippleEnabled = true;
            hasPressable = true;
        }
        // top顶边界
        int topBorderWidth = 1;
        int topBorderColor = Color.BLACK;
        int topBorderStyle = 0;
        if (hasSolidFill) {
            if (jo.has("topBorderWidth")) {
                topBorderWidth = ToolUtils.getJsonInt(jo, "topBorderWidth");
            }
            if (jo.has("topBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "topBorderColor");
                topBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("leftBorderStyle")) {
                topBorderStyle = ToolUtils.getJsonInt(jo, "leftBorderStyle");
            }
        }
        // left左边界
        int leftBorderWidth = 1;
        int leftBorderColor = Color.BLACK;
        int leftBorderStyle = 0;
        if (hasStrokeEnabled) {
            if (jo.has("leftBorderWidth")) {
                leftBorderWidth = ToolUtils.getJsonInt(jo, "leftBorderWidth");
            }
            if (jo.has("leftBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "leftBorderColor");
                leftBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("topBorderStyle")) {
                leftBorderStyle = ToolUtils.getJsonInt(jo, "topBorderStyle");
            }
        }
        // right右边界
        int rightBorderWidth = 1;
        int rightBorderColor = Color.BLACK;
        int rightBorderStyle = 0;
        if (hasRippleEnabled) {
            if (jo.has("rightBorderWidth")) {
                rightBorderWidth = ToolUtils.getJsonInt(jo, "rightBorderWidth");
            }
            if (jo.has("rightBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "rightBorderColor");
                rightBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("rightBorderStyle")) {
                rightBorderStyle = ToolUtils.getJsonInt(jo, "rightBorderStyle");
            }
        }
        // bottom底边界
        int bottomBorderWidth = 1;
        int bottomBorderColor = Color.BLACK;
        int bottomBorderStyle = 0;
        if (hasPressable) {
            if (jo.has("bottomBorderWidth")) {
                bottomBorderWidth = ToolUtils.getJsonInt(jo, "bottomBorderWidth");
            }
            if (jo.has("bottomBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "bottomBorderColor");
                bottomBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("bottomBorderStyle")) {
                bottomBorderStyle = ToolUtils.getJsonInt(jo, "bottomBorderStyle");
            }
        }
        // 内边距
        int leftPadding = jo.has("leftPadding") ? ToolUtils.getJsonInt(jo, "leftPadding") : 0;
        // Each padding value defaults to 0 when its key is absent and is otherwise copied as
        // given.
        int topPadding = jo.has("topPadding") ? ToolUtils.getJsonInt(jo, "topPadding") : 0;
        int rightPadding = jo.has("rightPadding") ? ToolUtils.getJsonInt(jo, "rightPadding") : 0;
        int bottomPadding = jo.has("bottomPadding") ? ToolUtils.getJsonInt(jo, "bottomPadding") : 0;

        // =====================================================================
        // 必填标记：未设置 mustInput 时默认为必填
        boolean isMustInput = !jo.has("mustInput") || ToolUtils.getJsonBoolean(jo, "mustInput");
        // taskMustInput stays false unless it is present and true.
        boolean isTaskMustInput = jo.has("taskMustInput") && ToolUtils.getJsonBoolean(jo, "taskMustInput");
        // =======================================================================
        String labelType = ToolUtils.getJsonString(jo, "type");
        // minHeight is read without a default, so the item receives whatever getJsonInt returns
        // for a missing key.
        int minHeight = ToolUtils.getJsonInt(jo, "minHeight");
        // =======================================================================
        // 文本展示
        final String tmpText = ToolUtils.getJsonString(jo, "text");
        // configText replaces text only when it is non-blank after trimming;
        // {"text":"A","configText":"  "} still shows "A".
        String labelText = tmpText;//默认取 text，configText 非空时优先
        if (jo.has("configText")) {//配置文本
            String temp = ToolUtils.getJsonString(jo, "configText");
            if (temp != null && !"".equals(temp.trim())) {
                labelText = temp;
            }
        }
        // =======================================================================
        // 文本字号与颜色
        float labelTextSize = ToolUtils.getJsonFloat(jo, "textSize");
        // Any textColor that isHexColor rejects falls back to the same grey used when the key is
        // absent.
        String labelTextColor = "#4A4A4A";
        if (jo.has("textColor")) {
            labelTextColor = ToolUtils.getJsonString(jo, "textColor");
            if (!ToolUtils.isHexColor(labelTextColor)) {
                labelTextColor = "#4A4A4A";
            }
        }
        // =======================================================================
        // 是否为勾选框
        boolean isCheckable = jo.has("isCheckbox") && ToolUtils.getJsonBoolean(jo, "isCheckbox");
        // 是否选中
        boolean isChecked = jo.has("isChecked") && ToolUtils.getJsonBoolean(jo, "isChecked");
        // recordText 为 true/false 时覆盖选中状态
        if (isCheckable && jo.has("recordText")) {
            // For a checkbox, recordText overrides isChecked only when it is "true" or "false" in
            // any case; "TRUE" checks it, while "yes" or "1" leaves the isChecked value in place.
            String tmp = ToolUtils.getJsonString(jo, "recordText");
            if (tmp != null && !"".equals(tmp.trim())) {
                if ("true".equalsIgnoreCase(tmp) || "false".equalsIgnoreCase(tmp)) {
                    // Non-checkbox labels ignore recordText completely, because the whole block
                    // requires isCheckable.
                    isChecked = "true".equalsIgnoreCase(tmp);
                }
            }
        }
        // =======================================================================
        // 关联的其他元素 id
        String labelGroupName = null;
        // checkOtherId is stored as the group name and stays null when absent.
        if (jo.has("checkOtherId")) {
            labelGroupName = ToolUtils.getJsonString(jo, "checkOtherId");
        }
        // =======================================================================
        // 字体
        String fontfamily = "宋体";
        // An empty font value falls back to the same default name used when the key is absent.
        if (jo.has("font")) {
            fontfamily = ToolUtils.getJsonString(jo, "font");
            if (TextUtils.isEmpty(fontfamily)) {
                fontfamily = "宋体";
            }
        }
        // 字重
        int fontweight = 400;
        // A fontWeight of -1 resets to 400; other values, including 0, are kept.
        if (jo.has("fontWeight")) {
            fontweight = ToolUtils.getJsonInt(jo, "fontWeight");
            if (fontweight == -1) {
                fontweight = 400;
            }
        }
        // 下划线
        boolean hasUnderline = jo.has("hasUnderLine") ? ToolUtils.getJsonBoolean(jo, "hasUnderLine") : false;
        // The label is built from the values gathered above and takes the container being built as
        // its parent.
        LabelItem item = new LabelItem(activity); // 创建标签
        item.setLines(lines);
        item.setBindName(bindName);
        // Content holds the stepCode, which is the group key later compared with the key argument
        // in filtering, validation and collection.
        item.setContent(stepCode);
        item.setWeight(weight); // 权重单独设置
        item.setHorizontalAlign(align);
        item.setVerticalAlign(valign);
        item.setType(labelType);
        // The text shown is the text or configText chosen above; recordText never affects the
        // shown text of a label.
        item.setText(labelText);
        item.setTextColor(labelTextColor);
        item.setTextSize(labelTextSize);
        item.setMinHeight2(minHeight);
        item.setParent(parent);
        // 是否有边框及四边边框
        item.setDefaultBackground(hasDefaultBackground);
        item.setSolidFill(hasSolidFill);
        item.setStrokeEnabled(hasStrokeEnabled);
        item.setRippleEnabled(hasRippleEnabled);
        item.setPressable(hasPressable);
        //  边界宽高
        item.setStrokeLeft(leftBorderWidth);//边界左宽
        item.setStrokeRight(rightBorderWidth);//边界右宽
        item.setStrokeTop(topBorderWidth);//边界顶高
        item.setStrokeBottom(bottomBorderWidth);//边界底高
        //  边界颜色
        item.setBorderColorLeft(leftBorderColor);
        item.setBorderColorRight(rightBorderColor);
        item.setBorderColorTop(topBorderColor);
        item.setBorderColorBottom(bottomBorderColor);
        //  边界样式
        item.setCornerTopLeft(leftBorderStyle);
        item.setCornerBottomLeft(rightBorderStyle);
        item.setCornerTopRight(topBorderStyle);
        item.setCornerBottomRight(bottomBorderStyle);
        // 填充
        item.setPaddingLeft(leftPadding);
        item.setPaddingTop(topPadding);
        item.setPaddingRight(rightPadding);
        item.setPaddingBottom(bottomPadding);
        // 勾选框
        item.setCheckable(isCheckable);
        // 选中状态
        item.setChecked(isChecked);
        //必填判断
        item.setHighlighted(isMustInput);
        // taskMustInput
        item.setEnabled(isTaskMustInput);
        // 关联元素
        item.setGroupName(labelGroupName);
        //字体
        item.setFontFamily(fontfamily);
        // 下划线
        item.setUnderlined(hasUnderline);
        // 字重
        item.setFontWeight(fontweight);

        // Labels always return a non-null item, so the null check in parseLayout never drops one.
        return item;
    }

    /**
     * Builds an InputItem from one JSON entry; its mustInput and taskMustInput flags decide
     * whether findEmptyRequired checks the field, and its stepCode decides which group may edit
     * it.
     */
    private InputItem parseInput(JSONObject jo, LayoutItem parent) {
        // The code field becomes the input's maximum line count.
        int maxLines = ToolUtils.getJsonInt(jo, "code");
        String bindName = ToolUtils.getJsonString(jo, "id");
        // An absent stepCode gives group "-1", so such an input is editable only for key "-1" and
        // is collected only when the key is "-1".
        String stepCode = jo.has("stepCode") ? ToolUtils.getJsonString(jo, "stepCode") : "-1";
        // 解析权重
        int weight = ToolUtils.getJsonInt(jo, "weight");
        // 权重解析逻辑：weight字段不为-1时使用，否则用width字段兜底
        if (weight == -1) {
            weight = ToolUtils.getJsonInt(jo, "width"); // 兜底取width字段值
        }
        int valign = ToolUtils.getJsonInt(jo, "valign");
        int align = ToolUtils.getJsonInt(jo, "align");
        // The stored type keeps its JSON casing, which matters because the tree walks compare it
        // with exact, case-sensitive matching.
        String inputType = ToolUtils.getJsonString(jo, "type");
        // 是否有边框（hasBorder）
        boolean hasDefaultBackground;
        // 顶边框
        boolean hasSolidFill;
        // 左边框
        boolean hasStrokeEnabled;
        // 右边框
        boolean hasRippleEnabled;
        // 底边框
        boolean hasPressable;
        // 边框：hasBorder 为 false 时按 hasTopBorder/hasLeftBorder/hasRightBorder/hasBottomBorder 单独设置
        if (jo.has("hasBorder") && !ToolUtils.getJsonBoolean(jo, "hasBorder")) {
            // The border flags follow the same hasBorder rule as labels and containers.
            hasSolidFill = jo.has("hasTopBorder") && ToolUtils.getJsonBoolean(jo, "hasTopBorder");
            hasStrokeEnabled = jo.has("hasLeftBorder") && ToolUtils.getJsonBoolean(jo, "hasLeftBorder");
            hasRippleEnabled = jo.has("hasRightBorder") && ToolUtils.getJsonBoolean(jo, "hasRightBorder");
            hasPressable = jo.has("hasBottomBorder") && ToolUtils.getJsonBoolean(jo, "hasBottomBorder");
            hasDefaultBackground = false;
        } else {//未设置或为 true 时四边都有
            hasDefaultBackground = true;
            hasSolidFill = true;
            hasStrokeEnabled = true;
            hasRippleEnabled = true;
            hasPressable = true;
        }
        // top顶边界
        int topBorderWidth = 1;
        int topBorderColor = Color.BLACK;
        int topBorderStyle = 0;
        if (hasSolidFill) {
            if (jo.has("topBorderWidth")) {
                topBorderWidth = ToolUtils.getJsonInt(jo, "topBorderWidth");
            }
            if (jo.has("topBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "topBorderColor");
                topBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("leftBorderStyle")) {
                topBorderStyle = ToolUtils.getJsonInt(jo, "leftBorderStyle");
            }
        }
        // left左边界
        int leftBorderWidth = 1;
        int leftBorderColor = Color.BLACK;
        int leftBorderStyle = 0;
        if (hasStrokeEnabled) {
            if (jo.has("leftBorderWidth")) {
                leftBorderWidth = ToolUtils.getJsonInt(jo, "leftBorderWidth");
            }
            if (jo.has("leftBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "leftBorderColor");
                leftBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("topBorderStyle")) {
                leftBorderStyle = ToolUtils.getJsonInt(jo, "topBorderStyle");
            }
        }
        // right右边界
        int rightBorderWidth = 1;
        int rightBorderColor = Color.BLACK;
        int rightBorderStyle = 0;
        if (hasRippleEnabled) {
            if (jo.has("rightBorderWidth")) {
                rightBorderWidth = ToolUtils.getJsonInt(jo, "rightBorderWidth");
            }
            if (jo.has("rightBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "rightBorderColor");
                rightBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("rightBorderStyle")) {
                rightBorderStyle = ToolUtils.getJsonInt(jo, "rightBorderStyle");
            }
        }
        // bottom底边界
        int bottomBorderWidth = 1;
        int bottomBorderColor = Color.BLACK;
        int bottomBorderStyle = 0;
        if (hasPressable) {
            if (jo.has("bottomBorderWidth")) {
                bottomBorderWidth = ToolUtils.getJsonInt(jo, "bottomBorderWidth");
            }
            if (jo.has("bottomBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "bottomBorderColor");
                bottomBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("bottomBorderStyle")) {
                bottomBorderStyle = ToolUtils.getJsonInt(jo, "bottomBorderStyle");
            }
        }
        // 内边距
        int leftPadding = jo.has("leftPadding") ? ToolUtils.getJsonInt(jo, "leftPadding") : 0;
        // Padding defaults to 0 per side.
        int topPadding = jo.has("topPadding") ? ToolUtils.getJsonInt(jo, "topPadding") : 0;
        int rightPadding = jo.has("rightPadding") ? ToolUtils.getJsonInt(jo, "rightPadding") : 0;
        int bottomPadding = jo.has("bottomPadding") ? ToolUtils.getJsonInt(jo, "bottomPadding") : 0;

        // ===============================================
        //  是否带清除（mustInput）
        boolean isClearable = jo.has("mustInput") && ToolUtils.getJsonBoolean(jo, "mustInput");
        //  taskMustInput
        boolean isFocusable = jo.has("taskMustInput") && ToolUtils.getJsonBoolean(jo, "taskMustInput");
        // 最小高度
        int minHeight = ToolUtils.getJsonInt(jo, "minHeight");

        // ===============================================
        // 值：recordText 优先，其次 configText，再次 text
        String tmpText = "";
        // tmpText starts empty, so this first check always passes; the chain takes the first
        // non-empty value among recordText, configText and text, so
        // {"recordText":"","configText":"5","text":"9"} gives "5".
        if (TextUtils.isEmpty(tmpText) && jo.has("recordText")) {//记录文本
            String temp = ToolUtils.getJsonString(jo, "recordText");
            if (!TextUtils.isEmpty(temp)) {
                tmpText = temp;
            }
        }
        // TextUtils.isEmpty treats whitespace as content, so a recordText of " " wins over
        // configText here, unlike the trimmed check in parseLabel.
        if (TextUtils.isEmpty(tmpText) && jo.has("configText")) {//配置文本
            String temp = ToolUtils.getJsonString(jo, "configText");
            if (!TextUtils.isEmpty(temp)) {
                tmpText = temp;
            }
        }
        // If none of the three keys yields a non-empty value, the field starts as "".
        if (TextUtils.isEmpty(tmpText) && jo.has("text")) {//任何文本
            String temp = ToolUtils.getJsonString(jo, "text");
            if (!TextUtils.isEmpty(temp)) {
                tmpText = temp;
            }
        }
        // The chosen value is the initial text only; later reads in validation and collection take
        // the live text from the view.
        final String labelText = tmpText;
        // 文本字号与颜色
        float inputTextSize = ToolUtils.getJsonFloat(jo, "textSize");
        // A textColor that is not valid hex falls back to the default grey.
        String inputTextColor = "#4A4A4A";
        if (jo.has("textColor")) {
            inputTextColor = ToolUtils.getJsonString(jo, "textColor");
            if (!ToolUtils.isHexColor(inputTextColor)) {
                inputTextColor = "#4A4A4A";
            }
        }
        // The hint comes from the tip key, with no default applied here.
        String hint = ToolUtils.getJsonString(jo, "tip");
        // The hint colour has its own lighter default and is replaced by it whenever tipColor
        // fails the hex check.
        String hintColor = "#B1B9D0";
        if (jo.has("tipColor")) {
            hintColor = ToolUtils.getJsonString(jo, "tipColor");
            if (!ToolUtils.isHexColor(hintColor)) {
                hintColor = "#B1B9D0";
            }
        }
        // 左右边距
        int margin = jo.has("marginX") ? ToolUtils.getJsonInt(jo, "marginX") : 0;
        // 字体
        String fontfamily = "宋体";
        // An empty font value keeps the default font name.
        if (jo.has("font")) {
            fontfamily = ToolUtils.getJsonString(jo, "font");
            if (TextUtils.isEmpty(fontfamily)) {
                fontfamily = "宋体";
            }
        }
        // 字重
        int fontweight = 400;
        if (jo.has("fontWeight")) {
            fontweight = ToolUtils.getJsonInt(jo, "fontWeight");
            if (fontweight == -1) {
                fontweight = 400;
            }
        }
        // 下划线
        boolean hasUnderline = jo.has("hasUnderLine") ? ToolUtils.getJsonBoolean(jo, "hasUnderLine") : false;
        // 创建输入框
        InputItem item = new InputItem(activity);
        // The item is built from the values above and takes the container being built as its
        // parent.
        item.setMaxLines(maxLines);
        item.setBindName(bindName);
        // Content holds the group key used by filterItems, findEmptyRequired and collectItems.
        item.setContent(stepCode);
        item.setWeight(weight); // 权重单独设置
        item.setHorizontalAlign(align);
        item.setVerticalAlign(valign);
        item.setType(inputType);
        item.setText(labelText);
        item.setTextColor(inputTextColor);
        item.setTextSize(inputTextSize);
        // The hint and its colour are set together.
        item.setHint(hint);
        item.setHintColor(hintColor);
        item.setMinHeight2(minHeight);
        item.setParent(parent);
        // 可清除可编辑功能
        item.setClearable(isClearable);
        // These two flags are what findEmptyRequired reads: isClearable in strict mode and
        // isFocusable otherwise.
        item.setFocusable(isFocusable);
        // 是否有边框及四边边框
        item.setDefaultBackground(hasDefaultBackground);
        item.setSolidFill(hasSolidFill);
        item.setStrokeEnabled(hasStrokeEnabled);
        item.setRippleEnabled(hasRippleEnabled);
        item.setPressable(hasPressable);
        //  边界宽高
        item.setStrokeLeft(leftBorderWidth);//边界左宽
        item.setStrokeRight(rightBorderWidth);//边界右宽
        item.setStrokeTop(topBorderWidth);//边界顶高
        item.setStrokeBottom(bottomBorderWidth);//边界底高
        //  边界颜色
        item.setBorderColorLeft(leftBorderColor);
        item.setBorderColorRight(rightBorderColor);
        item.setBorderColorTop(topBorderColor);
        item.setBorderColorBottom(bottomBorderColor);
        //  边界样式
        item.setCornerTopLeft(leftBorderStyle);
        item.setCornerBottomLeft(rightBorderStyle);
        item.setCornerTopRight(topBorderStyle);
        // 填充
        item.setPaddingLeft(leftPadding);
        item.setPaddingTop(topPadding);
        item.setPaddingRight(rightPadding);
        item.setPaddingBottom(bottomPadding);
        item.setCornerBottomRight(bottomBorderStyle);
        // 左右边距
        item.setMargin(margin);
        //字体
        item.setFontFamily(fontfamily);
        // 下划线
        item.setUnderlined(hasUnderline);
        // 字重
        item.setFontWeight(fontweight);
        // Inputs always return a non-null item.
        return item;
    }


    /**
     * Builds an ImageItem whose address comes from the same recordText, configText, text priority
     * as inputs; images are never touched by the filter, reset, validation or collection walks.
     */
    private ImageItem parseImage(JSONObject jo, LayoutItem parent) {
        // The code field becomes the image size setting.
        int imageType = ToolUtils.getJsonInt(jo, "code");
        String bindName = ToolUtils.getJsonString(jo, "id");
        String stepCode = jo.has("stepCode") ? ToolUtils.getJsonString(jo, "stepCode") : "-1";
        // 解析权重
        int weight = ToolUtils.getJsonInt(jo, "weight");
        // 权重解析逻辑：weight字段不为-1时使用，否则用width字段兜底
        if (weight == -1) {
            weight = ToolUtils.getJsonInt(jo, "width"); // 兜底取width字段值
        }
        int valign = ToolUtils.getJsonInt(jo, "valign");
        int align = ToolUtils.getJsonInt(jo, "align");
        // The type string is stored unchanged.
        String UrlType = ToolUtils.getJsonString(jo, "type");
        // 是否有边框（hasBorder）
        boolean hasDefaultBackground;
        // 顶边框
        boolean hasSolidFill;
        // 左边框
        boolean hasStrokeEnabled;
        // 右边框
        boolean hasRippleEnabled;
        // 底边框
        boolean hasPressable;
        // 边框：hasBorder 为 false 时按 hasTopBorder/hasLeftBorder/hasRightBorder/hasBottomBorder 单独设置
        if (jo.has("hasBorder") && !ToolUtils.getJsonBoolean(jo, "hasBorder")) {
            // The border flags follow the same hasBorder rule as the other item kinds.
            hasSolidFill = jo.has("hasTopBorder") && ToolUtils.getJsonBoolean(jo, "hasTopBorder");
            hasStrokeEnabled = jo.has("hasLeftBorder") && ToolUtils.getJsonBoolean(jo, "hasLeftBorder");
            hasRippleEnabled = jo.has("hasRightBorder") && ToolUtils.getJsonBoolean(jo, "hasRightBorder");
            hasPressable = jo.has("hasBottomBorder") && ToolUtils.getJsonBoolean(jo, "hasBottomBorder");
            hasDefaultBackground = false;
        } else {//未设置或为 true 时四边都有
            hasDefaultBackground = true;
            hasSolidFill = true;
            hasStrokeEnabled = true;
            hasRippleEnabled = true;
            hasPressable = true;
        }
        // top顶边界
        int topBorderWidth = 1;
        int topBorderColor = Color.BLACK;
        int topBorderStyle = 0;
        if (hasSolidFill) {
            if (jo.has("topBorderWidth")) {
                topBorderWidth = ToolUtils.getJsonInt(jo, "topBorderWidth");
            }
            if (jo.has("topBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "topBorderColor");
                topBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("leftBorderStyle")) {
                topBorderStyle = ToolUtils.getJsonInt(jo, "leftBorderStyle");
            }
        }
        // left左边界
        int leftBorderWidth = 1;
        int leftBorderColor = Color.BLACK;
        int leftBorderStyle = 0;
        if (hasStrokeEnabled) {
            if (jo.has("leftBorderWidth")) {
                leftBorderWidth = ToolUtils.getJsonInt(jo, "leftBorderWidth");
            }
            if (jo.has("leftBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "leftBorderColor");
                leftBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("topBorderStyle")) {
                leftBorderStyle = ToolUtils.getJsonInt(jo, "topBorderStyle");
            }
        }
        // right右边界
        int rightBorderWidth = 1;
        int rightBorderColor = Color.BLACK;
        int rightBorderStyle = 0;
        if (hasRippleEnabled) {
            if (jo.has("rightBorderWidth")) {
                rightBorderWidth = ToolUtils.getJsonInt(jo, "rightBorderWidth");
            }
            if (jo.has("rightBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "rightBorderColor");
                rightBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("rightBorderStyle")) {
                rightBorderStyle = ToolUtils.getJsonInt(jo, "rightBorderStyle");
            }
        }
        // bottom底边界
        int bottomBorderWidth = 1;
        int bottomBorderColor = Color.BLACK;
        int bottomBorderStyle = 0;
        if (hasPressable) {
            if (jo.has("bottomBorderWidth")) {
                bottomBorderWidth = ToolUtils.getJsonInt(jo, "bottomBorderWidth");
            }
            if (jo.has("bottomBorderColor")) {//默认边界颜色
                String color = ToolUtils.getJsonString(jo, "bottomBorderColor");
                bottomBorderColor = ToolUtils.parseColorOrDefault(color, Color.BLACK);
            }
            if (jo.has("bottomBorderStyle")) {
                bottomBorderStyle = ToolUtils.getJsonInt(jo, "bottomBorderStyle");
            }
        }
        // 内边距
        int leftPadding = jo.has("leftPadding") ? ToolUtils.getJsonInt(jo, "leftPadding") : 0;
        // Padding defaults to 0 per side.
        int topPadding = jo.has("topPadding") ? ToolUtils.getJsonInt(jo, "topPadding") : 0;
        int rightPadding = jo.has("rightPadding") ? ToolUtils.getJsonInt(jo, "rightPadding") : 0;
        int bottomPadding = jo.has("bottomPadding") ? ToolUtils.getJsonInt(jo, "bottomPadding") : 0;

        // ===============================================
        //  mustInput
        boolean isCenter = jo.has("mustInput") && ToolUtils.getJsonBoolean(jo, "mustInput");
        //  taskMustInput
        boolean isClickable = jo.has("taskMustInput") && ToolUtils.getJsonBoolean(jo, "taskMustInput");
        // 最小高度
        int minHeight = ToolUtils.getJsonInt(jo, "minHeight");

        // ===============================================
        // 图片地址：recordText 优先，其次 configText，再次 text
        String ImageUrl = "";
        // The first value that passes both checks wins; a non-empty recordText is taken before
        // configText, and text is used only when both are empty or absent.
        if (NumberUtils.isBlank(ImageUrl) && jo.has("recordText")) {//记录文本
            String temp = ToolUtils.getJsonString(jo, "recordText");
            if (!TextUtils.isEmpty(temp)) {
                ImageUrl = temp;
            }
        }
        if (NumberUtils.isBlank(ImageUrl) && jo.has("configText")) {//配置文本
            String temp = ToolUtils.getJsonString(jo, "configText");
            if (!TextUtils.isEmpty(temp)) {
                ImageUrl = temp;
            }
        }
        if (NumberUtils.isBlank(ImageUrl) && jo.has("text")) {//任何文本
            String temp = ToolUtils.getJsonString(jo, "text");
            if (!TextUtils.isEmpty(temp)) {
                ImageUrl = temp;
            }
        }
        // 以下文本属性会被读取，但图片不使用
        float inputTextSize = ToolUtils.getJsonFloat(jo, "textSize");
        String inputTextColor = "#4A4A4A";
        if (jo.has("textColor")) {
            inputTextColor = ToolUtils.getJsonString(jo, "textColor");
            if (!ToolUtils.isHexColor(inputTextColor)) {
                inputTextColor = "#4A4A4A";
            }
        }
        String hint = ToolUtils.getJsonString(jo, "tip");
        String hintColor = "#B1B9D0";
        if (jo.has("tipColor")) {
            hintColor = ToolUtils.getJsonString(jo, "tipColor");
            if (!ToolUtils.isHexColor(inputTextColor)) {
                hintColor = "#B1B9D0";
            }
        }
        // 左右边距
        int margin = jo.has("marginX") ? ToolUtils.getJsonInt(jo, "marginX") : 0;
        // 字体
        String fontfamily = "宋体";
        if (jo.has("font")) {
            fontfamily = ToolUtils.getJsonString(jo, "宋体");
            if (TextUtils.isEmpty(fontfamily)) {
                fontfamily = "宋体";
            }
        }
        // 字重
        int fontweight = 400;
        if (jo.has("fontWeight")) {
            fontweight = ToolUtils.getJsonInt(jo, "fontWeight");
            if (fontweight == -1) {
                fontweight = 400;
            }
        }
        // 下划线
        boolean hasUnderline = jo.has("hasUnderLine") ? ToolUtils.getJsonBoolean(jo, "hasUnderLine") : false;
        // 创建图片
        ImageItem item = new ImageItem(activity);
        // The item is built with the image size, address and flags chosen above and takes the
        // current container as its parent.
        item.setImageSize(imageType);
        item.setBindName(bindName);
        item.setContent(stepCode);
        item.setWeight(weight); // 权重单独设置
        item.setHorizontalAlign(align);
        item.setVerticalAlign(valign);
        item.setType(UrlType);
        // The address may end up "" when none of the three keys gives a value.
        item.setUrl(ImageUrl);
        item.setMinHeight2(minHeight);
        item.setParent(parent);
        // mustInput / taskMustInput
        item.setCentered(isCenter);
        // For images, mustInput and taskMustInput become centring and clickability instead of
        // required flags.
        item.setClickable(isClickable);
        // 是否有边框及四边边框
        item.setDefaultBackground(hasDefaultBackground);
        item.setSolidFill(hasSolidFill);
        item.setStrokeEnabled(hasStrokeEnabled);
        item.setRippleEnabled(hasRippleEnabled);
        item.setPressable(hasPressable);
        //  边界宽高
        item.setStrokeLeft(leftBorderWidth);//边界左宽
        item.setStrokeRight(rightBorderWidth);//边界右宽
        item.setStrokeTop(topBorderWidth);//边界顶高
        item.setStrokeBottom(bottomBorderWidth);//边界底高
        //  边界颜色
        item.setBorderColorLeft(leftBorderColor);
        item.setBorderColorRight(rightBorderColor);
        item.setBorderColorTop(topBorderColor);
        item.setBorderColorBottom(bottomBorderColor);
        //  边界样式
        item.setCornerTopLeft(leftBorderStyle);
        item.setCornerBottomLeft(rightBorderStyle);
        item.setCornerTopRight(topBorderStyle);
        item.setCornerBottomRight(bottomBorderStyle);
        // 填充
        item.setPaddingLeft(leftPadding);
        item.setPaddingTop(topPadding);
        item.setPaddingRight(rightPadding);
        item.setPaddingBottom(bottomPadding);
        // 左右边距
        item.setMargin(margin);
        // Images always return a non-null item.
        return item;
    }

    /**
     * 将表单视图挂接到指定的 ViewGroup 中。
     *
     * @param dialog 宿主容器
     * @param left   左侧内边距
     * @param top    顶部内边距
     * @param right  右侧内边距
     * @param bottom 底部内边距
     */
    public void attachTo(ViewGroup dialog, float left, float top, float right, float bottom) {
        // Nothing is attached when parsing produced no root.
        if (root == null) return;
        // The root view is cast to LinearLayout, so the top container's view must be one or the
        // cast throws.
        root.addToLayout((LinearLayout) root.getView());
        // 1. 布置根视图内边距
        int padT = Math.round(top * 5.32f);
        // Each padding argument is multiplied by 5.32 and rounded; for example left = 3 gives
        // round(15.96) = 16 pixels.
        int padL = Math.round(left * 5.32f);
        int padB = Math.round(bottom * 5.32f);
        int padR = Math.round(right * 5.32f);
        // setPadding takes left, top, right, bottom, so the values are passed in that order and
        // not in the order they were computed.
        root.getView().setPadding(padL, padT, padR, padB);
        // 2. 布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        // The width fills the host and the height wraps content; the weight of 1 applies only when
        // the host is a LinearLayout.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        // 3. 添加进指定容器
        dialog.addView(root.getView(), layoutParams);
        // 4. 布局变化后延迟重新计算高度
        root.setOnLayoutChangeListener(new LayoutItem.LayoutChangeListener() {
            // Each layout change on a target posts a fresh recompute 100 ms later through that
            // target's view, so several quick changes produce several recomputes.
            @Override
            public void onLayoutChange(FormItem2 target) {
                // 二次计算高度
                target.getView().postDelayed(this::recomputeHeight, 100);
            }

            // Recalculation always starts from root, not from the item that changed.
            private void recomputeHeight() {
                // 重新计算高度
                root.computeHeight();
            }
        });
        // 5. 全局布局时清除容器顶部内边距
        dialog.getViewTreeObserver().addOnGlobalLayoutListener(() -> resetPadding(dialog));
    }

    /**
     * 重置对话框内部间距
     */
    private static void resetPadding(ViewGroup dialog) {
        // A non-zero top padding clears all four sides, so any left, right or bottom padding on
        // the host is lost along with it.
        if (dialog.getPaddingTop() != 0) {
            // 0dp 内边距
            dialog.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 重新计算布局高度
     */
    public void refresh() {
        // Without a parsed root there is nothing to recompute.
        if (root == null) return;
        root.computeHeight();
    }

    /**
     * Locks the form: checkbox labels stop responding to clicks and inputs stop accepting edits
     * throughout the tree, while images and plain labels keep their state.
     */
    public void reset() {
        // Starts from root with no null check, so this depends on parsing having produced a root.
        clearRecursive(root);
    }

    /**
     * Walks the tree depth-first and dispatches on each item's type string with exact,
     * case-sensitive matching.
     */
    private void clearRecursive(LayoutItem layout) {
        for (FormItem2 item : layout.getChildren()) {
            // 勾选框禁止点击
            if ("label".equals(item.type)) {
                // The cast relies on type "label" having been set only by parseLabel.
                LabelItem label = (LabelItem) item;
                if (label.isCheckable()) {
                    // Only checkable labels are changed; plain labels never had a click state to
                    // lock.
                    label.setOnClickEnabled(false);
                }
            }
            // 输入框禁止编辑
            if ("input".equals(item.type)) {
                // Every input is locked regardless of its group.
                InputItem input = (InputItem) item;
                input.setEditable(false);
            }
            // Nested containers are handled by recursion, so the lock reaches every depth.
            if ("layout".equals(item.type)) {
                clearRecursive((LayoutItem) item);
            }
        }
    }

    /**
     * 切换对应label/input的权限
     *
     * @param key 分组标识
     */
    public void filterByKey(String key) {
        // Applies the group filter to the whole tree from root.
        filterItems(root, key);
    }

    /**
     * 仅允许对应分组（或 all）的元素被选中/编辑，
     * 其他分组的元素不能被选中/编辑
     *
     * @param parent 布局容器
     * @param key    分组标识
     */
    public void filterItems(LayoutItem parent, String key) {
        // For each checkbox label and each input, content "all" always enables it, content equal
        // to key enables it, and anything else disables it; with key "2", content "2" and "all"
        // are enabled and "-1" is disabled.
        for (FormItem2 layoutView : parent.getChildren()) {
            // Plain labels and images keep their current state, because only checkable labels and
            // inputs are touched.
            if ("label".equals(layoutView.type)) {
                LabelItem label = (LabelItem) layoutView;
                // Content is compared with equals on the content string, so content must be
                // non-null; parsing supplies "-1" when stepCode is absent.
                if (label.isCheckable()) {
                    // 如果checkbox所在的分组与指定的key不同，则不允许进行选择
                    if ("all".equals(label.getContent())) {//所有
                        // "all" is tested first, so such items stay enabled whatever key is
                        // passed, including null.
                        label.setOnClickEnabled(true);
                    } else if (!label.getContent().equals(key)) {
                        label.setOnClickEnabled(false);
                    } else {
                        label.setOnClickEnabled(true);
                    }
                }
            }
            // 输入框同理，分组不同的不允许编辑
            if ("input".equals(layoutView.type)) {
                InputItem input = (InputItem) layoutView;
                // Inputs follow the same three-way rule as checkbox labels.
                if ("all".equals(input.getContent())) {//所有
                    input.setEditable(true);
                } else if (!layoutView.getContent().equals(key)) {
                    input.setEditable(false);
                } else {
                    input.setEditable(true);
                }
            }
            // 递归处理嵌套布局
            if ("layout".equals(layoutView.type)) {
                // Recursion applies the same key at every depth.
                filterItems((LayoutItem) layoutView, key);
            }
        }
    }

    /**
     * 验证必填项（返回错误信息或 null）
     */
    public String validateRequired(String key) {
        // Returns the first message found in tree order, or null when every required input in the
        // group has text.
        return findEmptyRequired(root, key);
    }

    /**
     * 递归查找必填未填项
     */
    public String findEmptyRequired(LayoutItem parent, String key) {
        // The search is depth-first and stops at the first empty required input; later fields are
        // not checked.
        for (FormItem2 layoutView : parent.getChildren()) {
            // 勾选框不参与必填校验
            if ("label".equals(layoutView.type)) {
                LabelItem label = (LabelItem) layoutView;
                if (label.isCheckable()) {
                    label.getContent().equals(key);
                }
            }
            // Inputs are checked only when their content equals key exactly; unlike collectItems,
            // an "all" input is not checked unless key is itself "all".
            if ("input".equals(layoutView.type)) {
                // 找出分组匹配且必填的input，并判断是否有输入
                if (layoutView.getContent().equals(key)) {//类型匹配
                    // The cast relies on type "input" coming only from parseInput.
                    InputItem input = (InputItem) layoutView;
                    // The message names the input's bindName, so an input without an id shows a
                    // null or empty id.
                    String empty = "ID[" + layoutView.getBindName() + "]项不能为空";
                    // In non-strict mode only inputs whose taskMustInput was true are required.
                    if (!strictMode) {// 非严格模式：taskMustInput 的输入框必填
                        if (input.isFocusable()) {
                            AppCompatEditText inputView = (AppCompatEditText) layoutView.getView();
                            // The live text is read from the view, which assumes the input's view
                            // is an AppCompatEditText and that attachTo or some other step has
                            // created it.
                            String txt = inputView.getText().toString();
                            // Only a completely empty string counts as missing; "  " passes.
                            if ("".equalsIgnoreCase(txt)) {
                                return empty;
                            }
                        }
                    } else {// 严格模式：mustInput 的输入框必填
                        // In strict mode only inputs whose mustInput was true are required.
                        if (input.isClearable()) {
                            AppCompatEditText inputView = (AppCompatEditText) layoutView.getView();
                            String txt = inputView.getText().toString();
                            if ("".equalsIgnoreCase(txt)) {
                                return empty;
                            }
                        }
                    }
                }
            }

            if ("layout".equals(layoutView.type)) {
                // A message from a nested container is returned at once, ending the search.
                String r = findEmptyRequired((LayoutItem) layoutView, key);
                if (r != null) {
                    return r;
                }
            }
        }
        // Reaching the end means no required input in this subtree is empty.
        return null;
    }

    /**
     * 收集符合类型 key 的所有项（checkbox选中状态 等）
     */
    public List<TableSubmitItem> collectSubmitItems(String key) {
        // Collects from root; the result is an empty list when nothing matches.
        return collectItems(root, key);
    }


    /**
     * 从指定布局递归收集
     */
    public List<TableSubmitItem> collectItems(LayoutItem parent, String key) {
        // Each call builds its own list; nested results are appended, so the output follows tree
        // order.
        List<TableSubmitItem> items = new ArrayList<>();
        for (FormItem2 layoutView : parent.getChildren()) {
            if ("label".equals(layoutView.type)) {
                LabelItem label = (LabelItem) layoutView;
                // Plain labels and images are never collected; only checkboxes and inputs produce
                // entries.
                if (label.isCheckable()) {
                    // Items in group key or in "all" are included; with key "2", content "2" and
                    // "all" are collected and "-1" is not.
                    if (label.getContent().equals(key) || "all".equals(label.getContent())) {//类型匹配/全部
                        TableSubmitItem submitItem = new TableSubmitItem();
                        submitItem.setId(label.getBindName());
                        // A checkbox's value is its current checked state as "true" or "false",
                        // the same spelling parseLabel accepts back from recordText.
                        submitItem.setRecordText(Boolean.toString(label.isChecked()));
                        items.add(submitItem);
                    }
                }
            }
            //处理input
            if ("input".equals(layoutView.type)) {
                InputItem input = (InputItem) layoutView;
                // Inputs use the same group rule as checkboxes, so an "all" input is collected for
                // any key.
                if (layoutView.getContent().equals(key) || "all".equals(input.getContent())) {//类型匹配/全部
                    AppCompatEditText inputView = (AppCompatEditText) layoutView.getView();
                    // The submitted value is the live text from the edit view, which may differ
                    // from the recordText it started with.
                    String txt = inputView.getText().toString();
                    TableSubmitItem submitItem = new TableSubmitItem();
                    submitItem.setId(input.getBindName());
                    submitItem.setRecordText(txt);
                    items.add(submitItem);
                }
            }

            if ("layout".equals(layoutView.type)) {
                // 递归
                List<TableSubmitItem> items2 = collectItems((LayoutItem) layoutView, key);
                // collectItems always returns a list, so this check only skips empty nested
                // results.
                if (items2 != null && items2.size() >= 1) {
                    for (TableSubmitItem item2 : items2) {
                        items.add(item2);
                    }
                }
            }
        }
        // Items keep their tree order: each container's entries come in child order, with a nested
        // container's entries in place.
        return items;
    }


}
