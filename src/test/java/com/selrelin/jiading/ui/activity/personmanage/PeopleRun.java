package com.selrelin.jiading.ui.activity.personmanage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Helpers of the people part's job tests: the stand-in's stored records, shown texts, list rows. */
public final class PeopleRun {
    private PeopleRun() {
    }

    /** Gives a seeded account of the stand-in a profile picture (the home attendance button asks for one). */
    @SuppressWarnings("unchecked")
    public static void withAvatar(String username) {
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        Map<String, Map<String, Object>> accounts = ReflectionHelpers.getField(running.get(0), "accounts");
        ((Map<String, Object>) accounts.get(username).get("user")).put("headImg", "/files/0/head.png");
    }

    /** Gives a stored person (the first record of the family with this field value) the picture registration took of this face: the JPEG the camera screens send for it. */
    public static void registerFace(String family, String field, Object value, android.graphics.Bitmap face) {
        for (Map<String, Object> r : AppRun.stored(family)) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                r.put("headImg", file(face));
                return;
            }
        }
        throw new AssertionError("no " + family + " " + field + "=" + value);
    }

    /** Gives a seeded account this face as its stored profile picture (头像, as the profile's avatar upload leaves it); returns the picture's address. */
    @SuppressWarnings("unchecked")
    public static String withAvatar(String username, android.graphics.Bitmap face) {
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        Map<String, Map<String, Object>> accounts = ReflectionHelpers.getField(running.get(0), "accounts");
        String url = file(face);
        ((Map<String, Object>) accounts.get(username).get("user")).put("headImg", url);
        return url;
    }

    /** The stand-in's stored file of this face: the JPEG the camera screens send for it. */
    private static String file(android.graphics.Bitmap face) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        face.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        List<byte[]> files = ReflectionHelpers.getField(running.get(0), "files");
        files.add(out.toByteArray());
        return "/files/" + (files.size() - 1) + "/face.jpg";
    }

    /** Taps the icon at the right end of the screen's TitleBarView (its "add" button), which must be shown. */
    public static void titleIcon(Activity activity, int titleId) {
        AppRun.layout(activity);
        View bar = activity.findViewById(titleId);
        org.junit.Assert.assertTrue("title bar icon not shown", bar.isShown() && bar.getHeight() > 0 && ReflectionHelpers.<Boolean>getField(bar, "iconShow"));
        // drawn as on screen (the bar measures its tap areas when it draws)
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        AppRun.tap(bar, bar.getWidth() - 2, bar.getHeight() / 2f);
    }

    /** Turns the date-and-time dialog on screen to this moment and presses its confirm button. */
    public static void pickDateTime(int year, int month, int day, int hour, int minute) {
        com.selrelin.jiading.widget.view.CommonTimePicker d = (com.selrelin.jiading.widget.view.CommonTimePicker) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue("no time picker on screen", d.isShowing());
        d.setDateTime(year, month, day, hour, minute);
        d.findViewById(com.selrelin.jiading.R.id.btn_confirm).performClick();
        AppRun.idle();
    }

    /** Whether some TextView on the screen shows this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(AppRun.layout(activity), text);
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The texts the screen shows, in view order (for messages of failed checks). */
    public static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        texts(AppRun.layout(activity), b);
        return b.toString();
    }

    private static void texts(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) b.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
    }

    /** Taps row i of a RecyclerView of the screen. */
    public static void tapRow(Activity activity, int listId, int i) {
        AppRun.layout(activity);
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        AppRun.idle();
    }

    /** The intent as the system hands it over: extras copied through a Parcel (Robolectric passes the same objects). */
    public static android.content.Intent handedOver(android.content.Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(PeopleRun.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /** The next screen this one starts, handed over as the system does. */
    public static android.content.Intent next(Activity activity) {
        return handedOver(AppRun.nextStarted(activity));
    }

    /**
     * Taps the view until its screen starts the next one; returns that intent, handed over as the system does. A screen
     * starts at most one screen a second (BaseActivity.startActivityForResult drops a second start as a double tap), so
     * a tap soon after its last start is dropped, as it is for the user, who taps again.
     */
    public static android.content.Intent tapUntilStarted(Activity activity, View view) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        android.content.Intent before = shadow.peekNextStartedActivity();
        AppRun.waitUntil(() -> {
            view.performClick();
            return shadow.peekNextStartedActivity() != before;
        });
        return handedOver(shadow.getNextStartedActivity());
    }

    /** Turns the date dialog on screen (CommonTimePicker) to this day and presses its confirm button. */
    public static void pickDate(int year, int month, int day) {
        com.selrelin.jiading.widget.view.CommonTimePicker d = (com.selrelin.jiading.widget.view.CommonTimePicker) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue("no date picker on screen", d.isShowing());
        d.setDate(year, month, day);
        d.findViewById(com.selrelin.jiading.R.id.btn_confirm).performClick();
        AppRun.idle();
    }

}
