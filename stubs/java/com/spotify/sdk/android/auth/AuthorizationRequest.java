// Stand-in for Spotify auth 1.2.x com.spotify.sdk.android.auth.AuthorizationRequest (+ Builder).
package com.spotify.sdk.android.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Spotify auth library's request also carries custom parameters and can turn itself into an
 * authorize URI with toUri; this stub has neither.
 */
public class AuthorizationRequest implements Parcelable {
    private final String clientId;
    private final String responseType;
    private final String redirectUri;
    private final String state;
    private final String[] scopes;
    private final boolean showDialog;

    AuthorizationRequest(String clientId, AuthorizationResponse.Type responseType, String redirectUri, String state,
                         String[] scopes, boolean showDialog) {
        this.clientId = clientId;
        this.responseType = responseType.toString();
        this.redirectUri = redirectUri;
        this.state = state;
        this.scopes = scopes;
        this.showDialog = showDialog;
    }

    public AuthorizationRequest(Parcel source) {
        this.clientId = source.readString();
        this.responseType = source.readString();
        this.redirectUri = source.readString();
        this.state = source.readString();
        this.scopes = source.createStringArray();
        this.showDialog = source.readByte() == 1;
    }

    public String getClientId() {
        return clientId;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getState() {
        return state;
    }

    public String[] getScopes() {
        return scopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(responseType);
        dest.writeString(redirectUri);
        dest.writeString(state);
        dest.writeStringArray(scopes);
        dest.writeByte((byte) (showDialog ? 1 : 0));
    }

    public static final Parcelable.Creator<AuthorizationRequest> CREATOR = new Parcelable.Creator<AuthorizationRequest>() {
        @Override
        public AuthorizationRequest createFromParcel(Parcel source) {
            return new AuthorizationRequest(source);
        }

        @Override
        public AuthorizationRequest[] newArray(int size) {
            return new AuthorizationRequest[size];
        }
    };

    public static class Builder {
        private final String clientId;
        private final AuthorizationResponse.Type responseType;
        private final String redirectUri;
        private String state;
        private String[] scopes;
        private boolean showDialog;

        public Builder(String clientId, AuthorizationResponse.Type responseType, String redirectUri) {
            if (clientId == null) {
                throw new IllegalArgumentException("Client ID can't be null");
            }
            if (responseType == null) {
                throw new IllegalArgumentException("Response type can't be null");
            }
            if (redirectUri == null || redirectUri.length() == 0) {
                throw new IllegalArgumentException("Redirect URI can't be null or empty");
            }
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(clientId, responseType, redirectUri, state, scopes, showDialog);
        }
    }
}
