package app.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicReference;

import app.account.PageEvent;
import app.account.PropertiesRepository;
import app.di.AppComponent;
import app.theme.DimensionUtils;
import app.theme.LogUtils;
import app.theme.StoragePathUtils;
import app.theme.ThemeStyler;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base activity of the program's screens. Subclasses inject themeHelper, propertiesRepository and
 * eventBus (BaseFieldSetters) right after super.onCreate; the theme is applied to the bars once the
 * content is set (onPostCreate) and again whenever the activity comes back from another screen.
 * It also hosts the action mode of list fragments, the edge swipe that closes the screen and the
 * document-tree grant needed to write on SD card and OTG volumes.
 */
public abstract class ActionModeHost extends AppCompatActivity {

  /**
   * Answer of the pending storage-access request; whoever finishes the request takes it out and
   * invokes it once.
   */
  public static final AtomicReference<Function1<Boolean, Unit>> dismissCallback = new AtomicReference<>();

  /**
   * onActivityResult handles this request code itself and passes every other code to super.
   */
  public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 307;

  public AppComponent appComponent;

  public ThemeStyler themeHelper;

  public PropertiesRepository propertiesRepository;

  public EventBus eventBus;

  public final String tag;

  // Volume id ("1A2B-3C4D") the pending document-tree request is for.
  private String pendingVolumeId;

  private boolean swipeTracking;

  private boolean swiping;

  private boolean swipeFromEnd;

  private float swipeStartX;

