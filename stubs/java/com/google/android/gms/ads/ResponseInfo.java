// Stand-in for Google Mobile Ads com.google.android.gms.ads.ResponseInfo (no mediation: empty).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }

    /**
     * Always null here; the SDK returns the response's id.
     */
    public String getResponseId() {
        return null;
    }
}
