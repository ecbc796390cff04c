/*
 * Text checks that accept null. equals treats two nulls as equal and compares content, so a String
 * and a StringBuilder holding the same characters match.
 */
package core.base.common.kit;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().contentEquals(b);
    }
}
