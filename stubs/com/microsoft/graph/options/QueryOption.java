// Stand-in for Microsoft Graph SDK (QueryOption): a query-string parameter of a request.
package com.microsoft.graph.options;

public class QueryOption extends Option {

    public QueryOption(String name, String value) {
        super(name, value);
    }
}
