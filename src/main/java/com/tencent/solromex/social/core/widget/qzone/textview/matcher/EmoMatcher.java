/*
 * Turns regex matches into emoji cells when the matched text is a key in EmojiCache.emojiByText,
 * and into plain TextCells otherwise. A known emoji starts with a shared transparent placeholder,
 * which is replaced by the cached bitmap when getEmojiBitmap returns one. The parent layout is
 * passed along to that lookup.
 */
package com.tencent.solromex.social.core.widget.qzone.textview.matcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.textview.EmoCell;
import com.tencent.solromex.social.core.widget.qzone.textview.TextCell;
import com.tencent.solromex.social.core.widget.qzone.textview.TextLayoutBase;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.tinker.BaseAppLike;

import java.util.regex.Pattern;

public class EmoMatcher extends TextMatcher {
    /**
     * Shared by every emoji cell and loaded once at class initialisation, so the global context
     * must already exist when this class is first used.
     */
    static Drawable defaultDrawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.transparent);
    private TextLayoutBase parent;

    public EmoMatcher(TextLayoutBase parent, Pattern pattern) {
        super(pattern);
        this.parent = parent;
    }

    @Override
    public TextCell getTextCell(int lineHeight, boolean isLastLine) {
        TextCell cell;
        if (EmojiCache.emojiByText.containsKey(this.matchedText)) {
            cell = new EmoCell(this.matchedText, defaultDrawable);
            Bitmap bitmap = EmojiCache.getEmojiBitmap(this.parent, (EmoCell) cell, this.matchedText, lineHeight);
            if (bitmap != null) {
                ((EmoCell) cell).emoDrawable = new BitmapDrawable(bitmap);
                ((EmoCell) cell).isDrawableLoaded = true;
            }
            // Scales the placeholder or bitmap so its height equals the line height, with width in
            // proportion; e.g. a 48x64 drawable on a 32px line gives scale 0.5 and bounds 24x32.
            float scale = ((float) lineHeight) / ((float) ((EmoCell) cell).emoDrawable.getIntrinsicHeight());
            ((EmoCell) cell).emoDrawable.setBounds(0, 0, (int) (((float) ((EmoCell) cell).emoDrawable.getIntrinsicWidth()) * scale), (int) (((float) ((EmoCell) cell).emoDrawable.getIntrinsicHeight()) * scale));
        } else {
            cell = new TextCell(0, this.matchedText);
        }
        return cell;
    }
}
