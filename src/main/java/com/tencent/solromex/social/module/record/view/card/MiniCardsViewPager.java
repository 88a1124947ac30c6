/*
 * Horizontal pager of game record cards for one user. setUid reads the user's local profile and
 * the supported-game list, then adds one page per supported game (ids 101 to 105) in which the
 * user has roles, in configuration order. It always appends a web-game summary page and adjusts
 * padding and margins so neighbouring cards peek in when there is more than one page. The inner
 * adapter turns each entry into its card view and tags it with its position, so notifyVisibleCard
 * and shareCurrentCard can find the current card by tag. The adapter is created on the first
 * setUid call, so the pager shows nothing before then.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.MineFragment;
import com.tencent.solromex.social.module.personal.widget.RoleChangeHost;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordLoader;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class MiniCardsViewPager extends ViewPager implements RoleChangeHost {
    /**
     * Local profile for uid. Normal-game entries are only added when this profile and its role
     * info are non-null, and the adapter dereferences it on that basis.
     */
    private AllUserInfoModel userInfo;
    private CardPagerAdapter adapter;
    /**
     * Page entries backing the adapter. They are rebuilt on each setUid call and afterwards always
     * hold at least the summary entry.
     */
    private List<PageItem> pageItems = new ArrayList<>();
    private long uid;
    private List<GameConf.GameListConf> gameConfigs;

    private boolean isDrawerMode;

    public MiniCardsViewPager(@NonNull Context context, boolean isDrawerMode) {
        super(context);
        this.isDrawerMode = isDrawerMode;
    }


    public void setUid(long uid) {
        this.uid = uid;
        userInfo = UserInfoManager.getLocalUserInfo(uid);

        gameConfigs = ConfigUtil.getSupportedGames(false);

        // Clearing first lets repeated calls rebuild the list instead of appending duplicate
        // pages.
        pageItems.clear();

        if (userInfo != null && userInfo.getUserGameRoleInfo() != null) {
            for (int i = 0; i < gameConfigs.size(); i++) {
                GameConf.GameListConf gameConf = gameConfigs.get(i);

                // Each check adds a page only for a game whose role list is non-empty. Ids outside
                // 101 to 105 never produce a page, and page order follows gameConfigs.
                if (gameConf.getGameId() == 102 && userInfo.getGameRoleAbsInfoList(102) != null && userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, gameConf.getGameId()));
                }
                if (gameConf.getGameId() == 103 && userInfo.getGameRoleAbsInfoList(103) != null && userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, gameConf.getGameId()));
                }
                if (gameConf.getGameId() == 101 && userInfo.getGameRoleAbsInfoList(101) != null && userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, 101));
                }
                if (gameConf.getGameId() == 104 && userInfo.getGameRoleAbsInfoList(104) != null && userInfo.getGameRoleAbsInfoList(104).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, 104));
                }
                if (gameConf.getGameId() == 105 && userInfo.getGameRoleAbsInfoList(105) != null && userInfo.getGameRoleAbsInfoList(105).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, 105));
                }
            }
        }
        // The summary page is appended unconditionally, so a user with no game roles still gets
        // one page.
        pageItems.add(new PageItem(PageItem.PageType.webGameSmmary, 0));

        this.setClipChildren(false);  //禁止子控件剪切
        // Turning off clipping of children and padding lets the neighbouring cards draw inside the
        // padding area.
        setClipToPadding(false);


        // With several pages, the right padding is wider (42dp against 15dp) and a -27dp right
        // margin widens the pager, so part of the next card shows. A single card gets equal 15dp
        // padding. Density converts dp to pixels: 42dp at density 3 is 126px.
        if (pageItems.size() > 1) {
            setPadding((int) (15 * VitualDom.getDensity()), 0, (int) (42 * VitualDom.getDensity()), 0);
            this.setPageMargin((int) (10 * VitualDom.getDensity()));
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {    // layout_marginRight="-27dp"
                ((FrameLayout.LayoutParams) lp).rightMargin = (int) (-27 * VitualDom.getDensity());
                this.setLayoutParams(lp);
            }
        } else {
            setPadding((int) (15 * VitualDom.getDensity()), 0, (int) (15 * VitualDom.getDensity()), 0);
        }


        // The adapter is created once, with the layout style fixed at that moment. Later calls
        // only notify it.
        if (adapter == null) {
            adapter = new CardPagerAdapter(isDrawerMode ? BaseMiniCardView.LayoutStyle.DRAWER_SIDEBAR : BaseMiniCardView.LayoutStyle.NORMAL);
            this.setAdapter(adapter);
        }

        // Because getItemPosition returns POSITION_NONE, this notify makes the pager discard and
        // recreate every card.
        adapter.notifyDataSetChanged();
        // Keeping every page alive lets findViewWithTag locate any card, not only those next to
        // the current item.
        setOffscreenPageLimit(pageItems.size());
    }

    public void notifyVisibleCard() {
        // Tags are boxed Integer positions, so the current index finds its card through equals.
        View currentView = findViewWithTag(getCurrentItem()); // 当前选中的Card就认为是可视的

        if (currentView instanceof RecordCard) {
            ((RecordCard) currentView).onVisible();
        }
    }

    public void shareCurrentCard() {
        View currentView = findViewWithTag(getCurrentItem());

        if (currentView instanceof RecordCard) {
            ((RecordCard) currentView).share();
        }
    }

    /**
     * Only a change to visible triggers work. Passing false does nothing.
     */
    public void setVisiableStatus(boolean visiableStatus) {
        if (visiableStatus) {
            notifyVisibleCard();
        }
    }


    public void refreshAll() {
        Logger.i("MiniCardsViewPager", "refresh");
        // Both requests use the signed-in account's id rather than the uid field, and neither
        // passes a result listener.
        GameRoleDataRepository.requestGameMiniInfo(AccountManager.getInstance().getUserId2(), null);
        WebGameRecordLoader.fetchFromServer(AccountManager.getInstance().getUserId2(), null);
    }

    @Override
    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {

    }

    /**
     * One pager slot, holding either a game card identified by gameId or the web-game summary,
     * whose gameId is 0.
     */
    public static class PageItem {
        public enum PageType {
            normalGame,
            webGameSmmary
        }

        PageType type;
        int gameId;

        public PageItem(PageType type, int gameId) {
            this.type = type;
            this.gameId = gameId;
        }
    }


    public class CardPagerAdapter extends PagerAdapter {
        private BaseMiniCardView.LayoutStyle layoutStyle;

        public CardPagerAdapter(BaseMiniCardView.LayoutStyle layoutStyle) {
            this.layoutStyle = layoutStyle;
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each game branch builds the card, tags it with its position, sets its origin screen,
            // loads the record from that game's keys stored in userInfo, and adds it to the
            // container. The card is then returned as the page key.
            PageItem item = pageItems.get(position);
            if (item.type == PageItem.PageType.normalGame) {
                switch (item.gameId) {
                    case 102: {
                        CfmRecordCard cardView = new CfmRecordCard(container.getContext(), layoutStyle);
                        cardView.setTag(position);
                        cardView.setFrom(MineFragment.class);
                        cardView.loadRecord(userInfo.uid, userInfo.getCfmOpenid(), userInfo.cfmAreaCode, userInfo.cfmPartition, userInfo.cfmPlatfrom);
                        container.addView(cardView);
                        return cardView;
                    }
                    case 103: {
                        SnakeCard cardView = new SnakeCard(container.getContext(), layoutStyle);
                        cardView.setFrom(MineFragment.class);
                        cardView.setTag(position);
                        cardView.loadRecord(userInfo.uid, userInfo.getSnakeOpenId(), userInfo.snakeAreaCode, userInfo.snakePartition, userInfo.snakePlatfrom);
                        container.addView(cardView);
                        return cardView;
                    }
                    case 101: {
                        GameCard101 cardView = new GameCard101(container.getContext(), layoutStyle);
                        cardView.setTag(position);
                        cardView.setFrom(MineFragment.class);
                        cardView.loadRecord(userInfo.uid, userInfo.getSmobaOpenId(), userInfo.gamePlatform, userInfo.gamePartition, userInfo.gamePartition);
                        container.addView(cardView);
                        return cardView;
                    }
                    case 104: {
                        QsmRecordCard cardView = new QsmRecordCard(container.getContext(), layoutStyle);
                        cardView.setFrom(MineFragment.class);
                        cardView.setTag(position);
                        cardView.loadRecord(userInfo.uid, userInfo.getQsmOpenid(), userInfo.qsmAreaCode, userInfo.qsmPartition, userInfo.qsmPlatfrom);
                        container.addView(cardView);
                        return cardView;
                    }
                    case 105:
                        CcMiniCardView cardView = new CcMiniCardView(container.getContext(), layoutStyle);
                        cardView.setFrom(MineFragment.class);
                        cardView.setTag(position);
                        cardView.loadRecord(userInfo.uid, userInfo.getCcOpenid(), userInfo.ccAreaCode, userInfo.ccPartition, userInfo.ccPlatfrom);
                        container.addView(cardView);
                        return cardView;
                    default:
                        break;
                }
            } else if (item.type == PageItem.PageType.webGameSmmary) {
                // The summary card is loaded by uid only, with no open id, area, partition or
                // platform.
                WebGameSummaryView webGameSummaryView = new WebGameSummaryView(container.getContext(), layoutStyle);
                webGameSummaryView.loadRecord(uid, null, 0, 0, 0);
                webGameSummaryView.setTag(position);
                webGameSummaryView.setFrom(MainFragment.class);
                container.addView(webGameSummaryView);
                return webGameSummaryView;
            }


            return new View(getContext());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the view itself, so it is removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // 0.96 leaves 4% of the pager width for the next card when there are several pages.
            if (pageItems != null && pageItems.size() > 1) {
                return 0.96f;
            } else {
                return super.getPageWidth(position);
            }
        }
    }
}
