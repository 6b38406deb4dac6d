// Stand-in for Microsoft Graph SDK (UploadSession): a started upload of a large file.
package com.microsoft.graph.extensions;

public class UploadSession {
    public String uploadUrl;
}
