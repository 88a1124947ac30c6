package com.tencent.solromex.social.core.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * Clickable part of a text that looks like the text around it: no underline and no link colour,
 * so a colour span or the TextView's own colour decides how it is drawn. Subclasses say what a tap
 * does in onClick; the TextView needs a LinkMovementMethod for taps to reach it.
 */
public abstract class CustomClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
