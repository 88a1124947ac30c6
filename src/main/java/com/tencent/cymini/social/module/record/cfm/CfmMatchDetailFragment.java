/*
 * Shows the detail of one match for a given player: a header with mode, score, time and a win or
 * lose image, then a list of every player split into two camps. renderFirstScreenWithCache reads
 * the detail from the local database, and loadData requests it only when that lookup found
 * nothing, then reads the database again on success. preparePlayers fills the shared fields
 * roomInfo, playerInfo, players, the camp averages and dividerPosition, which bindHeader, the
 * adapter and saveShareBitmap all read afterwards. When the viewer is the logged-in user, a
 * title-bar button renders the header and every list row into one stitched JPEG and opens
 * ImageShareDialog on it.
 */
package com.tencent.cymini.social.module.record.cfm;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetCfmMatchDetailRequestBase;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.common.CfmConfUtils;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.SimpleAdapter;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.personal.share.ShareHelper;
import com.tencent.cymini.social.module.record.CombatRecordDetailFragment;
import com.tencent.cymini.social.module.record.ImageShareDialog;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own ShareBitmapSource, so the share dialog can ask it to render the image again or
 * locate the saved file.
 */
public class CfmMatchDetailFragment extends BaseHeiheiFragment implements ImageShareDialog.ShareBitmapSource {

    /**
     * Index in players where the own-camp header row is inserted; 0 puts it above every player.
     */
    public int             headPosition       = 0;
    /**
     * Index of the other-camp header row in players after both inserts; preparePlayers overwrites
     * the initial 5, and sets -1 when every player shares the viewer's camp so no row index
     * matches it.
     */
    public int             dividerPosition    = 5;
    public String          matchTypeStr;
    public int             matchType;
    public long            roomId;
    public int             roomCreateTime;
    public String          dsvrId;
    public String          openId;
    /**
     * When greater than 0, cache lookups are keyed on uid; otherwise they are keyed on openId.
     */
    protected long         uid; //target用户
    protected int          area;
    protected int          partition;
    protected int          platId;
    /**
     * Integer mean of total ladder scores over the rows before the divider, or 0 when there are
     * none; secondCampAverage does the same for the rows after it.
     */
    public int             firstCampAverage;
    public int             secondCampAverage;
    /**
     * The player whose openId equals openId; it stays null when no player matches, and every bind
     * path then does nothing.
     */
    private CfmRoleInfoOuterClass.CfmMatchPlayerInfo playerInfo;
    private MatchDetailAdapter                       adapter;
    private CfmRoleInfoOuterClass.CfmMatchRoomInfo   roomInfo;
    private CfmMatchDetailModel matchDetailModel;
    /**
     * Mutable copy of the detail's player list, sorted, with empty placeholder entries inserted as
     * header rows; the adapter is given this same list.
     */
    private List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> players;

