/*
 * Renders a chat message announcing the hero the sender wants to play as a fixed 230x98
 * virtual-DOM card. createContentComponent reads the hero info and lane type from the message
 * payload. It looks up the hero name and lane name in local config and builds the icon URL from
 * the hero id. It then lays out a title strip, the icon, the name with a lane tag placed right
 * after it, and three figures: total games, win rate and fighting power. Unlike ChatCapInfoView it
 * catches no exceptions and has no follow or redraw logic.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.SmobaConf;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class ChatHeroChoiceView extends BaseChatMessageView {

    /**
     * Default drawable shown by the hero icon's NetImageProp.
     */
    private Drawable defaultAvatarDrawable2 = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    /**
     * The long-press menu offers only delete.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};

    public ChatHeroChoiceView(Context context) {
        super(context);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel msg, AllUserInfoModel userInfo) {
        Message.MsgRecord msgRecord = msg.getMsgRecord();
        GameRoleInfoOuterClass.GameRoleHeroInfo heroInfo =
            msgRecord.getContent().getSmobaChoiceHeroMsg().getHeroInfo();
        if (heroInfo.getHeroId() <= 0) {

        }
        String heroLaneName = ConfigUtil.getLaneName(msgRecord.getContent().getSmobaChoiceHeroMsg().getHeroLaneType());
        int fightInt = heroInfo.getFightScore();
        int winNum = heroInfo.getWinNum();
        int loseNum = heroInfo.getFailNum();
        // Uses the same one-decimal rounding as the cap-info card. Example: 7 wins and 3 losses
        // give 700, which becomes "70.0%". With no games the text is "0.0%", so there is no
        // division by zero.
        String winRate = (winNum + loseNum) > 0
            ? Math.round(heroInfo.getWinNum() * 1f / (heroInfo.getWinNum() + heroInfo.getFailNum()) * 1000f) / 10f + "%"
            : "0.0%";
        String heroIcon = CDNConstant.getSmobaHeroUrl(heroInfo.getHeroId());
        // A hero id missing from local config leaves hero null, and the name stays empty.
        SmobaConf.SmobaHeroInfoConf hero = ConfigUtil.getHeroInfo(heroInfo.getHeroId());
        String heroName = "";
        if (hero != null) {
            heroName = hero.getHeroName();
        }


        ViewComponent container = ViewComponent.create(0, 0, 230, 98);
        Prop baseProp = PropFactory.createProp();
        baseProp.backgroundColor = 0x0fffffff;
        baseProp.backgroundCorner = 10;
        container.setProp(baseProp);

        // Title strip across the full card width, taken from container.width so the two stay
        // equal.
        ViewComponent titleBg = ViewComponent.create(0, 0, container.width, 22);
        Prop titleBgProp = PropFactory.createProp();
        titleBgProp.backgroundColor = 0x0fffffff;
        titleBgProp.backgroundCorner = 10;
        titleBgProp.backgroundCornerSpec = new boolean[]{true, true, false, false};
        container.addView(titleBg.setProp(titleBgProp));

        TextProp labelProp = PropFactory.createTextProp("我想用的英雄", 12f, 0x80ffffff, TextProp.Align.CENTER_Y);
        container.addView(TextComponent.create(10, 0, container.width, 22).setProp(labelProp));

        NetImageProp netImageProp = PropFactory.createNetImageProp(heroIcon);
        netImageProp.defaultDrawable = defaultAvatarDrawable2;
        container.addView(ImageComponent.create(10, 33, 50, 50).setProp(netImageProp));

        TextProp heroLabelProp = PropFactory.createTextProp(heroName, 15f, 0xffffffff);
        container.addView(TextComponent.create(64, 33, 88, 20).setProp(heroLabelProp));

        if (!TextUtils.isEmpty(heroLaneName)) {
            // The name is measured to place the lane tag 6 units after it. The StaticLayout width
            // is in pixels and is divided by density. Example: a 90-pixel name at density 3 puts
            // the 34x16 tag at x = 64 + 30 + 6 = 100. The tag is skipped when the lane name is
            // empty.
            StaticLayout staticLayout = TextTools.getTextLayout(heroLabelProp, Integer.MAX_VALUE, false);
            LayoutSnippet.rect(64 + staticLayout.getWidth() / VitualDom.getDensity() + 6, 33, 34, 16, 0xff41406e, 2, container);
            LayoutSnippet.text(64 + staticLayout.getWidth() / VitualDom.getDensity() + 6, 33, 34, 16, heroLaneName, 9f, 0xffffffff, TextProp.Align.CENTER, container);
        }

        // Each stat pairs a small grey label at y=72 with a larger orange number at y=53 in the
        // number typeface. Values are centred in 70-wide boxes that sit slightly left of their
        // labels.
        TextProp allCountLabelProp = PropFactory.createTextProp("总场次", 11f, 0x80ffffff, TextProp.Align.TOP_LEFT);
        container.addView(TextComponent.create(66, 72, 70, 14).setProp(allCountLabelProp));
        TextProp allCountValueProp = PropFactory.createTextProp(winNum + loseNum + "", 21f, 0xfffc9b32, TextProp.Align.CENTER_X);
        allCountValueProp.typeface = FontUtils.getNumberTypeface(getContext());
        container.addView(TextComponent.create(48, 53, 70, 20).setProp(allCountValueProp));

        TextProp winRateLabelProp = PropFactory.createTextProp("胜率", 11f, 0x80ffffff, TextProp.Align.TOP_LEFT);
        container.addView(TextComponent.create(131, 72, 70, 14).setProp(winRateLabelProp));
        TextProp winRateValueProp = PropFactory.createTextProp(winRate, 21f, 0xfffc9b32, TextProp.Align.CENTER_X);
        winRateValueProp.typeface = FontUtils.getNumberTypeface(getContext());
        container.addView(TextComponent.create(108, 53, 70, 20).setProp(winRateValueProp));

        TextProp fightLabelProp = PropFactory.createTextProp("战力", 11f, 0x80ffffff, TextProp.Align.TOP_LEFT);
        container.addView(TextComponent.create(188, 72, 70, 14).setProp(fightLabelProp));
        TextProp fightValueProp = PropFactory.createTextProp(fightInt + "", 21f, 0xfffc9b32, TextProp.Align.CENTER_X);
        fightValueProp.typeface = FontUtils.getNumberTypeface(getContext());
        container.addView(TextComponent.create(164, 53, 70, 20).setProp(fightValueProp));


        return container;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }
}
