// Stand-in for Microsoft Graph SDK (IBaseCollectionPage): one page of a listing and the way to the next.
package com.microsoft.graph.http;

import com.google.gson.JsonObject;

import java.util.List;

public interface IBaseCollectionPage<T, B> {

    List<T> getCurrentPage();

    /** The builder of the next page, or null on the last page. */
    B getNextPage();

    JsonObject getRawObject();
}
