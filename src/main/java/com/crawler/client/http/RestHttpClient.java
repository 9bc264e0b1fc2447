/*
 * Wraps one RestTemplate for string-in, string-out HTTP calls: get returns the response body as
 * text, and post serializes any object to JSON with fastjson before sending it.
 */
package com.crawler.client.http;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * 基于RestTemplate的http客户端, 请求失败时抛出RuntimeException.
 */
public class RestHttpClient {

    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * GET请求.
     * @return 响应内容
     */
    public String get(String url) {
        return restTemplate.getForObject(url, String.class);
    }

    /**
     * POST请求, body以fastjson转为JSON发送.
     * @return 响应内容
     */
    public String post(String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(new MediaType(MediaType.APPLICATION_JSON, StandardCharsets.UTF_8));
        // Sending the body as a ready-made String makes RestTemplate write it verbatim, with the
        // UTF-8 JSON content type set just above.
        return restTemplate.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
    }
}
