package com.galnovo.tygsmart.network.response.AdToken;

/** The token a rewarded video is watched under, to claim its reward afterwards. */
public class RewardVideoTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
