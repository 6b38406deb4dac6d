/*
 * Screen where the user previews and picks a colour scheme from a three-column grid. The view
 * model holds the scheme list, the current selection and an unlocked flag. Tapping a tile changes
 * the selection and repaints the status bar, navigation bar, toolbar and bottom app bar as a live
 * preview. Nothing is saved until the done menu item or the back-press dialog calls
 * applyColorScheme, which writes the scheme id to PropertiesRepository and pushes the colours into
 * ThemeStyler. Dependencies arrive through ChooserComponentImpl in onAttach, before any view is
 * built. A locked scheme leads to a sign-in activity instead of being saved.
 */
package app.colorscheme.chooser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.gyf.immersionbar.ImmersionBar;

import app.activity2.FileUtilsKt;
import app.activity2.FragmentExtensionsKt;
import app.activity2.FragmentViewModelFactoryProvider;
import app.activity2.FragmentViewModelStoreProvider;
import app.account.PropertiesRepository;
import app.account.Theme;
import app.base.BaseFragment;
import app.theme.DimensionUtils;
import app.theme.ThemeStyler;
import app.ui.binding.FragmentColorSchemeChooserBinding;
import app.ui.grid.SpacingItemDecoration;
import app.base.recycler.ItemListAdapter;
import app.base.recycler.ItemAdapter.BaseItemClickListener;
import ui.pagers.adapter.holder.ViewHolder;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.ui.user.UserActivity;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;

public final class ColorSchemeChooserFragment extends BaseFragment {
    public static final KProperty[] viewModelProperties;
    /**
     * Null until onCreateView inflates it; getBinding throws if it is read earlier.
     */
    public FragmentColorSchemeChooserBinding binding;
    /**
     * Set by PropertiesInjector during onAttach. Every reader here throws an
     * uninitialized-property exception if injection has not run.
     */
    public PropertiesRepository propertiesRepository;
    /**
     * Created in onViewCreated; getAdapter throws if it is accessed before that.
     */
    public ColorSchemeAdapter adapter;
    public HashMap viewCache;
    /**
     * The view model comes from this fragment's ViewModelStore and factory on the first getValue.
     * Later reads return that same instance.
     */
    public final Lazy viewModel;

