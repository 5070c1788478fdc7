package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;
import com.selrelin.jiading.utils.common.FileManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The material web pages open the in-app browser on the local page of their model, served from the app's files. */
public class MaterialWebPagesTest extends AppCase {

    @Test
    public void keysOpenTheirModelPage() throws Exception {
        Activity a = AppRun.openMenu("material");
        assertEquals(BrowserActivity.class, a.getClass());
        AppRun.waitUntil(() -> ReflectionHelpers.getField(a, "webView") != null);
        WebView web = ((com.tencent.smtt.sdk.WebView) ReflectionHelpers.getField(a, "webView")).getSystemWebView();
        assertEquals("http://127.0.0.1:5901/index.html?model=material", shadowOf(web).getLastLoadedUrl());

        // the page's files come from the h5 folder of the app's files, the query left off
        File page = new File(FileManager.getInstance().getFilesPath("h5"), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        WebResourceResponse r = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://127.0.0.1:5901/index.html?model=material");
        assertEquals("text/html", r.getMimeType());
        assertEquals("<html></html>", new String(r.getData().readAllBytes(), StandardCharsets.UTF_8));

        String[][] others = {{"mixtureMaterials", "otherMaterials"}, {"concreteMaterial", "concrete"}, {"newConcrete", "newConcrete"}, {"rood", "pavement"}};
        for (String[] key : others) {
            new FuncMenuBean().goFuncPage(a, key[0], "");
            android.content.Intent started = AppRun.nextStarted(a);
            assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("http://127.0.0.1:5901/index.html?model=" + key[1], started.getDataString());
        }
    }
}
