/*
 * A chat input bar that switches between a row of buttons and a text panel. The panel's lower
 * area, sized to the soft keyboard, holds either the keyboard or a paged emoji grid with dot
 * indicators. The current InputMode is the shared state: click handlers, setState and the keyboard
 * show/hide callback change it, and updateLayout rebuilds visibility and heights from it. Button
 * presses go out through an OnActionListener and panel visibility through a PanelShowListener.
 * Seek bar changes from the volume popup come back through onProgressChanged. The keyboard
 * listener and the volume popup both cast getContext() to Activity, so the view must be hosted in
 * an Activity.
 */
package com.tencent.solromex.social.module.fm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.MicVolumeView;
import com.tencent.solromex.social.module.chat.view.VolumePopupWindow;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Timer;

public class FMInputBox extends BaseInputBox implements View.OnClickListener, CustomVerticalSeekBar.OnSeekBarChangeListener{

    /**
     * Only NORMAL, KEYBOARD and EMOJI are assigned in this class. updateLayout treats any other
     * mode like NORMAL.
     */
    public enum InputMode {
        NORMAL, KEYBOARD, EMOJI, VOICE
    }

    /**
     * The limit is counted in Unicode code points, not chars, so an emoji stored as a surrogate
     * pair counts as one.
     */
    private static int maxTextLength = 50;

    @Bind(R.id.input_edit_text)
    EditText editText;
    @Bind(R.id.emoji_view_pager)
    ViewPager viewPager;
    @Bind(R.id.normal_container)
    View normalContainer;
    @Bind(R.id.voice_image)
    ImageView voiceImageView;
    @Bind(R.id.volume_image)
    ImageView volumeImageView;
    @Bind(R.id.kaihei_image)
    ImageView kaiheiImageView;
    @Bind(R.id.chat_image)
    ImageView chatImageView;
    @Bind(R.id.emoji_image)
    ImageView emojiImageView;
    @Bind(R.id.send_text)
    TextView sendTextView;
    @Bind(R.id.keyboard_holder)
    ViewGroup keyboardHolder;
    @Bind(R.id.chat_container)
    View chatContainer;
    @Bind(R.id.mic_volume)
    MicVolumeView micVolumeView;
    @Bind(R.id.zan_image)
    ImageView zanImageView;

    /**
     * Draws the page dots over the emoji pager. It is added to keyboardHolder in initViews and
     * redrawn while the pager scrolls.
     */
    private View indicatorView;

    /**
     * Kept so that onDetachedFromWindow removes the same listener that onAttachedToWindow
     * registered.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private OnActionListener actionListener;
    private InputBox.PanelShowListener panelShowListener;
    /**
     * Filled on the first call to getZanButtonParams or getZanButtonSize and never reset. Later
     * calls return the first measured values in the same array instance.
     */
    private int[] zanLocation;
    private int[] zanSize;

