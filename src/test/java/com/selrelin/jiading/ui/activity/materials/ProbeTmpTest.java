package com.selrelin.jiading.ui.activity.materials;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Temporary probe: opens each menu key of the materials and tunnel jobs. */
@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @Test
    public void probe() {
        String keys = System.getProperty("probe.keys", "concreteProcurement,inPlanPurchase,outPlanMaterial,checkMaterial,putInMaterial,materialPutOut,materials_put_in_storage,materials_put_out_storage,caiLiaoDiaoBo,material_inventory,concreteFrontOfAccounting,roadMaterialAccounting,concreteBackOfAccounting,roadMaterialAccountingBack,proConcreteStatistic,tunnelConstManage,workTimePlan,effectRecord,wallRockChange,slagHoleToDig,rawMaterialsIntoTheFactory,finishedProducts,tunnelMechanicalTaskArrangeLog,signRecordForTunnel");
        StringBuilder sb = new StringBuilder();
        for (String k : keys.split(",")) {
            try {
                AppRun.server();
                Activity a = AppRun.openMenu(k);
                AppRun.idle();
                sb.append("PROBE OK ").append(k).append(" -> ").append(a.getClass().getSimpleName()).append('\n');
            } catch (Throwable t) {
                StringWriter w = new StringWriter();
                t.printStackTrace(new PrintWriter(w));
                String s = w.toString();
                sb.append("PROBE FAIL ").append(k).append(": ").append(s, 0, Math.min(s.length(), 2500)).append('\n');
            }
        }
        System.out.println(sb);
    }
}
