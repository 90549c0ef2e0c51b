/*
 * Stand-in for the DU ad SDK, which is not served here, under the names the app calls it by:
 * a_2 is its ad error, c_2 its ad listener, e its native ad. Only the members the app calls.
 */
package com.duapps.ad;

public interface c_2 {
    void onError(e ad, a_2 error);

    void onAdLoaded(e ad);

    void onClick(e ad);
}
