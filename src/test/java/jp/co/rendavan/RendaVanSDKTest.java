/*
 * Robolectric tests drive RendaVanSDK's public calls against a local ApiServer. Setting the
 * netutil.server property makes NetUtil send the SDK's posts to that server, keeping their paths.
 * Each test scripts JSON answers per path with api.answer, then calls the SDK. It waits for the
 * expected requests, started activities or services by polling, for up to about 5 seconds at 50 ms
 * steps. The last test also checks MainService's own HTTP server on fixed port 10318, and decrypts
 * the advid it serves with the private key from the test resources.
 */
package jp.co.rendavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import apiserver.ApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.crypto.Cipher;

import jp.co.rendavan.android.ad.AdvertisingIdClientUtil;
import jp.co.rendavan.micro.core.MainService;
import jp.co.rendavan.rightsegment.RightSegmentIDFASupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mobiledeeplinking.android.MobileDeepLinking;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RendaVanSDKTest {

    /**
     * A new server per test, so counts of requests received start at zero; it is stopped in
     * tearDown.
     */
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        // This must be set before any SDK call posts. NetUtil.getURL reads the property on every
        // post and swaps in this server's scheme, host and port, so requests arrive under paths
        // such as /app/info.
        System.setProperty("netutil.server", api.url());
        app = RuntimeEnvironment.getApplication();
        // The advertising id is cached statically across tests; each test starts as a fresh process.
        java.lang.reflect.Field advid = RightSegmentIDFASupport.class.getDeclaredField("advid");
        advid.setAccessible(true);
        // Passing null as the target works because the field is static; null empties the cache, so
        // the main-thread getAll in the parameters test sees no advid.
        advid.set(null, null);
    }

    @After
    public void tearDown() {
        api.stop();
        // Clearing the property sends later NetUtil posts to the URLs the callers give again.
        System.clearProperty("netutil.server");
    }

    @Test
    public void initializeStoresParametersAndCountsBoots() {
        assertEquals("Android", RendaVanSDK.getParam("os"));
        assertEquals(Build.VERSION.RELEASE, RendaVanSDK.getParam("osver"));
        assertNotNull(RendaVanSDK.getParam("model"));
        assertEquals("2.0.0", RendaVanSDK.getParam("sdkver"));
        assertEquals("jp.talletro.i", RendaVanSDK.getParam("appid"));
        assertEquals("1.0", RendaVanSDK.getParam("appver"));
        assertEquals("1", RendaVanSDK.getParam("buildver"));
        assertEquals(Locale.getDefault().getLanguage(), RendaVanSDK.getParam("lang"));
        assertEquals(Locale.getDefault().getCountry(), RendaVanSDK.getParam("country"));
        // A count of 1 before this test calls initialize shows that one initialization has already
        // run when the test starts. Each further initialize adds one and mirrors the number as the
        // string param bootcnt, so the call below gives 2 and "2".
        assertEquals(1, RendaVanSDK.getBootCount());
        assertEquals("1", RendaVanSDK.getParam("bootcnt"));

        RendaVanSDK.initialize(app);
        assertEquals(2, RendaVanSDK.getBootCount());
        assertEquals("2", RendaVanSDK.getParam("bootcnt"));
    }

    @Test
    public void parametersSetGetRemoveAndAdvidOffMainThread() throws Exception {
        RendaVanSDK.setParam("s", "a b&c");
        // Non-string values are kept as strings: 7 becomes "7" and true becomes "1".
        RendaVanSDK.setParam("i", 7);
        RendaVanSDK.setParam("b", true);
        RendaVanSDK.setParam("gone", "x");
        assertEquals("a b&c", RendaVanSDK.getParam("s"));
        assertEquals("7", RendaVanSDK.getParam("i"));
        assertEquals("1", RendaVanSDK.getParam("b"));
        assertTrue(RendaVanSDK.hasParam("gone"));
        RendaVanSDK.rmParam("gone");
        assertFalse(RendaVanSDK.hasParam("gone"));
        assertNull(RendaVanSDK.getParam("gone"));

        JSONObject json = new JSONObject(RendaVanSDK.getJSON());
        assertEquals("a b&c", json.getString("s"));
        assertEquals("7", json.getString("i"));
        assertEquals("jp.talletro.i", json.getString("appid"));
        assertFalse(json.has("gone"));
        Map<String, String> query = new HashMap<>();
        // Splitting on & only works if getQuery encoded the & inside "a b&c"; decoding the pair
        // back to the full value proves the encoding happened.
        for (String pair : RendaVanSDK.getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("a b&c", query.get("s"));
        assertEquals("1", query.get("b"));
        assertFalse(query.containsKey("gone"));

        // Main thread first (the advid cache is still empty), then a worker thread.
        assertFalse(RendaVanSDK.getAll().containsKey("advid"));
        // The AtomicReference carries the worker's map back to the test thread. join(5000) bounds
        // the wait, so a hung worker leaves off empty and fails the next line.
        AtomicReference<Map<String, String>> off = new AtomicReference<>();
        Thread worker = new Thread(() -> off.set(RendaVanSDK.getAll()));
        worker.start();
        worker.join(5000);
        // Off the main thread, getAll adds advid equal to AdvertisingIdClientUtil.getId(), and
        // adds optout as "0".
        assertEquals(AdvertisingIdClientUtil.getId(), off.get().get("advid"));
        assertEquals("0", off.get().get("optout"));
    }

    @Test
    public void launchKeepsFlagOnlyOnStartOne() throws Exception {
        // An answer of start 0 makes launchIfNeeded post to /app/info but open nothing. The 300 ms
        // sleep gives a late activity start time to appear before the test asserts there is none.
        api.answer("/app/info", "{\"start\":0}");
        RendaVanSDK.launchIfNeeded();
        assertEquals("jp.talletro.i", await("/app/info", 1).get("appid"));
        RendaVanSDK.launchIfNeeded();
        await("/app/info", 2);
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        String page = api.url() + "/page";
        // With start 1 and a url, the SDK opens that url as an ACTION_VIEW intent. That was the
        // third /app/info request.
        api.answer("/app/info", new JSONObject(Map.of("start", 1, "url", page)).toString());
        RendaVanSDK.launchIfNeeded();
        Intent view = poll(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(page), view.getData());
        assertEquals(3, received("/app/info").size());

        // After a start 1 answer, further launchIfNeeded calls send no request: the count stays at
        // 3 after the wait.
        RendaVanSDK.launchIfNeeded();
        Thread.sleep(300);
        assertEquals(3, received("/app/info").size());
    }

    @Test
    public void eventsCarryParamsJsonKindAndCommonParameters() throws Exception {
        // A common parameter set once appears in the fields of every event posted afterwards, as
        // the loop at the end checks.
        RendaVanSDK.setParam("user", "u1");
        RendaVanSDK.sendEvent("arr", new String[] {"a", "b"});
        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        RendaVanSDK.sendEvent("obj", map);
        RendaVanSDK.sendEvent("plain");
        // Three posts to /app/event are expected. event() then picks each one out by its eventid
        // field.
        await("/app/event", 3);

        Map<String, String> arr = event("arr");
        // Array and map params are posted as JSON text in params, with json carrying the event id.
        // A plain event has no json field.
        assertEquals("arr", arr.get("json"));
        JSONArray values = new JSONArray(arr.get("params"));
        assertEquals(2, values.length());
        assertEquals("a", values.getString(0));
        assertEquals("b", values.getString(1));

        Map<String, String> obj = event("obj");
        assertEquals("obj", obj.get("json"));
        assertEquals("v", new JSONObject(obj.get("params")).getString("k"));

        Map<String, String> plain = event("plain");
        assertFalse(plain.containsKey("json"));
        for (Map<String, String> e : List.of(arr, obj, plain)) {
            assertEquals("u1", e.get("user"));
            assertEquals("jp.talletro.i", e.get("appid"));
        }
    }

    @Test
    public void deepLinkActivityForwardsAnswerOrOriginalUriWithExtras() throws Exception {
        // The answer's deeplink replaces the URI the activity was opened with. The ref extra is
        // copied onto the forwarded intent, and the posted deeplink is the original URI.
        api.answer("/app/deeplink", "{\"deeplink\":\"talletro://resolved/2\"}");
        Activity a = Robolectric.buildActivity(RendaVanSDKActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("talletro://item/1")).putExtra("ref", "mail")).create().get();
        Intent forwarded = poll(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(MobileDeepLinking.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Uri.parse("talletro://resolved/2"), forwarded.getData());
        assertEquals("mail", forwarded.getStringExtra("ref"));
        assertEquals("talletro://item/1", await("/app/deeplink", 1).get("deeplink"));

        // An empty answer has no deeplink, so the activity forwards the URI it was given, still
        // with its extras.
        api.answer("/app/deeplink", "{}");
        Activity b = Robolectric.buildActivity(RendaVanSDKActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("talletro://item/3")).putExtra("ref", "push")).create().get();
        forwarded = poll(() -> shadowOf(b).getNextStartedActivity());
        assertEquals(Uri.parse("talletro://item/3"), forwarded.getData());
        assertEquals("push", forwarded.getStringExtra("ref"));
    }

    @Test
    public void setDeepLinkingPostsUriOnlyWhenPresent() throws Exception {
        // An intent with no data posts nothing. After a 300 ms wait, only the VIEW intent's
        // request has arrived.
        RendaVanSDK.setDeepLinking(new Intent(Intent.ACTION_MAIN));
        RendaVanSDK.setDeepLinking(new Intent(Intent.ACTION_VIEW, Uri.parse("talletro://open/9")));
        Map<String, String> fields = await("/app/deeplink", 1);
        assertEquals("talletro://open/9", fields.get("deeplink"));
        assertEquals("jp.talletro.i", fields.get("appid"));
        Thread.sleep(300);
        assertEquals(1, received("/app/deeplink").size());
    }

    @Test
    public void startStartsMainServiceOnlyOnStartOneAndAtBoot() throws Exception {
        // With no answer scripted for /app/ms, start still starts MainService.
        RendaVanSDK.start();
        Intent started = poll(() -> shadowOf(app).getNextStartedService());
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());

        // With start 0, start posts a second time but starts no service.
        api.answer("/app/ms", "{\"start\":0}");
        RendaVanSDK.start();
        await("/app/ms", 2);
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());

        RendaVanSDK.stop();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // idle() runs the main looper so the boot receiver handles the broadcast and starts
        // MainService again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void microServerServesEncryptedAdvidAndSyncsThenFreesPort() throws Exception {
        awaitPortFree(200); // another run on this machine may hold it
        // Creating MainService starts its HTTP server on 10318; get() waits until that port
        // accepts connections.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        try {
            JSONObject got = new JSONObject(get("/get"));
            // Hex pairs are turned into bytes, for example "0aff" into {10, -1}; the byte count is
            // half the string length.
            byte[] cipherText = new byte[got.getString("advid").length() / 2];
            for (int i = 0; i < cipherText.length; i++) {
                cipherText[i] = (byte) Integer.parseInt(got.getString("advid").substring(2 * i, 2 * i + 2), 16);
            }
            String pem;
            try (InputStream in = getClass().getResourceAsStream("/idsync_private_key.txt")) {
                // Whitespace is stripped so the Base64 decoder sees one unbroken PKCS#8 key.
                pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("\\s", "");
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem))));
            String id = AdvertisingIdClientUtil.getId();
            assertEquals(id, new String(rsa.doFinal(cipherText), StandardCharsets.UTF_8));

            // /sync answers with an empty body. It makes the service post uid, the other query
            // pairs and the advertising id as idfa to /app/idsync, along with the common params.
            assertEquals("", get("/sync?uid=u-1&k=v"));
            Map<String, String> sync = await("/app/idsync", 1);
            assertEquals("u-1", sync.get("uid"));
            assertEquals("v", sync.get("k"));
            assertEquals(id, sync.get("idfa"));
            assertEquals("jp.talletro.i", sync.get("appid"));
        } finally {
            service.destroy();
        }
        // After destroy, the port must be free again within 2 s (40 tries at 50 ms).
        awaitPortFree(40);
    }

    // ---- helpers

    private List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        // Locking the request list keeps it from changing while it is being read.
        synchronized (api.requests) {
            for (ApiServer.Received r : api.requests) {
                if (r.path.equals(path)) out.add(r.fields);
            }
        }
        return out;
    }

    /** Waits up to 5 s for the n-th request to path; returns the first one's fields. */
    private Map<String, String> await(String path, int n) throws InterruptedException {
        // At most 100 waits of 50 ms, so about 5 s. It stops early once n requests for the path
        // have arrived.
        for (int i = 0; i < 100 && received(path).size() < n; i++) Thread.sleep(50);
        List<Map<String, String>> got = received(path);
        assertTrue(path + " received " + got.size() + " of " + n, got.size() >= n);
        // The first request is returned even when n is larger, so callers such as
        // launchKeepsFlagOnlyOnStartOne use the return value only to wait.
        return got.get(0);
    }

    private Map<String, String> event(String id) {
        for (Map<String, String> e : received("/app/event")) {
            if (id.equals(e.get("eventid"))) return e;
        }
        // An AssertionError fails the test with the missing event id in its message.
        throw new AssertionError("no event " + id);
    }

    /**
     * Returns the first non-null value the supplier gives within about 5 s, checking every 50 ms;
     * if none comes, it fails.
     */
    private static <T> T poll(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T t = what.get();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing within 5 s");
    }

    private static void awaitPortFree(int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            // Binding succeeds only if nothing holds the port. try-with-resources closes the
            // socket at once, so the port is free again for the service.
            try (ServerSocket free = new ServerSocket(10318)) {
                return;
            } catch (java.io.IOException busy) {
                Thread.sleep(50);
            }
        }
        fail("port 10318 still bound");
    }

    private static String get(String path) throws Exception {
        // Waits up to about 5 s for the port to accept a connection. If it never does, the request
        // below throws its own connection error.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", 10318)) {
                break;
            } catch (java.net.ConnectException notYet) {
                Thread.sleep(50);
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:10318" + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
