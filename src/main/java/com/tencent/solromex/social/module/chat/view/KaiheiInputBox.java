/*
 * A chat input bar for a room screen that switches among a collapsed normal bar, the soft
 * keyboard, an emoji pager and an additional panel with a volume seek bar. It does this by setting
 * inputMode and letting updateLayoutForMode resize the keyboard holder and toggle the containers.
 * Clicks, text and seek bar changes are forwarded to an OnInputActionListener. The voice button is
 * redrawn from GME mic, seat and room state, and spins a loading drawable while the bound voice
 * room is not entered. onAttachedToWindow registers EventBus, the keyboard listener and a GME
 * enter-room callback, and onDetachedFromWindow unregisters them, so the view must be attached
 * before these events arrive.
 */
package com.tencent.solromex.social.module.chat.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ChangeStamp;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.gift.GiftDialog;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.xuanfuqiu.view.ImeEditText;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;

/**
 * Inflates its own layout in every constructor, serves as the click listener for its buttons and
 * the seek bar listener for the volume bar, and keeps the current InputMode as the single source
 * for what updateLayoutForMode shows.
 */
public class KaiheiInputBox extends BaseInputBox implements View.OnClickListener, CustomHorizontalSeekBar.OnSeekBarChangeListener {
    private final String logTag = KaiheiInputBox.class.getSimpleName();
    ImageView       giftImageView;
    VolumeSeekBarHorizontalView volumeSeekBar;
    @Bind(R.id.input_edit_text)
    EditText    editText;
    @Bind(R.id.emoji_view_pager)
    ViewPager   viewPager;
    @Bind(R.id.normal_container)
    View        normalContainer;
    @Bind(R.id.voice_image)
    ImageView   voiceImageView;
    @Bind(R.id.addition_image)
    ImageView   additionImageView;
    @Bind(R.id.chat_image)
    ImageView   chatImageView;
    @Bind(R.id.emoji_image)
    ImageView   emojiImageView;
    @Bind(R.id.send_text)
    TextView    sendTextView;
    @Bind(R.id.keyboard_holder)
    ViewGroup   keyboardHolder;
    @Bind(R.id.chat_container)
    View        chatContainer;
    @Bind(R.id.mic_volume)
    MicVolumeView micVolumeView;
    @Bind(R.id.game_operator_flashlayout)
    FlashLayout   gameOperatorFlashLayout;

    // 图片选择lock
    private Object imageLock = new Object();

    /**
     * Last volume from the seek bar or setVolume; it is pushed back into the seek bar each time
     * the additional panel is opened.
     */
    protected int volume = 0;

    /**
     * Optional overlay supplied by the host; it is shown once while the voice animator waits too
     * long for room entry and is hidden by hideJoinVoiceTip.
     */
    private ViewGroup joinVoiceRoomTip;

    /**
     * The room name compared by isInVoiceRoom; until it is set, voiceRoomId stays null.
     */
    public void setVoiceRoomId(String voiceRoomId) {
        this.voiceRoomId = voiceRoomId;
    }

    public void setJoinVoiceRoomTip(ViewGroup joinVoiceRoomTip) {
        this.joinVoiceRoomTip = joinVoiceRoomTip;
    }

    private String voiceRoomId;

    /**
     * True only when the GME real-time object exists, has entered a room and that room's name
     * equals voiceRoomId; TextUtils.equals treats two nulls as equal, so a null id matches only a
     * null room name.
     */
    public boolean isInVoiceRoom() {
        return GMEManager.getGmeRTime() != null && GMEManager.getGmeRTime().isRoomEntered() && TextUtils.equals(voiceRoomId, GMEManager.getGmeRTime().currentRoomName);
    }

    /**
     * NORMAL collapses the holder; KEYBOARD, EMOJI and ADDITIONAL each reserve space in
     * keyboardHolder; VOICE falls into the same layout branch as NORMAL.
     */
    public enum InputMode {
        NORMAL, KEYBOARD, EMOJI, VOICE, ADDITIONAL
    }

    public enum VoiceRoomState {
        INITIAL,
        READY,
        PLAYING
    }

    /**
     * Mode changes come from setState, the keyboard show/hide callback and handleBackPress, and
     * each of these then calls updateLayoutForMode.
     */
    private InputMode inputMode = InputMode.NORMAL;

    private OnInputActionListener           actionListener;
    private InputBox.PanelShowListener      panelShowListener;
    private InputBoxAdditionView.AdditionButtonListener additionalButtonListener;
    private InputBoxAdditionView additionView;
    private View                 pageIndicatorView;

    /**
     * Built lazily by updateVoiceButton and reused afterwards; it is stopped by setting repeat
     * count 0 and calling end.
     */
    ValueAnimator voiceAnimator;

