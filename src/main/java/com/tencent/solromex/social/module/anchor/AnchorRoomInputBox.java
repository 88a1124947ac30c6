/*
 * Chat input bar for an anchor voice room that switches between a collapsed bar, the soft
 * keyboard, a paged emoji grid and an addition panel with a game shortcut sub-panel, all driven by
 * the InputState held in inputState. Clicks go through onClick, which changes state via setState.
 * setState tells the PanelShowListener about panel transitions, and refreshState lays out the
 * views for the new state. The mic UI is recomputed by updateMicButton and updateVoiceRoomUi from
 * AnchorRoomManager whenever a GME or TRTC room is entered or a MicEnableEvent arrives. User
 * actions leave through ActionListener; onAttachedToWindow registers the EventBus, keyboard, GME
 * and TRTC listeners and onDetachedFromWindow removes them.
 */
package com.tencent.solromex.social.module.anchor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.config.VitualDom;
import com.java.module_trtc.AppTRTCCloudListener;
import com.java.module_trtc.TRTCManager;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.event.SpeakSeatEvent;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.web.proto.SetMicFlagParam;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.anchor.emoji.EmojiDialog;
import com.tencent.solromex.social.module.anchor.emoji.EmojiGridView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ChangeStamp;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.chat.kaihei.NormalChatCore;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.MicVolumeView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.xuanfuqiu.view.ImeEditText;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

public class AnchorRoomInputBox extends BaseInputBox implements View.OnClickListener, CustomHorizontalSeekBar.OnSeekBarChangeListener {

    /**
     * Limit counted in Unicode code points, not chars, and enforced by the TextWatcher in
     * initViews; it is static and not final, so one value is shared by all instances.
     */
    private static int             maxInputLength    = 50;
    @Bind(R.id.addition_area)
    View additionAreaView;
    @Bind(R.id.addition_btn_area)
    View additionBtnArea;
    @Bind(R.id.addition_image)
    ImageView                           additionImage;
    @Bind(R.id.addition_panel)
    ViewGroup additionPanel;
    @Bind(R.id.ani_emoji_red_dot_view)
    View                                aniEmojiRedDotView;
    @Bind(R.id.ani_emoji_area)
    View  animEmojiAreaView;
    @Bind(R.id.btn_container)
    public View buttonContainer;
    @Bind(R.id.cancel_select_game_image)
    View              cancelSelectGameView;
    @Bind(R.id.chat_container)
    View chatContainer;
    @Bind(R.id.chat_text)
    public View chatView;
    @Bind(R.id.volume_decrease_image)
    View decreaseVolumeView;
    @Bind(R.id.input_edit_text)
    EditText editText;
    @Bind(R.id.emoji_image)
    ImageView     emojiImageView;
    @Bind(R.id.gift_area)
    View giftArea;
    @Bind(R.id.gift_image)
    ImageView                           giftImageView;
    @Bind(R.id.volume_increase_image)
    View increaseVolumeView;
    @Bind(R.id.keyboard_holder)
    ViewGroup keyboardHolder;
    @Bind(R.id.mic_text)
    TextView  micTextView;
    @Bind(R.id.mic_volume_area)
    View   micVolumeAreaView;
    @Bind(R.id.normal_container)
    View normalContainer;
    @Bind(R.id.select_game_area)
    View              selectGameArea;
    @Bind(R.id.send_img_image)
    View sendImgImage;
    @Bind(R.id.anchor_send_profile_card)
    View sendProfileCard;
    @Bind(R.id.send_text)
    TextView sendTextView;
    @Bind(R.id.emoji_view_pager)
    ViewPager viewPager;
    @Bind(R.id.voice_image)
    ImageView voiceImageView;
    @Bind(R.id.volume_seek_bar)
    public CustomHorizontalSeekBar volumeSeekBar;
    @Bind(R.id.zhanji_area)
    View  zhanjiArea;
    @Bind(R.id.mic_volume)
    MicVolumeView micVolumeView;
    /**
     * Set by updateMicButton to whether the user is in the room; the mic_volume_area click refuses
     * to toggle the mic while it is false.
     */
    protected boolean     micEnabled         = false;
    /**
     * When true, the click branches that check it skip their toasts, the ban error handler and the
     * MtaReporter events.
     */
    protected boolean     silentMode        = false;
    /**
     * Dot row drawn over the emoji ViewPager; it is created in initViews after the pager's page
     * listener is added, which is why that listener checks it for null.
     */
    private   View        pageIndicator;
    private   ActionListener    actionListener;
    private   PanelShowListener panelShowListener;
    private   MicActionListener micActionListener;
    private String voiceRoomId;

    /**
     * Key object for ChangeStamp: the send_img_image click records a stamp under it before opening
     * the gallery, and the ChatImageEvent handler reads that stamp back to pick the chosen photos.
     */
    private Object chatImageLock = new Object();

    /**
     * Current panel; changed by setState, the keyboard listener and collapseIfShowing, and read by
     * refreshState to lay out the views.
     */
    private InputState inputState = InputState.NORMAL;
    Timer  timer      = new Timer();
    /**
     * Created lazily by updateMicButton and run with an INFINITE repeat count while this is not
     * the current voice room; stopping it sets the repeat count to 0 before end().
     */
    ValueAnimator                       micAnimator;
    private Drawable loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
    /**
     * Reset each time micAnimator starts; the update listener measures its 3 s and 20 s thresholds
     * from this time.
     */
    private long animStartTime;
    /**
     * Keeps the join hint from showing more than once per spin; cleared when the animator starts
     * and set whenever it is ended.
     */
    private boolean joinHintShown;
    private ViewGroup joinVoiceRoomHintView;

    public AnchorRoomInputBox(Context context) {
        super(context);
        initViews();
    }

