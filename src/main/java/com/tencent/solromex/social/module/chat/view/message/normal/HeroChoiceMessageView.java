/*
 * Chat bubble showing a chosen-hero card. createContentComponent reads the hero record from the
 * message's protobuf content and looks up the lane name and hero name through ConfigUtil. It then
 * builds a 216 x 98 dp card with a header, hero portrait, name, lane tag and three stat columns.
 * BaseMessageView places the card and adds the avatar and state icons, and the long-press menu
 * offers only delete.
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
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.SmobaConf;

public class HeroChoiceMessageView extends BaseMessageView {
    /**
     * Fallback portrait, set as the default drawable of the hero image prop.
     */
    private Drawable defaultMobaAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);

    public HeroChoiceMessageView(Context context) {
        super(context);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo) {
        Message.MsgRecord messageRecord = chatModel.getMsgRecord();
        GameRoleInfoOuterClass.GameRoleHeroInfo heroInfo = messageRecord.getContent().getSmobaChoiceHeroMsg().getHeroInfo();
        int roleId = heroInfo.getHeroId();
        String line = ConfigUtil.getLaneName(messageRecord.getContent().getSmobaChoiceHeroMsg().getHeroLaneType());
        int warForce = heroInfo.getFightScore();
        // Games played = wins + losses, also shown in the total column.
        int sumInt = heroInfo.getWinNum() + heroInfo.getFailNum();
        String winRate = "0.0%";
        // Win rate is rounded to one decimal. 7 wins of 10 gives 0.7, round(700) = 700, / 10 =
        // 70.0, shown as "70.0%". 2 of 3 gives round(666.67) = 667, shown as "66.7%". Zero games
        // keeps "0.0%" and skips the division.
        if(sumInt > 0){
            float rate = (float)heroInfo.getWinNum() / sumInt;
            float rateCeil = (float)Math.round(rate * 1000) / 10;
            winRate = rateCeil + "%";
        }
        String url = CDNConstant.getSmobaHeroUrl(roleId);
        String heroName = "";
        // A hero missing from the config leaves the name empty, so a lane tag lands at x 70.
        SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(roleId);
        if(heroInfoConf != null) {
            heroName = heroInfoConf.getHeroName();
        }

        ViewComponent card = ViewComponent.create(0f, 0f, 216f, 98f);
        Prop cardProp = PropFactory.createProp();
        cardProp.backgroundColor = ResUtils.sAppTxtColor_9;
        cardProp.backgroundCorner = 10;
        card.setProp(cardProp);
        //卡片头部
        ViewComponent header = ViewComponent.create(0f, 0f, card.width, 22f);
        Prop headerProp = PropFactory.createProp();
        headerProp.backgroundColor = 0x0FFFFFFF;
        headerProp.backgroundCorner = 10;
        // Only the first two of the four corner flags are set, so the 10 dp radius rounds just
        // those corners of the header.
        headerProp.backgroundCornerSpec = new boolean[]{true,true,false,false};
        card.addView(header.setProp(headerProp));
        //卡片头标题
        TextProp headerNameProp = PropFactory.createTextProp("我想用的英雄", 12f, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y);
        card.addView(TextComponent.create(10f, 0f, card.width, 22f).setProp(headerNameProp));
        // 英雄头像
        NetImageProp heroAvatarProp = PropFactory.createNetImageProp(url);
        heroAvatarProp.defaultDrawable = defaultMobaAvatar;
        card.addView(ImageComponent.create(10f,33f,50f,50f).setProp(heroAvatarProp));
        //英雄姓名
        TextProp heroNameProp = PropFactory.createTextProp(heroName, 15f, ResUtils.sAppTxtColor_6);
        card.addView(TextComponent.create(64f, 33f, 88f, 20f).setProp(heroNameProp));
        //英雄分路
        if(!TextUtils.isEmpty(line)) {
            StaticLayout staticLayout = TextTools.getTextLayout(heroNameProp, 2147483647, false);
            float heroNameWidth = staticLayout.getWidth() / VitualDom.getDensity();
            LayoutSnippet.rect(64f + heroNameWidth + 6f, 34f, 28f, 14f, ResUtils.sAppTxtColor_11, 2, card);
            LayoutSnippet.text(64f + heroNameWidth + 6f, 34f, 28f, 14f, line, 9f, ResUtils.sAppTxtColor_9, TextProp.Align.CENTER, card);
        }
        // 总场次
        TextProp titleProp = PropFactory.createTextProp("总场次", 11f, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        card.addView(TextComponent.create(66f, 72f, 70f, 14f).setProp(titleProp));
        TextProp sumGameProp = PropFactory.createTextProp(sumInt+"", 21f, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        sumGameProp.typeface = FontUtils.getNumberTypeface(getContext());
        card.addView(TextComponent.create(48f, 53f, 70f, 20f).setProp(sumGameProp));
        // 胜率
        TextProp rateProp = PropFactory.createTextProp("胜率", 11f, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        card.addView(TextComponent.create(124f, 72f, 70f, 14f).setProp(rateProp));
        TextProp winpercentProp = PropFactory.createTextProp(winRate+"", 21f, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        winpercentProp.typeface = FontUtils.getNumberTypeface(getContext());
        card.addView(TextComponent.create(101f, 53f, 70f, 20f).setProp(winpercentProp));
        // 战力
        TextProp rprofileProp = PropFactory.createTextProp("战力", 11f, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        card.addView(TextComponent.create(181f, 72f, 70f, 14f).setProp(rprofileProp));
        TextProp rpointProp = PropFactory.createTextProp(warForce+"", 21f, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        rpointProp.typeface = FontUtils.getNumberTypeface(getContext());
        card.addView(TextComponent.create(157f, 53f, 70f, 20f).setProp(rpointProp));
        return card;
    }

    /**
     * Holding only DELETE makes BaseMessageView wire the long-press listener and pass this single
     * operation to the menu.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{
            MessageOperation.DELETE
    };

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }
}
