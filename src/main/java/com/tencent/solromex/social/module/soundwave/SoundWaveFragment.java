/*
 * Shows an endless, swipeable stack of voice cards fetched from the server and filtered by sex,
 * with optional auto-play of the card that reaches the top. initOnActivityCreated sets up the UI,
 * listeners and adapter. onEnterAnimationEnd then registers a user-info observer and starts the
 * first loadSoundWaves. Each successful load resets the stack and hands the list to
 * SoundWaveAdapter, which cycles it by position modulo size and shares Lottie views through a
 * cache that recycleView refills. filterType and autoPlayEnabled are read from and written to user
 * preferences, and they drive both the request and the header UI. Visibility changes stop
 * playback, report swipe counts and reload when the page was hidden longer than the refresh
 * interval.
 */
package com.tencent.solromex.social.module.soundwave;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.soundwave.GetSoundWaveListRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.soundwave.widget.CustomSwipeStack;
import com.tencent.solromex.social.module.soundwave.widget.FilterPopupWindow;
import com.tencent.solromex.social.module.soundwave.widget.OperatorView;
import com.tencent.solromex.social.module.soundwave.widget.SoundwaveCountDownTextView;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SoundWaveFragment extends TitleBarFragment {
    /**
     * Filled by the generated view binder and nulled on unbind; the listeners and methods below
     * assume the views are bound.
     */
    @Bind(R.id.auto_play)
    TextView autoPlay;

    @Bind(R.id.filter_icon)
    View filterIcon;
    @Bind(R.id.filter_text)
    TextView filterText;
    @Bind(R.id.swipe_stack)
    CustomSwipeStack swipeStack;
    @Bind(R.id.banner_bg)
    ImageView bannerBg;

    /**
     * Whether the card that becomes top is played automatically; read from preferences with
     * default true and flipped by autoPlayClickListener.
     */
    private boolean autoPlayEnabled;
    /**
     * A new popup is created on each opening click; the field is kept only so back press, the
     * toggle click and detach can dismiss it.
     */
    private FilterPopupWindow filterPopup;
    /**
     * Left drawables for the auto-play label in the on and off states; updateFilterUi picks one of
     * them.
     */
    private Drawable autoPlayOnIcon = VitualDom.getDrawable(R.drawable.check_kaihei_invite_selected);
    private Drawable autoPlayOffIcon = VitualDom.getDrawable(R.drawable.kaihei_yaoqingtishi_xuanxiang);
    /**
     * 0 means all, 1 male and 2 female, as mapped in updateFilterUi and the report switches; it is
     * also the sex argument sent with each list request.
     */
    public int filterType;
    /**
     * Set once in initOnActivityCreated and never updated by loads, so once the refresh interval
     * has passed, every full lap through the cards triggers a reload.
     */
    private long pageStartTime;

    /**
     * Pixel offset passed to the SoundWaveAdapter constructor; it only matters if set before the
     * adapter is created.
     */
    private int topOffset;

    /**
     * Pushes a new instance with an empty bundle; a null activity shows an error toast and nothing
     * is started.
     */
    public static void show(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        activity.startFragment(new SoundWaveFragment(), bundle, true, 1, true);
    }


    /**
     * Behaves exactly like show.
     */
    public static void open(BaseFragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        fragmentActivity.startFragment(new SoundWaveFragment(), bundle, true, 1, true);
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are applied to the layout's root
        // here.
        return inflater.inflate(R.layout.fragment_soundwave, null, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("声波");

        // Right-side component is 85x32 dp at x = screen width - 95. The text inside spans x to
        // x+80, so the right-aligned text ends 15 dp from the screen edge; for example, on a 360
        // dp screen x = 265.
        ViewComponent rightComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 15, 45, 85, 32)
                .setProp(new Prop());

        rightComponent.addView(TextComponent.create(0, 0, 80, 32)
                .setProp(new TextProp() {{
                    text = "我的声波";
                    textColor = 0xFF222222;
                    textSizeDp = 15;
                    align = Align.CENTER_RIGHT;
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object data) {
                            // Reads the locally cached user record; with no record or no voice
                            // message the user is sent to record one, otherwise to their own
                            // sound-wave page.
                            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                            if ((userInfo != null ? userInfo.getSoundWaveMsg() : null) == null) {
                                SoundWaveRecordFragment.start(((BaseFragmentActivity) getActivity()), 1);
                            } else {
                                MySoundWaveFragment.launch(((BaseFragmentActivity)getActivity()), 1);
                            }
                        }
                    };
                }}));

        getTitleBar().setRightComponent(rightComponent);

        getTitleBar().setBackgroundAlpha(0);
        // The content container stops clipping children and padding, so child views can draw past
        // its bounds.
        mContentContainer.setClipChildren(false);
        mContentContainer.setClipToPadding(false);
    }


    /**
     * Time the page was last hidden; it stays 0 until the first hide, which keeps
     * doOnVisiableChanged from refreshing on the first show.
     */
    long lastHiddenTime;
    /**
     * Created in initOnActivityCreated; the swipe listener and the user-info observer reach it
     * here and check it for null.
     */
    SoundWaveAdapter adapter;
    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // Top offset is 195 dp in pixels plus the status bar height; for example, density 3 with a
        // 72 px status bar gives 585 + 72 = 657. This must run before the adapter is built below,
        // which receives the value.
        setTopOffset((int) (VitualDom.getDensity() * 195 + getContext().getResources().getDimension(R.dimen.statusbar_height)));
        pageStartTime = System.currentTimeMillis();
        // Auto-play defaults to on when no preference is stored.
        autoPlayEnabled = SharePreferenceManager.getInstance().getUserSP().getBoolean("key_soundwave_autoplay", true);
        AllUserInfoModel myInfo = UserInfoManager.getUserInfo(AccountManager.getInstance().getUserId());

        // default filter: all when own sex is unknown, otherwise the other sex
        int soundTab = 1;
        // Example: own sex 1 gives default 2, own sex 2 keeps 1, and an unknown user or sex 0
        // gives 0.
        if (myInfo == null || myInfo.sex == 0) {
            soundTab = 0;
        } else if (myInfo.sex != 2) {
            soundTab = 2;
        }
        // A saved filter choice overrides the sex-based default computed above.
        filterType = SharePreferenceManager.getInstance().getUserSP().getInt("key_filter_type", soundTab);
        // Needs the bound views with both filterType and autoPlayEnabled already set, which is why
        // it comes after both reads.
        updateFilterUi();

        autoPlay.setOnClickListener(autoPlayClickListener);
        // The icon and the text share one listener, so tapping either toggles the same popup.
        filterIcon.setOnClickListener(filterClickListener);
        filterText.setOnClickListener(filterClickListener);

        // The adapter is kept in a field as well as on the stack, so the swipe listener and the
        // user-info observer can reach it.
        swipeStack.setAdapter(adapter = new SoundWaveAdapter(getContext(), swipeStack, topOffset));

        swipeStack.setListener(new CustomSwipeStack.SwipeListener() {
            // Last position whose top-card change was handled; -1 means none yet, which bypasses
            // the same-card comparison on the first change.
            int lastPosition = -1;
            @Override
            public void onSwipedLeft(int position) {
                // Counts swipes in both directions for the soundcard_flip report sent when the
                // page is hidden; the count resets on each show.
                swipeCount++;
            }

            @Override
            public void onSwipedRight(int position) {
                swipeCount++;

            }

            @Override
            public void onStackEmpty() {
            }

            @Override
            public void onViewRemoved(View view) {
                if (adapter != null) {
                    // Returns the removed card's Lottie view to the adapter cache so a later card
                    // can reuse it.
                    adapter.recycleView(view);
                }
            }

            @Override
            public void onTopViewChanged(int position) {
                // Acts only when the top position changed and, after the first change, only when
                // the new position maps to a different info object than the last one. Because
                // cards repeat, a one-item list maps every position to the same object, so it
                // neither replays nor reaches the reload check.
                if (lastPosition != position &&
                        (adapter == null || lastPosition < 0 || adapter.getSoundWaveInfo(lastPosition) != adapter.getSoundWaveInfo(position))) {
                    lastPosition = position;
                    // Auto-play needs the page visible, the setting on and data at the new
                    // position.
                    if (visible && autoPlayEnabled && adapter != null && adapter.getSoundWaveInfo(position) != null) {
                        Message.SoundWaveInfo soundWaveInfo = adapter.getSoundWaveInfo(position);
                        boolean hasPlay = false;
                        // Scans the stack's children from the last one backwards for the card
                        // whose avatar tag holds the file id of the new top card's voice message.
                        for (int i = swipeStack.getChildCount() - 1; i >= 0; i--) {
                            SoundWaveAdapter.CardViewHolder holder = (SoundWaveAdapter.CardViewHolder) swipeStack.getChildAt(i).getTag();
                            String fileId = (String) holder.avatarView.getTag();
                            if (TextUtils.equals(AudioPlayer.getSoundWaveFileId(soundWaveInfo.getSoundWaveMsg()), fileId)) {
                                // The operator tag holds the stage id "SOUND_WAVE"+position set in
                                // getView; if that stage is already playing, playback is left
                                // running instead of being restarted.
                                if (!TextUtils.equals((String) holder.operatorView.getTag(), StageManager.getPlayingStageId())) {
                                    Log.e("Ollie", "当前在播放 1：" + StageManager.getPlayingStageId());
                                    // Any current push-to-talk playback is stopped before the new
                                    // card starts.
                                    stopPlayback();
                                    boolean result = AudioPlayer.playSoundWaveAudio((String) holder.operatorView.getTag(), fileId, AudioPlayer.resolveAudioPath(fileId));
                                    Log.e("Ollie", "自动 toggle结果 1：" + result);
                                    // When music volume is 0, the volume hint is switched off
                                    // after the automatic start; doOnVisiableChanged switches it
                                    // back on.
                                    if (AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0) {
                                        AudioPlayer.setVolumeHintEnabled(false);
                                    }
                                } else {
                                    Log.e("Ollie", "当前在播放 2：" + StageManager.getPlayingStageId());
                                }
                                hasPlay = true;
                            }
                            // Stops the scan at the first matching card.
                            if (hasPlay) {
                                break;
                            }
                        }
                    }

                    // reload after a full round through the list once the refresh interval has passed
                    if (position > 0 && adapter.getCardCount() > 0 && adapter != null && position % adapter.getCardCount() == 0) {
                        if (System.currentTimeMillis() - pageStartTime > getRefreshIntervalMs()) {
                            // Playback stops before the reload, whose success callback resets the
                            // stack.
                            stopPlayback();
                            loadSoundWaves(filterType);
                        }
                    }
                } else {
                    // The position is still recorded when the card is unchanged, so the next
                    // distinct card is compared against this one.
                    lastPosition = position;
                }
            }
        });
        ImageLoadManager.getInstance().loadImage(bannerBg, ConfigUtil.getVoiceBackgroundUrl(), R.drawable.transparent, R.drawable.transparent);
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // The observer watches only the current user's row (uid equal) and is unregistered in
        // destroyOnDetach. Loading starts only after the enter animation ends, and the init
        // loading state shows until either request callback clears it.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver,
                ObserverConstraint.create().addEqual("uid", AccountManager.getInstance().getUserId()));
        setInitLoading(true);
        loadSoundWaves(filterType);
        // Reports the auto-play state and the current filter once per entry.
        MtaReporter.trackCustomEvent("autoplay_status", new Properties() {{
            put("status", autoPlayEnabled ? "on" : "off");
        }});

        MtaReporter.trackCustomEvent("sex_click", new Properties() {{
            String sex = null;
            // Any value outside 0 to 2 reports a null sex.
            switch (filterType) {
                case 0:
                    sex = "all";
                    break;
                case 1:
                    sex = "male";
                    break;
                case 2:
                    sex = "female";
                    break;
                default:
                    break;
            }
            put("sex", sex);
        }});
    }

    @Override
    protected boolean onBackPressed() {
        // Back first closes an open filter popup and consumes the press.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void destroyOnDetach() {
        // On detach, the popup is closed and dropped and the observer is removed, pairing with the
        // registration in onEnterAnimationEnd.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            filterPopup = null;
        }
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    /**
     * Swipes since the page last became visible.
     */
    int swipeCount = 0;
    /**
     * Page visibility; auto-play in onTopViewChanged requires it to be true.
     */
    boolean visible = false;
    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        visible = visiable;
        // The volume hint is re-enabled on every visibility change, undoing the switch-off that
        // auto-play may have made.
        AudioPlayer.setVolumeHintEnabled(true);
        if (visiable) {
            swipeCount = 0;
        } else {
            // On hide, playback stops and the swipe count for this visible period is reported.
            stopPlayback();
            MtaReporter.trackCustomEvent("soundcard_flip", new Properties() {{
                put("num", swipeCount);
            }});
        }
        if (!visiable) {
            lastHiddenTime = System.currentTimeMillis();
        } else {
            onShown();
            // Refreshes on show only if the page was hidden before and for longer than the
            // interval; for example, with an interval of 60000 ms, a 90 s hide reloads and a 30 s
            // hide does not.
            if (lastHiddenTime > 0 && System.currentTimeMillis() - lastHiddenTime > getRefreshIntervalMs()) {
                Logger.i("BaseFragment", "VISIABLE_REFRESH - " + getClassSimpleName());
                refresh();
            }
        }
    }


    /**
     * Empty here and called on every show before the refresh check; it is protected, so subclasses
     * can override it.
     */
    protected void onShown() {

    }

    protected long getRefreshIntervalMs() {
        // Read on every call from KaiheiRootFragment's shared interval map under the sound-wave
        // key.
        return KaiheiRootFragment.refreshIntervalsCopy.get("visiable_refresh_soundwave");
    }

    /**
     * Reloads with the current filter.
     */
    protected void refresh() {
        loadSoundWaves(filterType);
    }

    void stopPlayback() {
        // Playback is stopped through the GME push-to-talk instance, and skipped when none exists.
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    /**
     * Only affects the adapter if called before initOnActivityCreated builds it.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    
    /**
     * Account and role events are ignored by this page.
     */
    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onRoleChanged(long newRole) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Loads only when the value differs, and uses the argument because the field is assigned
     * afterwards. The label, preference and report are updated even when the value is unchanged.
     */
    public void setFilterType(int filterType) {
        if (this.filterType != filterType) {
            loadSoundWaves(filterType);
        }
        this.filterType = filterType;
        updateFilterUi();
        SharePreferenceManager.getInstance().getUserSP().putInt("key_filter_type", filterType);
        MtaReporter.trackCustomEvent("sex_click", new Properties() {{
            String sex = null;
            switch (filterType) {
                case 0:
                    sex = "all";
                    break;
                case 1:
                    sex = "male";
                    break;
                case 2:
                    sex = "female";
                    break;
                default:
                    break;
            }
            put("sex", sex);
        }});
    }

    /**
     * Flips auto-play, redraws the icon through updateFilterUi, persists the value and reports it;
     * it does not itself start or stop any playback.
     */
    View.OnClickListener autoPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoPlayEnabled = !autoPlayEnabled;
            updateFilterUi();
            SharePreferenceManager.getInstance().getUserSP().putBoolean("key_soundwave_autoplay", autoPlayEnabled);
            MtaReporter.trackCustomEvent("autoplay_status", new Properties() {{
                put("status", autoPlayEnabled ? "on" : "off");
            }});
        }
    };

    /**
     * An open popup is dismissed; otherwise a new one is shown below the icon and the icon rotates
     * to 180 degrees. Dismissal by any path rotates it back to 0 over 300 ms.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                filterPopup = new FilterPopupWindow(SoundWaveFragment.this);
                filterPopup.showBelow(filterIcon);
                filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        filterIcon.animate()
                                .rotation(0)
                                .setDuration(300)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();
                    }
                });
                // The pivot is the icon's center so it turns in place; for example, a 24 px icon
                // pivots at (12, 12).
                filterIcon.setPivotX(filterIcon.getWidth()/2);
                filterIcon.setPivotY(filterIcon.getHeight()/2);
                filterIcon.animate()
                        .rotation(180)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    };

    /**
     * Refreshes both the auto-play icon and the filter label; an unknown filter value leaves the
     * label unchanged.
     */
    void updateFilterUi() {
        autoPlay.setCompoundDrawables(autoPlayEnabled ? autoPlayOnIcon : autoPlayOffIcon, null, null, null);
        switch (filterType) {
            case 0:
                filterText.setText("收听全部");
                break;
            case 1:
                filterText.setText("只听男生");
                break;
            case 2:
                filterText.setText("只听女生");
                break;
            default:
                break;
        }
    }

    /**
     * Requests the list for the given sex value; both callbacks clear the init loading state and
     * finish through showCards.
     */
    void loadSoundWaves(int sex) {
        SoundWaveRequests.getSoundWaveList(sex, new IResultListener<GetSoundWaveListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSoundWaveListRequestBase.ResponseInfo responseInfo) {
                setInitLoading(false);
                // The stack is reset before the new list is handed to the adapter.
                swipeStack.reset();
                // Rotates the empty-result tip: each successful load advances the index, so
                // starting from 0 the tips shown are index 1, then 2, then 0.
                tipIndex = (tipIndex +1)%loadingTips.length;
                showCards(responseInfo.response.getSoundWaveListList(), loadingTips[tipIndex]);
            }

            @Override
            public void onError(int errCode, String msg) {
                setInitLoading(false);
                Logger.e("BaseFragment", "getSoundWaveList error:" + errCode + " " + msg);
                // Network errors and other failures get different empty-state texts.
                String tip = RequestCode.isNetworkError(errCode) ? "网络不给力" : "探测声波失败";
                showCards(null, tip);
            }

            void showCards(List<Message.SoundWaveInfo> list, String tip) {
                // A null list counts as empty; the stack shows only when there are items, and the
                // empty view only when there are none.
                int count = list != null ? list.size() : 0;
                swipeStack.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                if (emptyView != null) {
                    emptyView.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
                }
                if (count > 0) {
                    // The adapter keeps the filter value for its exposure reports.
                    adapter.setData(list, filterType);
                } else {
                    // With no context, the empty view is not created.
                    if (getContext() == null) {
                        return;
                    }
                    // The empty view is built once, placed 200 dp from the top of rootView, with a
                    // refresh button that reloads with the current filter. Later empty results
                    // only change its text.
                    if (emptyView == null) {
                        emptyView = new ListEmptyView(getContext());
                        RelativeLayout.LayoutParams lpEmpty = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lpEmpty.topMargin = (int) VitualDom.getPixel(200);
                        emptyView.setLayoutParams(lpEmpty);
                        rootView.addView(emptyView);
                        emptyView.setIcon(R.drawable.tongyong_queshengtu_wushengbo);
                        emptyView.setButton("刷新", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSoundWaves(filterType);
                            }
                        });
                    }
                    emptyView.setBigText(tip);
                }
            }
        });
    }

    /**
     * Created lazily by showCards on the first empty result.
     */
    ListEmptyView emptyView;
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> result) {
            // Only a non-empty result whose first row is the current user counts. Then every
            // card's entrance button switches to the chat or the record image, depending on
            // whether the user now has a voice message. The adapter flag is also updated so cards
            // bound later match.
            boolean own = result != null && result.size() > 0 && result.get(0) != null && result.get(0).uid == AccountManager.getInstance().getUserId();
            boolean hasSoundWave = own && result.get(0).getSoundWaveMsg() != null;

            if (own) {
                if (swipeStack != null) {
                    for (int i = 0; i < swipeStack.getChildCount(); i++) {
                        SoundWaveAdapter.CardViewHolder holder = (SoundWaveAdapter.CardViewHolder) swipeStack.getChildAt(i).getTag();
                        if (holder != null && holder.entranceView != null) {
                            holder.entranceView.setImageResource(hasSoundWave ? R.drawable.shengbo_button_jiaoyou : R.drawable.shengbo_button_luzhishengbo);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.hasOwnSoundWave = hasSoundWave;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Index into loadingTips, advanced modulo 3 on each successful load.
     */
    int tipIndex = 0;
    String[] loadingTips = {"没有刷新出声波", "真的刷不出来", "在下已经尽力了，建议过段时间再试试哦"};

    /**
     * Presents the list as an endless sequence in which every position maps to index position %
     * size. Cards have a fixed 300x360 dp size, with their content scaled down when the available
     * height is smaller.
     */
    public static class SoundWaveAdapter extends BaseAdapter {
        private List<Message.SoundWaveInfo> soundWaveList;
        /**
         * Idle Lottie views keyed by animation asset name. getView removes the entry it uses and
         * recycleView puts it back, so a view attached to a card is absent from the map.
         */
        HashMap<String, LottieAnimationView> lottieCache = new HashMap<>(10);
        Context context;
        final CustomSwipeStack swipeStack;
        int cardWidth;
        int cardHeight;
        float contentScale;
        int sexType;
        /**
         * Whether the current user has a voice message; it chooses the entrance image and what an
         * entrance tap does, and the fragment's observer keeps it current.
         */
        public boolean hasOwnSoundWave;
        public SoundWaveAdapter(Context context, CustomSwipeStack swipeStack, int topOffset) {
            this.context = context;
            this.swipeStack = swipeStack;
            // Available height is the screen height in px minus the tab bar height minus 100 dp.
            float maxHeight = VitualDom.getHeightDp() * VitualDom.getDensity() -
                    context.getResources().getDimension(R.dimen.tabbar_height) -
                    50 * VitualDom.getDensity() - 50 * VitualDom.getDensity();
            cardWidth = (int) (300 * VitualDom.getDensity());
            cardHeight = (int) (360 * VitualDom.getDensity());
            // The scale never exceeds 1. At density 2 with a 100 px tab bar, a 640 dp screen gives
            // 1280-100-200 = 980 px against a 720 px card, so the scale is 1; a 500 dp screen
            // gives 700/720, about 0.97.
            contentScale = Math.min(1f, maxHeight/cardHeight);
            swipeStack.setContentScale(contentScale);
            
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            hasOwnSoundWave = userInfo != null && userInfo.getSoundWaveMsg() != null;
        }
        public void setData(List<Message.SoundWaveInfo> soundWaveList, int sexType) {
            // Once a non-null list is set, getCount jumps from 0 to unbounded.
            this.sexType = sexType;
            this.soundWaveList = soundWaveList;
            notifyDataSetChanged();
        }

        // cards repeat endlessly, so the count is unbounded once data is set
        @Override
        public int getCount() {
            return soundWaveList != null ? Integer.MAX_VALUE : 0;
        }

        /**
         * Number of distinct cards, used by the fragment for lap detection.
         */
        public int getCardCount() {
            return soundWaveList != null ? soundWaveList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getSoundWaveInfo(position);
        }

        public Message.SoundWaveInfo getSoundWaveInfo(int position) {
            // Wraps the position; for example, with 5 items, position 12 returns item 2.
            return soundWaveList != null ? soundWaveList.get(position % soundWaveList.size()) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids repeat every size positions, so they are not unique across laps.
            return soundWaveList != null ? position % soundWaveList.size() : 0;
        }

        /**
         * Stored as the card view's plain tag; the fragment reads it back from the stack's
         * children.
         */
        class CardViewHolder {
            View container;
            AvatarTextView nickView;
            AvatarSexImageView sexView;
            SoundwaveCountDownTextView countdownView;
            AvatarRoundImageView avatarView;
            OperatorView operatorView;
            ImageView entranceView;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new card gets a fixed size, scaled content and a holder whose touch listeners are
            // created only once, so they read tags at tap time.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_soundwave_card, parent, false);
                final View itemView = convertView;
                convertView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                convertView.setTag(R.id.scale, contentScale);
                final View contentView = convertView.findViewById(R.id.content);
                // Pivot at the top center, so scaling keeps the content horizontally centered and
                // anchored to the top.
                contentView.setPivotX(cardWidth/2);
                contentView.setPivotY(0);
                contentView.setScaleX(contentScale);
                contentView.setScaleY(contentScale);
                convertView.setTag(new CardViewHolder() {
                    {
                        container = contentView;
                        nickView = (AvatarTextView) itemView.findViewById(R.id.nick);
                        sexView = (AvatarSexImageView) itemView.findViewById(R.id.sex);
                        countdownView = (SoundwaveCountDownTextView) itemView.findViewById(R.id.countdown);
                        avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
                        // An avatar tap toggles that card's audio, using the file id and stage id
                        // from the most recent bind.
                        avatarView.setOnTouchListener(new CardTouchListener(swipeStack, itemView , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String fileId = (String) avatarView.getTag();
                                int volume = AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext());
                                boolean hasPromote = false;
                                // When volume is 0, the hint is enabled only for this call and
                                // disabled right after it.
                                if (volume <= 0) {
                                    hasPromote = true;
                                }
                                if (hasPromote) {
                                    AudioPlayer.setVolumeHintEnabled(true);
                                }
                                boolean result = AudioPlayer.playSoundWaveAudio((String) operatorView.getTag(), fileId, AudioPlayer.resolveAudioPath(fileId));
                                if (hasPromote) {
                                    AudioPlayer.setVolumeHintEnabled(false);
                                }
                                Log.e("Ollie", "用户 toggle 结果 2：" + result);
                                MtaReporter.trackCustomEvent("chat_soundcard_click", new Properties() {{
                                    // A true result is reported as start and false as stop.
                                    put("result", result ? "start" : "stop");
                                }});
                            }
                        }));

                        operatorView = (OperatorView) itemView.findViewById(R.id.operator);
                        operatorView.setCountdownView(countdownView);
                        entranceView = (ImageView) itemView.findViewById(R.id.entrance);

                        // With its own voice message, an entrance tap opens a chat with the card's
                        // user and passes that card's message; without one, it opens recording.
                        entranceView.setOnTouchListener(new CardTouchListener(swipeStack, itemView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (hasOwnSoundWave) {
                                    // The position tag set during bind is resolved through the
                                    // wrapping lookup.
                                    int pos = (int) entranceView.getTag();
                                    Message.SoundWaveInfo soundWaveInfo = getSoundWaveInfo(pos);
                                    if (soundWaveInfo != null && v.getContext() instanceof BaseFragmentActivity) {
                                        ChatFragment.launch((BaseFragmentActivity) v.getContext(), ChatFragment.buildArgs(soundWaveInfo.getUid(), -1L, soundWaveInfo.getSoundWaveMsg()));
                                    }
                                    MtaReporter.trackCustomEvent("soundcard_message_click");
                                } else {
                                    SoundWaveRecordFragment.start(((BaseFragmentActivity) context), 1);
                                }
                            }
                        }));
                    }
                });
            }
            CardViewHolder holder = (CardViewHolder) convertView.getTag();
            Message.SoundWaveInfo soundWaveInfo = getSoundWaveInfo(position);
            if (soundWaveInfo != null) {
                // The avatar tag carries the voice file id used for playback and auto-play
                // matching; the operator tag carries the stage id that bindStage uses below.
                holder.avatarView.setTag(AudioPlayer.getSoundWaveFileId(soundWaveInfo.getSoundWaveMsg()));
                holder.nickView.setUserId(soundWaveInfo.getUid());
                holder.sexView.setUserId(soundWaveInfo.getUid());
                holder.countdownView.setCountDownTime(soundWaveInfo.getSoundWaveMsg().getSeconds());
                holder.avatarView.setUserId(soundWaveInfo.getUid());
                holder.operatorView.setTag("SOUND_WAVE" + position);
                holder.entranceView.setTag(position);
                holder.entranceView.setImageResource(hasOwnSoundWave ? R.drawable.shengbo_button_jiaoyou : R.drawable.shengbo_button_luzhishengbo);
                holder.entranceView.setTag(position);
            }

            // The asset is chosen by rounded duration; for example, 8 seconds rounds to 9 and
            // loads EffectsAnima_Voicewave9s_play.json.
            String layerName = "lottie/sound_wave_card/EffectsAnima_Voicewave" + roundSeconds(soundWaveInfo.getSoundWaveMsg().getSeconds()) + "s_play.json";
            if (lottieCache.get(layerName) == null) {
                // When no idle view exists for this asset, a full-size, bottom-aligned, endlessly
                // looping view is created and cached.
                LottieAnimationView lottie = new LottieAnimationView(parent.getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lottie.setLayoutParams(lp);
                lottie.setAnimation(layerName);
                lottie.useHardwareAcceleration();
                lottie.setRepeatCount(LottieDrawable.INFINITE);
                lottie.setRepeatMode(LottieDrawable.RESTART);
                lottieCache.put(layerName, lottie);
            }

            // The view stays out of the cache while bound; the card's tags record the asset name
            // and view so recycleView can return it.
            LottieAnimationView lottie = lottieCache.remove(layerName);
            convertView.setTag(R.id.lottie_layer_name, layerName);
            convertView.setTag(R.id.lottie, lottie);

            // Moves the view into this card's content at index 0, behind the other children,
            // unless it is already there.
            if (lottie.getParent() != holder.container) {
                if (lottie.getParent() != null) {
                    ((ViewGroup) lottie.getParent()).removeView(lottie);
                }
                ((ViewGroup) holder.container).addView(lottie, 0);
            }
            List<LottieAnimationView> lottieViews = new ArrayList<>(1);
            lottieViews.add(lottie);
            // The operator view receives the animation it should drive for this card.
            holder.operatorView.setAnimationViews(lottieViews);
            // Binds stage id "SOUND_WAVE"+position to this card's operator view in the GCLOUD
            // scene; the fragment compares this id with the playing stage id.
            StageManager.bindStage(("SOUND_WAVE" + position), StageManager.Scene.GCLOUD, holder.operatorView);

            // An exposure event is sent on every bind, including rebinds of the same position.
            MtaReporter.trackCustomEvent("soundcard_exposed", new Properties() {{
                String sex = null;
                switch (sexType) {
                    case 0:
                        sex = "all";
                        break;
                    case 1:
                        sex = "male";
                        break;
                    case 2:
                        sex = "female";
                        break;
                    default:
                        break;
                }
                put("sex", sex);
            }});
            return convertView;
        }


        /**
         * Detaches the card's Lottie view and returns it to the cache under its asset name; the
         * tags are cleared, so a second call on the same view does nothing.
         */
        public void recycleView(View itemView) {
            String layerName = (String) itemView.getTag(R.id.lottie_layer_name);
            LottieAnimationView lottie = (LottieAnimationView) itemView.getTag(R.id.lottie);
            itemView.setTag(R.id.lottie_layer_name, null);
            itemView.setTag(R.id.lottie, null);
            if (lottie != null) {
                if (lottie.getParent() != null) {
                    ((ViewGroup)lottie.getParent()).removeView(lottie);
                }
                lottieCache.put(layerName, lottie);
            }
        }

        // rounds the duration up to the nearest available animation length (3..15 s, odd values)
        private int roundSeconds(int seconds) {
            // Examples: 2 gives 3, 4 gives 5, 10 gives 11, 20 gives 15.
            return seconds > 3 ? (seconds <= 5 ? 5 : (seconds <= 7 ? 7 : (seconds <= 9 ? 9 : (seconds <= 11 ? 11 : (seconds <= 13 ? 13 : (seconds <= 15 ? 15 : 15))))))
                    : 3;
        }

        /**
         * Forwards touches to the stack's swipe helper when this card is the current swipe target,
         * and treats a release within 10 px of the press on both axes as a click.
         */
        class CardTouchListener implements View.OnTouchListener {
            private final CustomSwipeStack swipeStack;
            private final View cardView;
            private  final View.OnClickListener clickListener;
            private float downX;
            private float downY;

            public CardTouchListener(CustomSwipeStack swipeStack, View cardView, View.OnClickListener clickListener) {
                this.swipeStack = swipeStack;
                this.cardView = cardView;
                this.clickListener = clickListener;
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = false;
                // Forwarding happens before the click check, so a drag still swipes the card.
                if (swipeStack.getSwipeHelper().getTargetView() == cardView) {
                    swipeStack.getSwipeHelper().onTouch(cardView, event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("touchdemo.example", "button按下");
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Returning true only on DOWN keeps the rest of the gesture coming to this
                        // listener.
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("touchdemo.example", "button移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, a press at (100, 200) and a release at (106, 195) counts as
                        // a click; a release at (112, 200) does not.
                        if (Math.abs(event.getRawX() - downX) < 10
                                && Math.abs(event.getRawY() - downY) < 10) {
                            if (clickListener != null) {
                                clickListener.onClick(view);
                            }
                        } else {
                            Log.i("touchdemo.example", "button已移动");
                        }
                        break;
                }

                return consumed;
            }
        }

    }


}
