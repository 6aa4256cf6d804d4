/*
 * Holds a username, password and auth code, set once by the constructor; with no getters, only
 * reflection can read them.
 */
package com.ixvalia.collectedshop.entity;

public class UserRequest {
    private String username;
    private String password;
    private String authCode;

    public UserRequest(String username, String password, String authCode) {
        this.username = username;
        this.password = password;
        this.authCode = authCode;
    }
}