    @Override
    public void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser) {
        setVolume(progress);
        if(fromUser && actionListener != null) {
            actionListener.onVolumeChanged(progress);
        }
    }

    /**
     * Callbacks for the bar's buttons. onMicToggle receives the state the mic should switch to,
     * which is the opposite of the room's current mic setting.
     */
    public interface OnActionListener {
        void onKaiheiClick();
        void onSendClick(FMInputBox inputBox);
        void onMicToggle(boolean enable);
        void onVolumeChanged(int v);
        void onZanClick();
    }

    /**
     * Last volume given to setVolume. A value of 0 selects the muted speaker icon, and the value
     * seeds the volume popup.
     */
    private int volume = 0;
    private InputMode inputMode = InputMode.NORMAL;
    /**
     * Created on the first volume click and reused afterwards. handleBackPress dismisses it when
     * it is showing.
     */
    VolumePopupWindow volumePanel;

    public FMInputBox(Context context) {
        super(context);
        initViews();
    }

    public FMInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FMInputBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because the generated binder looks up
     * required views by id. Every later line uses the bound fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_fm_input_box, this);
        ButterKnife.bind(this, this);
        chatImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        kaiheiImageView.setOnClickListener(this);
        emojiImageView.setOnClickListener(this);
        voiceImageView.setOnClickListener(this);
        volumeImageView.setOnClickListener(this);
        zanImageView.setOnClickListener(this);

        ArrayList<EmojiGridView> gridViews = new ArrayList<>();
        // Each page holds up to 31 emojis. For example, 70 emojis give ceil(70 / 31.0) = 3 pages
        // with start indices 0, 31 and 62. An empty emoji list gives 0 pages and an empty pager.
        int pageCount = (int) Math.ceil(EmojiCache.emojiList.size() / 31.0F);
        for (int i =0 ; i < pageCount; i++) {
            EmojiGridView emojiGridView = new EmojiGridView(getContext());
            emojiGridView.setOnEmojiClickListener(onEmojiClickListener);
            emojiGridView.setStartIndex(i * 31);
            gridViews.add(emojiGridView);
        }

        // All grid views are created up front. The adapter only attaches and detaches them, and
        // each page object is its own view, which is why isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gridViews.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(gridViews.get(position));
                return gridViews.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(gridViews.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The dot view reads viewPager.getCurrentItem() when it draws, so it is
                // invalidated on every scroll step to move the highlight.
                if (indicatorView != null) {
                    indicatorView.postInvalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Draws one dot per adapter page, highlighting the current item with sAppTxtColor_5 and
        // the rest with sAppTxtColor_9. Spacing is 7dp and dots are 6dp, converted with the screen
        // density.
        indicatorView = new View(getContext()) {
            private Paint paint = new Paint();
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int selectedPosition = viewPager.getCurrentItem();
                int spacing = (int) (7 * getContext().getResources().getDisplayMetrics().density);
                int dotSize = (int) (6 * getContext().getResources().getDisplayMetrics().density);
                int pageCount = 0;
                if (viewPager.getAdapter() != null) {
                    pageCount = viewPager.getAdapter().getCount();
                }
                if (pageCount > 0) {
                    // Centres the row of dots horizontally. For example, at density 2 with 3 pages
                    // on a 400px canvas: dots are 12px and gaps 14px, so startX = (400 - 36 - 28)
                    // / 2 = 168.
                    int startX = (canvas.getWidth() - (pageCount * dotSize) - ((pageCount - 1) * spacing)) / 2;
                    for (int i = 0; i < pageCount; i++) {
                        paint.setColor(selectedPosition == i ? ResUtils.sAppTxtColor_5 : ResUtils.sAppTxtColor_9);
                        float cx = startX + i * dotSize + i * spacing + dotSize / 2f;
                        // Each dot's centre sits 14dp plus one dot size above the bottom edge of
                        // the canvas.
                        float cy = canvas.getHeight() - 14 * getResources().getDisplayMetrics().density - dotSize;
                        float radius = dotSize / 2f;
                        canvas.drawCircle(cx, cy, radius, paint);
                    }
                }
            }
        };
        // The ALIGN rules give the dot view the same bounds as the pager, so it overlays the pager
        // and does not push it aside.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewPager.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        indicatorView.setLayoutParams(layoutParams);

        keyboardHolder.addView(indicatorView);
        editText.addTextChangedListener(new TextWatcher() {
            private int cursorPosition = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textStr = s.toString();
                // The length is measured in code points so that it matches maxTextLength.
                int length = textStr.codePointCount(0, textStr.length());
                // trim to at most maxTextLength code points
                if (length > maxTextLength) {
                    cursorPosition = start;
                    // The text is first cut to min(maxTextLength + 10, length - 1) code points,
                    // and the loop then drops the last code point until at most maxTextLength
                    // remain. For example, 55 code points are first cut to min(60, 54) = 54, then
                    // trimmed one at a time to 50.
                    textStr = textStr.substring(textStr.offsetByCodePoints(0, 0), textStr.offsetByCodePoints(0, Math.min(maxTextLength + 10, length - 1)));
                    length = textStr.codePointCount(0, textStr.length());
                    while (length > maxTextLength) {
                        textStr = textStr.substring(textStr.offsetByCodePoints(0, 0), textStr.offsetByCodePoints(0, length - 1));
                        length = textStr.codePointCount(0, textStr.length());
                    }
                    // setText runs this watcher again. On that second pass the text is within the
                    // limit, so no further trimming happens and the recursion stops.
                    editText.setText(textStr);
                    // The cursor returns to where the edit began, clamped to the new length so
                    // that setSelection stays in range.
                    editText.setSelection(Math.min(cursorPosition, textStr.length()));
                }
                // The send button is opaque white with the enabled background when there is text,
                // and half-transparent white (alpha 0x80) otherwise.
                boolean hasContent = !TextUtils.isEmpty(editText.getText());
                sendTextView.setTextColor(hasContent ? 0xffffffff : 0x80ffffff);
                sendTextView.setBackgroundResource(hasContent ? R.drawable.button_inputbox_send_enable : R.drawable.bg_white_alpha_5_corner_5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The bar starts with the mic button disabled and dimmed, and the speaker icon reflects
        // the entertainment room's stored speaker volume.
        setMicImageEnable(false);
        setVolume(GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
    }

    Timer timer = new Timer();
    /**
     * Shared by startVolumeUpdates. The null checks cover a missing audio controller and an
     * unbound view.
     */
    Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            if(micVolumeView != null && GMEManager.getGmeACtrl() != null) {
                micVolumeView.setVolume(GMEManager.getGmeACtrl().getMicLevel());
            }
        }
    };

    public void startVolumeUpdates(BaseFragment fragment) {
        // Registers the task under the key "volumn" with a 33 period, tied to the given fragment.
        // Each tick posts volumeUpdater to the UI thread through ThreadPool.postUI, so the mic
        // level view is only touched there.
        VisibleTimerTask.getInstance().with(fragment).schedul("volumn", 33L, new Runnable() {
            @Override
            public void run() {
                ThreadPool.postUI(volumeUpdater);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is attached when the view is attached to the window and detached in
        // onDetachedFromWindow, which keeps registrations paired.
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isShowing) {
                InputMode prevMode = inputMode;
                if (isShowing) {
                    // Showing the keyboard always means KEYBOARD mode, whatever the previous mode
                    // was.
                    inputMode = InputMode.KEYBOARD;
                } else {
                    // A keyboard that closes while in EMOJI mode keeps EMOJI, because the emoji
                    // button hides the keyboard and sets EMOJI before this callback arrives. Only
                    // KEYBOARD falls back to NORMAL.
                    if (prevMode == InputMode.KEYBOARD) {
                        inputMode = InputMode.NORMAL;
                    }
                    // When the keyboard hides, the bar is made invisible and shown again 17 ms
                    // later.
                    setVisibility(View.INVISIBLE);
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(View.VISIBLE);
                        }
                    }, 17L);
                }
                updateLayout();
                // The callback is deferred with post, so the listener runs after this callback
                // returns and sees the updated mode. Both EMOJI and KEYBOARD count as an open
                // panel.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (panelShowListener != null) {
                            panelShowListener.onPanelShow(inputMode == InputMode.EMOJI || inputMode == InputMode.KEYBOARD);
                        }
                    }
                });


            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener registered in onAttachedToWindow. Cancelling the timer stops any
        // tasks on it for good, because a cancelled Timer cannot be reused.
        KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        timer.cancel();
        timer.purge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_image:
                setState(InputMode.KEYBOARD);
                KeyboardUtil.showSoftKeyboard(getContext(), editText);
                break;
            case R.id.emoji_image:
                // From KEYBOARD, the keyboard is hidden and the mode becomes EMOJI. From EMOJI,
                // the keyboard is shown and the mode becomes KEYBOARD. setState applies the new
                // mode at once, before the keyboard callback fires.
                if (inputMode == InputMode.KEYBOARD) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), editText);
                } else {
                    KeyboardUtil.showSoftKeyboard(getContext(), editText);
                }
                setState(inputMode == InputMode.EMOJI ? InputMode.KEYBOARD : InputMode.EMOJI);
                break;
            case R.id.kaihei_image:
                if (actionListener != null) {
                    actionListener.onKaiheiClick();
                }
                break;
            case R.id.send_text:
                if (actionListener != null) {
                    actionListener.onSendClick(this);
                }
                break;
            case R.id.voice_image:
                // The listener is asked to flip the room's current mic state. The button is then
                // re-enabled and its icon redrawn from the room's mic setting.
                boolean micOpened = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
                if (actionListener != null) {
                    actionListener.onMicToggle(!micOpened);
                    setMicImageEnable(true);
                }
                break;
            case R.id.volume_image:
                // The first click builds the popup at the volume button's on-screen rectangle,
                // with this view as the seek bar listener. Later clicks only refresh the popup's
                // volume before showing it.
                if (volumePanel == null) {
                    Rect rect = new Rect();
                    volumeImageView.getGlobalVisibleRect(rect);
                    volumePanel = new VolumePopupWindow((Activity)getContext(), volume,this, rect);
                } else {
                    volumePanel.setVolume(volume);
                }
                volumePanel.showAtBottom();
                break;
            case R.id.zan_image:
                if (actionListener != null) {
                    actionListener.onZanClick();
                }
                break;
        }
    }


    /**
     * 根据当前输入模式切换布局
     */
    private void updateLayout() {
        // In KEYBOARD and EMOJI modes, keyboardHolder takes the keyboard's height, so the emoji
        // pager fills exactly the space the keyboard would. The button row gives way to the chat
        // row. In other modes the holder collapses to height 0.
        if (inputMode == InputMode.KEYBOARD || inputMode == InputMode.EMOJI) {
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = KeyboardUtil.getKeyboardHeight(getContext());
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(GONE);
            chatContainer.setVisibility(VISIBLE);
            // The emoji icon is drawn as selected only in EMOJI mode.
            emojiImageView.setImageResource(inputMode == InputMode.EMOJI ? R.drawable.xiaoxi_icon_biaoqing : R.drawable.xiaoxi_icon_biaoqing_weixuanzhong);
        } else {
            ViewGroup.LayoutParams layoutParams = keyboardHolder.getLayoutParams();
            layoutParams.height = 0;
            keyboardHolder.setLayoutParams(layoutParams);
            normalContainer.setVisibility(VISIBLE);
            chatContainer.setVisibility(GONE);
        }

        // The pager and its dot overlay are visible only in EMOJI mode.
        viewPager.setVisibility(inputMode == InputMode.EMOJI ? VISIBLE : GONE);
        indicatorView.setVisibility(inputMode == InputMode.EMOJI ? VISIBLE : GONE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnPanelShowListener(InputBox.PanelShowListener panelShowListener) {
        this.panelShowListener = panelShowListener;
    }

    /**
     * In KEYBOARD mode this only hides the keyboard, and the mode change arrives through the
     * keyboard callback. In EMOJI mode there is no keyboard event, so the mode is reset and the
     * listener told directly.
     */
    public void hideInputPanel() {
        if (inputMode == InputMode.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), editText);
        } else if (inputMode == InputMode.EMOJI){
            setState(InputMode.NORMAL);
            if (panelShowListener != null) {
                panelShowListener.onPanelShow(false);
            }
            updateLayout();
        }
    }

    public void setState(InputMode inputMode) {
        this.inputMode = inputMode;
        updateLayout();
    }

    /**
     * Non-empty text puts the cursor at the end and opens the keyboard. Opening is posted to the
     * EditText's queue so it runs after the text change. Empty or null text only clears the field.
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
     * Returns true when the back press was consumed. Closing the emoji panel takes priority over
     * dismissing a showing volume popup.
     */
    public boolean handleBackPress() {
        if (inputMode == InputMode.EMOJI) {
            setState(InputMode.NORMAL);
            if (panelShowListener != null) {
                panelShowListener.onPanelShow(false);
            }
            return true;
        }
        if (volumePanel != null && volumePanel.isShowing()) {
            volumePanel.dismiss();
            return true;
        }
        return false;
    }


    public void setVolume(int volume) {
        this.volume = volume;
        // A volume of exactly 0 selects the muted speaker icon, and any other value selects the
        // normal one.
        volumeImageView.setImageResource(volume == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong);
    }

    public void setMicImageEnable(boolean openMic) {
        // The mic counts as on only when the room's mic is enabled and openMic is true. The mic
        // level view is shown only in that case.
        boolean hasMic = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        hasMic = hasMic && openMic;
        int res = hasMic ? R.drawable.kaihei_yulepindao_button_maikefeng : R.drawable.kaihei_yulepindao_button_maikefeng_guanbi;
        if (!openMic) {
            voiceImageView.setAlpha(0.4f);
            // a disabled button shows the normal mic icon, dimmed
            res = R.drawable.kaihei_yulepindao_button_maikefeng;
        } else {
            // When enabled, the button is fully opaque and shows the open or closed mic icon
            // according to the room setting.
            voiceImageView.setAlpha(1f);
        }
        voiceImageView.setImageResource(res);
        voiceImageView.setEnabled(openMic);
        micVolumeView.setVisibility(hasMic ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the zan button's on-screen position, measured once and cached. A call made before
     * the button is laid out caches whatever getLocationOnScreen returned at that moment.
     */
    public int[] getZanButtonParams() {
        if (zanLocation != null) {
            return zanLocation;
        }
        zanLocation = new int[2];
        zanImageView.getLocationOnScreen(zanLocation);
        return zanLocation;
    }

    /**
     * Returns the width and height of the zan button. Like the position, they are read once and
     * cached, so a call made before layout keeps the values read then.
     */
    public int[] getZanButtonSize() {
        if (zanSize != null) {
            return zanSize;
        }
        zanSize = new int[2];
        zanSize[0] = zanImageView.getWidth();
        zanSize[1] = zanImageView.getHeight();
        return zanSize;
    }

    public void setZanButtonEnable(boolean enable) {

    }

    private boolean animating = false;

    /**
     * Plays a short pulse on the zan button: scale up to 1.15 in 150 ms, then back to 1.0 in 150
     * ms. The animating flag is cleared when the shrink animation ends.
     */
    public void playZanAnimation() {
        boolean animationStarted = animating;
        animating = true;
        // Pivots at 0.5 relative to the view on both axes, so the button grows about its centre.
        ScaleAnimation enlargeAnim = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enlargeAnim.setDuration(150);
        enlargeAnim.setInterpolator(new DecelerateInterpolator());
        enlargeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrink animation is built in the enlarge animation's end callback, so the
                // two run one after the other on the same view.
                ScaleAnimation shrinkAnim = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shrinkAnim.setDuration(150);
                shrinkAnim.setInterpolator(new AccelerateInterpolator());
                shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                zanImageView.startAnimation(shrinkAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zanImageView.startAnimation(enlargeAnim);
    }
}
