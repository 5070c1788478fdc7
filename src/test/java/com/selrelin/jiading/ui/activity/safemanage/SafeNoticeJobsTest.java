package com.selrelin.jiading.ui.activity.safemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Safety rectification notices and fine notices: issued through their forms, listed, opened from the server's message. */
public class SafeNoticeJobsTest extends AppCase {

    private static Map<String, Object> task(String name, Object processOdd, int requestCode) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("taskName", name);
        extra.put("processOdd", processOdd);
        extra.put("templateType", 1);
        extra.put("request_code", requestCode);
        return extra;
    }

    @Test
    public void j159RectificationNoticeIsListedAndOpensFromItsMessage() {
        Activity list = SafeRun.addThroughForm(AppRun.openMenu("rectificationOfNotice"),
                "检查部位", "3号墩脚手架", "整改类型", "临边防护缺失", "责任单位", "劳务一公司", "整改期限", "2026-12-20");
        AppRun.waitUntil(() -> MatRun.shows(list, "临边防护缺失 2026-12-20"));   // the list started again, once it has loaded
        assertTrue(MatRun.texts(list), MatRun.shows(list, "3号墩脚手架"));

        Object processOdd = AppRun.stored("rectification").get(0).get("processOdd");
        Activity notice = SafeRun.open(SafeRun.message(10, "你有一条安全整改通知", task("安全整改通知", processOdd, 2144)));
        assertEquals(AddRectificateNoticeActivityNew.class, notice.getClass());
        assertEquals("临边防护缺失", SafeRun.value(notice, "整改类型"));
        assertEquals("3号墩脚手架", SafeRun.value(notice, "检查部位"));
    }

    @Test
    public void rectificationNoticeWithoutTypeIsRefused() {
        Activity list = AppRun.openMenu("rectificationOfNotice");
        AppRun.click(list, R.id.top_bar_right);
        Activity form = AppRun.start(AppRun.nextStarted(list));
        SafeRun.fill(form, "检查部位", "3号墩脚手架", "责任单位", "劳务一公司", "整改期限", "2026-12-20");
        // the form's inputs stand one under another, each from the left edge
        AppRun.layout(form);
        for (com.selrelin.jiading.model.devicemanage.NewFormItem item : SafeRun.items(form)) {
            android.view.View v = item.getView();
            int[] at = new int[2];
            if (v != null) v.getLocationInWindow(at);
            assertEquals(item.getParsName(), 0, at[0]);
        }
        SafeRun.submit(form);
        assertEquals(form.getString(R.string.please_input) + "整改类型", AppRun.lastToast());
        assertTrue(AppRun.stored("rectification").isEmpty());
    }

    /** A template field: its type, key, label and field name, then further name, value pairs. */
    private static Map<String, Object> field(String type, String key, String name, String field, Object... more) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("parsType", type);
        f.put("parsKey", key);
        f.put("parsName", name);
        f.put("field", field);
        for (int i = 0; i < more.length; i += 2) f.put((String) more[i], more[i + 1]);
        return f;
    }

    /** The notice's template also holds a review table (复查) of one row with these fields; fills and submits the notice's form. */
    @SafeVarargs
    private static void issueWithReviewRow(Map<String, Object>... cells) {
        Map<String, Object> row = field("DATA:ITEM", "MLGB5150101_5_0", null, null, "childTemplateArgs", java.util.List.of(cells));
        AppRun.stored("flowTemplate").add(field("TABLE:LIST:OUTPUT:GO", "MLGB5150101_5", "复查", "reviews",
                "id", 4927, "templateCode", "MLGB5150101", "parsConfigValue", java.util.List.of(row)));
        Activity list = AppRun.openMenu("rectificationOfNotice");
        AppRun.click(list, R.id.top_bar_right_text);
        Activity form = AppRun.start(AppRun.nextStarted(list));
        SafeRun.fill(form, "检查部位", "3号墩脚手架", "整改类型", "临边防护缺失", "责任单位", "劳务一公司", "整改期限", "2026-12-20");
        SafeRun.submit(form);
    }

    @Test
    public void rectificationNoticeWithAnEmptyRequiredReviewDateIsRefused() {
        issueWithReviewRow(field("INPUT:DATE", "MLGB5150101_5_1", "复查日期", "reviewDate"));   // no rule: required
        assertEquals("请选择复查日期", AppRun.lastToast());
        assertTrue(AppRun.stored("rectification").isEmpty());
    }

    @Test
    public void rectificationNoticeWithAReviewPickerRowIsIssued() {
        // the review row's picker gets no view of its own in the table; the notice still goes out with the row's date
        issueWithReviewRow(field("INPUT:DATE", "MLGB5150101_5_1", "复查日期", "reviewDate", "parsConfigValue", "2026-12-25"),
                field("RADIO:LIST:INPUT", "MLGB5150101_5_2", "复查人", "reviewer"));
        AppRun.waitUntil(() -> !AppRun.stored("rectification").isEmpty());
        assertTrue(String.valueOf(AppRun.stored("rectification").get(0).get("reviews")).contains("2026-12-25"));
    }

    @Test
    public void j160FineNoticeIsListedAndOpensFromItsMessage() {
        Activity list = SafeRun.addThroughForm(AppRun.openMenu("fineOfNotice"),
                "检查部位", "钢筋加工棚", "罚款事由", "未戴安全帽", "被罚单位", "劳务二公司", "缴款期限", "2026-12-21");
        AppRun.waitUntil(() -> MatRun.shows(list, "未戴安全帽 2026-12-21"));
        assertTrue(MatRun.texts(list), MatRun.shows(list, "劳务二公司"));

        Object processOdd = AppRun.stored("fine").get(0).get("processOdd");
        Activity notice = SafeRun.open(SafeRun.message(9, "你有一条罚款通知", task("罚款通知", processOdd, 2167)));
        assertEquals(AddRectificateNoticeActivityNew.class, notice.getClass());
        assertEquals("未戴安全帽", SafeRun.value(notice, "罚款事由"));
    }
}
