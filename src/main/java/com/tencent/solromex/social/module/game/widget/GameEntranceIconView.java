/*
 * Draws one game entrance tile from an EntranceData, with icon, name, flag badge, day-limit tag
 * and an embedded GameDownloadView, and forwards taps. bind fills the views and, for
 * download-enabled entries, binds the download view with gameResCallback. That callback relays
 * progress, finish and ready events to the DownloadStateListener, and calls the ClickListener once
 * the game can launch. A tap first checks test mode and the daily open window, then either clicks
 * the download view, which chooses between update and launch, or calls the ClickListener directly.
 * Before bind, a tap only reports a failed state.
 */
package com.tencent.solromex.social.module.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameConf;

/**
 * 游戏入口显示控件
 */
public class GameEntranceIconView extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private GameDownloadView downloadView;
    private View loadViewFragment;
    private ImageView flagView;// beta/限时 标记
    private ImageView rightBottomFlag;// 右下角标记
    private TextView tagView;// 文字标签

    /**
     * Null until bind gets a non-null entrance; until then a tap only reports a failed state and
     * logs.
     */
    private EntranceData entrance;
    private ClickListener clickListener;
    /**
     * Set in bind from the config's beta value of 1; combined with inTestMode it blocks taps.
     */
    private boolean isBeta; // 游戏是否是公测
    private boolean isLimited; // 是否是限时游戏

    /**
     * Written only by the three-argument bind, so its value also holds for later two-argument
     * binds.
     */
    private boolean inTestMode = false;
    private DownloadStateListener downloadStateListener;


    /**
     * Passed to downloadView.bind; for download-enabled tiles this is the only path by which a tap
     * reaches the ClickListener.
     */
    private GameDownloadView.ProgressDownloadCallback gameResCallback = new GameDownloadView.ProgressDownloadCallback() {
        @Override
        public void onProgress(float speed, String speedText, String sizeText) {
            if (downloadStateListener != null) {
                downloadStateListener.onProgress(speed, speedText, sizeText, entrance);
            }
        }

        @Override
        public void onDownloadFinish(boolean success) {
            if (downloadStateListener != null) {
                downloadStateListener.onStateChanged(success, entrance);
            }
        }

        @Override
        public void onDownloadStart() {
        }

        // Reached from GameDownloadView.onClick when the game can launch; the ready notice goes
        // out before the click.
        @Override
        public void onGameClick() {
            if (downloadStateListener != null) {
                downloadStateListener.onReady(entrance);
            }
            if (clickListener != null) {
                Logger.i("GameEntranceIconView", "mGameResCallback onGameResReady " + entrance.gameId);
                clickListener.onClick(entrance.gameId, entrance.type, entrance);
            }
        }
    };

    public GameEntranceIconView(Context context) {
        super(context);
        init(null);
    }

    public GameEntranceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameEntranceIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Sets the download view's package field so its onClick skips the double-click check; since
     * onIconClick forwards through performClick, this decides whether quick repeated taps launch.
     */
    public void markSkipDoubleClick() {
        if (downloadView != null) {
            downloadView.skipDoubleClickCheck = true;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the layout.
     */
    public void setDownloadStateParentViewVisible(boolean visible) {
        if (loadViewFragment != null) {
            loadViewFragment.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Inflates the layout into this view and finds the children by id; inflate with a parent
     * returns that parent, so the tap handler ends up on this view itself.
     */
    void init(AttributeSet attrs) {

        rootView = inflate(getContext(), R.layout.item_game_entrance_icon, this);
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
        iconView = (ImageView) findViewById(R.id.widget_game_entrance_icon);
        nameView = (TextView) findViewById(R.id.widget_game_entrance_name);
        downloadView = (GameDownloadView) findViewById(R.id.widget_game_entrance_load_view);
        flagView = (ImageView) findViewById(R.id.widget_game_entrance_flag_img);
        rightBottomFlag = (ImageView) findViewById(R.id.widget_game_entrance_right_bottom_flag);
        tagView = (TextView) findViewById(R.id.widget_game_entrance_tag_txt);
        loadViewFragment = findViewById(R.id.entrance_load_view_fragment);


        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GameEntranceIconView);
            a.recycle();
        }

        this.rootView.setOnClickListener(this::onIconClick);
    }

    private void onIconClick(View view) {
        // Beta games refuse taps in test mode, and the listener is told the state is false.
        if (isBeta && inTestMode) {
            notifyDownloadState();
            CustomToastView.showToastView("当前游戏正在测试中，无法发起邀请");
            return;
        }

        if (entrance != null) {
            // Prefers the config carried by the entrance and falls back to a lookup by id.
            GameConf.GameListConf gameConf = entrance.gameConf == null ? ConfigUtil.getGameConfById(entrance.gameId) : entrance.gameConf;
            // Only LIMIT blocks taps outside the daily window; ONLY_SHOW_TAG and NO_LIMIT let them
            // through.
            if (entrance.limitType == EntranceData.LimitType.LIMIT && isLimited && !ConfigUtil.isInDayLimitWindow(gameConf)) {
                CustomToastView.showToastView("每天" + ConfigUtil.getDayLimitText(gameConf) + "开放");
                notifyDownloadState();
                return;
            }
            // Download-enabled tiles go through GameDownloadView.onClick, which may start an
            // update instead of launching; a launch then arrives through
            // gameResCallback.onGameClick.
            if (entrance.downloadEnabled && downloadView != null) {
                // 可更新
                downloadView.performClick();
            } else if (clickListener != null) {
                clickListener.onClick(entrance.gameId, entrance.type, entrance);
            }

        } else {
            notifyDownloadState();
            Logger.e("GameEntranceIconView", "onClick but not init!");
        }
    }

    private void notifyDownloadState() {
        if (downloadStateListener != null) {
            downloadStateListener.onStateChanged(false, entrance);
        }
    }

    public TextView getNameView() {
        return nameView;
    }

    /**
     * A null entrance is ignored and leaves the previous binding in place.
     */
    public void bind(EntranceData entrance, ClickListener clickListener) {
        if (entrance != null) {
            this.entrance = entrance;
            this.clickListener = clickListener;

            this.nameView.setText(entrance.name);

            // Icon source in order: the remote URL, then the resource id if positive, then the
            // default image.
            if (!TextUtils.isEmpty(entrance.iconUrl)) {
                GlideUtils.load(entrance.iconUrl).placeholder(R.drawable.heihei_icon_morentu).error(R.drawable.heihei_icon_morentu).into(this.iconView);
            } else if (entrance.iconRes > 0) {
                this.iconView.setImageResource(entrance.iconRes);
            } else {
                this.iconView.setImageResource(R.drawable.heihei_icon_morentu);
            }

            // A download-enabled bind can still leave the view hidden when no update is running,
            // which GameDownloadView.bind decides.
            if (entrance.downloadEnabled) {
                downloadView.bind(entrance.gameId, gameResCallback);
            } else {
                downloadView.setVisibility(GONE);
            }

            GameConf.GameListConf gameConf = entrance.gameConf == null ? ConfigUtil.getGameConfById(entrance.gameId) : entrance.gameConf;
            this.isBeta = gameConf != null && gameConf.getIsBeta() == 1;
            this.isLimited = ConfigUtil.isTimeLimitedGame(gameConf);
            // Flag priority: hideFlag first, then beta, then time-limited unless NO_LIMIT,
            // otherwise no flag.
            if (entrance.hideFlag) {
                this.flagView.setVisibility(GONE);
            } else if (isBeta) {
                this.flagView.setVisibility(VISIBLE);
                this.flagView.setImageResource(R.drawable.kaihei_biaoqian_beta);
            } else if (entrance.limitType != EntranceData.LimitType.NO_LIMIT && isLimited) {
                this.flagView.setVisibility(VISIBLE);
                this.flagView.setImageResource(R.drawable.kaihei_biaoqian_xianshi2);
            } else {
                this.flagView.setVisibility(GONE);
            }

            // The same rule that blocks taps shows the tag, with a blank text, while a LIMIT entry
            // is outside its daily window.
            if (entrance.limitType == EntranceData.LimitType.LIMIT && isLimited && !ConfigUtil.isInDayLimitWindow(gameConf)) {
                tagView.setVisibility(VISIBLE);
                tagView.setText(" ");
            } else {
                tagView.setVisibility(GONE);
            }
        }
    }

    public void bind(EntranceData entrance, ClickListener clickListener, boolean inTestModel) {
        this.inTestMode = inTestModel;
        bind(entrance, clickListener);
    }

    public void setGameDownloadStateListener(DownloadStateListener l) {
        this.downloadStateListener = l;
    }

    /**
     * Controls only the bottom-right badge; bind manages the beta and limit flag separately.
     */
    public void setFlagVisible(boolean isVisible) {
        rightBottomFlag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public interface ClickListener {
        void onClick(int gameId, EntranceData.EntranceType type, EntranceData entrance);
    }


    /**
     * onStateChanged(true) comes only from a finished download; false comes from download failures
     * and from taps refused by test mode, the daily window or a missing binding.
     */
    public interface DownloadStateListener {
        void onProgress(float speed, String speedText, String sizeText, EntranceData entrance);

        void onReady(EntranceData entrance);

        void onStateChanged(boolean finish, EntranceData entrance);
    }

    public static class EntranceData {

        public enum EntranceType {
            TYPE_APP_GAME,
            TYPE_CHAT_CLOUD_GAME,
            TYPE_CONSOLE_GAME,
            TYPE_KTV,
            TYPE_MOVIE,
            TYPE_SPECIAL_ICON,
        }

        public enum LimitType {
            // 显示限时标记，不在开放时间内不可点击
            LIMIT,
            // 只显示限时标记
            ONLY_SHOW_TAG,
            // 不显示限时
            NO_LIMIT;

            /**
             * 1 maps to ONLY_SHOW_TAG, 2 to NO_LIMIT, and any other value, including 0 and
             * negatives, to LIMIT.
             */
            public static LimitType fromValue(int value) {
                switch (value) {
                    case 1:
                        return ONLY_SHOW_TAG;
                    case 2:
                        return NO_LIMIT;
                    default:
                        return LIMIT;
                }
            }
        }

        /**
         * Package-private and set only by the constructors; the special-icon constructor always
         * sets it to false.
         */
        boolean downloadEnabled = false; // 是否使用下载view
        public EntranceType type; // 类型

        public LimitType limitType;

        public boolean hideFlag = false;

        public int gameId;
        public String name;
        public String iconUrl;
        public int iconRes;// 自定义入口使用，方便显示

        public GameConf.GameListConf gameConf;

        /**
         * The first matching id check decides the type, and anything unmatched becomes
         * TYPE_CHAT_CLOUD_GAME; the icon path is completed into a URL through CDNConstant.
         */
        public EntranceData(@NonNull GameConf.GameListConf gameConf, boolean downloadEnabled, LimitType limitType) {
            this.gameConf = gameConf;
            this.downloadEnabled = downloadEnabled;
            this.limitType = limitType;
            if (ConfigUtil.isAppGame(gameConf.getGameId())) {
                this.type = EntranceType.TYPE_APP_GAME;
            } else if (ConfigUtil.isSingleGame(gameConf.getGameId())) {
                this.type = EntranceType.TYPE_CONSOLE_GAME;
            } else if (ConfigUtil.isGameId30001(gameConf.getGameId())) {
                this.type = EntranceType.TYPE_KTV;
            } else if (ConfigUtil.isGameId30002(gameConf.getGameId())) {
                this.type = EntranceType.TYPE_MOVIE;
            } else {
                this.type = EntranceType.TYPE_CHAT_CLOUD_GAME;
            }
            this.gameId = gameConf.getGameId();
            this.name = gameConf.getGameName();
            this.iconUrl = CDNConstant.getCompleteUrl(gameConf.getGameIcon());
        }


        /**
         * Custom entrances have no download view and always get TYPE_SPECIAL_ICON; the cached
         * config may be null, in which case bind and taps look the game up by id.
         */
        public EntranceData(int gameId, String name, int iconRes, LimitType limitType) {
            this.downloadEnabled = false;
            this.limitType = limitType;
            this.type = EntranceType.TYPE_SPECIAL_ICON;
            this.gameId = gameId;
            this.name = name;
            this.iconRes = iconRes;
            this.gameConf = ConfigUtil.getGameConfCached(gameId);
        }

        public void setHideFlag(boolean hideFlag) {
            this.hideFlag = hideFlag;
        }
    }
}
