package app.velmetec;

/**
 * Injects dependencies into VelmeTecFragment.
 */
public interface VelmeTecInjector {

    void inject(VelmeTecFragment fragment);
}
