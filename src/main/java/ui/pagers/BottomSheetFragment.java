/*
 * Dialog fragment shown as a Material bottom sheet using the fragment's theme, with its own view
 * cache that is cleared when the view is destroyed.
 */
package ui.pagers;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

public class BottomSheetFragment extends BaseDialogFragment {
    public HashMap sheetViewCache;

    /**
     * Replaces the base version, so the view-destroy path clears sheetViewCache instead of the
     * base viewCache.
     */
    public void clearViewCache() {
        HashMap cache = this.sheetViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(this.requireContext(), this.getTheme());
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
