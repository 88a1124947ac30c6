/*
 * Builds the list of share pages for a player profile and produces a card view for each one.
 * Callers set the role info and hero list first, then call getCount, which rebuilds the page-type
 * list that createPage, findComboPageIndex, loadShareImage and getShareType all index into. Each
 * page type (0 win rate, 1 grade, 2 streak, 3 heroes) maps to one ShareCard subclass. createPage
 * makes a preview card, while loadShareImage makes a separate share-mode card and binds it, so
 * that card renders itself to an image file and reports the path through a callback.
 */
package com.tencent.solromex.social.module.personal.share;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.card.ComboShareCard;
import com.tencent.solromex.social.module.personal.share.card.CombatShareCard;
import com.tencent.solromex.social.module.personal.share.card.GradeShareCard;
import com.tencent.solromex.social.module.personal.share.card.HeroShareCard;
import com.tencent.solromex.social.module.personal.share.card.ShareCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePageAdapter {
    private GameRoleInfoModel roleInfo;
    private List<GameRoleHeroInfoModel> heroes;
    private Context context;
    /**
     * Page types in display order, where the list index is the pager position. The list is
     * refilled on every getCount call, so positions are only valid against the last count
     * returned.
     */
    private List<Integer> pageTypes = new ArrayList<>();
    private Map<Integer, ShareCard> pageViews = new HashMap<>();

    /**
     * Defaults used until setRoleInfo reads config: the win-rate page is kept unless no image is
     * configured, and the streak thresholds start at 3 games.
     */
    private boolean showWinRate = true;
    private int maxComboWin = 3;
    private int maxComboLose = 3;

    public SharePageAdapter(Context context) {
        this.context = context;
    }

    public void setHeroes(List<GameRoleHeroInfoModel> heroes) {
        this.heroes = heroes;
    }

    public void setRoleInfo(GameRoleInfoModel roleInfo) {
        this.roleInfo = roleInfo;

        if (roleInfo != null) {
            int total = roleInfo.win_num + roleInfo.lose_num;
            // Win rate as a percentage rounded to one decimal. For 2 wins of 3, 0.6667 * 1000 =
            // 666.67, which rounds to 667 and divides by 10 to give 66.7; no games gives 0.
            float winrate = total > 0 ? (Math.round((1.0f * roleInfo.win_num) / total * 1000)) / 10.0f : 0;
            // Preview-mode URL lookup; an empty result drops the win-rate page (type 0) from the
            // list.
            String imageUrl = ShareConfigUtil.getWinRateShareImageUrl(winrate, total, false);
            if (TextUtils.isEmpty(imageUrl)) {
                showWinRate = false;
            }

            // Minimum win and loss streaks that make the streak page appear, read from share
            // config.
            maxComboWin = ShareConfigUtil.getConsecutiveMinParam(true);
            maxComboLose = ShareConfigUtil.getConsecutiveMinParam(false);
        }
    }

    /**
     * Rebuilds pageTypes as a side effect, so it must run before any position-based call.
     */
    public int getCount() {
        return buildPageTypes();
    }

    /**
     * Returns the card's view after adding it to the container, or null when the page's data is
     * missing and no card was made.
     */
    public Object createPage(final ViewGroup container, final int position) {
        ShareCard card = createCard(pageTypes.get(position), false);
        View page = null;
        if (card != null) {
            pageViews.put(position, card);
            page = card.getView();
            container.addView(page);
            // Tapping a page that is not centred scrolls the pager to it.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container instanceof ViewPager) {
                        ((ViewPager) container).setCurrentItem(position);
                    }
                }
            });
        }

        return page;
    }

    public int findComboPageIndex() {
        if (pageTypes != null) {
            for (int i = 0; i < pageTypes.size(); i++) {
                if (pageTypes.get(i) == 2) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds a card of the given page type and fills it with the adapter's current data. Returns
     * null for unknown types, when role info is missing (types 0 to 2), or when the hero list is
     * empty (type 3). In share mode, fillData also starts the image loads the card waits for.
     */
    private ShareCard createCard(int type, boolean shareMode) {
        ShareCard card = null;
        switch (type) {
            case 0:
                if (roleInfo != null) {
                    card = CombatShareCard.create(context, shareMode);
                    // The double-brace initializer is an anonymous PageData subclass that copies
                    // the adapter's current references; as an inner class it also keeps a
                    // reference to the adapter.
                    card.fillData(new PageData() {{
                        heroes = SharePageAdapter.this.heroes;
                        roleInfo = SharePageAdapter.this.roleInfo;
                    }});
                }
                break;

            case 1:
                if (roleInfo != null) {
                    card = GradeShareCard.create(context, shareMode);
                    card.fillData(new PageData() {{
                        heroes = SharePageAdapter.this.heroes;
                        roleInfo = SharePageAdapter.this.roleInfo;
                    }});
                }
                break;

            case 2:
                if (roleInfo != null) {
                    card = ComboShareCard.create(context, shareMode);
                    card.fillData(new PageData() {{
                        heroes = SharePageAdapter.this.heroes;
                        roleInfo = SharePageAdapter.this.roleInfo;
                    }});
                }
                break;

            case 3:
                if (heroes != null && heroes.size() > 0) {
                    card = HeroShareCard.create(context, shareMode);
                    card.fillData(new PageData() {{
                        heroes = SharePageAdapter.this.heroes;
                        roleInfo = SharePageAdapter.this.roleInfo;
                    }});
                }
                break;
        }
        return card;
    }

    /**
     * Page order is win rate, grade, streak, then heroes, and the first three need role info.
     * Example: role info with a 3-game win streak, default thresholds, a configured win-rate image
     * and two heroes gives [0, 1, 2, 3] and a count of 4.
     */
    private int buildPageTypes() {
        int count = 0;
        pageTypes.clear();

        if (roleInfo != null) {
            if (showWinRate) {
                pageTypes.add(0);
                count++;
            }

            pageTypes.add(1);
            count++;

            // Either streak reaching its own threshold is enough.
            if (roleInfo.comboLoseCount >= maxComboLose || roleInfo.comboWinCount >= maxComboWin) {
                pageTypes.add(2);
                count++;
            }
        }

        if (heroes != null && heroes.size() > 0) {
            pageTypes.add(3);
            count++;
        }

        return count;
    }

    /**
     * Out-of-range positions and missing role info end quietly without calling the callback.
     */
    public void loadShareImage(int pos, boolean showMask, ShareCard.ResultCallback callback) {
        if (pos >= 0 && pos < pageTypes.size()) {
            if (roleInfo == null) {
                return;
            }

            // A new share-mode card, separate from the preview card kept in pageViews, is rendered
            // with its share layout.
            ShareCard card = createCard(pageTypes.get(pos), true);
            if (card != null) {
                card.setShowMask(showMask);
                // The page type, not the pager position, is passed as bind's position, so the
                // cached image name is keyed by type.
                card.bind(new PageData() {{
                    heroes = SharePageAdapter.this.heroes;
                    roleInfo = SharePageAdapter.this.roleInfo;
                }}, pageTypes.get(pos), callback);
            }
        }
    }

    /**
     * Maps a page position to a share type code: win rate 1, grade 2, win streak 4, loss streak 5,
     * heroes 3, and -1 when the position is beyond the list.
     */
    public int getShareType(int pos) {
        if (pageTypes != null && pageTypes.size() > pos) {
            switch (pageTypes.get(pos)) {
                case 0:
                    return 1;

                case 1:
                    return 2;

                case 2:
                    if (roleInfo != null) {
                        // A positive win streak counts as a win-streak share; otherwise it is a
                        // loss streak.
                        return roleInfo.comboWinCount > 0 ? 4 : 5;
                    }

                case 3:
                    return 3;
            }
        }

        return -1;
    }

    /**
     * Carries the data a card renders; both fields may be null, and each card checks what it
     * needs.
     */
    public static class PageData {
        public List<GameRoleHeroInfoModel> heroes;
        public GameRoleInfoModel roleInfo;
    }
}
