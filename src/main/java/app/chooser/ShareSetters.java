/*
 * Writes injected values straight into the app chooser dialog's fields; ShareComponent calls these
 * during inject, so the fields must be reachable from this package.
 */
package app.chooser;

import android.net.Uri;
import app.activity.ActivityRepository;
import h.b.d.c0.image.ImageAdapter;
import app.scheduling.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ShareSetters {

  /**
   * None of these setters checks for null; ShareComponent does that before calling them.
   */
  public static void setDisposable(AppChooserDialog instance,
      CompositeDisposable disposable) {
    instance.disposable = disposable;
  }

  public static void setUriCache(AppChooserDialog instance,
      ImageAdapter<Uri> uriCache) {
    instance.uriCache = uriCache;
  }

  public static void setSchedulerProvider(AppChooserDialog instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void setActivityEntitiesRepository(AppChooserDialog instance,
      ActivityRepository activityEntitiesRepository) {
    instance.activityEntitiesRepository = activityEntitiesRepository;
  }
}
