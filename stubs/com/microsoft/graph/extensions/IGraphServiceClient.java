// Stand-in for Microsoft Graph SDK (IGraphServiceClient): entry to the signed-in user's drive.
package com.microsoft.graph.extensions;

public interface IGraphServiceClient {

    Me getMe();

    interface Me {
        Drive getDrive();
    }

    interface Drive {
        IDriveItemRequestBuilder getRoot();
    }
}
