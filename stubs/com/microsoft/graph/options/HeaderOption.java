// Stand-in for Microsoft Graph SDK (HeaderOption): a header of a request.
package com.microsoft.graph.options;

public class HeaderOption extends Option {

    public HeaderOption(String name, String value) {
        super(name, value);
    }
}
