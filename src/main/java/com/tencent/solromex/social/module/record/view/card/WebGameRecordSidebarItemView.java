/*
 * A sidebar card that shows one player's record in one web game: background and icon, a ladder
 * grade with a ring for progress inside the current level, and a row of stat slots whose labels
 * and values come from per-game config. setWebGameRecordData binds a PlayerRecordEntry and keeps
 * it in recordEntry, which the click handler and shareRecord read later. The stat slots are
 * FieldItemHolder objects built once in initViews, one per child of the data container, and filled
 * by index from the game's show-field config. Clicks on the card, the share icon and the rank icon
 * open the game's combat page, a share dialog with an analytics event, or the game's rank page.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AnnulusWidget;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.record.model.PlayerRecordEntry;
import com.tencent.solromex.social.module.record.cloudgame.CloudGameCombatFragment;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordDetailFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.WebGameConf;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Locale;

public class WebGameRecordSidebarItemView extends FrameLayout implements View.OnClickListener {
    private ViewGroup container;
    private ImageView backgroundImage;
    private ImageView gameIconImage;
    private TextView gameNameText;

    private AnnulusWidget scoreAnnulus;
    private ImageView gradeImage;
    private TextView gradeNameText;
    private TextView scoreGainedText;
    private TextView scoreTotalText;

    private ImageView shareImage;
    private ImageView rankImage;
    private ViewGroup gradeContainer;
    private LinearLayout dataViewContainer;
    private LinearLayout scoreDetailContainer;
    private TextView historyRecordDescText;
    private TextView noRecordText;
    /**
     * One holder per child of the data container, in layout order; the layout fixes the count, not
     * the config.
     */
    private ArrayList<FieldItemHolder> items = new ArrayList<>();
    private PlayerRecordEntry recordEntry;

    /**
     * At most one decimal: 45.67 gives "45.7" and 50.0 gives "50".
     */
    private DecimalFormat scoreFormat = new DecimalFormat("0.#");

    public WebGameRecordSidebarItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        inflate(getContext(), R.layout.webgame_record_detail_card, this);
        container = findViewById(R.id.container);
        backgroundImage = findViewById(R.id.background_image);
        gameIconImage = findViewById(R.id.game_icon_image);
        gameNameText = findViewById(R.id.game_name_text);

        scoreAnnulus = findViewById(R.id.score_annulus_widget);
        gradeImage = findViewById(R.id.grade_image);
        gradeNameText = findViewById(R.id.grade_name_text);
        scoreGainedText = findViewById(R.id.score_gained_text);
        scoreTotalText = findViewById(R.id.score_total_text);

        shareImage = findViewById(R.id.share_image);
        rankImage = findViewById(R.id.rank_image);
        gradeContainer = findViewById(R.id.grade_container);
        dataViewContainer = findViewById(R.id.data_view_container);
        scoreDetailContainer = findViewById(R.id.score_detail_container);
        historyRecordDescText = findViewById(R.id.history_record_desc_text);
        noRecordText = findViewById(R.id.no_record_text);

        container.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        rankImage.setOnClickListener(this);

        // Each child of the data container must be a ViewGroup holding data_text and desc_text
        // views.
        for (int index = 0; index < dataViewContainer.getChildCount(); ++index)
            items.add(new FieldItemHolder((ViewGroup) dataViewContainer.getChildAt(index)));

        for (FieldItemHolder x : items) {
            x.dataText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        }
        scoreGainedText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreTotalText.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    public void setWebGameRecordData(PlayerRecordEntry entry) {
        this.recordEntry = entry;
        // The share icon shows only for the logged-in user's own entry that has a record.
        boolean isMe = (entry.uid == AccountManager.getInstance().getUserId2()) && entry.webRecord != null;

        shareImage.setVisibility(isMe ? VISIBLE : GONE);
        // entry and entry.gameConf are dereferenced here without checks, so both must be non-null;
        // only webRecord may be null.
        ImageLoadManager.getInstance()
                .loadImage(backgroundImage, "https://static.example/business/" + entry.gameConf.getCapinfoBgImg(),
                R.drawable.bg_purple_corner_5, R.drawable.bg_purple_corner_5);
        ImageLoadManager.getInstance()
                .loadImage(gameIconImage, "https://static.example/business/" + entry.gameConf.getGameIcon(),
                R.drawable.transparent, R.drawable.transparent);

        if (entry.webRecord != null) {  // 可以匹配到游戏
            gradeContainer.setVisibility(VISIBLE);
            dataViewContainer.setVisibility(VISIBLE);
            noRecordText.setVisibility(GONE);

            int gradeScore = 0;
            if (entry.webRecord != null) {  // 该游戏有段位积分数据
                // 根据段位积分处理段位图片
                gradeScore = entry.webRecord.getGradeScore();
            }

            // The grade, its icon and its name are derived from the score alone through the
            // configured ladder.
            WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(gradeScore);
            ImageLoadManager.getInstance()
                    .loadImage(gradeImage, CDNConstant.getCompleteUrl(ladderConf.getMiddleIcon()),
                    R.drawable.transparent, R.drawable.transparent);
            gradeNameText.setText(ladderConf.getGradeName());

            // 计算段位进度
            int curLevelScore = gradeScore - ladderConf.getTotalScore();
            int totalLevelScore = ladderConf.getLevelScore();
            boolean isTopLadder = WebGameConfigUtil.isTopLadder(ladderConf);
            // Progress is points past the level's start over the level size: gradeScore 1250,
            // getTotalScore 1200 and getLevelScore 100 give curLevelScore 50 and 0.5. The top
            // ladder, or a level size of 0, gets a full ring (1F) and avoids dividing by zero.
            float scorePercent = isTopLadder || totalLevelScore == 0 ? 1F :
                    (float) curLevelScore / totalLevelScore;
            scoreAnnulus.setProgress(scorePercent);
            // Only the current season shows the points text; otherwise the ring is still set, but
            // the text block is hidden and the game name gets a note.
            if (entry.webRecord.getIsCurrentSeason() == 1) {  // 是当前赛季，显示进度
                scoreDetailContainer.setVisibility(VISIBLE);
                historyRecordDescText.setVisibility(GONE);
                // On the top ladder only the gained points are shown, without "/total".
                if (isTopLadder)
                    scoreTotalText.setVisibility(GONE);
                else
                    scoreTotalText.setVisibility(VISIBLE);
                scoreGainedText.setText(curLevelScore + "");
                // A level size of 0 is shown as "/--".
                scoreTotalText.setText("/" + (totalLevelScore == 0 ? "--" :
                        totalLevelScore + ""));
                gameNameText.setText(entry.gameConf.getGameName());
            } else {  // 非当前赛季
                scoreDetailContainer.setVisibility(GONE);
                historyRecordDescText.setVisibility(VISIBLE);
                gameNameText.setText(entry.gameConf.getGameName() + "（当前赛季未参与比赛）");
            }

            // Holder i shows the i-th configured field; e.g. a config with 2 fields and 4 holders
            // leaves holders 2 and 3 invisible, as does a missing config.
            WebGameConf.WebGameShowFieldConf showFieldConf = WebGameConfigUtil.getShowFieldConf(entry.gameConf.getGameId());
            for (int index = 0; index < items.size(); ++index) {
                FieldItemHolder holder = items.get(index);
                if (showFieldConf != null && showFieldConf.getFieldItemsCount() > index) { // 可以匹配
                    holder.dataText.setVisibility(VISIBLE);
                    holder.descText.setVisibility(VISIBLE);
                    WebGameConf.WebGameShowFieldItem item = showFieldConf.getFieldItems(index);
                    holder.descText.setText(item.getShowName());

                    try {
                        // The expression is evaluated against the record's detail data list; any
                        // exception thrown while evaluating or formatting shows "--" in that slot.
                        double result = WebGameConfigUtil
                                .evaluateFormula(item.getCalcExpression(), entry.webRecord.getGameDetail()
                                        .getDataListList());
                        if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_NORMAL) {
                            // The cast truncates toward zero: 12.9 gives "12".
                            holder.dataText.setText(String.valueOf((int) result));
                        } else if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_PERCENT) {
                            // The result is taken as already in percent units; only "%" is
                            // appended, e.g. 45.67 gives "45.7%".
                            holder.dataText.setText(scoreFormat.format(result) + "%");
                        } else if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_TIME) {
                            // The result is taken as milliseconds, shown as
                            // minutes:seconds.hundredths.
                            long ms = (long) result;
                            // Example: 83456 ms gives 83456/60000 = 1, 83456/1000 % 60 = 23 and
                            // 83456 % 1000 / 10 = 45, so "01:23.45"; minutes are not wrapped at
                            // 60.
                            holder.dataText.setText(String.format(Locale.US, "%02d:%02d.%02d",
                                    ms / 60000, ms / 1000 % 60, ms % 1000 / 10));
                        }
                    } catch (Exception e) {
                        holder.dataText.setText("--");
                    }
                } else {  // 无法匹配
                    // INVISIBLE rather than GONE keeps the slot's space, so the other slots keep
                    // their positions.
                    holder.dataText.setVisibility(INVISIBLE);
                    holder.descText.setVisibility(INVISIBLE);
                }
            }
        } else {
            // With no record, only the game name is shown; grade and stats are hidden and the
            // no-record text appears.
            gameNameText.setText(entry.gameConf.getGameName());
            gradeContainer.setVisibility(GONE);
            dataViewContainer.setVisibility(GONE);
            noRecordText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The card and rank clicks need recordEntry and its gameConf, so they do nothing before
        // setWebGameRecordData has run.
        switch (view.getId()) {
            case R.id.container: {
                if (recordEntry != null && recordEntry.gameConf != null) {
                    CloudGameCombatFragment.open(BaseFragmentActivity.sTopActivity, recordEntry.uid,
                            recordEntry.gameConf.getGameId());
                }
                break;
            }
            case R.id.share_image: {
                shareRecord();
                break;
            }
            case R.id.rank_image: {
                if (recordEntry != null && recordEntry.gameConf != null)
                    TotalRankFragment.startForGame(recordEntry.gameConf.getGameId(),
                            BaseFragmentActivity.sTopActivity);
                break;
            }
            default:
                break;
        }
    }

    private void shareRecord() {
        if (recordEntry == null)
            return;

        // A missing webRecord is treated as grade score 0, and a missing gameConf as game id 0.
        final SharePageManager.ShareGameConf shareConf = new SharePageManager.ShareGameConf();
        shareConf.gameListConf = recordEntry.gameConf;
        shareConf.ladderConf = WebGameConfigUtil.getLadderConf(recordEntry.webRecord != null ?
                recordEntry.webRecord.getGradeScore() : 0);

        final int gameId = recordEntry.gameConf != null ?
                recordEntry.gameConf.getGameId() : 0;

        new HistoryShareDialog.Builder(getContext())
                .withCardInfo(shareConf)
                .withFragmentClass(WebGameRecordDetailFragment.class)
                .withHorizontal(false)
                .withCardSource(gameId)
                .build()
                .show();

        // The exposure event is sent after the dialog is shown; its properties are filled in an
        // anonymous subclass's instance initializer, with grade id 0 when there is no ladder
        // config.
        MtaReporter.trackCustomEvent("pkgame_duanweishare_expose", new Properties() {
            {
                put("gameid", gameId);
                put("duanwei", shareConf.ladderConf != null ? shareConf.ladderConf.getGradeId() : 0);
            }
        }, true);
    }

    /**
     * Holds the two texts of one stat slot; as an inner class, each holder keeps a reference to
     * the outer view.
     */
    public class FieldItemHolder {
        public ViewGroup itemView;
        public TextView dataText;
        public TextView descText;

        public FieldItemHolder(ViewGroup itemView) {
            this.itemView = itemView;
            // The lookups are scoped to this slot's view, so each holder gets its own pair of
            // texts.
            this.dataText = itemView.findViewById(R.id.data_text);
            this.descText = itemView.findViewById(R.id.desc_text);
        }
    }
}
