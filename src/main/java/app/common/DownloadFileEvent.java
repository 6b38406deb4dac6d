/*
 * Immutable event carrying an action code, a status code and the cloud file it concerns, with
 * value equality over all three fields.
 */
package app.common;

import app.account.CloudFileEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DownloadFileEvent {
    public final int action;

    @NotNull
    public final CloudFileEntity source;
    public final int status;

    static {
        // Creates a Companion once at class load; the Companion holds no state.
        new Companion(null);
    }

    public DownloadFileEvent(int action, int status, @NotNull CloudFileEntity source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        this.action = action;
        this.status = status;
        this.source = source;
    }

    /**
     * Two events are equal when action, status and source all match, with source compared by its
     * own equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DownloadFileEvent) {
                DownloadFileEvent downloadFileEvent = (DownloadFileEvent) obj;
                if (this.action == downloadFileEvent.action && this.status == downloadFileEvent.status && Intrinsics.areEqual(this.source, downloadFileEvent.source)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines fields in order: action 1, status 2 and a source hash of 5 give ((1*31)+2)*31+5 =
     * 1028.
     */
    public int hashCode() {
        int result = ((this.action * 31) + this.status) * 31;
        CloudFileEntity cloudFileEntity = this.source;
        return result + (cloudFileEntity != null ? cloudFileEntity.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "DownloadFileEvent(action=" + this.action + ", status=" + this.status + ", source=" + this.source + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
