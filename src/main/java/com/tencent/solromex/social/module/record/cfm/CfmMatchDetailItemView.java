/*
 * A single player row in a CFM match detail. init inflates the row layout and binds the annotated
 * views. bindPlayer then sets a self marker, an ace tag, top killer and top assister tags, level,
 * kill/death/assist counts, nick, grade name, avatar and weapon image. The grade name and weapon
 * image are looked up through CfmConfigUtil by ladder id and weapon id.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.CfmRoleInfoOuterClass;

public class CfmMatchDetailItemView extends RelativeLayout {

    /**
     * The gold and silver ace drawables are the two images the single aceTag view can show.
     */
    private int aceDrawableRes = R.drawable.wode_cfmzhanji_biaoqian_ace;
    private int silverAceDrawableRes = R.drawable.wode_cfmzhanji_biaoqian_ace2;

    public CfmMatchDetailItemView(Context context) {
        super(context);
        init();
    }


    /**
     * These fields are filled by the generated CfmMatchDetailItemView$$ViewBinder, so they stay
     * package-private.
     */
    @Bind(R.id.head_image)
    ImageView headImage;
    @Bind(R.id.self_tag)
    ImageView selfTag;
    @Bind(R.id.nick)
    TextView nick;
    @Bind(R.id.grade_name)
    TextView gradeName;
    @Bind(R.id.level)
    TextView level;
    @Bind(R.id.ace_tag)
    ImageView aceTag;
    @Bind(R.id.top_killer_tag)
    ImageView topKillerTag;
    @Bind(R.id.top_assister_tag)
    ImageView topAssisterTag;
    @Bind(R.id.kill_count_text)
    TextView killCountText;
    @Bind(R.id.dead_count_text)
    TextView deadCountText;
    @Bind(R.id.assistant_count_text)
    TextView assistantCountText;
    @Bind(R.id.match_weapon)
    ImageView matchWeapon;

    public void init() {
        // The layout must be inflated into this view before ButterKnife.bind, because the binder
        // finds each required id in this view tree.
        inflate(getContext(), R.layout.view_cfm_single_game_detail_item, this);
        // Turning off clipping lets child tags draw outside this row's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);

        ButterKnife.bind(this, this);
    }

    public void bindPlayer(boolean self, CfmRoleInfoOuterClass.CfmMatchPlayerInfo playerInfo) {
        // A null player returns early and leaves the row's previous contents untouched.
        if (playerInfo == null) {
            return;
        }
        if (self) {
            selfTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the self tag's space, so other players' rows keep
            // the same alignment.
            selfTag.setVisibility(View.INVISIBLE);
        }

        // The gold ace wins when both flags are 1. Only the value 1 counts as set, here and for
        // the top killer and assister tags.
        if (playerInfo.getAce() == 1) {
            aceTag.setVisibility(View.VISIBLE);
            aceTag.setImageResource(aceDrawableRes);
        } else if (playerInfo.getSilverAce() == 1) {
            aceTag.setVisibility(View.VISIBLE);
            aceTag.setImageResource(silverAceDrawableRes);
        } else {
            aceTag.setVisibility(View.GONE);
        }

        if (playerInfo.getIsTopAssister() == 1) {
            topAssisterTag.setVisibility(View.VISIBLE);
        } else {
            topAssisterTag.setVisibility(View.GONE);
        }

        if (playerInfo.getIsTopKiller() == 1) {
            topKillerTag.setVisibility(View.VISIBLE);
        } else {
            topKillerTag.setVisibility(View.GONE);
        }
        level.setText("Lv." + playerInfo.getLevel());
        killCountText.setText(playerInfo.getTimesKill() + "");
        deadCountText.setText(playerInfo.getTimesBeKill() + "");
        assistantCountText.setText(playerInfo.getAssists() + "");
        nick.setText(playerInfo.getPlayerGameNick() + "");
        gradeName.setText(CfmConfigUtil.getLadderConf(playerInfo.getLadderId()).getLadderName());
        // The avatar URL is built by ImageCommonUtil, and UserInfoViewWrapper.NONE_AVATAR_ID is
        // shown while loading and on failure.
        ImageLoadManager.getInstance().loadImage(headImage, ImageCommonUtil.getImageUrlForAvatar(playerInfo.getPlayerGameHeadUrl()), UserInfoViewWrapper.NONE_AVATAR_ID, UserInfoViewWrapper.NONE_AVATAR_ID, null);
        // The weapon image path from the weapon config is appended to a fixed CDN prefix.
        ImageLoadManager.getInstance().loadImage(matchWeapon, "https://cdn.example/business/" + CfmConfigUtil.getWeaponConf(playerInfo.getWeaponId()).getImgUrl(), R.drawable.transparent, R.drawable.transparent, null);
    }

}
