// Stand-in for Microsoft Graph SDK (GraphErrorCodes): kinds of client-side failures.
package com.microsoft.graph.core;

/**
 * Only two of the SDK's error codes are defined here.
 */
public enum GraphErrorCodes {
    AuthenticationFailure,
    GeneralException
}
