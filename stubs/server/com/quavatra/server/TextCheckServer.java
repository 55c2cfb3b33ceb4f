/*
 * Stand-in for the text check server that WriteCommentActivity asks: on port 80 of the address
 * that the hosts file here gives api-sh.fengkongcloud.com. POST /v2/saas/anti_fraud/text answers
 * riskType 0 unless the text holds a word of its own short list.
 */
package com.quavatra.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class TextCheckServer {
    private static final List<String> RISKY_WORDS = Arrays.asList("加微信", "代购", "兼职刷单");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api-sh.fengkongcloud.com"), 80), 0);
        server.createContext("/v2/saas/anti_fraud/text", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String answer;
            try {
                String text = new JSONObject(body).getJSONObject("data").getString("text");
                int riskType = RISKY_WORDS.stream().anyMatch(text::contains) ? 1 : 0;
                answer = new JSONObject().put("code", 1100).put("riskLevel", riskType == 0 ? "PASS" : "REJECT")
                        .put("detail", new JSONObject().put("riskType", riskType)).toString();
            } catch (Exception e) {
                answer = "{\"code\":1902,\"message\":\"bad request\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** For tests: the server goes away, as when the network is down. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }
}
