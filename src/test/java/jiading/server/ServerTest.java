package jiading.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's list rule, which no screen pages through: saved records come back filtered by the request's fields
 * and paged; and the save/sum options in the forms no screen sends (an edit by the second key, an array inside a
 * request, totals with a filter, a list of bare form arrays). (A refused password and the token check are covered through the app:
 * LoginActivityTest, TokenSessionTest.)
 */
public class ServerTest {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private static Map<String, Object> post(String url, String token, String content) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString("{\"version\":\"1.0\",\"client\":\"android\",\"content\":" + content + "}"));
        if (token != null) b.header("access_token", token);
        return Server.asMap(Server.Json.parse(CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()));
    }

    private String root;
    private Map<String, Integer> codes;

    /** A fresh stand-in with just these table lines (and the sign-in); returns an access token. */
    private String start(String actions) throws Exception {
        Path dir = Files.createTempDirectory("server");
        Files.copy(Paths.get("stubs/server/jiading/server/seed.json"), dir.resolve("seed.json"));
        Files.writeString(dir.resolve("actions.txt"), "Get_Token login\n" + actions);
        System.setProperty("jiading.server.dir", dir.toString());
        try {
            root = "http://127.0.0.1:" + Server.start(0) + "/a/";
            codes = Server.running.get(Server.running.size() - 1).codes;
        } finally {
            System.clearProperty("jiading.server.dir");
        }
        Map<String, Object> signed = post(url("Get_Token"), null, "{\"username\":\"13800000001\",\"password\":\"123456\"}");
        return (String) Server.asMap(signed.get("data")).get("accessToken");
    }

    private String url(String action) {
        return root + codes.get(action);
    }

    @After
    public void stop() {
        Server.stop();
    }

    @Test
    public void savedRecordsComeBackFilteredAndPaged() throws Exception {
        String token = start("Commit_Feedback save feedback\nGet_Menu_List list feedback as=list\n");
        String save = url("Commit_Feedback");
        String list = url("Get_Menu_List");

        for (String type : new String[]{"a", "b", "a", "a"}) {
            assertEquals(true, post(save, token, "{\"type\":\"" + type + "\"}").get("success"));
        }
        Map<String, Object> page = Server.asMap(post(list, token, "{\"type\":\"a\",\"pageNum\":2,\"pageSize\":2}").get("data"));
        assertEquals(3L, page.get("total"));
        assertEquals(2L, page.get("pages"));
        List<Map<String, Object>> items = Server.ml(page.get("list"));
        assertEquals(1, items.size());
        assertEquals("a", items.get(0).get("type"));
        assertTrue(items.get(0).get("id") instanceof Long);
    }

    @Test
    public void aRecordMadeWithoutKeysIsEditedByItsSecondKey() throws Exception {
        String token = start("Commit_Feedback save feedback key=processOdd,id set:state=0 def:path=\"\" set:content=$resume\n"
                + "Get_Menu_List get feedback by=processOdd\nGet_Company_List list feedback\n");
        Map<String, Object> made = Server.asMap(post(url("Commit_Feedback"), token, "{\"resume\":\"a\"}").get("data"));
        String odd = (String) made.get("processOdd");
        assertFalse(odd.isEmpty());
        assertTrue((Long) made.get("id") != 0L);

        post(url("Commit_Feedback"), token, "{\"id\":" + made.get("id") + ",\"resume\":\"b\",\"path\":\"x.jpg\"}");
        Map<String, Object> got = Server.asMap(post(url("Get_Menu_List"), token, "{\"processOdd\":\"" + odd + "\"}").get("data"));
        assertEquals("b", got.get("content"));
        assertEquals("x.jpg", got.get("path"));
        assertEquals(1, Server.ml(post(url("Get_Company_List"), token, "{}").get("data")).size());
    }

    @Test
    public void eachElementOfAnArrayIsStoredWithTheRequestsOtherFields() throws Exception {
        String token = start("Commit_Feedback save scope each=items\nGet_Menu_List list scope by=contId\n");
        List<Map<String, Object>> saved = Server.ml(post(url("Commit_Feedback"), token,
                "{\"contId\":7,\"items\":[{\"processCode\":\"P-01\"},{\"processCode\":\"P-02\"}]}").get("data"));
        assertEquals(2, saved.size());
        post(url("Commit_Feedback"), token, "{\"contId\":8,\"items\":[{\"processCode\":\"P-03\"}]}");

        List<Map<String, Object>> items = Server.ml(post(url("Get_Menu_List"), token, "{\"contId\":7}").get("data"));
        assertEquals(2, items.size());
        assertEquals("P-02", items.get(1).get("processCode"));
        assertFalse(items.get(0).containsKey("items"));
    }

    @Test
    public void totalsCountAndSumTheMatchingRecords() throws Exception {
        String token = start("Commit_Feedback save contract\nGet_Menu_List sum contract by=orgId count=total sum:totalMoney=contAmount {\"amounts\":0}\n");
        for (String c : new String[]{"{\"orgId\":51,\"contAmount\":\"1000.5\"}", "{\"orgId\":51,\"contAmount\":2000}", "{\"orgId\":52,\"contAmount\":9}"})
            post(url("Commit_Feedback"), token, c);
        Map<String, Object> all = Server.asMap(post(url("Get_Menu_List"), token, "{}").get("data"));
        assertEquals(3L, all.get("total"));
        assertEquals(3009.5, all.get("totalMoney"));
        assertEquals(0L, all.get("amounts"));
        Map<String, Object> one = Server.asMap(post(url("Get_Menu_List"), token, "{\"orgId\":52}").get("data"));
        assertEquals(1L, one.get("total"));
        assertEquals(9L, one.get("totalMoney"));
    }

    @Test
    public void bareListAnswersEachMatchingRecordAsItsArrayField() throws Exception {
        String token = start("Get_Menu_List list planForm bare=form by=state\n"
                + "seed planForm [{\"id\":1,\"state\":0,\"form\":[{\"parsKey\":\"a\"}]},{\"id\":2,\"state\":1,\"form\":[]}]\n");
        List<?> forms = (List<?>) post(url("Get_Menu_List"), token, "{\"state\":0}").get("data");
        assertEquals(1, forms.size());
        assertEquals("a", Server.ml(forms.get(0)).get(0).get("parsKey"));
    }
}
