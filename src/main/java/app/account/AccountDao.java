/*
 * Declares account storage operations: list all, find by id or by username, server name and
 * connection type, delete by id, and bulk insert; loading the interface calls initialize() to set
 * its constant.
 */
package app.account;

import java.util.List;

public interface AccountDao {

  boolean initialized = initialize();

  List<AccountEntity> getAll();

  AccountEntity findById(long id);

  AccountEntity findByCredentials(
      String username,
      String serverName,
      String connectionType);

  void delete(long id);

  void insert(AccountEntity... entities);

  public static final class Companion {

    public static final Companion INSTANCE = new Companion();


  }


  public static boolean initialize() {
    Companion companion = Companion.INSTANCE;
    return true;
  }
}
