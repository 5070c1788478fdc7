package com.selrelin.jiading.ui.activity.road;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Road tests' helpers: what the stand-in stored for a family, and the texts a screen shows. */
final class RoadRun {
    private RoadRun() {
    }

    /** Records the running stand-in holds for this family (what the forms submitted). */
    static List<Map<String, Object>> stored(String family) {
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        return ReflectionHelpers.callInstanceMethod(running.get(0), "family",
                ReflectionHelpers.ClassParameter.from(String.class, family));
    }

    /** Whether some TextView under the screen's content shows this text. */
    static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return shows(root, text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
