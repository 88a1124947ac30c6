/*
 * Shows a user's game mini cards as a horizontally paged carousel. setUid loads the user's info
 * and the game list, builds one page entry per listed game (ids 101, 102 or 103) for which the
 * user has role info, and then appends a web-game summary page. It then sets padding and margins
 * so that neighbouring cards peek in when there is more than one page, and refreshes the adapter.
 * The adapter builds a card for each entry and tags it with its position, which refreshCurrentCard
 * and pauseCurrentCard use to find the visible card.
 */
package com.tencent.cymini.social.module.record.view.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.personal.widget.RoleChangeSource;
import com.tencent.cymini.social.module.user.UserInfoLoader;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class MiniCardsViewPager extends ViewPager implements RoleChangeSource {

    private long uid;
    private AllUserInfoModel userInfo;
    private List<PageItem> pageItems = new ArrayList<>();
    private List<GameConf.GameListConf> gameConfList;

    public MiniCardsViewPager(@NonNull Context context) {
        super(context);
    }

    public void setUid(long uid) {
        this.uid = uid;
        // May yield null; in that case no game pages are added and only the summary page remains.
        userInfo = UserInfoLoader.getUserInfo(uid);
        gameConfList = GameConfManager.getGameList(false);
        pageItems.clear();
        if (userInfo != null && userInfo.getUserGameRoleInfo() != null) {
            // Pages follow the order of the game list rather than id order, and a game id listed
            // twice yields two pages.
            for (int i = 0; i < gameConfList.size(); i++) {
                GameConf.GameListConf conf = gameConfList.get(i);
                if (conf.getGameId() == 102 && userInfo.getGameRoleAbsInfoList(102) != null && userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, conf.getGameId()));
                }
                if (conf.getGameId() == 103 && userInfo.getGameRoleAbsInfoList(103) != null && userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, conf.getGameId()));
                }
                if (conf.getGameId() == 101 && userInfo.getGameRoleAbsInfoList(101) != null && userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                    pageItems.add(new PageItem(PageItem.PageType.normalGame, 101));
                }

            }
        }
        // Appended after the game pages, so the list holds at least one entry and the summary card
        // is the last page.
        pageItems.add(new PageItem(PageItem.PageType.webGameSmmary, 0));
        // With clipping off, neighbouring pages can draw inside the padding and show at the edges.
        setClipChildren(false);
        setClipToPadding(false);
        // Several pages: at density 3 this gives 45 px left padding, 126 px right padding and a 45
        // px gap between pages. Inside a FrameLayout the right margin becomes -81 px, so the pager
        // reaches past its parent's right edge.
        if (pageItems.size() > 1) {
            setPadding((int) (15 * VitualDom.getDensity()), 0, (int) (42 * VitualDom.getDensity()), 0);
            setPageMargin((int) (15 * VitualDom.getDensity()));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = (int) (-27 * VitualDom.getDensity());
                setLayoutParams(layoutParams);
            }
        } else {
            // A single page gets symmetric 15 dp padding and no peek.
            setPadding((int) (15 * VitualDom.getDensity()), 0, (int) (15 * VitualDom.getDensity()), 0);
        }
        // The adapter is created once and reused; later setUid calls only notify it.
        if (adapter == null) {
            adapter = new MiniCardAdapter();
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Keeps every page alive while swiping, so a card is not destroyed and rebuilt each time
        // the user pages away and back.
        setOffscreenPageLimit(pageItems.size());

    }

    private MiniCardAdapter adapter;

    public class MiniCardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each created view is tagged with its Integer position; findViewWithTag compares tags
            // with equals, so the boxed current index finds it.
            PageItem item = pageItems.get(position);
            View result = null;
            if (item.type == PageItem.PageType.normalGame) {
                switch (item.gameId) {
                    default:
                        // unknown game: placeholder view, not attached to the container
                        result = new View(getContext());
                        break;
                    case 101: {
                        SmobaMiniCard card = new SmobaMiniCard(container.getContext());
                        card.setTag(position);
                        card.setFrom(MainFragment.class);
                        // SmobaMiniCard is bound with the same role arguments the card takes, read
                        // from the loaded user info; this branch reads userInfo, which setUid only
                        // lets in when it is non-null.
                        card.bindRole(userInfo.uid, userInfo.getSmobaOpenId(), userInfo.gamePlatform, userInfo.gamePartition, userInfo.gamePlatform);
                        container.addView(card);
                        result = card;
                    }
                    break;
                    case 102: {
                        CfmMiniCard card = new CfmMiniCard(container.getContext());
                        card.setTag(position);
                        card.setFrom(MainFragment.class);
                        card.bindRole(userInfo.uid, userInfo.getCfmOpenid(), userInfo.cfmAreaCode, userInfo.cfmPartition, userInfo.cfmPlatfrom);
                        container.addView(card);
                        result = card;
                    }
                    break;
                    case 103: {
                        SnakeMiniCard card = new SnakeMiniCard(container.getContext());
                        card.setFrom(MainFragment.class);
                        card.setTag(position);
                        card.bindRole(userInfo.uid, userInfo.getSnakeOpenId(), userInfo.snakeAreaCode, userInfo.snakePartition, userInfo.snakePlatfrom);
                        container.addView(card);
                        result = card;
                    }
                    break;

                }
            } else if (item.type == PageItem.PageType.webGameSmmary) {
                WebGameSummaryCard summaryCard = new WebGameSummaryCard(container.getContext());
                // The summary card needs only the uid; the other role arguments are passed as null
                // and zeros.
                summaryCard.bindRole(uid, null, 0, 0, 0);
                summaryCard.setTag(position);
                summaryCard.setFrom(MainFragment.class);
                container.addView(summaryCard);
                result = summaryCard;
            } else {
                result = new View(getContext());
            }
            return result;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) (object));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // so a new uid replaces all the cards.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // With several pages each card takes 96% of the width, leaving room for the next card
            // to peek in.
            if (pageItems != null && pageItems.size() > 1) {
                return 0.96f;
            }
            return super.getPageWidth(position);
        }
    }

    public void refreshCurrentCard() {
        // Only views implementing RefreshableCard react; placeholder views and missing tags are
        // ignored.
        View currentView = findViewWithTag(this.getCurrentItem());
        if (currentView instanceof RefreshableCard) {
            ((RefreshableCard) currentView).refresh();
        }
    }

    public void pauseCurrentCard() {
        View currentView = findViewWithTag(this.getCurrentItem());
        if (currentView instanceof RefreshableCard) {
            ((RefreshableCard) currentView).pause();
        }
    }


    public static class PageItem {

        public enum PageType {
            normalGame, webGameSmmary
        }

        PageType type;
        /**
         * Set to 0 for the summary page, which does not depend on a game.
         */
        int gameId;

        public PageItem(PageType type, int gameId) {
            this.type = type;
            this.gameId = gameId;
        }
    }


    @Override
    public void setOnRoleChangeListener(RoleChangeListener listener) {

    }

    @Override
    public void setVisiableStatus(boolean selected) {
        if (selected) {
            refreshCurrentCard();
        }
    }

    @Override
    public void onPause() {

    }
}
