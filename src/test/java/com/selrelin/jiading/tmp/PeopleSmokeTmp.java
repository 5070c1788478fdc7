package com.selrelin.jiading.tmp;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.selrelin.jiading.model.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

// Temporary smoke run of the people screens (helper's own check, deleted after).
@RunWith(RobolectricTestRunner.class)
public class PeopleSmokeTmp {
    @Test
    public void run() throws Exception {
        UserInfo.setInstance(new Gson().fromJson("{\"accountId\":1,\"deptId\":1,\"roles\":[{\"id\":1,\"roleCode\":\"R\",\"roleName\":\"r\"}],\"accountConfigure\":{\"defaultRole\":\"R\"}}", UserInfo.class));
        List<String> names = Files.readAllLines(new File("/tmp/people-smoke-classes.txt").toPath());
        int ok = 0, bad = 0;
        for (String n : names) {
            if (n.isBlank()) continue;
            try {
                Class<? extends Activity> c = Class.forName(n).asSubclass(Activity.class);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
                Robolectric.buildActivity(c, i).setup().get();
                ShadowLooper.idleMainLooper();
                ok++;
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                bad++;
                Throwable r = t;
                while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.selrelin")) { at = e; break; }
                System.out.println("SMOKE FAIL " + n + " :: " + r + " @ " + at);
                if (r instanceof StackOverflowError) { int q=0; for (StackTraceElement e : r.getStackTrace()) { if (q++ < 40) System.out.println("      so " + e); } }
                int k = 0; for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.selrelin") && k++ < 6) System.out.println("      at " + e); }
            }
        }
        System.out.println("SMOKE SUMMARY ok=" + ok + " bad=" + bad);
    }
}
