// Stand-in for MSAL (IAccount): a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {

    String getId();

    String getUsername();
}
