package io.zalmedor.pipphotos.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * A TextView whose text is HTML: the text given in the layout, or to setHtml, is shown formatted
 * and its links can be tapped.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this movement method, links in the parsed spans would not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Text from the layout attributes arrives as plain text; it is parsed again here, so
        // layout HTML is shown formatted too. Empty text is left as it is.
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            setHtml(text.toString());
        }
    }

    public void setHtml(String html) {
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
}
