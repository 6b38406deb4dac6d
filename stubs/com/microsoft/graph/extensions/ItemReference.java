// Stand-in for Microsoft Graph SDK (ItemReference): where a DriveItem lives.
package com.microsoft.graph.extensions;

public class ItemReference {
    public String path;
}
