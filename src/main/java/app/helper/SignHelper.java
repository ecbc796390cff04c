/*
 * Signs request values. Each value is followed by '&', and the app key comes last. The text is
 * hashed with MD5 and written as 32 lower-case hex characters.
 */
package app.helper;

import base.config.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignHelper {

    /**
     * MD5 of the values joined with the app key, in lower-case hex: the server signs the same way.
     */
    public static String sign(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            // Order matters: sign("a", "b") hashes "a&b&" followed by the key, and a null value is
            // appended as the text "null".
            text.append(value).append('&');
        }
        text.append(AppConfig.getInstance().getAppKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte unsigned, so 0x0a gives "0a"
                // and -1 gives "ff", two characters for each of the 16 bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
