/*
 * Abstract LinearLayout base for views that each show one FormItem. Subclasses supply the data
 * steps: formatting, initialising, building a result, handling activity results, release and
 * setting a value. This class keeps the item, the host Activity or Fragment, a view type and three
 * optional listener hooks. The default dealItem returns getResult. getParsType turns the
 * subclass's viewType into a type string by looking it up in the shared LayoutManager registry.
 */
package com.selrelin.jiading.model.autolayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.List;

public abstract class BaseView extends LinearLayout {
    /**
     * The three listeners are assigned only through their setters, so each stays null until a
     * caller sets it and must be checked before use.
     */
    protected OnItemClickListener onItemClickListener;
    protected OnExtraFormatListener onExtraFormatListener;
    protected OnExtraDealListener onExtraDealListener;

    /**
     * Not assigned in this class. getParsType compares it against the registry, so a subclass that
     * never sets it gets NONE unless some entry also carries a null view type.
     */
    protected ViewType viewType;

    /**
     * Also sets activity from the fragment, so the two stay consistent; on Android getActivity
     * returns null while the fragment is not attached.
     */
    public void setFragment(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    protected Fragment fragment;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected Activity activity;

    protected FormItem fromItem;

    public void setFromItem(FormItem fromItem) {
        this.fromItem = fromItem;
    }

    public BaseView(Context context) {
        // Passes no attribute set and no default style, so the view is built from code and takes
        // no XML attributes.
        super(context, null, 0);
    }

    public void addToParent(ViewGroup parent) {
        parent.addView(this);
    }

    public abstract boolean formatData();

    public abstract boolean initData();

    /**
     * Returns getResult unchanged unless a subclass overrides it.
     */
    public CommonReturn<JSONObject> dealItem() {
        return getResult();
    }

    public abstract void initEvent();

    public abstract CommonReturn<JSONObject> getResult();

    public abstract void onResult(int requestCode, int resultCode, Intent data);

    public abstract void onRelease();

    public ViewType getViewType() {
        return viewType;
    }

    public String getParsType() {
        String parsType = "NONE";
        List<RegisterItem> registerItemList = LayoutManager.getInstance().getRegisterList();
        // Walks the registry in order and stops at the first entry with the same view type, so the
        // earliest registration wins; with no match the result stays NONE. Example: viewType
        // OUTPUT yields "OUTPUT" from the first entry.
        for (RegisterItem item : registerItemList) {
            if (item.getViewType() == viewType) {
                parsType = item.getParsType();
                break;
            }
        }
        return parsType;
    }

    public FormItem getFromItem() {
        return fromItem;
    }

    public void setOnExtraDealListener(OnExtraDealListener onExtraDealListener) {
        this.onExtraDealListener = onExtraDealListener;
    }

    public void setOnExtraFormatListener(OnExtraFormatListener onExtraFormatListener) {
        this.onExtraFormatListener = onExtraFormatListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewType viewType, BaseView baseView);
    }

    public interface OnExtraFormatListener {
        public void onBeforeFormat(ViewType viewType, BaseView baseView);

        public void onAfterFormat(ViewType viewType, BaseView baseView);

        void onExtraFormat(ViewType viewType, BaseView baseView);
    }

    public interface OnExtraDealListener {
        public void onInterruptResume();

        void onExtraDeal(ViewType viewType, BaseView baseView);

        CommonReturn<JSONObject> onDealItem(ViewType viewType, BaseView baseView);
    }

    public abstract void setValue(String value);
}
