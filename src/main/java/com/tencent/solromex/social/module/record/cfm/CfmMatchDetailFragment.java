/*
 * A match-detail screen for one recorded game, shown as a header and a list of players with two
 * camp header rows. Arguments from start or open become fields. syncRenderFirstScreen reads any
 * cached detail from the local database, and aSyncLoadDataAndPostNetReq fetches from the network
 * only when nothing was cached, then re-reads the database on success. Both paths run sortPlayers,
 * which sets the shared roomInfo, selfPlayerInfo, player list, header positions and averages,
 * before updateHeader and the adapter use them. The same adapter rows are redrawn off-screen into
 * one bitmap when the viewer shares the match.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmMatchDetailRequestBase;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.share.ShareUtils;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.record.ImageShareDialog;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment serves as its own ShareImageProvider: the share dialog calls back into
 * saveShareBitmap and getSaveFilePath, which must build the same file name for the cached file to
 * be found again.
 */
public class CfmMatchDetailFragment extends BaseTitleBarFragment implements ImageShareDialog.ShareImageProvider {
    private ImageView resultImage;
    private TextView scoreText;
    private TextView infoText;
    private TextView timeText;
    private RecyclerView recyclerView;

    /**
     * Positions of the two inserted header rows in playerInfoList. sortPlayers overwrites
     * secondHeaderIndex, or sets it to -1 when no opposing player exists, and the adapter gets
     * both values through bindData.
     */
    public int firstHeaderIndex = 0;
    public int secondHeaderIndex = 5;

    /**
     * These fields are filled by readArguments from the keys written in start and open, and they
     * form the key of the database lookup.
     */
    public int matchType;
    public String matchTypeStr;
    public long roomId;
    public int roomCreateTime;
    public String dsvrId;
    protected long cfmUid;
    public String openId;

    /**
     * roomInfo and selfPlayerInfo are set only inside sortPlayers. Header, list and share image
     * all need both, so each caller checks them for null first.
     */
    private CfmRoleInfoOuterClass.CfmMatchRoomInfo roomInfo;
    private CfmRoleInfoOuterClass.CfmMatchPlayerInfo selfPlayerInfo;
    protected int partition;
    protected int area;
    protected int platId;
    public int attackAvgScore;
    public int protectAvgScore;

    private CfmMatchDetailModel matchDetailModel;

    /**
     * The sorted copy of the players with two empty placeholder entries added at the header
     * positions. The adapter keeps this same list as its data.
     */
    private List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> playerInfoList;

    private CfmMatchDetailAdapter adapter;

