// Stand-in for Spotify auth 1.2.x com.spotify.sdk.android.auth.AuthorizationClient: sign-in goes to the stand-in LoginActivity.
package com.spotify.sdk.android.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthorizationClient {

    private AuthorizationClient() {
    }

    public static void openLoginActivity(Activity contextActivity, int requestCode, AuthorizationRequest request) {
        contextActivity.startActivityForResult(LoginActivity.getAuthIntent(contextActivity, request), requestCode);
    }

    /** OK with a response: that response; cancelled: EMPTY; anything else: ERROR. */
    public static AuthorizationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            AuthorizationResponse response = LoginActivity.getResponseFromIntent(intent);
            if (response != null) {
                return response;
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            return new AuthorizationResponse(AuthorizationResponse.Type.EMPTY, null, null, null, null, 0);
        }
        AuthorizationResponse response = LoginActivity.getResponseFromIntent(intent);
        return response != null ? response
                : new AuthorizationResponse(AuthorizationResponse.Type.ERROR, null, null, null, "Invalid response", 0);
    }
}
