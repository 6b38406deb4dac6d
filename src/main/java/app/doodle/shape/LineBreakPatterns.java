/*
 * Keeps one compiled newline pattern that text shapes split their text on, shared across calls.
 */
package app.doodle.shape;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class LineBreakPatterns {
    public static final Pattern LINE_BREAK = Pattern.compile("\n");

    @NotNull
    public static Pattern getLineBreak() {
        return LINE_BREAK;
    }
}
