/*
 * Builds a compact game-record card as a FrameLayout. It inflates one of two layouts depending on
 * LayoutStyle, and subclasses supply the game data, background and game id. loadRecord stores the
 * identity (userId, openId, area, partition, platId) that every later step reads. refresh2 then
 * recomputes the privacy, share, multiple-role and gang-up state from the locally cached user
 * info, and shows either the content or the hidden notice. While the card is attached, an observer
 * on the all-user-info table, filtered by uid, reruns refresh2 on updates. Tapping the name can
 * open a role picker that rewrites the identity fields and calls refresh, and card visits are
 * reported through MtaReporter.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.MineFragment;
import com.tencent.solromex.social.module.personal.widget.RoleChangeable;
import com.tencent.solromex.social.module.personal.widget.RoleChangeDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.utils.FontUtils;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Properties;

public abstract class BaseMiniCardView extends FrameLayout implements RecordCard {

    /**
     * Chooses which layout initViews inflates; the one-argument constructor leaves the style null,
     * and isDrawerSidebar treats null the same as NORMAL.
     */
    public enum LayoutStyle {
        NORMAL,             //最普通的情况
        DRAWER_SIDEBAR,     //侧边栏
    }

    /**
     * 标记是否有多个角色
     */
    private boolean hasMultipleRoles = false;


    /**
     * Identity of the record being shown, set by loadRecord and rewritten by the role picker, and
     * read by each refresh step, the observer filter and visit tracking. A userId of 0 or less
     * counts as no user, so the privacy, role-count and gang-up steps fall back to their defaults.
     */
    protected long userId;
    protected String openId;
    protected int area;
    protected int partition;
    protected int platId;

    /**
     * modeIconRes is the start drawable put on the name only when the signed-in user's own record
     * is private (see setIsHide); switchIconRes is the end drawable shown when the user has more
     * than one role.
     */
    protected int modeIconRes = R.drawable.wode_zhanji_icon_yingchangzhanji_mini;
    protected int switchIconRes = R.drawable.wode_zhanjikapian_icon_qiehuanzhanghao;

    /**
     * Decides the pageid that trackVisit reports (MainFragment gives page 0), and subclasses pass
     * it on, for example to the share dialog.
     */
    protected Class fromClass = MineFragment.class;

    protected ImageView bgImage;
    protected TextView nameText;
    protected ImageView gradeView;
    protected TextView gradeName;
    protected TextView matchCount;
    protected TextView matchCountText;

    protected TextView winRate;
    protected TextView winRateText;
    protected TextView winMvp;
    protected TextView winMvpText;
    protected TextView gangUpCountText;
    protected TextView gangUpCount;
    protected TextView gangUpRateText;
    protected TextView gangUpRate;
    protected ImageView shareIcon;
    protected TextView hideText;
    protected RelativeLayout contentContainer;

    /**
     * Both flags are recomputed on every refresh2 and decide whether the hidden notice, the
     * content and the share icon are visible.
     */
    private boolean isHide;
    private boolean hasShare;

    private LayoutStyle layoutStyle;

    /**
     * With no style given, layoutStyle stays null, so initViews inflates the normal layout.
     */
    public BaseMiniCardView(Context context) {
        super(context);
        initViews();
    }

    public BaseMiniCardView(Context context, LayoutStyle layoutStyle) {
        super(context);
        // Assigned before initViews because initViews reads the style to pick the layout; any
        // subclass override of initViews also runs here, before that subclass's field
        // initializers.
        this.layoutStyle = layoutStyle;
        initViews();
    }

    protected LayoutStyle getLayoutStyle() {
        return layoutStyle;
    }

    protected boolean isDrawerSidebar() {
        return getLayoutStyle() == LayoutStyle.DRAWER_SIDEBAR;
    }

    @Override
    public void loadRecord(long userId, String openId, int area, int partition, int platId) {
        this.userId = userId;
        this.openId = openId;
        this.area = area;
        this.partition = partition;
        this.platId = platId;
    }

    public abstract int getBgDrawable();

    /**
     * Inflates the chosen layout into this view, binds the child views, applies the number
     * typeface to the value texts and wires three taps: content, share icon, and the name for
     * switching roles.
     */
    public void initViews() {

        if (isDrawerSidebar()) {
            inflate(getContext(), R.layout.mini_card_item_drawer_sidebar, this);
        } else {
            inflate(getContext(), R.layout.mini_card_item, this);
        }

        bgImage = findViewById(R.id.bg_image);
        nameText = findViewById(R.id.name_text);
        gradeView = findViewById(R.id.grade_view);
        gradeName = findViewById(R.id.grade_name);
        matchCount = findViewById(R.id.match_count);
        matchCountText = findViewById(R.id.match_count_text);
        winRate = findViewById(R.id.win_rate);
        winRateText = findViewById(R.id.win_rate_text);
        winMvp = findViewById(R.id.win_mvp);
        winMvpText = findViewById(R.id.win_mvp_text);
        gangUpCountText = findViewById(R.id.gang_up_count_text);
        gangUpCount = findViewById(R.id.gang_up_count);
        gangUpRateText = findViewById(R.id.gang_up_rate_text);
        gangUpRate = findViewById(R.id.gang_up_rate);
        shareIcon = findViewById(R.id.share_icon);
        hideText = findViewById(R.id.hide_text);
        contentContainer = findViewById(com.alterex.solromex.R.id.content_container);


        matchCount.setTypeface(FontUtils.getNumberTypeface(getContext()));
        winRate.setTypeface(FontUtils.getNumberTypeface(getContext()));
        winMvp.setTypeface(FontUtils.getNumberTypeface(getContext()));
        gangUpCount.setTypeface(FontUtils.getNumberTypeface(getContext()));
        gangUpRate.setTypeface(FontUtils.getNumberTypeface(getContext()));

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtils drops rapid repeat taps, so one burst of taps opens a single
                // dialog.
                if (!NoDoubleClickUtils.isDoubleClick()) {

                    // 有多角色？
                    if (userId > 0 && hasMultipleRoles) {
                        // 弹出多角色选择框
                        RoleChangeDialog.Builder builder = new RoleChangeDialog.Builder(getContext());
                        builder.setUserInfo(UserInfoManager.getLocalUserInfo(userId))
                                .setRoleIds(area, partition, platId)
                                .setShowRoleChange(userId == AccountManager.getInstance().getUserId2())
                                .setKeepOpen(false /*点击之后就马上关闭*/).setLayoutType(getGameId())
                                .setRoleChangeListener(new RoleChangeable.RoleChangeCallback<Object>() {
                                    @Override
                                    public void onRoleChanged(Object role) {
                                        // 更新当前数据
                                        if (role instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
                                            area = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getArea();
                                            partition = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getPartition();
                                            platId = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getPartition();
                                        }
                                        if (role instanceof CfmRoleInfoOuterClass.CfmRoleAbsInfo) {
                                            area = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getArea();
                                            partition = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getPartition();
                                            platId = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getPlatId();
                                        }
                                        if (role instanceof SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) {
                                            area = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getArea();
                                            partition = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getPartition();
                                            platId = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getPlatId();
                                        }
                                        if (role instanceof QsmRoleInfoOuterClass.QsmRoleAbsInfo) {
                                            area = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getArea();
                                            partition = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getPartition();
                                            platId = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getPlatId();
                                        }
                                        // Empty in this class; subclasses decide how to redraw
                                        // with the new identity.
                                        refresh();
                                    }
                                });
                        // Tapping outside the dialog closes it, in addition to the dialog closing
                        // after a pick.
                        RoleChangeDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE, so the hidden gang-up rate pair keeps its space in the layout.
     */
    protected void hideRateViews() {
        gangUpRateText.setVisibility(View.INVISIBLE);
        gangUpRate.setVisibility(View.INVISIBLE);
    }

    public void setFrom(Class fromClass) {
        this.fromClass = fromClass;
    }

    @Override
    public void refresh() {
    }

    @Override
    @CallSuper
    public void share() {
    }

    @CallSuper
    public void onContentClick() {
        trackVisit(1);
    }

    /**
     * refreshPrivacy runs first because setIsHide sets the name's start drawable, and
     * refreshRoleCount then keeps that start drawable while setting the end one. Visibility is
     * applied last from the flags these steps produced; while hidden, the share icon's visibility
     * is left as it was.
     */
    @CallSuper
    public void refresh2() {

        // 更新隐私状态
        refreshPrivacy();

        // 更新分享状态
        refreshShare();

        // 更新多角色状态
        refreshRoleCount();

        // 更新开黑数据
        refreshGangUp();

        if (isHide()) {
            hideText.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else {
            hideText.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            if (hasShare()) {
                shareIcon.setVisibility(VISIBLE);
            } else {
                shareIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新开黑数据
     */
    private void refreshGangUp() {
        // Reads the locally cached user info; a missing user, cache entry or gang-up item shows
        // count "0" and rate "-".
        if (userId > 0) {
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(userId);
            if (allUserInfoModel != null && allUserInfoModel.getGameGangUpItem(getGameId()) != null) {

                Profile.GameGangUpItem gangUpItem = allUserInfoModel.getGameGangUpItem(getGameId());

                // Game id 104 shows the raw win number in the rate field instead of a percentage.
                if (104 == getGameId()) {

                    gangUpCount.setText(String.valueOf(gangUpItem == null ? 0 : gangUpItem.getGangupTotalNum()) + "");
                    gangUpRate.setText(String.valueOf(gangUpItem == null ? 0 : gangUpItem.getGangupWinNum()));

                } else {
                    // A total of 0 shows "-" instead of dividing by it.
                    if (gangUpItem.getGangupTotalNum() == 0) {

                        gangUpCount.setText("0");
                        gangUpRate.setText("-");
                    } else {
                        gangUpCount.setText(gangUpItem.getGangupTotalNum() + "");

                        float rate = gangUpItem.getGangupTotalNum() == 0
                                ? -1 : gangUpItem.getGangupWinNum() / gangUpItem.getGangupTotalNum();
                        // Rounded to one decimal place: a rate of 0.6667 becomes 667 after
                        // multiplying by 1000 and rounding, then 66.7%.
                        String rateString = rate < 0 ? "-" : (Math.round(rate * 1000) / 10.0f + "%");
                        gangUpRate.setText(rateString);
                    }
                }
            } else {
                gangUpCount.setText("0");
                gangUpRate.setText("-");
            }
        } else {
            gangUpCount.setText("0");
            gangUpRate.setText("-");
        }
    }

    /**
     * Only game ids 101 to 104 set the flag, from the size of that game's role list. For other
     * ids, or when the cache has no role info, the flag keeps its previous value; a userId of 0 or
     * less clears it.
     */
    private void refreshRoleCount() {
        if (userId > 0) {
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(userId);
            if (allUserInfoModel != null && allUserInfoModel.getUserGameRoleInfo() != null) {

                // 这里判断角色数>1就认为是多角色
                if (101 == getGameId()) {
                    if (allUserInfoModel.getGameRoleAbsInfoList(101).size() > 1) {
                        hasMultipleRoles = true;
                    } else {
                        hasMultipleRoles = false;
                    }
                }

                if (103 == getGameId()) {
                    if (allUserInfoModel.getGameRoleAbsInfoList(103).size() > 1) {
                        hasMultipleRoles = true;
                    } else {
                        hasMultipleRoles = false;
                    }
                }

                if (102 == getGameId()) {
                    if (allUserInfoModel.getGameRoleAbsInfoList(102).size() > 1) {
                        hasMultipleRoles = true;
                    } else {
                        hasMultipleRoles = false;
                    }
                }

                if (104 == getGameId()) {
                    if (allUserInfoModel.getGameRoleAbsInfoList(104).size() > 1) {
                        hasMultipleRoles = true;
                    } else {
                        hasMultipleRoles = false;
                    }
                }
            }
        } else {
            hasMultipleRoles = false;
        }

        // Rewrites only the end drawable and keeps the start drawable set earlier by setIsHide, so
        // the switch icon follows the name when there are several roles.
        if (hasMultipleRoles) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    nameText.getCompoundDrawablesRelative()[0],
                    null,
                    ResUtils.getDrawable(switchIconRes),
                    null);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    nameText.getCompoundDrawablesRelative()[0],
                    null,
                    null,
                    null);
        }
    }


    /**
     * 更新分享状态
     */
    private void refreshShare() {
        // Sharing is offered only on the signed-in user's own card, and never in the drawer
        // sidebar layout.
        if (userId == AccountManager.getInstance().getUserId2() && !isDrawerSidebar()) {
            setHasShare(true);
        } else {
            setHasShare(false);
        }
    }

    /**
     * 更新隐私状态
     */
    private void refreshPrivacy() {

        // For game ids 101 to 104, a privacy value of 1 hides the record and any other value shows
        // it. Other ids leave isHide unchanged, and a missing user or cache entry shows the
        // record.
        if (userId > 0) {
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(userId);
            if (allUserInfoModel != null && allUserInfoModel.getUserGameRoleInfo() != null) {
                Profile.UserGamePrivacy gamePrivacy = allUserInfoModel.getUserGameRoleInfo().getUserGamePrivacy();

                if (101 == getGameId()) {
                    if (gamePrivacy.getSmobaPrivacy() == 1) {
                        setIsHide(true);
                    } else {
                        setIsHide(false);
                    }
                }

                if (103 == getGameId()) {
                    if (gamePrivacy.getSnakePrivacy() == 1) {
                        setIsHide(true);
                    } else {
                        setIsHide(false);
                    }
                }

                if (102 == getGameId()) {
                    if (gamePrivacy.getCfmPrivacy() == 1) {
                        setIsHide(true);
                    } else {
                        setIsHide(false);
                    }
                }

                if (104 == getGameId()) {
                    if (gamePrivacy.getQsmPrivacy() == 1) {
                        setIsHide(true);
                    } else {
                        setIsHide(false);
                    }
                }
            } else {
                setIsHide(false);
            }
        } else {
            setIsHide(false);
        }
    }

    /**
     * A private record that belongs to the signed-in user stays visible and is marked with
     * modeIconRes at the start of the name; another user's private record stays hidden. Every path
     * keeps the top and end drawables and clears the bottom one.
     */
    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
        if (isHide) {
            if (userId == AccountManager.getInstance().getUserId2()) {
                //自己是隐私状态不做隐藏
                this.isHide = false;
                nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ResUtils.getDrawable(modeIconRes),
                        nameText.getCompoundDrawablesRelative()[1],
                        nameText.getCompoundDrawablesRelative()[2], null);
            } else {
                nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nameText.getCompoundDrawablesRelative()[1],
                        nameText.getCompoundDrawablesRelative()[2], null);
            }
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, nameText.getCompoundDrawablesRelative()[1],
                    nameText.getCompoundDrawablesRelative()[2], null);
        }
    }

    public void setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean hasShare() {
        return hasShare;
    }

    /**
     * The card is its own view.
     */
    public View getView() {
        return this;
    }

    /**
     * Reports the visit with status 0 when the card becomes visible.
     */
    @Override
    public void onVisible() {
        trackVisit(0);
    }

    /**
     * pageid is 0 when opened from MainFragment, otherwise 1 for the signed-in user's own card and
     * 2 for anyone else's; for example, one's own card opened from MineFragment reports 1.
     */
    private void trackVisit(int status) {
        int pageId;
        if (fromClass == MainFragment.class) {
            pageId = 0;
        } else if (AccountManager.getInstance().getUserId2() == userId) {
            pageId = 1;
        } else {
            pageId = 2;
        }
        int finalPageId = pageId;
        // Sends the custom event with the viewed user id, game id, page id and status.
        MtaReporter.trackCustomEvent("game_card_visit", new Properties() {
            {
                put("checkuserid", userId);
                put("gameid", getGameId());
                put("pageid", finalPageId);
                put("status", status);
            }
        }, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The filter captures userId as it is at attach time, so it follows the user loaded before
        // the card was attached.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create()
                .addEqual("uid", userId));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on detach, so a detached card gets no more database callbacks or refreshes.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    /**
     * Any non-empty create or update for the filtered uid reruns refresh2; deletions are ignored.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> entities) {
            if (entities != null && entities.size() > 0) {
                refresh2();
            }
        }

        @Override
        public void onDelete() {
        }
    };
}
