/*
 * Account data with getters only; no code here writes the fields.
 */
package com.briverex.ticker.api.result;

/**
 * The logged-in account; token goes with every request.
 */
public class User {

    private int id;

    private String nickname;

    private String avatar;

    private String token;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Leaves out avatar and token, so logging a User does not print the token.
        return "User{id=" + id + ", nickname=" + nickname + "}";
    }
}
