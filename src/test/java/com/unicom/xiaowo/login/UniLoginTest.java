/*
 * Tests three parts of a one-tap login SDK under Robolectric: the result dispatcher, the AES
 * helper and the asynchronous HTTP request manager. The dispatcher is a singleton whose callback
 * receives JSON result strings after the main looper runs, with only the first result after each
 * setCallback delivered. The AES helper is checked against a plain JCE AES/CBC/PKCS5Padding cipher
 * with the same key: it sends Base64 and reads hex, each with its own IV. The request manager is
 * run against a loopback HttpServer that echoes the query, a header and the body, and answers 500
 * on one path.
 */
package com.unicom.xiaowo.login;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unicom.xiaowo.login.core.LoginResultDispatcher;
import com.unicom.xiaowo.login.crypto.AesCipher;
import com.unicom.xiaowo.login.network.AsyncRequestManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UniLoginTest {

    @Test
    public void dispatcherHandsEachLoginsFirstResultOnceOnTheMainThread() throws Exception {
        List<String> got = new ArrayList<>();
        LoginResultDispatcher d = LoginResultDispatcher.getInstance();
        // Results are delivered through the main looper, so nothing reaches got until idle() runs.
        d.setCallback(got::add);
        d.sendSuccess("ok", "{\"accessCode\":\"A1\"}");
        // Sent after a result on the same callback, so it is dropped.
        d.sendFailure("late");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Setting the callback again allows one more result; "again" is then dropped in the same
        // way.
        d.setCallback(got::add);
        d.sendFailure("denied", "T9");
        d.sendFailure("again");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Only two results arrive: the first success, coded 0 with resultData as a JSON object,
        // and the first failure after the reset, coded 1 with its message and trace id.
        assertEquals(2, got.size());
        JSONObject ok = new JSONObject(got.get(0)), fail = new JSONObject(got.get(1));
        assertEquals(0, ok.getInt("resultCode"));
        assertEquals("A1", ok.getJSONObject("resultData").getString("accessCode"));
        assertEquals(1, fail.getInt("resultCode"));
        assertEquals("denied", fail.getString("resultMsg"));
        assertEquals("T9", fail.getString("traceId"));
    }

    /**
     * Reference cipher for the AesCipher checks, using the same 16-byte key the test passes to
     * AesCipher.
     */
    private static byte[] aes(int mode, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /** Requests go out as Base64 under a zero-byte IV; replies come in as hex under the IV "0000000000000000". */
    @Test
    public void aesEncryptsRequestsAndDecryptsRepliesInTheirOwnFormats() throws Exception {
        // The text runs past one 16-byte block, so CBC chaining and padding are exercised, and the
        // non-ASCII part checks the UTF-8 handling.
        String key = "0123456789abcdef", text = "{\"mobile\":\"186****0000\",\"note\":\"联通一键登录请求体，长于一块\"}";
        String sent = AesCipher.encrypt(text, key);
        // The MIME decoder accepts line breaks, so Base64 wrapped into lines still decodes.
        byte[] raw = Base64.getMimeDecoder().decode(sent);
        assertEquals(text, new String(aes(Cipher.DECRYPT_MODE, new byte[16], raw), StandardCharsets.UTF_8));

        StringBuilder hex = new StringBuilder();
        // Encrypts under an IV made of sixteen ASCII '0' characters and writes each byte as two
        // lowercase hex digits, the form decrypt reads.
        for (byte b : aes(Cipher.ENCRYPT_MODE, "0000000000000000".getBytes(), text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        assertEquals(text, AesCipher.decrypt(hex.toString(), key));
        // A 5-byte key is not a valid AES key length, and decrypt answers null instead of
        // throwing.
        assertNull(AesCipher.decrypt(hex.toString(), "short"));
    }

    @Test
    public void requestsReachTheServerAndErrorsAnswerNull() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String q = ex.getRequestURI().getRawQuery(), h = ex.getRequestHeaders().getFirst("X-App");
            byte[] in = ex.getRequestBody().readAllBytes();
            // GET is answered with its raw query; any other method gets the X-App header and the
            // body.
            byte[] out = ("GET".equals(ex.getRequestMethod()) ? "q=" + q : "h=" + h + " b=" + new String(in, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            // Any request to /bad is answered with status 500.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            LoginResultDispatcher.getInstance().setCallback(json -> { });
            AsyncRequestManager m = new AsyncRequestManager();
            HashMap<String, String> params = new HashMap<>();
            // The space is encoded as "+" in the query, so the echo is "appId=a+1".
            params.put("appId", "a 1");

            CompletableFuture<String> get = new CompletableFuture<>();
            // The callback gets the body and the tag passed to requestGet, joined here as
            // "T:q=...".
            m.requestGet(base + "/token", "T", params, null, (body, tag) -> get.complete(tag + ":" + body));
            assertEquals("T:q=appId=a+1", get.get(10, TimeUnit.SECONDS));

            // For requestMessage the params are sent as headers, which is why the server echoes
            // X-App next to the body.
            params.put("X-App", "demo");
            CompletableFuture<String> post = new CompletableFuture<>();
            m.requestMessage(base + "/msg", "hello", params, post::complete);
            assertEquals("h=demo b=hello", post.get(10, TimeUnit.SECONDS));

            CompletableFuture<String> bad = new CompletableFuture<>();
            // With no params and a 500 answer, the callback still runs, with a null body.
            m.requestMessage(base + "/bad", "x", null, body -> bad.complete(String.valueOf(body)));
            assertEquals("null", bad.get(10, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so the server is closed even when an assertion fails.
            http.stop(0);
        }
    }
}
