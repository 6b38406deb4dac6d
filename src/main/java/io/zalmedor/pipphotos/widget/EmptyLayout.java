/*
 * Builds its status overlay in code: a centred vertical column with a spinner above a padded text,
 * added as the frame's first child. setStatus stores the code and either hides the column for
 * success or shows it, with the spinner only while loading and the message that messageOf picks. A
 * tap on the column reaches the single listener, with the current status, only for states other
 * than loading and success.
 */
package io.zalmedor.pipphotos.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.zalmedor.pipphotos.R;

/**
 * Frame that shows, over its content, a spinner while loading or a message for a state with
 * nothing to show; tapping the message tells the listener, which may retry. Status codes:
 * 0 loading, 1 empty, 2 success (status hidden), 3 no network, 4 not signed in, 5 no parent
 * folder, 6 timeout, 7 no storage permission.
 */
public class EmptyLayout extends FrameLayout {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_NO_NETWORK = 3;
    public static final int STATUS_NOT_LOGIN = 4;
    public static final int STATUS_NO_PARENT = 5;
    public static final int STATUS_TIMEOUT = 6;
    public static final int STATUS_NO_STORAGE_PERMISSIONS = 7;

    private final LinearLayout statusView;
    private final ProgressBar progressBar;
    private final TextView emptyText;
    /**
     * Starts at success, so a new layout shows only its content until a caller sets another
     * status.
     */
    private int status = STATUS_SUCCESS;
    private OnEmptyListener listener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp converted to pixels and truncated: 42 at density 2.625, 48 at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        statusView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(padding, padding, padding, padding);
        statusView.addView(emptyText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while loading or with the overlay hidden is ignored. Any other code,
                // including one no constant names, reaches onRetry.
                if (listener != null && status != STATUS_LOADING && status != STATUS_SUCCESS) {
                    listener.onRetry(status);
                }
            }
        });
        setStatus(STATUS_SUCCESS);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_SUCCESS) {
            statusView.setVisibility(GONE);
            return;
        }
        statusView.setVisibility(VISIBLE);
        // Children inflated from XML are added after this constructor and would otherwise draw
        // above the overlay; bringing it to the front puts it over them.
        statusView.bringToFront();
        // Loading shows the spinner with its own message; every other visible state shows the text
        // alone.
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        emptyText.setText(messageOf(status));
    }

    /**
     * Unmatched codes fall to the empty message: STATUS_EMPTY, and also a code such as 9 that no
     * constant names.
     */
    private int messageOf(int status) {
        switch (status) {
            case STATUS_LOADING:
                return R.string.pp_empty_layout_status_loading;
            case STATUS_NO_NETWORK:
                return R.string.pp_empty_layout_status_no_network;
            case STATUS_NOT_LOGIN:
                return R.string.pp_empty_layout_status_not_login;
            case STATUS_NO_PARENT:
                return R.string.pp_empty_layout_status_no_parent;
            case STATUS_TIMEOUT:
                return R.string.pp_empty_layout_status_timeout;
            case STATUS_NO_STORAGE_PERMISSIONS:
                return R.string.pp_empty_layout_status_no_storage_permissions;
            default:
                return R.string.pp_empty_layout_status_empty;
        }
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setOnEmptyListener; whichever is called last is the listener that
     * taps reach.
     */
    public void setCallback(OnEmptyListener listener) {
        this.listener = listener;
    }

    public void setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
    }

    public void setEmptyProgressColor(int color) {
        // Tints the indeterminate spinner with one colour for all states.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public interface OnEmptyListener {
        void onRetry(int status);
    }
}
