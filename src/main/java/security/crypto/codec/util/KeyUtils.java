package security.crypto.codec.util;

/**
 * Derives the private key of the request protocol from its public key.
 */
public class KeyUtils {

    /**
     * The key for the given encryption mode: the hex MD5 of the public key and the mode, which
     * gives 32 characters, of which triple DES (mode 3) uses the first 24.
     */
    public static String getPrivateKey(String publicKey, int mode, String charset) {
        return SignUtils.encode(publicKey + "#" + mode, charset);
    }
}
