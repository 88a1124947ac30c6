/*
 * Shows a music button above a chat input box while the typed text can serve as a lyric search,
 * and runs that search when the button is tapped. Text changes from the attached BaseInputBox and
 * keyboard show/hide events drive setStatus, which moves between hide, showing and searching.
 * refreshStatus then sets the views, the input text colour, the chat list offset, the spinner and
 * the status callbacks for the new state. A tap on the button searches with the last stored
 * keyword and schedules a delayed spinner, and a picked result goes to the
 * OnMusicBarClickListener. The context must be an Activity, because the keyboard listener is
 * attached and detached through it.
 */
package com.tencent.solromex.social.core.widget.input;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.Utils;

import java.util.Properties;

/**
 * 音乐消息选择工具条
 */

public class MusicChatBar extends RelativeLayout implements View.OnClickListener, BaseInputBox.OnInputTextChangeListener, LyricSearchView.LyricClickListener {
    /**
     * Status codes for curStatus. The field starts at 0, so a new bar is already in STATUS_HIDE
     * and a first setStatus(STATUS_HIDE) does nothing.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_SEARCHING = 1;
    public static final int STATUS_SHOWING = 2;
    /**
     * Shared by all instances: null until any bar first turns visible, then loaded once from user
     * preferences and kept in memory, so the introduce text shows only while this is false.
     */
    private static Boolean hasShowMusicChatBarIntroduce;
    @Bind(R.id.music_image)
    LinearLayout musicButton;
    @Bind(R.id.introduce_text)
    TextView introduceTextView;
    @Bind(R.id.search_view)
    LyricSearchView lyricSearchView;
    @Bind(R.id.loading)
    ImageView loading;
    /**
     * List that is shifted up in STATUS_SHOWING so the button does not cover its last rows. It is
     * optional, and every use checks for null.
     */
    ViewGroup chatList;
    /**
     * Chooses the place tag sent to the lyric search view and to the click event. NONE sends no
     * tag.
     */
    From from = From.NONE;
    private OnMusicBarClickListener onMusicBarClickListener;
    private int curStatus;
    /**
     * Text to search when the button is tapped. onTextChange sets it, and it is empty when the
     * text is not usable.
     */
    private String searchKeyword;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private MusicChatBarStatusListener statusListener;
    /**
     * Input field from attachInputBox and its colour at that moment. The colour is restored
     * whenever the bar leaves the search highlight.
     */
    EditText editText;
    private int originTextColor;
    /**
     * When true, keyboard and text changes are ignored, so the status only changes through
     * explicit calls.
     */
    private boolean isWebUse = false;

    public MusicChatBar(Context context) {
        super(context);
        init();
    }

    /**
     * Must run after construction, since lyricSearchView is bound in init. NONE matches no case
     * and leaves the search view's tag unchanged.
     */
    public void setFrom(From from) {
        this.from = from;
        switch (from) {
            case CHAT:
                lyricSearchView.setFrom("pchat");
                break;
            case GROUP_CHAT:
                lyricSearchView.setFrom("gchat");
                break;
            case ANCHOR:
                lyricSearchView.setFrom("froom");
                break;
            case KAIHEI:
                lyricSearchView.setFrom("groom");
                break;
            case FEED_EDIT:
                lyricSearchView.setFrom("feededit");
                break;
        }
    }

    public enum From {
        NONE, CHAT, GROUP_CHAT, KAIHEI, ANCHOR, FEED_EDIT
    }

