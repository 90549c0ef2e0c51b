package com.talmedex.iphoneimovie.iosimovie.imovie.gsonentity;

import java.util.List;

/**
 * The translate service's answer: each source text with its translation. An error answer has no
 * trans_result.
 */
public class GifTranslateResult {
    private List<Translation> trans_result;

    public List<Translation> getTrans_result() {
        return trans_result;
    }

    public static class Translation {
        private String src;
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
