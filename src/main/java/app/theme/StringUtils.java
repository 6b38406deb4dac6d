package app.theme;

public final class StringUtils {
    public static final StringUtils INSTANCE = new StringUtils();

    /**
     * Null counts as empty.
     */
    public final boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public final boolean isNotEmpty(CharSequence sequence) {
        return !isEmpty(sequence);
    }
}
