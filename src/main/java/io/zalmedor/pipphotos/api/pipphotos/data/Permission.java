/*
 * Holds the CLOUD_SYNC permission value 2 and a shared instance.
 */
package io.zalmedor.pipphotos.api.pipphotos.data;

public final class Permission {
    public static final int CLOUD_SYNC = 2;
    public static final Permission INSTANCE = new Permission();
}
