/*
 * Gives a check-box preference row the app-wide theme colors and hides its icon frame. Each bind
 * looks up the title, summary and check box views and stores them in fields. It then colors them
 * at once through onFinished. Last, it registers the row as an observer of the shared theme
 * styler, so the styler can call onFinished again on the same stored views. Any exception raised
 * while reaching or applying the styler is printed and swallowed, so styling never breaks the
 * bind.
 */
package io.zalmedor.pipphotos.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import app.theme.Callback;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.PhotosApp;

public final class CheckBoxPreference extends androidx.preference.CheckBoxPreference implements Callback {
    /**
     * These view fields hold what the latest bind found. Each is null before the first bind, or
     * when the row's layout has no matching view of the right type.
     */
    public TextView title;
    public TextView summary;
    public CheckBox checkBox;

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    public void onFinished() {
        // The null checks let this run safely before any bind, when every field is still null.
        try {
            ThemeStyler styler = PhotosApp.Companion.getInstance().getThemeHelper();
            if (title != null) {
                title.setTextColor(styler.getTextColor());
            }
            if (summary != null) {
                summary.setTextColor(styler.getHintColor());
            }
            if (checkBox != null) {
                // The box is tinted through the styler rather than given a text color.
                styler.applyCompoundButtonTint(checkBox);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        if (view != null) {
            // The frame is looked up on every bind because recycled holders may come from other
            // rows.
            View iconFrame = view.findViewById(io.zalmedor.pipphotos.R.id.icon_frame);
            if (iconFrame != null) {
                iconFrame.setVisibility(View.GONE);
            }
        }
        View titleView = view != null ? view.findViewById(android.R.id.title) : null;
        title = titleView instanceof TextView ? (TextView) titleView : null;
        View summaryView = view != null ? view.findViewById(android.R.id.summary) : null;
        summary = summaryView instanceof TextView ? (TextView) summaryView : null;
        View checkBoxView = view != null ? view.findViewById(android.R.id.checkbox) : null;
        // The instanceof test turns a missing or differently typed view into null, which
        // onFinished then skips.
        checkBox = checkBoxView instanceof CheckBox ? (CheckBox) checkBoxView : null;
        // The fields are assigned before this call, so colors land on this holder's views and not
        // on those of an earlier bind.
        onFinished();
        try {
            // This runs on every bind, so the same instance is handed to addObserver each time the
            // row is rebound.
            PhotosApp.Companion.getInstance().getThemeHelper().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
