/*
 * Shows a dialog listing local albums and lets the user pick one, with a floating action button
 * that switches between two album queries. Injection happens in onAttach, the dialog and its list
 * are built in onCreateDialog, and every onResume attaches the presenter and reloads with the
 * current toggle. The presenter calls back through FolderView to fill the adapter, show a toast or
 * enable the button. A pick is reported both to the target fragment and to a host implementing
 * FolderSelectListener.
 */
package app.folder.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.Album;
import app.account.FileEntity;
import app.activity2.DialogExtensionsKt;
import app.activity2.FragmentExtensionsKt;
import app.base.BaseMvpActivity;
import app.theme.ThemeStyler;
import h.b.d.c0.image.ImageAdapter;
import app.ui.binding.LocalAlbumSelectorBinding;
import app.ui.grid.ScrollDirectionListener;
import app.base.recycler.ItemListAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class FolderFragment extends BaseMvpActivity<FolderView, FolderPresenter>
    implements FolderView {
  public static final Factory FACTORY = new Factory();
  /**
   * Set only when the hosting context implements FolderSelectListener and cleared in onDetach;
   * ItemClickListener and the neutral button read it.
   */
  FolderSelectListener listener;
  private ItemListAdapter<Album> adapter;
  private LocalAlbumSelectorBinding binding;
  public ImageAdapter<FileEntity> imageLoader;
  private HashMap viewCache;
  /**
   * Toggle passed to loadFolders; it survives recreation under the extra.CHECKED key.
   */
  private boolean checked;

  @Override public void showEmpty() {
    // Only a toast; the adapter keeps whatever list it already held.
    FragmentExtensionsKt.showToast$default(this, R.string.pp_common_empty_album, 0, 2, null);
  }

  @Override public void showFolders(List<Album> items) {
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
  }

  @Override public void setLoading(boolean loading) {
    FloatingActionButton fab = requireBinding().fab;
    // The toggle button is disabled while a load runs, so a click cannot start another load until
    // the presenter reports loading false.
    fab.setEnabled(!loading);
  }

  @Override public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Injection runs here, before onCreateDialog, so the presenter, theme helper and image loader
    // exist when the dialog and adapter are built.
    FolderComponent.builder()
        .setAppComponent(getAppComponent())
        .build()
        .inject(this);
    if (context instanceof FolderSelectListener) {
      listener = (FolderSelectListener) context;
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      checked = savedInstanceState.getBoolean("extra.CHECKED", false);
    }
    adapter = new FolderAdapter(this, getContext(), R.layout.recycler_item_linear_three_lines);
    binding = LocalAlbumSelectorBinding.inflate(LayoutInflater.from(requireContext()));
    RecyclerView recyclerView = requireBinding().recyclerView;
    recyclerView.setAdapter(adapter);
    getThemeHelper().applyFastScrollColor(requireBinding().recyclerView);

    // Shows the fab or hides it as the list scrolls.
    class FabVisibilityListener extends Lambda implements Function1 {

      FabVisibilityListener() {
        super(1);
      }

      public final void setFabVisible(boolean enable) {
        if (enable) {
          requireBinding().fab.show();
        } else {
          requireBinding().fab.hide();
        }
      }

      /**
       * The scroll listener passes a Boolean: true shows the button and false hides it.
       * Unit.INSTANCE is the value a Kotlin Unit function returns.
       */
      @Override public Object invoke(Object o) {
        setFabVisible(((Boolean) o));
        return Unit.INSTANCE;
      }
    }

    requireBinding().recyclerView.addOnScrollListener(
        new ScrollDirectionListener(new FabVisibilityListener()));
    requireBinding().fab.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View it) {
        // Flips the toggle, swaps the icon and reloads. For example, from false a click sets true,
        // shows the visibility_off icon and calls loadFolders(true).
        checked = !checked;
        ThemeStyler themeStyler = getThemeHelper();
        FloatingActionButton fab = requireBinding().fab;
        themeStyler.applyFabColors(
            fab,
            checked ?
                R.drawable.ic_baseline_visibility_off_24 :
                R.drawable.ic_baseline_visibility_24);
        presenter.loadFolders(checked);
      }
    });

    // Sets the starting icon from the restored toggle, so a recreated dialog shows the state the
    // user left.
    ThemeStyler themeStyler = getThemeHelper();
    FloatingActionButton fab = requireBinding().fab;
    themeStyler.applyFabColors(
        fab,
        checked ? R.drawable.ic_baseline_visibility_off_24 : R.drawable.ic_baseline_visibility_24);

    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
    Bundle arguments = getArguments();
    CharSequence title = arguments == null ? null : arguments.getCharSequence("extra.TITLE");
    builder.setTitle(title == null ? "" : title);
    builder.setView(requireBinding().getRoot());
    DialogExtensionsKt.positiveButton(builder, R.string.pp_common_positive);
    DialogExtensionsKt.negativeButton(builder, R.string.pp_common_negative);
    builder.setNeutralButton(
        R.string.pp_common_other_folder,
        new DialogInterface.OnClickListener() {
          @Override public final void onClick(DialogInterface dialog, int which) {
            // Other folder reports RESULT_OK with no data to the target fragment and a null path
            // to the listener.
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
              targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            FolderSelectListener listener = FolderFragment.this.listener;
            if (listener != null) {
              listener.onFolderSelected(FolderFragment.this, null);
            }
          }
        });
    AlertDialog dialog = builder.create();
    // Shown before tinting because AlertDialog creates its buttons only when first shown; before
    // that, getButton returns null.
    dialog.show();
    ColorStateList color = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(color);
    return dialog;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Drops the binding along with the view; requireBinding throws after this until onCreateDialog
    // inflates a new one.
    binding = null;
    clearViewCache();
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override public void onResume() {
    super.onResume();
    // Attaches and reloads on every resume with the current toggle, so returning to the dialog
    // refreshes the list.
    presenter.attach(this);
    presenter.loadFolders(checked);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean("extra.CHECKED", checked);
  }

  private LocalAlbumSelectorBinding requireBinding() {
    LocalAlbumSelectorBinding binding = this.binding;
    if (binding == null) {
      // Throws a NullPointerException when the binding is null, that is, before onCreateDialog or
      // after onDestroyView.
      Intrinsics.throwNpe();
    }
    return binding;
  }

  public final ImageAdapter<FileEntity> getImageLoader() {
    ImageAdapter<FileEntity> imageAdapter = imageLoader;
    if (imageAdapter == null) {
      // Throws if FolderComponent has not injected the loader yet; the message uses the name
      // mImageLoader.
      Intrinsics.throwUninitializedPropertyAccessException("mImageLoader");
    }
    return imageAdapter;
  }

  public interface FolderSelectListener {
    /**
     * rootPath is the chosen album's path from a row click, or null when the neutral button is
     * used.
     */
    void onFolderSelected(FolderFragment fragment, String rootPath);
  }

  public static FolderFragment newInstance(CharSequence title) {
    return FACTORY.newInstance(title);
  }

  public static final class Factory {
    private Factory() {
    }

    public final FolderFragment newInstance(CharSequence title) {
      FolderFragment fragment = new FolderFragment();
      Bundle args = new Bundle();
      args.putCharSequence("extra.TITLE", title);
      fragment.setArguments(args);
      return fragment;
    }
  }
}
