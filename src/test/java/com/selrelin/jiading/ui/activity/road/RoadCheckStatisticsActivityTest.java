package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J119: quantity and material checks: the accounting parts of the project, narrowed to a work area picked in the filter, with their materials' checks. */
public class RoadCheckStatisticsActivityTest extends AppCase {

    /** The view under this one whose text is exactly this. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void workAreaPickedInTheFilterNarrowsThePartsAndTheirMaterials() {
        RoadCheckStatisticsActivity checks = (RoadCheckStatisticsActivity) AppRun.openMenu("roadStatictisQuery");
        Fragment day = ReflectionHelpers.<List<Fragment>>getField(checks, "fragments").get(0);
        AppRun.waitUntil(() -> day.getView() != null && RoadRun.rows(day.getView().findViewById(R.id.rv_list_1)).size() == 2);   // every part of the project
        // the second part's row opens its own design
        RoadRun.rows(day.getView().findViewById(R.id.rv_list_1)).get(1).performClick();
        RoadPartCheckDetailActivity second = AppRun.start(AppRun.nextStarted(checks));
        AppRun.waitUntil(() -> RoadRun.rows(second.findViewById(R.id.rv_list_2)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(second.findViewById(R.id.rv_list_2)).get(0), "AC-20沥青混合料"));
        View secondRadio = RoadRun.rows(second.findViewById(R.id.rv_list_3)).get(0);
        assertTrue(RoadRun.texts(secondRadio), AppRun.shows(secondRadio, "0.7") && AppRun.shows(secondRadio, "0.05"));   // 14.7 used of 14
        second.finish();
        AppRun.sleep(600);   // the list starts no second screen within 500 ms of the first

        day.getView().findViewById(R.id.item_select).performClick();
        PopupWindow filter = RoadRun.popupShowing();
        View content = filter.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 4000);
        withText(content, "一工区").performClick();
        content.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> RoadRun.rows(day.getView().findViewById(R.id.rv_list_1)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(day.getView().findViewById(R.id.rv_list_1)).get(0), "沥青面层一段"));
        // its material: design against used
        AppRun.waitUntil(() -> RoadRun.rows(day.getView().findViewById(R.id.rv_list_2)).size() == 1);
        View material = RoadRun.rows(day.getView().findViewById(R.id.rv_list_2)).get(0);
        assertTrue(RoadRun.texts(material), AppRun.shows(material, "AC-13沥青混合料") && AppRun.shows(material, "-1.3%"));   // 118.5 used of 120
        assertEquals(2, ReflectionHelpers.<List<?>>getField(checks, "workAreas").size() - 1);   // 全部 and the two areas
        // the part's row opens its design: structure and design materials
        AppRun.sleep(600);   // the list's answers settled (a row tapped while it is bound again opens nothing)
        RoadRun.rows(day.getView().findViewById(R.id.rv_list_1)).get(0).performClick();
        RoadPartCheckDetailActivity detail = AppRun.start(AppRun.nextStarted(checks));
        AppRun.waitUntil(() -> RoadRun.rows(detail.findViewById(R.id.rv_list_1)).size() == 1);
        assertTrue(AppRun.shows(RoadRun.rows(detail.findViewById(R.id.rv_list_1)).get(0), "面层厚度"));
        assertTrue(AppRun.shows(RoadRun.rows(detail.findViewById(R.id.rv_list_2)).get(0), "AC-13沥青混合料"));
        View radio = RoadRun.rows(detail.findViewById(R.id.rv_list_3)).get(0);
        assertTrue(RoadRun.texts(radio), AppRun.shows(radio, "0.3") && AppRun.shows(radio, "0.02"));   // 15.3 used of 15
    }
}
