/*
 * Builder over one SpannableStringBuilder: append records where the new part starts, and each
 * style call spans from there to the current end. create sets the text on the view and returns it.
 */
package com.bravatro.aishangzhonghua.game.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a styled text for a TextView: each style applies to the last appended part.
 */
public class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Start of the last appended part; 0 before any append, so a style given first spans nothing.
     */
    private int partStart;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence part) {
        partStart = text.length();
        text.append(part);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return style(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return style(new AbsoluteSizeSpan(size, isDp));
    }

    private SpanUtils style(Object span) {
        // Skips an empty part: after append("ab") then append(""), partStart and length are both
        // 2, so no span is set. Several styles after one append all cover the same part.
        if (text.length() > partStart) {
            text.setSpan(span, partStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        view.setText(text);
        return text;
    }
}
