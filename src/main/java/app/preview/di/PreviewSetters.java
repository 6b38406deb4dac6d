/*
 * Writes the two injected repositories straight into the fragment's fields: the properties
 * repository lands in uriRepository and the activity repository in activityEntitiesRepository.
 */
package app.preview.di;

import app.account.PropertiesRepository;
import app.activity.ActivityRepository;

public final class PreviewSetters {

  public static void setPropertiesRepository(ResolveUriFragment instance,
      PropertiesRepository uriRepository) {
    instance.uriRepository = uriRepository;
  }

  public static void setLocalStore(ResolveUriFragment instance,
      ActivityRepository activityEntitiesRepository) {
    instance.activityEntitiesRepository = activityEntitiesRepository;
  }

}
