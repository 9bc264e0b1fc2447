/*
 * Makes a local HttpServer on a free port the JVM's HTTP proxy, so Warner's messages to its fixed
 * URL land there, then checks that text and exceptions arrive as JSON and that a send with the
 * server stopped doesn't throw.
 */
package com.crawler.rest.utils;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WarnerTest {

    @Test
    public void sendsBothFormsToTheTalkServerAndSwallowsFailures() throws Exception {
        // Copy-on-write because the handler adds from the server's thread while the test thread
        // reads.
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        // 作为http代理接收发往固定URL的消息
        HttpServer talk = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        talk.createContext("/corp/send.php", exchange -> {
            received.add(JSON.parseObject(exchange.getRequestBody(), JSONObject.class));
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        talk.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(talk.getAddress().getPort()));
        try {
            Warner.send("hello");
            Warner.send(new IllegalStateException("boom"));
            talk.stop(0);
            Warner.send("nobody listens");
        } finally {
            // Cleared in finally so the proxy settings don't leak into later tests in the same
            // JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(2, received.size());
        assertEquals("YOUR_WARN_LISTENER_ID", received.get(0).getString("touser"));
        assertEquals("text", received.get(0).getString("msgtype"));
        assertEquals("【爬虫】:hello", received.get(0).getJSONObject("text").getString("content"));
        assertEquals("【爬虫】:boom", received.get(1).getJSONObject("text").getString("content"));
    }
}
