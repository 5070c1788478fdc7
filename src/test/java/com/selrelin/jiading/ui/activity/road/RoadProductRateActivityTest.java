package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J112: production mix ratios: a mixture picked from the material list is added as a rate type and listed. */
@RunWith(RobolectricTestRunner.class)
public class RoadProductRateActivityTest {

    private RoadProductRateActivity rates;
    private AddRoadRateTypeActivity add;

    @Before
    public void setUp() {
        AppRun.server();
        rates = (RoadProductRateActivity) AppRun.openMenu("prod_ratio");
        AppRun.tapTitleRight(rates);
        add = AppRun.start(AppRun.nextStarted(rates));
    }

    /** What the material picker popup hands the screen when a row is tapped. */
    private void pick(String json) {
        ReflectionHelpers.setField(add, "material", new Gson().fromJson(json, RoadMaterial.class));
    }

    @Test
    public void asphaltMixtureIsAddedAsTypeThreeAndListed() {
        pick("{\"materialName\":\"沥青混合料AC-13\",\"materialCode\":\"M-AC13\",\"materialNickName\":\"AC-13沥青混合料\",\"lqMixMaterial\":true}");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !RoadRun.stored("roadProductRate").isEmpty());
        Map<String, Object> type = RoadRun.stored("roadProductRate").get(0);
        assertEquals(3.0, ((Number) type.get("mixMaterialType")).doubleValue(), 0);
        assertEquals(false, type.get("defaultState"));
        Intent back = AppRun.nextStarted(add);
        ReflectionHelpers.callInstanceMethod(rates, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        AppRun.waitUntil(() -> RoadRun.listShows(rates, R.id.rv_list, "沥青混合料AC-13"));
    }

    @Test
    public void missingMaterialAndWrongMixtureNameAreRefused() {
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_select_materials), RoadRun.lastToast());
        RoadRun.pause(1100);
        pick("{\"materialName\":\"水稳碎石\",\"materialCode\":\"M-SW1\",\"materialNickName\":\"碎石料\",\"swMixMaterial\":true}");
        AppRun.click(add, R.id.btn_confirm);
        assertEquals("错误的水稳混合料名称，不能添加生产配比", RoadRun.lastToast());
        assertTrue(RoadRun.stored("roadProductRate").isEmpty());
    }
}