    /**
     * Start time that the animator's update listener measures its 3000 ms static-icon phase and
     * its tip delay from; reset each time the animator is started.
     */
    private long animStartTime;
    /**
     * Makes the join tip appear at most once per animator run; setting it to true before ending
     * the animator also blocks the tip.
     */
    private boolean tipShown;

    public KaiheiInputBox(Context context) {
        super(context);
        initContentView();
    }

    public KaiheiInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
    }

    public KaiheiInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView();
    }

    private long lastSendTime;

    /**
     * Inflates getLayoutId, binds views, builds the emoji pages, the page indicator and the
     * additional panel inside keyboardHolder, installs the length-limiting text watcher, then adds
     * the content and draws the voice button's first state.
     */
    private void initContentView() {

        ViewGroup contentView = (ViewGroup) inflate(getContext(), getLayoutId(), null);
        // Binding targets contentView, which is not yet added to this view, so the annotated
        // fields must all exist in the inflated layout; the gift and volume views are looked up
        // manually and may be absent.
        ButterKnife.bind(this, contentView);
        setEditText(editText);
        chatImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        additionImageView.setOnClickListener(this);
        emojiImageView.setOnClickListener(this);
        voiceImageView.setOnClickListener(this);
        giftImageView = (ImageView) contentView.findViewById(R.id.gift_image);
        volumeSeekBar = (VolumeSeekBarHorizontalView) contentView.findViewById(R.id.volume_seekbar);
        if (giftImageView != null) {
            giftImageView.setOnClickListener(this);
        }
        if (volumeSeekBar != null) {
            volumeSeekBar.setOnSeekBarChangeListener(this);
        }

        final ArrayList<EmojiGridView> emojiPages = new ArrayList<>();
        // 31 emojis per page, rounded up; for example 100 cached emojis give ceil(3.22) = 4 pages
        // starting at indices 0, 31, 62 and 93.
        int pageNum = (int) Math.ceil(EmojiCache.emojiList.size() / 31.0F);

        for (int index = 0; index < pageNum; index++) {
            EmojiGridView gridView = new EmojiGridView(getContext());
            gridView.setOnEmojiClickListener(onEmojiClickListener);
            gridView.setStartIndex(index * 31);
            emojiPages.add(gridView);
        }

        // Pages are held in emojiPages for the pager's whole life, so instantiateItem and
        // destroyItem only attach and detach the same EmojiGridView instances.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return emojiPages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(emojiPages.get(position));
                return emojiPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(emojiPages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            } //判断出去的view是否等于进来的view
        });

        // Only scrolling matters here: each scroll step redraws the custom page indicator so the
        // highlighted dot follows the current item.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageIndicatorView != null) {
                    pageIndicatorView.postInvalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Draws one dot per pager page, centred horizontally and placed near the bottom of the
        // pager area, with the current page in one colour and others in a second.
        pageIndicatorView = new View(getContext()) {
            private Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int currentPage = viewPager.getCurrentItem();

                // With density 2, spacing is 14 px and dot size 12 px.
                int spaceWidth = (int) (7 * getContext().getResources().getDisplayMetrics().density);
                int indicatorSize = (int) (6 * getContext().getResources().getDisplayMetrics().density);

                int pageCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
                if (pageCount > 0) {
                    // Left edge that centres the dot row; for 4 pages on a 720 px canvas at
                    // density 2 it is (720 - 48 - 42) / 2 = 315, giving dot centres at 321, 347,
                    // 373 and 399.
                    int startLeft = (canvas.getWidth() - pageCount * indicatorSize - spaceWidth * (pageCount - 1)) / 2;
                    for (int i = 0; i < pageCount; i++) {
                        paint.setColor(currentPage == i ? ResUtils.sAppTxtColor_5 : ResUtils.sAppTxtColor_9);
                        canvas.drawCircle(indicatorSize / 2.0f + startLeft + i * (indicatorSize + spaceWidth), canvas.getHeight() - 14 * getResources().getDisplayMetrics().density - indicatorSize, indicatorSize / 2.0f, paint);
                    }
                }

            }
        };
        pageIndicatorView.setVisibility(View.GONE);

        // The indicator is stacked on top of the pager by aligning all four edges to viewPager's
        // id, so keyboardHolder is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        pageIndicatorView.setLayoutParams(layoutParams);

        keyboardHolder.addView(pageIndicatorView);

        // The additional panel starts hidden and fills keyboardHolder; updateLayoutForMode shows
        // it only in ADDITIONAL mode.
        additionView = new InputBoxAdditionView(getContext());
        additionView.setBackgroundColor(Color.parseColor("#fff9fafe"));
        additionView.setVisibility(View.GONE);
        additionView.setViewType(1);
        additionView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Handles the panel's item events locally instead of forwarding them to
        // additionalButtonListener, which is stored but never invoked in this class.
        additionView.setOnAdditionalButtonClickListener(new InputBoxAdditionView.AdditionButtonListener() {
            long lastClickTime = 0;
            // Minimum gap of 10000 ms between accepted onItemNeedLogin requests.
            long minIntervalMillis = 10000;

            @Override
            public void onItemSelected(View v, int position) {
                // The isZhanjiConfirm flag in the user preferences remembers the user's consent;
                // once confirm stores true, later selections call onExploitConfirmed directly
                // without the dialog.
                boolean agreed = SharePreferenceManager.getInstance().getUserSP().getBoolean("isZhanjiConfirm", false);
                if (!agreed) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                    CommonDialog commonDialog = builder.setMessage("确认发送你的战绩信息?")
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
                            }).setCancelButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_sendexploit_authorpage_cancel");
                                }
                            })
                            .create();
                    commonDialog.show();
                } else {
                    if (actionListener != null) {
                        actionListener.onExploitConfirmed();
                    }
                }
                // onInputActivity fires right away on every selection, whether the dialog is later
                // confirmed, cancelled or skipped.
                if (actionListener != null) {
                    actionListener.onInputActivity();
                }
            }

            @Override
            public void onItemAction(View countView, int position, String group) {

            }

            @Override
            public void onItemNeedLogin(View v) {
                long now = System.currentTimeMillis();
                // Throttles requests: a click at 12000 ms after the last accepted one passes and
                // resets lastClickTime; a click 4000 ms after it only shows a toast.
                if (now - lastClickTime > minIntervalMillis) {
                    lastClickTime = now;
                    if (actionListener != null) {
                        actionListener.onExploitRequested();
                    }
                    if (actionListener != null) {
                        actionListener.onInputActivity();
                    }
                } else {
                    CustomToastView.showToastView("太频繁了哟");
                }
            }

            @Override
            public void onItemLongClick(View v, InputBoxAdditionView.AdditionItem position) {

            }

            @Override
            public void onItemSecondaryClick(View v) {
                KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                // Records a stamp on imageLock before opening the gallery; onEventMainThread later
                // passes the stamp for that key into the ChatImageEvent when collecting chosen
                // photos.
                ChangeStamp.recordStamp(imageLock);
                // This cast assumes the host context is a SolromexBaseActivity. Any other context
                // throws a ClassCastException here.
                GalleryFinal.openGallerySelector((SolromexBaseActivity) KaiheiInputBox.this.getContext(), 6, false, new GalleryFinal.StatParams("chat_window_album", "chat_window_album_bigsize", 1), null);
            }

            @Override
            public void onPanelClick(View v) {

            }
        });

        keyboardHolder.addView(additionView);

        // Limits input to maxLength code points, so a surrogate-pair emoji counts as one, and
        // updates the send button's look whenever the text changes.
        editText.addTextChangedListener(new TextWatcher() {
            private int cursorPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                // Counts code points rather than chars; a string of 40 letters plus 5 two-char
                // emojis has 50 chars... of length 50 but a count of 45, within the limit.
                int wordNum = newText.codePointCount(0, newText.length());
                if (wordNum > maxLength) {
                    cursorPosition = start;

                    // First cut keeps min(maxLength + 10, count - 1) code points; pasting 70
                    // characters with maxLength 50 cuts to 60, while 51 characters cut straight to
                    // 50.
                    newText = newText.substring(newText.offsetByCodePoints(0, 0), newText.offsetByCodePoints(0, Math.min(maxLength + 10, wordNum - 1)));
                    int wordNum2 = newText.codePointCount(0, newText.length());
                    // Then drops one trailing code point per pass until at most maxLength remain,
                    // so the 60 from the example above ends at 50.
                    while (wordNum2 > maxLength) {
                        newText = newText.substring(newText.offsetByCodePoints(0, 0), newText.offsetByCodePoints(0, wordNum2 - 1));
                        wordNum2 = newText.codePointCount(0, newText.length());
                    }
                    // setText re-enters this watcher, but the new text is within the limit, so the
                    // nested call only refreshes the send button; the cursor is restored to the
                    // edit start, clamped to the shorter text.
                    editText.setText(newText);
                    editText.setSelection(Math.min(cursorPosition, newText.length()));
                }

                boolean hasContent = !TextUtils.isEmpty(editText.getText());
                sendTextView.setTextColor(hasContent ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_7);
                sendTextView.setBackgroundResource(hasContent ? R.drawable.button_gradient_blue : R.drawable.common_bg_color_10_corner_5);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The inflated layout becomes this view's only child, full width and wrapping its height.
        addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        updateVoiceButton();
    }

    /**
     * Schedules a 33 ms repeating task, about 30 ticks per second, under the key volumn through
     * VisibleTimerTask with the fragment, and each tick posts the mic-level refresh to the UI
     * thread.
     */
    public void startVolumeTimer(BaseFragment fragment) {
        VisibleTimerTask.getInstance()
                .with(fragment)
                .schedul("volumn", 33, new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.postUI(updateVolumeTask);
                    }
                });
    }

    Runnable updateVolumeTask = new Runnable() {
        @Override
        public void run() {
            updateMicVolume();
        }
    };

    /**
     * Copies GME's current mic level into micVolumeView; skipped while the audio controller is
     * missing.
     */
    public void updateMicVolume() {
        if (micVolumeView != null && GMEManager.getGmeACtrl() != null) {
            micVolumeView.setVolume(GMEManager.getGmeACtrl().getMicLevel());
        }
    }

    /**
     * Delivers a ChatImageEvent still held as sticky, but only once a listener exists to receive
     * the photos.
     */
    private void dispatchStickyChatImage() {
        if (actionListener != null) {
            ChatImageEvent stickyEvent = EventBus.getDefault().getStickyEvent(ChatImageEvent.class);
            if (stickyEvent != null) {
                onEventMainThread(stickyEvent);
            }
        }
    }

    public FlashLayout getGameOperatorFlashLayout() {
        return gameOperatorFlashLayout;
    }

    /**
     * Setup done on attach: gallery preload, voice button refresh, sticky EventBus registration,
     * keyboard listener and GME enter-room callback; onDetachedFromWindow reverses each of these.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GalleryFinal.startGalleryPreloadService(getContext());

        updateVoiceButton();

        // registerSticky immediately delivers any pending ChatImageEvent and MicEnableEvent to the
        // onEventMainThread methods.
        EventBus.getDefault().registerSticky(this);

        // Casts the context to Activity, so this view must be hosted directly by an Activity
        // context.
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean show) {
                Logger.d(logTag, "onKeyboardShowChange : " + show);
                // Keyboard changes are ignored while this view is not VISIBLE, which includes the
                // brief INVISIBLE frames set below and in handleBackPress.
                if (KaiheiInputBox.this.getVisibility() == View.VISIBLE) {
                    // When the emoji button hides the keyboard, inputMode is already EMOJI by the
                    // time this callback runs, so the hidden keyboard leaves the emoji panel in
                    // place instead of collapsing to NORMAL.
                    InputMode lastMode = inputMode;
                    if (show) {
                        inputMode = InputMode.KEYBOARD;
                    } else if (lastMode == InputMode.KEYBOARD || lastMode == InputMode.ADDITIONAL) {
                        inputMode = InputMode.NORMAL;
                        // Hides the bar for one posted UI message and then shows it again,
                        // covering the relayout when the keyboard closes.
                        setVisibility(View.INVISIBLE);
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KaiheiInputBox.this.setVisibility(View.VISIBLE);
                            }
                        }, 0);
                    }
                    updateLayoutForMode();
                    if (panelShowListener != null) {
                        boolean panelShown = inputMode == InputMode.EMOJI || inputMode == InputMode.KEYBOARD || inputMode == InputMode.ADDITIONAL;
                        panelShowListener.onPanelShow(panelShown);
                    }
                }
            }
        });

        // Refreshes the voice button when GME reports a room entry, which stops the loading
        // spinner once isInVoiceRoom becomes true.
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent intent) {
                    updateVoiceButton();
                }
            });
        }
    }

    /**
     * Listener returned by KeyboardUtil.attachListener, kept so onDetachedFromWindow can detach
     * the same instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        EventBus.getDefault().unregister(this);
        hideTimer.cancel();
        hideTimer.purge();
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this);
        }

        // Marking tipShown first makes a final animator update unable to show the join tip, and
        // repeat count 0 lets end finish without restarting.
        if (voiceAnimator != null) {
            tipShown = true;
            voiceAnimator.setRepeatCount(0);
            voiceAnimator.end();
        }

        hideJoinVoiceTip();

        GalleryFinal.stopGalleryPreloadService(getContext());
    }

    private void hideJoinVoiceTip() {
        if (joinVoiceRoomTip != null && joinVoiceRoomTip.getVisibility() != View.GONE) {
            joinVoiceRoomTip.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the listener also flushes a sticky ChatImageEvent that arrived before any listener
     * existed.
     */
    public void setOnActionListener(OnInputActionListener listener) {
        this.actionListener = listener;
        dispatchStickyChatImage();
    }

    public void setOnPanelShowListener(InputBox.PanelShowListener listener) {
        this.panelShowListener = listener;
    }

    public void setOnAdditionalButtonClickListener(InputBoxAdditionView.AdditionButtonListener listener) {
        this.additionalButtonListener = listener;
    }

    /**
     * In KEYBOARD mode this only hides the soft keyboard and lets the keyboard callback switch the
     * mode; emoji and additional panels are collapsed directly and the panel listener is told they
     * are gone.
     */
    public void hideInputPanel() {
        Logger.d(logTag, "hide called");
        if (inputMode == InputMode.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), editText);
        } else if (inputMode == InputMode.EMOJI || inputMode == InputMode.ADDITIONAL) {
            setState(InputMode.NORMAL);
            if (panelShowListener != null) {
                panelShowListener.onPanelShow(false);
            }
            updateLayoutForMode();
        }
    }

    /**
     * Every mode change goes through updateLayoutForMode right away, so callers never need to
     * relayout themselves.
     */
    public void setState(InputMode newState) {
        Logger.d(logTag, "setState : " + newState.name());
        inputMode = newState;
        updateLayoutForMode();
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Non-empty text puts the cursor at the end and opens the keyboard on the next message, after
     * the EditText has handled the new text; empty text only clears the field.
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
     * Collapses only the emoji or additional panel and reports true; an open keyboard or a normal
     * bar returns false and is left unchanged.
     */
    public boolean hidePanelIfShown() {
        if (inputMode == InputMode.EMOJI || inputMode == InputMode.ADDITIONAL) {
            setState(InputMode.NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the gift, chat, emoji, addition, send and voice handlers; other
        // ids do nothing.
        switch (v.getId()) {
            // Opens a gift dialog in multi-receiver mode with the current account's second user id
            // as receiver and follow source 1000.
            case R.id.gift_image: {
                GiftDialog dialog = new GiftDialog(getContext());
                dialog.setSingleMode(false);
                dialog.setReceiverUid(AccountManager.getInstance().getUserId2());
                dialog.setFollowSource(1000);
                dialog.show();
            }
            break;
            // Sets KEYBOARD before showing the keyboard so the layout reserves keyboard height at
            // once rather than waiting for the show callback.
            case R.id.chat_image: {
                setState(InputMode.KEYBOARD);
                KeyboardUtil.showSoftKeyboard(getContext(), editText);

                if (actionListener != null) {
                    actionListener.onInputActivity();
                }
                hideJoinVoiceTip();
                break;
            }
            case R.id.emoji_image: {
                // From KEYBOARD the keyboard is hidden and the emoji panel takes its place; from
                // EMOJI or NORMAL the keyboard is requested; from ADDITIONAL no keyboard call is
                // made.
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                } else if (inputMode != InputMode.ADDITIONAL) {
                    KeyboardUtil.showSoftKeyboard(getContext(), editText);
                }

                // Toggles between EMOJI and KEYBOARD: pressing it in EMOJI returns to KEYBOARD,
                // and in any other mode goes to EMOJI.
                setState(inputMode == InputMode.EMOJI ? InputMode.KEYBOARD : InputMode.EMOJI);
                break;
            }
            case R.id.addition_image: {
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                }
                // Toggles between ADDITIONAL and KEYBOARD; only opening the panel notifies
                // panelShowListener here.
                setState(inputMode == InputMode.ADDITIONAL ? InputMode.KEYBOARD : InputMode.ADDITIONAL);
                if (inputMode == InputMode.ADDITIONAL && panelShowListener != null) {
                    panelShowListener.onPanelShow(true);
                }

                hideJoinVoiceTip();
                if (volumeSeekBar != null) {
                    volumeSeekBar.setVolume(volume);
                }
                break;
            }
            case R.id.send_text: {
                // Allows one send per 3000 ms; a second press 1200 ms after the last accepted one
                // only shows a toast and keeps lastSendTime unchanged.
                if (System.currentTimeMillis() - lastSendTime < 3000) {
                    CustomToastView.showToastView("说话太快了，休息一下吧");
                    break;
                }
                lastSendTime = System.currentTimeMillis();
                if (actionListener != null) {
                    // With a listener set, the exact text #checkroomuser# in a
                    // BaseFragmentActivity host opens the GME user list instead of sending a
                    // message.
                    if (TextUtils.equals("#checkroomuser#", getText()) && getContext() instanceof BaseFragmentActivity) {
                        StartFragment.startGMEUserList();
                    } else {
                        if (actionListener != null) {
                            actionListener.onSendMessage(this);
                            actionListener.onInputActivity();
                        }
                    }
                }
                break;
            }
            // Does nothing unless the bound voice room is entered; micOn needs both GME mic enable
            // and a usable game seat.
            case R.id.voice_image: {
                if (!isInVoiceRoom()) {
                    break;
                }
                boolean micOn = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME) && getGameSeatEnable();
                if (!suppressToast) {
                    MtaReporter.trackCustomEvent("kaiheiroom_microphone_click", new Properties() {
                        {
                            put("type", micOn ? "1" : "0");
                        }
                    });
                }

                if (actionListener != null) {
                    // Order matters: a posting ban stops everything, then a seatless quick-room
                    // user gets a toast, then turning the mic on while the speaker volume is 0 is
                    // refused when the config flag is on; only then is the toggle forwarded and
                    // the icon redrawn.
                    if (isBanedPost()) {
                        if (!suppressToast) {
                            CommonErrorHandler.handle(11);
                        }
                        break;
                    }
                    if (!getGameSeatEnable()) {
                        KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
                        RoomInfo roomInfo = roomCore != null ? roomCore.getRoomState() : null;
                        if (roomInfo != null && roomInfo.isSmobaQuickRoom()) {
                            CustomToastView.showToastView("加入游戏组队后，即能使用语音哦");
                            return;
                        }
                    }
                    if (!micOn && ConfigUtil.isGangupMicrophoneEnabled()) {
                        if (GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) == 0) {
                            CustomToastView.showToastView("需打开听筒后才可打开麦克风，请在右下角+号进行听筒操作");
                            return;
                        }
                    }
                    actionListener.onMicToggled(!micOn);
                    updateVoiceButton();
                }
                break;
            }
            default:
        }
    }

    /**
     * Picks the mic icon from ban, seat and voice-permission state, then either shows it
     * statically inside the bound voice room or runs the spinning loading animation outside it;
     * also enables and shows the mic level view.
     */
    public void updateVoiceButton() {
        boolean currentMicOn = false;
        boolean gameSeatEnable = getGameSeatEnable();
        int iconRes = 0;
        boolean micEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);

        if (micEnable && gameSeatEnable) {
            currentMicOn = true;
        }

        // The first drawable is used when posting is banned or a seated player's room allows
        // voice; without a seat a second drawable is used; otherwise getMicIconRes picks the on or
        // off icon.
        if (GMERoomAudioManager.isBannedPost || gameSeatEnable && RoomManager.getInstance().getGameCore().getRoomState().canUseVoice()) {
            iconRes = R.drawable.kaihei_yulepindao_button_maikefeng_jinmai_s;
        } else {
            if (!gameSeatEnable) {
                iconRes = R.drawable.kaihei_fangjianyuyin_icon_maikefeng_bukeyong;
            } else {
                iconRes = getMicIconRes(currentMicOn);
            }
        }

        // Inside the voice room the animator is stopped and the icon set with rotation reset, so
        // an end-time update cannot leave the loading drawable rotated.
        if (isInVoiceRoom()) {
            voiceImageView.setImageResource(iconRes);
            voiceImageView.setRotation(0);

            if (voiceAnimator != null) {
                tipShown = true;
                voiceAnimator.setRepeatCount(0);
                voiceAnimator.end();
            }

            voiceImageView.setImageResource(iconRes);
            voiceImageView.setRotation(0);
        } else {
            // The animator and its listener are created once, so the icon shown during its first
            // 3000 ms is the one computed on the first call that built it.
            if (voiceAnimator == null) {
                final int iconResId = iconRes;
                voiceAnimator = ValueAnimator.ofFloat(0f, 1f);
                voiceAnimator.setDuration(800);
                voiceAnimator.setInterpolator(new LinearInterpolator());
                voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
                voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each 800 ms cycle maps the animated value 0 to 1 onto one full turn;
                        // during the first 3000 ms after start the static icon is shown instead of
                        // spinning.
                        if (System.currentTimeMillis() - animStartTime < 3000) {
                            voiceImageView.setImageResource(iconResId);
                            voiceImageView.setRotation(0);
                        } else {
                            voiceImageView.setImageDrawable(loadingDrawable);
                            // After 3000 * 5 + 5000 = 20000 ms without room entry, the join tip is
                            // shown once and hidden again 5000 ms later on the UI handler thread.
                            if (System.currentTimeMillis() - animStartTime > 3000 * 5 + 5000) {
                                if (!tipShown && GMEManager.getGmeRTime() != null && !GMEManager.getGmeRTime().isRoomEntered()) {
                                    tipShown = true;
                                    if (joinVoiceRoomTip != null) {
                                        joinVoiceRoomTip.setVisibility(View.VISIBLE);
                                        HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideJoinVoiceTip();
                                            }
                                        }, 5000);
                                    }
                                }
                            }
                            // Pivot is reset to the centre every frame because the view size may
                            // not be known when the animator starts.
                            voiceImageView.setPivotX(voiceImageView.getWidth() / 2);
                            voiceImageView.setPivotY(voiceImageView.getHeight() / 2);
                            float radius = (float) animation.getAnimatedValue();
                            voiceImageView.setRotation(radius * 360);
                        }
                    }
                });
            }
            // A new run resets tipShown and the start time, so each start waits the full 3000 ms
            // and 20000 ms again.
            if (!voiceAnimator.isStarted()) {
                tipShown = false;
                animStartTime = System.currentTimeMillis();
                voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
                voiceAnimator.start();
            }
        }

        // The mic level view is enabled only inside the bound voice room and shown only while the
        // mic is on and a seat is held.
        micVolumeView.setEnabled(isInVoiceRoom());
        micVolumeView.setVisibility(currentMicOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses can override this to use their own on and off mic drawables.
     */
    protected int getMicIconRes(boolean on) {
        return on ? R.drawable.kaihei_yulepindao_button_maikefeng_s : R.drawable.kaihei_yulepindao_button_maikefeng_guanbi_s;
    }

    /**
     * Returns one drawable for volume 0 and another for any other value.
     */
    protected int getSpeakerIconRes(int volume) {
        return volume == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin_s : R.drawable.kaihei_yulepindao_button_tingtong_s;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Stores the rounded-down progress, tells the listener only for user drags, and when the
     * microphone config flag is on keeps the mic and the room's voice switch consistent with the
     * new volume.
     */
    @Override
    public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
        int newVolume = (int) progress;
        setVolume(newVolume);
        if (fromUser && actionListener != null) {
            actionListener.onVolumeChanged(newVolume);
        }

        boolean forceSync = false;
        if (ConfigUtil.isGangupMicrophoneEnabled()) {
            // Dragging to 0 turns off an enabled game mic and redraws the button, which forces a
            // sync below.
            if (progress == 0 && GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME)) {
                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                updateVoiceButton();
                forceSync = true;
            }

            KaiheiRoomCore core = RoomManager.getInstance().getGameCore();
            // Syncs also when the volume being above 0 disagrees with the self player's voice-on
            // state (not userVoiceOff, false if any part is missing) or when no core exists; for
            // progress 30 with userVoiceOff true, true differs from false and a sync is sent.
            forceSync = forceSync || (progress > 0) != (core != null && core.getRoomState() != null && core.getRoomState().getSelfPlayer() != null ? !core.getRoomState().getSelfPlayer().userVoiceOff : false) || core == null;

            // The switch sent is the current mic enable, not the volume; with no core nothing is
            // sent even though forceSync is true.
            if (forceSync && core != null) {
                core.sendVoiceSwitch(GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
            }
        }
    }

    /**
     * Sizes keyboardHolder for the mode, swaps the normal and chat containers, and shows only the
     * panel that belongs to the mode.
     */
    private void updateLayoutForMode() {
        if (inputMode == InputMode.KEYBOARD || inputMode == InputMode.EMOJI || inputMode == InputMode.ADDITIONAL) {
            if (inputMode == InputMode.KEYBOARD) {
                // Orientation value 1 reserves the measured keyboard height; any other value gives
                // the holder height 0 while typing.
                if (ResUtils.getOrientation() == 1) {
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
                // ADDITIONAL uses a fixed 150 converted by VitualDom.getPixel; EMOJI uses the
                // stored keyboard height so switching from keyboard to emoji keeps the bar in
                // place.
                switch (inputMode) {
                    case ADDITIONAL:
                        layoutParams.height = (int) VitualDom.getPixel(150);
                        break;

                    default:
                        layoutParams.height = KeyboardUtil.getKeyboardHeight(getContext());
                }
                keyboardHolder.setLayoutParams(layoutParams);
            }
            normalContainer.setVisibility(View.GONE);
            chatContainer.setVisibility(View.VISIBLE);
            emojiImageView.setImageResource(getEmojiIconRes(inputMode));
        } else {
            // NORMAL and VOICE both collapse the holder and show the normal container.
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = 0;
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(View.VISIBLE);
            chatContainer.setVisibility(View.GONE);
        }
        // Panel visibilities are set on every call, so leaving EMOJI or ADDITIONAL always hides
        // their views.
        viewPager.setVisibility(inputMode == InputMode.EMOJI ? View.VISIBLE : View.GONE);
        pageIndicatorView.setVisibility(inputMode == InputMode.EMOJI ? View.VISIBLE : View.GONE);
        additionView.setVisibility(inputMode == InputMode.ADDITIONAL ? View.VISIBLE : View.GONE);
        additionImageView.setImageResource(getAdditionalIconRes(inputMode));
        if (volumeSeekBar != null) {
            volumeSeekBar.setVisibility((inputMode == InputMode.ADDITIONAL) ? VISIBLE : GONE);
        }
    }

    /**
     * Overridable icon choice: one drawable while ADDITIONAL is open, another in every other mode.
     */
    protected int getAdditionalIconRes(InputMode inputMode) {
        return inputMode == InputMode.ADDITIONAL ? R.drawable.xiaoxi_icon_guanbigengduo_s : R.drawable.xiaoxi_icon_gengduo_s;
    }

    protected int getEmojiIconRes(InputMode inputMode) {
        return inputMode == InputMode.EMOJI ? R.drawable.xiaoxi_icon_biaoqing_xuanzhong : R.drawable.xiaoxi_icon_biaoqing;
    }

    /**
     * True when a game room state exists, the self player id is positive and, for a quick room,
     * the self player is in a team; for example a seated player in a quick room who has not joined
     * a team gets false.
     */
    public static boolean getGameSeatEnable() {
        KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
        RoomInfo roomInfo = roomCore != null ? roomCore.getRoomState() : null;
        boolean isInQuickRoom = true;
        if (roomInfo != null && roomInfo.isSmobaQuickRoom()) {
            isInQuickRoom = roomInfo.isInTeam();
        }
        return roomInfo != null && roomInfo.selfPlayerId > 0 && isInQuickRoom;
    }

    /**
     * Only takes effect when the bound EditText is an ImeEditText, letting a back press consumed
     * by the IME still collapse this bar.
     */
    public void bindBackPressListener() {
        if (editText instanceof ImeEditText) {
            ((ImeEditText) editText).setOnBackPressListener(new ImeEditText.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    handleBackPress();
                }
            });
        }
    }

    /**
     * @return 是否收起了面板或键盘
     */
    public boolean handleBackPress() {
        // Returns true only when a keyboard, emoji or additional panel was collapsed; a bar
        // already in NORMAL still gets the visibility flash and relayout but returns false.
        boolean handled = false;
        if (getVisibility() == View.VISIBLE) {
            if (inputMode == InputMode.KEYBOARD || inputMode == InputMode.ADDITIONAL || inputMode == InputMode.EMOJI) {
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                }
                inputMode = InputMode.NORMAL;
                handled = true;
            }
            // Reached both after collapsing and when already NORMAL; the bar hides for 17 ms and
            // is then shown again.
            if (inputMode == InputMode.NORMAL) {
                setVisibility(View.INVISIBLE);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KaiheiInputBox.this.setVisibility(View.VISIBLE);
                    }
                }, 17);
            }
            updateLayoutForMode();
            // The panel listener is notified on a later message so it sees the mode after the
            // keyboard callback has run.
            post(new Runnable() {
                @Override
                public void run() {
                    if (panelShowListener != null) {
                        boolean panelShown = inputMode == InputMode.EMOJI || inputMode == InputMode.KEYBOARD || inputMode == InputMode.ADDITIONAL;
                        panelShowListener.onPanelShow(panelShown);
                    }
                }
            });
        }
        return handled;
    }

    /**
     * Subclasses can return another layout, which must contain every id bound above.
     */
    public int getLayoutId() {
        return R.layout.view_kaihei_input_box;
    }

    Timer hideTimer      = new Timer();
    private boolean pending = false;

    /**
     * Removes the sticky event first so it is not delivered again on the next registration, then
     * hands the photos for imageLock's stamp to the listener.
     */
    public void onEventMainThread(ChatImageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (actionListener != null) {
            ArrayList<PhotoInfo> photos = event.getChosenPhoto(ChangeStamp.getStamp(imageLock));
            actionListener.onPhotosChosen(photos);
        }
    }

    /**
     * Posted mic enable changes only trigger a redraw of the voice button.
     */
    public void onEventMainThread(MicEnableEvent event) {
        updateVoiceButton();
    }

    /**
     * Host callbacks: send, volume drag, mic toggle, generic input activity, chosen photos and the
     * two additional-panel actions.
     */
    public interface OnInputActionListener {
        void onSendMessage(KaiheiInputBox inputBox);

        void onVolumeChanged(int volume);

        void onMicToggled(boolean on);

        void onInputActivity();

        void onPhotosChosen(ArrayList<PhotoInfo> photos);

        void onExploitRequested();

        void onExploitConfirmed();
    }

    public VoiceRoomState voiceRoomState = VoiceRoomState.INITIAL;
    /**
     * When true, mic clicks skip the click report and the posting-ban error handler, though the
     * other toasts still appear.
     */
    protected boolean suppressToast = false;

    /**
     * Shared limit in code points used by the text watcher for every instance.
     */
    private static int                     maxLength    = 50;
    /**
     * Resolved once when the instance is created and used by the voice animator while the voice
     * room is not entered.
     */
    private Drawable loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
}
