/*
 * Shows a dialog with a spinning progress bar beside a message and an optional title. newInstance
 * stores both texts in the arguments bundle, so they survive the fragment being re-created.
 * onCreateDialog reads them back and builds the content view in code. Neither the back key nor a
 * touch outside closes it, so the owner has to dismiss it.
 */
package app.ui.pagers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.theme.DimensionUtils;
import app.theme.StringUtils;

/**
 * Indeterminate progress dialog with an optional title and a message; it cannot be cancelled by
 * the user, the owner dismisses it when the work is done.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String EXTRA_TITLE = "progress.dialog.key.TITLE";
    public static final String EXTRA_MESSAGE = "progress.dialog.key.MESSAGE";

    /**
     * Null title or message are stored as they are; a null message leaves the text view empty.
     */
    public static ProgressDialogFragment newInstance(CharSequence title, CharSequence message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(EXTRA_TITLE, title);
        args.putCharSequence(EXTRA_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // 24 dp converted to pixels once, used for the padding around the content and for the gap
        // between spinner and text.
        int padding = DimensionUtils.dpToPx(24F);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(padding, 0, 0, 0);
        message.setText(args.getCharSequence(EXTRA_MESSAGE));
        layout.addView(message);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext()).setView(layout);
        CharSequence title = args.getCharSequence(EXTRA_TITLE);
        // Without a title the builder's title stays unset, so the dialog shows no title area.
        if (StringUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        // Back-key and outside-touch cancellation are both switched off, so only a dismiss call
        // closes the dialog.
        setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
