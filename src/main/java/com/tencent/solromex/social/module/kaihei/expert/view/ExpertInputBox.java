/*
 * Implements a chat input bar that switches between a plain bar, the soft keyboard, a paged emoji
 * grid and an extra panel with a volume slider, and keeps a microphone button in step with the
 * voice room. initView inflates the layout, routes every button to onClick, builds the emoji pages
 * and the extra panel, and limits typed text. onClick, hidePanel and the keyboard callback
 * attached in onAttachedToWindow change inputMode; refreshPanelLayout then resizes keyboardHolder
 * and shows the matching containers. User actions go to the ActionListener, and photos come back
 * as a sticky ChatImageEvent matched through a ChangeStamp on mediaLock. refreshVoiceButton
 * rebuilds the mic icon from GMEManager and room state, spinning a loading icon while the room is
 * not entered; listeners added on attach are removed on detach.
 */
package com.tencent.solromex.social.module.kaihei.expert.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.anchor.emoji.EmojiDialog;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ChangeStamp;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.voiceroom.VoiceRoomMemberList;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.InputBoxAdditionView;
import com.tencent.solromex.social.module.chat.view.MicVolumeView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.gift.GiftDialog;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;

/**
 * Acts as its own click and seek-bar listener, so every button is dispatched by id in onClick and
 * every slider move arrives in onProgressChanged.
 */
public class ExpertInputBox extends BaseInputBox implements View.OnClickListener, CustomHorizontalSeekBar.OnSeekBarChangeListener {
    /**
     * Kept so onDetachedFromWindow can hand the same instance back to KeyboardUtil.detachListener.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    @Bind(R.id.input_edit_text)
    EditText editText;
    @Bind(R.id.emoji_view_pager)
    ViewPager viewPager;

    @Bind(R.id.normal_container)
    View normalContainer;
    @Bind(R.id.voice_image)
    ImageView voiceImageView;
    @Bind(R.id.addition_image)
    ImageView additionImageView;
    @Bind(R.id.chat_image)
    TextView    chatImageView;
    @Bind(R.id.emoji_image)
    ImageView   emojiImageView;
    @Bind(R.id.send_text)
    TextView    sendTextView;

    @Bind(R.id.mic_volume)
    MicVolumeView micVolumeView;
    @Bind(R.id.keyboard_holder)
    ViewGroup     keyboardHolder;
    @Bind(R.id.chat_container)
    View          chatContainer;
    @Bind(R.id.volume_seekbar)
    CustomHorizontalSeekBar volumeSeekBarHorizontalView;
    @Bind(R.id.seek_bar_container)
    View                    volumeSeekBarContainer;
    @Bind(R.id.volume_decrease_image)
    View                    decreaseVolumeView;
    @Bind(R.id.volume_increase_image)
    View                    increaseVolumeView;
    private InputBoxAdditionView.AdditionButtonListener additionalClickListener;
    private View emojiPageIndicator;

    @Bind(R.id.ani_emoji_area)
    FrameLayout mEmojContainer;

    @Bind(R.id.ani_emoji_red_dot_view)
    View mEmojRedDot;

    @Bind(R.id.game_operator_flashlayout)
    FlashLayout gameOperatorFlashLayout;

    @Bind(R.id.gift_image)
    ImageView giftImageView;

    /**
     * Key object for ChangeStamp: a stamp is recorded under it before the gallery opens and read
     * back when a ChatImageEvent arrives, and that stamp is what getChosenPhoto receives.
     */
    private Object mediaLock = new Object();
    /**
     * Last slider position, written by setVolume; it is pushed back into the seek bar each time
     * the extra panel is toggled.
     */
    protected int volume = 0;


    /**
     * The room name that isInVoiceRoom compares with the name of the room the realtime object
     * reports.
     */
    public void setVoiceRoomId(String voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }

    /**
     * View shown by the mic spinner once 20 seconds pass without entering the room, and hidden
     * again by hideJoinTip.
     */
    public void setJoinVoiceRoomTip(ViewGroup joinVoiceRoomTip) {
        this.joinVoiceRoomTip = joinVoiceRoomTip;
    }

    private String voiceRoomId;

    /**
     * True only when the realtime object exists, reports the room as entered, and its
     * currentRoomName equals voiceRoomId; TextUtils.equals also counts two null names as equal.
     */
    public boolean isInVoiceRoom() {
        return GMEManager.getGmeRTime() != null && GMEManager.getGmeRTime().isRoomEntered() && TextUtils.equals(voiceRoomId, GMEManager.getGmeRTime().currentRoomName);
    }

    public enum PlayState {
        INITIAL,
        READY,
        PLAYING,
    }

