/*
 * Decodes sort options packed into one int bitmask. Each static check tests a single bit, so
 * several options can be set at once. For example, 0x402 reads as sort by date modified and
 * descending.
 */
package app.account;

public final class FileFlags {

    public static final FileFlags INSTANCE = new FileFlags();

    public static final FileFlags instance = INSTANCE;

    public static boolean isSortByName(int flags) {
        return INSTANCE.hasBit1(flags);
    }

    public static boolean isSortByPath(int flags) {
        return INSTANCE.hasBit20(flags);
    }

    public static boolean isSortBySize(int flags) {
        return INSTANCE.hasBit4(flags);
    }

    public static boolean isSortByDateModified(int flags) {
        return INSTANCE.hasBit2(flags);
    }

    public static boolean isDescending(int flags) {
        return INSTANCE.hasBit400(flags);
    }

    /**
     * Each bit test is true for any flags value with that bit set, whatever the other bits hold. A
     * value of 0 gives false for all of them.
     */
    public final boolean hasBit2(int flags) {
        return (flags & 0x2) != 0;
    }

    public final boolean hasBit400(int flags) {
        return (flags & 0x400) != 0;
    }

    public final boolean hasBit1(int flags) {
        return (flags & 0x1) != 0;
    }

    public final boolean hasBit20(int flags) {
        return (flags & 0x20) != 0;
    }

    public final boolean hasBit4(int flags) {
        return (flags & 0x4) != 0;
    }
}
