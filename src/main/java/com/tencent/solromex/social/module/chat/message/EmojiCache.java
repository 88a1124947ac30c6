/*
 * Turns bracketed emoji codes in chat text into inline images. At class load, emoji configs from
 * EmojiConfigUtil fill a list and a text-keyed map, and the static block then creates a shared
 * bitmap map and decodes every configured image on a heavy background thread. Both lookup methods
 * read that map under cacheLock. On a miss they decode the image from the current resource
 * directory, then from bundled assets, and store it. buildEmojiSpannable runs the pattern over
 * text and wraps each bitmap it finds in an ImageSpan.
 */
package com.tencent.solromex.social.module.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.qzone.textview.EmoCell;
import com.tencent.solromex.social.core.widget.qzone.textview.TextLayoutBase;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;
import com.tencent.solromex.social.module.config.EmojiConfigUtil;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将聊天内容里的emoji字符表示转换成表情并显示
 */

public class EmojiCache {

    /**
     * Filled during class initialization with one entry per emoji config, added by index in a loop
     * bounded by the size of the sorted list.
     */
    public static ArrayList<ClientConfOuterClass.ClientEmojiConf> emojiList = new ArrayList<ClientConfOuterClass.ClientEmojiConf>() {
        {
            List<ClientConfOuterClass.ClientEmojiConf> configs = EmojiConfigUtil.getEmojiConfs();
            //按Order的顺序排序
            Collections.sort(configs, new Comparator<ClientConfOuterClass.ClientEmojiConf>() {
                @Override
                public int compare(ClientConfOuterClass.ClientEmojiConf clientEmojiConf, ClientConfOuterClass.ClientEmojiConf t1) {
                    // Sorts ascending by getOrder; equal orders return 0, and because
                    // Collections.sort is stable they keep their original relative order.
                    if (clientEmojiConf.getOrder() < t1.getOrder()) {
                        return -1;
                    } else if (clientEmojiConf.getOrder() > t1.getOrder()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < configs.size(); i++) {
                this.add(EmojiConfigUtil.getEmojiConfs().get(i));
            }
        }
    };

    /**
     * Keys are looked up with the whole string matched by emojiPattern, brackets included, so a
     * hit needs the key stored in that form. When two configs share a text, the one put later
     * replaces the earlier one.
     */
    public static HashMap<String, ClientConfOuterClass.ClientEmojiConf> emojiByText = new HashMap<String, ClientConfOuterClass.ClientEmojiConf>() {
        {
            List<ClientConfOuterClass.ClientEmojiConf> configs = EmojiConfigUtil.getEmojiConfs();
            //按Order的顺序排序
            Collections.sort(configs, new Comparator<ClientConfOuterClass.ClientEmojiConf>() {
                @Override
                public int compare(ClientConfOuterClass.ClientEmojiConf clientEmojiConf, ClientConfOuterClass.ClientEmojiConf t1) {
                    if (clientEmojiConf.getOrder() < t1.getOrder()) {
                        return -1;
                    } else if (clientEmojiConf.getOrder() > t1.getOrder()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < configs.size(); i++) {
                this.put(EmojiConfigUtil.getEmojiConfs().get(i).getText(), EmojiConfigUtil.getEmojiConfs().get(i));
            }
        }
    };
    /**
     * Matches '[', then one or more CJK ideographs (U+4E00 to U+9FA5) or word characters, then
     * ']'. For example '[ok]' matches, while '[]' and '[a b]' do not.
     */
    public static Pattern emojiPattern = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");

    /**
     * Stays null until preloadBitmapCache creates it. It is volatile so the unlocked null checks
     * see the map once another thread publishes it. Values can be null for emojis whose decode
     * failed during preload.
     */
    static volatile HashMap<String, Bitmap> bitmapCache = null;
    /**
     * Guards every read and write of bitmapCache, because HashMap is not thread-safe and the
     * preload task writes to it from a background thread.
     */
    final static Object cacheLock = new Object();

    //加一个预加载
    static {
        // Must stay after the field initializers above. Preload synchronizes on cacheLock and
        // sizes the map from emojiByText, and both would still be null if this block ran before
        // them.
        preloadBitmapCache(EmojiGridView.emojiTextSize);
    }

    /**
     * 处理表情文字
     */
    public static Spannable buildEmojiSpannable(View view, String orign, int iconSize) { //orign 是文字
        // Each match is used whole, brackets included, as the lookup key. The bitmap is requested
        // at iconSize scaled by screen density, while the span bounds come from iconSize alone
        // (see createEmojiSpan).
        Matcher matcher = emojiPattern.matcher(orign);
        SpannableString spannableContent = new SpannableString(orign);
        while (matcher.find()) {
            String key = matcher.group();
            Bitmap bitmap = loadEmojiBitmap(view, key, (int) (iconSize * VitualDom.getDensity()));
            if (bitmap != null) {
                // The span covers exactly the matched characters. In 'hi[ok]' the match starts at
                // 2 and the span runs from 2 to 6, so the code text is drawn as an image but stays
                // in the string. Codes with no bitmap remain plain text.
                int start = matcher.start();
                ImageSpan span = createEmojiSpan(bitmap, view.getContext(), iconSize);
                spannableContent.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableContent;
    }

    //先查缓存,没有再从资源目录或内置资源读取
    public static Bitmap loadEmojiBitmap(View view, String text, int loadImageSideSize) {
        // One-element array used as a holder for the result.
        final Bitmap[] bitmap = {null};
        if (bitmapCache != null) {
            synchronized (cacheLock) {
                // A key stored with a null value, from a failed preload, passes containsKey but
                // leaves the result null, so the decode below is retried.
                if (bitmapCache.containsKey(text)) {
                    bitmap[0] = bitmapCache.get(text);
                }
            }
        }

        // Text missing from emojiByText returns null without touching storage. Otherwise the
        // updated resource directory is tried first, then the bundled copy under assets
        // inner_res/res.
        if (bitmap[0] == null && emojiByText.get(text) != null) {
            bitmap[0] = ResourceProxy.decodeResBitmap(ResourceUpdateManager.getCurResDir() + "/res/", emojiByText.get(text).getRes());
            if (bitmap[0] == null) {
                byte[] buffer = ResourceProxy.readAssetBytes("inner_res" + File.separator + "res" + File.separator + emojiByText.get(text).getRes());
                if (buffer != null) {
                    Bitmap tempBm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    if (tempBm != null) {
                        bitmap[0] = tempBm;
                    }
                }
            }
            // Only successful decodes are cached, so a failed one is tried again on the next call.
            if (bitmap[0] != null) {
                synchronized (cacheLock) {
                    bitmapCache.put(text, bitmap[0]);
                }
            }
        }
        return bitmap[0];
    }


    /**
     * Performs the same cache, resource-directory and asset lookup, with the same caching, as
     * loadEmojiBitmap; only the parameter list differs.
     */
    public static Bitmap getEmojiBitmap(TextLayoutBase textLayout, EmoCell emoCell, String text, int loadImageSideSize) {
        final Bitmap[] bitmap = {null};
        if (bitmapCache != null) {
            synchronized (cacheLock) {
                if (bitmapCache.containsKey(text)) {
                    bitmap[0] = bitmapCache.get(text);
                }
            }
        }

        if (bitmap[0] == null && emojiByText.get(text) != null) {
            bitmap[0] = ResourceProxy.decodeResBitmap(ResourceUpdateManager.getCurResDir() + "/res/", emojiByText.get(text).getRes());
            if (bitmap[0] == null) {
                byte[] buffer = ResourceProxy.readAssetBytes("inner_res" + File.separator + "res" + File.separator + emojiByText.get(text).getRes());
                if (buffer != null) {
                    Bitmap tempBm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    if (tempBm != null) {
                        bitmap[0] = tempBm;
                    }
                }
            }
            if (bitmap[0] != null) {
                synchronized (cacheLock) {
                    bitmapCache.put(text, bitmap[0]);
                }
            }
        }
        return bitmap[0];
    }

    private static ImageSpan createEmojiSpan(Bitmap bitmap, Context context, int iconSize) {
        ImageSpan imgSpan = null;
        // Bounds are 1.5 times iconSize in integer math, so 20 gives 30 and 15 gives 22. They are
        // set square whatever the bitmap's own size.
        int size = iconSize * 15 / 10;
        try {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, size, size);
            imgSpan = new ImageSpan(drawable);
        } catch (Error error) {
            // Errors raised while building the drawable are logged, and null is returned instead
            // of propagating them.
            Logger.e("Logger", error.toString(), error);
        }
        return imgSpan;
    }

    /**
     * Creates bitmapCache with double-checked locking, sized to the number of emoji texts, then
     * posts one heavy-pool task that decodes every configured emoji into it. The map is returned
     * at once and may still be filling; lookups that run before it is full decode on their own. A
     * call made after the map exists only returns it.
     */
    public static HashMap<String, Bitmap> preloadBitmapCache(int loadImageSideSize) {
        if (bitmapCache == null) {
            synchronized (cacheLock) {
                if (bitmapCache == null) {
                    bitmapCache = new HashMap<>(emojiByText.size());
                }
            }
            ThreadPool.postHeavy(new Runnable() {
                @Override
                public void run() {

                    long startTime = System.currentTimeMillis();
                    Set<Map.Entry<String, ClientConfOuterClass.ClientEmojiConf>> results = emojiByText.entrySet();
                    for (Map.Entry<String, ClientConfOuterClass.ClientEmojiConf> item : results) {
                        String text = item.getKey();
                        Bitmap bitmap = ResourceProxy.decodeResBitmap(ResourceUpdateManager.getCurResDir() + "/res/", emojiByText.get(text).getRes());
                        if (bitmap == null) {
                            byte[] buffer = ResourceProxy.readAssetBytes("inner_res" + File.separator + "res" + File.separator + emojiByText.get(text).getRes());
                            if (buffer != null) {
                                Bitmap tempBm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                                if (tempBm != null) {
                                    bitmap = tempBm;
                                }
                            }
                        }
                        synchronized (cacheLock) {
                            // Stores even a null bitmap, which marks the text as present; the
                            // lookup methods treat that null as a miss and retry.
                            bitmapCache.put(text, bitmap);
                        }
                    }
                    // Logs the total preload time in milliseconds.
                    Log.i("Corvin", "aa:" + (System.currentTimeMillis() - startTime));
                }
            });
        }
        return bitmapCache;

    }

}