    public MusicChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates and binds before any listener is set, because the listeners are registered on the
     * bound fields.
     */
    private void init() {
        inflate(getContext(), R.layout.view_music_chat_bar, this);
        ButterKnife.bind(this, this);
        musicButton.setOnClickListener(this);
        lyricSearchView.setClickListener(this);
        introduceTextView.setOnClickListener(this);
        // The cast needs an Activity context; any other context throws ClassCastException here.
        // The returned listener is kept so onDetachedFromWindow can remove it.
        onGlobalLayoutListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isShowing) {
                if (isWebUse) {
                    return;
                }
                // A hidden keyboard hides the bar. A shown keyboard brings the bar back only when
                // the input already holds usable text and the music message config is on, matching
                // onTextChange.
                if (!isShowing) {
                    //键盘收起，隐藏
                    setStatus(MusicChatBar.STATUS_HIDE);
                } else {
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString()) && !Utils.isSymbolString(editText.getText().toString())) {
                        if (!ConfigUtil.isMusicMsgOpen()) {
                            return;
                        }
                        setStatus(MusicChatBar.STATUS_SHOWING);
                    }
                }
            }
        });
    }

    public void setWebUse(boolean webUse) {
        isWebUse = webUse;
    }

    public void setMusicBarStatusListener(MusicChatBarStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setOnMusicBarClickListener(OnMusicBarClickListener listener) {
        this.onMusicBarClickListener = listener;
    }

    public void setChatList(ViewGroup list) {
        this.chatList = list;
    }

    /**
     * Until this is called, editText is null, so the keyboard branch never shows the bar, colour
     * restores are skipped and originTextColor stays 0.
     */
    public void attachInputBox(BaseInputBox inputBox) {
        editText = inputBox.getEditText();
        if (editText != null) {
            originTextColor = editText.getCurrentTextColor();
        }
        inputBox.addOnInputTextChangeListener(this);
    }

    /**
     * Also reached from refreshStatus. Each time the bar turns visible, the introduce text appears
     * only if the flag is false, and the flag is written true at once, so later displays hide it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (hasShowMusicChatBarIntroduce == null) {
                hasShowMusicChatBarIntroduce = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_show_music_chat_bar_introduce", false);
            }
            if (!hasShowMusicChatBarIntroduce) {
                introduceTextView.setVisibility(View.VISIBLE);
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_show_music_chat_bar_introduce", true);
                hasShowMusicChatBarIntroduce = true;
            } else {
                if (introduceTextView.getVisibility() == View.VISIBLE) {
                    introduceTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the introduce text also reach this method but match no branch.
        if (v.getId() == R.id.music_image) {
            // Dismisses the introduce text on first use. The flag is set only in memory here; the
            // preference was already written when the text was shown.
            if (introduceTextView.getVisibility() == View.VISIBLE) {
                hasShowMusicChatBarIntroduce = true;
                introduceTextView.setVisibility(View.GONE);
            }
            // The callback acts only while still searching: it hides the button and cancels the
            // pending or running spinner. If the status has moved on, refreshStatus has already
            // set the views.
            lyricSearchView.search(searchKeyword, new Runnable() {
                @Override
                public void run() {
                    if (curStatus == STATUS_SEARCHING) {
                        musicButton.setVisibility(View.INVISIBLE);
                        MusicChatBar.this.removeCallbacks(loadingRunnable);
                        loading.setVisibility(View.INVISIBLE);
                        ViewCompat.animate(loading).cancel();
                    }
                }
            });
            // The search status dims the button to 0.25 alpha and disables it, which blocks a
            // second tap, and gives the input text the search colour.
            setStatus(STATUS_SEARCHING);
            // The spinner appears only if nothing cancels it within one second. Leaving the search
            // status, or the search callback, removes this runnable.
            postDelayed(loadingRunnable, 1000);

            // Reports the tap with the same place tag that setFrom gives the search view. With
            // From.NONE no musicplace property is added.
            MtaReporter.trackCustomEvent("msg_music_click", new Properties() {{
                switch (from) {
                    case CHAT:
                        // 私聊音乐消息点击
                        put("musicplace", "pchat");
                        break;
                    case GROUP_CHAT:
                        // 群聊音乐消息点击
                        put("musicplace", "gchat");
                        break;
                    case ANCHOR:
                        // 首页房间音乐消息点击
                        put("musicplace", "froom");
                        break;
                    case KAIHEI:
                        // 开黑号房间音乐消息点击
                        put("musicplace", "groom");
                        break;
                    case FEED_EDIT:
                        // 动态编辑界面
                        put("musicplace", "feededit");
                        break;
                }
            }});
        }
    }

    public void hide() {
        setStatus(MusicChatBar.STATUS_HIDE);
    }

    /**
     * Each change resets the search view, then picks a status. For example, "hello" shows the bar
     * and becomes the keyword, while "" or a string that Utils.isSymbolString accepts hides it and
     * clears the keyword. Typing during a search moves the status back to showing.
     */
    @Override
    public void onTextChange(String text) {
        if (!ConfigUtil.isMusicMsgOpen() || isWebUse) {
            return;
        }
        //文本更改，根据内容显示或隐藏
        lyricSearchView.reset();
        boolean isShowing = !TextUtils.isEmpty(text) && !Utils.isSymbolString(text);
        if (isShowing) {
            setStatus(MusicChatBar.STATUS_SHOWING);
            searchKeyword = text;
        } else {
            setStatus(MusicChatBar.STATUS_HIDE);
            searchKeyword = "";
        }
    }

    /**
     * Hands the chosen lyric to the click listener, removes the search colour and resets the
     * search view. The status itself is left unchanged.
     */
    @Override
    public void onItemClick(LyricItem lyricItem) {
        if (onMusicBarClickListener != null) {
            onMusicBarClickListener.onClick(lyricItem);
        }

        if (editText != null) {
            editText.setTextColor(originTextColor);
        }

        //返回选中的歌曲，并重置搜索视图
        lyricSearchView.reset();
    }

    public interface OnMusicBarClickListener {
        void onClick(LyricItem lyricItem);
    }

    public interface MusicChatBarStatusListener {
        void onHide();

        void onSearching();

        void onShow();
    }

    /**
     * Only a real change calls refreshStatus, so repeating the same status does not replay the
     * button animation or repeat listener callbacks.
     */
    public void setStatus(int status) {
        if (status != curStatus) {
            this.curStatus = status;
            refreshStatus();
        }
    }

    /**
     * Each branch sets the button, input colour and spinner itself, so the result does not depend
     * on which status came before.
     */
    private void refreshStatus() {
        switch (curStatus) {
            case STATUS_HIDE:
                if (statusListener != null) {
                    statusListener.onHide();
                }
                // Hiding resets the search, puts the chat list back to offset 0, restores the text
                // colour and stops the spinner, which also covers a hide that arrives mid-search.
                lyricSearchView.reset();
                setVisibility(GONE);
                if (chatList != null) {
                    chatList.setTranslationY(0);
                }
                if (editText != null) {
                    editText.setTextColor(originTextColor);
                }
                removeCallbacks(loadingRunnable);
                loading.setVisibility(INVISIBLE);
                ViewCompat.animate(loading).cancel();
                break;
            case STATUS_SEARCHING:
                if (statusListener != null) {
                    statusListener.onSearching();
                }
                musicButton.setVisibility(VISIBLE);
                musicButton.setAlpha(0.25f);
                musicButton.setEnabled(false);
                if (editText != null) {
                    // A fixed colour marks the input text as the search term. The showing and hide
                    // branches put originTextColor back.
                    editText.setTextColor(0xFFFC435D);
                }
                break;
            case STATUS_SHOWING:
                if (statusListener != null) {
                    statusListener.onShow();
                }
                // Scale starts at 0, and alpha returns to 1 to undo the dimming from a search,
                // before the button grows back in.
                musicButton.setScaleY(0);
                musicButton.setScaleX(0);
                musicButton.setAlpha(1f);

                musicButton.setVisibility(VISIBLE);
                // Grows the button from 0 to full size over 200 ms. The curve with control points
                // (0,0) and (0.2,1) starts fast and slows near the end.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setInterpolator(PathInterpolatorCompat.create(0, 0, 0.2f, 1));
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        musicButton.setScaleY((float) animation.getAnimatedValue());
                        musicButton.setScaleX((float) animation.getAnimatedValue());
                    }
                });
                animator.start();
                musicButton.setEnabled(true);
                setVisibility(VISIBLE);
                if (chatList != null) {
                    // Posted so the button has been laid out and getHeight is real. Only lists
                    // with four or more children move, by the button height plus 5 dp: a 120 px
                    // button with 5 dp as 15 px lifts the list 135 px.
                    musicButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (chatList.getChildCount() >= 4) {
                                chatList.setTranslationY(-(musicButton.getHeight() + ViewUtils.dpToPx(5)));
                            }
                        }
                    });
                }

                if (editText != null) {
                    editText.setTextColor(originTextColor);
                }

                // Stops a spinner scheduled or started by a search before the status returned to
                // showing.
                removeCallbacks(loadingRunnable);
                loading.setVisibility(INVISIBLE);
                ViewCompat.animate(loading).cancel();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the keyboard listener attached in init, through the same Activity cast.
        KeyboardUtil.detachListener((Activity) getContext(), onGlobalLayoutListener);
    }

    boolean noRequestLayout = false;
    /**
     * Shows the spinner and rotates it 360000 degrees over 1000000 ms, which is 1000 turns at one
     * turn per second. The linear interpolator keeps the speed steady, and cancelling the
     * animation on loading stops it early.
     */
    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loading.setVisibility(VISIBLE);
            ViewCompat.animate(loading).rotationBy(360 * 1000).setDuration(1000 * 1000).setInterpolator(new LinearInterpolator()).start();
        }
    };
}
