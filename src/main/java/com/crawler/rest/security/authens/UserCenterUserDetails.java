/*
 * Plain bean that fastjson fills from the user center's JSON, matching the userName key to its
 * setter.
 */
package com.crawler.rest.security.authens;

/**
 * 用户中心返回的用户信息.
 */
public class UserCenterUserDetails {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
