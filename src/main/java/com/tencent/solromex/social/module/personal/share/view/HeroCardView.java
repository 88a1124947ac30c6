/*
 * Fills a share card for one of the player's heroes, showing its name, hero art, fight score and
 * win percentage. bindData stores the share data and the hero list. It then picks the hero at
 * heroIndex, wrapped by the list size, and hands it to bindHero, which looks up the hero config
 * and fills every view. When the hero or its config is missing, nothing is filled and onBindDone
 * is not called.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SmobaConf;

import java.util.List;
import java.util.Locale;

public class HeroCardView extends ShareCardView {

    private ImageView bgImage;
    private TextView gameCountText;
    private TextView winRateText;
    private ImageView heroImage;
    private TextView heroName;

    public HeroCardView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        bgImage = root.findViewById(R.id.bg_image);
        gameCountText = root.findViewById(R.id.game_count_text);
        winRateText = root.findViewById(R.id.win_rate_text);
        heroImage = root.findViewById(R.id.hero_image);
        heroName = root.findViewById(R.id.hero_name);
    }

    /**
     * Position in heroes; it is taken modulo the list size, so any non-negative value selects a
     * valid hero.
     */
    int heroIndex = 0;
    List<GameRoleHeroInfoModel> heroes;
    SharePageManager.ShareCardData shareData;

    @Override
    public void release() {
        super.release();
    }

    public static ShareCardView create(Context context, boolean interactive) {
        return new HeroCardView(context, interactive);
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {
        // A missing or empty hero list leaves the card unbound.
        if (shareCardData == null || shareCardData.heroList == null || shareCardData.heroList.size() <= 0) {
            return;
        }
        this.shareData = shareCardData;
        heroes = shareCardData.heroList;
        bindHero(heroes.get(heroIndex%heroes.size()));
    }

    private void bindHero(GameRoleHeroInfoModel hero) {
        if (hero == null) {
            return;
        }
        SmobaConf.SmobaHeroInfoConf heroConf = ConfigUtil.getHeroInfoConf(hero.heroId);
        if (heroConf != null) {
            heroName.setText(heroConf.getHeroName());
            String heroUrl = "https://cdn.share.example/business/" + heroConf.getShareImage();
            ImageLoadManager.getInstance().loadImage(heroImage, heroUrl, -1, -1, interactive ? getLoadCallback(): null);

            // The background is the same for every hero and depends only on whether the card is
            // for sharing.
            String url = ShareConfigUtil.getSkilledHeroShareImageUrl(isForShare());
            ImageLoadManager.getInstance().loadImage(bgImage, url, -1, getPlaceholderResId(), interactive ? getLoadCallback(): null);

            gameCountText.setText(String.format(Locale.getDefault(), "%d", hero.fightScore));
            // Truncates rather than rounds to one decimal: a winPercent of 0.6667 gives 666, shown
            // as 66.6%.
            winRateText.setText(String.format(Locale.getDefault(), "%.1f%%", ((int) (hero.winPercent * 1000) / 10.0f)));

            // The landing scheme is added only when the hero config was found, just before
            // onBindDone.
            if (landingParam != null) {
                String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance().getUserId2() + "&subIndex=" + 1;
                landingParam.appendParam("scheme", scheme);
            }
            onBindDone();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_hero_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_hero_view_share_result;
    }
}