    private ImageView resultImage;
    private TextView  scoreText;
    private TextView  infoText;
    private TextView  timeText;
    private RecyclerView recyclerView;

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
        // The keys written here are the ones parseArguments reads back, so a rename must change
        // both places.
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

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the header views and the list are looked up here; they are filled later by
        // bindHeader and the adapter.
        View rootView = inflater.inflate(R.layout.fragment_cfm_match_detail, null, false);
        resultImage = (ImageView) rootView.findViewById(R.id.match_result);
        scoreText = (TextView) rootView.findViewById(R.id.match_score);
        infoText = (TextView) rootView.findViewById(R.id.match_info);
        timeText = (TextView) rootView.findViewById(R.id.match_time);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        return rootView;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        getTitleBar().setVisibility(View.VISIBLE);
        getTitleBar().setTitle("战绩详情");
        //如果是自己查看，增加显示分享按钮
        if (AccountManager.getInstance().getCurrentUid() == uid) {
            ImageProp shareProp = (ImageProp) PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang));
            shareProp.gravity = ImageProp.Gravity.TOP_RIGHT;
            shareProp.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent view, Object userData) {
                    // Clicks do nothing until the fragment is attached and a detail has loaded,
                    // because rendering reads matchDetailModel and the bound header texts.
                    if (isAdded() && matchDetailModel != null) {
                        String path = getSaveFilePath(true);
                        // An image already saved for this match is reused without rendering it
                        // again.
                        if (ImageHelper.isLocalUrlAndFileExist(path)) {
                            ImageShareDialog dialog = new ImageShareDialog(mActivity);
                            dialog.setImagePath(path);
                            dialog.setSourceClass(CfmMatchDetailFragment.class);
                            dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                            dialog.setShareBitmapSource(CfmMatchDetailFragment.this);
                            dialog.setReportKey("battledate_share");
                            dialog.show();
                        } else {
                            // Rendering runs synchronously on the click, so the loading view is
                            // shown before saveShareBitmap and hidden after it returns.
                            showFullScreenLoadingDefault();
                            String returnPath = saveShareBitmap(true);
                            hideFullScreenLoading();
                            // saveShareBitmap returns null when any step threw, which leads to the
                            // failure toast instead of a dialog.
                            if (!TextUtils.isEmpty(returnPath)) {
                                ImageShareDialog dialog = new ImageShareDialog(mActivity);
                                // The dialog takes its path from getSaveFilePath, which builds it
                                // from the same ShareHelper file name that saveShareBitmap saved
                                // under.
                                dialog.setImagePath(getSaveFilePath(true));
                                dialog.setSourceClass(CfmMatchDetailFragment.class);
                                dialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMatchDetail);
                                dialog.setShareBitmapSource(CfmMatchDetailFragment.this);
                                dialog.setReportKey("battledate_share");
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
            };
            getTitleBar().setRightImage(shareProp);
        }
    }

    @Override
    protected void parseArguments(Bundle arguments, Bundle saveInstanceState) {
        // A null bundle is replaced by an empty one, so every field falls to its default: 0 for
        // uid and the match keys, empty strings, and -1 for partition, area and platId.
        if (arguments == null) {
            arguments = new Bundle();
        }
        matchType = arguments.getInt("match_type", 0);
        roomId = arguments.getLong("room_id", 0);
        roomCreateTime = arguments.getInt("room_create_time", 0);
        dsvrId = arguments.getString("dsvr_id", "");
        matchTypeStr = arguments.getString("match_type_str", "");
        uid = arguments.getLong("uid", 0);
        openId = arguments.getString("open_id", "");
        partition = arguments.getInt("partition", -1);
        area = arguments.getInt("area", -1);
        platId = arguments.getInt("plat_id", -1);
    }

    /**
     * Nothing is fetched here; the server request is made in loadData only when the cache lookup
     * fails.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View rootView, Bundle saveInstanceState) {
        // The adapter is created before the cache lookup, so it exists for both the cached bind
        // below and the later bind in loadData's callback.
        recyclerView.setLayoutManager(new CombatRecordDetailFragment.PerLoadLinearLayoutManager(getContext()));
        adapter = new MatchDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // A uid above 0 selects the uid-keyed query; otherwise the openId-keyed query is used, so
        // a caller that only has an openId can still hit the cache.
        if (uid > 0) {
            matchDetailModel = DatabaseHelper.getCfmMatchDetailDao().query(uid, roomId, roomCreateTime, dsvrId, matchType);
        } else {
            matchDetailModel = DatabaseHelper.getCfmMatchDetailDao().query(openId, roomId, roomCreateTime, dsvrId, matchType);
        }

        // Must run before binding, because it sets roomInfo, playerInfo, players, the averages and
        // dividerPosition.
        preparePlayers(matchDetailModel);

        // The header and list are bound only when the cache holds a detail with room info and the
        // viewer. Otherwise loadData requests the detail from the server.
        if (matchDetailModel != null && roomInfo != null && playerInfo != null) {
            bindHeader(matchDetailModel);
            // The first argument is true when the viewer's camp equals the room's winning camp.
            adapter.bindData(playerInfo.getPlayerCamp() == roomInfo.getWinCamp(), headPosition, dividerPosition, players, playerInfo, firstCampAverage, secondCampAverage);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    protected void loadData(FragmentActivity activity, View rootView, Bundle saveInstanceState) {
        // The request runs only when no cached detail was found; a detail found in the cache is
        // not refreshed from the server here.
        if (matchDetailModel == null) {
            //不存在，请求
            HeroCombatGainsManager.requestCfmMatchDetail(uid, area, partition, platId, openId, roomId, roomCreateTime, dsvrId, CfmConfUtils.MatchType.fromValue(matchType), new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((GetCfmMatchDetailRequestBase.ResponseInfo) response);
                }


                // The response object's fields are not read; the detail is read back from the
                // database by the same keys, then prepared and bound exactly as on the cached
                // path.
                public void handleResponse(GetCfmMatchDetailRequestBase.ResponseInfo response) {
                    //查数据库

                    if (uid > 0) {
                        matchDetailModel = DatabaseHelper.getCfmMatchDetailDao().query(uid, roomId, roomCreateTime, dsvrId, matchType);
                    } else {
                        matchDetailModel = DatabaseHelper.getCfmMatchDetailDao().query(openId, roomId, roomCreateTime, dsvrId, matchType);
                    }

                    preparePlayers(matchDetailModel);

                    if (matchDetailModel != null && roomInfo != null && playerInfo != null) {
                        bindHeader(matchDetailModel);
                        adapter.bindData(playerInfo.getPlayerCamp() == roomInfo.getWinCamp(), headPosition, dividerPosition, players, playerInfo, firstCampAverage, secondCampAverage);
                    }
                }

                // An error leaves the screen unbound and shows no message.
                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });

        }
    }

    /**
     * Fills the four header views from roomInfo and playerInfo; the guards below make it a no-op
     * when either is missing.
     */
    private void bindHeader(CfmMatchDetailModel matchDetailModel) {
        if (matchDetailModel == null || matchDetailModel.getCfmMatchDetail() == null) {
            return;
        }
        if (roomInfo == null) {
            return;
        }

        if (playerInfo == null) {
            return;
        }

        // Joins the match type string from the arguments with the display name of the room's match
        // module.
        infoText.setText(matchTypeStr + " | " + CfmConfUtils.getMatchModule(roomInfo.getMatchModule()).getShowName());

        // The viewer's camp comes first: an attack-camp viewer sees the rebel score first, and any
        // other camp sees the regular score first, e.g. rebel 7 and regular 5 show as 7vs5 or
        // 5vs7.
        if (playerInfo.getPlayerCamp() == CfmConfUtils.Camp.CAMP_NAME_ATTACK.getValue()) {
            scoreText.setText(roomInfo.getRebelScore() + "vs" + roomInfo.getRegularScore());
        } else {
            scoreText.setText(roomInfo.getRegularScore() + "vs" + roomInfo.getRebelScore());
        }
        // roomCreateTime is in seconds and is cast to long before multiplying, because
        // 1,600,000,000 × 1000 overflows int but fits long.
        timeText.setText(TimeUtils.formatDateStringForCommonList((long) (roomInfo.getRoomCreateTime()) * 1000L));

        if (roomInfo.getWinCamp() == playerInfo.getPlayerCamp()) {
            resultImage.setImageResource(R.drawable.wo_cfmzhanjixiangqing_shengli);
        } else {
            resultImage.setImageResource(R.drawable.wo_cfmzhanjixiangqing_shibai);
        }
    }

    /**
     * Derives every list-related field from the detail: it finds the viewer, sorts, splits the
     * camps, averages their scores and inserts the header placeholders.
     */
    private void preparePlayers(CfmMatchDetailModel matchDetailModel) {
        if (matchDetailModel == null || matchDetailModel.getCfmMatchDetail() == null) {
            return;
        }

        CfmRoleInfoOuterClass.CfmMatchDetail matchDetail = matchDetailModel.getCfmMatchDetail();

        // Without room info, roomInfo keeps whatever value it had before, possibly null, which
        // then blocks binding.
        if (matchDetail.hasRoominfo()) {
            roomInfo = matchDetail.getRoominfo();
        }

        // Copied because sorting and inserting need a mutable list.
        players = new ArrayList<>(matchDetail.getPlayerinfoList());

        //先查找自己
        for (CfmRoleInfoOuterClass.CfmMatchPlayerInfo playerInfo : players) {
            // The first player whose openId equals the fragment's openId is taken as the viewer.
            if (TextUtils.equals(playerInfo.getCfmOpenid(), this.openId)) {
                this.playerInfo = playerInfo;
                break;
            }
        }

        // When the viewer's openId is not among the players, nothing is sorted and no header rows
        // are added. playerInfo stays null, and the callers then skip binding.
        if (this.playerInfo == null) {
            return;
        }

        // The order is the viewer first, then the viewer's teammates, then by kills, deaths and
        // assists, each higher first. For example, two teammates with 12 and 9 kills sort 12
        // before 9, whatever their later stats.
        Collections.sort(players, new Comparator<CfmRoleInfoOuterClass.CfmMatchPlayerInfo>() {
            @Override
            public int compare(CfmRoleInfoOuterClass.CfmMatchPlayerInfo o1, CfmRoleInfoOuterClass.CfmMatchPlayerInfo o2) {
                // Each later stat is added only when all earlier keys tie, so summing and
                // comparing acts like a lexicographic comparison level by level.
                int key1 = 0;
                int key2 = 0;
                // The viewer was found by openId, and this key matches on openId as well.
                key1 += TextUtils.equals(o1.getCfmOpenid(), playerInfo.getCfmOpenid()) ? 1 : 0;
                key2 += TextUtils.equals(o2.getCfmOpenid(), playerInfo.getCfmOpenid()) ? 1 : 0;
                if (key1 == key2) {
                    key1 += o1.getPlayerCamp() == playerInfo.getPlayerCamp() ? 1 : 0;
                    key2 += o2.getPlayerCamp() == playerInfo.getPlayerCamp() ? 1 : 0;
                    if (key1 == key2) {
                        key1 += o1.getTimesKill();
                        key2 += o2.getTimesKill();
                        if (key1 == key2) {
                            key1 += o1.getTimesBeKill();
                            key2 += o2.getTimesBeKill();
                            if (key1 == key2) {
                                key1 += o1.getAssists();
                                key2 += o2.getAssists();
                            }
                        }
                    }
                }

                if (key1 == key2) {
                    // Players tied on every key are ordered by playerId, higher first, so the
                    // result does not depend on input order.
                    return -Integer.compare(o1.getPlayerId(), o2.getPlayerId()); //PlayerId倒序排列
                } else {
                    return -Integer.compare(key1, key2); //排序键倒序排列
                }
            }
        });


        // Walks the sorted list once, splitting it at the first player of another camp and summing
        // ladder scores on each side of the split.
        boolean hasOtherCamp = false;
        int firstCampScoreCount = 0;
        int secondCampScoreCount = 0;
        int firstCampSum = 0;
        int secondCampSum = 0;
        //获取另一阵营第一个位置
        for (int i = 0; i < players.size(); i++) {
            CfmRoleInfoOuterClass.CfmMatchPlayerInfo temp = players.get(i);
            // After sorting, the first player whose camp differs from the viewer's starts the
            // other camp's block; the flag keeps only the first such index.
            if (temp.getPlayerCamp() != playerInfo.getPlayerCamp() && !hasOtherCamp) {
                hasOtherCamp = true;
                // Uses i + 1 because the header inserted at index 0 shifts every row down by one.
                // For example, with five teammates at 0 to 4 and the other camp from 5,
                // dividerPosition becomes 6, and after both inserts the rows are header 0,
                // teammates 1 to 5, divider 6, the other camp from 7.
                dividerPosition = i + 1;
            }

            if (!hasOtherCamp) {
                ++firstCampScoreCount;
                firstCampSum += temp.getTotalLadderScore();
            } else {
                ++secondCampScoreCount;
                secondCampSum += temp.getTotalLadderScore();
            }
        }
        // Integer division truncates, e.g. a sum of 7003 over 5 players gives 1400; the count
        // check avoids dividing by zero for an empty side.
        firstCampAverage = firstCampScoreCount > 0 ? firstCampSum / firstCampScoreCount : 0;
        secondCampAverage = secondCampScoreCount > 0 ? secondCampSum / secondCampScoreCount : 0;

        // The placeholder is an empty default instance; it carries no data and only occupies the
        // header row's position.
        players.add(headPosition, CfmRoleInfoOuterClass.CfmMatchPlayerInfo.newBuilder().build());
        if (hasOtherCamp) {
            // Inserted after the head row, so the +1 offset computed above lands exactly before
            // the other camp's first player.
            players.add(dividerPosition, CfmRoleInfoOuterClass.CfmMatchPlayerInfo.newBuilder().build());
        } else {
            dividerPosition = -1;
        }
    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Shows the two camp header rows and the player rows from the list built by preparePlayers; a
     * row's type depends only on its position.
     */
    public class MatchDetailAdapter extends SimpleAdapter {
        /**
         * Defaults only; bindData overwrites these with the fragment's values before any row is
         * shown.
         */
        public int headPosition      = 0;
        public int dividerPosition   = 5;
        /**
         * The winning camp's header uses the blue background and the losing camp's uses the red
         * one.
         */
        public int blueBgRes         = R.drawable.duijuxiangqing_lan;
        public int redBgRes          = R.drawable.duijuxiangqing_hong;
        public int firstAverageScore;
        public int secondAverageScore;

        public boolean                                       selfWon;
        public List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> players;
        public CfmRoleInfoOuterClass.CfmMatchPlayerInfo      selfInfo;

        public MatchDetailAdapter(Context context) {
            super(context);
        }

        public void bindData(boolean selfWon, int headPosition, int dividerPosition, List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> players, CfmRoleInfoOuterClass.CfmMatchPlayerInfo resultUser, int firstCampAverage, int secondCampAverage) {
            this.firstAverageScore = firstCampAverage;
            this.secondAverageScore = secondCampAverage;
            this.selfWon = selfWon;
            this.headPosition = headPosition;
            this.dividerPosition = dividerPosition;
            this.players = players;
            this.selfInfo = resultUser;

            // The list passed here still contains the placeholder rows, so list positions line up
            // with headPosition and dividerPosition.
            setDatas(players);
        }

        @Override
        public int getViewType(Object item, int position) {
            return resolveViewType((CfmRoleInfoOuterClass.CfmMatchPlayerInfo) item, position);
        }

        /**
         * Public so saveShareBitmap can choose the same row type when it renders rows off-screen;
         * type 1 is a camp header and type 0 a player.
         */
        public int resolveViewType(CfmRoleInfoOuterClass.CfmMatchPlayerInfo itemView, int position) {
            // When dividerPosition is -1, only the head position yields a header row.
            if (position == headPosition || position == dividerPosition) {
                return 1;
            }
            return 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                case 1:
                    holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_cfm_single_game_detail_head_item, parent, false)) {
                        TextView resultText;
                        TextView scoreText;

                        @Override
                        public void initView(View rootView) {
                            resultText = (TextView) rootView.findViewById(R.id.comp_result);
                            scoreText = (TextView) rootView.findViewById(R.id.comp_score);
                        }

                        @Override
                        protected void bind(Object item, int pos) {
                            // Position 0 is the viewer's camp header and any other header position
                            // is the opposing camp's, so the colours follow whether the viewer
                            // won.
                            if (selfWon) {
                                resultText.setBackgroundResource(pos == 0 ? blueBgRes : redBgRes);
                                scoreText.setTextColor(ResUtils.getColor(pos == 0 ? R.color.game_result_win : R.color.game_result_lose));
                            } else {
                                resultText.setBackgroundResource(pos == 0 ? redBgRes : blueBgRes);
                                scoreText.setTextColor(ResUtils.getColor(pos == 0 ? R.color.game_result_lose : R.color.game_result_win));
                            }
                            if (pos == 0) {
                                scoreText.setText("平均积分" + firstAverageScore);
                                resultText.setText(CfmConfUtils.Camp.fromValue(selfInfo.getPlayerCamp()).getDisplayName() + " " + (selfWon ? "胜利" : "失败"));
                            } else {
                                scoreText.setText("平均积分" + secondAverageScore);
                                // The opposing header names the camp other than the viewer's,
                                // protector for an attack-camp viewer and attack otherwise, with
                                // the result inverted.
                                if (selfInfo.getPlayerCamp() == CfmConfUtils.Camp.CAMP_NAME_ATTACK.getValue()){
                                    resultText.setText(CfmConfUtils.Camp.CAMP_NAME_PROTECTOR.getDisplayName() + " " + (selfWon ? "失败" : "胜利"));
                                }else {
                                    resultText.setText(CfmConfUtils.Camp.CAMP_NAME_ATTACK.getDisplayName() + " " + (selfWon ? "失败" : "胜利"));
                                }
                            }
                        }
                    };
                    break;
                default:
                    CfmMatchDetailItemView view = new CfmMatchDetailItemView(parent.getContext());
                    // A fixed height of 75dp, which matches the height saveShareBitmap uses when
                    // it renders a player row.
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * VitualDom.getDensity())));
                    holder = new BaseViewHolder(view) {
                        CfmMatchDetailItemView playerItemView;


                        @Override
                        protected void bind(Object item, int pos) {
                            bindPlayer((CfmRoleInfoOuterClass.CfmMatchPlayerInfo) item, pos);
                        }

                        @Override
                        public void initView(View rootView) {
                            playerItemView = (CfmMatchDetailItemView) rootView;
                        }

                        protected void bindPlayer(CfmRoleInfoOuterClass.CfmMatchPlayerInfo item, int pos) {
                            // The first argument marks the row as the viewer's when its openId
                            // equals the viewer's openId.
                            playerItemView.setData(TextUtils.equals(item.getCfmOpenid(), selfInfo.getCfmOpenid()), item);
                        }
                    };
                    break;
            }
            return holder;
        }

        @Override
        public void onItemClick(Object item, int position, View v) {
            openPlayerProfile((CfmRoleInfoOuterClass.CfmMatchPlayerInfo) item, position, v);
        }

        public void openPlayerProfile(CfmRoleInfoOuterClass.CfmMatchPlayerInfo item, int position, View v) {
            // Header rows ignore clicks.
            if (position != headPosition && position != dividerPosition) {
                //查看其他用户游戏个人资料
                if (item.getSolromexUid() > 0) {
                    PersonalFragment.launch(item.getSolromexUid(), mActivity);
                } else {

                    PersonalFragment.launchWithGameRole(102, area, partition, platId, item.getCfmOpenid(), item.getPlayerGameHeadUrl(), mActivity);
                }
            }
        }
    }

    /**
     * Builds the share image top to bottom: a header picture, then each adapter row, then an
     * optional footer, each scaled and spliced in turn, and saves it as a JPEG. Returns the stored
     * path, or null on any exception.
     */
    @Override
    public String saveShareBitmap(boolean isTakeScreenShot) {
        final float MAX_PIC_SIZE = 720;
        FrameLayout infoViewGroup = null;
        Bitmap      infoBitmap      = null;
        ImageView   resultBg        = null;
        TextView    headText        = null;
        Bitmap      resultBitmap    = null;
        BaseViewHolder   viewHolder2     = null; //子view
        Bitmap          viewBitmap2     = null; //子bitmap
        Bitmap          bitmap2         = null; //子bitmap
        try {
            // 宽度超过上限时按比例缩小
            float overScale = ((float) ViewUtils.dpToPx(VitualDom.getWidthDp()) > MAX_PIC_SIZE) ? (MAX_PIC_SIZE / ViewUtils.dpToPx(VitualDom.getWidthDp())) : 1f;
            //头
            infoViewGroup = new FrameLayout(mActivity);
            infoViewGroup.setBackgroundColor(Color.WHITE);
            resultBg = new ImageView(mActivity);
            resultBg.setImageResource(playerInfo.getPlayerCamp() == roomInfo.getWinCamp()?
                    R.drawable.wode_cfm_duijufengxiangditu_shengli : R.drawable.wode_cfm_duijufengxiangditu_shibai);
            infoViewGroup.addView(resultBg);
            // The 10dp bottom margin applies to the result picture inside the 231dp header.
            FrameLayout.LayoutParams rbParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT){{
                this.bottomMargin = ViewUtils.dpToPx(10);
            }};
            resultBg.setLayoutParams(rbParams);

            headText = new TextView(mActivity);
            headText.setTextColor(Color.WHITE);
            headText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Copies the already bound header texts, so this only gives full text after bindHeader
            // has run.
            headText.setText(infoText.getText().toString() + " | " + scoreText.getText().toString() + " | " + timeText.getText().toString());
            infoViewGroup.addView(headText);
            FrameLayout.LayoutParams htParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){{
                this.topMargin = ViewUtils.dpToPx(10);
                this.rightMargin = ViewUtils.dpToPx(10);
                this.gravity = Gravity.RIGHT;
            }};
            headText.setLayoutParams(htParams);

            // The group is never attached to a window, so it is laid out by hand at full screen
            // width and 231dp tall to give getViewBitmap a size to draw.
            infoViewGroup.layout(0, 0, ViewUtils.dpToPx(VitualDom.getWidthDp()), ViewUtils.dpToPx(231));
            infoBitmap = ImageUtils.getViewBitmap(infoViewGroup);
            if (overScale < 1.0f) {
                infoBitmap = ImageUtils.scaleBitmap(infoBitmap, overScale);
            }

            // Walks every adapter row, header placeholders included, in list order.
            for(int i = 0; i < adapter.getItemCount(); i++){
                int type = adapter.resolveViewType((CfmRoleInfoOuterClass.CfmMatchPlayerInfo) adapter.getItem(i), i);
                // Each row gets a fresh holder rather than a recycled on-screen view, so rows
                // scrolled out of view are rendered too.
                viewHolder2 = adapter.onCreateItemViewHolder(recyclerView, type);
                // Header rows are 25dp tall and player rows 75dp, matching the row type chosen
                // above.
                viewHolder2.itemView.layout(0, 0, ViewUtils.dpToPx(VitualDom.getWidthDp()), ViewUtils.dpToPx(type == 1?25:75));

                // initView is called explicitly because the holder's views must be looked up
                // before bindItem fills them.
                viewHolder2.initView(viewHolder2.itemView);
                viewHolder2.bindItem(adapter.getItem(i), i);
                viewHolder2.itemView.setBackgroundColor(Color.WHITE);

                viewBitmap2 = ImageUtils.getViewBitmap(viewHolder2.itemView);

                if (overScale < 1.0f) {
                    viewBitmap2 = ImageUtils.scaleBitmap(viewBitmap2, overScale);
                }

                // Appends the row below the image so far; on success both inputs are released and
                // the spliced result becomes the base for the next row, and on null the previous
                // base is kept.
                bitmap2 = ImageUtils.spliceVertical(infoBitmap, viewBitmap2);
                if(bitmap2 != null){
                    ImageUtils.recycleBitmap(infoBitmap);
                    ImageUtils.recycleBitmap(viewBitmap2);
                    infoBitmap = bitmap2;
                }
            }

            if (isTakeScreenShot) {
                // The footer is built at screen width in dp and 180 high, then scaled like the
                // other parts so all widths match.
                bitmap2 = ImageUtils.getViewBitmap(ShareHelper.createShareFooterView(mActivity, Float.valueOf(VitualDom.getWidthDp()).intValue(), 180));
                if (overScale < 1.0f) {
                    bitmap2 = ImageUtils.scaleBitmap(bitmap2, overScale);
                }

                resultBitmap = ImageUtils.spliceVertical(infoBitmap, bitmap2);

                ImageUtils.recycleBitmap(infoBitmap);
                ImageUtils.recycleBitmap(bitmap2);
            }else {
                resultBitmap = infoBitmap;
            }

            // The file name comes from the same helper and arguments that getSaveFilePath uses, so
            // both produce the same path.
            String fileName = ShareHelper.getShareFileName(matchDetailModel, false, isTakeScreenShot);
            String storePath = ImageUtils.saveBitmap(resultBitmap, fileName, Bitmap.CompressFormat.JPEG, 90);

            return storePath;

        } catch (Exception ex) {
            // Any failure is logged and execution falls through to the null return.
            Logger.e("saveShareBitmap", ex.getMessage());
        } finally {
            //回收内存
            ImageUtils.recycleBitmap(infoBitmap);
            ImageUtils.recycleBitmap(resultBitmap);
            ImageUtils.recycleBitmap(viewBitmap2);
            ImageUtils.recycleBitmap(bitmap2);

        }

        return null;
    }

    @Override
    public String getSaveFilePath(boolean isTakeScreenShot) {
        // Computes the path without rendering anything; the file may not exist yet, which the
        // share click checks before reusing it.
        String storePath = ShareHelper.getShareFilePath(ShareHelper.getShareFileName(matchDetailModel, false, isTakeScreenShot));
        return storePath;
    }

}
