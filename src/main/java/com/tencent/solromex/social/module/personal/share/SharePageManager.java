/*
 * Collects whichever share payloads a caller sets, turns them into an ordered list of card type
 * codes, and builds one ShareCardView per page. Pages go either to a ViewPager through
 * instantiatePage or, as a watermarked card, into a RelativeLayout through bindPageToLayout.
 * Setters must run before getPageCount, because that call rebuilds the code list that
 * instantiatePage, findContinueCardIndex and getPageTypeCode read. createPageView picks the card
 * kind by the first non-null payload in a fixed priority, so the role and hero cards are reached
 * only when no single-card payload or web card list is set.
 */
package com.tencent.solromex.social.module.personal.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.view.ConsoleGameShareView;
import com.tencent.solromex.social.module.personal.share.view.ConWinLoseCardView;
import com.tencent.solromex.social.module.personal.share.view.CombatCardView;
import com.tencent.solromex.social.module.personal.share.view.ContinueWinCardView;
import com.tencent.solromex.social.module.personal.share.view.GradeCardView;
import com.tencent.solromex.social.module.personal.share.view.HeroCardView;
import com.tencent.solromex.social.module.personal.share.view.QsmGameCardView;
import com.tencent.solromex.social.module.personal.share.view.RankRiseShareView;
import com.tencent.solromex.social.module.personal.share.view.ShareCardView;
import com.tencent.solromex.social.module.personal.share.view.ShareCardViewProvider;
import com.tencent.solromex.social.module.personal.share.view.ShareCardWebGameView;
import com.tencent.solromex.social.module.personal.share.view.SnakeGameShareView;
import com.tencent.solromex.social.module.personal.share.view.ThirdPartyShareView;

import solromex.GameConf;
import solromex.SnakeRoleInfoOuterClass;
import solromex.WebGameConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds every payload at once; a payload is cleared only by passing null to its
 * setter.
 */
public class SharePageManager {

    private GameRoleInfoModel roleInfo;
    private List<GameRoleHeroInfoModel> heroList;
    private WebShareParam webShareParam;
    private SnakeRoleInfoOuterClass.SnakeMiniInfo snakeInfo;
    private QsmMiniInfoModel qsmInfo;
    private CcMiniInfoModel ccInfo;
    private CfmRoleInfoModel cfmRoleInfo;
    private ShareGameConf gameConf;
    private ShareImageOrStructMessageParam shareParam;

    private int sourceType;

    private Context context;
    /**
     * Page codes in page order. Entries are role card codes 0 to 3 or indices into
     * webShareParam.cardList, both kinds in the same list; getPageCount clears and refills it on
     * every call.
     */
    private List<Integer> cardTypes = new ArrayList<>();
    /**
     * Cards made by instantiatePage, keyed by page position; instantiating a position again
     * replaces its entry.
     */
    private Map<Integer, ShareCardView> viewMap = new HashMap<>();

    //data config
    private boolean showWinRate = true;
    /**
     * Passed to every bindData call made by createPageView.
     */
    private boolean interactive = false;

    //combo params
    private int maxWinCombo = 3;
    /**
     * Win and lose streak thresholds. setRoleInfo replaces the default of 3 with configured
     * minimums, and buildCardTypes adds the streak card when either streak reaches its threshold.
     */
    private int maxLoseCombo = 3;

    /**
     * Payload for one card's bindData call: a view reads the fields it needs and the rest stay
     * null. Callers fill it with an anonymous subclass whose initializer block copies fields from
     * the manager.
     */
    public static class ShareCardData {

        public GameRoleInfoModel roleInfo;
        public List<GameRoleHeroInfoModel> heroList;
        public WebShareParam.Card card;
        public SnakeRoleInfoOuterClass.SnakeMiniInfo snakeInfo;
        public QsmMiniInfoModel qsmInfo;
        public CcMiniInfoModel ccInfo;
        public CfmRoleInfoModel cfmInfo;
        public ShareGameConf gameConf;
        public ShareImageOrStructMessageParam shareParam;

        /**
         * Filled from the manager's sourceType, not from the card type code.
         */
        public int type;

        public ShareCardData(int type) {
            this.type = type;
        }
    }

    /**
     * Pairs a game list entry with a ladder grade entry for the third-party card.
     */
    public static class ShareGameConf {

        public GameConf.GameListConf gameListConf;
        public WebGameConf.WebGameLadderConf ladderConf;

