/*
 * Stand-in for the DU ad SDK, which is not served here, under the names the app calls it by:
 * a_2 is its ad error, c_2 its ad listener, e its native ad. Only the members the app calls.
 */
package com.duapps.ad;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