  public ActionModeHost() {
    tag = getClass().getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtils.logInfo(tag, "onCreate: savedInstanceState is " + (savedInstanceState == null ? "null" : "not null"));
    // Set before super.onCreate, so subclasses can build their components right after it.
    appComponent = PhotosApp.getInstance().getAppComponent();
    super.onCreate(savedInstanceState);
    if (useEventBus()) {
      // Registering and unregistering both use EventBus.getDefault(), so the pair always matches.
      // EventBus rejects a subscriber with no @Subscribe method, so a subclass that returns true
      // from useEventBus needs at least one.
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Screens that inject no theme helper keep their default colours.
    if (themeHelper != null) {
      themeHelper.updateNightMode(this);
      attachViews();
    }
  }

  /**
   * Coming back from another screen, e.g. Settings, the colours may have changed.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    if (themeHelper != null) {
      attachViews();
    }
  }

  @Override
  protected void onDestroy() {
    LogUtils.logInfo(tag, "onDestroy: ");
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /**
   * Applies the current theme to the views every screen shares: toolbar, bottom app bar, window
   * background and system bars. Subclasses add their own views after calling super.
   */
  public void attachViews() {
    themeHelper.applyToolbarColors((Toolbar) findViewById(R.id.toolbar));
    themeHelper.applyBottomBarColors((BottomAppBar) findViewById(R.id.bottom_app_bar));
    themeHelper.applyWindowBackground(this);
    themeHelper.applyStatusBarStyle(this);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (themeHelper != null) {
      themeHelper.applyMenuColors(menu);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onSupportActionModeStarted(ActionMode mode) {
    super.onSupportActionModeStarted(mode);
    if (themeHelper != null) {
      themeHelper.applyActionModeColors(this, mode);
    }
  }

  // The Up arrow of secondary screens goes back like the back key.
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Whether the screen may be closed by swiping in from the edge chosen in the swipe-back setting.
   * Screens with a navigation drawer on that edge return false.
   */
  public boolean isDrawerEnabled() {
    return true;
  }

  // Subclasses return true to be registered on the event bus from onCreate to onDestroy.
  public boolean useEventBus() {
    return false;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    View content = findViewById(android.R.id.content);
    // Before the repository is injected, swipe-back counts as off.
    PageEvent swipeBack = propertiesRepository != null ? propertiesRepository.getSwipeBack() : PageEvent.NONE;
    if (content == null || swipeBack == PageEvent.NONE || !isDrawerEnabled()) {
      return super.dispatchTouchEvent(ev);
    }
    int width = content.getWidth();
    float dx;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // START is the left edge in left-to-right layouts and the right edge otherwise.
        boolean rtl = ViewCompat.getLayoutDirection(content) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // swipeFromEnd is true for END in a left-to-right layout and for START in a right-to-left
        // one, that is, whenever the swipe starts at the right edge.
        swipeFromEnd = (swipeBack == PageEvent.END) != rtl;
        // Only a down inside a 24 dp band at that edge starts tracking. For example, width 1080 px
        // at density 3 gives a 72 px band, so from the right edge x must be over 1008.
        float edge = DimensionUtils.dpToPx(24F);
        swipeStartX = ev.getX();
        swipeTracking = swipeFromEnd ? swipeStartX > width - edge : swipeStartX < edge;
        swiping = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (!swipeTracking) {
          break;
        }
        dx = swipeFromEnd ? swipeStartX - ev.getX() : ev.getX() - swipeStartX;
        // The touch slop keeps taps and small jitter at the edge going to the views below.
        if (!swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
          swiping = true;
          // The views below got the down event; they are told the gesture is no longer theirs.
          MotionEvent cancel = MotionEvent.obtain(ev);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          super.dispatchTouchEvent(cancel);
          cancel.recycle();
        }
        if (swiping) {
          // Clamped at 0, so dragging back past the start point never moves the content the other
          // way.
          content.setTranslationX(swipeFromEnd ? -Math.max(dx, 0F) : Math.max(dx, 0F));
          // Once swiping, move events are consumed here and no longer reach the views below.
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        swipeTracking = false;
        if (swiping) {
          swiping = false;
          dx = swipeFromEnd ? swipeStartX - ev.getX() : ev.getX() - swipeStartX;
          // A swipe over a third of the width closes the screen; a shorter one springs back.
          if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > width / 3F) {
            finish();
            // Drops the exit animation, so the screen closes from where the drag left it.
            overridePendingTransition(0, 0);
          } else {
            content.animate().translationX(0F).start();
          }
          return true;
        }
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Answers true at once for paths on internal storage and for SD card or OTG paths whose volume
   * was already granted; otherwise asks the user to pick the root of that volume in the system
   * folder picker and answers whether the right root was granted.
   */
  public void requestStorageAccess(String path, Function1<? super Boolean, Unit> callback) {
    String volumeId = getSdOtgVolumeId(path);
    // A null volume id means a path outside /storage/XXXX-XXXX, which needs no grant.
    if (volumeId == null || hasTreeAccess(volumeId)) {
      callback.invoke(true);
      return;
    }
    LogUtils.logInfo(tag, "requestStorageAccess: " + volumeId);
    pendingVolumeId = volumeId;
    // Only one request can be pending. A newer request answers the previous callback with false
    // before taking its place.
    Function1<Boolean, Unit> previous = dismissCallback.getAndSet((Function1<Boolean, Unit>) callback);
    if (previous != null) {
      previous.invoke(false);
    }
    // Cancelling the dialog answers false. The positive button opens the picker, and its result is
    // answered in onActivityResult.
    new MaterialAlertDialogBuilder(this)
        .setTitle(R.string.pp_storage_access_title)
        .setMessage(R.string.pp_storage_access_message)
        .setPositiveButton(R.string.pp_common_positive, (dialog, which) -> openDocumentTree())
        .setOnCancelListener(dialog -> answerStorageAccess(false))
        .show();
  }

  public void runWithCallback(String path, Function1<? super Boolean, Unit> callback) {
    requestStorageAccess(path, callback);
  }

  private void openDocumentTree() {
    try {
      startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_OPEN_DOCUMENT_TREE);
    } catch (ActivityNotFoundException e) {
      LogUtils.logError(tag, "openDocumentTree: ", e);
      answerStorageAccess(false);
    }
  }

  private void answerStorageAccess(boolean granted) {
    // getAndSet(null) means each callback is invoked at most once, whichever path answers first.
    Function1<Boolean, Unit> callback = dismissCallback.getAndSet(null);
    if (callback != null) {
      callback.invoke(granted);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_OPEN_DOCUMENT_TREE) {
      // data is null when the user leaves the picker without choosing.
      Uri treeUri = data != null ? data.getData() : null;
      // Only the root of the requested volume is accepted, e.g. tree document id "1A2B-3C4D:".
      boolean granted = resultCode == RESULT_OK && treeUri != null && pendingVolumeId != null
          && (pendingVolumeId + ":").equals(DocumentsContract.getTreeDocumentId(treeUri));
      if (granted) {
        // Made persistable so the grant outlives the process. hasTreeAccess reads only persisted
        // grants.
        getContentResolver().takePersistableUriPermission(treeUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (propertiesRepository != null) {
          propertiesRepository.setTreeUri(treeUri.toString());
        }
      }
      // Cleared whatever the result, so a later result is never matched against this volume.
      pendingVolumeId = null;
      answerStorageAccess(granted);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Volume id of a path under /storage/XXXX-XXXX (SD card or OTG), or null for any other path.
   */
  private static String getSdOtgVolumeId(String path) {
    if (path == null || !path.startsWith("/storage/")) {
      return null;
    }
    // For example, "/storage/1A2B-3C4D/DCIM/a.jpg" gives the root "/storage/1A2B-3C4D" and the id
    // "1A2B-3C4D", if isSdOtgPath accepts that root. With no further slash, the whole path is the
    // root.
    int end = path.indexOf('/', "/storage/".length());
    String root = end < 0 ? path : path.substring(0, end);
    return StoragePathUtils.isSdOtgPath(root) ? root.substring("/storage/".length()) : null;
  }

  private boolean hasTreeAccess(String volumeId) {
    for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
      try {
        // Only a write grant for the volume root counts. A grant for a subfolder has an id like
        // "1A2B-3C4D:DCIM" and does not match.
        if (permission.isWritePermission()
            && (volumeId + ":").equals(DocumentsContract.getTreeDocumentId(permission.getUri()))) {
          return true;
        }
      } catch (IllegalArgumentException e) {
        // Not a document-tree grant.
      }
    }
    return false;
  }

  public final AppComponent getAppComponent() {
    return appComponent;
  }

  public final ThemeStyler getThemeHelper() {
    return themeHelper;
  }

  public final PropertiesRepository getPropertiesRepository() {
    return propertiesRepository;
  }

  public final PropertiesRepository getSettings() {
    return propertiesRepository;
  }

  public final EventBus getEventBus() {
    return eventBus;
  }

  public final String getLogTag() {
    return tag;
  }
}
