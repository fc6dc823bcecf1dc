/*
 * Runs a local HTTP server that records each request's Content-Type and body, and replies with
 * whatever status and text the test has set. Requests go through ApiRequestTask and HttpClient2.
 * The captured body is then decrypted with the triple-DES key built from the task's three key
 * parts, to check the JSON inside it and its added timestamp. The handler reads the fields status
 * and answer, so a test sets them before it sends. The requests list fills in the order calls
 * reach the server, and sent(i) reads entry i.
 */
package com.prirenia.api;

import static org.junit.Assert.*;

import android.util.Base64;

import com.prirenia.beans.ApiResult;
import com.prirenia.beans.AppListBean;
import com.prirenia.util.network.HttpClient2;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTaskTest {
    private HttpServer server;
    private String url;
    private final List<String[]> requests = new ArrayList<>(); // content type, body
    private int status = 200;
    private String answer = "{\"Balance\":7}";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Each request is recorded before the reply is sent, so the test can inspect it once
            // the call has returned.
            requests.add(new String[]{ex.getRequestHeaders().getFirst("Content-Type"),
                    new String(ex.getRequestBody().readAllBytes(), "UTF-8")});
            byte[] out = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?ts=1";
    }

    @After
    public void stop() {
        // Stops at once, without waiting for exchanges that are still open.
        server.stop(0);
    }

    /** What the server gets: the JSON with a timestamp, triple-DES ciphered, inside {'s':...}. */
    private JSONObject sent(int i) throws Exception {
        assertEquals("application/json", requests.get(i)[0]);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of the three key parts joined in order A, B, C.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((ApiRequestTask.cipherKeyA
                + ApiRequestTask.cipherKeyB + ApiRequestTask.cipherKeyC).getBytes("UTF-8"), "DESede"));
        // The posted body is a JSON object whose "s" field holds the Base64 text of the
        // ciphertext.
        String s = new JSONObject(requests.get(i)[1]).getString("s");
        return new JSONObject(new String(cipher.doFinal(Base64.decode(s, Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void postIsTimestampedCipheredAndParsed() throws Exception {
        ApiResult<AppListBean> result = new ApiRequestTask<>(AppListBean.class, "POST")
                .execute("{'k':'a'}", url).get();
        assertEquals(7, result.getData().getBalance());
        JSONObject body = sent(0);
        assertEquals("a", body.getString("k"));
        // The pattern expects a four-digit year, a millisecond fraction and a numeric zone offset
        // such as +0800.
        assertTrue(body.getString("ts").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));

        // HttpClient2 frames its POST the same way; an empty body becomes the timestamp alone
        assertEquals(answer, HttpClient2.post("", url));
        // A length of 1 means the decrypted object holds the "ts" key and nothing else.
        assertEquals(1, sent(1).length());
        assertTrue(sent(1).has("ts"));

        // the method is named in any case
        assertEquals(7, new ApiRequestTask<>(AppListBean.class, "post").execute("{}", url).get().getData().getBalance());
        // StringApiRequestTask hands back the raw reply text as its data.
        assertEquals(answer, new StringApiRequestTask("get").execute("", url).get().getData());
    }

    @Test
    public void errorsGiveAMessageAndNoData() throws Exception {
        status = 500;
        answer = "down";
        ApiResult<AppListBean> result = new ApiRequestTask<>(AppListBean.class, "POST").execute("{}", url).get();
        assertNull(result.getData());
        // The message must contain the status code 500 and, after a colon, the reply body "down".
        assertTrue(result.getMessage(), result.getMessage().matches("HTTP请求错误：.*500.*:down"));
        // HttpClient2.post gives "" rather than the body when the status is 500.
        assertEquals("", HttpClient2.post("{}", url));

        // With the server stopped the connection itself fails, and the message takes a different
        // prefix than the HTTP-status case.
        server.stop(0);
        result = new ApiRequestTask<>(AppListBean.class, "POST").execute("{}", url).get();
        assertNull(result.getData());
        assertTrue(result.getMessage(), result.getMessage().startsWith("API访问错误："));
    }
}