    /**
     * The mode refreshPanelLayout lays out: NORMAL collapses keyboardHolder, KEYBOARD and EMOJI
     * show the chat container, ADDITIONAL shows the extra panel and the volume bar.
     */
    public enum InputMode {
        NORMAL,
        KEYBOARD,
        EMOJI,
        VOICE,
        ADDITIONAL
    }

    /**
     * Limit counted in Unicode code points, not chars, and enforced inside the TextWatcher set up
     * in initView.
     */
    private static int maxLength = 50;
    /**
     * Starts as NORMAL, so the first refreshPanelLayout collapses keyboardHolder.
     */
    private InputMode inputMode = InputMode.NORMAL;
    private ActionListener actionListener;
    /**
     * Cancelled and purged in onDetachedFromWindow; a cancelled Timer cannot take new tasks.
     */
    Timer volumeTimer = new Timer();
    public PlayState playState = PlayState.INITIAL;
    private ViewGroup joinVoiceRoomTip;
    /**
     * Time of the last send that passed the three-second throttle in onClick.
     */
    private long lastSendTime;
    /**
     * Created once by refreshVoiceButton and reused; ending it stops the rotation and the timeout
     * check in its update listener.
     */
    ValueAnimator animator;

    /**
     * Every constructor calls initView after super, so all bindings and panels exist before any
     * other method can run.
     */
    public ExpertInputBox(Context context) {
        super(context);
        initView();
    }

    public ExpertInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpertInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * When true, the voice button skips its click report and the banned-post error, but still
     * returns early on a ban.
     */
    protected boolean tipsSuppressed = false;

