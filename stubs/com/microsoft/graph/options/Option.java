// Stand-in for Microsoft Graph SDK (Option): a name/value pair added to a request.
package com.microsoft.graph.options;

public class Option {

    private final String name;
    private final Object value;

    protected Option(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
