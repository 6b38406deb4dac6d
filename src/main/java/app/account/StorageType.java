/*
 * Storage categories. StartupPage parcels store a constant's ordinal, so the order of the
 * constants matters.
 */
package app.account;

public enum StorageType {
    LOCAL,
    CLOUD,
    PARSER
}
