package com.galvera.Galvera.communication.social;

import java.util.List;

/**
 * Stand-in for the Facebook SDK login wrapper: no Facebook SDK is in this build, so it is never
 * available and every call answers with "no session" or an error. The web bridge then uses the
 * OAuth browser flow.
 */
public final class FacebookSdk {
    public interface PermissionCallback {
        void onPermissionsGranted(List<String> permissions);

        void onError(Exception error);
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void checkSession(PermissionListener listener) {
        listener.onResult(false);
    }

    public static void login(SocialLoginListener listener) {
        listener.onLoginError(SocialLoginListener.SocialNetwork.FACEBOOK, new Exception("Facebook SDK not installed"));
    }

    public static void ensurePermissions(String accessToken, String[] permissions, PermissionCallback callback) {
        callback.onError(new Exception("Facebook SDK not installed"));
    }
}
