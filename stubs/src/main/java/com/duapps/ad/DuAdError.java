/*
 * Stand-in for the DU ad SDK, which is not served here; its types are named by what they do:
 * DuAdError is its ad error, DuAdListener its ad listener, DuNativeAd its native ad. Only the
 * members the app calls.
 */
package com.duapps.ad;

public class DuAdError {
    private final int code;
    private final String message;

    public DuAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
