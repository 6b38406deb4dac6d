/*
 * Immutable value holding a package name, class name, action and MIME type, plus an optional
 * numeric id. Equality, hashing and the string form all cover the same five fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityEntity {

    public final Long entityId;
    public final String packageName;
    public final String className;
    public final String action;
    public final String mimeType;

    /**
     * The four string fields are rejected when null. Only entityId may be null, and equals and
     * hashCode both handle that null.
     */
    public ActivityEntity(Long entityId, String packageName, String className,
                          String action, String mimeType) {
        Intrinsics.checkParameterIsNotNull(packageName, "pkg");
        Intrinsics.checkParameterIsNotNull(className, "cls");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        this.entityId = entityId;
        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.mimeType = mimeType;
    }

    public ActivityEntity(String packageName, String className,
                          String action, String mimeType) {
        // Delegates with a null id, so an instance built here is unequal to an otherwise identical
        // one that carries an id.
        this(null, packageName, className, action, mimeType);
        Intrinsics.checkParameterIsNotNull(packageName, "pkg");
        Intrinsics.checkParameterIsNotNull(className, "cls");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
    }

    public final String getAction() {
        return action;
    }

    public final String getClassName() {
        return className;
    }

    public final Long getEntityId() {
        return entityId;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * Returns true if this object is the same as the given object.
     *
     * @param other The object to compare to this instance.
     * @return True if the given object is a ActivityEntity and this object is the same;
     * false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ActivityEntity)) return false;

        // Compares all five fields with null-tolerant equality. The id takes part, so two entries
        // with the same strings but different ids are different.
        return Intrinsics.areEqual(entityId, ((ActivityEntity) other).entityId) &&
                Intrinsics.areEqual(packageName, ((ActivityEntity) other).packageName) &&
                Intrinsics.areEqual(className, ((ActivityEntity) other).className) &&
                Intrinsics.areEqual(action, ((ActivityEntity) other).action) &&
                Intrinsics.areEqual(mimeType, ((ActivityEntity) other).mimeType);

    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, using the multiplier 31. A null id
        // contributes 0 before the first multiplication.
        int result = (entityId != null ? entityId.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (className != null ? className.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Debug text only; the labels pkg, cls and id are short forms, not the field names.
        return "ActivityEntity(id=" + entityId + ", pkg=" + packageName + ", cls=" + className + ", action=" + action + ", mimeType=" + mimeType + ')';
    }
}
