package wkw.zgjy.com.utils.util;

public class CharacterUtils {
    /** A random string of lower-case letters and digits. */
    public static String getRandomString(int length) {
        // Delegates to PlistUtils, so any length rules are the ones it applies.
        return PlistUtils.getRandomString(length);
    }
}
