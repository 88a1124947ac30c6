/*
 * Applies typefaces to TextViews: a lazily loaded number font from the assets, the platform
 * default typeface, or any asset font given by path. The public setText wraps the text in a
 * SpannableStringBuilder and spans its whole length with a Calligraphy typeface span of the number
 * font, so the font travels with the text. setTextNumberTypeface and setFont instead set the
 * view's own typeface. The number typeface is loaded once and shared by all callers.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.solromex.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontUtils {
    public static final String NUM_FONT_ASSETS = "fonts/din_condensed_bold.ttf";
    private static final String TAG = "FontUtils";
    /**
     * volatile so that the double-checked load in getNumberTypeface publishes the fully loaded
     * typeface to other threads.
     */
    private static volatile Typeface numberTypeface;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FONT_VALUE {
    }

    /**
     * Ignores the context and returns the platform default; setText uses it when the number font
     * is not requested.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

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

    /**
     * Empty text with no builder is set as is, with no span. An empty builder that is passed in
     * gets the text appended; a non-empty one keeps its own content and the text is not added.
     */
    private static void setText(Context context, TextView textView, CharSequence charSequence, SpannableStringBuilder spannableStringBuilder, boolean useNumberFont) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(charSequence) && spannableStringBuilder == null) {
            textView.setText(charSequence);
            return;
        }
        if (spannableStringBuilder == null) {
            spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(charSequence);
        }
        if (spannableStringBuilder.length() == 0) {
            spannableStringBuilder.append(charSequence);
        }
        Typeface typeface;
        if (useNumberFont) {
            typeface = getNumberTypeface(context);
        } else {
            typeface = getTypeface(context);
        }
        spannableStringBuilder.setSpan(new CalligraphyTypefaceSpan(typeface), 0, spannableStringBuilder.length(), 33);
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * A missing or unreadable font asset is logged and leaves the view's current typeface
     * unchanged.
     */
    public static void setFont(@NonNull TextView textView, @NonNull AssetManager assetManager, String fontPath) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(assetManager, fontPath);
        } catch (Exception e) {
            Logger.e(TAG, "setFont," + fontPath + " not exist");
            typeface = null;
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public static void setTextNumberTypeface(TextView textView) {
        // Returns early when getNumberTypeface gives null, so the view keeps its current typeface.
        if (textView == null || getNumberTypeface(textView.getContext()) == null) {
            return;
        }
        textView.setTypeface(getNumberTypeface(textView.getContext()));
    }
}
