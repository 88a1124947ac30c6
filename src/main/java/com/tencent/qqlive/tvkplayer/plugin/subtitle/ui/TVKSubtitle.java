/*
 * Draws two lines of subtitle text over a video view and sizes and places them to fit the
 * displayed video. The public methods can be called from any thread; they store state and post
 * their view work to the main thread. `init` builds the view tree, `updateSubtitle` parses each
 * cue and routes it to `updateSubtitleUI`, and video or view size changes rerun
 * `caculatePosition`. A layout listener on the video view keeps `mIsScreenFull` current, which
 * only the hardware-subtitle sizing reads. `stop` detaches the subtitle layout, and a later `init`
 * builds a new one.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.plugin.subtitle.config.TVKSubtitleCommonDefine;
import com.tencent.qqlive.tvkplayer.plugin.subtitle.config.TVKSubtitleConfig;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.thumbplayer.api.TPSubtitleData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class TVKSubtitle {
    private static final String TAG = "MediaPlayerMgr[TVKSubtitle.java]";
    private Context mContext;
    // Host view that the subtitle layout is attached to, either directly or through its mid
    // layout; replaced by `updateView`.
    private ViewGroup mVideoView;
    private FrameLayout mSubtitleLayout;
    private TVKStrokeTextView mFirstSubText;
    private TVKStrokeTextView mSecondSubText;
    // Source video dimensions from `videoSizeChange`; they stay 0 until the first call, which
    // keeps `updateCalculatePos` from positioning anything.
    private int mVideoWidth;
    private int mVideoHeight;
    // Holds the vertical stack of both text views; its layout margins, not the text views', carry
    // the computed side and bottom offsets.
    private FrameLayout topLayout;
    // Language code passed to `getSubLang`; it picks the per-language character caps and font
    // size.
    private String mCurSubLang = "";
    private TVKNetVideoInfo.SubTitle mSubtitleInfo;
    // Sizes and offsets in units of a reference width `refWidth`; computed values are scaled by
    // the current view width over that reference.
    private TVKSubtitleCommonDefine.SubtitleUIConfig mUIConfig = null;

    // True when the host view nearly fills the screen; written by the layout listener and by the
    // check posted from `initView`.
    private boolean mIsScreenFull = false;

    private View.OnLayoutChangeListener mLogoParentLayoutChangeLis = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener is registered only on `mVideoView`, but it is also removed from the
            // previous view in `updateView`, so the identity check guards against stray callbacks.
            if (view == mVideoView) {
                int width = right - left;
                int height = bottom - top;
                mIsScreenFull = caluIsScreenFull(width, height);
            }
        }
    };

    // Starts listening to the host view's layout right away, so the full-screen flag tracks size
    // changes even before `init` runs.
    public TVKSubtitle(Context mContext, ViewGroup mVideoView) {
        this.mContext = mContext;
        this.mVideoView = mVideoView;
        int intwidth = TVKUtils.getsWidth(mContext);
        mUIConfig = TVKSubtitleConfig.getSubtitleConfig();
        // A non-positive screen width leaves the config's own `refWidth` unchanged; a positive one
        // is written into the config object that `getSubtitleConfig` returned.
        if (intwidth > 0) {
            mUIConfig.refWidth = intwidth;
        }
        if (this.mVideoView != null) {
            this.mVideoView.addOnLayoutChangeListener(mLogoParentLayoutChangeLis);
        }
    }

    // Compares the view's long and short sides with the screen's long and short sides, ignoring
    // orientation, and calls the view full screen when both sides are within 10% of the screen.
    // Example: screen 1080x2340 and view 2340x1080 give both differences 0, so the result is true.
    // A 1080x608 view gives a long-side difference of (2340-1080)/2340 ≈ 0.54, so the result is
    // false. A view larger than the screen on either side gives a negative difference and returns
    // false.
    boolean caluIsScreenFull(int viewWidth, int viewHeight) {
        int screenHeight = TVKVcSystemInfo.getScreenHeight(this.mContext);
        int screenWidth = TVKVcSystemInfo.getScreenWidth(this.mContext);
        TVKLogUtil.i(TAG, "caluIsScreenFull, viewW:" + viewWidth + ", viewH:" + viewHeight + ", screenH:"
                + screenHeight + ", screenW:" + screenWidth);
        int maxViewSide = viewWidth > viewHeight ? viewWidth : viewHeight;
        if (viewWidth > viewHeight) {
            viewWidth = viewHeight;
        }
        int maxScreenSide = screenWidth > screenHeight ? screenWidth : screenHeight;
        if (screenWidth < screenHeight) {
            screenHeight = screenWidth;
        }
        // viewWidth and screenHeight now hold the shorter sides
        float longSideDiff = (maxScreenSide - maxViewSide) * 1.0F / maxScreenSide;
        float shortSideDiff = (screenHeight - viewWidth) * 1.0F / screenHeight;
        if ((longSideDiff < 0.0F) || (shortSideDiff < 0.0F)) {
            TVKLogUtil.i(TAG, "what happened");
            return false;
        }
        return (longSideDiff <= 0.1F) && (shortSideDiff <= 0.1F);
    }

    // Needs both text views, the host view and nonzero sizes for the video and the view; until all
    // exist the call does nothing, so the first real positioning happens after `initView` and the
    // first `videoSizeChange`.
    private void updateCalculatePos() {
        if ((this.mFirstSubText == null) || (this.mSecondSubText == null) || (this.mVideoView == null)) {
            return;
        }
        int viewWidth = this.mVideoView.getWidth();
        int viewHeight = this.mVideoView.getHeight();
        int videoWidth = this.mVideoWidth;
        int videoHeight = this.mVideoHeight;
        if ((viewWidth > 0) && (viewHeight > 0) && (videoWidth > 0) && (videoHeight > 0)) {
            caculatePosition(videoWidth, videoHeight, viewWidth, viewHeight);
        }
    }

    // Runs on the main thread and nulls `mSubtitleLayout`, which lets a later `initView` rebuild
    // the whole hierarchy instead of returning early.
    private void subtileCleanup() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                if (mSubtitleLayout != null) {
                    if (mSubtitleLayout.getParent() != null) {
                        ((ViewGroup) mSubtitleLayout.getParent()).removeView(mSubtitleLayout);
                    }
                    mSubtitleLayout = null;
                }
            }
        });
    }

    public void init() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                initView(mContext);
            }
        });
    }

    // The fields are written on the caller's thread before posting, so the posted recalculation
    // reads the new size.
    public void videoSizeChange(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                updateCalculatePos();
            }
        });
    }

    // The arguments are not used; the posted recalculation reads the live width and height of
    // `mVideoView` instead.
    public void viewSizeChange(int width, int height) {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                updateCalculatePos();
            }
        });
    }

    public void stop() {
        subtileCleanup();
    }

    // Moves the layout listener to the new host view now, then on the main thread detaches the
    // existing subtitle layout and reattaches it to the new host, preferring its mid layout. Any
    // exception from the cast or from `addView` is logged, and the subtitle layout is left
    // detached.
    public void updateView(ViewGroup mMediaPlayerMgrVideoView) {
        if (this.mVideoView != null) {
            this.mVideoView.removeOnLayoutChangeListener(this.mLogoParentLayoutChangeLis);
        }
        this.mVideoView = mMediaPlayerMgrVideoView;
        if (this.mVideoView != null) {
            this.mVideoView.addOnLayoutChangeListener(this.mLogoParentLayoutChangeLis);
        }
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                try {
                    if (mSubtitleLayout != null) {
                        if (mSubtitleLayout.getParent() != null) {
                            ((ViewGroup) mSubtitleLayout.getParent()).removeView(mSubtitleLayout);
                        }
                    }

                    if (((ITVKVideoViewBase) mVideoView).getMidLayout() != null) {
                        ((ITVKVideoViewBase) mVideoView).getMidLayout().addView(mSubtitleLayout);
                    } else {
                        mVideoView.addView(mSubtitleLayout);
                    }
                } catch (Exception ex) {
                    TVKLogUtil.w(TAG, ex.toString());
                }
            }
        });
    }

    public void updateSubtitle(TPSubtitleData mediaplayer) {
        updateSubTitle(mediaplayer.subtitleData);
    }

    // Sets both the language used for sizing and the caption geometry read by
    // `caculateHardwareSubtitle`.
    public void updateInfo(TVKNetVideoInfo.SubTitle info) {
        this.mCurSubLang = info.getmLang();
        this.mSubtitleInfo = info;
    }

    // Changes only the stored language; the font sizes from `caculatePosition` update at the next
    // size change, while the character caps in `updateSubtitleUI` apply to the next cue.
    public void selectTrack(String language) {
        this.mCurSubLang = language;
    }

    // Maps "ch" to 1, "thai" to 2, "eng" to 3 and "ch_eng" to 4, case-insensitively. Empty or
    // unknown codes map to 0. The switches that call this treat 0 and 4 like Chinese through their
    // default branch.
    private int getSubLang(String strLang) {
        int res = 0;
        if (TextUtils.isEmpty(strLang)) {
            res = 0;
        } else if ("ch".equalsIgnoreCase(strLang)) {
            res = 1;
        } else if ("eng".equalsIgnoreCase(strLang)) {
            res = 3;
        } else if ("thai".equalsIgnoreCase(strLang)) {
            res = 2;
        } else if ("ch_eng".equalsIgnoreCase(strLang)) {
            res = 4;
        }
        return res;
    }

    // Must run on the main thread, as `init` does. It returns early if a layout already exists, so
    // repeated `init` calls do not stack duplicate views.
    private void initView(Context paramContext) {
        if (this.mSubtitleLayout != null) {
            return;
        }
        this.mSubtitleLayout = new FrameLayout(paramContext);
        this.topLayout = new FrameLayout(paramContext);
        LinearLayout localLinearLayout = new LinearLayout(paramContext);
        this.mFirstSubText = new TVKStrokeTextView(paramContext);
        this.mFirstSubText.setLines(1);
        this.mFirstSubText.setEllipsize(TextUtils.TruncateAt.END);
        // 17 is `Gravity.CENTER`, -1 is white, and text-size unit 2 is SP; the second line is one
        // point smaller.
        this.mFirstSubText.setGravity(17);
        this.mFirstSubText.setTextColor(-1);
        this.mFirstSubText.setLineSpacing(5.0F, 1.0F);
        this.mFirstSubText.setTextSize(2, 14.0F);
        this.mFirstSubText.setViewText("");
        this.mSecondSubText = new TVKStrokeTextView(paramContext);
        this.mSecondSubText.setLines(1);
        this.mSecondSubText.setGravity(17);
        this.mSecondSubText.setTextColor(-1);
        this.mSecondSubText.setLineSpacing(5.0F, 1.0F);
        this.mSecondSubText.setTextSize(2, 13.0F);
        this.mSecondSubText.setViewText("");
        // Orientation 1 is vertical, so the first text view sits above the second.
        localLinearLayout.setOrientation(1);
        localLinearLayout.addView(this.mFirstSubText);
        localLinearLayout.addView(this.mSecondSubText);
        this.topLayout.addView(localLinearLayout);
        // MATCH_PARENT width and WRAP_CONTENT height, with 100dp side margins and a 19dp bottom
        // margin; `caculatePosition` later overwrites these margins.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        localLayoutParams.setMargins((int) (TVKUtils.getDensity(paramContext) * 100.0F), 0,
                (int) (TVKUtils.getDensity(paramContext) * 100.0F),
                (int) (TVKUtils.getDensity(paramContext) * 19.0F));
        // 81 is bottom plus horizontal center, pinning the text block to the bottom of the
        // subtitle layout.
        localLayoutParams.gravity = 81;
        this.mSubtitleLayout.addView(this.topLayout, localLayoutParams);

        // Casts the host to `ITVKVideoViewBase`; a host that does not implement it throws here,
        // and unlike in `updateView` nothing catches the exception.
        if (((ITVKVideoViewBase) mVideoView).getMidLayout() != null) {
            ((ITVKVideoViewBase) mVideoView).getMidLayout().addView(this.mSubtitleLayout);
        } else {
            this.mVideoView.addView(this.mSubtitleLayout);
        }
        updateCalculatePos();

        final ViewGroup vg = this.mVideoView;
        // Posted so the check runs after the current layout pass; if a layout is still pending,
        // the layout listener will set the flag when it completes.
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                if (vg == null) {
                    return;
                }
                if (vg.isLayoutRequested()) {
                    return;
                }
                mIsScreenFull = caluIsScreenFull(vg.getWidth(), vg.getHeight());
            }
        });
    }

    // Parses the string as HTML and returns only its text, dropping the tags; from Android N on,
    // the legacy mode flag is passed explicitly.
    public String stripHtml(String content) {
        String html = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            html = Html.fromHtml(content).toString();
        }
        return html;
    }


    // Replaces the single character at `position` with `pattern` rather than inserting before it.
    // Example: "abcdef" with "\n" at 2 gives "ab\ndef". `position` must be between 0 and length-1,
    // or `substring` throws.
    public String insertString(String content, String pattern, int position) {
        String output;
        output = content.substring(0, position) + pattern + content.substring(position + 1, content.length());
        return output;
    }

    // Reports whether the text holds any brace block such as an ASS override tag; `updateSubTitle`
    // blanks the display for such cues.
    private boolean dealPattern(String content) {
        try {
            Pattern pattern = Pattern.compile("\\{[^}]*\\}");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return true;
            }
        } catch (Exception e) {
            TVKLogUtil.w(TAG, e.toString());
        }

        return false;
    }

    // Empty or null content returns without touching the views, so the previous cue stays on
    // screen.
    private void updateSubtitleUI(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Turns the literal two-character ASS line break `\N` into a real newline before
            // splitting.
            content = content.replace("\\N", "\n");
            String[] texts = content.split("\n");
            int mMaxWordCount;
            int mMaxRow2WordCount;
            switch (getSubLang(mCurSubLang)) {
                case 1:
                    mMaxWordCount = this.mUIConfig.maxChineseCount;
                    mMaxRow2WordCount = this.mUIConfig.maxChineseCount;
                    break;
                case 2:
                    mMaxWordCount = this.mUIConfig.maxThaiCount;
                    mMaxRow2WordCount = this.mUIConfig.maxThaiCount;
                    break;
                case 3:
                    mMaxWordCount = this.mUIConfig.maxEnglishCount;
                    mMaxRow2WordCount = this.mUIConfig.maxEnglishCount;
                    break;
                default:
                    mMaxWordCount = this.mUIConfig.maxChineseCount;
                    mMaxRow2WordCount = this.mUIConfig.maxChineseCount;
                    break;
            }

            String firstRow = "";
            String secondRow = "";
            // With three or more lines, the first row is built from the first two lines. The
            // second row is whatever follows the first two lines of content.
            if (texts.length > 2) {
                String mergeContent = texts[0] + "\n" + texts[1];
                firstRow = stripHtml(mergeContent);
                // The offset skips the first two lines plus their two newline separators. Example:
                // "A\nB\nC\nD" gives substring(4) = "C\nD", so any further line breaks stay inside
                // the second row.
                secondRow = content.substring(texts[0].length() + texts[1].length() + 2);
            } else if (texts.length > 1) {
                firstRow = texts[0];
                secondRow = texts[1];
            } else {
                // A single line goes to the second row; the first row stays empty, and its view is
                // hidden below.
                secondRow = texts[0];
            }
            if (this.mFirstSubText != null) {
                if (TextUtils.isEmpty(firstRow)) {
                    // INVISIBLE rather than GONE, so the hidden first row still takes up its space
                    // in the vertical stack.
                    this.mFirstSubText.setVisibility(View.INVISIBLE);
                } else {
                    // Text longer than the cap is split into two lines by turning the character at
                    // index cap-1 into a newline. Example: cap 3 and "abcdef" display as "ab" over
                    // "def".
                    if (firstRow.length() > mMaxWordCount) {
                        firstRow = insertString(firstRow, "\n", mMaxWordCount - 1);
                        this.mFirstSubText.setLines(2);
                    } else {
                        this.mFirstSubText.setLines(1);
                    }
                    this.mFirstSubText.setVisibility(View.VISIBLE);

                }
                this.mFirstSubText.setViewText(firstRow);
            }
            if (this.mSecondSubText != null) {
                // An empty second row is still set, which clears any earlier text while the view
                // stays visible.
                if (!TextUtils.isEmpty(secondRow) && secondRow.length() > mMaxRow2WordCount) {
                    this.mSecondSubText.setLines(2);
                    secondRow = insertString(secondRow, "\n", mMaxRow2WordCount - 1);
                } else {
                    this.mSecondSubText.setLines(1);
                }
                this.mSecondSubText.setViewText(secondRow);
            }
        }
    }


    // Cues of the form "Dialogue: …" are split on the first four commas, and the fifth field keeps
    // all the rest. Example: "Dialogue: 0,a,b,c,Hi, you" yields "Hi, you". If the fifth field is
    // empty, the whole original string is kept.
    private void updateSubTitle(String content) {
        if (content.startsWith("Dialogue:")) {
            String[] ass_lists = content.split(",", 5);
            if (ass_lists != null && ass_lists.length == 5) {
                if (!TextUtils.isEmpty(ass_lists[4])) {
                    content = ass_lists[4];
                }
            }
        }
        // Cues that start with the top-position tag or hold any brace block clear both rows
        // instead of being shown.
        if (content.startsWith("{\\an8}") || dealPattern(content)) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    if (mFirstSubText != null) {
                        mFirstSubText.setViewText("");
                    }
                    if (mSecondSubText != null) {
                        mSecondSubText.setViewText("");
                    }
                }
            });
            return;
        }

        // Copied into a final local so the posted runnable sees the parsed value.
        final String finalS = content;
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                updateSubtitleUI(finalS);
            }
        });
    }

    // Sizes and places hardware subtitles from the caption band in `mSubtitleInfo`, given as
    // percentages of the video height; `mSubtitleInfo` must already be set by `updateInfo`.
    private void caculateHardwareSubtitle(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        float upTextSize;
        float downTextSize;
        float bottomAlign;
        TVKNetVideoInfo.SubTitle mSubtitleInfo = this.mSubtitleInfo;

        float ratio;
        // `ratio` is the scale that fits the video inside the view. A view that is relatively
        // wider than the video is limited by height; otherwise it is limited by width.
        if (viewWidth * videoHeight > viewHeight * videoWidth) {
            ratio = viewHeight / (float) videoHeight;
        } else {
            ratio = viewWidth / (float) videoWidth;
        }

        boolean mIsScreenFull = this.mIsScreenFull;
        // The caption band height in percent, times a configured factor, is clamped to separate
        // configured ranges for full-screen and non-full-screen display.
        float textRatio = (mSubtitleInfo.getCaptionBottomHPercent() - mSubtitleInfo.getCaptionTopHPercent())
                * TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_size_double.getValue().floatValue();
        if (mIsScreenFull) {
            if (textRatio < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_fullscreen.getValue().floatValue()) {
                textRatio = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_fullscreen.getValue().floatValue();
            } else if (textRatio > TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_fullscreen.getValue().floatValue()) {
                textRatio = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_fullscreen.getValue().floatValue();
            }
        } else {
            if (textRatio < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_portrait.getValue().floatValue()) {
                textRatio = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio_for_portrait.getValue().floatValue();
            } else if (textRatio > TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_portrait.getValue().floatValue()) {
                textRatio = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio_for_portrait.getValue().floatValue();
            }
        }

        // A zero top or bottom percent means no usable band. Text size then becomes a configured
        // percentage of the view height, and the bottom offset becomes a configured percentage of
        // the displayed video height.
        if (mSubtitleInfo.getCaptionTopHPercent() == 0 || mSubtitleInfo.getCaptionBottomHPercent() == 0) {
            float upRatio;
            float downRatio;
            if (mIsScreenFull) {
                upRatio = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_fullscreen.getValue().floatValue();
                downRatio = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_fullscreen.getValue().floatValue();
            } else {
                upRatio = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_portrait.getValue().floatValue();
                downRatio = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio_for_portrait.getValue().floatValue();
            }
            upTextSize = upRatio * viewHeight / 100.0F;
            downTextSize = downRatio * viewHeight / 100.0F;
            if (mIsScreenFull) {
                bottomAlign = TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio_for_fullscreen.getValue().floatValue()
                        * videoHeight * ratio / 100.0F;
            } else {
                bottomAlign = TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio_for_portrait.getValue().floatValue()
                        * videoHeight * ratio / 100.0F;
            }
        } else {
            // Both rows use the same size. The bottom offset is the distance from the band's top
            // to the video's bottom (100 - top%), plus a configured offset, in percent of the
            // displayed video height.
            upTextSize = textRatio * videoHeight * ratio / 100.0F;
            downTextSize = upTextSize;
            bottomAlign = (100.0F - mSubtitleInfo.getCaptionTopHPercent()
                    + TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_offset_ratio.getValue().floatValue())
                    * videoHeight * ratio / 100.0F;
        }

        int scWidth = videoWidth * viewHeight;
        int scHeight = videoHeight * viewWidth;

        // True when the scaled video is shorter than the view. Example: video 1920x1080 in a
        // 1080x1920 view shows as 1080x607.5, so (1920-607.5)/2 ≈ 656 px is added.
        if (scHeight < scWidth) {
            // video is letterboxed, keep the subtitle above the bottom bar
            bottomAlign += (viewHeight - (float) viewWidth / videoWidth * videoHeight) / 2.0F;
        }

        updateUI(upTextSize, downTextSize, bottomAlign);

    }

    // Sizes are applied in raw pixels here. The side margin scales `textAlignLeft` by the view
    // width over `refWidth` and by the aspect factor, then by density. The bottom margin is used
    // as the pixel value it already is.
    private void updateUI(final float upTextSize, final float downTextSize, final float bottomAlign) {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                mFirstSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, upTextSize);
                mSecondSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, downTextSize);
                mFirstSubText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mSecondSubText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                float factor = (mVideoWidth * mVideoView.getHeight()) / (float) (mVideoHeight * mVideoView.getWidth());
                float subLeft2 = ((float) mVideoView.getWidth() / mUIConfig.refWidth * factor) * mUIConfig.textAlignLeft;
                FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
                topLayoutParams.setMargins((int) (TVKUtils.getDensity(mContext) * subLeft2), 0,
                        (int) (subLeft2 * TVKUtils.getDensity(mContext)),
                        (int) (bottomAlign));
                topLayout.setLayoutParams(topLayoutParams);
            }
        });
    }

    // Must run on the main thread with the text views built, as `updateCalculatePos` ensures. The
    // language font size and the config offsets are multiplied by viewWidth/refWidth ×
    // scHeight/scWidth, and the margins are then converted to pixels by density.
    private void caculatePosition(int iVideoWidth, int iVideoHeight, int iViewWidth, int iViewHeight) {
        int fontsize;
        float subLeft;
        float textSize1;
        float textSize2;
        float subBottom;

        switch (getSubLang(mCurSubLang)) {
            case 1:
                fontsize = this.mUIConfig.chineseTextsize;
                break;
            case 2:
                fontsize = this.mUIConfig.thaiTextSize;
                break;
            case 3:
                fontsize = this.mUIConfig.englishTextSize;
                break;
            default:
                fontsize = this.mUIConfig.chineseTextsize;
                break;
        }
        int scWidth = iViewWidth * iVideoHeight;
        int scHeight = iViewHeight * iVideoWidth;
        // sizes are scaled from the reference width by the view width and the aspect ratio difference

        if (scWidth > scHeight) {
            // view is wider than the video
            textSize1 = fontsize * ((float) iViewWidth / this.mUIConfig.refWidth * (scHeight / (float) scWidth));
            textSize2 = (fontsize - 1) * ((float) iViewWidth / this.mUIConfig.refWidth * (scHeight / (float) scWidth));
            subBottom = mUIConfig.textAlignBotton * ((float) iViewWidth / mUIConfig.refWidth * (scHeight / (float) scWidth));
            subLeft = mUIConfig.textAlignLeft * ((float) iViewWidth / mUIConfig.refWidth * (scHeight / (float) scWidth));
            this.mFirstSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
            this.mSecondSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
            FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
            localLayoutParams.setMargins((int) (TVKUtils.getDensity(mContext) * subLeft), 0,
                    (int) (subLeft * TVKUtils.getDensity(mContext)),
                    (int) (subBottom * TVKUtils.getDensity(mContext)));
            this.topLayout.setLayoutParams(localLayoutParams);
        } else {
            // video is letterboxed, keep the subtitle above the bottom bar
            textSize1 = fontsize * ((float) iViewWidth / this.mUIConfig.refWidth * (scHeight / (float) scWidth));
            textSize2 = (fontsize - 1) * ((float) iViewWidth / this.mUIConfig.refWidth * (scHeight / (float) scWidth));
            subBottom = mUIConfig.textAlignBotton * ((float) iViewWidth / mUIConfig.refWidth * (scHeight / (float) scWidth));
            subBottom += (iViewHeight - (float) iViewWidth / iVideoWidth * iVideoHeight) / 2.0F
                    / TVKUtils.getDensity(mContext);
            this.mFirstSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
            this.mSecondSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
            subLeft = mUIConfig.textAlignLeft * ((float) iViewWidth / mUIConfig.refWidth * (scHeight / (float) scWidth));
            FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
            localLayoutParams.setMargins((int) (TVKUtils.getDensity(mContext) * subLeft), 0,
                    (int) (subLeft * TVKUtils.getDensity(mContext)),
                    (int) (subBottom * TVKUtils.getDensity(mContext)));
            this.topLayout.setLayoutParams(localLayoutParams);
        }
    }

}
