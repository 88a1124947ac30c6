/*
 * Shows the top three entries of a group ranking as a header row. Each constructor inflates a
 * layout into this LinearLayout and binds its views by id, after which callers pass the ranked
 * list to updateRankList. Slots with no entry get a placeholder name and id 0, while filled slots
 * push the user's uid into the avatar, name, sex and medal views and show a score formatted by the
 * score type. Tapping an avatar whose id is positive records a tracking event and opens that
 * user's profile in the hosting activity.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.rank.RankInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.rank.RankFragment;

import java.util.List;

public class GroupRankHeaderView extends LinearLayout {

    /**
     * Each slot (first, second, third) has the same eight views; the avatar's user id is what
     * onClick reads to pick the profile to open.
     */
    @Bind(R.id.avatar_first)
    public AvatarRoundImageView   avatarFirst;
    @Bind(R.id.first_name)
    public AvatarTextView         nameFirst;
    @Bind(R.id.first_score)
    public TextView               scoreFirst;
    @Bind(R.id.icon_first)
    public ImageView              iconFirst;
    @Bind(R.id.first_sex)
    public AvatarSexImageView     sexFirst;
    @Bind(R.id.first_medal)
    public AvatarMedalImageView   medalFirst;
    @Bind(R.id.first_value_name)
    public TextView               valueNameFirst;
    @Bind(R.id.first)
    public RelativeLayout         first;
    @Bind(R.id.avatar_second)
    public AvatarRoundImageView   avatarSecond;
    @Bind(R.id.second_name)
    public AvatarTextView         nameSecond;
    @Bind(R.id.second_score)
    public TextView               scoreSecond;
    @Bind(R.id.icon_second)
    public ImageView              iconSecond;
    @Bind(R.id.second_sex)
    public AvatarSexImageView     sexSecond;
    @Bind(R.id.second_medal)
    public AvatarMedalImageView   medalSecond;
    @Bind(R.id.second_value_name)
    public TextView               valueNameSecond;
    @Bind(R.id.second)
    public RelativeLayout         second;
    @Bind(R.id.avatar_third)
    public AvatarRoundImageView   avatarThird;
    @Bind(R.id.third_name)
    public AvatarTextView         nameThird;
    @Bind(R.id.third_score)
    public TextView               scoreThird;
    @Bind(R.id.icon_third)
    public ImageView              iconThird;
    @Bind(R.id.third_sex)
    public AvatarSexImageView     sexThird;
    @Bind(R.id.third_medal)
    public AvatarMedalImageView   medalThird;
    @Bind(R.id.third_value_name)
    public TextView               valueNameThird;
    @Bind(R.id.third)
    public RelativeLayout         third;

    /**
     * Every constructor ends in initView, so inflation and binding happen whichever path creates
     * the view.
     */
    public GroupRankHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public GroupRankHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupRankHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * LinearLayout only has this four-argument constructor from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GroupRankHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true puts the layout's children directly under this view, and this must
        // happen before bind so the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.view_group_rank_list_header, this, true);
        // Binding goes through GroupRankHeaderView$$ViewBinder, which fails if any bound id is
        // missing from the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * rankItems must be non-null and only its first three items are used. valueName labels every
     * shown score, and scoreType picks the format: 4 gives grade plus stars, 5 and 6 the raw
     * score, and any other value leaves the previous score text in place.
     */
    public void updateRankList(List<RankFragment.RankItem> rankItems, String valueName, int scoreType) {
        // The size checks reset only the slots that have no item; with two items, for example,
        // only the third slot is reset, and slots one and two are overwritten by the loop below.
        if (rankItems.size() == 0) {
            // Id 0 marks an empty slot: onClick ignores ids that are not positive.
            avatarFirst.setUserId(0);
            nameFirst.setText("虚位以待");
            scoreFirst.setText("");
            valueNameFirst.setText("");
            sexFirst.setUserId(0);
            // GONE rather than INVISIBLE lets the layout close the space that the sex and medal
            // badges took.
            sexFirst.setVisibility(View.GONE);
            medalFirst.setUserId(0);
            medalFirst.setVisibility(View.GONE);
            avatarSecond.setUserId(0);
            nameSecond.setText("虚位以待");
            scoreSecond.setText("");
            valueNameSecond.setText("");
            sexSecond.setUserId(0);
            sexSecond.setVisibility(View.GONE);
            medalSecond.setUserId(0);
            medalSecond.setVisibility(View.GONE);
            avatarThird.setUserId(0);
            nameThird.setText("虚位以待");
            scoreThird.setText("");
            valueNameThird.setText("");
            sexThird.setUserId(0);
            sexThird.setVisibility(View.GONE);
            medalThird.setUserId(0);
            medalThird.setVisibility(View.GONE);
        } else if (rankItems.size() == 1) {
            avatarSecond.setUserId(0);
            nameSecond.setText("虚位以待");
            valueNameSecond.setText("");
            scoreSecond.setText("");
            sexSecond.setUserId(0);
            sexSecond.setVisibility(View.GONE);
            medalSecond.setUserId(0);
            medalSecond.setVisibility(View.GONE);
            avatarThird.setUserId(0);
            nameThird.setText("虚位以待");
            valueNameThird.setText("");
            scoreThird.setText("");
            sexThird.setUserId(0);
            sexThird.setVisibility(View.GONE);
            medalThird.setUserId(0);
            medalThird.setVisibility(View.GONE);
        } else if (rankItems.size() == 2) {
            avatarThird.setUserId(0);
            nameThird.setText("虚位以待");
            scoreThird.setText("");
            valueNameThird.setText("");
            sexThird.setUserId(0);
            sexThird.setVisibility(View.GONE);
            medalThird.setUserId(0);
            medalThird.setVisibility(View.GONE);
        } else if (rankItems.size() >= 3) {

        }

        // Icons are hidden on every call and shown again only for slots whose item has a positive
        // uid. INVISIBLE keeps their space, so the slot layout does not shift.
        iconFirst.setVisibility(INVISIBLE);
        iconSecond.setVisibility(INVISIBLE);
        iconThird.setVisibility(INVISIBLE);

        // score type 4 shows grade and stars, types 6 and 5 show the raw score
        for (int i = 0; i < rankItems.size() && i < 3; i++) {
            RankFragment.RankItem rankItem = rankItems.get(i);
            if (i == 0) {
                // An item with uid 0 or below leaves the avatar, name, sex and medal views as they
                // were and keeps the icon hidden, yet its value name and score are still written.
                if (rankItem.info.uid > 0) {
                    avatarFirst.setUserId(0);
                    nameFirst.setUserId(0);
                    avatarFirst.setUserId(rankItem.info.uid);
                    nameFirst.setUserId(rankItem.info.uid);
                    sexFirst.setVisibility(VISIBLE);
                    sexFirst.setUserId(rankItem.info.uid);

                    medalFirst.setVisibility(VISIBLE);
                    medalFirst.setUserId(rankItem.info.uid);

                    iconFirst.setVisibility(VISIBLE);
                }

                // The value name is set even when scoreType matches none of the branches, so it
                // can appear beside the previous score text.
                valueNameFirst.setText(valueName);
                if (scoreType == 4) {
                    // For example, an item with ranking_star 3 shows the grade name for its
                    // grade_level, a space, 3 and the star suffix.
                    scoreFirst.setText(formatScore(rankItem.info));
                } else if (scoreType == 6) {
                    // Concatenation with an empty string turns the numeric score into text; types
                    // 6 and 5 produce the same output.
                    scoreFirst.setText("" + rankItem.info.score);
                } else if (scoreType == 5) {
                    scoreFirst.setText("" + rankItem.info.score);
                }

            } else if (i == 1) {
                // Same steps as the first slot, applied to the second-place views.
                if (rankItem.info.uid > 0) {
                    avatarSecond.setUserId(0);
                    nameSecond.setUserId(0);

                    avatarSecond.setUserId(rankItem.info.uid);
                    nameSecond.setUserId(rankItem.info.uid);

                    sexSecond.setVisibility(VISIBLE);
                    sexSecond.setUserId(rankItem.info.uid);

                    medalSecond.setVisibility(VISIBLE);
                    medalSecond.setUserId(rankItem.info.uid);

                    iconSecond.setVisibility(VISIBLE);
                }

                valueNameSecond.setText(valueName);
                if (scoreType == 4) {
                    scoreSecond.setText(formatScore(rankItem.info));
                } else if (scoreType == 6) {
                    scoreSecond.setText("" + rankItem.info.score);
                } else if (scoreType == 5) {
                    scoreSecond.setText("" + rankItem.info.score);
                }
            } else {

                // Only index 2 reaches this branch, because the loop stops before 3.
                if (rankItem.info.uid > 0) {
                    avatarThird.setUserId(0);
                    nameThird.setUserId(0);

                    avatarThird.setUserId(rankItem.info.uid);
                    nameThird.setUserId(rankItem.info.uid);

                    sexThird.setVisibility(VISIBLE);
                    sexThird.setUserId(rankItem.info.uid);

                    medalThird.setVisibility(VISIBLE);
                    medalThird.setUserId(rankItem.info.uid);

                    iconThird.setVisibility(VISIBLE);
                }

                valueNameThird.setText(valueName);
                if (scoreType == 4) {
                    scoreThird.setText(formatScore(rankItem.info));
                } else if (scoreType == 6) {
                    scoreThird.setText("" + rankItem.info.score);
                } else if (scoreType == 5) {
                    scoreThird.setText("" + rankItem.info.score);
                }
            }
        }

    }

    /**
     * The generated binder calls this through a debouncing listener on the three avatar views; no
     * listener is set in this class itself.
     */
    @OnClick({R.id.avatar_second, R.id.avatar_first, R.id.avatar_third})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_first:
            case R.id.avatar_second:
            case R.id.avatar_third: {
                // The instanceof check guards the cast before the user id is read.
                if (v instanceof AvatarRoundImageView) {
                    long userId = ((AvatarRoundImageView) v).getUserId();
                    // Ids of zero or below, such as the 0 given to empty slots, open nothing and
                    // record no event.
                    if (userId > 0) {
                        MtaReporter.trackCustomEvent("viewotherprofile_ranking_group");
                        // The context cast requires this view to be hosted in a
                        // BaseFragmentActivity; any other context throws ClassCastException here.
                        PersonalFragment.launch(userId, (BaseFragmentActivity) getContext());
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns an empty string for null info. Otherwise it returns the grade name from
     * GameConfManager (called with true), a space, the star count and a suffix character.
     */
    private static String formatScore(RankInfoModel infoModel) {
        return infoModel != null ? GameConfManager.getGradeName(infoModel.grade_level, true) + " " + infoModel.ranking_star + "星" : "";
    }
}
