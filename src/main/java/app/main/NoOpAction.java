/*
 * A shared, stateless RxJava Action that does nothing, used to ignore completion.
 */
package app.main;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
