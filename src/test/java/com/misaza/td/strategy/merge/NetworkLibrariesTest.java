package com.misaza.td.strategy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Base64;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.console.GameServer;

public class NetworkLibrariesTest extends AppTestBase {

    static final String DEVICE_HEADER = "WC1Qb3dlci1CeQ==";

    /** The device info JSON the encoded header carries (Base64 of the +15 shifted JSON). */
    static JSONObject deviceInfo(RecordedRequest request) throws Exception {
        String value = request.getHeader(DEVICE_HEADER);
        // A request without the header gives a null value and Base64 decoding then throws, so
        // callers must pass a request sent through the app client.
        return new JSONObject(GameServer.shift(new String(Base64.getDecoder().decode(value)), -GameServer.SHIFT));
    }

    @Test
    public void clientSendsDeviceHeaderAndRewritesCacheHeaders() throws Exception {
        // A private server is used so the test sets the exact response headers and can take the
        // request itself. The nanoTime path makes each URL unique, so no cached entry can answer
        // it.
        MockWebServer local = new MockWebServer();
        local.enqueue(new MockResponse().setBody("{}")
                .setHeader("Cache-Control", "no-store").setHeader("Pragma", "no-cache"));
        local.start();
        try (Response response = MyApplication.createHttpClient()
                .newCall(new Request.Builder().url(local.url("/net/" + System.nanoTime())).build()).execute()) {
            assertEquals("max-age=1800", response.header("Cache-Control"));
            assertNull(response.header("Pragma"));
            assertTrue(deviceInfo(local.takeRequest()).has("sv"));
        } finally {
            local.shutdown();
        }
    }
}
