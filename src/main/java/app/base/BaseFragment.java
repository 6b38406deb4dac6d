/*
 * Base fragment that logs each lifecycle callback it overrides under the concrete subclass's
 * simple name and fetches the AppComponent in onAttach. If useEventBus returns true, it is
 * registered on the default EventBus from onCreate until onDestroy. The eventBus and themeHelper
 * fields are filled from outside through FragmentFieldSetters, and their getters throw if read
 * before that. Subclasses customise behaviour through the hooks useEventBus, onResumed, onSetup
 * and onBackPressed.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import app.activity2.FragmentExtensionsKt;
import app.di.AppComponent;
import app.theme.LogUtils;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.PhotosApp;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

  public HashMap viewCache;

  public AppComponent appComponent;

  public EventBus eventBus;

  public ThemeStyler themeHelper;

  /**
   * Simple name of the concrete subclass, so a subclass named AlbumFragment logs every message
   * under the tag AlbumFragment.
   */
  public final String tag;

  public BaseFragment() {
    String str = getClass().getSimpleName();
    Intrinsics.checkNotNullExpressionValue((Object) str, "javaClass.simpleName");
    tag = str;
  }

  public void clearViewCache() {
    HashMap hashMap = viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * Default reports the back press as not handled; subclasses override to return true when they
   * consume it.
   */
  public boolean onBackPressed() {
    return false;
  }

  public void onSetup() {
  }

  // Hook run at the end of onResume.
  public void onResumed() {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    LogUtils.INSTANCE.logInfo(tag, "onActivityCreated: ");
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    LogUtils.INSTANCE.logInfo(tag, "onAttach: ");
    super.onAttach(context);
    appComponent = PhotosApp.Companion.getInstance().getAppComponent();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    String hasSavedInstanceState = savedInstanceState == null ? "null" : "not null";
    LogUtils.INSTANCE.logInfo(tag, "onCreate: savedInstanceState is " + hasSavedInstanceState);
    // useEventBus is read here and again in onDestroy, so it must give the same answer both times
    // or registration and unregistration fall out of step.
    if (useEventBus()) {
      EventBus.getDefault().register(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    LogUtils.INSTANCE.logInfo(tag, "onDestroy: ");
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is cleared once the view is gone, so the fragment does not keep references to the
    // destroyed view hierarchy.
    clearViewCache();
  }

  @Override
  public void onDetach() {
    LogUtils.INSTANCE.logInfo(tag, "onDetach: ");
    super.onDetach();
  }

  @Override
  public void onPause() {
    LogUtils.INSTANCE.logInfo(tag, "onPause: ");
    super.onPause();
  }

  // Applies the current theme to the menu.
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    LogUtils.INSTANCE.logInfo(tag, "onPrepareOptionsMenu: ");
    // Throws when themeHelper was not injected before the menu is prepared;
    // super.onPrepareOptionsMenu is not called here.
    ThemeStyler colorTheme = themeHelper;
    if (colorTheme != null) {
      colorTheme.applyMenuColors(menu);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("themeHelper");
      throw null;
    }
  }

  @Override
  public void onResume() {
    LogUtils.INSTANCE.logInfo(tag, "onResume: ");
    super.onResume();
    // onResumed runs after super.onResume, so subclasses see a fully resumed fragment.
    onResumed();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkNotNullParameter(outState, "outState");
    LogUtils.INSTANCE.logInfo(tag, "onSaveInstanceState: ");
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    LogUtils.INSTANCE.logInfo(tag, "onStart: ");
    super.onStart();
  }

  @Override
  public void onStop() {
    LogUtils.INSTANCE.logInfo(tag, "onStop: ");
    super.onStop();
  }

  public void showUnknownError(Throwable e) {
    Intrinsics.checkNotNullParameter(e, "e");
    LogUtils.INSTANCE.logError(tag, "showUnknownError: ", e);
    // The error is logged with its stack trace, then its message is shown as a toast with the
    // duration left at its default.
    FragmentExtensionsKt.showToast$default(this, e.getMessage(), 0, 2, null);
  }

  /**
   * Like the other getters below, this throws through throwUninitializedPropertyAccessException
   * when the field is unset, and that call always throws, so throw null is never reached.
   */
  public final AppComponent getAppComponent() {
    AppComponent component = appComponent;
    if (component == null) {
      Intrinsics.throwUninitializedPropertyAccessException("appComponent");
      throw null;
    }
    return component;
  }

  public final EventBus getEventBus() {
    EventBus bus = eventBus;
    if (bus == null) {
      Intrinsics.throwUninitializedPropertyAccessException("eventBus");
      throw null;
    }
    return bus;
  }

  public final String getLogTag() {
    return tag;
  }

  public final ThemeStyler getThemeHelper() {
    ThemeStyler helper = themeHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("themeHelper");
      throw null;
    }
    return helper;
  }

  // Subclasses return true to be registered on the event bus.
  public boolean useEventBus() {
    return false;
  }
}
