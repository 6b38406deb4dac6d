/*
 * Declares the file-row operations the account repository needs: bulk insert, lookup by path and
 * account, and delete by account.
 */
package app.account;

public interface CloudFileDao
{
    void insertAll(CloudFileEntity... files);

    CloudFileEntity findByPathAndAccount(String path, long accountId);

    void deleteByAccountId(long accountId);
}
