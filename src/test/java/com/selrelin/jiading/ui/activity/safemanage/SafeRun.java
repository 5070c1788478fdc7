package com.selrelin.jiading.ui.activity.safemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.ui.activity.enter.main.MessageActivity;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.view.flow.EditInputView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Safety tests' helpers: the server-described flow forms (AllocationActivity, AddRectificateNoticeActivityNew), safety messages. */
public final class SafeRun {
    private SafeRun() {
    }

    /** The form's parsed items, once the template has come (AllocationActivity: addFormList, the notice form: add_formItems). */
    public static List<NewFormItem> items(Activity form) {
        String field = form instanceof AddRectificateNoticeActivityNew ? "add_formItems" : "addFormList";
        AppRun.waitUntil(() -> {
            List<NewFormItem> l = ReflectionHelpers.getField(form, field);
            return l != null && !l.isEmpty();
        });
        return ReflectionHelpers.getField(form, field);
    }

    /** Types into the form's inputs by their labels: label, value, label, value, ... */
    public static void fill(Activity form, String... labelsAndValues) {
        List<NewFormItem> items = items(form);
        for (int i = 0; i < labelsAndValues.length; i += 2)
            for (NewFormItem item : items)
                if (labelsAndValues[i].equals(item.getParsName()) && item.getView() instanceof EditInputView)
                    ((EditInputView) item.getView()).setText(labelsAndValues[i + 1]);
    }

    /** The text of the form's input with this label. */
    public static String value(Activity form, String label) {
        for (NewFormItem item : items(form))
            if (label.equals(item.getParsName()) && item.getView() instanceof EditInputView) return ((EditInputView) item.getView()).getText();
        return null;
    }

    /** Presses the form's submit button and confirms the dialog, as the user does. */
    public static void submit(Activity form) {
        AppRun.click(form, R.id.btn_confirm);
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
    }

    /** The list's top-right button opens the flow form: fill it, submit it; returns the list started again. */
    public static <T extends Activity> T addThroughForm(Activity list, String... labelsAndValues) {
        Intent again = list.getIntent();
        AppRun.click(list, R.id.top_bar_right_text);   // the bar's 添加
        Activity form = AppRun.start(AppRun.nextStarted(list));
        fill(form, labelsAndValues);
        submit(form);
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(again);
    }

    /** Opens the function menu's entry with this key for the user already signed in, from the main screen's Management tab. */
    public static Activity menu(String key) {
        List<Activity> open = ReflectionHelpers.getStaticField(com.selrelin.jiading.ui.base.SelrelinApplication.class, "activities");
        Activity main = null;
        for (Activity screen : open) {
            if (screen instanceof com.selrelin.jiading.ui.activity.enter.main.MainActivity && !screen.isFinishing()) main = screen;
        }
        return AppRun.openMenu(main, key);
    }

    /**
     * The server's notice of a safety task (it sends one as work moves on; nothing in the app writes it) in the
     * message module "safe"; returns the module's screen with the message listed.
     */
    public static MessageActivity message(int type, String content, Map<String, Object> extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", 9000 + type);
        m.put("messageId", String.valueOf(9000 + type));
        m.put("moduleCode", "safe");
        m.put("moduleName", "安全消息");
        m.put("messageType", type);
        m.put("title", "安全提醒");
        m.put("content", content);
        m.put("addTime", "2026-12-14 10:00:00");
        m.put("isRead", false);
        m.put("extra", new com.google.gson.Gson().toJson(extra));
        AppRun.stored("message").add(m);
        Intent intent = new Intent().putExtra("moduleCode", "safe").putExtra("moduleName", "安全消息").putExtra("unReadNum", 1);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        List<?> list = ReflectionHelpers.getField(messages, "messages");
        AppRun.waitUntil(() -> !list.isEmpty());
        return messages;
    }

    /** Taps the message: the screen it opens, started. */
    public static Activity open(MessageActivity messages) {
        androidx.recyclerview.widget.RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.constraint_layout).performClick();
        return AppRun.start(PeopleRun.next(messages));
    }
}
