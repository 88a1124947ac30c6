/*
 * Shows the ladder grade for a score as an icon and a name. Each constructor inflates the layout
 * into this LinearLayout and then looks up its image and text views.
 */
package com.tencent.solromex.social.module.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.WebGameConf;

public class WebGameGradeSummaryWidget extends LinearLayout {
    private ImageView gradeImage;
    private TextView gradeText;

    public WebGameGradeSummaryWidget(Context context) {
        super(context);
        initViews();
    }

    public WebGameGradeSummaryWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebGameGradeSummaryWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.widget_webgame_grade_summary, this);
        gradeImage = findViewById(R.id.grade_image);
        gradeText = findViewById(R.id.grade_text);
    }


    /**
     * Looks up the ladder entry for the score and loads its small icon from the complete CDN
     * address, with a transparent drawable as both placeholder and error image. It then shows the
     * grade name; the views exist because every constructor runs initViews first.
     */
    public void setScore(int score) {
        WebGameConf.WebGameLadderConf gradeInfo = WebGameConfigUtil.getLadderConf(score);
        ImageLoadManager.getInstance().loadImage(gradeImage, CDNConstant.getCompleteUrl(gradeInfo.getSmallIcon()), R.drawable.transparent, R.drawable.transparent);
        gradeText.setText(gradeInfo.getGradeName());
    }

}
