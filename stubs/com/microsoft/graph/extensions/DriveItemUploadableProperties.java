// Stand-in for Microsoft Graph SDK (DriveItemUploadableProperties): the item properties sent with an upload session.
package com.microsoft.graph.extensions;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class DriveItemUploadableProperties {

    private final Map<String, JsonElement> additionalData = new HashMap<>();

    public Map<String, JsonElement> getAdditionalDataManager() {
        return additionalData;
    }
}
