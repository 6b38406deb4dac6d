/*
 * Base fragment that, in onAttach, takes the app-wide AppComponent from the PhotosApp instance
 * and, once its view is destroyed, empties its optional view cache. getAppComponent is only usable
 * after onAttach has run.
 */
package app.base;

import android.content.Context;

import e.s.g_2;

import io.zalmedor.pipphotos.PhotosApp;

import app.di.AppComponent;

import j.u.d.Intrinsics;

import java.util.HashMap;

public abstract class BaseComponentFragment extends g_2 {

  public AppComponent appComponent;

  public HashMap viewCache;

  @Override
  public void onAttach(Context context) {
    Intrinsics.d(context, "context");
    super.onAttach(context);
    // Fetched again on each attach, so a re-attached fragment uses whatever component the app
    // holds at that moment.
    appComponent = PhotosApp.Companion.getInstance().getAppComponent();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public void clearViewCache() {
    HashMap hashMap = viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  public void initViews() {
  }

  /**
   * Does not return null: when the field is unset it calls Intrinsics.f, and if that returns,
   * throw null raises a NullPointerException.
   */
  public final AppComponent getAppComponent() {
    AppComponent component = appComponent;
    if (component != null) {
      return component;
    }
    Intrinsics.f("appComponent");
    throw null;
  }
}
