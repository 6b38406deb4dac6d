// Stand-in for Microsoft Graph SDK (IHttpRequest): the request an authentication provider signs.
package com.microsoft.graph.http;

import com.microsoft.graph.options.HeaderOption;

import java.net.URL;
import java.util.List;

public interface IHttpRequest {

    URL getRequestUrl();

    List<HeaderOption> getHeaders();

    void addHeader(String name, String value);
}
