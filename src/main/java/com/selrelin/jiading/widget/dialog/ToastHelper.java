/*
 * Shows toasts built from the app's own layouts, from any thread, by posting to the main thread
 * through a main-looper Handler or Activity.runOnUiThread. Both toast builders share lastMessage
 * and lastToastTime, so the same message asked for again within 2 seconds is dropped, whichever
 * builder made the first one. makeToast gives a short or long toast centered on screen;
 * makeLongToast gives a banner near the top whose window is widened to full width through
 * reflection on Toast's internal fields.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.lang.reflect.Field;

public class ToastHelper{
    /**
     * Starts empty, so TextUtils.isEmpty lets the very first toast through.
     */
    private static CharSequence lastMessage = "";
    /**
     * Wall-clock millis of the last toast actually built; a dropped repeat does not move it.
     */
    private static long lastToastTime;

    public static void showToast(CharSequence message){
        showToast(message, true);
    }

    /**
     * isShort false gives LENGTH_LONG, true gives LENGTH_SHORT.
     */
    public static void showToast(final CharSequence message, final boolean isShort){
        if(ToolUtils.isMainThread()){
            Toast toast = makeToast(message, isShort);
            if(toast != null)
                toast.show();
        }else {
            // A main-looper Handler lets this path work without an Activity.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = makeToast(message, isShort);
                    if(toast != null)
                        toast.show();
                }
            });
        }

    }


    public static void showToastInActivity(final Activity activity, final CharSequence message) {
        if(ToolUtils.isMainThread()){
            Toast toast = makeToast(message, true);
            if(toast != null)
                toast.show();
        }else {
            // Off the main thread with a null activity, the message is dropped without notice.
            if(activity == null)
                return;
            showOnUiThread(activity,message);
        }
    }

    public static void showLongToastInActivity(final Activity activity, final CharSequence message) {
        if(ToolUtils.isMainThread()){
            // isShort is passed as true, so this banner gets LENGTH_SHORT.
            Toast toast = makeLongToast(message, true);
            if(toast != null)
                toast.show();
        }else {
            if(activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = makeLongToast(message, true);
                    if(toast != null)
                        toast.show();
                }
            });
        }
    }




    private static void showOnUiThread(Activity activity,final CharSequence message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = makeToast(message, true);
                if(toast != null)
                    toast.show();
            }
        });
    }



    private static Toast makeToast(CharSequence message, boolean isShort){
        // e.g. "Saved" at 0 ms is shown, the same text at 1500 ms is dropped, at 2100 ms it is
        // shown again; a different message is never dropped.
        if(!TextUtils.isEmpty(lastMessage) && lastMessage.equals(message) && System.currentTimeMillis() - lastToastTime < 2000){
            return null;
        }

        lastToastTime = System.currentTimeMillis();
        lastMessage = message;

        // The application context is used, so building a toast needs no Activity.
        Context context = SelrelinApplication.getInstance().getApplicationContext();
        Toast toast = new Toast(context);
        final LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflate.inflate(R.layout.dlg_win_toast, null);
        toast.setView(v);
        ((TextView) v.findViewById(R.id.toast_message)).setText(message);
        // Centered with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        if(isShort)
            toast.setDuration(Toast.LENGTH_SHORT);
        else
            toast.setDuration(Toast.LENGTH_LONG);

        return toast;
    }

    private static Toast makeLongToast(CharSequence message, boolean isShort){
        if(!TextUtils.isEmpty(lastMessage) && lastMessage.equals(message) && System.currentTimeMillis() - lastToastTime < 2000){
            return null;
        }

        lastToastTime = System.currentTimeMillis();
        lastMessage = message;

        Context context = SelrelinApplication.getInstance().getApplicationContext();
        Toast toast = new Toast(context);
        // Widens the toast's window before the view is set.
        set360Adpter(toast);

        final LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflate.inflate(R.layout.window_length_notice, null);
        toast.setView(v);
        // Asks for the banner to be laid out as if fullscreen.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ((TextView) v.findViewById(R.id.toast_message)).setText(message);
        // Drops the banner from the top by dpToPx(36) plus the status bar height from
        // ScreenAdapter.
        toast.setGravity(Gravity.TOP, 0 , ToolUtils.dpToPx(36.0F)+ ScreenAdapter.getStatusBarHeight(context));
        if(isShort)
            toast.setDuration(Toast.LENGTH_SHORT);
        else
            toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }



    // Makes the toast window span the full width through its internal layout params
    private static void set360Adpter(Toast toast) {
        // If either internal field is missing or not readable, the exception is printed and the
        // toast keeps its default window size.
        try {
            Field mTN;
            mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object mTNObject = mTN.get(toast);
            Field mParams = mTNObject.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams.get(mTNObject);
            // The params object is changed in place, so no write back is needed; the toast uses
            // this same object.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
