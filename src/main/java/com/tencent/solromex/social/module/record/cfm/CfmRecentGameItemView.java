/*
 * A list row that shows one recent match: the constructor inflates the row layout into the view
 * itself and has ButterKnife fill the bound child fields. setMatchItem then copies one
 * CfmMatchItem into them. The isWin flag picks the result text and colour, and the tag views hide
 * when the tag name is empty. Mode, match type and weapon come from CfmConfigUtil lookups, and the
 * room time is converted from seconds to milliseconds before it is formatted. Fields stay null
 * until initView has run.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

public class CfmRecentGameItemView extends RelativeLayout {

    @Bind(R.id.match_type)
    TextView matchType;
    @Bind(R.id.match_mode)
    TextView matchMode;
    @Bind(R.id.match_time)
    TextView matchTime;
    @Bind(R.id.match_result)
    TextView matchResult;
    @Bind(R.id.ace_tag)
    ImageView ace_tag;
    @Bind(R.id.tag_image)
    ImageView tagImage;
    @Bind(R.id.tag_text)
    TextView tagText;
    @Bind(R.id.kill_count_text)
    TextView killCount;
    @Bind(R.id.dead_count_text)
    TextView deadCount;
    @Bind(R.id.assistant_count_text)
    TextView assistantCount;
    @Bind(R.id.match_weapon)
    ImageView matchWeapon;
    /**
     * Drawable put into ace_tag when the match's ace flag equals 1.
     */
    private int aceTagIconRes = R.drawable.wode_cfmzhanji_biaoqian_ace;
    private int ace2TagIconRes = R.drawable.wode_cfmzhanji_biaoqian_ace2;

    public CfmRecentGameItemView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Inflating with this view as the root attaches the layout's children directly, and it
        // must come before ButterKnife.bind because that searches this view for the ids.
        inflate(getContext(), R.layout.view_cfm_match_item, this);
        // Turning off child and padding clipping lets children draw past this layout's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(this, this);
    }

    /**
     * After setMatchItem this holds the season name, a hyphen and the trimmed match type name.
     */
    public CharSequence getMatchTypeString() {
        return matchType.getText();
    }

    public void setMatchItem(CfmRoleInfoOuterClass.CfmMatchItem item) {
        // A null item leaves every child view as it was, still showing any match that was bound
        // before.
        if (item != null) {
            // Only exactly 1 counts as a win, so any other value, such as 0 or 2, shows the loss
            // text and colour.
            if (item.getIsWin() == 1) {
                matchResult.setText("胜利");
                matchResult.setTextColor(ResUtils.getColor(R.color.game_result_win));
            } else {
                matchResult.setText("失败");
                matchResult.setTextColor(ResUtils.getColor(R.color.game_result_lose));
            }
            if (TextUtils.isEmpty(item.getTagName())) {
                // INVISIBLE rather than GONE keeps the tag's space, so the rest of the row does
                // not shift between matches.
                tagImage.setVisibility(INVISIBLE);
                tagText.setVisibility(INVISIBLE);
            } else {
                tagImage.setVisibility(VISIBLE);
                tagText.setVisibility(VISIBLE);
                // The configured show name for the tag id takes priority, and the raw tag name
                // from the item is used only when the config has no entry for that id.
                CfmConf.CfmMatchTagConf cfmMatchTagConf = CfmConfigUtil.getMatchTagConf(item.getTagId());
                if (cfmMatchTagConf != null) {
                    tagText.setText(cfmMatchTagConf.getShowName());
                } else {
                    tagText.setText(item.getTagName());
                }
            }

            // Appending an empty string turns the count into decimal text, for example 7 becomes
            // "7".
            assistantCount.setText(item.getAssists() + "");
            killCount.setText(item.getTimesKill() + "");
            deadCount.setText(item.getTimesBeKill() + "");
            matchMode.setText(CfmConfigUtil.getMatchModuleConf(item.getMatchModule()).getShowName());
            // Only the type's show name is trimmed, so season "S5" and type name " Ranked "
            // produce "S5-Ranked".
            matchType.setText(item.getSeasonCn() + "-" + CfmConfigUtil.getMatchTypeConf(item.getMatchType()).getShowName().trim());
            // Multiplying by 1000L does the work in long arithmetic, so 3,000,000 seconds becomes
            // 3,000,000,000 milliseconds without overflowing int.
            matchTime.setText(TimeUtils.formatDateStringForCommonList(item.getRoomCreateTime() * 1000L));
            if (item.getAce() == 1) {
                ace_tag.setVisibility(View.VISIBLE);
                ace_tag.setImageResource(aceTagIconRes);
            } else {
                // GONE drops the ace icon's space entirely, unlike the tag views above.
                ace_tag.setVisibility(View.GONE);
            }

            // The weapon's configured image path is appended to the fixed base address, with the
            // transparent drawable passed for both drawable arguments.
            ImageLoadManager.getInstance().loadImage(matchWeapon, "https://static.example/business/" + CfmConfigUtil.getWeaponConf(item.getWeaponId()).getImgUrl(), R.drawable.transparent, R.drawable.transparent, null);
        }
    }
}
