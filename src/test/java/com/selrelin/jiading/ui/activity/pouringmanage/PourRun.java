package com.selrelin.jiading.ui.activity.pouringmanage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelin.jiading.AppRun;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Pouring & plans tests' helpers: what the stand-in stored for a family, the texts a screen shows. */
public final class PourRun {
    private PourRun() {
    }

    /** Whether some TextView under the screen's content shows this text. */
    public static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return AppRun.shows(root, text);
    }

    /** The screen's laid-out view tree. */
    public static View root(Activity activity) {
        shows(activity, "");
        return activity.getWindow().getDecorView();
    }

    /** The shown TextView whose text contains this text (what the user taps). */
    public static TextView viewWithText(Activity activity, String text) {
        return withText(root(activity), t -> t.contains(text));
    }

    static TextView withText(View view, java.util.function.Predicate<String> text) {
        if (view instanceof TextView && view.isShown() && text.test(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The value or picker beside the label that shows exactly this word, in the label's row. */
    public static TextView field(Activity activity, String label) {
        TextView name = withText(root(activity), label::equals);
        if (name == null) throw new AssertionError("no label " + label);
        ViewGroup row = (ViewGroup) name.getParent();
        return (TextView) row.getChildAt(row.indexOfChild(name) + 1);
    }

    /** Whether the row with this label shows this value beside it. */
    public static boolean shows(Activity activity, String label, String value) {
        return field(activity, label).getText().toString().equals(value);
    }

    /** Taps the picker beside this label with a finger, as the user does. */
    public static void tapField(Activity activity, String label) {
        TextView picker = field(activity, label);
        if (picker.getHeight() == 0) throw new AssertionError("the picker of " + label + " has no size");
        AppRun.tap(picker);
    }

    /** The first view with this id under the given root that is attached and shown (e.g. a list row of the current tab). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps tab [index] of the screen's TitleSwitchBarView title (drawn first: its tabs get their places when drawn). */
    public static void switchTab(Activity activity, int index) {
        com.selrelin.jiading.widget.view.TitleSwitchBarView bar = activity.findViewById(com.selrelin.jiading.R.id.title_view);
        root(activity);
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 300, android.graphics.Bitmap.Config.ARGB_8888)));
        List<com.selrelin.jiading.widget.view.TitleSwitchBarView.TitleItem> tabs = org.robolectric.util.ReflectionHelpers.getField(bar, "tabs");
        com.selrelin.jiading.widget.view.TitleSwitchBarView.TitleItem tab = tabs.get(index);
        tab.setWidth(Math.max(tab.getWidth(), 40));   // Robolectric's legacy Paint measures no text width
        bar.handleClick(tab.getX() + tab.getWidth() / 2f, 1f);
        AppRun.idle();
    }

    /** Whether some shown ItemView (a form row drawn by the view itself) of the screen has this value. */
    public static boolean showsValue(Activity activity, String value) {
        return showsValue(root(activity), value);
    }

    static boolean showsValue(View view, String value) {
        if (view instanceof com.selrelin.jiading.widget.view.ItemView && view.isShown()
                && value.equals(((com.selrelin.jiading.widget.view.ItemView) view).getValue())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (showsValue(g.getChildAt(i), value)) return true;
        }
        return false;
    }

    /** Turns the wheel of the picker dialog on screen to this label and taps its confirm button, as the user does. */
    public static void pick(String label) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        turn(ofType(dialog.getWindow().getDecorView(), com.contrarywind.view.WheelView.class), label);
        dialog.findViewById(com.selrelin.jiading.R.id.btn_confirm).performClick();
        AppRun.idle();
    }

    /** Turns the date picker on screen to this day ("2026-12-01"; "2026-12" for a month picker) and confirms it. */
    public static void pickDate(String date) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        int[] columns = {com.selrelin.jiading.R.id.d_picker_year, com.selrelin.jiading.R.id.d_picker_month, com.selrelin.jiading.R.id.d_picker_day};
        for (int i = 0; i < ymd.length; i++) turn(dialog.findViewById(columns[i]), String.valueOf(Integer.parseInt(ymd[i])));
        dialog.findViewById(com.selrelin.jiading.R.id.btn_confirm).performClick();
        AppRun.idle();
    }

    static void turn(com.contrarywind.view.WheelView wheel, String label) {
        int i = wheel.getItems().indexOf(label);
        if (i < 0) throw new AssertionError("the picker offers no " + label + ": " + wheel.getItems());
        wheel.setCurrentItem(i);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T ofType(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = ofType(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown ItemView (a row drawn by the view itself) whose label or value is this text. */
    public static View itemView(View view, String text) {
        if (view instanceof com.selrelin.jiading.widget.view.ItemView && view.isShown() && (text.equals(ReflectionHelpers.getField(view, "label"))
                || text.equals(((com.selrelin.jiading.widget.view.ItemView) view).getValue()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = itemView(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text (the row view under its list), as the user does. */
    public static void tapRow(Activity activity, String text) {
        View v = viewWithText(activity, text);
        if (v == null) v = itemView(root(activity), text);
        if (v == null) throw new AssertionError("no row shows " + text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int i = list.getPositionForView(v);
            list.performItemClick(v, i, list.getItemIdAtPosition(i));
        } else {
            v.performClick();
        }
        AppRun.idle();
    }

    /** The ratio's product, its slump and one material (its category, type, name and amount), picked from the catalogue: the theoretical ratio's form. */
    public static void pickRatio(Activity add, String category, String type, String name, String amount) throws InterruptedException {
        choose(add, com.selrelin.jiading.R.id.item_material_type_name, "C30混凝土");
        ((android.widget.EditText) add.findViewById(com.selrelin.jiading.R.id.et_des1)).setText("160");
        ((android.widget.EditText) add.findViewById(com.selrelin.jiading.R.id.et_des2)).setText("200");
        AppRun.click(add, com.selrelin.jiading.R.id.item_material_list_detail);
        Activity material = AppRun.start(AppRun.nextStarted(add));
        choose(material, com.selrelin.jiading.R.id.item_add_mater_type, category);
        choose(material, com.selrelin.jiading.R.id.item_material_type_name, type);
        choose(material, com.selrelin.jiading.R.id.item_material_name, name);
        ((com.selrelin.jiading.widget.view.ItemEditorView) material.findViewById(com.selrelin.jiading.R.id.item_material_number)).setValue(amount);
        AppRun.click(material, com.selrelin.jiading.R.id.btn_commit);
        AppRun.newIntent(add, AppRun.nextStarted(material));
    }

    /** Taps the view that opens a catalogue screen, taps its row and hands the choice back (openActivityClearTop -> onNewIntent). */
    public static void choose(Activity from, int view, String row) throws InterruptedException {
        Thread.sleep(1100);   // past the screens' double-start guard
        AppRun.click(from, view);
        Activity choose = AppRun.start(AppRun.nextStarted(from));
        AppRun.waitUntil(() -> shows(choose, row) || itemView(root(choose), row) != null);
        tapRow(choose, row);
        AppRun.newIntent(from, AppRun.nextStarted(choose));
    }

    /** From the water-content list, a sample of 中砂 (细骨料, from the catalogue) with its weights before and after drying (sample 1, then 2). */
    public static AddMaterialExpActivity sandSample(Activity list, String... weights) throws InterruptedException {
        ((com.selrelin.jiading.widget.view.TitleBarView) list.findViewById(com.selrelin.jiading.R.id.title_view)).handleClick(100000f, 1f);   // the "+" icon of the title bar
        AddMaterialExpActivity add = AppRun.start(AppRun.nextStarted(list));
        choose(add, com.selrelin.jiading.R.id.item_material_type_name, "细骨料");   // the material type, then the material, from the catalogue
        choose(add, com.selrelin.jiading.R.id.rl_content, "中砂");
        int[] ids = {com.selrelin.jiading.R.id.item_before_xjl_sample1, com.selrelin.jiading.R.id.item_after_xjl_sample1, com.selrelin.jiading.R.id.item_before_xjl_sample2, com.selrelin.jiading.R.id.item_after_xjl_sample2};
        for (int i = 0; i < weights.length; i++) ((com.selrelin.jiading.widget.view.ItemEditorView) add.findViewById(ids[i])).setValue(weights[i]);
        return add;
    }
}
