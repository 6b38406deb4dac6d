// Stand-in for Microsoft Graph SDK (DriveItem): a file or folder of a drive.
package com.microsoft.graph.extensions;

import java.util.Calendar;

public class DriveItem {
    public String name;
    public Long size;
    public Folder folder;
    public ItemReference parentReference;
    public Calendar lastModifiedDateTime;
}
