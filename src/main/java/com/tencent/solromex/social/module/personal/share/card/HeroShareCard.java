/*
 * Card for one of the player's heroes: name, share portrait, game score and win rate over a common
 * background. fillData keeps the hero list and picks the entry at heroIndex, then bindHero
 * resolves that hero's config to fill the views. The card becomes ready only when the hero's
 * config is found.
 */
package com.tencent.solromex.social.module.personal.share.card;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SmobaConf;

import java.util.List;

public class HeroShareCard extends ShareCard {
    private ImageView bgImage;
    private TextView gameCountView;
    private TextView winRateView;
    private ImageView heroImage;
    private TextView heroNameView;

    public HeroShareCard(Context context, boolean shareMode) {
        super(context, shareMode);
    }

    @Override
    public void onInitViews() {
        bgImage = (ImageView) view.findViewById(R.id.bg_image);
        gameCountView = (TextView) view.findViewById(R.id.game_count_text);
        winRateView = (TextView) view.findViewById(R.id.win_rate_text);
        heroImage = (ImageView) view.findViewById(R.id.hero_image);
        heroNameView = (TextView) view.findViewById(R.id.hero_name);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_share_card_hero_view;
    }

    @Override
    public int getShareLayoutRes() {
        return R.layout.item_share_card_hero_view_share_result;
    }

    public static ShareCard create(Context context, boolean shareMode) {
        return new HeroShareCard(context, shareMode);
    }

    /**
     * Chosen hero position, taken modulo the list size, so any non-negative value selects a valid
     * entry; 5 with 3 heroes picks index 2.
     */
    int heroIndex = 0;
    List<GameRoleHeroInfoModel> heroes;
    SharePageAdapter.PageData pageData2;
    @Override
    public void fillData(SharePageAdapter.PageData pageData) {
        if (pageData != null && pageData.heroes != null && pageData.heroes.size() > 0) {
            pageData2 = pageData;
            heroes = pageData.heroes;
            GameRoleHeroInfoModel hero = heroes.get(heroIndex % heroes.size());
            bindHero(hero);
        }
    }

    private void bindHero(GameRoleHeroInfoModel hero) {
        if (hero != null) {
            // With no config for the hero id, no view is filled and the card is not marked ready.
            SmobaConf.SmobaHeroInfoConf conf = ConfigUtil.getHeroInfo(hero.heroId);
            if (conf != null) {
                heroNameView.setText(conf.getHeroName());
                // The portrait path from config is appended to a fixed base URL.
                String heroIcon = "https://cdn.share.example/business/" + conf.getShareImage();
                ImageLoadManager.getInstance().loadImage(heroImage, heroIcon, -1, -1, shareMode ? acquireImageCallback() : null);

                String imageUrl = ShareConfigUtil.getSkilledHeroShareImageUrl(isShareMode());
                // The background is the same for every hero and varies only with share mode.
                ImageLoadManager.getInstance().loadImage(bgImage, imageUrl, -1, -1, shareMode ? acquireImageCallback() : null);

                // fightScore fills the view that other cards use for the game count.
                gameCountView.setText(hero.fightScore + "");
                // Truncated rather than rounded: a winPercent of 0.6789 gives 678.9, cast to 678,
                // shown as "67.8%".
                winRateView.setText(((int) (hero.winPercent * 1000)) / 10.0f + "%");

                markReady();
            }
        }
    }
}