    /**
     * Builds the arguments under the exact keys readArguments reads back. A renamed key silently
     * falls back to that method's defaults.
     */
    public static void start(BaseFragmentActivity activity,
                             long cfmUid,
                             int area,
                             int partition,
                             String openId,
                             int platId,
                             int matchType,
                             long roomId,
                             int roomCreateTime,
                             String dsvrId,
                             String matchTypeStr) {
        Bundle args = new Bundle();
        args.putInt("match_type", matchType);
        args.putLong("room_id", roomId);
        args.putInt("room_create_time", roomCreateTime);
        args.putString("dsvr_id", dsvrId);
        args.putString("match_type_str", matchTypeStr);
        args.putLong("uid", cfmUid);
        args.putString("open_id", openId);
        args.putInt("partition", partition);
        args.putInt("area", area);
        args.putInt("plat_id", platId);

        CfmMatchDetailFragment fragment = new CfmMatchDetailFragment();
        fragment.setArguments(args);

        // The bundle is passed to startFragment as well as set as the fragment's arguments.
        activity.startFragment(fragment, args, true, 1, true);
    }


    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // The views are cached here because updateHeader writes them later, and saveShareBitmap
        // reads their text back when composing the share image.
        View mView = inflater.inflate(R.layout.fragment_cfm_match_detail, container, false);
        resultImage = mView.findViewById(R.id.match_result);
        scoreText = mView.findViewById(R.id.match_score);
        infoText = mView.findViewById(R.id.match_info);
        timeText = mView.findViewById(R.id.match_time);
        recyclerView = mView.findViewById(R.id.recycler);
        return mView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("战绩详情");
        // The share icon appears only when the logged-in user id equals the uid whose match this
        // is, so other players' matches cannot be shared from here.
        if (AccountManager.getInstance().getUserId2() == cfmUid) {
            ImageProp imageProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang));
            imageProp.gravity = ImageProp.Gravity.TOP_RIGHT;
            imageProp.onClickListener = this::onShareClicked;
            getTitleBar().setRightImage(imageProp);
        }
    }

    /**
     * Sharing needs a loaded model. getSaveFilePath(true) names the image with the QR footer.
     */
    private void onShareClicked(ViewComponent viewComponent, Object o) {
        if (isAdded() && matchDetailModel != null) {
            String realPath = getSaveFilePath(true);
            // A file already saved at that path is reused, so the image is rendered once per match
            // and QR setting.
            if (ImageHelper.isLocalUrlAndFileExist(realPath)) {
                ImageShareDialog dialog = new ImageShareDialog(mActivity);
                dialog.setImagePath(realPath);
                dialog.setForwardClass(CfmMatchDetailFragment.class);
                dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                dialog.setShareCallback(this);
                dialog.setEventTag("battledate_share");
                dialog.show();
            } else {
                // The image is rendered synchronously on the calling thread between showing and
                // hiding the loading overlay. saveShareBitmap returns null on any exception, which
                // leads to the failure toast below.
                showFullScreenLoading();
                String finalRealPath = saveShareBitmap(true);
                hideFullScreenLoading();
                if (!TextUtils.isEmpty(finalRealPath)) {
                    ImageShareDialog dialog = new ImageShareDialog(mActivity);
                    dialog.setImagePath(getSaveFilePath(true));
                    dialog.setForwardClass(CfmMatchDetailFragment.class);
                    dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                    dialog.setShareCallback(this);
                    dialog.setEventTag("battledate_share");
                    dialog.show();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                        }
                    });
                } else {
                    CustomToastView.showToastView("分享失败");
                }
            }
        }
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {
        // A missing bundle is treated as empty, so every field takes its default: 0 or an empty
        // string for the match keys, and -1 for partition, area and platform.
        if (bundle == null) {
            bundle = new Bundle();
        }
        matchType = bundle.getInt("match_type", 0);
        roomId = bundle.getLong("room_id", 0);
        roomCreateTime = bundle.getInt("room_create_time", 0);
        dsvrId = bundle.getString("dsvr_id", "");
        matchTypeStr = bundle.getString("match_type_str", "");
        cfmUid = bundle.getLong("uid", 0);
        openId = bundle.getString("open_id", "");
        partition = bundle.getInt("partition", -1);
        area = bundle.getInt("area", -1);
        platId = bundle.getInt("plat_id", -1);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity currentActivity, View rootView, Bundle savedInstanceState) {
        // The adapter is created before any data exists. bindData is called later, from whichever
        // load path first produces complete data.
        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(getContext()));
        adapter = new CfmMatchDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // A positive uid selects the uid-keyed query. Otherwise the match is looked up by open id
        // with the same room keys. For example, a uid of 0 from the default makes the open-id
        // query run.
        if (cfmUid > 0) {
            matchDetailModel = DatabaseHelper.getCfmMatchDetailDao()
                    .query(cfmUid,
                            roomId,
                            roomCreateTime,
                            dsvrId,
                            matchType);
        } else {
            matchDetailModel = DatabaseHelper.getCfmMatchDetailDao()
                    .query(openId,
                            roomId,
                            roomCreateTime,
                            dsvrId,
                            matchType);
        }
        // This fills roomInfo, selfPlayerInfo and the header positions that the checks and
        // bindData below rely on. A null model leaves those fields unchanged.
        sortPlayers(matchDetailModel);
        // The header and list are bound only when the cached detail carried room info and the
        // viewer. Otherwise the screen waits for the network load.
        if (matchDetailModel != null && roomInfo != null && selfPlayerInfo != null) {
            updateHeader(matchDetailModel);
            // The first argument is true when the viewer's camp equals the winning camp. The
            // header rows then colour the first camp as the winner.
            adapter.bindData(selfPlayerInfo.getPlayerCamp() == roomInfo.getWinCamp(), firstHeaderIndex, secondHeaderIndex, playerInfoList, selfPlayerInfo, attackAvgScore, protectAvgScore);
        }

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity currentActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(currentActivity, rootView, savedInstanceState);
        // A cached model skips the request entirely, so the screen shows what the database already
        // held.
        if (matchDetailModel == null) {
            GameRoleDataRepository.loadCfmMatchDetail(cfmUid, area, partition, platId, openId, roomId, roomCreateTime, dsvrId, CfmConfigUtil.MatchType.fromValue(matchType), new IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetCfmMatchDetailRequestBase.ResponseInfo responseInfo) {

                    // On success the detail is read back from the database with the same two-way
                    // key choice rather than taken from responseInfo. The sort and bind steps then
                    // repeat those of the first screen.
                    if (cfmUid > 0) {
                        matchDetailModel = DatabaseHelper.getCfmMatchDetailDao()
                                .query(cfmUid,
                                        roomId,
                                        roomCreateTime,
                                        dsvrId,
                                        matchType);
                    } else {
                        matchDetailModel = DatabaseHelper.getCfmMatchDetailDao()
                                .query(openId,
                                        roomId,
                                        roomCreateTime,
                                        dsvrId,
                                        matchType);
                    }
                    sortPlayers(matchDetailModel);
                    if (matchDetailModel != null && roomInfo != null && selfPlayerInfo != null) {
                        updateHeader(matchDetailModel);
                        adapter.bindData(selfPlayerInfo.getPlayerCamp() == roomInfo.getWinCamp(), firstHeaderIndex, secondHeaderIndex, playerInfoList, selfPlayerInfo, attackAvgScore, protectAvgScore);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    CustomToastView.showToastView("加载失败");
                }
            });
        }
    }

    /**
     * The guard repeats the caller's checks and adds one for a missing detail inside the model,
     * leaving the previous header text in place in that case.
     */
    private void updateHeader(CfmMatchDetailModel model) {
        if (model != null && model.getCfmMatchDetail() != null && roomInfo != null && selfPlayerInfo != null) {
            infoText.setText(matchTypeStr + " | " + CfmConfigUtil.getMatchModuleConf(roomInfo.getMatchModule()).getShowName());
            if (selfPlayerInfo.getPlayerCamp() == CfmConfigUtil.CampName.CAMP_NAME_ATTACK.getValue()) {
                // Scores are ordered with the viewer's side first. An attack-camp viewer sees the
                // rebel score before the regular score; any other camp sees the reverse.
                scoreText.setText(roomInfo.getRebelScore() + "vs" + roomInfo.getRegularScore());
            } else {
                scoreText.setText(roomInfo.getRegularScore() + "vs" + roomInfo.getRebelScore());
            }
            // The room creation time is scaled by 1000 before formatting.
            timeText.setText(TimeUtils.formatDateStringForCommonList(roomInfo.getRoomCreateTime() * 1000));
            if (roomInfo.getWinCamp() == selfPlayerInfo.getPlayerCamp()) {
                resultImage.setImageResource(R.drawable.wo_cfmzhanjixiangqing_shengli);
            } else {
                resultImage.setImageResource(R.drawable.wo_cfmzhanjixiangqing_shibai);
            }
        }
    }

    /**
     * Rebuilds the display list from the model. The viewer is matched by open id, then players are
     * ordered. Per-camp average ladder scores are computed, and empty placeholder players are
     * inserted where the header rows go.
     */
    private void sortPlayers(CfmMatchDetailModel model) {
        if (model != null && model.getCfmMatchDetail() != null) {
            CfmRoleInfoOuterClass.CfmMatchDetail cfmMatchDetail = model.getCfmMatchDetail();
            // roomInfo is replaced only when the detail carries one, so a value from an earlier
            // call can remain.
            if (cfmMatchDetail.hasRoominfo()) {
                this.roomInfo = cfmMatchDetail.getRoominfo();
            }
            // The list is copied into an ArrayList because the sort and the header inserts below
            // need a mutable list.
            playerInfoList = new ArrayList<>(cfmMatchDetail.getPlayerinfoList());

            // Only the first player whose open id matches is taken as the viewer.
            for (CfmRoleInfoOuterClass.CfmMatchPlayerInfo info : playerInfoList) {
                if (TextUtils.equals(info.getCfmOpenid(), openId)) {
                    selfPlayerInfo = info;
                    break;
                }
            }

            // Without a matched viewer the list stays in its received order with no headers, and
            // secondHeaderIndex keeps its previous value.
            if (selfPlayerInfo != null) {
                // Self first, then own camp; ties fall through kills, deaths, assists and finally player id
                Collections.sort(playerInfoList, new Comparator<CfmRoleInfoOuterClass.CfmMatchPlayerInfo>() {
                    @Override
                    public int compare(CfmRoleInfoOuterClass.CfmMatchPlayerInfo o1, CfmRoleInfoOuterClass.CfmMatchPlayerInfo o2) {
                        // Identity is matched by open id here, as selfPlayerInfo was found.
                        int score1 = (TextUtils.equals(o1.getCfmOpenid(), selfPlayerInfo.getCfmOpenid()) ? 1 : 0);
                        int score2 = (TextUtils.equals(o2.getCfmOpenid(), selfPlayerInfo.getCfmOpenid()) ? 1 : 0);
                        // The score accumulates across stages, so each later stage compares totals
                        // built on equal earlier values. Example: two teammates with 10 and 8
                        // kills reach 11 and 9, and the first sorts ahead. With equal kills, the
                        // one with more deaths sorts ahead; with those also equal, assists decide.
                        if (score1 == score2) {
                            score1 += o1.getPlayerCamp() == selfPlayerInfo.getPlayerCamp() ? 1 : 0;
                            score2 += o2.getPlayerCamp() == selfPlayerInfo.getPlayerCamp() ? 1 : 0;
                            if (score1 == score2) {
                                score1 += o1.getTimesKill();
                                score2 += o2.getTimesKill();
                                if (score1 == score2) {
                                    score1 += o1.getTimesBeKill();
                                    score2 += o2.getTimesBeKill();
                                    if (score1 == score2) {
                                        score1 += o1.getAssists();
                                        score2 += o2.getAssists();
                                    }
                                }
                            }
                        }
                        // Full ties sort by player id, highest first. All comparisons are negated
                        // to give descending order.
                        if (score1 == score2) {
                            return -Integer.compare(o1.getPlayerId(), o2.getPlayerId());
                        } else {
                            return -Integer.compare(score1, score2);
                        }
                    }
                });

                // The flag flips at the first player whose camp differs from the viewer's. Because
                // of the sort, every row before that point is in the viewer's camp.
                int isFindSecondIndex = 0;

                int scoreAttack = 0;
                int scoreProtect = 0;
                int atkCount = 0;
                int proCount = 0;

                // scoreAttack and atkCount collect the viewer's own camp, whichever camp that is.
                // scoreProtect and proCount collect everyone from the first opposing player
                // onward.
                for (int i = 0; i < playerInfoList.size(); i++) {
                    CfmRoleInfoOuterClass.CfmMatchPlayerInfo playerInfo = playerInfoList.get(i);
                    if (playerInfo.getPlayerCamp() != selfPlayerInfo.getPlayerCamp() && isFindSecondIndex == 0) {
                        isFindSecondIndex = 1;
                        // The +1 accounts for the first header inserted at index 0 afterwards.
                        // Example: five own-camp players, then opponents from i = 5, gives
                        // secondHeaderIndex 6. The final list is header, five players, header,
                        // opponents.
                        secondHeaderIndex = i + 1;
                    }

                    if (isFindSecondIndex == 0) {
                        scoreAttack += playerInfo.getTotalLadderScore();
                        atkCount++;
                    } else {
                        scoreProtect += playerInfo.getTotalLadderScore();
                        proCount++;
                    }
                }
                // Integer division truncates, and an empty camp averages 0. For example, scores
                // 1000 and 1001 give 1000.
                attackAvgScore = atkCount > 0 ? scoreAttack / atkCount : 0;
                protectAvgScore = proCount > 0 ? scoreProtect / proCount : 0;

                // The placeholder entries only occupy positions. The adapter recognises headers by
                // index, never by content.
                playerInfoList.add(firstHeaderIndex, CfmRoleInfoOuterClass.CfmMatchPlayerInfo.newBuilder().build());
                if (isFindSecondIndex != 0) {
                    playerInfoList.add(secondHeaderIndex, CfmRoleInfoOuterClass.CfmMatchPlayerInfo.newBuilder().build());
                } else {
                    // With no opposing player, -1 matches no adapter position, so only the first
                    // header row is drawn.
                    secondHeaderIndex = -1;
                }
            }
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);

    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }


    /**
     * The list adapter for the detail. Positions equal to either header index use view type 1 and
     * the header layout; all other positions use view type 0 and a player row. Its index and score
     * fields hold copies of what sortPlayers computed and stay at their defaults until bindData
     * runs.
     */
    public class CfmMatchDetailAdapter extends DefaultListAdapter<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> {
        public int avgScoreAttack;
        public int avgScoreProtect;
        public int firstHeaderIndex = 0;
        public int secondHeaderIndex = 5;
        public int winBgRes = R.drawable.wo_biaoqian_shengli;
        public int loseBgRes = R.drawable.wo_biaoqian_shibai;
        public boolean isWin = false;

        public CfmMatchDetailAdapter(Context context) {
            super(context);
        }

        public List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> datas;
        public CfmRoleInfoOuterClass.CfmMatchPlayerInfo selfInfo;

        /**
         * Stores the flags, indices and averages before setDatas, so rows bound after the data
         * change already see the new values.
         */
        public void bindData(boolean isWin, int firstIndex, int secondIndex, List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> datas, CfmRoleInfoOuterClass.CfmMatchPlayerInfo selfInfo, int attackAvgScore, int protectAvgScore) {
            this.avgScoreAttack = attackAvgScore;
            this.avgScoreProtect = protectAvgScore;
            this.isWin = isWin;
            firstHeaderIndex = firstIndex;
            secondHeaderIndex = secondIndex;
            this.datas = datas;
            this.selfInfo = selfInfo;
            setDatas(datas);
        }

        @Override
        public int getViewType(CfmRoleInfoOuterClass.CfmMatchPlayerInfo itemData, int pos) {
            return getItemType(itemData, pos);
        }

        @Override
        public void onItemClick(CfmRoleInfoOuterClass.CfmMatchPlayerInfo itemData, int pos, View view) {
            onPlayerClick(itemData, pos, view);
        }

        /**
         * This is kept public because saveShareBitmap calls it directly to pick the holder type
         * and row height for each position.
         */
        public int getItemType(CfmRoleInfoOuterClass.CfmMatchPlayerInfo itemData, int pos) {
            if (pos == firstHeaderIndex || pos == secondHeaderIndex) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_cfm_single_game_detail_head_item, parent, false)) {

                    TextView resultView;
                    TextView scoreView;

                    @Override
                    public void initView(View rootView) {
                        resultView = rootView.findViewById(R.id.comp_result);
                        scoreView = rootView.findViewById(R.id.comp_score);
                    }

                    @Override
                    protected void bind(Object data, int pos) {
                        // Position 0 is the viewer's camp header. The win flag picks which header
                        // gets the winning background and text colour, and the other header gets
                        // the opposite.
                        if (isWin) {
                            resultView.setBackgroundResource(pos == 0 ? winBgRes : loseBgRes);
                            scoreView.setTextColor(ResUtils.getColor(pos == 0 ? R.color.game_result_win : R.color.game_result_lose));
                        } else {

                            resultView.setBackgroundResource(pos == 0 ? loseBgRes : winBgRes);
                            scoreView.setTextColor(ResUtils.getColor(pos == 0 ? R.color.game_result_lose : R.color.game_result_win));
                        }
                        // The first header shows the own-camp average and the viewer's camp name.
                        // The second shows the opposing average and the other camp name, with the
                        // result text inverted.
                        if (pos == 0) {
                            scoreView.setText("平均积分" + avgScoreAttack);
                            resultView.setText(CfmConfigUtil.CampName.fromValue(selfInfo.getPlayerCamp()).getCampName() + " " + (isWin ? "胜利" : "失败"));

                        } else {
                            scoreView.setText("平均积分" + avgScoreProtect);
                            if (selfInfo.getPlayerCamp() == CfmConfigUtil.CampName.CAMP_NAME_ATTACK.getValue()) {
                                resultView.setText(CfmConfigUtil.CampName.CAMP_NAME_PROTECTOR.getCampName() + " " + (isWin ? "失败" : "胜利"));
                            } else {
                                resultView.setText(CfmConfigUtil.CampName.CAMP_NAME_ATTACK.getCampName() + " " + (isWin ? "失败" : "胜利"));
                            }
                        }
                    }
                };
            } else {
                // Player rows get a fixed height of 75 dp, converted with the screen density.
                // saveShareBitmap lays out the rows it draws at the same 75 dp.
                CfmMatchDetailItemView itemView = new CfmMatchDetailItemView(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity())));
                return new BaseViewHolder(itemView) {

                    CfmMatchDetailItemView playerView;

                    @Override
                    protected void bind(Object data, int pos) {
                        bindPlayerItem(((CfmRoleInfoOuterClass.CfmMatchPlayerInfo) data), pos);
                    }

                    @Override
                    public void initView(View rootView) {
                        playerView = (CfmMatchDetailItemView) rootView;
                    }

                    protected void bindPlayerItem(CfmRoleInfoOuterClass.CfmMatchPlayerInfo data, int pos) {
                        // The first argument marks the viewer's own row, matched by open id
                        // against the bound selfInfo.
                        playerView.bindPlayer(TextUtils.equals(data.getCfmOpenid(), selfInfo.getCfmOpenid()), data);
                    }
                };
            }
        }

        /**
         * Clicks on header positions are ignored. Each player click opens that player's profile.
         */
        public void onPlayerClick(CfmRoleInfoOuterClass.CfmMatchPlayerInfo data, int pos, View view) {
            if (pos != firstHeaderIndex && pos != secondHeaderIndex) {
                // A player with a solromex uid opens by uid; otherwise the profile is opened from
                // game identity using the stored area, partition and platform.
                if (data.getSolromexUid() > 0) {
                    PersonalFragment.launchByUid(data.getSolromexUid(), CfmMatchDetailFragment.this.mActivity);
                } else {
                    PersonalFragment.launchByGame(102, area, partition, platId, data.getCfmOpenid(), data.getPlayerGameHeadUrl(), CfmMatchDetailFragment.this.mActivity);
                }
            }
        }
    }

    /**
     * Renders the share image off-screen. It draws a 231 dp top banner, then one row per adapter
     * item, then an optional QR footer, joining each piece below the last before saving the result
     * as a JPEG. Any exception, including from missing room or viewer data, is logged and returns
     * null.
     */
    @Override
    public String saveShareBitmap(boolean showQRCode) {
        Bitmap bitmapTmp = null;
        Bitmap bitmap = null;
        Bitmap itemBitmap = null;
        try {

            int viewWidth = ViewUtils.dpToPx(VitualDom.getWidthDp());
            float defaultWidth = 720f;
            float scale = 1;
            // Images wider than 720 px are scaled down to that width. For example, a 1080 px
            // screen gives a scale of 720/1080, about 0.67, applied to every piece before
            // splicing.
            if (viewWidth > defaultWidth) {
                scale = defaultWidth / viewWidth;
            }
            FrameLayout top = new FrameLayout(mActivity);
            top.setBackgroundColor(Color.WHITE);

            ImageView resImage = new ImageView(mActivity);
            resImage.setImageResource(selfPlayerInfo.getPlayerCamp() == roomInfo.getWinCamp() ? R.drawable.wode_cfm_duijufengxiangditu_shengli : R.drawable.wode_cfm_duijufengxiangditu_shibai);
            top.addView(resImage);
            resImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
                {
                    bottomMargin = ViewUtils.dpToPx(10);
                }
            });

            TextView textView = new TextView(mActivity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setText(infoText.getText().toString() + " | " + scoreText.getText().toString() + " | " + timeText.getText().toString());
            top.addView(textView);
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                {
                    topMargin = ViewUtils.dpToPx(10);
                    rightMargin = ViewUtils.dpToPx(10);
                    gravity = Gravity.RIGHT;
                }
            });

            // Views built in code are never attached to a window, so they are laid out explicitly
            // at screen width before being captured as bitmaps.
            top.layout(0, 0, ViewUtils.dpToPx(VitualDom.getWidthDp()), ViewUtils.dpToPx(231));

            bitmap = ImageUtils.getViewBitmap(top);
            bitmapTmp = bitmap;
            if (scale < 1) {
                bitmap = ImageUtils.scaleBitmap(bitmap, scale);
            }

            bitmapTmp = bitmap;
            // Each row gets a new holder, laid out at 25 dp for headers or 75 dp for players, then
            // bound exactly as the on-screen list would bind it.
            for (int index = 0; index < adapter.getItemCount(); index++) {
                BaseViewHolder holder = adapter.onCreateItemViewHolder(recyclerView, adapter.getItemType(adapter.getItem(index), index));
                holder.itemView.layout(0, 0, ViewUtils.dpToPx(VitualDom.getWidthDp()),
                        ViewUtils.dpToPx(adapter.getItemType(adapter.getItem(index), index) == 1 ? 25 : 75));
                holder.initView(holder.itemView);
                holder.bindItem(adapter.getItem(index), index);
                holder.itemView.setBackgroundColor(Color.WHITE);
                itemBitmap = ImageUtils.getViewBitmap(holder.itemView);
                if (scale < 1) {
                    itemBitmap = ImageUtils.scaleBitmap(itemBitmap, scale);
                }
                // The earlier image and the row are recycled only when splicing succeeded.
                // Otherwise the previous composite is kept and the loop goes on.
                bitmap = ImageUtils.spliceVertical(bitmapTmp, itemBitmap);
                if (bitmap != null) {
                    ImageUtils.recycleBitmap(bitmapTmp);
                    ImageUtils.recycleBitmap(itemBitmap);
                    bitmapTmp = bitmap;
                }
            }

            // The QR footer is added only for the with-code variant, which matches the name
            // getSaveFilePath builds from the same flag.
            if (showQRCode) {
                itemBitmap = ImageUtils.getViewBitmap(ShareUtils.createQrBottomView(mActivity, VitualDom.getWidthDp(), 180));
                if (scale < 1) {
                    itemBitmap = ImageUtils.scaleBitmap(itemBitmap, scale);
                }
                bitmap = ImageUtils.spliceVertical(bitmapTmp, itemBitmap);
                ImageUtils.recycleBitmap(bitmapTmp);
                ImageUtils.recycleBitmap(itemBitmap);
                bitmapTmp = bitmap;
            }

            // The final composite is saved at quality 90 under a name derived from the model and
            // the QR flag, which is the name getSaveFilePath resolves.
            String realPath = ImageUtils.saveBitmap(bitmapTmp, ShareUtils.getCfmShareFileName(matchDetailModel, false, showQRCode), Bitmap.CompressFormat.JPEG, 90);
            return realPath;
        } catch (Exception e) {
            Logger.e("saveShareBitmap", e.getMessage());
            return null;
        } finally {
            // The last composite and row bitmap are recycled on every exit, after saving has
            // already written the file.
            ImageUtils.recycleBitmap(bitmapTmp);
            ImageUtils.recycleBitmap(itemBitmap);
        }
    }

    @Override
    public String getSaveFilePath(boolean withQRcode) {

        // This resolves the same file name that saveShareBitmap writes, so onShareClicked can
        // check whether the image already exists.
        String localPath = ShareUtils.getSharedFilePath(ShareUtils.getCfmShareFileName(matchDetailModel, false, withQRcode));
        return localPath;
    }

    /**
     * 开始战绩详情页
     *
     * @param activity
     * @param uid            User ID
     * @param area           区号
     * @param partition      大区
     * @param openId         用户openId
     * @param platId         用户平台
     * @param matchType      Match Type
     * @param room_id        Match Room ID
     * @param roomCreateTime Match room create time
     * @param dsvrId         Match dsvrId
     * @param matchTypeStr   Match type String
     */
    public static void open(BaseFragmentActivity activity, long uid, int area, int partition, String openId, int platId, int matchType, long room_id, int roomCreateTime, String dsvrId, String matchTypeStr) {
        // This writes the same keys as start, which readArguments reads back, and starts the
        // fragment in the same way.
        Bundle bundle = new Bundle();
        bundle.putInt("match_type", matchType);
        bundle.putLong("room_id", room_id);
        bundle.putInt("room_create_time", roomCreateTime);
        bundle.putString("dsvr_id", dsvrId);
        bundle.putString("match_type_str", matchTypeStr);
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);
        CfmMatchDetailFragment fragment = new CfmMatchDetailFragment();
        fragment.setArguments(bundle);
        activity.startFragment(fragment, bundle, true, 1, true);

    }
}
