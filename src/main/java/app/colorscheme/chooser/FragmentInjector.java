package app.colorscheme.chooser;

/**
 * Single-method contract for filling a ColorSchemeChooserFragment's dependencies;
 * ChooserComponentImpl implements it.
 */
public interface FragmentInjector {
    void inject(ColorSchemeChooserFragment fragment);
}
