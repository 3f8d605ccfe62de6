// Stand-in for Spotify auth 1.2.x com.spotify.sdk.android.auth.AuthorizationResponse.
package com.spotify.sdk.android.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationResponse implements Parcelable {

    public enum Type {
        CODE("code"),
        TOKEN("token"),
        ERROR("error"),
        EMPTY("empty"),
        UNKNOWN("unknown");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    private final Type type;
    private final String code;
    private final String accessToken;
    private final String state;
    private final String error;
    private final int expiresIn;

    AuthorizationResponse(Type type, String code, String accessToken, String state, String error, int expiresIn) {
        this.type = type != null ? type : Type.UNKNOWN;
        this.code = code;
        this.accessToken = accessToken;
        this.state = state;
        this.error = error;
        this.expiresIn = expiresIn;
    }

    public AuthorizationResponse(Parcel source) {
        this.expiresIn = source.readInt();
        this.error = source.readString();
        this.state = source.readString();
        this.accessToken = source.readString();
        this.code = source.readString();
        this.type = Type.values()[source.readInt()];
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expiresIn);
        dest.writeString(error);
        dest.writeString(state);
        dest.writeString(accessToken);
        dest.writeString(code);
        dest.writeInt(type.ordinal());
    }

    public static final Parcelable.Creator<AuthorizationResponse> CREATOR = new Parcelable.Creator<AuthorizationResponse>() {
        @Override
        public AuthorizationResponse createFromParcel(Parcel source) {
            return new AuthorizationResponse(source);
        }

        @Override
        public AuthorizationResponse[] newArray(int size) {
            return new AuthorizationResponse[size];
        }
    };
}
