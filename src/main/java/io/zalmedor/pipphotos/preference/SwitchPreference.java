/*
 * Applies theme text and hint colors to a switch preference row and hides its icon frame. It works
 * the same way as the app's other themed preference rows: bind stores the title and summary views,
 * colors them, then registers with the theme styler for later recoloring. Only the title and
 * summary are styled here; the switch widget itself is left as the parent class draws it.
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

public final class SwitchPreference extends androidx.preference.SwitchPreference implements Callback {
    public TextView title;
    public TextView summary;

    /**
     * With only the context-plus-attributes constructor, this row can be created by inflation from
     * XML but not from code with just a context.
     */
    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinished() {
        try {
            // Any failure here, including getting the app instance, is caught below and only
            // printed.
            ThemeStyler styler = PhotosApp.Companion.getInstance().getThemeHelper();
            if (title != null) {
                title.setTextColor(styler.getTextColor());
            }
            if (summary != null) {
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
            View iconFrame = view.findViewById(io.zalmedor.pipphotos.R.id.icon_frame);
            if (iconFrame != null) {
                iconFrame.setVisibility(View.GONE);
            }
        }
        View titleView = view != null ? view.findViewById(android.R.id.title) : null;
        // A missing or non-TextView title leaves the field null, and onFinished skips it.
        title = titleView instanceof TextView ? (TextView) titleView : null;
        View summaryView = view != null ? view.findViewById(android.R.id.summary) : null;
        summary = summaryView instanceof TextView ? (TextView) summaryView : null;
        // Stored views must be assigned before this call so the first coloring reaches the current
        // holder.
        onFinished();
        try {
            PhotosApp.Companion.getInstance().getThemeHelper().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
