package com.selrelin.jiading.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SimpleResult.init, which every screen's answer goes through: the fast path, full parsing and error codes. */
@RunWith(RobolectricTestRunner.class)
public class SimpleResultTest {

    @Test
    public void successIsCutOutOnFastPathWithFixedCodeAndMessage() {
        SimpleResult r = SimpleResult.init("{\"success\":true,\"code\":1,\"msg\":\"好\",\"data\":{\"a\":{\"b\":1}}}");
        assertTrue(r.isSuccess());
        assertEquals(SimpleResult.SUCCESS, r.getCode());
        assertEquals("执行成功", r.getMsg());
        assertEquals("{\"a\":{\"b\":1}}", r.getData());

        r = SimpleResult.init("{\"success\":true,\"code\":10000,\"msg\":\"ok\",\"data\":[{\"id\":1},{\"id\":2}]}");
        assertEquals("[{\"id\":1},{\"id\":2}]", r.getData());
        // data that is neither object nor array becomes {}
        assertEquals("{}", SimpleResult.init("{\"success\":true,\"code\":10000,\"msg\":\"ok\",\"data\":null}").getData());
    }

    @Test
    public void failureKeepsServerCodeMessageAndTime() {
        SimpleResult r = SimpleResult.init("{\"success\":false,\"code\":10001,\"msg\":\"登录过期，请重新登录\","
                + "\"sysTime\":\"2024-01-02 03:04:05\",\"data\":{}}");
        assertFalse(r.isSuccess());
        assertEquals(10001, r.getCode());
        assertEquals("登录过期，请重新登录", r.getMsg());
        assertEquals("2024-01-02 03:04:05", r.getSysTime());
        assertEquals(10002, SimpleResult.init("{\"success\":false,\"code\":10002,\"msg\":\"x\",\"data\":[]}").getCode());
        // "success": true with a space misses the fast path, so the server's code stays
        SimpleResult spaced = SimpleResult.init("{\"success\": true,\"code\":10003,\"msg\":\"m\",\"data\":{\"a\":1}}");
        assertTrue(spaced.isSuccess());
        assertEquals(10003, spaced.getCode());
        assertEquals("{\"a\":1}", spaced.getData());
    }

    @Test
    public void emptyIncompleteOrBrokenAnswersGiveNull() {
        assertNull(SimpleResult.init(null));
        assertNull(SimpleResult.init(""));
        assertNull(SimpleResult.init("{\"success\":true,\"code\":10000,\"data\":{}}"));
        assertNull(SimpleResult.init("{\"success\":false,\"code\":\"x\",\"msg\":\"m\",\"data\":{}}"));
        assertNull(SimpleResult.init("{\"success\":false,\"code\":1,\"msg\":\"m\",\"data\":{"));
    }
}
