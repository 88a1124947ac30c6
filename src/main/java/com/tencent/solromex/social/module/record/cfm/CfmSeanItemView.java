/*
 * A list row that shows one season's ranked stats: the constructor inflates the row layout into
 * the view itself and binds its fields. setSeanInfo then fills those fields from a CfmSeanInfo.
 * The win rate is wins divided by games, the ladder icon is chosen by the isCy flag, and the
 * season name gets a separate colour when it is the current season.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.text.DecimalFormat;

public class CfmSeanItemView extends RelativeLayout {

    @Bind(R.id.sean_grade_image)
    ImageView seanGradeImage;
    @Bind(R.id.sean_rate)
    TextView seanRate;
    @Bind(R.id.sean_count)
    TextView seanCount;
    @Bind(R.id.sean_score)
    TextView seanScore;
    @Bind(R.id.sean_name)
    TextView seanName;
    @Bind(R.id.sean_grade_name)
    TextView seanGradeName;

    public CfmSeanItemView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_cfm_sean_item, this);
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(this, this);
    }

    public void setSeanInfo(int currentSeasonId, CfmRoleInfoOuterClass.CfmSeanInfo seanInfo, boolean isCy) {
        // A null season leaves the row showing whatever was set before.
        if (seanInfo != null) {
            // -1 marks "no games played", which avoids dividing by zero, so a season with 0 games
            // shows "-".
            float rate = -1;
            if (seanInfo.getGameTimes() > 0) {
                // The float cast avoids integer division: 3 wins in 8 games gives 0.375 instead of
                // 0.
                rate = seanInfo.getWinTimes() / (float) seanInfo.getGameTimes();
            }
            // The percent pattern multiplies by 100 and keeps at most one decimal, so 0.375 shows
            // "37.5%", 0.5 shows "50%" and 1/3 shows "33.3%".
            String result = rate >= 0 ? new DecimalFormat("#.#%").format(rate) : "-";
            seanRate.setText(result);
            seanCount.setText(seanInfo.getGameTimes() + "");
            seanScore.setText(seanInfo.getLastLadderScore() + "");
            CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(seanInfo.getLadderId());

            // isCy true picks the ladder's pro icon and false picks its classic icon, each
            // appended to the fixed base address.
            ImageLoadManager.getInstance().loadImage(seanGradeImage, "https://static.example/business/" + (isCy ? ladderConf.getProIcon() : ladderConf.getClassicIcon()), R.drawable.transparent, R.drawable.transparent, null);
            seanGradeName.setText(ladderConf.getLadderName());
            // Matching the caller's current season id picks color_6, and any other season gets
            // color_7.
            if (currentSeasonId == seanInfo.getSeasonId()) {
                seanName.setTextColor(ResUtils.getColor(R.color.color_6));
            } else {
                seanName.setTextColor(ResUtils.getColor(R.color.color_7));
            }
            seanName.setText(CfmConfigUtil.getSeasonConf(seanInfo.getSeasonId()).getSeasonName());
        }
    }
}
