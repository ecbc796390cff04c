package app.player.util;

/**
 * The player's texts pass through here; they are kept as they are.
 */
public class TextCodec {
    public static String decode(String text) {
        return text;
    }
}
