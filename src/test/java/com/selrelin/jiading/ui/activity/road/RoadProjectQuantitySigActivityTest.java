package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J118: engineering quantity sign records: each row's stage follows its review state; only a started one can be edited. */
public class RoadProjectQuantitySigActivityTest extends AppCase {

    private static Map<String, Object> record(String odd, String reviewState, String state) {
        Map<String, Object> r = new HashMap<>();
        r.put("processOdd", odd);
        r.put("sign_num", odd);
        r.put("reviewState", reviewState);
        r.put("state", state);
        return r;
    }

    @Test
    public void stageFollowsReviewState() {
        // records submitted earlier through the sign form
        AppRun.stored("roadSignRecord").add(record("QS-001", "0", "0"));
        AppRun.stored("roadSignRecord").add(record("QS-002", "2", "1"));
        AppRun.stored("roadSignRecord").add(record("QS-003", "2", "2"));
        Activity signs = AppRun.openMenu("signRecord");
        List<View> rows = RoadRun.rows(RoadRun.filledList(signs, R.id.recyclerView));
        assertEquals(3, rows.size());
        assertTrue(AppRun.shows(rows.get(0), "现场负责人审核-发起"));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_edit).getVisibility());
        assertTrue(AppRun.shows(rows.get(1), "现场负责人审核-审核中"));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_edit).getVisibility());
        assertTrue(AppRun.shows(rows.get(2), "现场负责人审核-通过"));
    }
}
