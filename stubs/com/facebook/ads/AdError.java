// Stand-in for Facebook Audience Network (com.facebook.ads.AdError): why a load failed.
package com.facebook.ads;

public class AdError {
    /** What every load in these stand-ins reports: the network has no ad to serve. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
