/*
 * Starts a JDK HttpServer on a free loopback port before each test and sends JsonHttpClient.post
 * to it. A single handler stores the last request's method, content type and UTF-8 body in fields
 * that the tests read afterwards. It replies according to the path: /text returns a body that is
 * not JSON, /error returns JSON with status 500, and any other path returns JSON with status 200.
 * The tests check how form fields are encoded, and that an error status, an unparsable body and a
 * refused connection all give null.
 */
package melmetix.hogskoleprovet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** JsonHttpClient against a local server: form fields out, JSON back, null on failure. */
@RunWith(RobolectricTestRunner.class)
public class JsonHttpClientTest {

    private HttpServer server;
    private String url;
    private String method;
    private String contentType;
    private String body;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back into url after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            // Reads the request body byte by byte until end of stream before decoding it, so the
            // recorded body is exactly what was sent.
            for (int b; (b = in.read()) >= 0; ) {
                received.write(b);
            }
            body = received.toString("UTF-8");
            String path = exchange.getRequestURI().getPath();
            // The reply is chosen by path: /text gets plain text, and every other path, /error
            // included, gets the same JSON object.
            byte[] reply = (path.equals("/text") ? "not json" : "{\"success\":1,\"price\":\"12 kr\"}").getBytes("UTF-8");
            // The content length is the byte count of the UTF-8 reply; /error alone gets status
            // 500.
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops without delay, so every test uses its own server.
        server.stop(0);
    }

    @Test
    public void postsFormFieldsAndReturnsTheJsonReply() throws Exception {
        List<NameValuePair> params = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("package", "melmetix.hogskoleprovet"),
                new BasicNameValuePair("text", "å & ö=1"));
        JSONObject reply = new JsonHttpClient().post(url + "/get_price.php", "POST", params);

        assertEquals(1, reply.getInt("success"));
        assertEquals("12 kr", reply.getString("price"));
        assertEquals("POST", method);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", contentType);
        // The bytes of å are UTF-8 encoded as %C3%A5, spaces become '+', and '&' and '=' inside
        // the value are escaped as %26 and %3D, so they cannot split fields.
        assertEquals("package=melmetix.hogskoleprovet&text=%C3%A5+%26+%C3%B6%3D1", body);
    }

    @Test
    public void failuresGiveNull() throws Exception {
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("a", "b"));
        JsonHttpClient client = new JsonHttpClient();
        // /error returns valid JSON, so null here comes from the 500 status alone; /text has
        // status 200 but a body that cannot be parsed.
        assertNull(client.post(url + "/error", "POST", params));
        assertNull(client.post(url + "/text", "POST", params));

        // a port nobody listens on
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        assertNull(client.post("http://127.0.0.1:" + closedPort + "/get_price.php", "POST", params));
    }
}