        @Override
        public String toString() {
            // Concatenates game id, share image, icon and grade name with no separators, skipping
            // a null part; ShareUtils.getGameConfShareFileName hashes this string, so the file
            // name follows these four values.
            StringBuilder builder = new StringBuilder();
            if (gameListConf != null) {
                builder.append(gameListConf.getGameId());
                builder.append(gameListConf.getBigGradeShareImg());
            }

            if (ladderConf != null) {
                builder.append(ladderConf.getBigIcon());
                builder.append(ladderConf.getGradeName());
            }

            return builder.toString();
        }
    }

    public SharePageManager(Context context) {
        this.context = context;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setHeroList(List<GameRoleHeroInfoModel> heroList) {
        this.heroList = heroList;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setRoleInfo(GameRoleInfoModel roleInfo) {
        this.roleInfo = roleInfo;

        if (roleInfo != null) {
            // Win rate is a percentage rounded to one decimal: 7 wins and 3 losses give 700 / 10 =
            // 70.0; 2 wins and 1 loss give round(666.67) = 667, then 66.7; no games gives 0.
            int totalNum = roleInfo.win_num + roleInfo.lose_num;
            float winRate = totalNum > 0 ? Math.round(roleInfo.win_num * 1.0f / totalNum * 1000) / 10.0f : 0f;

            String imgPath = ShareConfigUtil.getWinRateShareImageUrl(winRate, totalNum, false);
            // With no configured image for this rate and game count, the win rate card is left out
            // by buildCardTypes; the flag is never set back to true, so a later roleInfo cannot
            // restore it.
            if (TextUtils.isEmpty(imgPath)) {
                showWinRate = false;
            }

            // Read only when roleInfo is non-null, so passing null keeps the previous thresholds.
            maxWinCombo = ShareConfigUtil.getConsecutiveMinParam(true);
            maxLoseCombo = ShareConfigUtil.getConsecutiveMinParam(false);
        }
    }

    public void setWebShareParam(WebShareParam webShareParam) {
        this.webShareParam = webShareParam;

        // Each card of custom type 1 gets a configured image chosen at random, written into the
        // card object itself; other cards are left as they are.
        if (this.webShareParam != null && this.webShareParam.cardList != null) {
            for (WebShareParam.Card card : this.webShareParam.cardList) {

                // Type 1 is the card createPageView shows as ContinueWinCardView;
                // card.continueWinData must be non-null for it.
                if (card.customCardType == 1) {
                    ArrayList<GameConf.GameWinShareImgConf> listConf = ConfigUtil.getGameWinShareImgConfs();

                    if (listConf != null && listConf.size() > 0) {

                        int top = listConf.size();
                        double random = Math.random();
                        double idxD = top * random;

                        // Math.random() is in [0, 1), so the index lies in 0 to size - 1: with 3
                        // entries, 0.5 gives 1.5, floored to 1.
                        int idx = (int) Math.floor(idxD);
                        card.continueWinData.shareImgConf = listConf.get(idx);
                    }
                }
            }
        }
    }

    public void setSnakeInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo snakeInfo) {
        this.snakeInfo = snakeInfo;
    }

    public void setQsmInfo(QsmMiniInfoModel qsmInfo) {
        this.qsmInfo = qsmInfo;
    }

    public void setCcInfo(CcMiniInfoModel ccInfo) {
        this.ccInfo = ccInfo;
    }

    public void setCfmRoleInfo(CfmRoleInfoModel cfmRoleInfo) {
        this.cfmRoleInfo = cfmRoleInfo;
    }

    public void setGameConf(ShareGameConf gameConf) {
        this.gameConf = gameConf;
    }

    public ShareGameConf getGameConf() {
        return gameConf;
    }

    public void setShareParam(ShareImageOrStructMessageParam shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * Rebuilds cardTypes on each call; SharePagerAdapter.getCount calls it, so the list matches
     * the current payloads whenever the pager asks for its count.
     */
    public int getPageCount() {
        return buildCardTypes();
    }

    /**
     * Reads cardTypes, so getPageCount must have run since the payloads changed; a position past
     * the list throws IndexOutOfBoundsException. Returns the card's root view, which
     * SharePagerAdapter matches by identity, or null when no card fits the code.
     */
    public Object instantiatePage(final ViewGroup container, final int position) {
        final int type = cardTypes.get(position);
        ShareCardView cardView = createPageView(type, false);
        if (cardView != null) {
            viewMap.put(position, cardView);
            View view = cardView.getView();

            // The pager holds the added view until SharePagerAdapter.destroyItem removes it.
            container.addView(view);

            // Tapping a page makes it the pager's current item; inside any other container the
            // click does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container instanceof ViewPager) {
                        ((ViewPager) container).setCurrentItem(position);
                    }
                }
            });

