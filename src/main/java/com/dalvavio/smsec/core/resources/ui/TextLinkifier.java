/*
 * Makes the first occurrence of a substring in a TextView's text clickable, calling the listener
 * on tap, and switches the view to LinkMovementMethod so taps reach the span.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

public final class TextLinkifier {

    public static void linkify(TextView tv, String substring, LinkClickableSpan.ClickListener listener) {
        Spannable spannable;

        final CharSequence text = tv.getText();

        final String source = text.toString();
        final LinkClickableSpan clickableSpan = new LinkClickableSpan(listener);

        // Only the first match is linked; for example, text "Read terms" with substring "terms"
        // gives start 5 and end 10.
        final int start = source.indexOf(substring);
        final int end = start + substring.length();
        if (start == -1) {
            // Text was not found return without any changes
            return;
        }

        // Spannable text is marked in place; other text is copied into a SpannableString, which
        // must be set back on the view for the span to show.
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = SpannableString.valueOf(text);
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }

        final MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
