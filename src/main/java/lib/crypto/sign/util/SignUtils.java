package lib.crypto.sign.util;

/**
 * The lower-case hex MD5 of a text, as the translate service's signature wants it.
 */
public class SignUtils {

    public static String digest(String text, String charset) {
        return security.crypto.codec.util.SignUtils.encode(text, charset);
    }
}
