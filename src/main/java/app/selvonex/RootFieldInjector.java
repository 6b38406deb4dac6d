/*
 * Writes four dependencies directly into a dialog's fields, so the component can fill them from
 * outside the dialog class.
 */
package app.selvonex;

import android.net.Uri;

import app.activity.ActivityRepository;
import h.b.d.c0.image.ImageAdapter;
import app.scheduling.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class RootFieldInjector {
  public static void setErrorReporter(
      SelvoNexDialog instance, CompositeDisposable errorReporter) {
    // Stores the passed CompositeDisposable as the dialog's disposable.
    instance.disposable = errorReporter;
  }

  public static void setUriSource(
      SelvoNexDialog instance, ImageAdapter<Uri> imageLoader) {
    // The Uri image adapter is kept in the dialog's uriStore field.
    instance.uriStore = imageLoader;
  }

  public static void setSchedulerProvider(
      SelvoNexDialog instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void setRepository(SelvoNexDialog instance, ActivityRepository repository) {
    // The activity repository lands in the dialog's activityEntitiesRepository field.
    instance.activityEntitiesRepository = repository;
  }
}
