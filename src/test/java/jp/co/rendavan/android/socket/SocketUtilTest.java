/*
 * Exercises SocketUtil's static helpers and SocketEX against a real ServerSocket on a free local
 * port. pair() connects a client through SocketUtil.getSocket, accepts the other end, and gives
 * both a 1 ms SO_TIMEOUT. Every socket it creates goes into `open` and is closed after each test.
 * Relays (sync, syncHTTP) run on a daemon thread through run(), while the test thread plays both
 * outer peers and collects the relay's boolean result from the FutureTask.
 */
package jp.co.rendavan.android.socket;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.rendavan.android.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocketUtilTest {

    ServerSocket server;
    /**
     * Holds the sockets from pair() and the SocketEX instances; close() shuts these before the
     * server socket.
     */
    final List<Socket> open = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        server = new ServerSocket(0);
        // The 5 s accept timeout keeps SocketUtil.accept from hanging forever if the connect
        // failed.
        server.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        for (Socket s : open) s.close();
        server.close();
    }

    /** [0] the side that connected, [1] the side accepted; both with SO_TIMEOUT 1 ms, as server/Client sets it. */
    Socket[] pair() {
        // Uses a 1000 ms connect timeout and 3 retries, the same arguments connectRules counts
        // reconnect log lines for.
        Socket c = SocketUtil.getSocket("127.0.0.1", server.getLocalPort(), 1000, 3);
        Socket a = SocketUtil.accept(server);
        SocketUtil.setSoTimeout(c, 1);
        SocketUtil.setSoTimeout(a, 1);
        open.add(c);
        open.add(a);
        return new Socket[] {c, a};
    }

    /**
     * A daemon thread cannot keep the JVM alive if a relay never ends.
     */
    static void run(FutureTask<?> task) {
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void connectsWritesAndReads() {
        Socket[] p = pair();
        assertTrue(SocketUtil.write(p[0], "ping"));
        // Closing the writer gives the reader end of stream after "ping".
        SocketUtil.close(p[0]);
        assertEquals("ping", new String(SocketUtil.read(p[1], 2000)));
    }

    @Test
    public void connectRules() throws Exception {
        int closed;
        // Binds a port and releases it at once, so nothing listens there and connects to it are
        // refused.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        ShadowLog.clear();
        assertNull(SocketUtil.getSocket("127.0.0.1", closed, 1000, 3));
        // With 3 retries against a closed port, exactly three log lines under tag SocketUtil
        // mention "reconnect".
        assertEquals(3, ShadowLog.getLogsForTag("SocketUtil").stream().filter(l -> l.msg.contains("reconnect")).count());
        // With a retry count of 0, the overload taking the port as a String returns null even
        // though the server is listening.
        assertNull(SocketUtil.getSocket("127.0.0.1", "" + server.getLocalPort(), 1000, 0));

        SocketEX s = new SocketEX();
        open.add(s);
        String port = "" + server.getLocalPort();
        assertTrue(s.connect("127.0.0.1", port, 1000));
        assertTrue(s.isConnected("127.0.0.1", port));
        // isConnected compares against the target it remembered, so a different port gives false.
        assertFalse(s.isConnected("127.0.0.1", "" + closed));
        assertFalse(s.connect("127.0.0.1", port, 1000)); // already connected: fails and forgets the target
        assertFalse(s.isConnected("127.0.0.1", port));
    }

    @Test
    public void copies() {
        Socket[] in = pair(), out = pair();
        SocketUtil.write(in[0], "data");
        SocketUtil.shutdownOutput(in[0]);
        // copy returns the number of bytes moved, 4 for "data", once the shutdownOutput above has
        // ended the source stream.
        assertEquals(4, SocketUtil.copy(in[1], out[0]));
        SocketUtil.shutdownOutput(out[0]);
        assertEquals("data", new String(SocketUtil.read(out[1], 2000)));
        // A null source gives -1 rather than an exception.
        assertEquals(-1, SocketUtil.copy(null, out[0]));
    }

    @Test
    public void syncRelaysBothWaysUntilOneSideEnds() throws Exception {
        Socket[] c = pair(), s = pair(); // c[0] the user, s[1] the remote; sync joins c[1] and s[0]
        List<String> told = Collections.synchronizedList(new ArrayList<>());
        // The callback receives a direction flag and the bytes. true marks data that came from the
        // c side ("up") and false data from the s side ("down").
        FutureTask<Boolean> sync = new FutureTask<>(() -> SocketUtil.sync(c[1], s[0], 5000, (f, d) -> told.add(f + ":" + new String(d))));
        run(sync);
        SocketUtil.write(c[0], "up");
        assertEquals("up", new String(SocketUtil.read(s[1], 1000)));
        SocketUtil.write(s[1], "down");
        // Ending the remote's output is what lets sync finish and return true.
        SocketUtil.shutdownOutput(s[1]);
        assertEquals("down", new String(SocketUtil.read(c[0], 1000)));
        assertTrue(sync.get(5, SECONDS));
        // The TreeSet sorts the entries, because the two callbacks may arrive in either order.
        assertEquals("[false:down, true:up]", new TreeSet<>(told).toString());
    }

    @Test
    public void syncEndsAfterTimeout() {
        Socket[] c = pair(), s = pair();
        AtomicInteger timeouts = new AtomicInteger();
        long start = System.currentTimeMillis();
        // With no data either way, sync returns false after 200 ms and calls the timeout callback
        // exactly once.
        assertFalse(SocketUtil.sync(c[1], s[0], 200, null, timeouts::incrementAndGet));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertEquals(1, timeouts.get());
    }

    @Test
    public void readsHTTPRequestArrivingInPieces() {
        Socket[] p = pair();
        String first = "POST /p HTTP/1.1\r\nContent-Length: 5\r\n\r\nhello", second = "GET /n HTTP/1.1\r\n\r\n";
        // The first 22 characters cut the POST inside its headers. The rest of it and a whole
        // second request arrive 100 ms later in one write.
        SocketUtil.write(p[0], first.substring(0, 22));
        run(new FutureTask<>(() -> Util.sleep(100) && SocketUtil.write(p[0], first.substring(22) + second)));
        // Reading stops 5 bytes after the header end, as Content-Length says, so the first call
        // returns exactly the POST and leaves the GET for the second call.
        assertEquals(first, new String(SocketUtil.readHTTPRequest(p[1], 2000)));
        assertEquals(second, new String(SocketUtil.readHTTPRequest(p[1], 2000)));
        // With nothing left to read, the call gives null after 100 ms.
        assertNull(SocketUtil.readHTTPRequest(p[1], 100));
    }

    @Test
    public void syncHTTPRelaysRequestAndResponse() throws Exception {
        Socket[] c = pair(), s = pair(); // c[0] the browser, s[1] the origin
        String req = "GET /x HTTP/1.1\r\nHost: h\r\n\r\n", res = "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok";
        List<String> told = Collections.synchronizedList(new ArrayList<>());
        // The callback receives each request together with its matching response.
        FutureTask<Boolean> sync = new FutureTask<>(() -> SocketUtil.syncHTTP(c[1], s[0], 2000, (q, r) -> told.add(new String(q) + new String(r))));
        run(sync);
        SocketUtil.write(c[0], req);
        assertEquals(req, new String(SocketUtil.readHTTPRequest(s[1], 2000)));
        SocketUtil.write(s[1], res);
        assertEquals(res, new String(SocketUtil.readHTTPResponse(c[0], 2000)));
        // Ending the browser's output ends the relay; one exchange gives exactly one callback.
        SocketUtil.shutdownOutput(c[0]);
        assertTrue(sync.get(5, SECONDS));
        assertEquals(Collections.singletonList(req + res), told);
    }
}
