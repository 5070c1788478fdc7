package com.selrelin.jiading.ui.activity.materials;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Materials and tunnel tests' helpers: what the stand-in stored, the views a screen shows. */
public final class MatRun {
    private MatRun() {
    }

    /** Records the running stand-in holds for this family (what the forms submitted). */
    public static List<Map<String, Object>> stored(String family) {
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        return ReflectionHelpers.callInstanceMethod(running.get(0), "family",
                ReflectionHelpers.ClassParameter.from(String.class, family));
    }

    /** Lays the screen out so that lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** Whether some TextView of the screen shows this text. */
    public static boolean shows(Activity activity, String text) {
        return find(layout(activity), v -> text(v).contains(text)) != null;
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
        find(layout(activity), v -> { String t = text(v); sb.append(v.getClass().getSimpleName()).append(':').append(t).append(" | "); return false; });
        return sb.toString();
    }

    /** Class and height of every view, for failure messages. */
    public static String heights(Activity activity) {
        StringBuilder sb = new StringBuilder();
        find(layout(activity), v -> { sb.append(v.getClass().getSimpleName()).append('=').append(v.getHeight()).append(' '); return false; });
        return sb.toString();
    }

    /** Taps the list row that shows this text, as the user does. */
    public static void clickRow(Activity activity, String text) {
        clickRow(layout(activity), text);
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
        View rv = find(layout(activity), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                || v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null);
        if (rv instanceof RecyclerView) return ((RecyclerView) rv).getAdapter().getItemCount();
        return rv == null ? -1 : ((android.widget.AdapterView<?>) rv).getAdapter().getCount();
    }

    /** The first EditText under a view. */
    public static EditText firstEdit(View root) {
        return (EditText) find(root, v -> v instanceof EditText);
    }

    /**
     * Adds a record the way the user does: the list's top-right button opens the flow form, the first
     * input gets the text, the submit button and the dialog's confirm send it. Returns the list screen
     * started again (it loads its list on start).
     */
    public static Activity addThroughFlowForm(Activity list, String text) {
        android.content.Intent again = list.getIntent();
        list.findViewById(R.id.top_bar_right).performClick();
        AllocationActivity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> firstEdit(layout(form)) != null);
        firstEdit(layout(form)).setText(text);
        AppRun.click(form, R.id.btn_confirm);
        confirmDialog();
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(again);
    }

    /** Text of the latest toast (ToastHelper shows its own view). */
    public static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** Presses the confirm button of the dialog on screen. */
    public static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
    }

    /** Taps a view with a finger (down, then up), as the app's select items want it to open their picker. */
    public static void tap(View v) {
        tap(v, 1, 1);
    }

    /** Taps a view at this point of it (e.g. the icon at the right end of a title bar). */
    public static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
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
