/*
 * Static factories that build styled form rows for a LinearLayout in a detail screen. Each call
 * creates a fresh custom view for the given Activity, applies its text and sizes, and returns it
 * for the caller to add. Sizes are converted from dp or sp through ToolUtils. Most rows are full
 * width and 48dp tall, with a divider and a white background. Title rows, photo views, text areas
 * and separator lines use their own heights, and no state is kept between calls.
 */
package com.selrelin.jiading.model.management.alloctask;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemSwitchView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.PhotosView;

import java.util.List;

public class AllocDetailView {


    /**
     * Read-only row that shows both label and value at full width and 48dp tall, with a divider;
     * ToolUtils converts the dp height to pixels, so it scales with screen density.
     */
    public static ItemView getItemView(Activity context, String label, String value) {
        ItemView itemView = new ItemView(context);
        itemView.setLabelAndValue(label, value);
        itemView.setTextShow(true);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        itemView.setHasDivider(true);
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * Section heading row 37dp tall that shows only a label. Label and value both use 14sp text
     * converted to pixels and the same gray color, and the task_icon_down icon is drawn at 10 by 6
     * dp.
     */
    public static ItemView getItemTitleView(Activity context, String label) {
        ItemView itemView = new ItemView(context);
        itemView.setLabel(label);
        itemView.setTextSizes(ToolUtils.spToPx(14), ToolUtils.spToPx(14));
        itemView.setColors(0xffB6B6B6, 0xffB6B6B6);
        itemView.setIconShow(true);
        itemView.setIcon(R.mipmap.task_icon_down);
        itemView.setIconSize(ToolUtils.dpToPx(10), ToolUtils.dpToPx(6));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(37)));
        itemView.setHasDivider(true);
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    /**
     * Same as the three-argument getItemView, except that the icon is switched on only when
     * isNotNull is true; passing false leaves the icon at ItemView's own default.
     */
    public static ItemView getItemView(Activity context, String label, String value, boolean isNotNull) {
        ItemView itemView = new ItemView(context);
        itemView.setLabelAndValue(label, value);
        itemView.setTextShow(true);
        if (isNotNull) {
            itemView.setIconShow(true);
        }
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        itemView.setHasDivider(true);
        itemView.setBackgroundColor(Color.WHITE);
        return itemView;
    }

    public static ItemEditorView getItemEditorView(Activity context, String name, String hint) {
        ItemEditorView itemEditor = new ItemEditorView(context);
        itemEditor.setName(name);
        // A null or empty hint is replaced with a built-in prompt string, so the view never gets
        // an empty value; the result is stored through setTag, not through a hint setter.
        if (hint == null || "".equals(hint)) {
            hint = "请输入";
        }
        itemEditor.setTag(hint);
        itemEditor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        itemEditor.setBackgroundColor(Color.WHITE);
        return itemEditor;
    }

    /**
     * The hint is passed as-is, with no default for null or empty as the selectType overload has;
     * the array supplies the choices.
     */
    public static ItemSelectView getItemSelectView(Activity context, String name, String hint, String[] list) {
        ItemSelectView selectView = new ItemSelectView(context);
        selectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        selectView.setLabelAndText(name, hint);
        selectView.setList(list);
        selectView.setHasDivider(true);
        selectView.setBackgroundColor(Color.WHITE);
        return selectView;
    }

    public static ItemSelectView getItemSelectView(Activity context, String label, String text, int selectType) {
        ItemSelectView selectView = new ItemSelectView(context);
        selectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));

        // Null or empty text falls back to a built-in prompt, so text "" shows that prompt instead
        // of a blank field.
        if (text == null || "".equals(text)) {
            text = "请选择";
        }
        selectView.setLabelAndText(label, text);
        // The int is passed straight through to the view; this factory does not check its range.
        selectView.setSelectType(selectType);
        selectView.setHasDivider(true);
        selectView.setBackgroundColor(Color.WHITE);
        return selectView;
    }

    /**
     * Separator strip whose height argument is in dp (height 8 becomes ToolUtils.dpToPx(8)
     * pixels), filled with the app's bgColor resource.
     */
    public static LineView getLineView(Activity context, int height) {
        LineView lineView = new LineView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(height));
        lineView.setLayoutParams(lp);
        lineView.setColor(context.getResources().getColor(R.color.bgColor));
        return lineView;
    }

    /**
     * Photo picker bound to an Activity, capped at maxCount photos and sized to wrap its content
     * height; the label argument becomes the tip text and tag becomes the view's label.
     */
    public static PhotosView getPhotosView(Activity context, int maxCount, String tag, int type, int tag1, String label) {
        PhotosView photosView = new PhotosView(context);
        photosView.initWithActivity(context, maxCount);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(lp);
        photosView.setTipText(label);
        photosView.setLabel(tag);
        return photosView;
    }

    /**
     * Same as the Activity-only overload, but initialised with a Fragment as well, for pickers
     * hosted inside a Fragment; the other arguments play the same roles.
     */
    public static PhotosView getPhotosView(Activity context, Fragment fragment, int maxCount, String tag, int type, int tag1, String label) {
        PhotosView photosView = new PhotosView(context);
        photosView.initWithFragment(context, fragment, maxCount);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(lp);
        photosView.setTipText(label);
        photosView.setLabel(tag);

        return photosView;
    }

    /**
     * Display-only photo list: photos is handed to the view as given, tipText and label are set
     * after it, and the height wraps its content.
     */
    public static PhotosShowView getPhotosShowView(Activity context, String label, List<String> photos, String tipText) {
        PhotosShowView photosShowView = new PhotosShowView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photosShowView.setLayoutParams(lp);

        photosShowView.setPhotos(photos);
        photosShowView.setTipText(tipText);
        photosShowView.setLabel(label);
        return photosShowView;
    }

    /**
     * On/off row 48dp tall with a divider; setOn is called last, after label and layout, to apply
     * the initial state.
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
     * Location button whose location icon is shown only when isReLocation is true; label becomes
     * the button text.
     */
    public static LocationButton getItemLocationView(Activity context, String label, boolean isReLocation) {
        LocationButton itemView = new LocationButton(context);
        itemView.setLocationIconShow(isReLocation);
        itemView.setText(label);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
        itemView.setBackgroundColor(Color.WHITE);
        // Keep this after setLayoutParams: margins live in the layout params, so assigning new
        // params afterwards would drop the margins set here.
        ToolUtils.setViewMargins(itemView, true, 0, 8, 0, 8);
        return itemView;
    }

    /**
     * Multi-line text area. unit and hint go to the tip, text is the initial content, and isEdit
     * decides through setIsInput whether the area accepts input; the height wraps its content.
     */
    public static ItemTextAreaView getItemTextAreaView(Activity context, String text, String unit, String hint, boolean isEdit) {
        ItemTextAreaView itemView = new ItemTextAreaView(context);
        itemView.setTip(unit, hint);
        itemView.setText(text);
        itemView.setIsInput(isEdit);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    /**
     * Thin 1dp divider in bgColor; its left inset is set on the LineView itself through
     * setMarginLeft(16), not through layout params.
     */
    public static LineView getLineView(Activity context) {
        LineView lineView = new LineView(context);
        lineView.setColor(context.getResources().getColor(R.color.bgColor));
        lineView.setMarginLeft(16);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(1)));
        return lineView;
    }

}
