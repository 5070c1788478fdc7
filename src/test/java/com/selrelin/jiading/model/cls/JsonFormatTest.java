package com.selrelin.jiading.model.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.model.http.ApiItem;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.ValueHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** What every request sends (the {version, client, content} envelope) and how every answer is read. */
@RunWith(RobolectricTestRunner.class)
public class JsonFormatTest {

    private static final String LIST = "{\"success\":true,\"code\":10000,\"msg\":\"ok\",\"data\":"
            + "[{\"bussCode\":\"1076\",\"perms\":\"http://h/a\"},{\"bussCode\":\"1077\",\"perms\":\"http://h/b\"}]}";

    @Test
    public void requestIsWrappedInVersionClientContentEnvelope() throws Exception {
        JSONObject params = new JSONObject().put("proCode", 7);
        JSONObject sent = new JSONObject(JsonFormat.encodeJsonFormat(params));
        assertEquals("android", sent.getString("client"));
        assertEquals(ToolUtils.getVersionName(SelrelinApplication.getInstance()), sent.getString("version"));
        assertEquals(7, sent.getJSONObject("content").getInt("proCode"));

        Map<String, Object> map = new HashMap<>();
        map.put("name", "a");
        assertEquals("a", new JSONObject(JsonFormat.encodeJsonFormat(map)).getJSONObject("content").getString("name"));
        // a map holding org.json values goes through JSONObject, not Gson
        map.put("ids", new JSONArray("[1,2]"));
        assertEquals(2, new JSONObject(JsonFormat.encodeJsonFormat(map)).getJSONObject("content").getJSONArray("ids").length());
        JSONArray list = new JSONObject(JsonFormat.encodeJsonFormat(new ArrayList<>(Arrays.asList("x", "y"))))
                .getJSONArray("content");
        assertEquals("y", list.getString(1));
        // anything else leaves content out
        assertFalse(new JSONObject(JsonFormat.encodeJsonFormat("text")).has("content"));
    }

    @Test
    public void valueHolderIsSentAsIsWithoutEnvelope() throws Exception {
        assertEquals("{\"a\":1}", JsonFormat.encodeJsonFormat(new ValueHolder(new JSONObject().put("a", 1))));
        assertEquals("[1,2]", JsonFormat.encodeJsonFormat(new ValueHolder(new JSONArray("[1,2]"))));
        Map<String, Object> map = new HashMap<>();
        map.put("a", "b");
        assertEquals("{\"a\":\"b\"}", JsonFormat.encodeJsonFormat(new ValueHolder(map)));
        assertEquals("[\"x\"]", JsonFormat.encodeJsonFormat(new ValueHolder(new ArrayList<>(Arrays.asList("x")))));
        // only ArrayList is matched: other lists and null give "{}"
        assertEquals("{}", JsonFormat.encodeJsonFormat(new ValueHolder(new LinkedList<>(Arrays.asList("x")))));
        assertEquals("{}", JsonFormat.encodeJsonFormat(new ValueHolder(null)));
    }

    @Test
    public void decodeArrayFormatReadsOnlySuccessfulArrayAnswers() {
        List<ApiItem> items = JsonFormat.decodeArrayFormat(LIST, ApiItem.class);
        assertEquals(2, items.size());
        assertEquals("1077", items.get(1).getBussCode());
        assertEquals("http://h/b", items.get(1).getPerms());

        assertEquals(0, JsonFormat.decodeArrayFormat("{\"success\":true,\"data\":[]}", ApiItem.class).size());
        assertNull(JsonFormat.decodeArrayFormat(LIST.replace("true", "false"), ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("{\"code\":1,\"data\":[]}", ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("{\"success\":true,\"data\":{}}", ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("{\"success\":true}", ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("{\"success\":true,\"data\":[1,2]}", ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("<html>502</html>", ApiItem.class));
        assertNull(JsonFormat.decodeArrayFormat("", ApiItem.class));
    }

    @Test
    public void decodeDataReadsOneBeanAndEmptyArrayAsEmptyBean() {
        ApiItem item = JsonFormat.decodeData("{\"bussCode\":\"1001\",\"perms\":\"u\"}", ApiItem.class);
        assertEquals("1001", item.getBussCode());
        ApiItem empty = JsonFormat.decodeData("[]", ApiItem.class);
        assertNotNull(empty);
        assertNull(empty.getBussCode());
        assertNull(JsonFormat.decodeData("[{\"bussCode\":\"1\"}]", ApiItem.class));
        assertNull(JsonFormat.decodeData(null, ApiItem.class));
        assertNull(JsonFormat.decodeData("{bad", ApiItem.class));
    }

    @Test
    public void isRightFormatNeedsJsonWithSuccessTrue() {
        assertTrue(JsonFormat.isRightFormat(LIST));
        assertFalse(JsonFormat.isRightFormat(LIST.replace("true", "false")));
        assertFalse(JsonFormat.isRightFormat("{\"code\":10000,\"data\":{}}"));
        assertFalse(JsonFormat.isRightFormat("not json"));
        assertFalse(JsonFormat.isRightFormat(""));
        assertFalse(JsonFormat.isRightFormat(null));
    }
}
