package com.selrelin.jiading.ui.activity.materials;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Materials and tunnel tests' helpers: what the stand-in stored, the views a screen shows. */
public final class MatRun {
    private MatRun() {
    }

    /** Whether some TextView of the screen shows this text. */
    public static boolean shows(Activity activity, String text) {
        return find(AppRun.layout(activity), v -> text(v).contains(text)) != null;
    }

    /** The text a view shows: TextViews, and the app's own drawn item views. */
    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof com.selrelin.jiading.widget.view.ItemView) return ReflectionHelpers.getField(v, "label") + " " + ((com.selrelin.jiading.widget.view.ItemView) v).getValue();
        if (v instanceof com.selrelin.jiading.widget.view.ItemSelectView) return String.valueOf(((com.selrelin.jiading.widget.view.ItemSelectView) v).getText());
        return "";
    }

    /** All texts on the screen, for failure messages. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        find(AppRun.layout(activity), v -> { String t = text(v); sb.append(v.getClass().getSimpleName()).append(':').append(t).append(" | "); return false; });
        return sb.toString();
    }

    /** Taps the list row that shows this text, as the user does. */
    public static void clickRow(Activity activity, String text) {
        clickRow(AppRun.layout(activity), text);
    }

    /** Taps the row under this view (e.g. one tab's page) that shows this text. */
    public static void clickRow(View root, String text) {
        View v = find(root, x -> text(x).contains(text));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** Rows of the first list of the screen that has an adapter. */
    public static int rows(Activity activity) {
        View rv = find(AppRun.layout(activity), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                || v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null);
        if (rv instanceof RecyclerView) return ((RecyclerView) rv).getAdapter().getItemCount();
        return rv == null ? -1 : ((android.widget.AdapterView<?>) rv).getAdapter().getCount();
    }

    /** The first EditText under a view. */
    public static EditText firstEdit(View root) {
        return (EditText) find(root, v -> v instanceof EditText);
    }

    /** On a form: its first input gets the text, its submit button and the dialog's confirm send it. */
    public static void submit(Activity form, String text) {
        firstEdit(AppRun.layout(form)).setText(text);
        AppRun.click(form, R.id.btn_confirm);
        confirmDialog();
        AppRun.waitUntil(form::isFinishing);
    }

    /**
     * Adds a record the way the user does: the list's top-right button opens the flow form, its inputs
     * get the texts in order, the submit button and the dialog's confirm send it. Returns the list screen
     * started again (it loads its list on start).
     */
    public static Activity addThroughFlowForm(Activity list, String... texts) {
        android.content.Intent again = list.getIntent();
        list.findViewById(R.id.top_bar_right).performClick();
        AllocationActivity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> firstEdit(AppRun.layout(form)) != null);
        List<EditText> edits = new java.util.ArrayList<>();
        find(AppRun.layout(form), v -> v instanceof EditText && !edits.add((EditText) v));
        for (int i = 0; i < texts.length; i++) edits.get(i).setText(texts[i]);
        AppRun.click(form, R.id.btn_confirm);
        confirmDialog();
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(again);
    }

    /** The row of my to-do list (its first page) that shows this text, tapped; returns the screen it opens. */
    public static Activity openToDo(Activity main, String text) {
        Activity todo = AppRun.openMenu(main, "myAgents");
        View page = ((List<Fragment>) ReflectionHelpers.getField(todo, "fragments")).get(0).getView();
        AppRun.waitUntil(() -> find(AppRun.layout(todo), v -> text(v).contains(text)) != null);
        clickRow(page, text);
        return AppRun.start(AppRun.nextStarted(todo));
    }

    /** Whether the first page of my to-do list (loaded with the other to-dos) still shows this text. */
    public static boolean toDoShows(Activity main, String text) {
        Activity todo = AppRun.openMenu(main, "myAgents");
        RecyclerView rows = ((List<Fragment>) ReflectionHelpers.getField(todo, "fragments")).get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> rows.getAdapter() != null);
        AppRun.layout(todo);
        return find(rows, v -> text(v).contains(text)) != null;
    }

    /** The view (e.g. a list's 筛选) tapped, the content of the popup it shows, laid out on a phone-sized window. */
    public static View popup(View opener) {
        opener.performClick();
        AppRun.idle();
        View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** Presses the confirm button of the dialog on screen. */
    public static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
    }

    public static View find(View view, java.util.function.Predicate<View> p) {
        if (view.getVisibility() == View.VISIBLE && p.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }
}
