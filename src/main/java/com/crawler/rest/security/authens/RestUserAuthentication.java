/*
 * Authentication token with authorities but no credentials, whose principal is whatever was stored
 * as its details, so details must be set before the principal is read.
 */
package com.crawler.rest.security.authens;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * 登录用户的认证信息, principal即为用户详情(details).
 */
public class RestUserAuthentication extends AbstractAuthenticationToken {

    public RestUserAuthentication(Collection<? extends GrantedAuthority> authorities) {
        // The token starts unauthenticated; passing authorities alone doesn't change that.
        super(authorities);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getPrincipal() {
        return getDetails();
    }
}
