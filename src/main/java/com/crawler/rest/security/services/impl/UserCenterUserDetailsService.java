/*
 * Looks up one user by id with a blocking GET against the base URL from uc.uri and maps the JSON
 * reply onto a details bean.
 */
package com.crawler.rest.security.services.impl;

import com.alibaba.fastjson.JSON;
import com.crawler.client.http.RestHttpClient;
import com.crawler.rest.config.WafProperties;
import com.crawler.rest.security.authens.UserCenterUserDetails;

/**
 * 从用户中心(uc.uri)获取用户信息.
 */
public class UserCenterUserDetailsService {

    private final RestHttpClient restHttpClient = new RestHttpClient();

    /**
     * GET {uc.uri}/users/{userId}.
     * @return 用户信息; 用户不存在或用户中心不可达时抛出RuntimeException
     */
    public UserCenterUserDetails loadUserDetailsByUserId(String userId) {
        // For example userId 1001 requests {uc.uri}/users/1001; a 4xx or 5xx reply throws from
        // RestTemplate before any parsing.
        String json = restHttpClient.get(WafProperties.getProperty("uc.uri", null) + "/users/" + userId);
        return JSON.parseObject(json, UserCenterUserDetails.class);
    }
}
