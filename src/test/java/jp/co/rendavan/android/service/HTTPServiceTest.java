/*
 * Starts a real HTTPService under Robolectric on a newly chosen local port and drives it over
 * loopback sockets, checking both what reaches the servlet and what comes back. TestService is its
 * own listener: it pushes server events onto `events` as strings and hands each request to
 * TestServlet, which records what it saw on `seen` before answering. Tests wait on these two
 * queues instead of sleeping. start() must see "listen" before any request is sent, and stop()
 * must see "close", so a test that leaves the server down fails in teardown.
 */
package jp.co.rendavan.android.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.rendavan.android.server.Client;
import jp.co.rendavan.android.server.Server;
import jp.co.rendavan.android.servlet.Request;
import jp.co.rendavan.android.servlet.Response;
import jp.co.rendavan.android.servlet.Servlet;
import jp.co.rendavan.android.servlet.StorageConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HTTPServiceTest {

    /**
     * Static because Robolectric builds the service by reflection and the service reads the value
     * through getPort(). start() sets it before create().
     */
    static int port;
    /** What the servlet saw: path, queries, headers, Basic credentials, isGet. */
    static final BlockingQueue<Object[]> seen = new LinkedBlockingQueue<>();
    /**
     * Server events ("listen", "close") and client errors ("error") in the order the listener
     * callbacks ran, possibly on the server's own thread.
     */
    static final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    ServiceController<TestService> service;

    /** Joined to its service as the app's MainService is. */
    public static class TestService extends HTTPService implements HTTPServiceListenerSupport.Listener {
        public TestService() { setListener(this); }
        @Override protected int getPort() { return port; }
        /**
         * Any non-null socket is accepted, so no test depends on the peer address.
         */
        @Override protected boolean isAcceptable(Socket socket) { return socket != null; }
        /**
         * Each request gets its own Request and Response built from the client, so the servlet
         * keeps nothing between requests.
         */
        @Override public void onRequest(Client client) { new TestServlet().execute(new Request(client), new Response(client)); }
        @Override public void onError(Client client) { events.add("error"); }
        @Override public void onClose(Client client) {}
        @Override public void onAccept(Server server, Client client) {}
        @Override public void onError(Server server) {}
        @Override public void onListen(Server server) { events.add("listen"); }
        @Override public void onClose(Server server) { events.add("close"); }
    }

    static class TestServlet extends Servlet {
        @Override public void execute(Request req, Response res) {
            // The tests read this array by index: r[0] path, r[1] queries, r[2] headers, r[3]
            // Basic credentials, r[4] isGet.
            seen.add(new Object[] {req.getPath(), req.getQueries(), req.getHeaders(), req.getAuthorizationBasic(), req.isGet()});
            // /json echoes the query map as a JSON body, /file serves the path given in the f
            // query, and any other path answers "hello".
            if (req.getPath().equals("/json")) res.response200(req.getQueries());
            else if (req.getPath().equals("/file")) res.response200(new File(req.getQueries().get("f")));
            else res.response200("hello");
        }
    }

    @Before
    public void start() throws Exception {
        // Opening and at once closing a socket on port 0 yields a port number that is free for the
        // service to bind.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        seen.clear();
        events.clear();
        service = Robolectric.buildService(TestService.class).create();
        // Waits up to 5 s for the listen event, so no test sends a request before the server
        // socket is open.
        assertEquals("listen", events.poll(5, SECONDS));
    }

    @After
    public void stop() throws Exception {
        service.destroy();
        // A poll that times out returns null, and the assert then fails.
        assertEquals("close", events.poll(5, SECONDS));
    }

    /** code|Content-Type|WWW-Authenticate|body of a GET. */
    static String get(String path, String... headers) throws Exception {
        // Headers are passed as name, value pairs, so the array must have an even length.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        for (int i = 0; i < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        int code = c.getResponseCode();
        // Responses with code 400 and above carry their body on the error stream; getInputStream
        // would throw for them.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            // A missing header prints as "null", which is why the expected strings contain
            // null|null.
            return code + "|" + c.getContentType() + "|" + c.getHeaderField("WWW-Authenticate") + "|" + new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void getReachesServletWithPathQueriesAndHeaders() throws Exception {
        // b=x%20y checks that query values reach the servlet percent-decoded, as "x y".
        assertEquals("200|null|null|hello", get("/hello?a=1&b=x%20y", "X-Test", "v"));
        Object[] r = seen.poll(5, SECONDS);
        assertEquals("/hello", r[0]);
        // Copying into a TreeMap sorts the keys, so the string does not depend on the map's
        // iteration order.
        assertEquals("{a=1, b=x y}", new TreeMap<>((Map<?, ?>) r[1]).toString());
        assertEquals("v", ((Map<?, ?>) r[2]).get("X-Test"));
        // No Authorization header was sent, so the Basic credentials are null.
        assertNull(r[3]);
        assertEquals(true, r[4]);
    }

    @Test
    public void answersJsonFileAnd404() throws Exception {
        assertEquals("200|application/json|null|{\"k\":\"v\"}", get("/json?k=v"));
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        Files.write(page.toPath(), "<p>hi</p>".getBytes(UTF_8));
        assertEquals("200|text/html|null|<p>hi</p>", get("/file?f=" + URLEncoder.encode(page.getPath(), "UTF-8")));
        // The parent of page.html is a directory, not a file, and the server answers it with a
        // plain 404 body.
        assertEquals("404|null|null|404 Not Found", get("/file?f=" + URLEncoder.encode(page.getParent(), "UTF-8")));
    }

    @Test
    public void authAddsChallengeAndBasicCredentialsAreDecoded() throws Exception {
        // StorageConfig holds static settings; the realm set here appears in the reply's
        // WWW-Authenticate challenge.
        StorageConfig.setAuth(true);
        StorageConfig.setRealm("Area 7");
        // The password part contains a colon, so the check shows the decoded "ann:p:w" comes back
        // whole.
        String basic = "Basic " + Base64.getEncoder().encodeToString("ann:p:w".getBytes(UTF_8));
        // With auth on, the request is still served ("hello", 200) and the challenge header is
        // added to the reply.
        assertEquals("200|null|Basic realm=\"Area 7\"|hello", get("/a", "Authorization", basic));
        assertEquals("ann:p:w", seen.poll(5, SECONDS)[3]);
    }

    @Test
    public void restartBeforeTheOldLoopEndsKeepsTheNewServer() throws Exception {
        // onStop followed at once by onStart opens a new server while the old accept loop may
        // still be ending. The close and listen events can come in either order, hence the set
        // comparison.
        service.get().onStop();
        service.get().onStart();
        assertEquals(new TreeSet<>(Arrays.asList("close", "listen")),
                new TreeSet<>(Arrays.asList(events.poll(5, SECONDS), events.poll(5, SECONDS))));
        // Any further event within a second, such as a second close, would mean the old loop's
        // ending had shut the new server.
        assertNull(events.poll(1, SECONDS));
        assertTrue(service.get().isRunning());
        assertEquals("200|null|null|hello", get("/hello"));
    }

    @Test
    public void incompleteRequestGetsNoServletCall() throws Exception {
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(5000);
            // The headers stop without the blank line, and shutdownOutput then ends the stream, so
            // the request never completes.
            s.getOutputStream().write("GET /half HTTP/1.1\r\nHost: x\r\n".getBytes(UTF_8));
            s.shutdownOutput();
            // The server closes the connection without writing anything, so the first read returns
            // -1.
            assertEquals(-1, s.getInputStream().read());
        }
        assertEquals("error", events.poll(5, SECONDS));
        // A poll without timeout returning null shows the servlet was never called.
        assertNull(seen.poll());
    }
}
