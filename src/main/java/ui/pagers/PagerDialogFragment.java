package ui.pagers;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base for dialog fragments that show a full page of content, such as a grid; the dialog window is
 * widened to the screen width once it starts, and subclasses keep their own view cache.
 */
public abstract class PagerDialogFragment extends BaseDialogFragment {

    public void clearCache() {
        clearViewCache();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window exists by the next lines.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width fills the screen, while the height still follows the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
