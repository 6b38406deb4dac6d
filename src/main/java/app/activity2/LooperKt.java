/*
 * Reports whether the calling thread's looper is the main looper; a thread without a looper gets
 * false.
 */
package app.activity2;

import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class LooperKt {
    public static final boolean isMainThread() {
        return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }
}
