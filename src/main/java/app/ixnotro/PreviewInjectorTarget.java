package app.ixnotro;

/**
 * Receives a IxnoTroFragment and fills its injected fields.
 */
public interface PreviewInjectorTarget {
    void inject(IxnoTroFragment instance);
}
