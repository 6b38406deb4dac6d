/*
 * Immutable account record holding an optional numeric id and four required text fields; the
 * account DAO uses it as its row type. The full constructor rejects null text values, and the
 * four-argument one leaves the id null. equals and hashCode cover all five fields, so two records
 * that differ only in id are not equal.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class AccountEntity {

  public final Long id;

  public final String username;

  public final String serverName;

  public final String connectionType;

  public final String attrs;

  public AccountEntity(Long id, String username, String serverName, String connectionType, String attrs) {
    // Only id may be null; each of the other four must be non-null, or construction fails with the
    // given parameter name.
    Intrinsics.checkNotNullParameter(username, "username");
    Intrinsics.checkNotNullParameter(serverName, "serverName");
    Intrinsics.checkNotNullParameter(connectionType, "connectionType");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    this.id = id;
    this.username = username;
    this.serverName = serverName;
    this.connectionType = connectionType;
    this.attrs = attrs;
  }

  public AccountEntity(String username, String serverName, String connectionType, String attrs) {
    this(null, username, serverName, connectionType, attrs);
  }

  public final String getAttrs() {
    return this.attrs;
  }

  public final String getConnectionType() {
    return this.connectionType;
  }

  public final Long getId() {
    return this.id;
  }

  public final String getServerName() {
    return this.serverName;
  }

  public final String getUsername() {
    return this.username;
  }

  @Override
  public boolean equals(Object o) {
    // The same reference short-circuits to true; otherwise the other object must be an
    // AccountEntity whose every field is equal, with two nulls counting as equal.
    if (this != o) {
      if (o instanceof AccountEntity) {
        AccountEntity other = (AccountEntity) o;
        if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual((Object) username, (Object) other.username)
            && Intrinsics.areEqual((Object) serverName, (Object) other.serverName)
            && Intrinsics.areEqual((Object) connectionType, (Object) other.connectionType)
            && Intrinsics.areEqual((Object) attrs, (Object) other.attrs)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    Long id = this.id;
    // Combines the fields in declaration order with a multiplier of 31, hashing null as 0; e.g. an
    // id of 1 starts the result at 1 * 31 = 31 before the username's hash is added.
    int result = (id != null ? id.hashCode() : 0) * 31;
    String username = this.username;
    result = (result + (username != null ? username.hashCode() : 0)) * 31;
    String serverName = this.serverName;
    result = (result + (serverName != null ? serverName.hashCode() : 0)) * 31;
    String connectionType = this.connectionType;
    result = (result + (connectionType != null ? connectionType.hashCode() : 0)) * 31;
    String attrs = this.attrs;
    return result + (attrs != null ? attrs.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "AccountEntity(id=" + id + ", username=" + username + ", serverName=" + serverName
        + ", connectionType=" + connectionType + ", attrs=" + attrs + ")";
  }

}
