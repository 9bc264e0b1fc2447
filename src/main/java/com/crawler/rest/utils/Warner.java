/*
 * Sends warning text as a JSON text message to a fixed HTTP endpoint. The message is addressed to
 * a listener id and prefixed with an application name, both read from WafProperties once when the
 * class loads. The exception overload logs the exception and then sends its message through the
 * string overload, which only logs its own failures.
 */
package com.crawler.rest.utils;

import com.alibaba.fastjson.JSONObject;
import com.crawler.client.http.RestHttpClient;
import com.crawler.rest.config.WafProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息提醒
 */
public class Warner {

    private static final Logger LOGGER = LoggerFactory.getLogger(Warner.class);

    private static final String TALK_USER = WafProperties.getProperty("warn.listener", "YOUR_WARN_LISTENER_ID");

    private static final String APP_NAME = WafProperties.getProperty("app.name", "爬虫");

    /**
     * 发送信息
     *
     * @param message 消息
     */
    public static void send(String message) {
        try {
            // With the default app name, "disk full" becomes "【爬虫】:disk full".
            message = "【" + APP_NAME + "】:" + message;
            JSONObject text = new JSONObject();
            text.put("content", message);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touser", TALK_USER);
            jsonObject.put("msgtype", "text");
            jsonObject.put("text", text);
            RestHttpClient restHttpClient = new RestHttpClient();
            restHttpClient.post("http://talk.example/corp/send.php", jsonObject);
        } catch (Exception e) {
            // 捕获异常，发送失败，不能影响正常业务
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * 发送异常
     *
     * @param e 异常
     */
    public static void send(Exception e) {
        LOGGER.error(e.getMessage(), e);
        // A null exception message is concatenated as "null", so the text sent then ends with
        // ":null".
        send(e.getMessage());
    }
}
