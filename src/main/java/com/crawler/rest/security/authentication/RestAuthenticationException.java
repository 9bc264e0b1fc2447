/*
 * Spring Security authentication failure that keeps the underlying cause, such as a failed user
 * lookup, for handlers further up.
 */
package com.crawler.rest.security.authentication;

import org.springframework.security.core.AuthenticationException;

/**
 * 认证失败, 如获取用户信息出错.
 */
public class RestAuthenticationException extends AuthenticationException {

    public RestAuthenticationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