            return view;
        }

        return null;
    }

    /**
     * Returns the first position whose code is 2, the streak card, or -1. Web card entries share
     * the list, so a web card index of 2 also matches.
     */
    public int findContinueCardIndex(){

        if(cardTypes != null) {
           for(int i = 0; i < cardTypes.size(); i++) {
               if(cardTypes.get(i) == 2) {
                   return i;
               }
           }
        }

        return -1;
    }

    /**
     * Priority is cfm, snake, qsm, cc, web card list, game config, share param, then role and hero
     * cards by type. For the single-card payloads type is ignored; for the web list it is the card
     * index. showWaterMark is true only when called from bindPageToLayout.
     */
    public ShareCardView createPageView(int type, boolean showWaterMark) {
        ShareCardView cardView = null;

        if (cfmRoleInfo != null) {
            cardView = ShareCardViewProvider.create3(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    cfmInfo = cfmRoleInfo;
                }
            }, interactive);
            return cardView;
        } else if (snakeInfo != null) {
            cardView = SnakeGameShareView.create(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    snakeInfo = SharePageManager.this.snakeInfo;
                }
            }, interactive);
            return cardView;

        } else if (qsmInfo != null) {
            cardView = QsmGameCardView.create(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    qsmInfo = SharePageManager.this.qsmInfo;
                }
            }, interactive);
            return cardView;
        } else if (ccInfo != null) {
            // The cc payload uses the same view class as the qsm payload; only the filled field
            // differs.
            cardView = QsmGameCardView.create(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    ccInfo = SharePageManager.this.ccInfo;
                }
            }, interactive);
            return cardView;
        } else if (webShareParam != null && webShareParam.cardList != null) {
            // An index past the web list gives no card, and the role and hero cards are not tried
            // even if roleInfo is set.
            if (webShareParam.cardList.size() > type) {
                final WebShareParam.Card shareCard = webShareParam.cardList.get(type);

                // Types 2 and 1 have their own views; any other custom type uses the console game
                // view.
                if (shareCard.customCardType == 2) {
                    cardView = RankRiseShareView.create(context, showWaterMark);
                    cardView.bindData(new ShareCardData(sourceType) {
                        {
                            card = shareCard;
                        }
                    }, interactive);

                } else if (shareCard.customCardType == 1) {
                    // Shows the image chosen at random in setWebShareParam.
                    cardView = ContinueWinCardView.create(context, showWaterMark);
                    cardView.bindData(new ShareCardData(sourceType) {
                        {
                            card = shareCard;
                        }
                    }, interactive);
                } else {
                    cardView = ConsoleGameShareView.create(context, showWaterMark);
                    cardView.bindData(new ShareCardData(sourceType) {
                        {
                            card = shareCard;
                        }
                    }, interactive);
                }

                return cardView;
            }
            return null;
        } else if (gameConf != null) {
            cardView = ThirdPartyShareView.create(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    gameConf = SharePageManager.this.gameConf;
                }
            }, interactive);
            return cardView;
        } else if (shareParam != null) {
            cardView = ShareCardWebGameView.create(context, showWaterMark);
            cardView.bindData(new ShareCardData(sourceType) {
                {
                    shareParam = SharePageManager.this.shareParam;
                }
            }, interactive);
            return cardView;
        }

        // Reached only when no single-card payload or web list is set. Codes 0 to 2 need roleInfo,
        // code 3 needs a non-empty hero list; any other code, or missing data, returns null.
        switch (type) {
        case 0:
            if (roleInfo != null) {
                cardView = CombatCardView.create(context, showWaterMark);
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        heroList = SharePageManager.this.heroList;
                        roleInfo = SharePageManager.this.roleInfo;
                    }
                }, interactive);
                return cardView;
            }
            break;
        case 1:
            if (roleInfo != null) {
                cardView = GradeCardView.create(context, showWaterMark);
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        heroList = SharePageManager.this.heroList;
                        roleInfo = SharePageManager.this.roleInfo;
                    }
                }, interactive);
                return cardView;
            }
            break;
        case 2:
            if (roleInfo != null) {
                cardView = ConWinLoseCardView.create(context, showWaterMark);
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        heroList = SharePageManager.this.heroList;
                        roleInfo = SharePageManager.this.roleInfo;
                    }
                }, interactive);
                return cardView;
            }
            break;
        case 3:
            if (heroList != null && heroList.size() > 0) {
                cardView = HeroCardView.create(context, showWaterMark);
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        heroList = SharePageManager.this.heroList;
                        roleInfo = SharePageManager.this.roleInfo;
                    }
                }, interactive);

                return cardView;
            }
            break;
        }

        return null;
    }

    /**
     * 根据数据情况决定可以生成哪些数据图片
     */
    private int buildCardTypes() {
        // Role cards come first: 0 win rate (only while showWinRate), 1 grade, 2 streak (only past
        // a threshold); then 3 for heroes, then one index per web card. Example: showWinRate true,
        // comboWinCount 4 with threshold 3, and two heroes give [0, 1, 2, 3] and a count of 4.
        int pageCount = 0;
        cardTypes.clear();

        if (roleInfo != null) {
            if (showWinRate) {
                cardTypes.add(0);
                pageCount++;
            }

            pageCount++;
            cardTypes.add(1);

            // Either streak suffices: 0 wins with 5 losses and a lose threshold of 3 still adds
            // the card.
            if (roleInfo.comboLoseCount >= maxLoseCombo || roleInfo.comboWinCount >= maxWinCombo) {
                pageCount += 1;
                cardTypes.add(2);
            }
        }

        // 英雄信息
        if (heroList != null && heroList.size() > 0) {
            pageCount += 1;
            cardTypes.add(3);
        }

        if (webShareParam != null && webShareParam.cardList != null && webShareParam.cardList.size() > 0) {
            // Web entries are list indices 0 to size - 1, not role codes.
            pageCount += webShareParam.cardList.size();

            for (int i = 0; i < webShareParam.cardList.size(); i++) {
                cardTypes.add(i);
            }
        }

        // These payloads show a single card, so the count is forced to 1 whatever was added above;
        // with only such a payload set, the list is [0].
        if (snakeInfo != null || cfmRoleInfo != null || gameConf != null || shareParam != null || qsmInfo != null || ccInfo != null) {
            pageCount = 1;
            cardTypes.add(0);
        }

        return pageCount;
    }

    public void bindPageToLayout(RelativeLayout pageRootView, int position, boolean isInteractive, ShareCardView.ShareCardViewCallback callback) {

        // Builds the list on first use so this works without a pager.
        if (cardTypes.size() == 0) {
            getPageCount();
        }

        // Out-of-range positions add nothing.
        if (position < 0 || position >= cardTypes.size()) {
            return;
        }

        // Watermarked card; createPageView has already bound it once, and it is bound again below
        // with the code and callback.
        ShareCardView cardView = createPageView(cardTypes.get(position), true);
        if (cardView != null) {
            cardView.setInteractive(isInteractive);
            // The payload for the second bind follows its own order: role info first, then a web
            // card whose index is in range, then the other payloads.
            if (roleInfo != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        heroList = SharePageManager.this.heroList;
                        roleInfo = SharePageManager.this.roleInfo;
                    }
                }, cardTypes.get(position), callback);
            } else if (webShareParam != null && webShareParam.cardList != null && webShareParam.cardList.size() > cardTypes.get(position)) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        card = SharePageManager.this.webShareParam.cardList.get(cardTypes.get(position));
                    }
                }, cardTypes.get(position), callback);
            } else if (snakeInfo != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        snakeInfo = SharePageManager.this.snakeInfo;
                    }
                }, cardTypes.get(position), callback);
            } else if (qsmInfo != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        qsmInfo = SharePageManager.this.qsmInfo;
                    }
                }, cardTypes.get(position), callback);
            } else if (ccInfo != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        ccInfo = SharePageManager.this.ccInfo;
                    }
                }, cardTypes.get(position), callback);
            } else if (cfmRoleInfo != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        cfmInfo = cfmRoleInfo;
                    }
                }, cardTypes.get(position), callback);
            } else if (gameConf != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        gameConf = SharePageManager.this.gameConf;
                    }
                }, cardTypes.get(position), callback);
            } else if (shareParam != null) {
                cardView.bindData(new ShareCardData(sourceType) {
                    {
                        shareParam = SharePageManager.this.shareParam;
                    }
                }, cardTypes.get(position), callback);
            }
            // Sized by the card's own width and height within the root layout.
            pageRootView.addView(cardView.getView(), new RelativeLayout.LayoutParams(cardView.getCardWidth(), cardView.getCardHeight()));
        }
    }

    /**
     * card type codes
     */

    public int getPageTypeCode(int index) {
        // Maps the page code at index to a reported code: 0 gives 1, 1 gives 2, 2 gives 4 or 5, 3
        // gives 3, 5 gives 6; any other code or an index past the list gives -1.
        if (cardTypes != null && cardTypes.size() > index) {
            int pageType = cardTypes.get(index);
            switch (pageType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                if (roleInfo != null) {
                    // Any win streak above 0 is reported as 4, otherwise 5.
                    if (roleInfo.comboWinCount > 0) {
                        return 4;
                    } else {
                        return 5;
                    }
                }
                // roleInfo为空时按case 3处理
            case 3:
                return 3;
            case 5:
                return 6;
            }
        }

        return -1;
    }
}
