/*
 * Pairs a value with an optional label and hint. Instances are built through the Companion
 * factories, which pass either the Standard or the Alternate kind singleton. The $default variants
 * turn bits of a mask into null arguments before delegating, so callers can leave out trailing
 * parameters. The getters expose only the value, label and hint.
 */
package ui.recycler;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Labeled<T> {
    public static final Companion companion = new Companion(null);
    public String hint;
    public String label;
    public T value;

    /**
     * Standard and Alternate each hold one shared instance, and the factories pass that instance
     * rather than creating new ones.
     */
    public static abstract class Kind {

        public static final class Alternate extends Kind {
            public static final Alternate instance = new Alternate();

            public Alternate() {
                super(null);
            }
        }

        public static final class Standard extends Kind {
            public static final Standard instance = new Standard();

            public Standard() {
                super(null);
            }
        }

        public Kind() {
        }

        public /* synthetic */ Kind(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Labeled(Kind kind, T value, String label, String hint) {
        this.value = value;
        this.label = label;
        this.hint = hint;
    }

    public /* synthetic */ Labeled(Kind kind, Object t, String str, String str2, DefaultConstructorMarker defaultConstructorMarker) {
        this(kind, (T) t, str, str2);
    }

    public final String getLabel() {
        return this.label;
    }

    public final T getValue() {
        return this.value;
    }

    public final String getHint() {
        return this.hint;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each set bit nulls one argument: 1 clears the value, 2 the label and 4 the hint. For
         * example, mask 6 keeps the value and passes null for both the label and the hint.
         */
        public static /* synthetic */ Labeled ofStandard$default(Companion INSTANCE, Object t, String str, String str2, int i, Object obj) {
            if ((i & 1) != 0) {
                t = null;
            }
            if ((i & 2) != 0) {
                str = null;
            }
            if ((i & 4) != 0) {
                str2 = null;
            }
            return INSTANCE.ofStandard(t, str, str2);
        }

        /**
         * Bit 1 is not checked here, so the value is always passed as given. Only the label (2)
         * and hint (4) can default to null.
         */
        public static /* synthetic */ Labeled ofAlternate$default(Companion INSTANCE, Object t, String str, String str2, int i, Object obj) {
            if ((i & 2) != 0) {
                str = null;
            }
            if ((i & 4) != 0) {
                str2 = null;
            }
            return INSTANCE.ofAlternate(t, str, str2);
        }

        /**
         * Uses the Standard kind. A null value, label or hint is passed through unchanged.
         */
        public final <T> Labeled<T> ofStandard(T t, String str, String hint) {
            return new Labeled<>(Kind.Standard.instance, t, str, hint, null);
        }

        /**
         * Same as ofStandard except that it passes the Alternate kind.
         */
        public final <T> Labeled<T> ofAlternate(T t, String str, String hint) {
            return new Labeled<>(Kind.Alternate.instance, t, str, hint, null);
        }
    }
}
