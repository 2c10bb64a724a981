/*
 * Small view helpers: hiding the soft keyboard, and rendering HTML into a TextView whose links all
 * run one callback instead of opening their URLs. setTextViewHTML parses the markup and passes
 * each link to replaceUrlSpan, which swaps the URLSpan for a ClickableSpan over the same range.
 * Action is the callback type passed through both methods.
 */
package com.quarera.accountprovider.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Ui helper class
 */
public class UiUtils {
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the call is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setTextViewHTML(TextView text, String html, final Action action)
    {
        CharSequence sequence;

        // The flag-taking fromHtml exists from API 24 (N); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml(html);
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are gathered into an array before the loop, so removing them in replaceUrlSpan
        // does not disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for(URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span, action);
        }

        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void replaceUrlSpan(SpannableStringBuilder builder, URLSpan span, final Action action) {
        final int start = builder.getSpanStart(span);
        final int end = builder.getSpanEnd(span);
        // Reusing start, end and flags keeps the clickable range identical to the original link
        // text.
        final int flags = builder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // With a null action the link text stays clickable but a tap does nothing.
                if (action != null) {
                    action.doAction();
                }
            }
        };

        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
    }

    public interface Action {
        void doAction();
    }
}
