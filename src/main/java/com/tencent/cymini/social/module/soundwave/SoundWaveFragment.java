/*
 * Shows a swipeable, endlessly looping stack of voice-clip cards (sound waves), filtered by sex,
 * with optional auto-play of the top card. The first-screen step reads the saved auto-play and
 * filter settings, builds the CardAdapter and attaches the stack listener. The async step
 * registers a user-info observer and fetches the list, and the fetch callbacks feed either the
 * adapter or a lazily built empty view. Card views borrow Lottie animations from the adapter's
 * per-asset cache, and recycleView refills it when the stack removes a card. The filter, auto-play
 * flag, visibility and player tags are shared between the listeners, the fetch callbacks and the
 * card views.
 */
package com.tencent.cymini.social.module.soundwave;

import android.animation.ValueAnimator;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.AudioHelper;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.network.socket.RequestCode;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.soundwave.GetSoundWaveListRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarSexImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.audio.AudioPlaybackManager;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.message.AudioPlayList;
import com.tencent.cymini.social.module.soundwave.widget.CustomSwipeStack;
import com.tencent.cymini.social.module.soundwave.widget.OperatorView;
import com.tencent.cymini.social.module.soundwave.widget.SoundWavePopup;
import com.tencent.cymini.social.module.soundwave.widget.SoundwaveCountDownTextView;
import com.tencent.cymini.social.module.team.KaiheiChildFragment;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.tencent.cymini.ui.SafeLottieAnimationView;
import com.tencent.cymini.widget.titlebar.TitleBar;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.DataReport;
import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class SoundWaveFragment extends BaseTitleBarFragment {

    /**
     * Starts this fragment on the given activity with an empty bundle; a null activity only gets
     * an error toast.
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
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // Inflates without a parent, so the layout root's XML layout params are not applied here.
        return inflater.inflate(R.layout.fragment_soundwave, null, false);
    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle bundle1) {

    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Bind(R.id.auto_play)
    TextView autoPlay;
    @Bind(R.id.filter_icon)
    View filterIcon;
    @Bind(R.id.filter_text)
    TextView filterText;
    @Bind(R.id.swipe_stack)
    CustomSwipeStack swipeStack;
    /**
     * Set once in syncRenderFirstScreen; the user-info observer and stack listener null-check it.
     */
    CardAdapter cardAdapter;
    /**
     * Pixel offset computed in syncRenderFirstScreen before the adapter is built.
     */
    private int stackOffset;
    /**
     * Time of first render, compared with the refresh interval before a fully viewed list is
     * fetched again.
     */
    private long startTime;
    /**
     * Checkbox icons for the auto-play toggle, picked in updateFilterUi.
     */
    private Drawable checkedDrawable = VitualDom.getDrawable(R.drawable.check_kaihei_invite_selected);
    private Drawable uncheckedDrawable = VitualDom.getDrawable(R.drawable.kaihei_yaoqingtishi_xuanxiang);

    /**
     * Persisted under key_soundwave_autoplay; read at first render and flipped by
     * autoPlayClickListener.
     */
    private boolean autoPlayEnabled;
    /**
     * Cards swiped since the page last became visible; reset on show and reported on hide.
     */
    int flipCount = 0;

    @Override
    protected void initTitleBar() {
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
        getTitleBar().setTitle("声波");

        // The right-hand title component is 85 dp wide and starts at screen width minus 95 dp, so
        // it ends 10 dp from the edge; on a 360 dp screen it spans 265 to 350 dp.
        ViewComponent titleBarComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 15, getTitleBar().getTitleBarPaddingTop(), 85, 20).setProp(new Prop());
        titleBarComponent.addView(TextComponent.create(0, 0, 80, 20).setProp(new TextProp() {{
            text = "我的声波";
            textColor = 0xffffffff;
            textSizeDp = 15;
            align = Align.CENTER_RIGHT;
            onClickListener = new OnClickListener() {
                @Override
                public void onClick(ViewComponent viewComponent, Object o) {
                    // A local user record that has a sound wave message opens the user's own clip
                    // page; no record or no message opens the recorder.
                    AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    boolean hasSoundWave = (localUserInfo != null ? localUserInfo.getSoundWaveMsg() : null) != null;
                    if (hasSoundWave) {
                        MySoundWaveFragment.open((BaseFragmentActivity) getActivity(), 1);
                    } else {
                        SoundWaveRecordFragment.start((BaseFragmentActivity) getActivity(), 1);
                    }
                }
            };
        }}));
        getTitleBar().setRightComponent(titleBarComponent);
        getTitleBar().setBackgroundAlpha(0);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fa, View layoutView, Bundle savedInstanceState) {
        useNewStyleBg(AppBackgroundRelativeLayout.BgStyle.blue);

        // The stack offset is the status bar height in pixels plus 195 dp; at density 3 that adds
        // 585 px.
        float marginTopDx = 195f;
        setStackOffset((int) (getContext().getResources().getDimension(R.dimen.statusbar_height) + marginTopDx * VitualDom.getDensity()));
        startTime = System.currentTimeMillis();
        SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
        // autoPlayEnabled and filterType must both be read before updateFilterUi, which draws
        // them.
        autoPlayEnabled = userSP.getBoolean("key_soundwave_autoplay", false);

        AllUserInfoModel userInfoModel = UserInfoManager.loadUserInfo(AccountManager.getInstance().getUserId2());
        // filter type: 0 all, 1 male, 2 female; by default show the opposite sex
        int defaultFilter = 0;
        if (userInfoModel != null && userInfoModel.sex != 0) {
            // Sex 2 gives filter 1 and any other non-zero sex gives 2; sex 0 or a missing record
            // keeps 0, and a saved key_filter_type overrides all of these.
            defaultFilter = userInfoModel.sex == 2 ? 1 : 2;
        }
        filterType = SharePreferenceManager.getInstance().getUserSP().getInt("key_filter_type", defaultFilter);

        updateFilterUi();

        autoPlay.setOnClickListener(autoPlayClickListener);
        filterIcon.setOnClickListener(filterClickListener);
        filterText.setOnClickListener(filterClickListener);

        // The adapter must exist before the listener is attached, since its callbacks read it.
        cardAdapter = new CardAdapter(getContext(), swipeStack, stackOffset);
        swipeStack.setAdapter(cardAdapter);
        swipeStack.setListener(new CustomSwipeStack.SwipeStackListener() {

            // Last handled top position; starting at -1 makes the first top card always count as
            // new.
            int lastPosition = -1;

            @Override
            public void onStackEmpty() {
            }

            @Override
            public void onCardSwipedLeft(int position) {
                // Both swipe directions count toward the flip total reported on hide.
                flipCount++;
            }

            @Override
            public void onCardSwipedRight(int position) {
                flipCount++;
            }

            @Override
            public void onTopCardChanged(int position) {
                // A top card counts as new only when the position changed and maps to a different
                // list entry; positions wrap, so with 5 entries going from 2 to 7 returns the same
                // object and falls through to the plain assignment below.
                if (lastPosition != position && (cardAdapter == null || lastPosition < 0 || cardAdapter.getSoundWaveInfo(lastPosition) != cardAdapter.getSoundWaveInfo(position))) {
                    lastPosition = position;
                    // Auto-play needs the page visible, the setting on and data loaded.
                    if (visible && autoPlayEnabled && cardAdapter != null && cardAdapter.getSoundWaveInfo(position) != null) { //看到新声波，自动播放
                        Message.SoundWaveInfo soundWave = cardAdapter.getSoundWaveInfo(position);
                        // Scans the stack's children from the last index down, matching each
                        // card's avatar tag (the bound clip file id) against the top entry's file
                        // id.
                        for (int childIndex = swipeStack.getChildCount() - 1; childIndex >= 0; childIndex--) {
                            CardAdapter.CardHolder childHolder = (CardAdapter.CardHolder) swipeStack.getChildAt(childIndex).getTag();
                            String soundWaveId = (String) childHolder.avatarView.getTag(R.id.data_tag);
                            if (TextUtils.equals(AudioPlayList.getSoundWaveFileId(soundWave.getSoundWaveMsg()), soundWaveId)) { //找到当前声波对应的卡片
                                // The operator view's tag is the player tag registered in getView;
                                // when a different player is current, the PTT engine is stopped
                                // before this clip starts.
                                if (!TextUtils.equals((String) childHolder.operatorView.getTag(), AudioPlaybackManager.getCurrentPlayingTag())) {
                                    /* 不是当前播放器在播放，则自动toggle播放 */
                                    Log.i("Danny", "当前在播放 1：" + AudioPlaybackManager.getCurrentPlayingTag());
                                    stopPlayback();
                                    boolean start = AudioPlayList.playSoundWave((String) childHolder.operatorView.getTag(), soundWaveId, AudioPlayList.resolveAudioPath(soundWaveId));
                                    Log.i("Danny", "自动 toggle结果 1：" + start);

                                    // With media volume at zero, the volume-warning flag is
                                    // cleared after the automatic start; doWhenVisibleChanged sets
                                    // it back to true.
                                    if (AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0) {
                                        AudioPlayList.setShowVolumeWarning(false);
                                    }
                                } else {
                                    Log.i("Danny", "当前在播放 2：" + AudioPlaybackManager.getCurrentPlayingTag());
                                }
                                break;
                            }
                        }
                    }
                    // Fetches again when the top position is a positive multiple of the list size,
                    // meaning one full pass through the list, and more than the refresh interval
                    // has passed since first render; with 8 entries this is checked at 8, 16 and
                    // so on.
                    if (position > 0 && cardAdapter.getSoundWaveCount() > 0 && cardAdapter != null && position % cardAdapter.getSoundWaveCount() == 0 && System.currentTimeMillis() - startTime > getVisibleRefreshInterval()) { // 队列看完了，再次请求刷新队列
                        stopPlayback();
                        loadSoundWaveList(filterType);
                    }
                    // Returns early because lastPosition was already updated inside this branch.
                    return;
                }
                // Reached when the position or its list entry is unchanged; the position is still
                // recorded for the next comparison.
                lastPosition = position;
            }

            @Override
            public void onCardRemoved(View view) {
                // Gives the removed card's Lottie view back to the adapter cache.
                if (cardAdapter != null) {
                    cardAdapter.recycleView(view);
                }
            }
        });

        MtaReporter.trackCustomEvent("soundtab_show", true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fa, @NotNull View layoutView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fa, layoutView, savedInstanceState);

        // Observes the current user's row so the entrance buttons follow whether the user has
        // recorded a sound wave; doWhenDestroy unregisters it.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver,
                ObserverConstraint.create().addEqual("uid", Long.valueOf(AccountManager.getInstance().getUserId2())));

        // The loading state stays until either fetch callback clears it.
        setInitLoading(true);
        // Uses the filter read during first-screen render.
        loadSoundWaveList(filterType);

        MtaReporter.trackCustomEvent("autoplay_status", new Properties() {
            {
                put("status", autoPlayEnabled ? "on" : "off");
            }
        });

        MtaReporter.trackCustomEvent("sex_click", new Properties() {
            {
                String sex = null;
                // An unexpected filter value reports a null sex.
                switch (filterType) {
                    case 1:
                        sex = "male";
                        break;
                    case 0:
                        sex = "all";
                        break;
                    case 2:
                        sex = "female";
                        break;
                }
                put("sex", sex);
            }
        });

        DataReportProtocolUtil.pageClickReport(DataReport.PageType.kVisitSoudwaveSubTab);
    }

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> data) {
            // Only an update whose first record is the current user counts; empty lists and other
            // users' rows are ignored.
            boolean userUpdated = data != null && data.size() > 0 && data.get(0) != null && data.get(0).uid == AccountManager.getInstance().getUserId2();
            boolean hasSoundWave = userUpdated && data.get(0).getSoundWaveMsg() != null;
            if (userUpdated) {
                if (swipeStack != null) {
                    // Existing cards are updated directly, and the adapter flag covers cards bound
                    // later in getView.
                    for (int i = 0; i < swipeStack.getChildCount(); i++) {
                        CardAdapter.CardHolder holder = (CardAdapter.CardHolder) swipeStack.getChildAt(i).getTag();
                        if (holder != null && holder.entranceView != null) {
                            holder.entranceView.setImageResource(hasSoundWave ? R.drawable.shengbo_button_jiaoyou : R.drawable.shengbo_button_luzhishengbo);
                        }
                    }
                }
                if (cardAdapter != null) {
                    cardAdapter.hasSoundWave = hasSoundWave;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    View.OnClickListener autoPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // updateFilterUi redraws the checkbox, and the new value is saved for the next visit.
            autoPlayEnabled = !autoPlayEnabled;
            updateFilterUi();
            SharePreferenceManager.getInstance().getUserSP().putBoolean("key_soundwave_autoplay", autoPlayEnabled);
            com.tencent.cymini.social.core.report.mta.MtaReporter.trackCustomEvent("autoplay_status", new Properties() {
                {
                    put("status", autoPlayEnabled ? "on" : "off");
                }
            });
        }
    };

    /**
     * Index into tipTexts, advanced before each successful fetch is shown: the first success uses
     * index 1, then 2, 0, 1 and so on; errors do not advance it.
     */
    int tipIndex = 0;
    String[] tipTexts = {
            "没有刷新出声波",
            "真的刷不出来",
            "在下已经尽力了，建议过段时间再试试哦"
    };

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected boolean onBackPressed() {
        // An open filter popup takes the back press and is closed instead of leaving the page.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Recreated on each open and cleared in doWhenDestroy.
     */
    private SoundWavePopup filterPopup;
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap while the popup is open only closes it, so the icon and label act as a toggle.
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                return;
            }

            // The popup value is derived from the current filterType: male 1, all 2, female 0.
            filterPopup = new SoundWavePopup(SoundWaveFragment.this, filterType == 1 ? 1 : (filterType == 0 ? 2 : 0));
            filterPopup.show(filterIcon);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the arrow back whichever way the popup closes.
                    filterIcon.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                }
            });

            // Pivot at the icon centre so it spins in place; it stays turned 180 degrees while the
            // popup is open.
            filterIcon.setPivotX(filterIcon.getWidth() / 2);
            filterIcon.setPivotY(filterIcon.getHeight() / 2);
            filterIcon.animate().rotation(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    };

    /**
     * Persisted under key_filter_type; each fetch uses it, except setFilterType, which passes the
     * new value just before storing it.
     */
    public int filterType;
    private int popupSexValue = 0;

    @Override
    public void doWhenDestroy() {
        // Dismisses a still-open popup and drops the reference, then stops observing the user row
        // registered in aSyncLoadDataAndPostNetReq.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            filterPopup = null;
        }
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Read by onTopCardChanged, which auto-plays only while visible.
        this.visible = visible;
        // Each visibility change turns the volume warning back on.
        AudioPlayList.setShowVolumeWarning(true);
        if (visible) {
            flipCount = 0;
        } else {
            // Hiding stops any playing clip and reports how many cards were swiped while visible.
            stopPlayback();
            MtaReporter.trackCustomEvent("soundcard_flip", new Properties() {
                {
                    put("num", flipCount);
                }
            });
        }
        if (!visible) {
            lastHiddenTime = System.currentTimeMillis();
        } else {
            onShow();
            // lastHiddenTime stays 0 until the first hide, so the first show never reloads; after
            // that, being hidden longer than the interval triggers a fresh fetch.
            if (lastHiddenTime > 0 && System.currentTimeMillis() - lastHiddenTime > getVisibleRefreshInterval()) {
                Logger.i("BaseFragment", "VISIABLE_REFRESH - " + getClassSimpleName());
                reload();
            }
        }
    }

    protected long getVisibleRefreshInterval() {
        // Milliseconds, read from KaiheiChildFragment.intervals under visiable_refresh_soundwave.
        return KaiheiChildFragment.intervals.get("visiable_refresh_soundwave").longValue();
    }

    protected void reload() {
        loadSoundWaveList(filterType);
    }

    void stopPlayback() {
        // Stops playback through GMEManager's PTT object when one exists.
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    boolean visible = false;

    long lastHiddenTime;

    public void setStackOffset(int offset) {
        this.stackOffset = offset;
    }

    public void setFilterType(int newFilterType) {
        // Fetches only when the filter actually changes; the label, saved value and report are
        // updated even when it does not.
        if (filterType != newFilterType) {
            loadSoundWaveList(newFilterType);
        }
        filterType = newFilterType;
        updateFilterUi();
        SharePreferenceManager.getInstance().getUserSP().putInt("key_filter_type", filterType);
        MtaReporter.trackCustomEvent("sex_click", new Properties() {
            {
                String sex;
                switch (filterType) {
                    case 1:
                        sex = "male";
                        popupSexValue = 1;
                        break;
                    case 0:
                        sex = "all";
                        popupSexValue = 2;
                        break;
                    case 2:
                        sex = "female";
                        popupSexValue = 0;
                        break;
                    default:
                        sex = null;
                }
                put("sex", sex);
            }
        });
    }

    void updateFilterUi() {
        // Redraws both the auto-play checkbox and the filter label; an unknown filterType leaves
        // the label unchanged.
        autoPlay.setCompoundDrawables(autoPlayEnabled ? checkedDrawable : uncheckedDrawable, null, null, null);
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
        }
    }

    protected void onShow() {
    }

    ListEmptyView listEmptyView;

    /**
     * Both outcomes end in showSoundWaveList: an error passes a null list, a success passes the
     * server's list.
     */
    void loadSoundWaveList(int filterTp) {
        SoundWaveRequests.getSoundWaveList(filterTp, new IResultListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                setInitLoading(false);
                Logger.e("BaseFragment", "getSoundWaveList error:" + errorCode + " " + errMsg);
                // Network error codes get a different empty-state text than other failures.
                showSoundWaveList(null, RequestCode.isNetworkError(errorCode) ? "网络不给力" : "探测声波失败");
            }

            @Override
            public void onSuccess(Object o) {
                GetSoundWaveListRequestBase.ResponseInfo info = (GetSoundWaveListRequestBase.ResponseInfo) o;
                handleSoundWaveList(info);
            }

            public void handleSoundWaveList(GetSoundWaveListRequestBase.ResponseInfo info) {
                setInitLoading(false);
                // The stack is reset before new data so it starts again from the first card.
                swipeStack.resetStack();
                tipIndex = (tipIndex + 1) % tipTexts.length;
                showSoundWaveList(info.response.getSoundWaveListList(), tipTexts[tipIndex]);
            }

            void showSoundWaveList(List<Message.SoundWaveInfo> list, String emptyText) {
                // A null or empty list hides the stack and shows the empty view.
                int count = list != null ? list.size() : 0;
                swipeStack.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                if (listEmptyView != null) {
                    listEmptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                }
                if (count > 0) {
                    // The filter stored with the data is the one current when the response
                    // arrives.
                    cardAdapter.setData(list, filterType);
                } else {
                    // Without a context no empty view is built, and only the stack is hidden.
                    if (getContext() != null) {
                        // The empty view is built once, added to rootView 200 dp from the top, and
                        // its refresh button fetches with the current filter; later calls only
                        // change its text.
                        if (listEmptyView == null) {
                            listEmptyView = new ListEmptyView(getContext());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                            params.topMargin = (int) VitualDom.getPixel(200);
                            listEmptyView.setLayoutParams(params);
                            rootView.addView(listEmptyView);

                            listEmptyView.setIconForce(0);
                            listEmptyView.setButton("刷新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSoundWaveList(filterType);
                                }
                            });
                        }
                        listEmptyView.setBigText(emptyText);
                    }
                }
            }
        });
    }

    /**
     * Adapter for the swipe stack: it reports an endless count so the cards repeat, builds each
     * card with a scaled content view, and lends each bound card a Lottie view from a per-asset
     * cache that recycleView refills.
     */
    public static class CardAdapter extends BaseAdapter {
        Context context;
        private List<Message.SoundWaveInfo> soundWaves;
        int sexFilter;
        int cardWidth;
        int cardHeight;
        final CustomSwipeStack swipeStack;
        float contentScale;
        /**
         * Detached Lottie views keyed by asset path; getView takes one out and recycleView puts it
         * back.
         */
        HashMap<String, SafeLottieAnimationView> lottieCache = new HashMap<>(10);
        /**
         * Whether the local user has a sound wave message; it picks the entrance icon and what the
         * entrance button does.
         */
        public boolean hasSoundWave;

        public CardAdapter(Context context, CustomSwipeStack swipeStack, int offset) {
            this.context = context;
            this.swipeStack = swipeStack;
            // Space height is the screen height in pixels minus the tab bar and 100 dp, and the
            // 300 by 360 dp card is scaled down to fit but never up; at density 3 and 640 dp
            // height with a 150 px tab bar, 1920 - 150 - 300 = 1470 px against 1080 px keeps the
            // scale at 1.
            float spaceHeight = VitualDom.getHeightDp() * VitualDom.getDensity() - context.getResources().getDimension(R.dimen.tabbar_height) - VitualDom.getDensity() * 50 - VitualDom.getDensity() * 50;
            cardWidth = (int) (300 * VitualDom.getDensity());
            cardHeight = (int) (360 * VitualDom.getDensity());
            contentScale = Math.min(1.0f, spaceHeight / cardHeight);
            swipeStack.setContentScale(contentScale);

            AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            hasSoundWave = localUserInfo != null && localUserInfo.getSoundWaveMsg() != null;
        }

        public void setData(List<Message.SoundWaveInfo> soundWaves, int sexFilter) {
            // The shown caller passes only a non-empty list, which getSoundWaveInfo needs for its
            // modulo.
            this.sexFilter = sexFilter;
            this.soundWaves = soundWaves;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Any loaded list reports Integer.MAX_VALUE positions, and getSoundWaveInfo maps each
            // one back into the list.
            return soundWaves != null ? /* 支持无限循环 */ Integer.MAX_VALUE : 0;
        }

        public int getSoundWaveCount() {
            return soundWaves != null ? soundWaves.size() : 0;
        }

        public Message.SoundWaveInfo getSoundWaveInfo(int position) {
            // Positions wrap by modulo: with 3 entries, position 7 gives entry 1.
            return soundWaves != null ? soundWaves.get(position % soundWaves.size()) : null;
        }

        @Override
        public Object getItem(int position) {
            return getSoundWaveInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids repeat on each lap, so the same entry always has the same id.
            return soundWaves != null ? position % soundWaves.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each card view is built once, with CardHolder keeping child references and click
            // handlers; the code after this block rebinds data on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_soundwave_card, parent, false);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                convertView.setTag(R.id.scale, contentScale);

                View contentView = convertView.findViewById(R.id.content);
                // Pivot at top centre so the scaled content shrinks toward the top edge and stays
                // centred horizontally.
                contentView.setPivotX(cardWidth / 2);
                contentView.setPivotY(0);
                contentView.setScaleX(contentScale);
                contentView.setScaleY(contentScale);

                final View rootView = convertView;
                convertView.setTag(new CardHolder() {{
                    cardView = contentView;
                    nickView = (AvatarTextView) rootView.findViewById(R.id.nick);
                    sexView = (AvatarSexImageView) rootView.findViewById(R.id.sex);
                    countdownView = (SoundwaveCountDownTextView) rootView.findViewById(R.id.countdown);
                    avatarView = (AvatarRoundImageView) rootView.findViewById(R.id.avatar);
                    // Taps on the card body toggle this card's clip, while CardTouchListener still
                    // passes drags on to the swipe helper.
                    cardView.setOnTouchListener(new CardTouchListener(swipeStack, rootView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String soundWaveId = (String) avatarView.getTag(R.id.data_tag);
                            boolean isVolumeOff = AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0;
                            // When media volume is zero, the volume warning is enabled only for
                            // this user-started play and turned off again right after.
                            if (isVolumeOff) {
                                AudioPlayList.setShowVolumeWarning(true);
                            }
                            boolean start = AudioPlayList.playSoundWave((String) operatorView.getTag(), soundWaveId, AudioPlayList.resolveAudioPath(soundWaveId));
                            if (isVolumeOff) {
                                AudioPlayList.setShowVolumeWarning(false);
                            }
                            Log.i("Danny", "用户 toggle 结果 2：" + start);

                            MtaReporter.trackCustomEvent("chat_soundcard_click", new Properties() {
                                {
                                    put("status", start ? "on" : "off");
                                }
                            });
                        }
                    }));
                    operatorView = (OperatorView) rootView.findViewById(R.id.operator);
                    operatorView.setCountdownView(countdownView);

                    entranceView = (ImageView) rootView.findViewById(R.id.entrance);
                    // Entrance button: with a recorded sound wave it opens a chat with the card's
                    // owner, otherwise the recorder.
                    entranceView.setOnTouchListener(new CardTouchListener(swipeStack, rootView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hasSoundWave) {//聊天按钮
                                // The position stored at bind time picks the card's entry.
                                int position = (int) entranceView.getTag(R.id.data_tag);
                                Message.SoundWaveInfo soundWave = getSoundWaveInfo(position);
                                if (soundWave != null && v.getContext() instanceof BaseFragmentActivity) {
                                    ChatFragment.startChat(BaseFragmentActivity.sTopActivity, ChatFragment.buildSoundWaveChatArgs(soundWave.getUid(), -1L, soundWave.getSoundWaveMsg()));
                                }
                                MtaReporter.trackCustomEvent("soundcard_message_click");
                            } else { //录制按钮
                                SoundWaveRecordFragment.start((BaseFragmentActivity) context, 1);
                            }
                        }
                    }));
                }});
            }
            CardHolder holder = (CardHolder) convertView.getTag();
            Message.SoundWaveInfo soundWave = getSoundWaveInfo(position);
            if (soundWave != null) {
                // The avatar tag holds the clip file id that onTopCardChanged matches, and the
                // operator tag is the player tag registered below, which getCurrentPlayingTag is
                // compared with.
                holder.avatarView.setTag(R.id.data_tag, AudioPlayList.getSoundWaveFileId(soundWave.getSoundWaveMsg()));
                holder.nickView.setUserId(soundWave.getUid());
                holder.sexView.setUserId(soundWave.getUid());
                holder.countdownView.setCountDownTime(soundWave.getSoundWaveMsg().getSeconds());
                holder.avatarView.setUserId(soundWave.getUid());
                holder.operatorView.setTag("SOUND_WAVE" + position);
                // The icon follows hasSoundWave, which the user-info observer updates.
                holder.entranceView.setImageResource(hasSoundWave ? R.drawable.shengbo_button_jiaoyou : R.drawable.shengbo_button_luzhishengbo);
                holder.entranceView.setTag(R.id.data_tag, position);
            }

            // The asset name uses the clip length rounded by roundUpToOdd; a 6 second clip becomes
            // 7 and picks the 7s animation.
            String lottieLayerName = "lottie/sound_wave_card/EffectsAnima_Voicewave" + roundUpToOdd(soundWave.getSoundWaveMsg().getSeconds()) + "s_play.json";
            // With no idle view cached for this asset, a new one is made that fills the card,
            // aligns to the bottom and loops forever.
            if (lottieCache.get(lottieLayerName) == null) {
                SafeLottieAnimationView lottieAnimation = new SafeLottieAnimationView(parent.getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                lottieAnimation.setLayoutParams(layoutParams);
                lottieAnimation.setAnimation(lottieLayerName);
                lottieAnimation.setRepeatCount(-1);
                lottieAnimation.setRepeatMode(ValueAnimator.RESTART);

                lottieCache.put(lottieLayerName, lottieAnimation);
            }
            // Taking it out of the cache gives this card sole use, and a second card with the same
            // asset gets a new view; the tags let recycleView find it later.
            SafeLottieAnimationView lottieAnimation = lottieCache.remove(lottieLayerName);
            convertView.setTag(R.id.lottie_layer_name, lottieLayerName);
            convertView.setTag(R.id.lottie, lottieAnimation);

            // The Lottie view leaves any previous parent and goes under this card's content at
            // index 0, behind the other children.
            if (lottieAnimation.getParent() != holder.cardView) {
                if (lottieAnimation.getParent() != null) {
                    ((ViewGroup) lottieAnimation.getParent()).removeView(lottieAnimation);
                }
                ((ViewGroup) holder.cardView).addView(lottieAnimation, 0);
            }
            List<SafeLottieAnimationView> lottieAnimationViews = new ArrayList<>(1);
            lottieAnimationViews.add(lottieAnimation);
            // Hands the single Lottie view to the operator view, which is registered below as this
            // position's player.
            holder.operatorView.setAnimationViews(lottieAnimationViews);

            // The tag is SOUND_WAVE plus the adapter position, so each lap through the list
            // registers new tags.
            AudioPlaybackManager.registerPlayer("SOUND_WAVE" + position, AudioPlaybackManager.PlayerType.GCLOUD, holder.operatorView);
            // One exposure report per bind, carrying the filter the data was fetched with.
            MtaReporter.trackCustomEvent("soundcard_exposed", new Properties() {
                {
                    String sex;
                    switch (sexFilter) {
                        case 1:
                            sex = "male";
                            break;
                        case 0:
                            sex = "all";
                            break;
                        case 2:
                            sex = "female";
                            break;
                        default:
                            sex = null;
                    }
                    put("sex", sex);
                }
            }, true);

            return convertView;
        }

        public void recycleView(View convertView) {
            // Reverses getView's Lottie step: it clears the card's tags, detaches the view and
            // returns it to the cache under its asset name; a card without a Lottie tag is left
            // alone.
            String lottieLayerName = (String) convertView.getTag(R.id.lottie_layer_name);
            SafeLottieAnimationView lottieAnimation = (SafeLottieAnimationView) convertView.getTag(R.id.lottie);

            convertView.setTag(R.id.lottie_layer_name, null);
            convertView.setTag(R.id.lottie, null);

            if (lottieAnimation != null) {
                if (lottieAnimation.getParent() != null) {
                    ((ViewGroup) lottieAnimation.getParent()).removeView(lottieAnimation);
                }
                lottieCache.put(lottieLayerName, lottieAnimation);
            }
        }

        private int roundUpToOdd(int val) {
            // Maps seconds to the odd buckets 3 to 15: 1 gives 3, 4 gives 5, 12 gives 13, and
            // anything above 13 gives 15.
            if (val <= 3) {
                return 3;
            }
            if (val <= 5) {
                return 5;
            }
            if (val <= 7) {
                return 7;
            }
            if (val <= 9) {
                return 9;
            }
            if (val <= 11) {
                return 11;
            }
            if (val <= 13) {
                return 13;
            }
            return 15;
        }

        /**
         * View references for one card, stored as the card view's tag.
         */
        class CardHolder {
            View cardView;
            AvatarTextView nickView;
            AvatarRoundImageView avatarView;
            AvatarSexImageView sexView;
            SoundwaveCountDownTextView countdownView;
            OperatorView operatorView;
            ImageView entranceView;
        }

        /**
         * Touch handler for controls inside a card; it passes drags on to the swipe helper and
         * turns a short tap into a click.
         */
        class CardTouchListener implements View.OnTouchListener {

            private final View rootView;
            private final View.OnClickListener clickListener;
            private float downX;
            private float downY;
            private final CustomSwipeStack swipeStack;

            public CardTouchListener(CustomSwipeStack swipeStack, View rootView, View.OnClickListener clickListener) {
                this.swipeStack = swipeStack;
                this.rootView = rootView;
                this.clickListener = clickListener;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events reach the swipe helper only when this card is the one it is tracking, so
                // a drag that starts on a button still moves the card.
                if (swipeStack.getSwipeHelper().getTouchedView() == rootView) {
                    swipeStack.getSwipeHelper().onTouch(rootView, event);
                }
                switch (event.getAction()) {
                    //按下button
                    case MotionEvent.ACTION_DOWN:
                        Log.i("mandroid.cn", "button按下");
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Returning true on down keeps the later move and up events coming to this
                        // listener.
                        return true;
                    //移动button
                    case MotionEvent.ACTION_MOVE:
                        Log.i("mandroid.cn", "button移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        // only a release close to the press point counts as a click
                        if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        } else {
                            Log.i("mandroid.cn", "button已移动");
                        }
                        break;
                }
                // Move and up events return false after handling.
                return false;
            }
        }
    }

}
