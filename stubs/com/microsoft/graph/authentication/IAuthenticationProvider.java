// Stand-in for Microsoft Graph SDK (IAuthenticationProvider): signs each outgoing request.
package com.microsoft.graph.authentication;

import com.microsoft.graph.http.IHttpRequest;

public interface IAuthenticationProvider {

    void authenticateRequest(IHttpRequest request);
}
