/*
 * Applies a custom typeface to TextView text by wrapping the text in a CalligraphyTypefaceSpan
 * that covers its full length. The number font is loaded once from assets and cached, and the
 * public setText always uses it.
 */
package com.tencent.solromex.widget.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontUtils {
    public static final String FONT_ASSETS = "fonts/fzzzhunhjw.ttf";
    public static final String NUM_FONT_ASSETS = "fonts/din_condensed_bold.ttf";
    private volatile static Typeface typeface;
    private volatile static Typeface numberTypeface;

    /**
     * Always returns the platform default typeface; context is not used.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls load the asset
     * only once.
     */
    public static Typeface getNumberTypeface(Context context) {
        if (numberTypeface == null) {
            synchronized (FontUtils.class) {
                if (numberTypeface == null) {
                    numberTypeface = TypefaceUtils.load(context.getAssets(), NUM_FONT_ASSETS);
                }
            }
        }
        return numberTypeface;
    }

    public static void setText(Context context, TextView textView, CharSequence charSequence) {
        setText(context, textView, charSequence, null, true);
    }

    private static void setText(Context context, TextView textView, CharSequence charSequence,
                                SpannableStringBuilder spannableStringBuilder, boolean isNumberFont) {
        if (textView == null) {
            return;
        }

        // Empty text with no builder is set without a span, so null or empty input clears the view
        // plainly.
        if (TextUtils.isEmpty(charSequence) && spannableStringBuilder == null) {
            textView.setText(charSequence);
            return;
        }

        if (spannableStringBuilder == null) {
            spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(charSequence);
        }
        // A caller-supplied builder that is empty receives the text, so the span below does not
        // cover zero characters when text exists.
        if (spannableStringBuilder.length() == 0) {
            spannableStringBuilder.append(charSequence);
        }

        spannableStringBuilder.setSpan(new CalligraphyTypefaceSpan(isNumberFont ? getNumberTypeface(context) : getTypeface(context)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }
}
