// Stand-in for Spotify auth 1.2.x com.spotify.sdk.android.auth.LoginActivity: no Spotify app or web login; signs in at once.
package com.spotify.sdk.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers the request it is started with right away, as a user who accepts: a TOKEN request gets
 * the access token {@link #ACCESS_TOKEN} (expires in 3600 s), a CODE request the code "local-code",
 * with the request's state echoed. A start without a request ends with an ERROR response.
 */
public class LoginActivity extends Activity {
    static final String EXTRA_AUTH_REQUEST = "EXTRA_AUTH_REQUEST";
    static final String EXTRA_AUTH_RESPONSE = "EXTRA_AUTH_RESPONSE";
    public static final String REQUEST_KEY = "request";
    public static final String RESPONSE_KEY = "response";
    public static final int REQUEST_CODE = 1138;

    /** The token every sign-in returns (stand-in only). */
    static final String ACCESS_TOKEN = "local-spotify-token";

    public static Intent getAuthIntent(Activity contextActivity, AuthorizationRequest request) {
        if (contextActivity == null || request == null) {
            throw new IllegalArgumentException("Context activity or request can't be null");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(REQUEST_KEY, request);
        Intent intent = new Intent(contextActivity, LoginActivity.class);
        intent.putExtra(EXTRA_AUTH_REQUEST, bundle);
        return intent;
    }

    static AuthorizationResponse getResponseFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_AUTH_RESPONSE);
        return bundle == null ? null : (AuthorizationResponse) bundle.getParcelable(RESPONSE_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle requestBundle = getIntent().getBundleExtra(EXTRA_AUTH_REQUEST);
        AuthorizationRequest request = requestBundle == null ? null
                : (AuthorizationRequest) requestBundle.getParcelable(REQUEST_KEY);
        AuthorizationResponse response;
        if (request == null) {
            response = new AuthorizationResponse(AuthorizationResponse.Type.ERROR, null, null, null,
                    "No authorization request", 0);
        } else if (AuthorizationResponse.Type.CODE.toString().equals(request.getResponseType())) {
            response = new AuthorizationResponse(AuthorizationResponse.Type.CODE, "local-code", null,
                    request.getState(), null, 0);
        } else {
            response = new AuthorizationResponse(AuthorizationResponse.Type.TOKEN, null, ACCESS_TOKEN,
                    request.getState(), null, 3600);
        }
        Bundle responseBundle = new Bundle();
        responseBundle.putParcelable(RESPONSE_KEY, response);
        Intent result = new Intent();
        result.putExtra(EXTRA_AUTH_RESPONSE, responseBundle);
        setResult(request == null ? Activity.RESULT_FIRST_USER : Activity.RESULT_OK, result);
        finish();
    }
}