    /***
     * this method will be called to init input box
     */
    private void initView() {
        // Inflated without a parent and added at the end of initView with MATCH_PARENT width and
        // WRAP_CONTENT height; ButterKnife binds against this root, so every @Bind field resolves
        // before the view is attached.
        ViewGroup rootView = (ViewGroup) inflate(getContext(), getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        // Hands the bound field to the base class.
        setEditText(editText);
        chatImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        additionImageView.setOnClickListener(this);
        emojiImageView.setOnClickListener(this);
        voiceImageView.setOnClickListener(this);
        mEmojContainer.setOnClickListener(this);
        // Only the gift button and the seek bar are null-checked here, so a layout without them
        // still gets its other listeners wired.
        if (giftImageView != null) {
            giftImageView.setOnClickListener(this);
        }
        if (volumeSeekBarHorizontalView != null) {
            volumeSeekBarHorizontalView.setOnSeekBarChangeListener(this);
        }
        decreaseVolumeView.setOnClickListener(this);
        increaseVolumeView.setOnClickListener(this);
        final ArrayList<EmojiGridView> emojiGrids = new ArrayList<>();
        // One page per EXPRESS_COUNT emojis, rounded up: 70 emojis give ceil(70 / 31.0) = 3 pages
        // whose grids start at index 0, 31 and 62.
        int pageCount = (int) Math.ceil(EmojiCache.emojiList.size() / (float) EXPRESS_COUNT);
        for (int i = 0; i < pageCount; i++) {
            EmojiGridView grid = new EmojiGridView(getContext());
            grid.setOnEmojiClickListener(onEmojiClickListener);
            grid.setStartIndex(i * EXPRESS_COUNT);
            emojiGrids.add(grid);
        }
        // The grids are built once and reused; instantiateItem returns the grid itself, which is
        // why isViewFromObject can compare by identity.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return emojiGrids.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(emojiGrids.get(position));
                return emojiGrids.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(emojiGrids.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Redraws the indicator on every scroll step so the highlighted dot follows
        // getCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (emojiPageIndicator != null) {
                    emojiPageIndicator.postInvalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Dot indicator drawn over the bottom of the pager; it reads the current page and page
        // count on each draw instead of keeping its own state.
        emojiPageIndicator = new View(getContext()) {
            private Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int selectIndex = viewPager.getCurrentItem();
                // Sizes are converted from dp: at density 2 a dot is 12 px wide with 14 px between
                // dots.
                int dotSpace = (int) (7 * getContext().getResources().getDisplayMetrics().density);
                int dotSize = (int) (6 * getContext().getResources().getDisplayMetrics().density);
                int dotCount = 0;
                if (viewPager.getAdapter() != null) {
                    dotCount = viewPager.getAdapter().getCount();
                }
                if (dotCount > 0) {
                    // Centres the row: at density 2 with 3 pages the row is 3 * 12 + 2 * 14 = 64
                    // px, so on a 720 px canvas startX = 328 and dot centres fall at 334, 360 and
                    // 386.
                    int startX = (canvas.getWidth() - dotSize * dotCount - dotSpace * (dotCount - 1)) / 2;
                    // Places the dot centres 14 dp plus one dot size above the bottom, 40 px at
                    // density 2.
                    float startY = canvas.getHeight() - 14 * getResources().getDisplayMetrics().density - dotSize;
                    for (int i = 0; i < dotCount; i++) {
                        if (selectIndex == i) {
                            paint.setColor(ResUtils.sAppTxtColor_5);
                        } else {
                            paint.setColor(ResUtils.sAppTxtColor_9);
                        }
                        canvas.drawCircle(startX + i * (dotSize + dotSpace) + dotSize / 2f, startY, dotSize / 2f, paint);
                    }
                }
            }
        };
        emojiPageIndicator.setVisibility(GONE);
        // Aligning all four edges to the pager gives the indicator the pager's exact bounds; these
        // rules assume keyboardHolder lays out as a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        emojiPageIndicator.setLayoutParams(layoutParams);
        keyboardHolder.addView(emojiPageIndicator);

        // The extra panel shares keyboardHolder with the pager, and refreshPanelLayout shows it
        // only in ADDITIONAL mode.
        additionView = new InputBoxAdditionView(getContext());
        additionView.setVisibility(GONE);
        additionView.setViewType(2);
        additionView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        additionView.setOnAdditionalButtonClickListener(new InputBoxAdditionView.AdditionButtonListener() {

            @Override
            public void onItemSelected(View v, int type) {
                // A user preference remembers the first confirmation: the dialog shows only until
                // the user taps its OK button once, and later selections call onExploitConfirmed
                // at once.
                boolean isZhanjiConfirm = SharePreferenceManager.getInstance().getUserSP().getBoolean("isZhanjiConfirm", false);
                if (!isZhanjiConfirm) {
                    CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getContext())
                            .setMessage("确认发送你的战绩信息?")
                            .setOkButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharePreferenceManager.getInstance().getUserSP().putBoolean("isZhanjiConfirm", true);
                                    MtaReporter.trackCustomEvent("kaiheiroom_sendexploit_authorpage_allow");
                                    if (actionListener != null) {
                                        actionListener.onExploitConfirmed();
                                    }

                                }
                            })

                            .setCancelButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_sendexploit_authorpage_cancel");
                                }
                            }).create();
                    dialog.show();
                } else {
                    if (actionListener != null) {
                        actionListener.onExploitConfirmed();
                    }
                }

                // Runs right after the selection, before the user answers the dialog, so
                // onInputAction fires whether or not the dialog is confirmed.
                if (actionListener != null) {
                    actionListener.onInputAction();
                }
            }

            @Override
            public void onItemNeedLogin(View v) {
                // Allows one call every clickInterval: with clicks at 0 s, 4 s and 12 s, the 4 s
                // click shows the toast and the 12 s click passes, resetting lastClickTime.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > clickInterval) {
                    lastClickTime = currentTime;
                    actionListener.onRateLimitedAction();
                    if (actionListener != null) {
                        actionListener.onInputAction();
                    }
                } else {
                    CustomToastView.showToastView("太频繁了哟");
                }
            }

            @Override
            public void onItemSecondaryClick(View v) {
                // Closes the keyboard and records the stamp before opening the gallery, so the
                // photos later read in onEventMainThread are tied to this stamp.
                KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                ChangeStamp.recordStamp(mediaLock);
                GalleryFinal.openGallerySelector((SolromexBaseActivity) getContext(), 6, false, new GalleryFinal.StatParams("chat_window_album", "chat_window_album_bigsize", 1), null);
            }

            @Override
            public void onItemLongClick(View v, InputBoxAdditionView.AdditionItem item) {

            }

            @Override
            public void onItemAction(View v, int pos, String text) {

            }

            @Override
            public void onPanelClick(View v) {

            }

            // Fields of this anonymous listener, so the rate limit lives as long as this extra
            // panel and starts open at zero.
            long lastClickTime = 0;
            long clickInterval = 10 * 1000;
        });
        keyboardHolder.addView(additionView);
        editText.addTextChangedListener(new TextWatcher() {

            // Holds where the last edit began, used to put the cursor back after truncation.
            private int cursorPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = s.toString();
                // Counting code points keeps a surrogate pair such as an emoji counted as one
                // character against maxLength.
                int len = text.codePointCount(0, text.length());
                if (len > maxLength) {
                    cursorPosition = start;
                    int startPos = text.offsetByCodePoints(0, 0);
                    // Over-long text is first cut to at most maxLength + 10 code points, then the
                    // loop drops one trailing code point at a time: pasting to 70 code points cuts
                    // to 60 and loops down to 50, while typing the 51st cuts straight to 50 and
                    // skips the loop.
                    int endPos = text.offsetByCodePoints(0, Math.min(maxLength + 10, len - 1));
                    String substringText = text.substring(startPos, endPos);
                    len = substringText.codePointCount(0, substringText.length());
                    while (len > maxLength) {
                        startPos = substringText.offsetByCodePoints(0, 0);
                        endPos = substringText.offsetByCodePoints(0, len - 1);
                        substringText = substringText.substring(startPos, endPos);
                        len = substringText.codePointCount(0, substringText.length());
                    }
                    // setText calls this watcher again, but the text is now within maxLength, so
                    // the truncation branch is skipped on that pass.
                    editText.setText(substringText);
                    // The cursor returns to where the edit began, clamped to the new char length
                    // so setSelection stays within bounds.
                    int textSelection = Math.min(cursorPosition, substringText.length());
                    editText.setSelection(textSelection);
                }
                // Send button colour and background reflect only whether any text remains after
                // truncation.
                boolean hasText = !TextUtils.isEmpty(editText.getText());
                sendTextView.setTextColor(hasText ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_7);
                sendTextView.setBackgroundResource(hasText ? R.drawable.button_gradient_blue : R.drawable.common_bg_color_10_corner_5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Sets the initial mic icon, and starts the loading spinner when the room is not yet
        // entered.
        refreshVoiceButton();
    }

    public void startVolumeMonitor(BaseFragment fragment) {
        // Schedules about 30 ticks per second (1000 / 30 = 33 ms in integer math), handed to the
        // fragment through VisibleTimerTask; each tick posts the shared runnable to the UI thread.
        VisibleTimerTask.getInstance().with(fragment).schedul("volumn", 1000 / 30, new Runnable() {
            @Override
            public void run() {
                ThreadPool.postUI(volumeRunnable);
            }
        });
    }

    /**
     * One shared instance posted on every tick, so no new object is made per frame.
     */
    Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            updateMicVolume();
        }
    };

    /**
     * Does nothing while the audio control object is absent, so the meter keeps its last level.
     */
    public void updateMicVolume() {
        if (micVolumeView != null) {
            if (GMEManager.getGmeACtrl() != null) {
                micVolumeView.setVolume(GMEManager.getGmeACtrl().getMicLevel());
            }
        }
    }

    /**
     * Delivers a photo event posted before the listener was set; setOnActionListener calls this so
     * nothing waits for the next attach.
     */
    private void dispatchStickyImage() {
        if (actionListener != null) {
            ChatImageEvent event = EventBus.getDefault().getStickyEvent(ChatImageEvent.class);
            if (event != null) {
                onEventMainThread(event);
            }
        }
    }

    public FlashLayout getGameOperatorFlashLayout() {
        return gameOperatorFlashLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshVoiceButton();
        // registerSticky also delivers any sticky events already posted, so a waiting
        // ChatImageEvent or MicEnableEvent reaches this view right away.
        EventBus.getDefault().registerSticky(this);
        // The cast needs the context to be an Activity; the returned listener is saved for
        // detachListener.
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean show) {
                Logger.d("ExpertInputBox", "onKeyboardShowChange : " + show);
                // Keyboard changes are ignored while the box is hidden, including the short
                // INVISIBLE gap made below.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                // Showing always means KEYBOARD, and hiding from KEYBOARD or ADDITIONAL means
                // NORMAL; hiding from EMOJI keeps EMOJI, so tapping the emoji button while typing
                // leaves the emoji pager open once the keyboard is gone.
                InputMode backupState = inputMode;
                if (show) {
                    inputMode = InputMode.KEYBOARD;
                } else if (backupState == InputMode.KEYBOARD || backupState == InputMode.ADDITIONAL) {
                    // briefly hide the box and show it again on the next UI loop
                    inputMode = InputMode.NORMAL;
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    setVisibility(INVISIBLE);
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(VISIBLE);
                        }
                    }, 0);
                }
                refreshPanelLayout();
                if (panelListener != null) {
                    // The panel counts as open in EMOJI, KEYBOARD and ADDITIONAL modes only.
                    boolean isShow = inputMode == InputMode.EMOJI || inputMode == InputMode.KEYBOARD || inputMode == InputMode.ADDITIONAL;
                    panelListener.onPanelShow(isShow);
                }
            }
        });

        if (GMEManager.getGMEEvent() != null) {
            // Redraws the mic button when the room-entered event arrives; registering with this as
            // key lets onDetachedFromWindow remove the same callback.
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE event, Intent intent) {
                    refreshVoiceButton();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes each registration from onAttachedToWindow.
        KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        EventBus.getDefault().unregister(this);
        volumeTimer.cancel();
        volumeTimer.purge();
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this);
        }
        // Marks the timeout as shown, drops the repeat count and ends the animator so the spinner
        // stops and its tip cannot appear after detach.
        if (animator != null) {
            timeoutShown = true;
            animator.setRepeatCount(0);
            animator.end();
        }
        // Hides a tip that is still up, so it does not outlive this view.
        hideJoinTip();
    }

    private void hideJoinTip() {
        if (joinVoiceRoomTip != null && joinVoiceRoomTip.getVisibility() != GONE) {
            joinVoiceRoomTip.setVisibility(GONE);
        }
    }

    /**
     * Removes the sticky event first so the next registerSticky does not deliver it again; when
     * actionListener is null the event is still removed and its photos go nowhere.
     */
    public void onEventMainThread(ChatImageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (actionListener != null) {
            ArrayList<PhotoInfo> photoInfos = event.getChosenPhoto(ChangeStamp.getStamp(mediaLock));
            actionListener.onPhotosChosen(photoInfos);
        }
    }

    /**
     * Any mic enable change redraws the mic icon.
     */
    public void onEventMainThread(MicEnableEvent event){
        refreshVoiceButton();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // From KEYBOARD this hides the keyboard and switches to EMOJI; from EMOJI it shows the
            // keyboard and switches back to KEYBOARD; from NORMAL it shows the keyboard and sets
            // EMOJI, which the keyboard callback then turns into KEYBOARD; from ADDITIONAL it goes
            // straight to EMOJI.
            case R.id.emoji_image:
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                } else if (inputMode != InputMode.ADDITIONAL) {
                    KeyboardUtil.showSoftKeyboard(getContext(), editText);
                }
                setState(inputMode == InputMode.EMOJI ? InputMode.KEYBOARD : InputMode.EMOJI);
                break;
            case R.id.chat_image:
                // The mode is set before the keyboard opens, so the layout already reserves
                // keyboard height when the show callback arrives.
                setState(InputMode.KEYBOARD);
                KeyboardUtil.showSoftKeyboard(getContext(), editText);
                if (actionListener != null) {
                    actionListener.onInputAction();
                }
                hideJoinTip();
                break;
            case R.id.send_text:
                // Allows one send per three seconds: a send at 0 s blocks a tap at 2 s with a
                // toast, and a tap at 3.5 s passes; lastSendTime is updated even when no listener
                // is set.
                if (System.currentTimeMillis() - lastSendTime < 3 * 1000) {
                    CustomToastView.showToastView("说话太快了，休息一下吧");
                    return;
                }
                lastSendTime = System.currentTimeMillis();
                if (actionListener != null) {
                    String text = getText();
                    // This exact text opens the member list fragment instead of being sent, and
                    // only when the context is a BaseFragmentActivity.
                    if (TextUtils.equals("#checkroomuser#", text) && getContext() instanceof BaseFragmentActivity) {
                        BaseFragmentActivity.sTopActivity.startFragment(new VoiceRoomMemberList(), null, true, 1, true);
                    } else {
                        actionListener.onMessageSent(this);
                        actionListener.onInputAction();
                    }
                }
                break;
            case R.id.voice_image:
                if(!isInVoiceRoom()){
                    return;
                }
                // The mic counts as on only when the game-room mic is enabled and the user holds a
                // seat; the report and the toggle both use this value.
                boolean originEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME) && getGameSeatEnable();
                if (!tipsSuppressed) {
                    MtaReporter.trackCustomEvent("kaiheiroom_microphone_click", new Properties() {
                        {
                            put("type", originEnable ? "1" : "0");
                        }
                    });
                }
                if (actionListener != null) {
                    // A banned user gets error code 11, unless tips are suppressed, and the mic is
                    // left as it is.
                    if (isBanedPost()) {
                        if (!tipsSuppressed) {
                            CommonErrorHandler.handle(11);
                        }
                        return;
                    }
                    if (!getGameSeatEnable()) {
                        // In a quick room without a seat, the toast tells the user to join the
                        // team first and the mic is not toggled.
                        KaiheiRoomCore kaiheiRoomCore = RoomManager.getInstance().getGameCore();
                        RoomInfo roomInfo = null;
                        if (kaiheiRoomCore != null) {
                            roomInfo = kaiheiRoomCore.getRoomState();
                        }
                        if (roomInfo != null && roomInfo.isSmobaQuickRoom()) {
                            CustomToastView.showToastView("加入游戏组队后，即能使用语音哦");
                            return;
                        }
                    }
                    // With the config flag on, turning the mic on is refused while the game-room
                    // speaker volume is 0.
                    if (!originEnable && ConfigUtil.isGangupMicrophoneEnabled()) {
                        if (GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) == 0) {
                            CustomToastView.showToastView("需打开听筒后才可打开麦克风，请在右下角+号进行听筒操作");
                            return;
                        }
                    }
                    // Asks the listener for the opposite state, then redraws the button from the
                    // resulting audio state.
                    actionListener.onMicToggled(!originEnable);
                    refreshVoiceButton();
                }
                break;
            case R.id.addition_image:
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                }
                // Toggles between ADDITIONAL and NORMAL; the panel listener is told only when the
                // panel opens.
                setState(inputMode == InputMode.ADDITIONAL ? InputMode.NORMAL : InputMode.ADDITIONAL);
                if (inputMode == InputMode.ADDITIONAL) {
                    panelListener.onPanelShow(true);
                }
                hideJoinTip();
                if (volumeSeekBarHorizontalView != null) {
                    // Puts the slider back at the stored volume each time the panel is toggled.
                    volumeSeekBarHorizontalView.setProgress(volume, false);
                }
                break;
            case R.id.gift_image:
                GiftDialog dialog = new GiftDialog(getContext());
                dialog.setSingleMode(false);
                dialog.setReceiverUid(AccountManager.getInstance().getUserId());
                dialog.setFollowSource(1000);
                dialog.show();
                break;
            case R.id.volume_decrease_image:
                // Each volume button moves the slider 20 units from its current progress.
                volumeSeekBarHorizontalView.setProgress(volumeSeekBarHorizontalView.getProgress() - 20, true);
                break;
            case R.id.volume_increase_image:
                volumeSeekBarHorizontalView.setProgress(volumeSeekBarHorizontalView.getProgress() + 20, true);
                break;
            case R.id.ani_emoji_area:
                // The double-click guard stops a second dialog from opening on a quick second tap;
                // the emoji picked there is forwarded and the panel closed.
                if(!NoDoubleClickUtils.isDoubleClick()) {
                    new EmojiDialog.Builder(getContext())
                            .setListener(new com.tencent.solromex.social.module.anchor.emoji.EmojiGridView.EmojiClickListener() {
                                @Override
                                public void onEmojiClick(int emojiId) {
                                    actionListener.onEmojiChosen(emojiId);
                                    hidePanel();
                                }
                            })
                            .build().show();
                    // Marks the animated emoji entry as clicked and broadcasts it before
                    // refreshing the layout.
                    EmojiPanel.setAniEmojiClicked();
                    EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                    refreshPanelLayout();
                }
                break;
        }
    }

    /**
     * Emojis per emoji page, used both for the page count and each grid's start index.
     */
    private static final int EXPRESS_COUNT = 31;
    private InputBoxAdditionView additionView;
    /**
     * Keeps the 20-second tip to one showing per animator run; set to true also whenever the
     * animator is ended.
     */
    private boolean timeoutShown;
    /**
     * Start time of the current spinner run, used for the 3-second and 20-second thresholds.
     */
    private long animStartTime;


    /**
     * Sets keyboardHolder height per mode: KEYBOARD uses the keyboard height in portrait and 0 in
     * landscape, EMOJI always uses the keyboard height, ADDITIONAL uses VitualDom.getPixel(150),
     * and NORMAL uses 0; the pager, indicator, extra panel and volume bar are then shown only for
     * their own mode.
     */
    private void refreshPanelLayout() {
        if (inputMode == InputMode.KEYBOARD || inputMode == InputMode.EMOJI) {
            if (inputMode == InputMode.KEYBOARD) {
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
                // EMOJI takes the keyboard's height so the emoji pager fills the space the
                // keyboard leaves.
                ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
                layoutParams.height = KeyboardUtil.getKeyboardHeight(getContext());
                keyboardHolder.setLayoutParams(layoutParams);
            }
            normalContainer.setVisibility(View.GONE);
            chatContainer.setVisibility(View.VISIBLE);
            emojiImageView.setImageResource(getEmojiIconRes(inputMode));
        } else if (inputMode == InputMode.ADDITIONAL) {
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = (int) VitualDom.getPixel(150);
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(View.VISIBLE);
            // ARGB 0x80000000 is black at 128/255 alpha, a half-transparent backdrop behind the
            // extra panel.
            normalContainer.setBackgroundColor(0x80000000);
            chatContainer.setVisibility(View.GONE);
            emojiImageView.setImageResource(getEmojiIconRes(inputMode));
        } else {
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = 0;
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(View.VISIBLE);
            normalContainer.setBackgroundColor(Color.TRANSPARENT);
            chatContainer.setVisibility(View.GONE);
        }
        viewPager.setVisibility(inputMode == InputMode.EMOJI ? View.VISIBLE : View.GONE);
        emojiPageIndicator.setVisibility(inputMode == InputMode.EMOJI ? View.VISIBLE : View.GONE);
        additionView.setVisibility(inputMode == InputMode.ADDITIONAL ? VISIBLE : GONE);
        additionImageView.setImageResource(getAdditionIconRes(inputMode));
        volumeSeekBarContainer.setVisibility(inputMode == InputMode.ADDITIONAL ? VISIBLE : GONE);
    }

    /**
     * Overridable hooks that map the current mode to the button icons.
     */
    protected int getAdditionIconRes(InputMode inputMode) {
        return inputMode == InputMode.ADDITIONAL ? R.drawable.xiaoxi_icon_gengduo_dianliang : R.drawable.xiaoxi_icon_gengduo_white;
    }

    protected int getEmojiIconRes(InputMode inputMode) {
        return inputMode == InputMode.EMOJI ? R.drawable.xiaoxi_icon_biaoqing_xuanzhong : R.drawable.xiaoxi_icon_biaoqing;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Setting the listener at once delivers a photo event that arrived before it.
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        dispatchStickyImage();
    }

    private InputBox.PanelShowListener panelListener;

    public void setOnPanelShowListener(InputBox.PanelShowListener listener) {
        this.panelListener = listener;
    }

    public void setOnAdditionalButtonClickListener(InputBoxAdditionView.AdditionButtonListener listener) {
        this.additionalClickListener = listener;
    }

    /**
     * In KEYBOARD only the keyboard is closed, and the mode then changes through the keyboard
     * callback; EMOJI and ADDITIONAL go to NORMAL here; NORMAL does nothing.
     */
    public void hidePanel() {
        Logger.d("ExpertInputBox", "hide called");
        if (inputMode == InputMode.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), editText);
        } else if (inputMode == InputMode.EMOJI || inputMode == InputMode.ADDITIONAL) {
            setState(InputMode.NORMAL);
            if (panelListener != null) {
                panelListener.onPanelShow(false);
            }
            refreshPanelLayout();
        }
    }

    /**
     * Every mode change goes through here, so the layout is refreshed each time.
     */
    public void setState(InputMode state) {
        Logger.d("ExpertInputBox", "setState : " + state.name());
        inputMode = state;
        refreshPanelLayout();
    }

    /**
     * For non-empty text the cursor moves to the end and the keyboard is shown in a post, after
     * the new text has been applied; empty or null text shows no keyboard.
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

    @Override
    public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
        // The volume is always stored, but the listener hears only changes made by the user.
        setVolume((int) progress);
        if (fromUser && actionListener != null) {
            actionListener.onVolumeChanged((int) progress);
        }
        boolean changeMic = false;
        if (ConfigUtil.isGangupMicrophoneEnabled()) {
            // With the config flag on, dragging to 0 while the game mic is on turns the mic off
            // and marks the room for a voice switch.
            if (progress == 0 && GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME)) {
                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                refreshVoiceButton();
                changeMic = true;
            }
            KaiheiRoomCore kaiheiRoomCore = RoomManager.getInstance().getGameCore();
            // Compares whether the volume is above 0 with the self player's voiceEnabled, treating
            // missing room data as false; a mismatch also marks a switch, so progress 40 with
            // voiceEnabled false sends the current mic state.
            if (changeMic || (progress > 0) == (kaiheiRoomCore != null && kaiheiRoomCore.getRoomState() != null && kaiheiRoomCore.getRoomState().getSelfPlayer() != null ? kaiheiRoomCore.getRoomState().getSelfPlayer().voiceEnabled : false)
                    || kaiheiRoomCore == null) {
                // do nothing
            } else {
                changeMic = true;
            }
            if (changeMic && kaiheiRoomCore != null) {
                // Sends the mic state as it is after any change above, not the slider value.
                kaiheiRoomCore.sendVoiceSwitch(GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
            }
        }
    }

    /**
     * Callbacks the host receives from this box; only setOnActionListener sets it.
     */
    public interface ActionListener {

        /***
         * this method will be called after the user interacts with the input box or its panels
         */
        void onInputAction();

        /***
         * this method will be called when user send message
         */
        void onMessageSent(ExpertInputBox expertInputBox);

        /***
         * this method will be called from the addition button limited to one click every 10 seconds
         */
        void onRateLimitedAction();

        /***
         * this method will be called when user toggle voice button
         */
        void onMicToggled(boolean enabled);

        /***
         * this method will be called when user adjust volume
         */
        void onVolumeChanged(int volume);

        /***
         * this method will be called when user chose photos from library
         */
        void onPhotosChosen(ArrayList<PhotoInfo> photos);

        /***
         * this method will be called when user choose emoji
         */
        void onEmojiChosen(int emojiId);

        /**
         * 游戏战绩分享
         */
        void onExploitConfirmed();
    }

    /**
     * Stores the value only; nothing is sent to the audio engine here.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void refreshVoiceButton() {
        // The icon is chosen in order: a ban (global post ban, or a seated self with a banned mic)
        // shows the banned icon, no seat shows the plain mic icon, otherwise getMicIconRes picks
        // open or closed.
        boolean enableGameVoice = getGameSeatEnable();

        boolean bGameEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME) && enableGameVoice;

        int resId = 0;
        if(GMERoomAudioManager.isBannedPost || (enableGameVoice && RoomManager.getInstance().getGameCore().getRoomState().isSelfMicBanned())){
            resId = R.drawable.kaihei_yulepindao_button_maikefeng_jinmai;
        } else if(!enableGameVoice){
            resId = R.drawable.kaihei_yulepindao_button_maikefeng;
        } else {
            resId = getMicIconRes(bGameEnable);
        }
        // Inside the room the icon is set unrotated and any running spinner is ended.
        if (isInVoiceRoom()) {
            voiceImageView.setImageResource(resId);
            voiceImageView.setRotation(0);
            if (animator != null) {
                timeoutShown = true;
                animator.setRepeatCount(0);
                animator.end();
            }
            voiceImageView.setImageResource(resId);
            voiceImageView.setRotation(0);
        } else {
            // Outside the room the spinner is created only once, with an 800 ms linear turn that
            // repeats without end.
            if (animator == null) {
                timeoutShown = false;
                animStartTime = System.currentTimeMillis();
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(800);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // The icon is fixed when the animator is created, so later icon choices do not
                // reach this listener.
                final int finalResId = resId;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // For the first 3 seconds the normal icon stays unrotated; after that the
                        // loading drawable spins one turn per 800 ms, so at 5 s it sits at value *
                        // 360 degrees.
                        if (System.currentTimeMillis() - animStartTime < 3000) {
                            voiceImageView.setImageResource(finalResId);
                            voiceImageView.setRotation(0);
                            return;
                        } else {
                            voiceImageView.setImageDrawable(loadingDrawable);
                        }
                        // Past 20 seconds, if the room is still not entered, the tip shows once
                        // and is hidden 5 seconds later on the UI handler thread, for example from
                        // 20.1 s to 25.1 s.
                        if (System.currentTimeMillis() - animStartTime > 20000) { // 到20s了.
                            if (!timeoutShown && GMEManager.getGmeRTime() != null && !GMEManager.getGmeRTime().isRoomEntered()) {
                                timeoutShown = true;
                                if (joinVoiceRoomTip != null) {
                                    joinVoiceRoomTip.setVisibility(VISIBLE);
                                    HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideJoinTip();
                                        }
                                    }, 5000);
                                }
                            }
                        }
                        // Rotating about the centre keeps the spinner in place.
                        voiceImageView.setPivotX(voiceImageView.getWidth() / 2);
                        voiceImageView.setPivotY(voiceImageView.getHeight() / 2);
                        float value = (Float) animation.getAnimatedValue();
                        voiceImageView.setRotation(value * 360);
                    }
                });

            }
            if (!animator.isStarted()) {
                animator.start();
            }
        }
        // The volume meter is enabled only inside the room and visible only while the game mic is
        // on.
        micVolumeView.setEnabled(isInVoiceRoom());
        micVolumeView.setVisibility(!bGameEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * True only when room state exists and selfPlayerId is positive; in quick rooms the player
     * must also be in the team, and other rooms count as in team.
     */
    public static boolean getGameSeatEnable() {
        KaiheiRoomCore kaiheiRoomCore = RoomManager.getInstance().getGameCore();
        RoomInfo roomInfo = null;
        if (kaiheiRoomCore != null) {
            roomInfo = kaiheiRoomCore.getRoomState();
        }
        boolean inTeam = true;
        if (roomInfo != null && roomInfo.isSmobaQuickRoom()) {
            inTeam = roomInfo.isInTeam();
        }
        return roomInfo != null && roomInfo.selfPlayerId > 0 && inTeam;
    }

    /**
     * Field initialisers run before the constructor body, so this drawable is loaded before
     * initView and refreshVoiceButton.
     */
    private Drawable loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);

    /**
     * Overridable hook for the open and closed mic icons.
     */
    protected int getMicIconRes(boolean open) {
        return open ? R.drawable.kaihei_yulepindao_button_maikefeng : R.drawable.kaihei_yulepindao_button_maikefeng_guanbi;
    }

    /**
     * Called from initView inside the constructor, so an override runs before the subclass's own
     * fields are initialised and must not depend on them.
     */
    public int getLayoutId() {
        return R.layout.view_expert_input_box;
    }
}
