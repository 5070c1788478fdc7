package jiading.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * and paged. (A refused password and the token check are covered through the app: LoginActivityTest, TokenSessionTest.)
 */
public class ServerTest {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private static Map<String, Object> post(String url, String token, String content) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString("{\"version\":\"1.0\",\"client\":\"android\",\"content\":" + content + "}"));
        if (token != null) b.header("access_token", token);
        return Server.asMap(Server.Json.parse(CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()));
    }

    @Test
    public void savedRecordsComeBackFilteredAndPaged() throws Exception {
        Path dir = Files.createTempDirectory("server");
        Files.copy(Paths.get("stubs/server/jiading/server/seed.json"), dir.resolve("seed.json"));
        Files.writeString(dir.resolve("actions.txt"), "Get_Token login\nCommit_Feedback save feedback\nGet_Menu_List list feedback as=list\n");
        System.setProperty("jiading.server.dir", dir.toString());
        String root;
        Map<String, Integer> codes;
        try {
            root = "http://127.0.0.1:" + Server.start(0) + "/a/";
            codes = Server.running.get(Server.running.size() - 1).codes;
        } finally {
            System.clearProperty("jiading.server.dir");
        }
        try {
            String login = root + codes.get("Get_Token");
            String save = root + codes.get("Commit_Feedback");
            String list = root + codes.get("Get_Menu_List");

            Map<String, Object> signed = post(login, null, "{\"username\":\"13800000001\",\"password\":\"123456\"}");
            String token = (String) Server.asMap(signed.get("data")).get("accessToken");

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
        } finally {
            Server.stop();
        }
    }
}
