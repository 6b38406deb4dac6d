/*
 * Shows a plain preference row with the app's theme text and hint colors and with no icon frame.
 * Binding captures the row's title and summary views, colors them right away, then subscribes the
 * row to the shared theme styler. Later styler callbacks recolor whichever views the latest bind
 * stored. Styler failures are printed instead of thrown.
 */
package io.zalmedor.pipphotos.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import app.theme.Callback;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.PhotosApp;

public final class Preference extends androidx.preference.Preference implements Callback {
    /**
     * Both fields are reset on each bind and stay null if the holder lacks a TextView with that
     * id.
     */
    public TextView title;
    public TextView summary;

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context) {
        super(context);
    }

    @Override
    public void onFinished() {
        // The styler is fetched again on each call, so a callback uses its current colors, not
        // ones captured at bind time.
        try {
            ThemeStyler styler = PhotosApp.Companion.getInstance().getThemeHelper();
            if (title != null) {
                title.setTextColor(styler.getTextColor());
            }
            if (summary != null) {
                // The summary takes the hint color so it reads as secondary to the title.
                summary.setTextColor(styler.getHintColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        if (view != null) {
            // The app's own icon_frame id is used here, not a platform id, so only layouts that
            // define it are affected.
            View iconFrame = view.findViewById(io.zalmedor.pipphotos.R.id.icon_frame);
            if (iconFrame != null) {
                iconFrame.setVisibility(View.GONE);
            }
        }
        View titleView = view != null ? view.findViewById(android.R.id.title) : null;
        title = titleView instanceof TextView ? (TextView) titleView : null;
        View summaryView = view != null ? view.findViewById(android.R.id.summary) : null;
        summary = summaryView instanceof TextView ? (TextView) summaryView : null;
        // Coloring comes first so the row is already themed even if registering the observer
        // throws.
        onFinished();
        try {
            // Registration repeats on every bind of this row.
            PhotosApp.Companion.getInstance().getThemeHelper().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