    public AnchorRoomInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnchorRoomInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), getLayoutId(), this);
        ButterKnife.bind(this, this);

        setEditText(editText);
        chatView.setOnClickListener(this);
        micVolumeAreaView.setOnClickListener(this);
        giftArea.setOnClickListener(this);
        animEmojiAreaView.setOnClickListener(this);
        additionAreaView.setOnClickListener(this);
        micTextView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        emojiImageView.setOnClickListener(this);
        sendImgImage.setOnClickListener(this);
        sendProfileCard.setOnClickListener(this);
        decreaseVolumeView.setOnClickListener(this);
        increaseVolumeView.setOnClickListener(this);
        zhanjiArea.setOnClickListener(this);
        cancelSelectGameView.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        ArrayList<com.tencent.solromex.social.module.chat.view.EmojiGridView> emojiPageViews = new ArrayList<>();
        // Each page holds 31 emojis, and the float division plus ceil rounds up. For example, 70
        // emojis give 70 / 31 = 2.26, so 3 pages starting at indices 0, 31 and 62; an empty list
        // gives no pages.
        float pageCount = (float) EmojiCache.emojiList.size() / 31f;
        pageCount = (float) Math.ceil(pageCount);
        for (int i = 0; i < pageCount; i++) {
            com.tencent.solromex.social.module.chat.view.EmojiGridView emojiPageView = new com.tencent.solromex.social.module.chat.view.EmojiGridView(getContext());
            emojiPageView.setOnEmojiClickListener(onEmojiClickListener);
            emojiPageView.setStartIndex(i * 31);
            emojiPageViews.add(emojiPageView);
        }

        // All page views are built up front; the adapter only adds or removes the stored view for
        // a position and returns it as the page key, which isViewFromObject matches by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return emojiPageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(emojiPageViews.get(position));
                return emojiPageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(emojiPageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Redrawing on every scroll lets the indicator's onDraw pick up the new current
                // item; the indicator may still be null if a scroll arrives before initViews
                // assigns it.
                if (pageIndicator != null) {
                    pageIndicator.postInvalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pageIndicator = new View(getContext()) {
            private Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // Dots are centred horizontally: each takes radius pixels of width with gap pixels
                // between dots, and is drawn with radius / 2. At density 2 (gap 14, radius 12)
                // with three pages on a 300 px canvas, startLeft = (300 - 36 - 28) / 2 = 118, so
                // the centres fall at 124, 150 and 176 px, placed 14 dp plus radius above the
                // bottom edge.
                int position = viewPager.getCurrentItem();
                int gap = (int) (7 * getContext().getResources().getDisplayMetrics().density);
                int radius = (int) (6 * getContext().getResources().getDisplayMetrics().density);
                int pageCount = 0;
                if (viewPager.getAdapter() != null) {
                    pageCount = viewPager.getAdapter().getCount();
                }
                if (pageCount > 0) {
                    int startLeft = (canvas.getWidth() - (pageCount * radius) - ((pageCount - 1) * gap)) / 2;
                    for (int i = 0; i < pageCount; i++) {
                        paint.setColor(position == i ? ResUtils.sAppTxtColor_5 : ResUtils.sAppTxtColor_9);
                        canvas.drawCircle(((i * radius) + (radius / 2f)) + (i * gap) + startLeft, canvas.getHeight() - (14 * getResources().getDisplayMetrics().density) - radius, radius / 2f, paint);
                    }
                }
            }
        };
        // The indicator is aligned to all four edges of the pager, so it overlays the pager
        // instead of sitting below it; these RelativeLayout rules take effect only if
        // keyboardHolder is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        pageIndicator.setLayoutParams(layoutParams);
        keyboardHolder.addView(pageIndicator);

        editText.addTextChangedListener(new TextWatcher() {
            private int cursorPosition = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                int totalLength = string.codePointCount(0, string.length());
                if (totalLength > maxInputLength) {
                    cursorPosition = start;
                    // Example with 55 code points: endIndex covers min(60, 54) = 54 code points,
                    // and the loop then drops the last code point until 50 remain. setText
                    // re-enters this watcher, which now finds 50 and stops. The cursor returns to
                    // the edit's start, clamped to the trimmed length.
                    int  startIndex = string.offsetByCodePoints(0, 0);
                    int  endIndex = string.offsetByCodePoints(0, Math.min(maxInputLength + 10, totalLength - 1));
                    String trim = string.substring(startIndex, endIndex);
                    int lastLength = trim.codePointCount(0, trim.length());
                    while (lastLength > maxInputLength) {
                        startIndex = trim.offsetByCodePoints(0, 0);
                        endIndex = trim.offsetByCodePoints(0, lastLength - 1);
                        trim = trim.substring(startIndex, endIndex);
                        lastLength = trim.codePointCount(0, trim.length());
                    }
                    editText.setText(trim);
                    editText.setSelection(Math.min(cursorPosition, trim.length()));
                }
                // Runs on every edit, including the re-entrant one after truncation: a non-empty
                // field gets the blue gradient send button, an empty one the grey style.
                boolean isSendEnable = !TextUtils.isEmpty(editText.getText());
                sendTextView.setTextColor(isSendEnable ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_7);
                sendTextView.setBackgroundResource(isSendEnable ? R.drawable.button_gradient_blue : R.drawable.common_bg_color_10_corner_5);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        updateRedDot();
    }

    public void setJoinVoiceRoomHintView(ViewGroup joinVoiceRoomHintView) {
        this.joinVoiceRoomHintView = joinVoiceRoomHintView;
    }

    /**
     * Schedules a task under the key "volumn" through VisibleTimerTask, bound to the given
     * fragment; each run posts volumeRunnable to the UI thread so the mic level views update
     * there.
     */
    public  void startVolumeTimer(BaseFragment fragment){
        VisibleTimerTask.getInstance().with(fragment).schedul("volumn", 33L, new Runnable() {
            @Override
            public void run() {
                ThreadPool.postUI(volumeRunnable);
            }
        });

    }
    /**
     * A single shared Runnable, so each tick posts the same object.
     */
    Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            updateMicVolume();
        }
    };
    /**
     * The volume view is updated only while a GME room is entered, using getMicLevel (TRTC or
     * GME). The MicActionListener always receives the GME capture level, or 0 when there is no GME
     * audio controller, whatever the room type.
     */
    public void updateMicVolume() {
        if (micVolumeView != null) {
            if (isGmeRoomEntered()) {
                micVolumeView.setVolume(getMicLevel());
            }
        }
        if (micActionListener != null) {
            micActionListener.onMicLevel(getMicLevelFromGmeACtrl());
        }
    }

    public void setMicActionListener(MicActionListener micActionListener) {
        this.micActionListener = micActionListener;
    }

    /**
     * True only when a GME room is entered and its currentRoomName equals voiceRoomId. Checking
     * isGmeRoomEntered first keeps a null getGmeRTime from being dereferenced. TextUtils.equals
     * treats two nulls as equal.
     */
    public boolean isCurrentVoiceRoom() {
        return (isGmeRoomEntered() && TextUtils.equals(voiceRoomId, GMEManager.getGmeRTime().currentRoomName));
    }

    private boolean isGmeRoomEntered() {
        return GMEManager.getGmeRTime() != null && GMEManager.getGmeRTime().isRoomEntered();
    }

    /**
     * KTV rooms read the level from TRTC. Other rooms use the GME level, forced to 0 while the web
     * game has the mic disabled or no GME audio controller exists.
     */
    private int getMicLevel() {
        if (isTrtcRoom()) {
            return TRTCManager.getMicLevel();
        } else {
            return !isMicDisabled() && GMEManager.getGmeACtrl() != null ? GMEManager.getGmeACtrl().getMicLevel() : 0;
        }
    }

    private int getMicLevelFromGmeACtrl() {
        return GMEManager.getGmeACtrl() != null ? GMEManager.getGmeACtrl().getMicLevel() : 0;
    }

    /**
     * Web-game mic blocking applies only to GME rooms; in TRTC rooms the mic is never reported as
     * disabled here.
     */
    private boolean isMicDisabled() {
        if (isTrtcRoom()) {
            return false;
        }
        return GMERoomAudioManager.isMicDisabledByWebGame();
    }

    private boolean isBanned() {
        return GMERoomAudioManager.isBannedPost;
    }

    /**
     * KTV games use TRTC, so this KTV check selects the TRTC path throughout this class.
     */
    private boolean isTrtcRoom() {
        return AnchorRoomManager.getInstance().isKtvGame();
    }

    /**
     * registerSticky also delivers sticky events posted earlier, so a pending MicEnableEvent or
     * ChatImageEvent reaches the handlers at once. The context is cast to Activity for the
     * keyboard listener, so the box must be created with an Activity context.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GalleryFinal.startGalleryPreloadService(getContext());
        updateMicButton();
        EventBus.getDefault().registerSticky(this);
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isShow) {
                // Keyboard changes are ignored while the box is not VISIBLE, which also covers the
                // short INVISIBLE window used just below.
                if (getVisibility() == VISIBLE) {
                    InputState lastState = inputState;
                    // Showing the keyboard always means KEYBOARD. Hiding it falls back to NORMAL
                    // only when the keyboard was the active panel; if the user switched to emoji,
                    // the hide keeps EMOJI and the pager stays up.
                    if (isShow) {
                        inputState = InputState.KEYBOARD;
                    } else {
                        if (lastState == InputState.KEYBOARD) {
                            inputState = InputState.NORMAL;
                        }
                        // On a collapse to NORMAL the box goes INVISIBLE and becomes VISIBLE again
                        // 17 ms later, about one frame at 60 Hz, while the layout resizes without
                        // the keyboard.
                        if (inputState == InputState.NORMAL && lastState != InputState.NORMAL) {
                            setVisibility(INVISIBLE);
                            ThreadPool.postUIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(VISIBLE);
                                }
                            }, 17l);
                        }
                    }
                    refreshState();
                    // The panel callback is posted so it runs after refreshState's layout request;
                    // it reports shown only for EMOJI or KEYBOARD, always with PanelMode.NORMAL.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (panelShowListener != null) {
                                boolean isShow = inputState == InputState.EMOJI || inputState == InputState.KEYBOARD;
                                panelShowListener.onPanelShow(isShow, PanelMode.NORMAL);
                            }
                        }
                    });
                }
            }
        });
        // Entering a GME room refreshes the mic button and the mic text area; this view is the
        // registration key that onDetachedFromWindow uses to unregister.
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent intent) {
                    updateMicButton();
                    updateVoiceRoomUi();
                }
            });
        }
        // Same refresh for TRTC (KTV) rooms; the listener is kept in trtcListener so it can be
        // unregistered on detach.
        TRTCManager.register(trtcListener = new AppTRTCCloudListener() {
            @Override
            public void onEnterRoom(long l) {
                super.onEnterRoom(l);
                updateMicButton();
                updateVoiceRoomUi();
            }
        });
    }
    private AppTRTCCloudListener trtcListener;

    /**
     * Images chosen before an ActionListener existed wait as a sticky event; once a listener is
     * set, that event is handled as if just delivered, which also removes it.
     */
    private void handleStickyChatImage() {
        if (actionListener != null) {
            ChatImageEvent event = EventBus.getDefault().getStickyEvent(ChatImageEvent.class);
            if (event != null) {
                onEventMainThread(event);
            }
        }
    }
    /**
     * Returned by KeyboardUtil.attachListener and needed to detach the same listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Reverses onAttachedToWindow. micAnimator is ended with joinHintShown set, so the final
     * update that end() triggers cannot show the join hint, and the hint view is hidden directly.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        EventBus.getDefault().unregister(this);
        timer.cancel();
        timer.purge();
        // Dropped so that panel callbacks posted earlier find no listener when they run after
        // detach; it must be set again after reattaching.
        panelShowListener = null;

        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this);
        }
        TRTCManager.unregister(trtcListener);
        if (micAnimator != null) {
            joinHintShown = true;
            micAnimator.setRepeatCount(0);
            micAnimator.end();
        }
        hideJoinVoiceRoomHint();
        GalleryFinal.stopGalleryPreloadService(getContext());
    }

    private void hideJoinVoiceRoomHint() {
        if (joinVoiceRoomHintView != null && joinVoiceRoomHintView.getVisibility() != GONE) {
            joinVoiceRoomHintView.setVisibility(GONE);
        }
    }

    public void onEventMainThread(MicEnableEvent event) {
        updateMicButton();
    }

    /**
     * A SpeakSeatEvent is handled as a tap on the mic text, so it goes through the mic_text case
     * and is dropped unless this is the current voice room.
     */
    public void onEventMainThread(SpeakSeatEvent event) {
        micTextView.performClick();
    }

    /**
     * setState runs first so the chat row and keyboard holder are laid out before the keyboard
     * opens; a null or empty hint leaves the current hint in place.
     */
    public void showKeyboard(String hintText) {
        setState(InputState.KEYBOARD);
        KeyboardUtil.showSoftKeyboard(getContext(), editText);
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addition_area:
                // Toggles the addition panel. While EmojiPanel reports it not yet clicked, the
                // click is recorded there and an AniEmojiActionIconClickEvent is posted, which
                // this view receives to run refreshState.
                if (inputState != InputState.ADDITION) {
                    setState(InputState.ADDITION);
                } else {
                    setState(InputState.NORMAL);
                }
                if (!EmojiPanel.isAnchorAdditionClicked()) {
                    EmojiPanel.setAnchorAdditionClicked();
                    EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                }
                hideJoinVoiceRoomHint();
                break;
            case R.id.anchor_send_profile_card: {
                // Profile cards are throttled to one per profileSendInterval (10 s). With a send
                // at 0 s, a tap at 8 s shows the toast and a tap at 10.5 s goes through. The
                // timestamp is shared with the game shortcut clicks built in refreshState.
                NormalChatCore.checkProfileCard(new NormalChatCore.ProfileCardCallback() {
                    @Override
                    public void onReady() {
                        long ts = System.currentTimeMillis();
                        if (ts - lastProfileSendTime > profileSendInterval) {
                            lastProfileSendTime = ts;
                            if (actionListener != null) {
                                actionListener.onProfileCardSent();
                            }
                            setState(InputState.NORMAL);
                        } else {
                            CustomToastView.showToastView("太频繁了哟");
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
            break;
            case R.id.ani_emoji_area:
                if(!NoDoubleClickUtils.isDoubleClick()){
                    // Picked ids -1 and -2 send a dice roll and a finger guess; any other id is
                    // sent as an animated emoji. Each call carries the current game round id and
                    // no result listener; the input then collapses and the pick is reported with
                    // its id.
                    new EmojiDialog.Builder(getContext()).setListener(new EmojiGridView.EmojiClickListener() {
                        @Override
                        public void onEmojiClick(final int emojiId) {
                            if (emojiId == -1) {
                                AnchorProtocolUtil.playDice(AnchorRoomManager.getInstance().getGameRoundId(), null);
                            } else if (emojiId == -2) {
                                AnchorProtocolUtil.playFingerGuess(AnchorRoomManager.getInstance().getGameRoundId(), null);
                            } else {
                                AnchorProtocolUtil.useEmoji(AnchorRoomManager.getInstance().getGameRoundId(), emojiId, null);
                            }
                            collapseInput();
                            MtaReporter.trackCustomEvent("Inter-emotion-send-uu", new Properties() {{
                                put("id", emojiId);
                            }});
                        }
                    }).build().show();
                    // EmojiPanel is marked clicked before the event is posted, so the refreshState
                    // that the event triggers hides the red dot.
                    EmojiPanel.setAniEmojiClicked();
                    // 红点消失
                    EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                    if (!silentMode)MtaReporter.trackCustomEvent("Inter-emotion-click-uu");
                }
                break;
            case R.id.cancel_select_game_image:
                // Closing the game list returns to the addition buttons, not to NORMAL.
                setState(InputState.ADDITION);
                break;
            case R.id.chat_text:
                // The keyboard show is posted to the UI queue so it runs after this click is
                // handled; the hint text is replaced on every tap.
                setState(InputState.KEYBOARD);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showSoftKeyboard(getContext(), editText);
                    }
                });
                editText.setHint("友善的人更容易上麦哦");
                hideJoinVoiceRoomHint();
                if (!silentMode)MtaReporter.trackCustomEvent("ENTRoom_message_click_");
                break;
            case R.id.emoji_image:
                // Toggles between the emoji pager and the keyboard. When coming from KEYBOARD, the
                // keyboard is hidden before the state becomes EMOJI, so the later hide event sees
                // EMOJI and the keyboard listener keeps it.
                if (inputState == InputState.EMOJI) {
                    KeyboardUtil.showSoftKeyboard(getContext(), editText);
                    setState(InputState.KEYBOARD);
                } else {
                    if (inputState == InputState.KEYBOARD) {
                        KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                    }
                    setState(InputState.EMOJI);
                }
                break;
            case R.id.gift_area:
                if (actionListener != null) {
                    actionListener.onGiftClick();
                }
                hideJoinVoiceRoomHint();
                break;
            case R.id.mic_text:
                // Seat requests are passed on only while this box's voice room is the entered GME
                // room.
                if (!isCurrentVoiceRoom()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onMicTextClick();
                }
                break;
            case R.id.mic_volume_area: {
                if (!isCurrentVoiceRoom()) {
                    return;
                }
                // Outside the room only a toast is shown. Otherwise the mic is set to the opposite
                // of AnchorRoomManager's current state, unless isBanedPost reports a ban, in which
                // case CommonErrorHandler handles code 11. With no ActionListener nothing is
                // toggled. The report carries the state from before the toggle.
                if (!micEnabled) {
                    if (!silentMode)  CustomToastView.showToastView("只有上麦后才可以发言噢");
                    return;
                }
                boolean currentMicEnable = AnchorRoomManager.getInstance().isMicEnabled();
                Logger.i(AnchorRoomManager.TAG, "click voice_image, currentMicEnable is " + currentMicEnable);
                if (actionListener != null) {
                    boolean isBaned = isBanedPost();

                    if (isBaned) {
                        if (!silentMode)  CommonErrorHandler.handle(11);
                    } else {
                        actionListener.onMicToggled(!currentMicEnable);
                        updateMicButton();
                    }
                }
                if (!silentMode) {
                    MtaReporter.trackCustomEvent("ENTRoom_Microphone_click_", new Properties() {{
                        put("status", currentMicEnable ? "1" : "0");
                    }});
                }
            }
            break;
            case R.id.send_img_image:
                KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                ChangeStamp.recordStamp(chatImageLock);
                // Up to 6 images. The cast requires a SolromexBaseActivity context.
                GalleryFinal.openGallerySelector((SolromexBaseActivity) getContext(), 6, false, new GalleryFinal.StatParams("chat_window_album", "chat_window_album_bigsize", 1), null);
                break;
            case R.id.send_text:
                if (actionListener != null) {
                    // A few exact strings act as debug commands instead of messages. The two list
                    // commands open their fragment only when hosted by a BaseFragmentActivity;
                    // otherwise they are sent as ordinary text. Without an ActionListener nothing
                    // happens at all, commands included.
                    String text = getText();
                    if (TextUtils.equals("#checkroomuser#", text)) {
                        if (getContext() instanceof BaseFragmentActivity) {
                            StartFragment.startGmEuserListFragment();
                            return;
                        }
                    } else if ("#checkblacklist#".equals(text)) {
                        if (getContext() instanceof BaseFragmentActivity) {
                          StartFragment.startGmeBlackUserListFragment();
                          return;
                        }
                    } else if ("#gamemic_open#".equals(text)) {
                        Logger.i(AnchorRoomManager.TAG, "debugMode - gamemic_open");
                        SetMicFlagParam param = new SetMicFlagParam();
                        param.micOpen = 1;
                        // Opens the game mic for 10 seconds, expressed in epoch seconds: at
                        // currentTimeMillis 5,000,000 the value is 5000 + 10 = 5010.
                        param.openTillTime = (int) (System.currentTimeMillis() / 1000L + 10 * 1);
                        AnchorRoomManager.getInstance().switchMicVoiceStatus(param, new IResultListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showMicToast(data);
                            }

                            private void showMicToast(String data) {
                                CustomToastView.showToastView("开发模式\n游戏麦克风开关：打开成功\n" + data);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                CustomToastView.showToastView("开发模式\n游戏麦克风开关：打开失败\n" + code + ", " + msg);
                            }
                        });
                        return;
                    } else if ("#gamemic_close#".equals(text)) {
                        Logger.i(AnchorRoomManager.TAG, "debugMode - gamemic_close");
                        // Closing sends micOpen 0 and leaves openTillTime unset.
                        SetMicFlagParam param = new SetMicFlagParam();
                        param.micOpen = 0;
                        AnchorRoomManager.getInstance().switchMicVoiceStatus(param, new IResultListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showMicToast(data);
                            }

                            private void showMicToast(String data) {
                                CustomToastView.showToastView("开发模式\n游戏麦克风开关：关闭成功\n" + data);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                CustomToastView.showToastView("开发模式\n游戏麦克风开关：关闭失败\n" + code + ", " + msg);
                            }
                        });
                        return;
                    } else if ("#gamemic_check#".equals(text)) {
                        // Reports isMicDisabled, which is always false in TRTC rooms.
                        boolean mute = isMicDisabled();
                        CustomToastView.showToastView("开发模式\n当前游戏麦克风状态：" + (mute ? "关闭" : "打开"));
                        Logger.i(AnchorRoomManager.TAG, "debugMode - gamemic_check - " + (mute ? "关闭" : "打开"));
                        return;
                    }
                    // Any other text, an empty field included, is submitted by passing this box to
                    // the listener.
                    actionListener.onTextSubmitted(this);
                }
                break;
            case R.id.volume_decrease_image:
                // The buttons step progress by 20; whether onProgressChanged then forwards the
                // value depends on the fromUser flag the seek bar reports.
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 20, true);
                break;
            case R.id.volume_increase_image:
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 20, true);
                break;
            case R.id.zhanji_area:
                setState(InputState.ADDITION_SELECT_GAME);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the profile card and game shortcut throttles, so a send of either kind delays the
     * other.
     */
    long lastProfileSendTime = 0;
    long profileSendInterval = 10 * 1000; // 名片发送也10s
    /**
     * A game shortcut send needs 1 s to have passed since the last profile card or shortcut send.
     */
    long zhanjiSendInterval = 1000; // 战绩

    /**
     * Lays out the views for inputState. KEYBOARD in portrait and EMOJI reserve keyboardHolder at
     * the measured keyboard height, so the emoji pager takes the keyboard's place; a landscape
     * keyboard and NORMAL set it to 0. The addition states leave the holder height unchanged and
     * show the panel over half-transparent black (alpha 0x80). VOICE and ANIM_EMOJI fall through
     * to the NORMAL layout.
     */
    private void refreshState() {
        if (inputState == InputState.KEYBOARD || inputState == InputState.EMOJI) {
            if (inputState == InputState.KEYBOARD) {
                if (ResUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
                    layoutParams.height = KeyboardUtil.getKeyboardHeight(getContext());
                    keyboardHolder.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
                    layoutParams.height = 0;
                    keyboardHolder.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
                layoutParams.height = KeyboardUtil.getKeyboardHeight(getContext());
                keyboardHolder.setLayoutParams(layoutParams);
            }
            normalContainer.setVisibility(GONE);
            chatContainer.setVisibility(VISIBLE);
            additionPanel.setVisibility(GONE);
        } else if (inputState == InputState.ADDITION || inputState == InputState.ADDITION_SELECT_GAME) {
            normalContainer.setVisibility(VISIBLE);
            normalContainer.setBackgroundColor(0x80000000);
            chatContainer.setVisibility(GONE);
            additionPanel.setVisibility(VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = 0;
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(VISIBLE);
            normalContainer.setBackgroundColor(0x00000000);
            chatContainer.setVisibility(GONE);
            additionPanel.setVisibility(GONE);
        }
        updateRedDot();

        emojiImageView.setImageResource(getEmojiIconRes(inputState));
        viewPager.setVisibility(inputState == InputState.EMOJI ? VISIBLE : GONE);
        pageIndicator.setVisibility(inputState == InputState.EMOJI ? VISIBLE : GONE);
        // Sets the addition panel's visibility again for each state, with the same result as the
        // branches above.
        additionPanel.setVisibility(inputState == InputState.ADDITION || inputState == InputState.ADDITION_SELECT_GAME ? VISIBLE : GONE);
        additionBtnArea.setVisibility(inputState == InputState.ADDITION ? VISIBLE : GONE);
        selectGameArea.setVisibility(inputState == InputState.ADDITION_SELECT_GAME ? VISIBLE : GONE);

        // the game shortcut list is built only once and marked with a tag
        if (selectGameArea.getTag(R.id.invitefriendlist_item_actionbutton) == null) {

            // Each shortcut is a VitualDom.getPixel(82) by getPixel(70) cell holding a 47 rounded
            // icon centred at the top and a single-line name 55 down; an empty iconUrl shows the
            // default image.
            HorizontalScrollView scrollView = (HorizontalScrollView) selectGameArea.findViewById(R.id.game_list_scroll);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.addView(linearLayout);
            List<CreateRoomWindow.GameShortcutItem> items = CreateRoomWindow.getGameShortcutItems();
            for (int i = 0; i < items.size(); i++) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) VitualDom.getPixel(82), (int) VitualDom.getPixel(70));
                frameLayout.setLayoutParams(layoutParams);
                linearLayout.addView(frameLayout);

                RoundedImageView imageView = new RoundedImageView(getContext());
                imageView.setCornerRadius(VitualDom.getPixel(10));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) VitualDom.getPixel(47), (int) VitualDom.getPixel(47));
                imageView.setLayoutParams(params);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                frameLayout.addView(imageView);

                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.fsize_6_hint1));
                textView.setTextColor(getResources().getColor(R.color.color_9));
                textView.setIncludeFontPadding(false);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setSingleLine(true);

                FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(layoutParams.width, (int) VitualDom.getPixel(47));
                textView.setLayoutParams(textLayoutParams);

                textLayoutParams.topMargin = (int) VitualDom.getPixel(55);
                frameLayout.addView(textView);
                if (!TextUtils.isEmpty(items.get(i).iconUrl)) {
                    ImageLoadManager.getInstance().loadImage(imageView, items.get(i).iconUrl, 0, 0);
                } else {
                    imageView.setImageResource(R.drawable.heihei_icon_morentu);
                }
                final int finalIndex = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Game shortcut throttle: 1 s measured against lastProfileSendTime. Until
                        // the user has confirmed once, a dialog asks first, and only its confirm
                        // button sends and stores isZhanjiConfirm. The timestamp update and the
                        // switch to NORMAL happen at tap time either way.
                        long ts = System.currentTimeMillis();
                        if (ts - lastProfileSendTime > zhanjiSendInterval) {
                            if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("isZhanjiConfirm", false)) {
                                new CommonDialog.CommonDialogBuilder(getContext()).setMessage("确认发送你的战绩信息?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        MtaReporter.trackCustomEvent("chat_window_datasend_confirm_ok");
                                        SharePreferenceManager.getInstance().getUserSP().putBoolean("isZhanjiConfirm", true);
                                        if (actionListener != null) {
                                            actionListener.onZhanjiSelected(items.get(finalIndex));
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MtaReporter.trackCustomEvent("chat_window_datasend_confirm_no");
                                    }
                                }).create().show();
                            } else {
                                if (actionListener != null) {
                                    actionListener.onZhanjiSelected(items.get(finalIndex));
                                }
                            }
                            lastProfileSendTime = ts;
                            setState(InputState.NORMAL);
                        } else {
                            CustomToastView.showToastView("太频繁了哟");
                        }
                    }
                });
                textView.setText(items.get(i).name);
            }
            // Marks the list as built so later refreshes skip this block; the tag id serves only
            // as a key.
            selectGameArea.setTag(R.id.invitefriendlist_item_actionbutton, true);
        }
        additionImage.setImageResource(inputState == InputState.ADDITION || inputState == InputState.ADDITION_SELECT_GAME ? R.drawable.xiaoxi_icon_gengduo_dianliang : R.drawable.xiaoxi_icon_gengduo_white);

        requestLayout();
    }

    /**
     * The animated emoji red dot stays visible until EmojiPanel records a click.
     */
    private void updateRedDot() {
        aniEmojiRedDotView.setVisibility(EmojiPanel.isAniEmojiClicked() ? GONE : VISIBLE);
    }

    public int getLayoutId() {
        return R.layout.view_anchor_input_box;
    }

    protected int getEmojiIconRes(InputState inputState) {
        return inputState == InputState.EMOJI ? R.drawable.xiaoxi_icon_biaoqing_xuanzhong : R.drawable.xiaoxi_icon_biaoqing;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnPanelShowListener(PanelShowListener panelShowListener) {
        this.panelShowListener = panelShowListener;
    }

    /**
     * Setting the listener also flushes any pending sticky ChatImageEvent to it.
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        handleStickyChatImage();
    }

    public ActionListener getOnActionListener() {
        return actionListener;
    }

    /**
     * For KEYBOARD only the keyboard is hidden, and the change to NORMAL then comes from the
     * keyboard listener. EMOJI and ADDITION go straight to NORMAL; other states,
     * ADDITION_SELECT_GAME included, are left unchanged.
     */
    public void collapseInput() {
        if (inputState == InputState.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), editText);
        } else if (inputState == InputState.EMOJI || inputState == InputState.ADDITION) {
            setState(InputState.NORMAL);
        }
    }

    public void hideKeyboardIfShown() {
        if (inputState == InputState.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), editText);
        }
    }

    /**
     * Notifies panelShowListener only on transitions. Entering EMOJI from outside the
     * keyboard/emoji pair reports (true, NORMAL); entering an addition state from outside both
     * reports (true, ADDITION); leaving the four panel states for a non-panel one reports (false,
     * null). Entering KEYBOARD is reported by the keyboard listener instead. Example: EMOJI to
     * ADDITION reports only (true, ADDITION). refreshState runs even when the state is unchanged.
     */
    public void setState(InputState state) {
        InputState lastState = inputState;
        inputState = state;
        if (panelShowListener != null) {
            if (lastState != InputState.EMOJI && lastState != InputState.KEYBOARD) {
                if (inputState == InputState.EMOJI) {
                    panelShowListener.onPanelShow(true, PanelMode.NORMAL);
                }
            }
            if (inputState == InputState.ADDITION || inputState == InputState.ADDITION_SELECT_GAME) {
                if (lastState != InputState.ADDITION && lastState != InputState.ADDITION_SELECT_GAME) {
                    panelShowListener.onPanelShow(true, PanelMode.ADDITION);
                }
            }
            if (isPanelState(lastState) && !isPanelState(inputState)) {
                panelShowListener.onPanelShow(false, null);
            }
        }

        refreshState();
    }

    private boolean isPanelState(InputState state) {
        return state == InputState.KEYBOARD || state == InputState.EMOJI || state == InputState.ADDITION || state == InputState.ADDITION_SELECT_GAME;
    }

    /**
     * Non-empty text puts the cursor at the end and opens the keyboard on a later pass of the
     * view's message queue; empty text only clears the field.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
            editText.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftKeyboard(getContext(), editText);
                }
            });
        }
    }

    /**
     * Consumes back only for EMOJI and ADDITION; KEYBOARD and ADDITION_SELECT_GAME are not
     * consumed here.
     */
    public boolean handleBackPressed() {
        if (inputState == InputState.EMOJI || inputState == InputState.ADDITION) {
            setState(InputState.NORMAL);
            return true;
        }
        return false;
    }

    /**
     * Only user-driven changes reach the listener, with progress truncated to int.
     */
    @Override
    public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
        if (fromUser && actionListener != null)
            actionListener.onVolumeSeek((int) progress);
    }
    /**
     * Chooses the mic icon. The ban icon shows when posting is banned globally, or when chat or
     * speech is banned while in the room; otherwise the closed icon shows in the room with the mic
     * off; otherwise the normal icon. The icon is dimmed to 0.4 alpha outside the room.
     */
    public void updateMicButton() {
        boolean isInRoom = AnchorRoomManager.getInstance().isSelfInRoom();
        boolean isMicEnable = AnchorRoomManager.getInstance().isMicEnabled();
        isMicEnable = isInRoom && isMicEnable;
        boolean isBanned = isBanned() || (isInRoom && AnchorRoomManager.getInstance().isChatBanned()) || (isInRoom && AnchorRoomManager.getInstance().isSpeakBanned());

        int voiceRes = R.drawable.kaihei_yulepindao_button_maikefeng;
        if (isBanned) {
            voiceRes = R.drawable.kaihei_yulepindao_button_maikefeng_jinmai;
        } else if (isInRoom) {
            if (!isMicEnable) {
                voiceRes = R.drawable.kaihei_yulepindao_button_maikefeng_guanbi;
            }
        }

        float alpha = isInRoom ? 1.0f : 0.4f;
        voiceImageView.setAlpha(alpha);
        // In the current voice room the spinner is ended before the icon and rotation are reset,
        // since end() delivers a final update that can set the loading drawable and a full turn.
        if (isCurrentVoiceRoom()) {
            if (micAnimator != null) {
                joinHintShown = true;
                micAnimator.setRepeatCount(0);
                micAnimator.end();
            }
            voiceImageView.setImageResource(voiceRes);
            voiceImageView.setRotation(0);
        } else {
            voiceImageView.setImageResource(voiceRes);
            voiceImageView.setRotation(0);
            // Spinner timeline from animStartTime: for the first 3 s the update listener returns
            // early and the normal icon stays. After that the loading drawable turns once per 800
            // ms. Past 20 s, if a GME room is entered and no hint has shown in this spin, the join
            // hint appears and is hidden 5 s later.
            if (micAnimator == null) {
                micAnimator = ValueAnimator.ofFloat(0, 1);
                micAnimator.setDuration(800);
                micAnimator.setInterpolator(new LinearInterpolator());
                micAnimator.setRepeatMode(ValueAnimator.RESTART);
                micAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (System.currentTimeMillis() - animStartTime < 3000) {
                            return;
                        }
                        voiceImageView.setImageDrawable(loadingDrawable);

                        if (System.currentTimeMillis() - animStartTime > 20 * 1000 && !joinHintShown && isGmeRoomEntered()) {
                            joinHintShown = true;
                            if (joinVoiceRoomHintView != null) {
                                joinVoiceRoomHintView.setVisibility(VISIBLE);
                                HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideJoinVoiceRoomHint();
                                    }
                                }, 5000);
                            }
                        }
                        // The pivot is set on each frame so the rotation stays centred for the
                        // view's current size.
                        voiceImageView.setPivotX(voiceImageView.getWidth() / 2);
                        voiceImageView.setPivotY(voiceImageView.getHeight() / 2);
                        float v = (float) animation.getAnimatedValue();
                        voiceImageView.setRotation(v * 360);
                    }
                });
            }
            // Only a stopped animator is restarted, so repeated calls keep the original start time
            // and hint flag.
            if (!micAnimator.isStarted()) {
                joinHintShown = false;
                animStartTime = System.currentTimeMillis();
                micAnimator.setRepeatCount(ValueAnimator.INFINITE);
                micAnimator.start();
            }
        }
        // micEnabled follows room membership only; micVolumeView is visible only in the room with
        // the mic on, and enabled only in the current voice room.
        micEnabled = isInRoom;
        micVolumeView.setEnabled(isCurrentVoiceRoom());
        micVolumeView.setVisibility(isMicEnable ? VISIBLE : GONE);
    }

    /**
     * Changing the id can change isCurrentVoiceRoom, so the mic button and the mic text's enabled
     * state are recomputed.
     */
    public void setVoiceRoomId(String voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
        updateMicButton();
        micTextView.setEnabled(isCurrentVoiceRoom());
        micTextView.setBackgroundResource(isCurrentVoiceRoom() ? R.drawable.button_light_blue : R.drawable.button_white_alpha_10);
    }

    /**
     * A game config InSpeakingInGame of 1 allows seat requests during play.
     * AnchorRoomManager.isReady() fills the hasAnchor parameter and isAllReady is passed as false,
     * so the seat-request branch also needs no game running. The animated emoji entry is hidden in
     * room games and outside the room.
     */
    public void updateVoiceRoomUi() {
        boolean isInRoom = AnchorRoomManager.getInstance().isSelfInRoom();

        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getCurrentGameId());
        boolean hasOperation = conf != null && conf.getInSpeakingInGame() == 1;

        updateMicView(isInRoom, AnchorRoomManager.getInstance().isAnchorGameReady(), AnchorRoomManager.getInstance().hasEmptySeat(), AnchorRoomManager.getInstance().isReady(), AnchorRoomManager.getInstance().isSelfReady(), hasOperation, AnchorRoomManager.getInstance().isGaming(), false);

        animEmojiAreaView.setVisibility(AnchorRoomManager.getInstance().isRoomGame() || !isInRoom ? GONE : VISIBLE);
        updateRedDot();
    }
    /**
     * For the owner, a member in the room, or a KTV or movie game, the mic text is hidden and the
     * volume area shows only when in the room. Otherwise, with an empty seat, a ready anchor game,
     * no anchor or in-game speaking allowed, and no game running unless all are ready, the mic
     * text is an active request button; in all other cases it is greyed. The enabled state and its
     * background require the current voice room.
     */
    private void updateMicView(boolean isInRoom, boolean isAnchorReady, boolean hasEmptySeat, boolean hasAnchor, boolean isSelfReady, boolean inSpeakingInGame, boolean isGaming, boolean isAllReady) {
        boolean isInGameAndReadyOwn = ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InGameAndReadyOwn);
        if (AnchorRoomManager.getInstance().isRoomOwner() || isInRoom || AnchorRoomManager.getInstance().isKtvGame() || AnchorRoomManager.getInstance().isMovieGame()) {
            micTextView.setVisibility(View.GONE);
            micVolumeAreaView.setVisibility(AnchorRoomManager.getInstance().isSelfInRoom() ? View.VISIBLE : View.GONE);
        } else if (hasEmptySeat && isAnchorReady && (!hasAnchor || inSpeakingInGame) && (!isGaming || isAllReady)) {
            boolean isEnable = isCurrentVoiceRoom();
            micTextView.setEnabled(isEnable);
            micTextView.setTextColor(ResUtils.getColor(R.color.color_9));
            micTextView.setBackgroundResource(isEnable ? R.drawable.button_gradient_blue : R.drawable.button_white_alpha_10);
            micTextView.setVisibility(View.VISIBLE);
            micVolumeAreaView.setVisibility(View.GONE);
        } else {
            boolean isEnable = isCurrentVoiceRoom();
            micTextView.setEnabled(isEnable);
            micTextView.setTextColor(ResUtils.getColor(R.color.color_7));
            micTextView.setBackgroundResource(isEnable ? R.drawable.button_anchor_in_speaking_disable : R.drawable.button_white_alpha_10);
            micTextView.setVisibility(View.VISIBLE);
            micVolumeAreaView.setVisibility(View.GONE);
        }
        // When the InGameAndReadyOwn condition is met, the mic text is hidden whatever the
        // branches above chose.
        micTextView.setVisibility(isInGameAndReadyOwn ? View.GONE : micTextView.getVisibility());
    }

    /**
     * Takes effect only when the layout's edit text is an ImeEditText; back pressed in the IME
     * then collapses the box.
     */
    public void bindBackPressListener() {
        if (editText instanceof ImeEditText) {
            ((ImeEditText) editText).setOnBackPressListener(new ImeEditText.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    collapseIfShowing();
                }
            });
        }
    }

    /**
     * Returns true only when it closes the keyboard or the emoji pager. For the addition states
     * the state and visibility stay the same and false is returned, but the layout is refreshed
     * and (false, NORMAL) is still posted to the listener. Does nothing when the box is not
     * VISIBLE or already NORMAL.
     */
    public boolean collapseIfShowing() {
        if (getVisibility() == VISIBLE && inputState != InputState.NORMAL) {
            boolean isChanged = false;
            if (inputState == InputState.KEYBOARD || inputState == InputState.EMOJI) {
                isChanged = true;
                if (inputState == InputState.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                }
                // The state changes here, before the keyboard listener reacts, so the later hide
                // event sees NORMAL as the previous state and does not hide the box a second time.
                inputState = InputState.NORMAL;
            }
            if (inputState == InputState.NORMAL) {
                setVisibility(INVISIBLE);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                }, 17l);
            }
            refreshState();
            post(new Runnable() {
                @Override
                public void run() {
                    if (panelShowListener != null) {
                        boolean isShow = inputState == InputState.EMOJI || inputState == InputState.KEYBOARD;
                        panelShowListener.onPanelShow(isShow, PanelMode.NORMAL);
                    }
                }
            });
            return isChanged;
        }
        return false;
    }

    /**
     * The sticky event is removed first so that neither registerSticky on reattach nor
     * handleStickyChatImage delivers it again. Photos are picked with the stamp recorded when the
     * gallery opened, and the box returns to NORMAL even without a listener.
     */
    public void onEventMainThread(ChatImageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (actionListener != null) {
            actionListener.onImagesChosen(event.getChosenPhoto(ChangeStamp.getStamp(chatImageLock)));
        }
        setState(InputState.NORMAL);
    }

    /**
     * Posted by this view's addition and animated emoji clicks; refreshing re-reads the red dot
     * state.
     */
    public void onEventMainThread(AniEmojiActionIconClickEvent event) {
        refreshState();
    }

    /**
     * refreshState lays out VOICE and ANIM_EMOJI like NORMAL, and isPanelState counts neither of
     * them as a panel.
     */
    public enum InputState {
        NORMAL,
        KEYBOARD,
        EMOJI,
        VOICE,
        ANIM_EMOJI,
        ADDITION,
        ADDITION_SELECT_GAME
    }

    /**
     * Receives the user actions that leave the box; when it is unset, the click branches that need
     * it skip their action, though their state changes still apply.
     */
    public interface ActionListener {

        void onMicTextClick();

        void onVolumeSeek(int progress);

        void onTextSubmitted(AnchorRoomInputBox inputBox);

        void onZhanjiSelected(CreateRoomWindow.GameShortcutItem item);

        void onImagesChosen(ArrayList<PhotoInfo> photos);

        void onMicToggled(boolean enable);

        void onGiftClick();

        void onProfileCardSent();
    }

    /**
     * Tells PanelShowListener which kind of panel opened: NORMAL for the keyboard or emoji,
     * ADDITION for both addition states.
     */
    public enum PanelMode {
        NORMAL,
        ADDITION,
    }

    /**
     * Called with isShow true when a panel opens and false when the box returns to a non-panel
     * state; setState passes a null mode in its hide call.
     */
    public interface PanelShowListener {
        void onPanelShow(boolean isShow, PanelMode panelMode);
    }

    /**
     * Receives the GME capture level on each volume timer tick.
     */
    public interface MicActionListener {
        public void onMicLevel(int level);
    }
}
