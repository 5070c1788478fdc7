package com.selrelin.jiading.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.utils.common.ToolUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The action table of /s-common/getSystemApi: loaded online into the cache file, or offline from it. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsApiTableTest {

    private HttpServer http;
    private String root;
    private String answer;
    private String cacheFile;

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/s-common/getSystemApi", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        HttpUtils.setCacheDir(RuntimeEnvironment.getApplication(), dir);
        cacheFile = dir + "/api_0.dat";
        new File(cacheFile).delete();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private static String table(String items) {
        return "{\"success\":true,\"code\":10000,\"msg\":\"ok\",\"data\":[" + items + "]}";
    }

    @Test
    public void onlineKeepsCodes1000To5999AndWritesCache() {
        answer = table("{\"bussCode\":\"1076\",\"perms\":\"http://h/a/1076\"},{\"bussCode\":\"999\",\"perms\":\"http://h/low\"},"
                + "{\"bussCode\":\"6000\",\"perms\":\"http://h/high\"},{\"bussCode\":\"5999\",\"perms\":\"http://h/top\"},"
                + "{\"bussCode\":\"1000\",\"perms\":\"http://h/first\"},{\"bussCode\":\"\",\"perms\":\"http://h/none\"}");
        assertTrue(HttpUtils.loadApiList(root, false));
        assertEquals("http://h/a/1076", HttpUtils.getApiUrl(1076));
        assertEquals("http://h/first", HttpUtils.getApiUrl(1000));
        assertEquals("http://h/top", HttpUtils.getApiUrl(5999));
        assertEquals("", HttpUtils.getApiUrl(999));
        assertEquals("", HttpUtils.getApiUrl(6000));
        assertEquals("", HttpUtils.getApiUrl(1077));
        assertEquals("76,http://h/a/1076\n4999,http://h/top\n0,http://h/first\n", ToolUtils.readFileToString(cacheFile));
    }

    @Test
    public void failedOrEmptyOnlineLoadKeepsTableAndCache() {
        answer = table("{\"bussCode\":\"1076\",\"perms\":\"http://h/a/1076\"}");
        assertTrue(HttpUtils.loadApiList(root, false));
        answer = table("");
        assertFalse(HttpUtils.loadApiList(root, false));
        answer = "{\"success\":false,\"code\":500,\"msg\":\"x\",\"data\":[]}";
        assertFalse(HttpUtils.loadApiList(root, false));
        assertFalse(HttpUtils.loadApiList("http://127.0.0.1:1", false));
        assertEquals("http://h/a/1076", HttpUtils.getApiUrl(1076));
        assertEquals("76,http://h/a/1076\n", ToolUtils.readFileToString(cacheFile));
    }

    @Test
    public void offlineUsesCachedIndicesAsStored() {
        ToolUtils.writeTextFile("76,http://c/1076\n4999,http://c/5999\nbad line\n", cacheFile);
        assertTrue(HttpUtils.loadApiList(root, true));
        assertEquals("http://c/1076", HttpUtils.getApiUrl(1076));
        assertEquals("http://c/5999", HttpUtils.getApiUrl(5999));
        assertEquals("", HttpUtils.getApiUrl(1000));
    }

    @Test
    public void badOrMissingCacheKeepsOldTable() {
        ToolUtils.writeTextFile("76,http://c/1076\n5,http://c/1005\n", cacheFile);
        assertTrue(HttpUtils.loadApiList(root, true));
        ToolUtils.writeTextFile("5,http://other/1005", cacheFile);
        assertFalse(HttpUtils.loadApiList(root, true));
        new File(cacheFile).delete();
        assertFalse(HttpUtils.loadApiList(root, true));
        assertEquals("http://c/1076", HttpUtils.getApiUrl(1076));
        assertEquals("http://c/1005", HttpUtils.getApiUrl(1005));
    }
}
