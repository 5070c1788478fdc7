package com.selrelin.jiading.ui.activity.devicemanage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;

/** Test helper of the devices part: a fresh stand-in per job, and what a screen shows (list items, texts, toasts). */
public final class DevRun {
    private DevRun() {
    }

    /** Items of the recycler view with this id, or -1 when it is hidden. */
    public static int items(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Items of the recycler view with this id in the screen's fragment of this class, or -1 when hidden. */
    public static int items(Activity activity, Class<?> fragment, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(id);
                return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no fragment " + fragment.getSimpleName());
    }

    /** Items of the recycler view with this id in this fragment, or -1 when it is hidden. */
    public static int items(androidx.fragment.app.Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits (up to 20 s, as AppRun.waitUntil) until this condition holds, letting the main thread run; whether it does. */
    public static boolean eventually(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppRun.idle();
        return condition.getAsBoolean();
    }

    /** Waits (up to 20 s) until the fragment's list holds this many items; the count it ends with. */
    public static int waitItems(Activity activity, Class<?> fragment, int id, int expected) {
        long end = System.currentTimeMillis() + 20000;
        while (items(activity, fragment, id) != expected && System.currentTimeMillis() < end) AppRun.idle();
        return items(activity, fragment, id);
    }

    /** Every text shown under the view with this id, after laying the screen out on a phone-sized window. */
    public static String texts(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(activity.findViewById(id));
    }

    /** Every text shown under this view, joined with "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the right-hand icon of the screen's title bar (TitleBarView: a drawn bar that tells taps by where they land). */
    public static void tapTitleIcon(Activity activity) {
        View bar = activity.findViewById(com.selrelin.jiading.R.id.title_view);
        texts(activity, com.selrelin.jiading.R.id.title_view);   // lays the screen out
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));   // the bar learns its width as it draws
        long t = android.os.SystemClock.uptimeMillis();
        float x = bar.getWidth() - 4, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

}
