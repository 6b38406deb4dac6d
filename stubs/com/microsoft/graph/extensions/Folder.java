// Stand-in for Microsoft Graph SDK (Folder): set on a DriveItem that is a folder.
package com.microsoft.graph.extensions;

public class Folder {
}
