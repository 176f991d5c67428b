/*
 * Reports the outcome of a social network login. fromString matches names without regard to case,
 * so "facebook" gives FACEBOOK; unknown names and null, for which equalsIgnoreCase is false, give
 * OTHER.
 */
package com.galvera.Galvera.communication.social;

/**
 * Result of a social network login: the token with its expiry and granted scopes, or an error.
 */
public interface SocialLoginListener {
    /**
     * The networks the web app names; any other name is OTHER.
     */
    enum SocialNetwork {
        FACEBOOK, OTHER;

        public static SocialNetwork fromString(String name) {
            for (SocialNetwork network : values()) {
                if (network.name().equalsIgnoreCase(name)) {
                    return network;
                }
            }
            return OTHER;
        }
    }

    void onLoginSuccess(SocialNetwork network, String accessToken, long expiresAt, String scopes);

    void onLoginError(SocialNetwork network, Exception error);
}
