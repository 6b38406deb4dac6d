/*
 * Injects the properties repository into a list fragment by writing its field directly, with no
 * null check on either argument.
 */
package app.mediaselect;

import app.account.PropertiesRepository;

public final class PresenterInjector {
    public static <V extends StatefulView, P extends PresenterView<V>> void injectDependency(
            BaseListFragment<V, P> fragment, PropertiesRepository repository) {
        fragment.propertiesRepository = repository;
    }
}
