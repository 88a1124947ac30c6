/*
 * Builds StaticLayout objects for text under a numeric scene id and can keep them in a cache
 * shared across the app, so views that show the same string in the same scene reuse one measured
 * layout. getInstance lazily creates the single manager. getTextLayout checks the cache first; on
 * a miss it measures the text with a TextPaint using the app typeface, wraps the text in a
 * matching typeface span and lays it out.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.zennoren.lib.utils.FontUtils;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

@Deprecated
public class CustomTextLayoutManager {
    /** 联系人列表页面 */
    public static final int SCENE_CONTACT_LIST = 1;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CustomTextLayoutManager INSTANCE = null;

    /**
     * Entries are only ever put, keyed by the string built from the scene and the text.
     */
    private HashMap<String, Layout> staticLayoutMap = new HashMap<String, Layout>();

    /**
     * 创建对象
     */
    public static CustomTextLayoutManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomTextLayoutManager();
        }
        return INSTANCE;
    }

    /**
     * 获取TextLayout
     *
     * @param scene 场景值
     * @param text 显示文本内容
     * @param textSize 显示文本大小
     * @param textColor 显示文本颜色
     * @param wantWidth 期望的宽度，可以小于maxWidth
     * @param maxWidth 最大文本宽
     * @param gravity 对其方式
     * @param maxLines 最多显示的行数
     * @param cache 是否需要缓存
     */
    public Layout getTextLayout(Context context, int scene, String text, float textSize, int textColor,
                                int wantWidth, int maxWidth, int gravity, int maxLines, boolean cache) {
        // The key holds only the scene and the text, so a hit returns the layout built by an
        // earlier call even if this call passes a different size, color, width or gravity; scene 1
        // with "Tom" gives the key "1_Tom".
        String key = scene + "_" + text;
        Layout textLayout = staticLayoutMap.get(key);
        if (textLayout != null) {
            return textLayout;
        }
        // 对使用的文本进行测量
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(FontUtils.getTypeface(context));

        // A wantWidth of zero or less means "fit the text": the layout width becomes the natural
        // single-line width of the text in this paint.
        if (wantWidth <= 0) {
            wantWidth = (int) Layout.getDesiredWidth(text, textPaint);
        }

        // 创建文本对象
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The span covers the whole text with the same typeface as the paint, so drawing uses that
        // typeface even where spans take precedence over the paint.
        spannableStringBuilder.setSpan(new CalligraphyTypefaceSpan(FontUtils.getTypeface(context)),
                0, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only an exact Gravity.CENTER centers the text; any other value, including combined
        // flags, gives normal alignment. A line spacing multiplier of 1.0 and an extra spacing of
        // 0 keep the font's own line height, and no font padding is added.
        textLayout = new StaticLayout(spannableStringBuilder, textPaint, wantWidth,
                (gravity == Gravity.CENTER) ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0f, false);
        // With cache false a new layout is built on every call and never stored.
        if (cache) {
            staticLayoutMap.put(key, textLayout);
        }
        return textLayout;
    }

    public void prepareTextLayout(Context context, int scene, String text){

    }

}
