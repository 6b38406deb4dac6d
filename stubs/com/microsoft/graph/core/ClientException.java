// Stand-in for Microsoft Graph SDK (ClientException): an unchecked failure of a Graph client call.
package com.microsoft.graph.core;

public class ClientException extends RuntimeException {

    /**
     * The code is appended to the message here; the SDK keeps the message as given and the code
     * apart.
     */
    public ClientException(String message, Throwable cause, GraphErrorCodes errorCode) {
        super(message + " (" + errorCode + ")", cause);
    }
}
