/*
 * Common contract for a stored cloud account: an identity key, display data, the explorer and
 * viewer content types, and a factory for its storage client.
 */
package app.account;

import androidx.annotation.DrawableRes;

import app.cloud.storage.CloudStorage;
import app.model.ContentType;

import java.io.Serializable;

public interface CloudAccount extends Serializable {

    String getAccountKey();

    String getTitle();

    String getUsername();

    String getRootPath();

    @DrawableRes
    int getIcon();

    ContentType getExplorerType();

    ContentType getViewType();

    CloudStorage createApiClient();
}
