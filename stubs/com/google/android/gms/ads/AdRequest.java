// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): a request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code every load in these stand-ins ends with: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
