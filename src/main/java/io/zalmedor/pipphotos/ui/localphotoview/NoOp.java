/*
 * Shared Function0 that does nothing and returns Unit, used wherever a callback is required but no
 * action is wanted, such as copy/move completion.
 */
package io.zalmedor.pipphotos.ui.localphotoview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-operation function.
 */
public final class NoOp extends Lambda implements Function0 {
    public static final NoOp INSTANCE = new NoOp();

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    public NoOp() {
        super(0);
    }
}