    static {
        KProperty[] propertyArray = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ColorSchemeChooserFragment.class), "viewModel",
                "getViewModel()Lio/example/pipphotos/ui/colorschemes/ColorSchemeChooserViewModel;");
        Reflection.property1(property);
        propertyArray[0] = property;
        viewModelProperties = propertyArray;
    }

    /**
     * Only builds the lazy holder. The view model itself is not created until getViewModel first
     * runs.
     */
    public ColorSchemeChooserFragment() {
        FragmentViewModelFactoryProvider factoryProvider = new FragmentViewModelFactoryProvider(this);
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ColorSchemeChooserViewModel.class),
                new FragmentViewModelStoreProvider(this), factoryProvider);
    }

    /**
     * These static accessors give the anonymous listeners below access to the fragment. This one
     * throws rather than return null when onViewCreated has not yet built the adapter.
     */
    public static final ColorSchemeAdapter getAdapter(ColorSchemeChooserFragment fragment) {
        ColorSchemeAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return adapter;
    }

    public static final boolean applyColorSchemeOf(ColorSchemeChooserFragment fragment, ColorScheme scheme) {
        return fragment.applyColorScheme(scheme);
    }

    public static final FragmentColorSchemeChooserBinding bindingOf(ColorSchemeChooserFragment fragment) {
        return fragment.getBinding();
    }

    public static final void applyBarsOf(ColorSchemeChooserFragment fragment, ColorScheme scheme) {
        fragment.applyColorSchemeToBars(scheme);
    }

    public static final ColorSchemeChooserViewModel viewModelOf(ColorSchemeChooserFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Tints every item's icon and title with one colour, then recurses into each submenu so nested
     * items match the top level. An empty menu is left untouched.
     */
    public final void tintMenu(Menu menu, int color) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(color));
            ThemeStyler themeHelper = getThemeHelper();
            Intrinsics.checkNotNullExpressionValue(item, "menuItem");
            themeHelper.colorMenuItemTitle(item, color);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                Intrinsics.checkNotNullExpressionValue(subMenu, "menuItem.subMenu");
                tintMenu(subMenu, color);
            }
        }
    }

    /**
     * Returns true only when the scheme was saved. A null scheme returns false. A scheme in state
     * 1 needs the unlocked value to be exactly TRUE; a null or false value opens the sign-in
     * dialog and returns false. Otherwise the id is persisted, and ThemeStyler receives the
     * primary colour as the surface colour and the accent as the primary colour.
     */
    public final boolean applyColorScheme(ColorScheme scheme) {
        if (scheme != null) {
            // Locked schemes need the user to be signed in first
            if (scheme.getState() == 1 && !Intrinsics.areEqual((Boolean) getViewModel().getUnlocked().getValue(), Boolean.valueOf(true))) {
                promptSignIn();
                return false;
            }
            PropertiesRepository propertiesRepository = this.propertiesRepository;
            if (propertiesRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
                throw null;
            }
            // Once this id is saved, the comparisons in onBackPressed and the done item treat this
            // scheme as the current one.
            propertiesRepository.setColorSchemeId(scheme.getStringId());
            getThemeHelper().setSurfaceColor(scheme.getColorPrimary());
            getThemeHelper().setPrimaryColor(scheme.getColorAccent());
            return true;
        }
        return false;
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Repaints the system bars and any toolbar or bottom app bar as a preview, without saving
     * anything. The navigation bar colour follows the stored strategy: LIGHT gives -1 (opaque
     * white as an ARGB int), DARK gives -16777216 (0xFF000000, opaque black), and FOLLOW_PRIMARY
     * reuses the scheme's primary colour.
     */
    public final void applyColorSchemeToBars(ColorScheme scheme) {
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        PropertiesRepository propertiesRepository = this.propertiesRepository;
        if (propertiesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
            throw null;
        }
        Theme theme = propertiesRepository.getNavBarStrategy();
        int color;
        switch (theme) {
            case LIGHT:
                color = -1;
                break;
            case DARK:
                color = -16777216;
                break;
            case FOLLOW_PRIMARY:
                color = scheme.getColorPrimary();
                break;
            default:
                // Reached for any Theme value other than the three handled above.
                throw new NoWhenBranchMatchedException();
        }
        // ImmersionBar collects these settings and applies them in init, so init must stay after
        // every setter.
        ImmersionBar tintManager = ImmersionBar.with(activity);
        tintManager.fitsSystemWindows(true);
        tintManager.statusBarColorInt(scheme.getColorPrimary());
        tintManager.navigationBarColorInt(color);
        tintManager.autoDarkModeEnable(true);
        tintManager.init();
        // Either bar may be absent from the host layout, so each one is painted only when
        // findViewById finds it.
        Toolbar toolbar = (Toolbar) activity.findViewById(io.zalmedor.pipphotos.R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(scheme.getColorPrimary());
            // The title, subtitle, overflow icon and navigation icon all share one contrast colour
            // so they remain readable on the primary background.
            int textColor = textColorFor(scheme);
            toolbar.setTitleTextColor(textColor);
            toolbar.setSubtitleTextColor(textColor);
            toolbar.setOverflowIcon(getThemeHelper().tintDrawable(textColor, toolbar.getOverflowIcon()));
            toolbar.setNavigationIcon(getThemeHelper().tintDrawable(textColor, toolbar.getNavigationIcon()));
            TextView titleView = (TextView) toolbar.findViewById(io.zalmedor.pipphotos.R.id.bottom_app_bar_title);
            if (titleView != null) {
                titleView.setTextColor(textColor);
            }
        }
        BottomAppBar bar = (BottomAppBar) activity.findViewById(io.zalmedor.pipphotos.R.id.bottom_app_bar);
        if (bar != null) {
            bar.setBackgroundTint(ColorStateList.valueOf(scheme.getColorPrimary()));
            int textColor = textColorFor(scheme);
            bar.setTitleTextColor(textColor);
            bar.setSubtitleTextColor(textColor);
            bar.setOverflowIcon(getThemeHelper().tintDrawable(textColor, bar.getOverflowIcon()));
            bar.setNavigationIcon(getThemeHelper().tintDrawable(textColor, bar.getNavigationIcon()));
        }
        // Makes onPrepareOptionsMenu run again, so the menu items are retinted for the new scheme.
        FragmentExtensionsKt.invalidateOptionsMenu(this);
    }

    /**
     * Compares the packed primary colour as a plain signed int against ThemeStyler's
     * LIGHT_GRAY_THRESHOLD. Above the threshold it returns the grey_600 resource colour; otherwise
     * it returns -1 (white).
     */
    public final int textColorFor(ColorScheme scheme) {
        return scheme.getColorPrimary() > ThemeStyler.Companion.getLIGHT_GRAY_THRESHOLD()
                ? ContextCompat.getColor(requireContext(), io.zalmedor.pipphotos.R.color.grey_600) : -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getViewModel().onResultCode(requestCode);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Injection runs right after super.onAttach, before onCreateView, which reads
        // propertiesRepository.
        ChooserComponentImpl.Builder builder = ChooserComponentImpl.builder();
        builder.appComponent(getAppComponent());
        builder.build().inject(this);
    }

    @Override
    public boolean onBackPressed() {
        ColorScheme value = (ColorScheme) getViewModel().getSelection().getValue();
        String stringId = value != null ? value.getStringId() : null;
        PropertiesRepository propertiesRepository = this.propertiesRepository;
        if (propertiesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
            throw null;
        }
        if (!Intrinsics.areEqual((Object) stringId, (Object) propertiesRepository.getColorSchemeId())) {
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_title_apply);
            builder.setMessage(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_message_apply);
            builder.setPositiveButton(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_button_positive_apply,
                    new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {
                    ColorSchemeChooserFragment fragment = ColorSchemeChooserFragment.this;
                    // Finishes only if saving succeeded. For a locked scheme, the sign-in dialog
                    // appears instead and the screen stays open.
                    if (applyColorSchemeOf(fragment, (ColorScheme) viewModelOf(fragment).getSelection().getValue())) {
                        ColorSchemeChooserFragment.this.requireActivity().finish();
                    }
                }
            });
            builder.setNegativeButton(io.zalmedor.pipphotos.R.string.pp_common_negative, null);
            // Leaves the screen without saving the selection.
            builder.setNeutralButton(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_button_neutral_apply,
                    new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {
                    ColorSchemeChooserFragment.this.requireActivity().finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Buttons exist only after show, so they are tinted afterwards. The ids -1, -2 and -3
            // are DialogInterface's positive, negative and neutral buttons.
            ColorStateList list = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
            dialog.getButton(-1).setTextColor(list);
            dialog.getButton(-2).setTextColor(list);
            dialog.getButton(-3).setTextColor(list);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Required so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        inflater.inflate(io.zalmedor.pipphotos.R.menu.fragment_color_scheme_chooser, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root itself.
        this.binding = FragmentColorSchemeChooserBinding.inflate(getLayoutInflater(), group, false);
        PropertiesRepository propertiesRepository = this.propertiesRepository;
        ConstraintLayout layout = null;
        if (propertiesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
            throw null;
        }
        // With a bottom app bar in use, the root's bottom padding is replaced by one action bar
        // height while its start, top and end padding are kept. Without one, the layout padding is
        // left as is.
        if (propertiesRepository.isUseBottomAppBar()) {
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            int actionBarSize = FileUtilsKt.dimensionFromAttribute(context, android.R.attr.actionBarSize);
            ViewGroup root = getBinding().getRoot();
            root.setPaddingRelative(root.getPaddingStart(), root.getPaddingTop(), root.getPaddingEnd(), actionBarSize);
        }
        FragmentColorSchemeChooserBinding binding = this.binding;
        return binding != null ? binding.getRoot() : layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != io.zalmedor.pipphotos.R.id.menu_done) {
            return super.onOptionsItemSelected(item);
        }
        ColorScheme value = (ColorScheme) getViewModel().getSelection().getValue();
        String stringId = value != null ? value.getStringId() : null;
        PropertiesRepository propertiesRepository = this.propertiesRepository;
        if (propertiesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
            throw null;
        }
        if (!Intrinsics.areEqual((Object) stringId, (Object) propertiesRepository.getColorSchemeId())
                && applyColorScheme((ColorScheme) getViewModel().getSelection().getValue())) {
            FragmentExtensionsKt.showToast$default(this, io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_toast_apply, 0, 2, null);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        ColorScheme value = (ColorScheme) getViewModel().getSelection().getValue();
        if (value != null) {
            Intrinsics.checkNotNullExpressionValue(value, "it");
            tintMenu(menu, textColorFor(value));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume, so it comes back after the user returns from another
        // screen.
        FragmentExtensionsKt.setTitle(this, io.zalmedor.pipphotos.R.string.pp_settings_pref_title_color_schemes);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = getBinding().list;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.list");
        // Lays tiles out three per row and adds spacing built from two 8dp values converted to
        // pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        getBinding().list.addItemDecoration(new SpacingItemDecoration(DimensionUtils.INSTANCE.dpToPx(8.0F), DimensionUtils.INSTANCE.dpToPx(8.0F), true));
        // Adapter click callback. Each newly chosen scheme repaints the bars as a preview without
        // saving it.
        final class ColorSchemeCallback extends Lambda implements Function1 {
            public ColorSchemeCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                select((ColorScheme) value);
                return Unit.INSTANCE;
            }

            public final void select(ColorScheme scheme) {
                Intrinsics.checkNotNullParameter(scheme, "it");
                applyBarsOf(ColorSchemeChooserFragment.this, scheme);
            }
        }
        this.adapter = new ColorSchemeAdapter(this, new ColorSchemeCallback());
        RecyclerView listView = getBinding().list;
        Intrinsics.checkNotNullExpressionValue(listView, "binding.list");
        ColorSchemeAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        listView.setAdapter(adapter);
        // Tied to the view lifecycle, so the observer stops with the view. Each new list first
        // updates the adapter's unlocked flag (null counts as false), then replaces the items and
        // rebinds them all, so the lock icons match the current flag.
        getViewModel().getItems().observe(getViewLifecycleOwner(), new Observer() {
            public final void onChanged(List<ColorScheme> list) {
                ColorSchemeAdapter adapter = getAdapter(ColorSchemeChooserFragment.this);
                Boolean value = (Boolean) viewModelOf(ColorSchemeChooserFragment.this).getUnlocked().getValue();
                adapter.setUnlocked(value != null ? value.booleanValue() : false);
                getAdapter(ColorSchemeChooserFragment.this).setItems(list);
                getAdapter(ColorSchemeChooserFragment.this).notifyDataSetChanged();
                // Uses ColorScheme equality over all fields. The result is -1 when there is no
                // selection or it is absent from the list, and then nothing scrolls. For example,
                // a selection at index 7 scrolls the grid to position 7 after 200 ms.
                int position = getAdapter(ColorSchemeChooserFragment.this).getItems().indexOf(viewModelOf(ColorSchemeChooserFragment.this).getSelection().getValue());
                if (position >= 0) {
                    View listView = bindingOf(ColorSchemeChooserFragment.this).list;
                    Intrinsics.checkNotNullExpressionValue(listView, "binding.list");
                    listView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            bindingOf(ColorSchemeChooserFragment.this).list.scrollToPosition(position);
                        }
                    }, 200L);
                }
            }

            @Override
            public void onChanged(Object value) {
                onChanged((List) value);
            }
        });
    }

    @Override
    public void onResumed() {
        ColorScheme value = (ColorScheme) getViewModel().getSelection().getValue();
        if (value != null) {
            Intrinsics.checkNotNullExpressionValue(value, "it");
            applyColorSchemeToBars(value);
        }
    }

    /**
     * Throws NullPointerException when called before onCreateView assigns binding.
     */
    public final FragmentColorSchemeChooserBinding getBinding() {
        FragmentColorSchemeChooserBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return binding;
    }

    /**
     * The first call creates the view model through the lazy holder; later calls return the same
     * instance.
     */
    public final ColorSchemeChooserViewModel getViewModel() {
        Lazy viewModel = this.viewModel;
        KProperty property = viewModelProperties[0];
        return (ColorSchemeChooserViewModel) viewModel.getValue();
    }

    /**
     * Shown when a locked scheme is applied without being unlocked. The positive button starts the
     * user activity for a result with request code 296, which later reaches onActivityResult. The
     * negative button only dismisses the dialog.
     */
    public final void promptSignIn() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_title);
        builder.setMessage(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_message);
        builder.setPositiveButton(io.zalmedor.pipphotos.R.string.pp_color_schemes_chooser_dialog_button_positive,
                new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                Fragment fragment = ColorSchemeChooserFragment.this;
                UserActivity.Launcher launcher = UserActivity.launcher;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // The result comes back through onActivityResult to the view model
                fragment.startActivityForResult(launcher.createIntent(context), 296);
            }
        });
        builder.setNegativeButton(io.zalmedor.pipphotos.R.string.pp_common_negative, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        ColorStateList list = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
        dialog.getButton(-1).setTextColor(list);
        dialog.getButton(-2).setTextColor(list);
        dialog.getButton(-3).setTextColor(list);
    }

    /**
     * Grid adapter that draws each scheme as a small mock screen. It shares the fragment's view
     * model, so the selection is read and written in one place. It keeps its own unlocked flag,
     * which the fragment updates before each full rebind.
     */
    public static final class ColorSchemeAdapter extends ItemListAdapter<ColorScheme> {
        public boolean unlocked;
        public final ThemeStyler settings;
        public final ColorSchemeChooserViewModel viewModel;

        public ColorSchemeAdapter(ColorSchemeChooserFragment fragment, Function1<? super ColorScheme, Unit> callback) {
            super(fragment.requireContext(), io.zalmedor.pipphotos.R.layout.recycler_item_grid_color_scheme);
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(callback, "callback");
            settings = fragment.getThemeHelper();
            viewModel = ColorSchemeChooserFragment.viewModelOf(fragment);
            setItemClickListener(new BaseItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(holder, "holder");
                    super.onItemClick(view, holder, position);
                    int indexOf = ColorSchemeAdapter.this.getItems().indexOf(adapterViewModelOf(ColorSchemeAdapter.this).getSelection().getValue());
                    if (indexOf != -1 && indexOf != position) {
                        ColorScheme scheme = (ColorScheme) ColorSchemeAdapter.this.getItems().get(position);
                        Function1 selectCallback = callback;
                        Intrinsics.checkNotNullExpressionValue(scheme, "colorScheme");
                        selectCallback.invoke(scheme);
                        adapterViewModelOf(ColorSchemeAdapter.this).setSelection(scheme);
                        ColorSchemeAdapter.this.notifyItemChanged(indexOf);
                        ColorSchemeAdapter.this.notifyItemChanged(position);
                    }
                }
            });
        }

        public static final ColorSchemeChooserViewModel adapterViewModelOf(ColorSchemeAdapter adapter) {
            return adapter.viewModel;
        }

        @Override
        public void bindItem(ViewHolder holder, ColorScheme scheme, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(scheme, "t");
            holder.setColor(io.zalmedor.pipphotos.R.id.toolbar, scheme.getColorPrimary());
            holder.setColor(io.zalmedor.pipphotos.R.id.window_background, settings.getWindowBackground());
            FloatingActionButton button = (FloatingActionButton) holder.getView(io.zalmedor.pipphotos.R.id.fab);
            button.setImageResource(scheme.getState() == 1 && unlocked ? io.zalmedor.pipphotos.R.drawable.ic_baseline_lock_open_24
                    : scheme.getState() == 1 ? io.zalmedor.pipphotos.R.drawable.ic_baseline_lock_24
                    : io.zalmedor.pipphotos.R.drawable.ic_add_black_24dp);
            Intrinsics.checkNotNullExpressionValue(button, "fab");
            button.setSupportBackgroundTintList(ColorStateList.valueOf(scheme.getColorAccent()));
            boolean selected = Intrinsics.areEqual((ColorScheme) viewModel.getSelection().getValue(), scheme);
            holder.getView(io.zalmedor.pipphotos.R.id.checked_layout)
                    .setBackgroundColor(Color.parseColor(selected ? "#FF259B24" : "#FFA8B7BE"));
        }

        /**
         * Only stores the flag. Tiles redraw only after the adapter is notified, as the items
         * observer does next.
         */
        public final void setUnlocked(boolean unlocked) {
            this.unlocked = unlocked;
        }
    }
}
