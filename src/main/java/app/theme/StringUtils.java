/*
 * Emptiness checks for any CharSequence; null counts as empty, so isNotEmpty(null) is false.
 */
package app.theme;

public final class StringUtils {
    public static final StringUtils INSTANCE = new StringUtils();

    public static final boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static final boolean isNotEmpty(CharSequence sequence) {
        return !isEmpty(sequence);
    }
}
