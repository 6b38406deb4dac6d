/*
 * Checks form input: email against the androidx email pattern, password by length, code by
 * non-emptiness.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

public final class InputValidator {
    public static final InputValidator INSTANCE = new InputValidator();

    public static final boolean isValidEmail(CharSequence email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        return androidx.core.util.PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static final boolean isValidPassword(CharSequence password) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        // Strictly more than four characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    public static final boolean isValidCode(CharSequence code) {
        // Null is rejected here, before StringUtils, which would treat null as empty, sees it.
        Intrinsics.checkParameterIsNotNull(code, "code");
        StringUtils stringUtils = StringUtils.INSTANCE;
        return stringUtils.isNotEmpty(code);
    }
}
