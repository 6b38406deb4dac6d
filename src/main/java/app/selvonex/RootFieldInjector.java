package app.selvonex;

import android.net.Uri;

import app.activity.ActivityRepository;
import h.b.d.c0.image.ImageAdapter;
import app.scheduling.SchedulerProvider;

/**
 * These static setters write fields of the dialog directly, so those fields must be visible from
 * this package.
 */
public final class RootFieldInjector {
  public static void setErrorReporter(
      SelvoNexDialog instance, h.a.w.a errorReporter) {
    instance.errorReporter = errorReporter;
  }

  public static void setUriSource(
      SelvoNexDialog instance, ImageAdapter<Uri> imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setSchedulerProvider(
      SelvoNexDialog instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  /**
   * This stores the reference without copying it or checking it for null; callers check it first.
   */
  public static void setRepository(SelvoNexDialog instance, ActivityRepository repository) {
    instance.repository = repository;
  }
}
