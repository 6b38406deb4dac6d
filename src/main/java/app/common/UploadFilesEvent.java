/*
 * Immutable event pairing a parent CloudFileEntity with a status code, with value equality over
 * both fields.
 */
package app.common;

import app.account.CloudFileEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UploadFilesEvent {

    @NotNull
    public final CloudFileEntity parent;
    public final int status;

    static {
        new Companion(null);
    }

    /**
     * The parent must not be null; the check throws otherwise.
     */
    public UploadFilesEvent(@NotNull CloudFileEntity parent, int status) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        this.parent = parent;
        this.status = status;
    }

    /**
     * Equal when the parents are equal by their own equals and the status codes match.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UploadFilesEvent) {
                UploadFilesEvent uploadFilesEvent = (UploadFilesEvent) obj;
                if (Intrinsics.areEqual(this.parent, uploadFilesEvent.parent) && this.status == uploadFilesEvent.status) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The hash is the parent's hash times 31 plus the status, so a parent hash of 10 and status 3
     * give 313.
     */
    public int hashCode() {
        CloudFileEntity cloudFileEntity = this.parent;
        return ((cloudFileEntity != null ? cloudFileEntity.hashCode() : 0) * 31) + this.status;
    }

    @NotNull
    public String toString() {
        return "UploadFilesEvent2(parent=" + this.parent + ", status=" + this.status + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
