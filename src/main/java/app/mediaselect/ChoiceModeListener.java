/*
 * Callback that receives the fragment's selection mode after each selection change.
 */
package app.mediaselect;

import org.jetbrains.annotations.NotNull;

public interface ChoiceModeListener {
    void onChoiceModeChanged(@NotNull SelectionMode mode);
}
