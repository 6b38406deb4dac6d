// Stand-in for MSAL (MsalException): a sign-in operation that failed, with an error code.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

    /**
     * The code is only prefixed to the message; MSAL also exposes it through getErrorCode().
     */
    public MsalException(String errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
