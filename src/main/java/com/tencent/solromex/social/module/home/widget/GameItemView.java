/*
 * Renders one game tile on the home list and routes its clicks. The constructor starts an
 * asynchronous inflate; when it completes, onLayoutInflated attaches the layout, binds the fields
 * and re-applies any data stored by an earlier setData. setData reads the game's cached config and
 * home info by id, loads the tile images with Glide, fills the follower or player-count row,
 * connects the download progress view, and picks one corner tag by trying suspended, beta,
 * time-limited, hot and new in turn. Clicks that need a download check store pendingClickAction
 * and call checkDownload, and the callback's onUnavailable later runs that action once.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.HomeGameItem;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.tencent.solromex.social.module.home.content.HomeHeaderView;
import com.zennoren.lib.utils.FontUtils;

import solromex.Common.HomeGameInfo;
import solromex.GameConf;
import solromex.GameConf.ResGameHomeRecommendType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameItemView extends FrameLayout {

    /**
     * Names the handler that onUnavailable should run after a download check: DEFAULT for
     * performDefaultClick, BOTTOM_AREA for performBottomClick.
     */
    public enum ClickAction {
        DEFAULT,
        BOTTOM_AREA
    }

    /**
     * The fields below are filled by ButterKnife in setupViews and stay null until the
     * asynchronous inflate finishes. setData tests gameIconView to tell whether that has happened.
     */
    @Bind(R.id.game_icon)
    ImageView gameIconView;
    @Bind(R.id.game_tag_icon)
    ImageView gameTagIconView;
    @Bind(R.id.game_bottom_bg)
    ImageView bottomBgView;
    @Bind(R.id.game_bottom_bg_mask)
    ImageView bottomBgMaskView;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.type_icon)
    ImageView typeIconView;
    @Bind(R.id.count)
    TextView countView;
    @Bind(com.alterex.solromex.R.id.desc)
    TextView descView;
    @Bind(R.id.follow_container)
    ViewGroup followContainer;
    @Bind(R.id.follow_nick)
    HomeNickTextView followNickView;
    @Bind(R.id.follow_suffix)
    TextView followSuffixView;
    @Bind(R.id.rl_quick_play)
    TextView mQuickRl;

    @Bind(R.id.avatar_container)
    LinearLayout mAvatarLayout;
    @Bind(R.id.avatar1)
    AvatarRoundImageView avatar1View;
    @Bind(R.id.avatar2)
    AvatarRoundImageView avatar2View;
    @Bind(R.id.avatar3)
    AvatarRoundImageView avatar3View;
    @Bind(R.id.gpv_game_download)
    GamePercentView mGamePercentView;
    @Bind(R.id.tv_game_download)
    TextView mGameDownloadTv;
    @Bind(R.id.fl_game_download)
    FrameLayout mGameDownloadLl;
    @Bind(R.id.iv_game_download_bg)
    ImageView mGameDownloadBgIv;
    @Bind(R.id.game_bottom_normal_container)
    ViewGroup mBottomNormalContainer;
    @Bind(R.id.game_limited_mask)
    View mLimitedMask;
    @Bind(R.id.game_bottom_limited_container)
    ViewGroup mBottomLimitedTimeContainer;
    @Bind(R.id.game_limited_name)
    TextView mGameLimitedName;
    @Bind(R.id.game_limited_time)
    TextView mGameLimitedTimeTxt;
    @Bind(R.id.apiv_bottom_container_tag)
    AppCompatImageView mBottomTag;
    /**
     * Attached to bottomBgView when the game is suspended, or when a time-limited game is outside
     * its day window. With a launch page it defers a DEFAULT action behind checkDownload, like
     * onItemClick. Otherwise it runs performDefaultClick at once and leaves pendingClickAction
     * untouched. payload must hold the game id as an Integer.
     */
    private View.OnClickListener bottomLimitedClickListener = v -> {
        Logger.i("GameItemView", "bottomLimitedTimeOnClickListener");
        if (this.itemData == null) {
            return;
        }
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached((Integer) this.itemData.payload);
        if (gameListConf != null && gameListConf.getHasLaunchPage() == 1) {
            pendingClickAction = ClickAction.DEFAULT;
            mGamePercentView.checkDownload();
        } else {
            performDefaultClick();
        }
    };


    /**
     * The last value passed to setData. It is kept so onLayoutInflated can re-apply it and so the
     * click paths can read the game id from payload.
     */
    private HomeListItem itemData;
    /**
     * topBgDrawable and bottomBgDrawable are the default-color image placeholders built in
     * loadLayoutAsync; setData uses fresh ones when the config supplies a parsable color.
     * quickPlayBgDrawable is the outlined background built in setupViews.
     */
    private GradientDrawable topBgDrawable, bottomBgDrawable, placeholderDrawable, quickPlayBgDrawable;
    /**
     * Radius for the tag icon's top-right corner, one pixel under 3dp: if dp2px(3.0F) gives 9,
     * this is 8.
     */
    private int cornerRadius;
    /**
     * null means no click is waiting. onUnavailable returns early in that case and resets this to
     * null after running an action.
     */
    private ClickAction pendingClickAction = null;

    public GameItemView(Context context) {
        super(context);
        cornerRadius = UIAdapter.dp2px(3.0F) - 1;
        loadLayoutAsync();
    }

    private void loadLayoutAsync() {
        // The layout is inflated off the main thread with no parent and delivered later to
        // onLayoutInflated on the main thread. The drawables below are built in the constructor
        // regardless, so setData can use them even before inflation finishes.
        new AsyncLayoutInflater(getContext()).inflate(R.layout.view_game_item, null, this::onLayoutInflated);
        topBgDrawable = createTopRoundedDrawable(ResUtils.sAppTxtColor_1);
        bottomBgDrawable = createBottomRoundedDrawable(ResUtils.sAppTxtColor_1);
        placeholderDrawable = new GradientDrawable();
        placeholderDrawable.setColor(Color.TRANSPARENT);
    }

    /**
     * Order matters here. The view must be added before setupViews binds fields from this view's
     * tree, and only then can the stored itemData be applied, because a setData before this point
     * returned after drawing only a placeholder background.
     */
    private void onLayoutInflated(View view, int i, ViewGroup viewGroup) {
        addView(view);
        setupViews();
        if (itemData != null) {
            setData(itemData);
        }
    }

    /**
     * Uses GONE instead of INVISIBLE, so the download overlay takes no space while hidden.
     */
    private void setPercentViewVisibility(boolean visible) {
        mGameDownloadLl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
     * two top corners are rounded here. createBottomRoundedDrawable mirrors this for the bottom
     * corners.
     */
    private GradientDrawable createTopRoundedDrawable(int color) {
        float radius = UIAdapter.dp2px(3.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
        return drawable;
    }

    private void setupViews() {
        ButterKnife.bind(this);
        // The download overlay starts hidden; the download callback in setData shows it on
        // progress or when ready.
        setPercentViewVisibility(false);
        countView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());
        setOnClickListener(this::onItemClick);
        typeIconView.setImageResource(R.drawable.icon_zaixianrenshu);
        // onBottomTouch only toggles the pressed mask. Clicks on the bottom area go through the
        // listener set by setData's state checks.
        bottomBgView.setOnTouchListener(this::onBottomTouch);
        quickPlayBgDrawable = new GradientDrawable();
        quickPlayBgDrawable.setCornerRadius(UIAdapter.dp2px(3.0F));
        quickPlayBgDrawable.setStroke(UIAdapter.dp2px(1.0F), ResUtils.sAppTxtColor_9);
        mQuickRl.setBackground(quickPlayBgDrawable);

        Drawable drawableRight = ResUtils.getDrawable(R.drawable.icon_jiantou);
        // setCompoundDrawables draws nothing without bounds, so the arrow is sized explicitly to
        // 3.5dp by 6dp.
        drawableRight.setBounds(0, 0, UIAdapter.dp2px(3.5f), UIAdapter.dp2px(6.0F));
        mQuickRl.setCompoundDrawables(null, null, drawableRight, null);


    }

    /**
     * Both branches set DEFAULT. With a launch page the action waits for the download check's
     * onUnavailable; otherwise it runs at once. payload must hold the game id as an Integer.
     */
    private void onItemClick(View view) {
        if (itemData == null) {
            return;
        }
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached((Integer) itemData.payload);
        if (gameListConf != null && gameListConf.getHasLaunchPage() == 1) {
            pendingClickAction = ClickAction.DEFAULT;
            mGamePercentView.checkDownload();
        } else {
            pendingClickAction = ClickAction.DEFAULT;
            performDefaultClick();
        }

    }

    /**
     * Shows bottomBgMaskView while pressed and hides it on release or cancel. This happens only
     * once the view is clickable, which the setOnClickListener calls in setData's state checks
     * make it. Returning false leaves the event unconsumed, so the click listener still fires.
     */
    private boolean onBottomTouch(View v, MotionEvent event) {
        if (v.isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bottomBgMaskView.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    bottomBgMaskView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return false;
    }

    private GradientDrawable createBottomRoundedDrawable(int color) {
        float radius = UIAdapter.dp2px(3.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
        return drawable;
    }

    /**
     * Stores data first so onLayoutInflated can replay it. Without a cached config it logs and
     * returns with nothing updated. Missing home info is logged but tolerated by falling back to
     * HomeGameInfo's default instance.
     */
    public void setData(HomeListItem data) {
        this.itemData = data;
        final int gameId = (int) data.payload;
        HomeGameItem homeGameInfoWrapper = HomeDataManager.getInstance().getGameInfo(gameId);
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if (gameListConf == null) {
            Logger.e("GameItemView", "gameListConf is null:" + gameId);
            return;
        }
        if (homeGameInfoWrapper == null) {
            Logger.e("GameItemView", "homeGameInfoWrapper is null:" + gameId);
        }

        GradientDrawable topDrawable = topBgDrawable;
        GradientDrawable bottomDrawable = bottomBgDrawable;
        int color = ResUtils.sAppTxtColor_1;

        // An invalid color string makes Color.parseColor throw, and the catch keeps the default
        // color and drawables. For a string like #FF0000, the placeholders and the follow nick
        // text use that red.
        if (!TextUtils.isEmpty(gameListConf.getHomeBgColor())) {
            try {
                color = Color.parseColor(gameListConf.getHomeBgColor());
                topDrawable = createTopRoundedDrawable(color);
                bottomDrawable = createBottomRoundedDrawable(color);
            } catch (Exception ignored) {
            }
        }
        HomeGameInfo gameInfo = homeGameInfoWrapper == null ? HomeGameInfo.getDefaultInstance() : homeGameInfoWrapper.gameInfo;

        // A null gameIconView means the layout is not inflated yet, so only a rounded placeholder
        // in the tile color is shown. onLayoutInflated then calls setData again, and the else
        // branch clears that background.
        if (gameIconView == null) {
            GradientDrawable placeholderBg = new GradientDrawable();
            placeholderBg.setColor(color);
            placeholderBg.setCornerRadius(UIAdapter.dp2px(3.0F));
            setBackground(placeholderBg);
            return;
        } else {
            setBackground(null);
        }

        // Friends playing take priority over the show-type row. The first uid in the follow list
        // is shown by name, and bindUser is given 4 when there are several followers and 5 for
        // one.
        boolean showCountTag = gameInfo.getFollowUidListCount() > 0;
        if (showCountTag) {
            typeIconView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
            descView.setVisibility(View.INVISIBLE);
            followContainer.setVisibility(View.VISIBLE);
            long userId = gameInfo.getFollowUidList(0);
            followNickView.setTextColor(color);
            followNickView.bindUser(userId, gameInfo.getFollowUidListCount() > 1 ? 4 : 5);

            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ResUtils.sAppTxtColor_9);
            bg.setCornerRadius(UIAdapter.dp2px(1.0F));
            followNickView.setBackground(bg);
        } else {
            followContainer.setVisibility(View.INVISIBLE);
            // Show type 1 shows a player count, and type 2 shows itemData's key as the
            // description. Any other value leaves these three views as they were.
            switch (gameInfo.getShowType()) {
                case 1:
                    typeIconView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.INVISIBLE);
                    Integer playerNum = HomeDataManager.getInstance().getPlayerNumMap().get(gameInfo.getGameId());
                    // A live entry in HomeDataManager's player-number map wins over the count in
                    // gameInfo; the formatted number gets the suffix 人在玩.
                    long showCount = playerNum == null ? gameInfo.getPlayerNum() : playerNum;
                    countView.setText(HomeDataManager.formatCount(showCount) + "人在玩");
                    break;
                case 2:
                    typeIconView.setVisibility(View.INVISIBLE);
                    countView.setVisibility(View.INVISIBLE);
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(itemData.getKey());
                    break;
            }

        }
        // This is set in both branches, so the suffix is 等人在玩 for two or more followers and 在玩 for
        // one or none.
        followSuffixView.setText(gameInfo.getFollowUidListCount() > 1 ? "等人在玩" : "在玩");
        setAvatars(gameInfo.getFollowUidListList());

        // start is captured by the listener to log how long the top image took and from which data
        // source. Both callbacks return false, so Glide still applies the error drawable or sets
        // the image itself.
        long start = System.currentTimeMillis();
        // The top image loads with IMMEDIATE priority and the bottom one with HIGH. Both use the
        // tile-color drawables as placeholder and error image, rounded only on their own side.
        GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.getHomeGameBg()))
                .placeholder(topDrawable)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.i("TrackTime", "refresh total time:" + (System.currentTimeMillis() - start) + "," + dataSource);
                        return false;
                    }
                })
                .optionalTransform(new RoundedCornersTransformation(UIAdapter.dp2px(3.0F), 0, RoundedCornersTransformation.CornerType.TOP))
                .error(topDrawable)
                .priority(Priority.IMMEDIATE)
                .into(gameIconView);
        GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.getHomeGameBottom()))
                .placeholder(bottomDrawable)
                .error(bottomDrawable)
                .optionalTransform(new RoundedCornersTransformation(UIAdapter.dp2px(3.0F), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .priority(Priority.HIGH)
                .into(bottomBgView);

        // The same bottom image is loaded a second time into the download overlay's background, at
        // default priority.
        GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.getHomeGameBottom()))
                .placeholder(bottomDrawable)
                .error(bottomDrawable)
                .optionalTransform(new RoundedCornersTransformation(UIAdapter.dp2px(3.0F), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .into(mGameDownloadBgIv);
        gameNameView.setText(gameListConf.getGameName());
        mGameLimitedName.setText(gameListConf.getGameName());
        mGamePercentView.bindGame(gameId, new GameDownloadBaseView.DownloadCallback() {
            @Override
            public void onProgress(float current, GameTclsUpdater.UpdateState state, String desc) {
                setPercentViewVisibility(true);
                // Progress is clamped to 100 and truncated: current 0.456 gives 45, and current
                // 1.2 gives 100. With a two-character desc the text is desc, then 中, then 45%, so
                // the 12dp span from index 3 covers just the percentage.
                String value = String.valueOf((int) Math.min(100f, current * 100));
                String text = String.format(desc + "中%s%%", value);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new AbsoluteSizeSpan(12, true), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mGameDownloadTv.setText(ss);
            }

            @Override
            public void onStatusText(GameTclsUpdater.UpdateState state, String desc) {
                // Shows desc followed by 失败 and hides the overlay, so this text stays unseen until
                // the overlay is shown again.
                mGameDownloadTv.setText(desc + "失败");
                setPercentViewVisibility(false);
            }

            @Override
            public void onFinished(GameTclsUpdater.UpdateState state, String desc) {
                setPercentViewVisibility(false);
            }

            // Runs the stored click once and clears it, so repeated callbacks without a new click
            // do nothing.
            @Override
            public void onUnavailable() {
                if (pendingClickAction == null) {
                    return;
                }
                switch (pendingClickAction) {
                    case BOTTOM_AREA:
                        performBottomClick();
                        break;
                    case DEFAULT:
                        performDefaultClick();
                        break;
                }
                pendingClickAction = null;
            }

            @Override
            public void onReady(boolean ready) {
                setPercentViewVisibility(ready);
            }
        });

        // The quick play label appears only for games without a launch page.
        if (gameListConf.getHasLaunchPage() == 1) {
            mQuickRl.setVisibility(GONE);
        } else {
            mQuickRl.setVisibility(VISIBLE);
        }

        // Resets to the normal bottom and the hot image before the tag checks. The || chain below
        // stops at the first check that returns true, so later state methods are skipped. For
        // example, with a beta game that is also time-limited, applySuspendedState resets to
        // normal with bottomAreaClickListener, the beta tag wins, and the limited-time bottom is
        // never applied.
        mBottomNormalContainer.setVisibility(VISIBLE);
        mBottomLimitedTimeContainer.setVisibility(GONE);
        mLimitedMask.setVisibility(GONE);
        gameTagIconView.setImageResource(R.drawable.heihei_biaoqian_hot);
        // 按顺序检查，第一个命中的状态决定角标
        boolean showTagIcon = applySuspendedState(gameListConf)
                || showBetaTagIfNeeded(gameListConf)
                || applyLimitedTimeState(gameListConf)
                || showHotTagIfNeeded(gameInfo)
                || showNewTagIfNeeded(gameInfo);
        // INVISIBLE keeps the tag's space in the layout when no check matched.
        gameTagIconView.setVisibility(showTagIcon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Loads the tag drawable through Glide with only the top-right corner rounded by cornerRadius.
     * It skips the disk cache and shows a transparent drawable while loading or on error.
     */
    private void showTagIcon(@DrawableRes int resId) {
        GlideApp
                .with(getContext())
                .load(resId)
                .transform(new GranularRoundedCorners(0, cornerRadius, 0, 0))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .into(gameTagIconView);
    }

    /**
     * forNumber returns null for a tag number with no enum value, which then matches neither HOT
     * nor NEW.
     */
    private boolean showHotTagIfNeeded(HomeGameInfo gameInfo) {
        if (ResGameHomeRecommendType.forNumber(gameInfo.getHomeGameTag()) == ResGameHomeRecommendType.RES_GAME_HOME_RECOMMEND_TYPE_HOT) {
            showTagIcon(R.drawable.heihei_biaoqian_hot);
            return true;
        }
        return false;
    }

    private boolean showNewTagIfNeeded(HomeGameInfo gameInfo) {
        if (ResGameHomeRecommendType.forNumber(gameInfo.getHomeGameTag()) == ResGameHomeRecommendType.RES_GAME_HOME_RECOMMEND_TYPE_NEW) {
            showTagIcon(R.drawable.heihei_biaoqian_new);
            return true;
        }
        return false;
    }

    private boolean showBetaTagIfNeeded(GameConf.GameListConf gameListConf) {
        if (ConfigUtil.isBetaGame(gameListConf)) {
            showTagIcon(R.drawable.heihei_biaoqian_beta);
            return true;
        }
        return false;
    }

    /**
     * Returns true for any time-limited game. Inside the day window the bottom stays normal with
     * the quick play listener. Outside it, the limited container, the mask and the 限-prefixed
     * day-limit text are shown, and clicks go to bottomLimitedClickListener. Games that are not
     * time-limited get the normal bottom and return false.
     */
    private boolean applyLimitedTimeState(GameConf.GameListConf gameConfCached) {
        if (ConfigUtil.isTimeLimitedGame(gameConfCached)) {
            showTagIcon(R.drawable.heihei_biaoqian_xianshi);
            if (ConfigUtil.isInDayLimitWindow(gameConfCached)) {
                mBottomNormalContainer.setVisibility(VISIBLE);
                mBottomLimitedTimeContainer.setVisibility(GONE);
                mLimitedMask.setVisibility(GONE);
                bottomBgView.setOnClickListener(bottomAreaClickListener);
            } else {
                mBottomNormalContainer.setVisibility(GONE);
                mBottomLimitedTimeContainer.setVisibility(VISIBLE);
                mBottomTag.setVisibility(View.GONE);
                mLimitedMask.setVisibility(VISIBLE);
                // Resource 0 removes any background from the time text.
                mGameLimitedTimeTxt.setBackgroundResource(0);
                mGameLimitedTimeTxt.setText("限" + ConfigUtil.getDayLimitText(gameConfCached));
                bottomBgView.setOnClickListener(bottomLimitedClickListener);
            }
            return true;
        }
        mBottomNormalContainer.setVisibility(VISIBLE);
        mBottomLimitedTimeContainer.setVisibility(GONE);
        mLimitedMask.setVisibility(GONE);
        bottomBgView.setOnClickListener(bottomAreaClickListener);
        return false;
    }

    /**
     * Runs first in the chain. A game in its stop window gets the stop tag, the limited container
     * with its bottom tag image and an empty time text, the mask, and the limited click listener.
     * Otherwise this resets the normal bottom and returns false.
     */
    private boolean applySuspendedState(GameConf.GameListConf gameConfCached) {
        if (ConfigUtil.isInStopWindow(gameConfCached)) {
            showTagIcon(R.drawable.yolo_icon_tingfugengxinjiaobiao);
            mBottomNormalContainer.setVisibility(GONE);
            mBottomLimitedTimeContainer.setVisibility(VISIBLE);
            mBottomTag.setVisibility(View.VISIBLE);
            mBottomTag.setImageResource(R.drawable.yolo_icon_tingfugengxinbiaoqian);
            mLimitedMask.setVisibility(VISIBLE);
            mGameLimitedTimeTxt.setText("");
            bottomBgView.setOnClickListener(bottomLimitedClickListener);
            return true;
        }
        mBottomNormalContainer.setVisibility(VISIBLE);
        mBottomLimitedTimeContainer.setVisibility(GONE);
        mLimitedMask.setVisibility(GONE);
        bottomBgView.setOnClickListener(bottomAreaClickListener);
        return false;
    }

    /**
     * Works on a reversed copy, so the caller's list is untouched and the last uid fills avatar1:
     * [a, b, c, d] shows d, c, b and drops a. Unused slots are hidden and given user id 0.
     */
    private void setAvatars(List<Long> avatars) {
        final List<Long> homeFollowAvatarItems = new ArrayList<>();
        homeFollowAvatarItems.addAll(avatars);
        Collections.reverse(homeFollowAvatarItems);

        avatar1View.setVisibility(homeFollowAvatarItems.size() >= 1 ? View.VISIBLE : View.GONE);
        avatar2View.setVisibility(homeFollowAvatarItems.size() >= 2 ? View.VISIBLE : View.GONE);
        avatar3View.setVisibility(homeFollowAvatarItems.size() >= 3 ? View.VISIBLE : View.GONE);

        avatar1View.setUserId(homeFollowAvatarItems.size() >= 1 ? homeFollowAvatarItems.get(0) : 0);
        avatar2View.setUserId(homeFollowAvatarItems.size() >= 2 ? homeFollowAvatarItems.get(1) : 0);
        avatar3View.setUserId(homeFollowAvatarItems.size() >= 3 ? homeFollowAvatarItems.get(2) : 0);

    }

    /**
     * With no itemData it only shows a toast. Otherwise it reports the click, then either
     * quick-plays a game that has a launch page or opens the game's home page.
     */
    private void performDefaultClick() {
        Logger.i("GameItemView", "performDefaultClick");
        if (itemData == null) {
            CustomToastView.showToastView("游戏数据异常");
            return;
        }
        reportModuleClick();
        final int gameId = (int) itemData.payload;
        GameConf.GameListConf gameConfCached = ConfigUtil.getGameConfCached(gameId);
        //有启动页时直接走快速开始
        if (gameConfCached != null && gameConfCached.getHasLaunchPage() == 1) {
            HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false);
            return;
        }

        //打开开黑游戏详情页
        if (gameId == 101 || gameId == 104
                || gameId == 102 || gameId == 103) {

            // The exposure event is sent only for game ids 101 to 104, with the header's selected
            // position as clickfrom, before the home page opens.
            MtaReporter.trackCustomEvent("kaiheiroom_gamepage_expose",
                    new Properties() {
                        {
                            put("gameid", gameId);
                            put("clickfrom", HomeHeaderView.Companion.getSelectedPosition());
                        }
                    });
        }

        HomeDataManager.gotoGameHomePage(BaseFragmentActivity.sTopActivity, gameId);
    }

    /**
     * Requires itemData to be set. It is reached through onUnavailable after
     * bottomAreaClickListener, which is attached only by setData's state checks.
     */
    private void performBottomClick() {
        Logger.i("GameItemView", "performBottomClick");
        reportModuleClick();
        MtaReporter.trackCustomEvent("quickplay_via_homepage");
        final int gameId = (int) itemData.payload;
        HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false);
    }

    /**
     * Records BOTTOM_AREA and starts a download check; performBottomClick then runs from
     * onUnavailable. As a field, it is assigned at construction, before setData attaches it.
     */
    private View.OnClickListener bottomAreaClickListener = v -> {
        pendingClickAction = ClickAction.BOTTOM_AREA;
        mGamePercentView.checkDownload();
    };

    /**
     * Sends the module click event only when extraInfo exists; moduleid falls back to 0 when area
     * is null.
     */
    private void reportModuleClick() {

        if (itemData != null && itemData.extraInfo != null) {
            MtaReporter.trackCustomEvent("firstpage_pkmodule_click", new Properties() {
                {
                    put("moduleid", itemData.extraInfo.area != null ? itemData.extraInfo.area.getNumber() : 0);
                    put("gameid", itemData.payload);
                }
            });
        }
    }
}
