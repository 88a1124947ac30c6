/*
 * A chat input bar that draws its own tool-button strip and send button on a canvas and stacks an
 * EditText with a row of hidden panels (stickers, voice record, gallery, addition items, game
 * chooser) below them. InputMode chooses which ToolType buttons appear and how tall the tool strip
 * is, while InputState chooses which panel is visible and whether the panel area takes the
 * keyboard's height. A touch-down hit-tests the rectangles computed in onDraw, and the click
 * listener maps the stored rectangle to the send action or to a tool listener by index. Tool
 * listeners change state through setState, which resizes the bar and requests a redraw in which
 * onDraw syncs panel visibility. Results leave through SubmitEventListener, and setChatInfo
 * supplies the chat type and target uid that gate image sending, friend tracking and game invites.
 */
package com.tencent.solromex.social.module.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageTools;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ChangeStamp;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.chat.message.PlayConfig;
import com.tencent.solromex.social.module.chat.view.sticker.StickerPanelView;
import com.tencent.solromex.social.module.chat.view.sticker.StickerView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.StickerConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.rank.GroupRankFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.PermissionConstants;
import com.melbelor.viewpool.ReflectionUtils;

import solromex.ClientConfOuterClass;
import solromex.Cmatch;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class InputBox extends BaseInputBox {

    public enum InputMode {
        FULL, GAME_ROOM_CHAT, GROUP, ASSISTANT, HOME_PAGE
    }

    public enum ToolType {
        VOICE, EMOJI, IMAGE, KAIHEI, ZHANJI, INTRODUCTION, ADDITIONAL, HOME_PAGE
    }


    /**
     * Default cap on input length, counted in Unicode code points by the text watcher, so a
     * character stored as a surrogate pair counts once.
     */
    private static int DEFAULT_MAX_LENGTH = 1500;


    public enum InputState {
        NORMAL, KEYBOARD, EMOJI, VOICE, ADDITIONAL, KAIHEI, GALLERY
    }

    public InputBox(Context context) {
        super(context);
        initAttributes(null);
    }

    public InputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public InputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private InputBoxAdditionView additionView;
    private GameChooseView gameChooseView;
    private SubmitEventListener submitListener;
    private PanelShowListener panelShowListener;
    private HeightChangeListener heightChangeListener;
    private int maxInputLength = DEFAULT_MAX_LENGTH;
    /**
     * Key object passed to ChangeStamp before the gallery selector or camera opens; the same key
     * is read back when a ChatImageEvent arrives, so the chosen photos are matched to that launch.
     */
    private Object galleryLock = new Object();
    private ScrollView editScrollView;
    private EditText inputEditText;
    private VoiceRecordButton voiceRecordView;
    private GalleryPanel galleryView;
    private StickerPanelView stickerPanelView;

    /**
     * Chat type and target set by setChatInfo; chatType 0 with a positive targetUid enables friend
     * tracking, and the values also steer game invites and the image-tool gate.
     */
    private int chatType = 0;
    private long targetUid;
    private boolean isFriend = false;
    /**
     * Tracks whether the field holds any text, so the watcher redraws the send button only when
     * this flips rather than on every keystroke.
     */
    private boolean hasInputText = false;

    /**
     * Returns early on an unchanged mode. Otherwise every branch sets the same 10dp left margin on
     * the scroll view, then the button list, layout height and params are refreshed in that order
     * because updateLayoutHeight reads the new mode through getToolHeight.
     */
    public void setMode(InputMode mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        switch (mode) {
            case FULL: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editScrollView.getLayoutParams();
                params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10);
            }
            break;
            case GAME_ROOM_CHAT: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editScrollView.getLayoutParams();
                params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10);
            }
            break;
            case GROUP: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editScrollView.getLayoutParams();
                params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10);
            }
                break;
            case ASSISTANT: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editScrollView.getLayoutParams();
                params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10);
            }
                break;
            case HOME_PAGE: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editScrollView.getLayoutParams();
                params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().density * 10);
            }
                break;
        }
        // Rebuilds the button list and the parallel rectangle list before the next draw positions
        // them.
        updateToolButtons();
        updateLayoutHeight();
        // Reassigning the same params object makes the view re-lay itself out with the changed
        // margin.
        editScrollView.setLayoutParams(editScrollView.getLayoutParams());
        postInvalidate();
    }

    /**
     * Fills toolButtons for the current mode and resizes buttonRects to match, one RectF per
     * button at the same index. onDraw writes positions into these rectangles and the click
     * listener reads them by index, so both lists must always have equal length.
     */
    private void updateToolButtons() {
        switch (mode) {
            case FULL:
            case ASSISTANT: {
                toolButtons.clear();
                toolButtons.add(ToolType.VOICE);
                toolButtons.add(ToolType.EMOJI);
                toolButtons.add(ToolType.KAIHEI);
                toolButtons.add(ToolType.IMAGE);
                toolButtons.add(ToolType.ADDITIONAL);
            }
            break;
            // Game-room chat shows only three buttons, and getToolHeight gives it a 40dp strip
            // instead of 60dp.
            case GAME_ROOM_CHAT: {
                toolButtons.clear();
                toolButtons.add(ToolType.VOICE);
                toolButtons.add(ToolType.ZHANJI);
                toolButtons.add(ToolType.EMOJI);
            }

            break;
            case GROUP: {
                toolButtons.clear();
                toolButtons.add(ToolType.VOICE);
                toolButtons.add(ToolType.EMOJI);
                toolButtons.add(ToolType.KAIHEI);
                toolButtons.add(ToolType.IMAGE);
                toolButtons.add(ToolType.ADDITIONAL);
            }
            break;
            case HOME_PAGE: {
                toolButtons.clear();
                toolButtons.add(ToolType.VOICE);
                toolButtons.add(ToolType.EMOJI);
                toolButtons.add(ToolType.KAIHEI);
                toolButtons.add(ToolType.IMAGE);
                toolButtons.add(ToolType.ADDITIONAL);
            }
            break;
        }

        buttonRects.clear();
        for (int i = 0; i < toolButtons.size(); ++i) {
            buttonRects.add(new RectF());
        }
    }

    private InputMode mode = InputMode.FULL;

    /**
     * Puts the caret after the new text and raises the keyboard only for non-empty text; null or
     * empty text just clears the field.
     */
    public void setText(String text) {
        inputEditText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setSelection(text.length());
            showKeyboard();
        }
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    /**
     * Posted to the EditText's queue so the show request runs after pending layout and focus work.
     */
    public void showKeyboard() {
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftKeyboard(getContext(), inputEditText);
            }
        });
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
    }

    /**
     * Registers as a sticky subscriber, then checks for a pending ChatImageEvent so photos chosen
     * while this view was not registered can still reach the listener.
     */
    public void register() {
        EventBus.getDefault().registerSticky(this);
        checkStickyImage();
    }

    /**
     * Counterpart to register: also returns to NORMAL, hides the keyboard and stops any
     * push-to-talk recording in progress.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        setState(InputState.NORMAL);
        hideKeyboard();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    /**
     * Screens under 700dp tall put the game chooser in narrow mode.
     */
    private boolean isNarrowScreen() {
        return ScreenManager.getScreenHeightDp() < 700;
    }

    /**
     * Called with true when the bar moves from NORMAL to a panel or keyboard state and with false
     * on the way back; the keyboard listener also reports the current state on every show or hide.
     */
    public interface PanelShowListener {
        void onPanelShow(boolean isShowing);
    }

    /**
     * The flag passed is whether the current state is NORMAL; it is sent on every layout-height
     * update, even when the height did not change.
     */
    public interface HeightChangeListener {
        void onHeightChanged(boolean isEmpty);
    }


    /**
     * Outbound callbacks for everything the bar produces: stickers, photos, voice results and
     * timeouts, record-start notice, send taps, share requests and general interaction pings.
     */
    public interface SubmitEventListener {
        void onStickerSend(ClientConfOuterClass.ClientStickerConf conf);

        void onPhotosSelected(ArrayList<PhotoInfo> photoSet);

        void onVoiceSubmit(String filePath, long duration, String imProvideAudioId,
                           String imProvideAudioText, boolean success);

        void onVoiceRecordTimeout(String filePath);

        void onZhanjiClick(int index);

        void onRecordStart();

        void onInputBoxClick(InputBox inputBox);

        void onShareRequested();

        void onInteraction();
    }

    /**
     * Checking the sticky image again here lets a ChatImageEvent still held by the bus reach the
     * newly set listener.
     */
    public void setOnSubmitEventListener(SubmitEventListener listener) {
        this.submitListener = listener;
        checkStickyImage();
    }

    public void setOnPanelShowListener(PanelShowListener listener) {
        this.panelShowListener = listener;
    }

    public void setOnHeightChangeListener(HeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    /**
     * Runs from every constructor after field initializers, so listeners, the paint, the icon map
     * and the default button list already exist while chatType and targetUid are still 0 and 0.
     * Builds icons, the EditText in a ScrollView, the hidden panels and the click dispatcher.
     */
    private void initAttributes(AttributeSet attrs) {
        setWillNotDraw(false);

        paint.setAntiAlias(true);

        boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        typeface = FontUtils.getTypeface(getContext());

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputBox);
            if (typedArray != null) {
                // Attribute value 0 maps to FULL, 1 to GAME_ROOM_CHAT and 2 to GROUP; any other
                // value keeps the FULL default.
                int value = typedArray.getInt(0, 0);
                if (value == 0) {
                    mode = InputMode.FULL;
                } else if (value == 1) {
                    mode = InputMode.GAME_ROOM_CHAT;
                } else if (value == 2) {
                    mode = InputMode.GROUP;
                }

                typedArray.recycle();
            }
        }

        // Replaces the field's default button list with the list for the mode just read from
        // attributes.
        updateToolButtons();

        iconDrawables.put("sticker_new", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_biaoqian_new));
        iconDrawables.put("biaoqing", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_biaoqing));
        iconDrawables.put("biaoqing_djt", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_biaoqing_xuanzhong));
        iconDrawables.put("jianpan", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_jianpan));
        iconDrawables.put("tupian", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_tupian));
        iconDrawables.put("kaihei", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_youxi));
        iconDrawables.put("zhanji", getContext().getResources().getDrawable(R.drawable.tongyong_daohang_wode_changtai));
        iconDrawables.put("yuyin", getContext().getResources().getDrawable(R.drawable.yuyin));
        iconDrawables.put("tishiyuyin", getContext().getResources().getDrawable(R.drawable.yuyin));
        iconDrawables.put("yuyinyangshi", getContext().getResources().getDrawable(R.drawable.xiaoxi_state_yuyin));
        iconDrawables.put("tishiquxiao", getContext().getResources().getDrawable(R.drawable.xiaoxi_state_chexiao));
        iconDrawables.put("yuyindonghua", getContext().getResources().getDrawable(R.drawable.xiaoxi_state_yuyindonghua));
        iconDrawables.put("additional", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_gengduo));
        iconDrawables.put("additional_close", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_gengduo_dianliang));
        iconDrawables.put("additional_rank", getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_qunpaihang));
        iconDrawables.put("additionnal_zhanji", getContext().getResources().getDrawable(R.drawable.qunliaoshezhi_paihangbang_button_xiuzhanji));

        iconDrawables.put("xiaoxijiazai", getContext().getResources().getDrawable(R.drawable.xiapxi_state_jiazai));
        iconDrawables.put("voice_normal", getContext().getResources().getDrawable(R.drawable.button_gradient_pink_corner_3));
        iconDrawables.put("send_enable", getContext().getResources().getDrawable(R.drawable.button_gradient_blue));


        // Gives each icon its intrinsic size as bounds so draw() paints at natural size; onDraw
        // later overrides the bounds of send_enable to fill the send rectangle.
        for (Map.Entry<String, Drawable> iconDrawableEntry : iconDrawables.entrySet()) {
            Drawable drawable = iconDrawableEntry.getValue();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        recordingIconBitmap = ImageTools.drawableToBitmap(iconDrawables.get("yuyindonghua"));


        inputEditText = new EditText(getContext());
        inputEditText.setPadding((int) (6 * ScreenManager.getDensity()),
                (int) (6 * ScreenManager.getDensity()),
                (int) (6 * ScreenManager.getDensity()),
                (int) (6 * ScreenManager.getDensity()));
        inputEditText.setBackgroundDrawable(null);
        // Sets the EditText's cursor drawable resource by writing the named field through
        // reflection.
        ReflectionUtils.setFieldValue(inputEditText, "mCursorDrawableRes", R.drawable.custom_edittext_cursor_drawable);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * ScreenManager.getDensity());
        inputEditText.setTextColor(getResources().getColor(R.color.color_6));
        inputEditText.setMinHeight((int) (33 * ScreenManager.getDensity()));
        setEditText(inputEditText);

        FrameLayout editContainer = new FrameLayout(getContext());
        editScrollView = new ScrollView(getContext());

        editContainer.addView(inputEditText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        editScrollView.addView(editContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editParams.leftMargin = (int) (10 * ScreenManager.getDensity());
        editParams.rightMargin = (int) (79 * ScreenManager.getDensity());
        editParams.topMargin = editParams.bottomMargin = (int) (6 * ScreenManager.getDensity());
        // The 79dp right margin leaves room for the send button, which onDraw places between 70dp
        // and 10dp from the right edge.
        addView(editScrollView, editParams);

        inputEditText.addTextChangedListener(new TextWatcher() {

            private int lastLineCount = 0;
            private int lastCursor = 0;

            // Runs on every edit: trims input above maxInputLength, grows the field for up to 6
            // lines and tracks whether text exists for the send button style.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String originalText = s.toString();
                int originalLength = originalText.codePointCount(0, originalText.length());
                // Example with the 1500 cap and 1600 code points pasted: the first cut keeps
                // min(1510, 1599) = 1510 code points, the loop then drops one trailing code point
                // at a time until 1500 remain, and setText replaces the content. That setText
                // fires this watcher again, but the new length passes the check, so the recursion
                // stops after one level.
                if (originalLength > maxInputLength) {
                    lastCursor = start;
                    originalText = originalText.substring(
                            originalText.offsetByCodePoints(0, 0),
                            originalText.offsetByCodePoints(0, Math.min(maxInputLength + 10, originalLength - 1)));

                    while (originalText.codePointCount(0, originalText.length()) > maxInputLength) {
                        originalText = originalText.substring(
                                originalText.offsetByCodePoints(0, 0),
                                originalText.offsetByCodePoints(0, originalText.codePointCount(0, originalText.length()) - 1));
                    }
                    originalLength = originalText.codePointCount(0, originalText.length());

                    inputEditText.setText(originalText);
                    // Restores the caret to where the edit began, clamped to the shortened text's
                    // char length.
                    inputEditText.setSelection(Math.min(lastCursor, originalText.length()));
                }

                // Clamped to 1..6 lines. For example, at density 2 with a 40px line height and 3
                // lines the height is max(66, 3*40 + 12 + 12) = 144px; past 6 lines the height
                // stops growing and the surrounding ScrollView scrolls instead.
                int lineCount = Math.min(inputEditText.getLineCount(), 6);
                lineCount = Math.max(1, lineCount);
                if (lastLineCount != lineCount) {
                    // Same formula as getInputHeight, so the bar height recomputed by
                    // updateLayoutHeight matches the field.
                    inputEditText.getLayoutParams().height = Math.max(inputEditText.getMinHeight(), inputEditText.getLineHeight() * lineCount + inputEditText.getPaddingTop() + inputEditText.getPaddingBottom());
                    inputEditText.setLayoutParams(inputEditText.getLayoutParams());
                    updateLayoutHeight();
                    lastLineCount = lineCount;
                }


                boolean hasText = originalLength > 0;
                if (hasInputText != hasText) {
                    hasInputText = hasText;
                    postInvalidate();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns false so the EditText still handles the touch itself; the listener only gets an
        // interaction ping.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (submitListener != null) {
                    submitListener.onInteraction();
                }
                return false;
            }
        });


        voiceRecordView = new VoiceRecordButton(getContext());
        voiceRecordView.setVisibility(View.GONE);
        // The record button's own limit comes from the same PlayConfig value that sets
        // maxRecordMillis.
        voiceRecordView.setMaxDurationInSecond(PlayConfig.timeoutSeconds);
        voiceRecordView.setOnRecordStateListener(recordListener);

        RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(voiceRecordView, voiceParams);

        galleryView = new GalleryPanel(getContext());
        galleryView.setVisibility(View.GONE);
        galleryView.setOnGallerySelectedListener(galleryListener);

        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(galleryView, galleryParams);


        stickerPanelView = new StickerPanelView(getContext());
        stickerPanelView.setVisibility(View.GONE);
        stickerPanelView.setInput(this);
        stickerPanelView.setOnEmojiClickListener(onEmojiClickListener);
        // A sticker tap is forwarded straight to the submit listener with its config; nothing is
        // sent if no listener is set.
        stickerPanelView.setOnStickerClickListener(new StickerView.OnStickerClickListener() {
            @Override
            public void onStickerClick(ClientConfOuterClass.ClientStickerConf sticker) {
                if (submitListener != null) {
                    submitListener.onStickerSend(sticker);
                }
            }
        });
        stickerPanelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(stickerPanelView);


        additionView = new InputBoxAdditionView(getContext());
        RecyclerView.LayoutParams additionParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

        additionView.setLayoutParams(additionParams);
        additionView.setOnAdditionalButtonClickListener(additionButtonListener);
        addView(additionView);


        gameChooseView = new GameChooseView(getContext());
        gameChooseView.setNarrowMode(isNarrowScreen());
        gameChooseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gameChooseView.setIncludeTruthPageGame(false);
        gameChooseView.setIncludeSmoba(true);
        // Set while chatType and targetUid still hold their defaults; setChatInfo applies the real
        // values later.
        gameChooseView.setBattleOptions(true, chatType, targetUid);
        gameChooseView.setTimeLimitType(2);
        gameChooseView.setGameClickListener(new GameChooseView.GameClickListener() {
            // Ignores a null game config and stops if an app game fails its availability check.
            // Game id 101 sends an invite through RoomUtils, and every other game creates an
            // anchor game room for the current chat.
            @Override
            public void onGameClick(GameConf.GameListConf gameConf, GameModeConfOuterClass.GameModeConf modeConfig, boolean forceCreate, Cmatch.InviteOnePlayerSceneType scene) {

                if (gameConf == null) {
                    return;
                }
                Logger.i("InputBox", "GameChooseDialog_onGameClick  - " + gameConf.getGameId() + " " + gameConf.getGameName());

                if (ConfigUtil.isAppGame(gameConf.getGameId())) {
                    if (!AnchorGameUtil.checkAppGameAvailable(gameConf.getGameId(), (Activity) InputBox.this.getContext(), false)) {
                        return;
                    }
                }

                if (gameConf.getGameId() == 101) {
                    long targetId = 0;
                    long roomId = 0;
                    Profile.InviteType inviteType = Profile.InviteType.kInviteTypeFriend;
                    int inviteSource = 2;

                    targetId = targetUid;
                    // chatType 0 invites a friend with room 0 and source 2, chatType 1 uses the
                    // target as room id with a group invite and source 3, and chatType 8 uses the
                    // target as room id with a game-chat invite and source 16. Any other chatType
                    // keeps the friend defaults set above.
                    switch (chatType) {
                        case 0:
                            roomId = 0;
                            inviteType = Profile.InviteType.kInviteTypeFriend;
                            inviteSource = 2;
                            break;
                        case 1:
                            roomId = targetId;
                            inviteType = Profile.InviteType.kInviteTypeGroup;
                            inviteSource = 3;
                            break;
                        case 8:
                            roomId = targetId;
                            inviteType = Profile.InviteType.kInviteTypeGameChat;
                            inviteSource = 16;
                            break;

                    }

                    // The full-screen loading shown in onReady is hidden again on skip or failure,
                    // and a failure also toasts the error message.
                    RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, inviteSource, targetId, roomId, inviteType, false, new RoomUtils.JoinRoomCallback() {
                        @Override
                        public void onReady() {
                            BaseFragmentActivity.sTopActivity.showFullScreenLoading();
                        }

                        @Override
                        public void onSkipped() {
                            BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                            CustomToastView.showToastView(errorMsg);
                        }
                    });
                    return;
                }

                RoomUtils.createAnchorGameRoom(BaseFragmentActivity.sTopActivity, chatType, targetUid, gameConf.getGameId(), gameConf.getGameName(), modeConfig, forceCreate, false, scene, null);
            }
        });
        addView(gameChooseView);


        // Fires after onTouchEvent stored the pressed rectangle on touch-down. RectF.equals
        // compares coordinates, so the send rectangle matches even after onDraw has replaced it
        // with a new object at the same place.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendButtonRect.equals(pressedRect)) {
                    if (submitListener != null) {
                        submitListener.onInputBoxClick(InputBox.this);
                    }
                } else {

                    for (int i = 0; i < buttonRects.size(); ++i) {
                        if (buttonRects.get(i).equals(pressedRect)) {
                            ToolType toolType = toolButtons.get(i);
                            // A disabled tool shows its toast, if any, and stops before the
                            // interaction ping; for ASSISTANT-mode tools the toast text is empty,
                            // so the tap does nothing visible.
                            if (!isToolEnabled(toolType)) {
                                String message = getDisabledToast(toolType);
                                if (!TextUtils.isEmpty(message)) {
                                    CustomToastView.showToastView(message);
                                }
                                return;
                            }

                            // The voice button toggles: while in VOICE it switches to the
                            // keyboard, otherwise it enters VOICE.
                            if (toolType == ToolType.VOICE) {
                                if (state == InputState.VOICE) {
                                    keyboardClickListener.onClick(InputBox.this);
                                } else {
                                    voiceClickListener.onClick(InputBox.this);
                                }
                            } else if (toolType == ToolType.EMOJI) {
                                emojiClickListener.onClick(InputBox.this);
                            } else if (toolType == ToolType.IMAGE) {
                                galleryClickListener.onClick(InputBox.this);
                            } else if (toolType == ToolType.KAIHEI) {
                                kaiheiClickListener.onClick(InputBox.this);
                            } else if (toolType == ToolType.ZHANJI) {
                                MtaReporter.trackCustomEvent("chat_window_datasend_click");
                                // -1 is the type passed for the toolbar button; addition-panel
                                // items pass their own type through onItemSelected.
                                zhanjiClickListener.onClick(InputBox.this, -1);
                            } else if (toolType == ToolType.ADDITIONAL) {
                                additionClickListener.onClick(InputBox.this);
                            }
                            if (submitListener != null) {
                                submitListener.onInteraction();
                            }
                        }
                    }
                }
            }
        });
    }

    private GalleryPanel.OnGallerySelectedListener galleryListener = new GalleryPanel.OnGallerySelectedListener() {
        @Override
        public void onSelected(List<PhotoInfo> data) {
            if (submitListener == null) {
                return;
            }
            // Passes a new list to the listener rather than the panel's own list instance.
            submitListener.onPhotosSelected(new ArrayList<PhotoInfo>(data));
        }
    };

    private VoiceRecordButton.OnRecordStateListener recordListener = new VoiceRecordButton.OnRecordStateListener() {

        @Override
        public boolean canRecord() {
            Log.d("INPUT_VOICE", "record start");
            if (!GMEManager.getGmeBuss().checkVoicePermission((Activity) getContext())) {
                return false;
            }

            if (GMEManager.getGmePTT().isRecording) {
                GMEManager.getGmePTT().stopPlayFile();
                return false;
            }
            recordDuration = 0;

            recordPath = GMEManager.getGmeBuss().getFolder() + File.separator + System.currentTimeMillis();
            GMEManager.getGmePTT().stopPlayFile();
            // The recorder's own cap is 100 ms longer than maxRecordMillis, so the view's timeout
            // runnable is due before the recorder's cap.
            GMEManager.getGmePTT().startRecordingWithStreamingRecognition(recordPath, (int) maxRecordMillis + 100, new IGMECallback() {
                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                    int resultCode = data.getIntExtra("result", -1);
                    String filePath = data.getStringExtra("file_path");
                    String fileId = data.getStringExtra("file_id");
                    String text = data.getStringExtra("text");
                    Logger.i("InputBox", "RecordingWithStreaming, resultCode: " + resultCode + " resultText=" + text + (Env.isRealDebugMode() ? "  filePath= " + filePath + " fileId= " + fileId : ""));


                    // These result codes still leave a usable voice file
                    switch (resultCode) {
                        case 0:
                        case 32775:
                        case 32777:
                        case 32770:
                            // A success result with empty recognized text is sent with two spaces
                            // as the text; the other usable codes keep whatever text they return.
                            if (TextUtils.isEmpty(text) && resultCode == 0) {
                                text = "  ";
                            }
                            if (submitListener != null) {
                                // Duration is the file's length clamped to maxRecordMillis, and
                                // anything from 58000 to 59999 ms is reported as 60000, so 58400
                                // becomes 60000 while 57999 stays.
                                long duration = Math.min(GMEManager.getGmePTT().getVoiceFileDuration(filePath), maxRecordMillis);
                                if (duration >= 58000 && duration < 60000) {
                                    duration = 60000;
                                }
                                submitListener.onVoiceSubmit(filePath, duration, fileId, text, true);
                            }
                            break;
                        default:
                            // Every other result code is reported as a failure using the duration
                            // stored by onRecordFinished, with empty id and text; code 4099 also
                            // shows a toast.
                            if (resultCode == 4099) {
                                CustomToastView.showToastView("录音失败，请稍后重试");
                            }
                            if (submitListener != null) {
                                submitListener.onVoiceSubmit(filePath, recordDuration, "", "", false);
                            }
                            break;
                    }
                }

            });
            if (submitListener != null) {
                submitListener.onRecordStart();
            }

            // Removing first keeps a single pending timeout even if recording restarts quickly.
            removeCallbacks(stopRecordRunnable);
            postDelayed(stopRecordRunnable, maxRecordMillis);
            return true;
        }

        @Override
        public void onRecordFinished(int action, long durationMillis) {
            Log.d("INPUT_VOICE", "on record result " + action + " duration " + durationMillis);

            recordDuration = durationMillis;
            switch (action) {
                case 0:
                case 2:
                    GMEManager.getGmePTT().stopRecording();
                    // The threshold is PlayConfig.retryCount multiplied by 1000 ms.
                    if (durationMillis < PlayConfig.retryCount * 1000L) {
                        CustomToastView.showToastView("说话时间太短");
                    }

                    break;
                default:
                    if (submitListener != null) {
                        submitListener.onVoiceSubmit(recordPath, durationMillis, "", "", false);
                    }
                    GMEManager.getGmePTT().cancelRecording();
                    break;
            }
            removeCallbacks(stopRecordRunnable);
        }

        @Override
        public boolean onMaxDurationReached(long millis) {
            return true;
        }

        // Written by canRecord and onRecordFinished and read by the recorder callback and the
        // timeout runnable, so these fields link one recording's start, finish and timeout.
        private long recordDuration;
        private String recordPath;

        // Fires only if onRecordFinished has not removed it within maxRecordMillis of the start.
        private Runnable stopRecordRunnable = new Runnable() {
            @Override
            public void run() {
                if (submitListener != null) {
                    submitListener.onVoiceRecordTimeout(recordPath);
                }
            }
        };
    };

    /**
     * Only runs with a listener present, since onEventMainThread removes the sticky event whether
     * or not anyone receives the photos.
     */
    private void checkStickyImage() {
        if (submitListener != null) {
            ChatImageEvent event = EventBus.getDefault().getStickyEvent(ChatImageEvent.class);
            if (event != null) {
                onEventMainThread(event);
            }
        }
    }

    private Bitmap recordingIconBitmap;

    /**
     * Registered by registerFriendObserver for the target uid only; any create or update re-reads
     * the friend state, which can enable or disable the image tool.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            refreshFriendState();
        }

        @Override
        public void onDelete() {

        }
    };

    private Typeface boldTypeface;
    private Typeface typeface;
    private Paint paint = new Paint();

    /**
     * Always enters VOICE and hides the keyboard; leaving VOICE goes through keyboardClickListener
     * from the click dispatcher.
     */
    private OnClickListener voiceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MtaReporter.trackCustomEvent("chat_window_voice_click");
            InputState lastState = state;

            setState(InputState.VOICE);
            KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);

            notifyStateChange(lastState, state);
        }
    };

    private OnClickListener emojiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MtaReporter.trackCustomEvent("chat_window_emotion_click");
            InputState lastState = state;

            // Opening the panel marks sticker packages as seen, which removes the new-package
            // badge on the next draw; a second tap closes the panel back to NORMAL.
            if (state != InputState.EMOJI) {
                if (StickerConfigUtil.hasUnseenPackages()) {
                    StickerConfigUtil.saveSeenPackages();
                }
                setState(InputState.EMOJI);
            } else {
                setState(InputState.NORMAL);
            }
            // The keyboard is hidden only when it was the previous state, so switching from
            // another panel does not issue a redundant hide.
            if (lastState == InputState.KEYBOARD) {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
            }

            notifyStateChange(lastState, state);
        }
    };

    private HashMap<String, Drawable> iconDrawables = new HashMap<>(4);

    /**
     * Sets KEYBOARD directly without notifyStateChange; the attached keyboard listener reports the
     * change once the keyboard appears.
     */
    private OnClickListener keyboardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setState(InputState.KEYBOARD);
            KeyboardUtil.showSoftKeyboard(getContext(), inputEditText);
        }
    };

    /**
     * With storage permission the gallery panel opens at once; otherwise permission is requested,
     * and a grant reloads photos before opening while a denial shows a toast.
     */
    private OnClickListener galleryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LibPermissionUtils.isGranted(PermissionConstants.getPermissions("android.permission-group.STORAGE"))) {
                openGallery();
            } else {
                LibPermissionUtils.permission(PermissionConstants.getPermissions("android.permission-group.STORAGE"))
                        .callback(new LibPermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                galleryView.loadPhotos();
                                openGallery();
                            }

                            @Override
                            public void onDenied() {
                                CustomToastView.showToastView("请在设置中打开存储权限");
                            }
                        }).request();
            }
        }
    };

    /**
     * Scene type handed in by startKaiheiWithScene, read once by startKaihei and then cleared.
     */
    private Cmatch.InviteOnePlayerSceneType pendingSceneType = null;

    /**
     * Ignores rapid repeat taps, shows a toast for chatType 2, and otherwise toggles the game
     * chooser.
     */
    private OnClickListener kaiheiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (chatType == 2) {
                CustomToastView.showToastView("暂未实现");
                return;
            }
            startKaihei(false);
        }
    };

    interface ZhanjiClickListener {
        void onClick(View v, int type);
    }

    private ZhanjiClickListener zhanjiClickListener = new ZhanjiClickListener() {
        // The first send asks for confirmation; confirming stores isZhanjiConfirm in user
        // preferences, so later sends skip the dialog, while cancelling stores nothing and asks
        // again next time.
        @Override
        public void onClick(View v, int type) {
            if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("isZhanjiConfirm", false)) {
                new CommonDialog.CommonDialogBuilder(getContext())
                        .setMessage("确认发送你的战绩信息?")
                        .setOkButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MtaReporter.trackCustomEvent("chat_window_datasend_confirm_ok");
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("isZhanjiConfirm", true);

                                if (submitListener != null) {
                                    submitListener.onZhanjiClick(type);
                                }
                            }
                        })
                        .setCancelButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MtaReporter.trackCustomEvent("chat_window_datasend_confirm_no");
                            }
                        })
                        .create().show();
            } else {
                if (submitListener != null) {
                    submitListener.onZhanjiClick(type);
                }
            }
        }
    };

    private InputBoxAdditionView.AdditionButtonListener additionButtonListener = new InputBoxAdditionView.AdditionButtonListener() {
        // Timestamp and 10-second interval that throttle share requests from onItemNeedLogin.
        long lastClickTime = 0;
        long minIntervalMillis = 10 * 1000;

        @Override
        public void onItemAction(View v, int position, String action) {

        }

        // Opens the multi-photo selector after the image-tool check; the stamp recorded for
        // galleryLock is read back when the ChatImageEvent returns.
        @Override
        public void onItemSecondaryClick(View v) {
            if (!isToolEnabled(InputBox.ToolType.IMAGE)) {
                String message = getDisabledToast(InputBox.ToolType.IMAGE);
                if (!TextUtils.isEmpty(message)) {
                    CustomToastView.showToastView(message);
                }
                return;
            }

            ChangeStamp.recordStamp(galleryLock);
            GalleryFinal.openGallerySelector((SolromexBaseActivity) getContext(), 6, false, new GalleryFinal.StatParams("chat_window_album", "chat_window_album_bigsize", 1), null);
        }

        @Override
        public void onItemLongClick(View v, InputBoxAdditionView.AdditionItem item) {
            // Only items of type 6 respond to a long press: after the image-tool check they open
            // the camera, stamping galleryLock first like the selector path.
            if (item.type == 6) {
                if (!isToolEnabled(InputBox.ToolType.IMAGE)) {
                    String message = getDisabledToast(InputBox.ToolType.IMAGE);
                    if (!TextUtils.isEmpty(message)) {
                        CustomToastView.showToastView(message);
                    }
                    return;
                }

                ChangeStamp.recordStamp(galleryLock);
                ((SolromexBaseActivity) getContext()).openCamera(null);
            }
        }

        @Override
        public void onItemSelected(View v, int type) {
            zhanjiClickListener.onClick(v, type);
            MtaReporter.trackCustomEvent("gamecard_send_group");
        }

        @Override
        public void onPanelClick(View v) {
            MtaReporter.trackCustomEvent("ranking_enter_group");
            // The target uid is used as the group id for the rank page.
            long gid = targetUid;
            GroupRankFragment.launch(BaseFragmentActivity.sTopActivity, gid);
        }

        @Override
        public void onItemNeedLogin(View v) {
            if (submitListener != null) {
                long curTime = System.currentTimeMillis();
                // Example: a first request passes because lastClickTime starts at 0, a second
                // request 4 s later gets a toast, and one at 11 s passes and resets the timer;
                // exactly 10 s does not pass because the check is strictly greater.
                if ((curTime - lastClickTime) > minIntervalMillis) {
                    lastClickTime = curTime;
                    submitListener.onShareRequested();
                } else {
                    CustomToastView.showToastView("太频繁了哟");
                }
            }
        }
    };

    private OnClickListener additionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles ADDITIONAL the same way the emoji panel toggles, with exposure events
            // reported on open and a close event reported on close.
            InputState lastState = state;
            if (state != InputState.ADDITIONAL) {
                setState(InputState.ADDITIONAL);
                MtaReporter.trackCustomEvent("editplus_group");
                MtaReporter.trackCustomEvent("gamecard_exp_group");
                MtaReporter.trackCustomEvent("ranking_exp_group");
            } else {
                setState(InputState.NORMAL);
                MtaReporter.trackCustomEvent("editplus_disable");
            }
            if (lastState == InputState.KEYBOARD) {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
            }
            notifyStateChange(lastState, state);
        }
    };

    /**
     * Entry point for callers that open the game chooser with a given invite scene; entryClick
     * true keeps the chooser open if it is already showing.
     */
    public void startKaiheiWithScene(View view, Cmatch.InviteOnePlayerSceneType sceneType) {
        pendingSceneType = sceneType;
        this.startKaihei(true);
    }

    /**
     * Reports the click event (with account and game details for chatType 8), hides the keyboard,
     * then toggles KAIHEI. A toolbar tap (entryClick false) closes an open chooser, while an entry
     * call leaves it open and only updates the scene.
     */
    private void startKaihei(boolean entryClick) {
        
        if (chatType == 8) {
            Properties properties = new Properties();
            properties.put("uid", AccountManager.getInstance().getLoginUid());
            properties.put("openid", ApolloJniUtil.getOpenIdWithCache());
            properties.put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
            properties.put("gameid", HomePageChatManager.getInstance().getCurrentGameId());
            MtaReporter.trackCustomEvent("gamehomepage_invitebutton_click", properties);
        } else {
            MtaReporter.trackCustomEvent("chat_window_kaihei_click");
        }
        KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);

        
        // Takes the pending scene once and clears it, so a later toolbar tap falls back to the
        // normal invite scene.
        Cmatch.InviteOnePlayerSceneType sceneType = pendingSceneType != null ? pendingSceneType : Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNormalInvite;
        pendingSceneType = null;
        InputState lastState = state;
        if (state != InputState.KAIHEI) {
            setState(InputState.KAIHEI);
        } else if (!entryClick) {
            setState(InputState.NORMAL);
        }
        if (lastState == InputState.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
        }

        if (lastState != state) {
            notifyStateChange(lastState, state);

            // The chooser is kept invisible while the scene is applied and made visible on the
            // next posted frame.
            if (state == InputState.KAIHEI) {
                gameChooseView.setVisibility(View.INVISIBLE);
                gameChooseView.applySceneType(sceneType);
                post(new Runnable() {
                    @Override
                    public void run() {
                        gameChooseView.setVisibility(View.VISIBLE);
                    }
                });

            }
        }

        // Runs even when the state did not change, which is how a repeated entry call updates the
        // scene of an open chooser.
        if (state == InputState.KAIHEI) {
            gameChooseView.setSceneType(sceneType);
        }
    }

    /**
     * Only crossings between NORMAL and any other state are reported: non-NORMAL to NORMAL sends
     * false, NORMAL to non-NORMAL sends true, and moves between two panels send nothing.
     */
    private void notifyStateChange(InputState lastState, InputState state) {
        boolean showPanel = lastState != InputState.NORMAL;
        boolean hidePanel = state != InputState.NORMAL;

        if (panelShowListener != null) {
            if (showPanel && !hidePanel) {
                panelShowListener.onPanelShow(false);
            } else if (!showPanel && hidePanel) {
                panelShowListener.onPanelShow(true);
            }
        }
    }

    public InputState getCurrentState() {
        return state;
    }

    private InputState state = InputState.NORMAL;
    /**
     * Placeholder list; the constructor replaces it through updateToolButtons before any draw.
     */
    private ArrayList<ToolType> toolButtons = new ArrayList<ToolType>() {{
        add(ToolType.VOICE);
        add(ToolType.IMAGE);
        add(ToolType.KAIHEI);
        add(ToolType.ZHANJI);
        add(ToolType.EMOJI);
    }};
    private ArrayList<RectF> buttonRects = new ArrayList<>();

    /**
     * Resets the pressed target when the app goes to background, so a pending click no longer
     * matches a drawn button.
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        pressedRect = emptyRect;
    }

    /**
     * Removes the sticky event first so it is handled only once, then hands over the photos that
     * match the stamp stored for galleryLock.
     */
    public void onEventMainThread(ChatImageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        if (submitListener != null) {
            submitListener.onPhotosSelected(event.getChosenPhoto(ChangeStamp.getStamp(galleryLock)));
        }
    }

    /**
     * All three rectangles start as the same empty instance; sendButtonRect gets a real position
     * only when onDraw runs.
     */
    private RectF emptyRect = new RectF();
    private RectF defaultRect = emptyRect;
    private RectF sendButtonRect = emptyRect;
    private RectF pressedRect = emptyRect;

    private boolean suppressSend = false;
    /**
     * Voice length limit in milliseconds, derived from PlayConfig.timeoutSeconds; a 60-second
     * setting would give 60000.
     */
    private long maxRecordMillis = PlayConfig.timeoutSeconds * 1000L;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean flag = false;
                // If widened hit areas overlap, the last matching button in list order wins.
                for (RectF rect : buttonRects) {
                    if (rect.contains(event.getX(), event.getY())) {
                        pressedRect = rect;
                        flag = true;
                    }
                }
                if (!flag) {
                    if (sendButtonRect.contains(event.getX(), event.getY())) {
                        pressedRect = sendButtonRect;
                        flag = true;
                    } else
                        pressedRect = emptyRect;
                }
                return flag;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    private HashMap<Integer, OnClickListener> clickListeners = new HashMap<>();

    /**
     * Paints the input background, the send button with its label and the tool icons, recomputes
     * every hit rectangle as a side effect, and then shows only the panel belonging to the current
     * state. Touches cannot hit a button until the first draw has positioned these rectangles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        float factor = ScreenManager.getDensity();

        paint.setStyle(Paint.Style.FILL);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_9));


        RectF rect = new RectF(editScrollView.getLeft(), editScrollView.getTop(), editScrollView.getRight(), editScrollView.getBottom());
        // The send button spans from 70dp to 10dp left of the right edge, its bottom is aligned
        // with the scroll view's bottom and its height is the EditText's minimum height, so it
        // stays beside the last line as the field grows.
        sendButtonRect = new RectF(getMeasuredWidth() - factor * 70, editScrollView.getBottom() - inputEditText.getMinHeight(), getMeasuredWidth() - 10 * factor, editScrollView.getBottom());
        canvas.drawRoundRect(rect, 5 * factor, 5 * factor, paint);

        // With text the gradient drawable fills the rectangle; without text a flat rounded
        // rectangle is drawn, and the label color changes to match.
        if (hasInputText) {
            Drawable sendDrawable = iconDrawables.get("send_enable");
            sendDrawable.setBounds((int) sendButtonRect.left, (int) sendButtonRect.top, (int) sendButtonRect.right, (int) sendButtonRect.bottom);
            sendDrawable.draw(canvas);
        } else {
            paint.setColor(getResources().getColor(R.color.color_8));
            canvas.drawRoundRect(sendButtonRect, 5 * factor, 5 * factor, paint);
        }

        TextProp textProp = PropFactory.createTextProp("发送", 16, getResources().getColor(hasInputText ? R.color.color_9 : R.color.color_7), TextProp.Align.CENTER);
        canvas.save();
        canvas.translate(sendButtonRect.left, sendButtonRect.top);
        TextTools.drawText(sendButtonRect, textProp, canvas, paint);
        canvas.restore();

        // The width is split into two slots per button and button i is centred on slot 2i+1.
        // Example: width 1080 with five buttons gives partitions 10 and centres at 108, 324, 540,
        // 756 and 972.
        int partitions = toolButtons.size() * 2;
        for (int i = 0; i < toolButtons.size(); ++i) {
            ToolType toolType = toolButtons.get(i);

            RectF rectF = buttonRects.get(i);
            String iconKey = "";
            // VOICE, EMOJI and ADDITIONAL show a different icon while their own state is active;
            // VOICE shows the keyboard icon because a tap in that state switches to the keyboard.
            if (toolType == ToolType.VOICE) {
                if (state == InputState.VOICE) {
                    iconKey = "jianpan";
                } else {
                    iconKey = "yuyin";
                }
            } else if (toolType == ToolType.EMOJI) {
                if (state == InputState.EMOJI) {
                    iconKey = "biaoqing_djt";
                } else {
                    iconKey = "biaoqing";
                }
            } else if (toolType == ToolType.IMAGE) {
                iconKey = "tupian";
            } else if (toolType == ToolType.KAIHEI) {
                iconKey = "kaihei";
            } else if (toolType == ToolType.ZHANJI) {
                iconKey = "zhanji";
            } else if (toolType == ToolType.ADDITIONAL) {
                if (state == InputState.ADDITIONAL) {
                    iconKey = "additional_close";
                } else {
                    iconKey = "additional";
                }
            }

            Drawable buttonIcon = iconDrawables.get(iconKey);
            if (buttonIcon != null) {
                canvas.save();

                float offset = VitualDom.getDensity() * 18;
                // The rectangle starts just below the input area, 6dp down for the game icon and
                // 15dp for the others, and is widened by 18dp on each side beyond the icon width
                // to give a larger touch target.
                rectF.top = getInputHeight() + (iconKey.equals("kaihei") ? (6 * factor) : (15 * factor));
                rectF.bottom = rectF.top + buttonIcon.getIntrinsicHeight();
                rectF.left = getMeasuredWidth() / (float) partitions * (i * 2 + 1) - (buttonIcon.getIntrinsicWidth() >> 1) - offset;
                rectF.right = rectF.left + buttonIcon.getIntrinsicWidth() + offset * 2;

                canvas.translate(rectF.left + (rectF.width() - buttonIcon.getBounds().width()) / 2, rectF.top);


                // Disabled tools are drawn at alpha 76 of 255, about 30 percent opacity, but stay
                // tappable so the click dispatcher can show their toast.
                if (!isToolEnabled(toolType)) {

                    buttonIcon.setAlpha(76);
                } else {
                    buttonIcon.setAlpha(255);
                }
                buttonIcon.draw(canvas);

                // The new-package badge is drawn near the emoji icon's top-right corner, offset
                // from the translation already applied for the icon.
                if (isToolEnabled(toolType) && toolType == ToolType.EMOJI && StickerConfigUtil.hasUnseenPackages()) {
                    canvas.translate(buttonIcon.getBounds().width() / 4 * 3, VitualDom.getDensity() * -5);
                    Drawable emojiItemNewDrawable = iconDrawables.get("sticker_new");
                    emojiItemNewDrawable.draw(canvas);
                }

                canvas.restore();
            }
        }


        // Panel visibility follows state here, so a state change made through setState takes
        // effect on the redraw it posts.
        stickerPanelView.setVisibility(state == InputState.EMOJI ? View.VISIBLE : View.GONE);
        if (state == InputState.ADDITIONAL) {
            additionView.setChatType(chatType);
        }
        additionView.setVisibility(state == InputState.ADDITIONAL ? View.VISIBLE : View.GONE);
        gameChooseView.setVisibility(state == InputState.KAIHEI ? View.VISIBLE : View.GONE);
        voiceRecordView.setVisibility(state == InputState.VOICE ? View.VISIBLE : View.GONE);
        galleryView.setVisibility(state == InputState.GALLERY ? View.VISIBLE : View.GONE);

        if (state == InputState.KAIHEI) {
            gameChooseView.release();
        }
    }

    /**
     * ASSISTANT mode disables EMOJI, KAIHEI, IMAGE and ADDITIONAL. Otherwise only IMAGE can be
     * disabled, and only in chatType 0 when the other side is not a friend; for example, chatType
     * 0 with isFriend false blocks image sending and chatType 1 allows it.
     */
    private boolean isToolEnabled(ToolType toolType) {
        if (mode == InputMode.ASSISTANT && (toolType == ToolType.EMOJI || toolType == ToolType.KAIHEI || toolType == ToolType.IMAGE || toolType == ToolType.ADDITIONAL)) {
            return false;
        }
        return chatType != 0 || isFriend || toolType != ToolType.IMAGE;
    }

    private String getDisabledToast(ToolType toolType) {
        // Returns a message only for the blocked-image case from isToolEnabled; every other
        // disabled tool gets an empty string.
        return (chatType == 0 && !isFriend && toolType == ToolType.IMAGE) ? "只有相互关注成为好友才能发图片哦" : "";
    }

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GalleryFinal.startGalleryPreloadService(getContext());
        // Showing the keyboard forces KEYBOARD even from an open panel, while hiding it returns to
        // NORMAL only from KEYBOARD, so a panel opened as the keyboard closes stays open. The
        // state is written directly, so no gallery reset or redraw request happens here.
        keyboardListener = KeyboardUtil.attachListener((Activity) getContext(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isShowing) {
                InputState oldState = state;
                if (isShowing) {
                    state = InputState.KEYBOARD;
                } else if (oldState == InputState.KEYBOARD) {
                    state = InputState.NORMAL;
                }
                updateLayoutHeight();
                if (panelShowListener != null) {
                    panelShowListener.onPanelShow(state != InputState.NORMAL);
                }
            }
        });

        updateLayoutHeight();
        // Registers the friend observer now in case setChatInfo ran before the view was attached.
        registerFriendObserver();
    }

    /**
     * Mirrors attach: stops the preload service, collapses to NORMAL, detaches the keyboard
     * listener and drops the friend observer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GalleryFinal.stopGalleryPreloadService(getContext());
        setState(InputState.NORMAL);

        if (keyboardListener != null) {
            KeyboardUtil.detachListener((Activity) getContext(), keyboardListener);
        }
        unregisterFriendObserver();
    }

    /**
     * Applies only to chatType 0 with a positive target, and unregisters first so repeated calls
     * from attach and setChatInfo do not leave two registrations. The constraint limits
     * notifications to the target's uid.
     */
    private void registerFriendObserver() {
        if (chatType == 0 && targetUid > 0) {
            unregisterFriendObserver();
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getLoginUid()).registerObserver(friendObserver,
                    new ObserverConstraint()
                            .addEqual("uid", targetUid));
        }
    }

    private void unregisterFriendObserver() {
        if (chatType == 0 && targetUid > 0) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getLoginUid()).unregisterObserver(friendObserver);
        }
    }

    /**
     * Every state change keeps the input visible, recomputes the bar height and requests a redraw;
     * only NORMAL also resets the gallery panel.
     */
    public void setState(InputState state) {
        this.state = state;
        switch (this.state) {
            case NORMAL:
                galleryView.reset();
                break;
        }
        editScrollView.setVisibility(View.VISIBLE);
        updateLayoutHeight();
        postInvalidate();
    }

    private void updateLayoutHeight() {
        // Bar height is input area plus tool strip plus panel. Example at density 3 in FULL mode,
        // one line, NORMAL: 99 + 18 + 18 = 135 for input, 180 for tools and 0 for the panel give
        // 315px. When the total changes, every panel's top margin is set to input plus tools so
        // panels start under the tool strip.
        if (getLayoutParams().height != getInputHeight() + getToolHeight() + getPanelHeight()) {
            getLayoutParams().height = getInputHeight() + getToolHeight() + getPanelHeight();

            ((RelativeLayout.LayoutParams) stickerPanelView.getLayoutParams()).topMargin = getInputHeight() + getToolHeight();
            ((RelativeLayout.LayoutParams) additionView.getLayoutParams()).topMargin = getInputHeight() + getToolHeight();
            ((RelativeLayout.LayoutParams) gameChooseView.getLayoutParams()).topMargin = getInputHeight() + getToolHeight();
            ((RelativeLayout.LayoutParams) voiceRecordView.getLayoutParams()).topMargin = getInputHeight() + getToolHeight();
            ((RelativeLayout.LayoutParams) galleryView.getLayoutParams()).topMargin = getInputHeight() + getToolHeight();
            setLayoutParams(getLayoutParams());
        }
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(getCurrentState() == InputState.NORMAL);
        }
    }

    /**
     * Same clamp to 1..6 lines as the text watcher, plus the scroll view's vertical margins; a
     * GONE scroll view counts as the minimum height only.
     */
    private int getInputHeight() {
        int lineCount = Math.min(inputEditText.getLineCount(), 6);
        lineCount = Math.max(1, lineCount);
        int layoutHeight = Math.max(inputEditText.getMinHeight(), inputEditText.getLineHeight() * lineCount + inputEditText.getPaddingTop() + inputEditText.getPaddingBottom()) + ((RelativeLayout.LayoutParams) editScrollView.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) editScrollView.getLayoutParams()).bottomMargin;
        if (editScrollView.getVisibility() == View.GONE) {
            layoutHeight = inputEditText.getMinHeight() + ((RelativeLayout.LayoutParams) editScrollView.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) editScrollView.getLayoutParams()).bottomMargin;
        }
        return layoutHeight;
    }

    /**
     * 40dp for GAME_ROOM_CHAT and 60dp for every other mode.
     */
    private int getToolHeight() {
        int height = 0;
        switch (mode) {
            case FULL:
            case ASSISTANT:
            case HOME_PAGE:
                height = (int) (ScreenManager.getDensity() * 60);
                break;
            case GAME_ROOM_CHAT:
                height = (int) (ScreenManager.getDensity() * 40);
                break;
            case GROUP:
                height = (int) (ScreenManager.getDensity() * 60);
                break;
        }
        return height;
    }

    /**
     * Every non-NORMAL state reserves the keyboard's height, so each panel occupies the space the
     * keyboard would take and switching between them does not resize the bar.
     */
    private int getPanelHeight() {
        int height = 0;
        switch (state) {
            case NORMAL:
                break;
            case KEYBOARD:
            case EMOJI:
            case VOICE:
            case ADDITIONAL:
            case KAIHEI:
            case GALLERY:
                height = KeyboardUtil.getKeyboardHeight(getContext());
                break;
        }
        return height;
    }

    /**
     * Toggles GALLERY and resets the panel whenever it opens; callers reach this only after
     * storage permission is confirmed.
     */
    private void openGallery() {
        MtaReporter.trackCustomEvent("chat_window_pic_click");
        InputState lastState = state;


        if (state != InputState.GALLERY) {
            setState(InputState.GALLERY);
            galleryView.reset();
        } else {
            setState(InputState.NORMAL);
        }
        if (lastState == InputState.KEYBOARD) {
            KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
        }

        notifyStateChange(lastState, state);
    }

    /**
     * Stores the chat target, updates the game chooser's battle options, and for chatType 0 starts
     * tracking the target's friend state right away.
     */
    public void setChatInfo(int chatType, long targetUid) {
        this.chatType = chatType;
        this.targetUid = targetUid;
        if (gameChooseView != null) {
            gameChooseView.setBattleOptions(true, chatType, targetUid);
        }
        if (chatType == 0) {
            registerFriendObserver();
            refreshFriendState();
        }
    }

    /**
     * Counts as a friend only when the record exists and both fans and follow are set; a missing
     * record disables the image tool for chatType 0.
     */
    private void refreshFriendState() {
        FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(targetUid);
        this.isFriend = friendInfo != null && friendInfo.fans && friendInfo.follow;
        postInvalidate();
    }

    /**
     * Returns true when back was used to close the keyboard or a panel, so the caller should skip
     * its own back handling; in NORMAL it returns false.
     */
    public boolean onBackPressed() {
        if (state != InputState.NORMAL) {
            if (state == InputState.KEYBOARD) {
                hideKeyboard();
            }
            setState(InputState.NORMAL);
            return true;
        }
        return false;
    }

    /**
     * The new cap applies at the next text change; text already longer than it is not trimmed
     * until it is edited.
     */
    public void setMaxInputLength(int length) {
        this.maxInputLength = length;

    }


}
