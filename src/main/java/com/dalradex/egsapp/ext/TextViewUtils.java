/*
 * Makes the first occurrence of a key inside a TextView's current text coloured and clickable,
 * passing taps to an optional listener.
 */
package com.dalradex.egsapp.ext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class TextViewUtils {
    public static void addClickableSpan(TextView tv, String key, int color, ClickableListener listener) {
        String content = tv.getText().toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // When the key is absent the TextView is left untouched, with no span and no movement
        // method.
        if (!content.contains(key)) {
            return;
        }
        // Only the first match gets spans; for text "Read the terms" and key "terms", index is 9
        // and the span covers 9 to 14.
        final int index = content.indexOf(key);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        }, index, index + (key.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), index, index + (key.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);
    }

    public interface ClickableListener {
        void onClick();
    }
}
