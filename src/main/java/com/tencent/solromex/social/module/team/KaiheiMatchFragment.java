/*
 * Drives a quick teammate-matching screen through three display states: choosing a game and mode,
 * ready with a set of choices, and matching. syncRenderFirstScreen builds the game list from the
 * entrance id, loads a KaiheiMatchData and picks the first state, and the match button then runs
 * doMatch. For game id 101, doMatch sends a match-player request whose outcome arrives later as a
 * MatchStatusEvent. For other games it asks for available chat rooms, tries up to two of them and
 * falls back to createRoom. Entering a room sets a flag so the fragment finishes itself the next
 * time it becomes visible.
 */
package com.tencent.solromex.social.module.team;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetAvailableChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetAvailableChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.MatchProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchData;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchModeChooseView;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchingAnimateView;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchingHeadView;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.FmConfOuterClass;
import solromex.GameConf;
import solromex.SmobaRoomConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class KaiheiMatchFragment extends BaseTitleBarFragment {

    /**
     * Every show*State method acts only when the state actually changes, so matchStatus also keeps
     * view setup from being redone.
     */
    private enum MatchStatus {
        STATUS_CHOOSE,  //选择页面
        STATUS_READY, //准备页面
        STATUS_MATCHING //匹配中页面
    }
    /**
     * Bundle key that carries the entrance id from start to readArguments.
     */
    public static String entranceIdKey = "key_entrance_id";

    public final String logTag = "KaiheiMatchFragment";

    /**
     * 0 means no fixed game, so the choose view lists every game from config. Any other value is
     * the only game offered and is the key passed to KaiheiMatchData for saving and loading.
     */
    private int entranceId = 0;

    @Bind(R.id.kaihei_match_head)
    KaiheiMatchingHeadView matchingHeadView;
    @Bind(R.id.match_animate_view)
    KaiheiMatchingAnimateView matchingAnimateView;
    @Bind(R.id.kaihei_choose_view)
    KaiheiMatchModeChooseView matchModeChooseView;

    @Bind(R.id.do_match)
    CommonButtonTextView matchButto;

    @Bind(R.id.match_tip)
    TextView matchTip;

    /**
     * Game ids offered by the choose view, filled once in syncRenderFirstScreen.
     */
    private List<Integer> gameIds = new ArrayList<>();
    /**
     * Current choices, replaced by the choose view's selection when matching starts from the
     * choose state.
     */
    private KaiheiMatchData matchData;

    /**
     * Null until the first show*State call, so that first call always passes its change check and
     * applies its view setup.
     */
    private MatchStatus  matchStatus;

    /**
     * Set by waitFinishSelf and consumed by doWhenVisibleChanged, which finishes the fragment once
     * it is visible again after a room screen was launched over it.
     */
    private boolean needFinishOnResume = false;

    /**
     * Reports a click event with a fixed gameid of 1, then opens this fragment with the entrance
     * id in its arguments. A null activity only shows an error toast.
     */
    public static void start(BaseFragmentActivity fragmentActivity, int entranceId){
        if(fragmentActivity != null){
            MtaReporter.trackCustomEvent("kaihei_quickmatch_click", new Properties(){
                {
                    put("gameid", 1);
                }
            }, true);
            Bundle args = new Bundle();
            args.putInt(entranceIdKey, entranceId);
            fragmentActivity.startFragment(new KaiheiMatchFragment(), args, true, 2, true);
        }else{
            CustomToastView.showErrorToastView("参数异常！");
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kaihei_match, container, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("速配队友");
    }

    /**
     * Saves the current choices under the entrance id before switching views. The reset button is
     * hidden so the choices cannot be changed while a request is in flight, and the button and tip
     * are hidden as well.
     */
    private void showMatchingState(){
        if(this.matchStatus != MatchStatus.STATUS_MATCHING) {
            this.matchData.saveToPrefs(this.entranceId);
            this.matchStatus = MatchStatus.STATUS_MATCHING;
            this.matchingHeadView.setVisibility(View.VISIBLE);
            this.matchingHeadView.hideResetButton();
            this.matchingHeadView.setData(matchData);

            this.matchingAnimateView.setVisibility(View.VISIBLE);
            this.matchingAnimateView.showMatching();

            this.matchModeChooseView.setVisibility(View.INVISIBLE);

            this.matchButto.setVisibility(View.INVISIBLE);
            this.matchTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ready state: the head view shows the choices with a reset button, the animation shows the
     * idle look for the chosen game, and the match button is shown. The error callbacks of the
     * match, room-list and create-room requests, and a failed match event, all return here so the
     * user can retry.
     */
    private void showReadyState(){
        if(this.matchStatus != MatchStatus.STATUS_READY) {
            this.matchStatus = MatchStatus.STATUS_READY;
            this.matchingHeadView.setVisibility(View.VISIBLE);
            this.matchingHeadView.showResetButton();
            this.matchingHeadView.setData(this.matchData);

            this.matchingAnimateView.setVisibility(View.VISIBLE);
            this.matchingAnimateView.setStatusReady(this.matchData.gameId);

            this.matchModeChooseView.setVisibility(View.INVISIBLE);

            this.matchButto.setVisibility(View.VISIBLE);
            this.matchTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Choose state: hides the head and animation, refills the choose view from gameIds, and shows
     * the tip and the button.
     */
    private void showChooseState(){
        if(this.matchStatus != MatchStatus.STATUS_CHOOSE) {
            this.matchStatus = MatchStatus.STATUS_CHOOSE;
            this.matchingHeadView.setVisibility(View.INVISIBLE);

            this.matchingAnimateView.setVisibility(View.INVISIBLE);

            this.matchModeChooseView.setGames(gameIds);
            this.matchModeChooseView.setVisibility(View.VISIBLE);

            this.matchButto.setVisibility(View.VISIBLE);
            this.matchTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Game id 101 is checked with RoomUtils.checkKaiheiAvailable and any other game with
     * AnchorGameUtil.checkAppGameAvailable. A null matchData or a failed check returns false, and
     * doMatch then stops without changing state.
     */
    private boolean checkCanMatch(){
        Logger.i(logTag, "checkCanMatch ");
        if(this.matchData == null) return false;

        if(this.matchData.gameId != 101){
            if(AnchorGameUtil.checkAppGameAvailable(this.matchData.gameId, this.mActivity, false)){
                return true;
            }
        }else{
            if (RoomUtils.checkKaiheiAvailable(mActivity, false)) return true;
        }

        return false;
    }


    /**
     * Runs the availability check, reports the click, then routes by game id. Each branch switches
     * to the matching state in onProceed before sending its request.
     */
    private void doMatch(){
        if(!checkCanMatch()) {
            Logger.e(logTag, "checkCanMatch return false");
            return;
        }

        MtaReporter.trackCustomEvent("kaihei_arrange_click", new Properties(){
            {
                put("gameid", matchData.gameId);
                // When nothing was selected, mode 0 and grade -1 are reported.
                put("gamemode", matchData.selectedMode!=null?matchData.selectedMode.mode.getNumber():0);
                put("duanwei", matchData.selectedGrade==null?-1:matchData.selectedGrade.minValue);
            }
        }, true);

        Logger.i(logTag, "doMatch " );

        // The match source follows the same 101 split as the request below. Only onProceed starts
        // matching; onCancel and onSameRoom leave the screen as it is.
        RoomUtils.prepareEnterRoomDefault(mActivity, true, matchData.gameId==101?RoomUtils.MatchSource.SMOBA:RoomUtils.MatchSource.ANCHOR, -1L, null, false, 0, new RoomUtils.RoomActionCallback() {
            @Override
            public void onProceed() {
                showMatchingState();
                if(matchData.gameId == 101) {
                    List<Integer> gradeList = new ArrayList<>();
                    // A minValue of -1 adds nothing, so the request carries an empty grade list.
                    if(matchData.selectedGrade.minValue != -1) {
                        gradeList.add(matchData.selectedGrade.minValue);
                    }

                    // The request goes out after a 2000 ms delay on the UI thread, using the
                    // recent routes read at that moment as the list to filter.
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Common.RouteInfo> filterRoomList = KaiheiDataManager.getInstance().getRecentRoutes();
                            Logger.i(logTag, "matchPlayerRequest doMatch filterRoomList = " + filterRoomList);

                            MatchProtocolUtil.matchPlayerRequest(matchData.selectedMode.mode.getNumber(),
                                    matchData.selectedRoomType.roomType.getNumber(),
                                    gradeList,
                                    filterRoomList,
                                    new IResultListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            handleMatchResponse((MatchPlayerRequest.ResponseInfo) response);
                                        }

                                        public void handleMatchResponse(MatchPlayerRequest.ResponseInfo info){
                                            // -111 in the log marks a missing response.
                                            Logger.i(logTag, "matchSmoba matchPlayer SUCCESS wait push " + (info!=null&&info.response!=null?info.response.getExpectMatchingTime():-111));
                                            // Without a response body the expected wait defaults
                                            // to 30. The value is broadcast with match type 16 and
                                            // status 2, the same type onEventMainThread listens
                                            // for.
                                            int waitTime = 30;
                                            if(info.response != null) waitTime = info.response.getExpectMatchingTime();

                                            EventBus.getDefault().post(new MatchStatusEvent(16, 2, waitTime));
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            // Posts status 6 with the error code, so listeners of
                                            // match type 16 also see the failure, then returns
                                            // this screen to the ready state.
                                            EventBus.getDefault().post(new MatchStatusEvent(16, 6, errorCode, errorMsg));
                                            CustomToastView.showToastView("匹配失败 " + (SocialUtil.isRealDebugMode() ? errorCode + "" : "") + errorMsg);
                                            showReadyState();
                                            Logger.e(logTag, "matchSmoba matchPlayer ERR  " + errorCode + " " + errorMsg);
                                        }
                                    });
                        }
                    }, 2000);
                }else{
                    // Room ids from getKickedAnchorRooms for this game are passed as a filter to
                    // the room request.
                    List<Long> filterRoomList = EntertainmentDataManager.getInstance().getKickedAnchorRooms( matchData.gameId);
                    Logger.i(logTag, "getAvailableChatRoom doMatch filterRoomList = " + filterRoomList);

                    Logger.i(logTag, "doMatch GetAvailableChatRoom "+matchData.gameId + " " + matchData.selectedMode.mode.name() + " " + matchData.selectedGrade.minValue + " " + matchData.selectedGrade.maxValue + " " + matchData.selectedGrade.subType);
                    GetAvailableChatRoomRequestUtil.GetAvailableChatRoom(matchData.gameId, matchData.selectedMode.mode.getNumber(), matchData.selectedGrade.minValue, matchData.selectedGrade.maxValue, matchData.selectedGrade.subType, filterRoomList, new IResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleAvailableRoomResponse((GetAvailableChatRoomRequestBase.ResponseInfo) response);
                        }

                        public void handleAvailableRoomResponse(GetAvailableChatRoomRequestBase.ResponseInfo info){
                            // The reply is handled after a 2000 ms delay on the UI thread.
                            ThreadPool.postUIDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i(logTag, "doMatch GetAvailableChatRoom " +info.response.toString());
                                    // Tries at most two rooms, in list order: index 0 first, then
                                    // index 1 if joining index 0 fails. createRoom runs when the
                                    // list is empty, when its single entry fails, or when both
                                    // entries fail. For example, [A, B] with A failing joins B,
                                    // and [A] with A failing creates a room.
                                    if(info.response.getRoomListCount() > 0 ){

                                        final long roomId = info.response.getRoomList(0);
                                        int gameId = matchData.gameId;
                                        RoomUtils.joinEntertainmentRoomDefault(roomId, gameId,false,null, mActivity, false, new IResultListener() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                handleEnterRoomSuccess((EnterChatRoomRequestBase.ResponseInfo) response);
                                            }

                                            public void handleEnterRoomSuccess(EnterChatRoomRequestBase.ResponseInfo info){
                                                // Only a successful join of the first room is
                                                // recorded with recordQuickPlayAnchorRoom; the
                                                // second-room path enters without recording.
                                                EntertainmentDataManager.getInstance().recordQuickPlayAnchorRoom(gameId,roomId);
                                                enterRoom(roomId);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                Logger.i(logTag, " GetAvailableChatRoom joinEntertainmentRoom error " + roomId);
                                                if(info.response.getRoomListCount() > 1) {

                                                    final long roomId2 = info.response.getRoomList(1);
                                                    RoomUtils.joinEntertainmentRoomDefault(roomId2, matchData.gameId, false,null, mActivity, false, new IResultListener() {
                                                        @Override
                                                        public void onSuccess(Object response) {
                                                            handleEnterRoomSuccess((EnterChatRoomRequestBase.ResponseInfo) response);
                                                        }

                                                        public void handleEnterRoomSuccess(EnterChatRoomRequestBase.ResponseInfo info) {
                                                            enterRoom(roomId2);
                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String errorMsg) {
                                                            // After the second join also fails, the match ends
                                                            // by creating a room.
                                                            createRoom();
                                                            Logger.i(logTag, " GetAvailableChatRoom joinEntertainmentRoom error twice " + roomId2);
                                                        }
                                                    });
                                                }else{
                                                    createRoom();
                                                }
                                            }
                                        });

                                    }else{
                                        createRoom();
                                    }
                                }
                            }, 2000);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // Unlike the 101 branch, this toast leaves out errorMsg.
                            CustomToastView.showToastView("匹配失败" + (SocialUtil.isRealDebugMode() ? errorCode + "" : ""));
                            showReadyState();
                            Logger.e(logTag, "GetAvailableChatRoom ERR  " + errorCode + " " + errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSameRoom() {

            }
        });
    }

    /**
     * Flags the finish before launching the room screen, so this fragment closes when shown again
     * rather than leaving the user back on the match screen.
     */
    private void enterRoom(long roomId){
        waitFinishSelf();
        StartFragment.launchAnchorRoomFragment(roomId, null,mActivity);
    }

    /**
     * Creates a room for the current game with a background, theme and introduction each picked at
     * random from config. Each is left null when its list is null or empty. Game-specific
     * parameters are added, then the new room is entered on success.
     */
    public void createRoom(){
        final int gameId = matchData.gameId;
        String gameVersion = ConfigUtil.getGameWebVersion(gameId);

         Common.GamePara gamePara = null;
        Random rand = new Random();
        FmConfOuterClass.RoomBackgroundConf room_bg = null;
        List<FmConfOuterClass.RoomBackgroundConf> room_bg_list = EntertainmentConfigUtil.getRoomBackgroundConfs();
        if(room_bg_list != null && room_bg_list.size() > 0)
            room_bg = room_bg_list.get(rand.nextInt(room_bg_list.size()));

        FmConfOuterClass.RoomThemeConf room_theme = null;
        List<FmConfOuterClass.RoomThemeConf> room_theme_list = EntertainmentConfigUtil.getRoomThemeConfs();
        if(room_theme_list != null && room_theme_list.size() > 0)
            room_theme = room_theme_list.get(rand.nextInt(room_theme_list.size()));

        FmConfOuterClass.RoomIntroduceConf room_intro = null;
        List<FmConfOuterClass.RoomIntroduceConf> room_intro_list = EntertainmentConfigUtil.getRoomIntroduceConfsFor(true, gameId);
        if(room_intro_list != null && room_intro_list.size() > 0)
            room_intro = room_intro_list.get(rand.nextInt(room_intro_list.size()));

        // gamePara is built only for ids 102, 104 and 103; any other id passes null.
        switch (gameId){
            case 102:
                // Mode id is 2 by default and 4 for ladder mode; case 104 uses 5 and 3 instead.
                int game_mode_id = 2;
                if(matchData.selectedMode.mode == Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder) game_mode_id = 4;
                // The ladder range runs from the minValue of gradeFilters index 1 to the maxValue
                // of the last entry, so gradeFilters needs at least two entries and index 0 is
                // outside the range. For example, filters [f0, f1, f2, f3] give begin f1.minValue
                // and end f3.maxValue.
                int begin_ladder_id = matchData.gradeFilters.get(1).minValue;
                int end_ladder_id = matchData.gradeFilters.get(matchData.gradeFilters.size() - 1).maxValue;
                gamePara = Common.GamePara.newBuilder().setCfmPara(Common.CfmPara.newBuilder().setGameModeId(game_mode_id).setBeginLadderId(begin_ladder_id).setEndLadderId(end_ladder_id).build()).build();
                break;
            case 104:
                game_mode_id = 5;
                if(matchData.selectedMode.mode == Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder) game_mode_id = 3;
                begin_ladder_id = matchData.gradeFilters.get(1).minValue;
                end_ladder_id = matchData.gradeFilters.get(matchData.gradeFilters.size() - 1).maxValue;
                // The sub ladder id is fixed at 2 for this game.
                gamePara = Common.GamePara.newBuilder().setQsmPara(Common.QsmPara.newBuilder().setGameModeId(game_mode_id).setBeginLadderId(begin_ladder_id).setEndLadderId(end_ladder_id).setSubLadderId(2).build()).build();
                break;
            case 103:
                game_mode_id = 1;
                // Only a mode id of 1 is sent for this game, with no ladder range.
                gamePara = Common.GamePara.newBuilder().setSnakePara(Common.SnakePara.newBuilder().setGameModeId(game_mode_id).build()).build();
                break;
            default:
                break;
        }
        Logger.i(logTag, "createAndEnterGameRoom " +(gamePara!=null?gamePara.toString():" ")+" gameId " + gameId);
        RoomUtils.createChatGameRoomWithConf(mActivity, gameId, gamePara, null, null, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleEnterRoomSuccess((EnterChatRoomRequestBase.ResponseInfo) response);
            }

            public void handleEnterRoomSuccess(EnterChatRoomRequestBase.ResponseInfo info){
                // The room id to open comes from the creation response, since no room was chosen
                // beforehand.
                waitFinishSelf();
                StartFragment.launchAnchorRoomFragment(info.response.getRoomInfo().getRoomId(),null,mActivity);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Returns to the ready state so the same choices can be retried.
                showReadyState();
                CustomToastView.showToastView("创建房间失败" + (SocialUtil.isRealDebugMode() ? errorCode + "" : ""));
            }
        }, gameVersion, room_bg, room_theme, room_intro);
    }

    @Override
    protected boolean onBackPressed() {
        // While matching, back is consumed and only shows a toast, so the user cannot leave while
        // a request is pending.
        if(this.matchStatus == MatchStatus.STATUS_MATCHING){
            CustomToastView.showToastView("正在快马加鞭地为您匹配房间");
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * No database observers are used by this screen.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle argumentsBundle, Bundle savedInstanceState) {
        if(argumentsBundle != null){
            // A missing argument leaves entranceId at 0, the all-games case.
            this.entranceId = argumentsBundle.getInt(entranceIdKey, 0);
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {

        // With entrance 0 the choose view gets every game from the filtered config list; otherwise
        // it gets only the entrance id.
        if(this.entranceId == 0){
            List<GameConf.GameListConf> gamelist = ConfigUtil.getGameListFiltered(false, true);
            if(gamelist != null){
                for(GameConf.GameListConf game: gamelist){
                    gameIds.add(game.getGameId());
                }
            }
        }else{
            gameIds.add(entranceId);
        }

        matchData = KaiheiMatchData.create(entranceId);
        // Starts in the ready state when the loaded data is usable, and in the choose state
        // otherwise.
        if(matchData.isAvailable()) {
            this.showReadyState();
        }else{
            this.showChooseState();
        }

        matchingHeadView.setOnResetClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseState();
            }
        });

        matchButto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the choose state the choose view's selection replaces matchData before
                // matching; in the ready state the existing data is reused.
                if(matchStatus == MatchStatus.STATUS_CHOOSE){
                    matchData = matchModeChooseView.getSelectedData();
                }
                doMatch();
            }
        });
        // The tip is the prefix, a platform label and a suffix, with only the label colored. Login
        // platform 2 picks one label and any other value picks the other. With prefix length L and
        // a two-character label, the span covers [L, L+2).
        String prefix = "根据你的区服，默认为你匹配 ";
        String middle;
        if(ApolloJniUtil.getLoginPlatform() == 2) {
            middle= "QQ";
        }else{
            middle= "微信";
        }
        int lenPrefix = prefix.length();
        int leftIndex =lenPrefix;
        int rightIndex =lenPrefix+middle.length();
        String suffix = prefix + middle + " 玩家";

        SpannableString sb = new SpannableString(suffix);
        // INCLUSIVE_EXCLUSIVE: text inserted at the start of the span takes the color, while text
        // inserted at its end does not.
        sb.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_1), leftIndex, rightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        matchTip.setText(sb);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        // Adds nothing to the base behavior.
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // The flag is cleared before finishSelf, so finishing is triggered once per flag.
        if (visible && needFinishOnResume){
            Logger.e(logTag, this.getClassSimpleName()+" doOnVisiableChanged true mNeedFinishSelfWhenResume");
            this.needFinishOnResume = false;
            finishSelf();
        }
    }

    /**
     * Unregisters from EventBus so later match events do not reach a fragment that is about to
     * close. Any exception from unregister is logged and ignored, and the finish flag stays set.
     */
    public void waitFinishSelf(){
        this.needFinishOnResume = true;
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            Logger.e(logTag, "setWaitingFinishSelf unregisterEventBus", e);
        }
    }


    /**
     * Handles only match type 16 with status 6. Code 0 marks the fragment to finish and enters the
     * current room. Any other code returns to the ready state, with an extra toast when the
     * selected room type is the expert type.
     */
    public void onEventMainThread(MatchStatusEvent matchStatusEvent) {
        Logger.i(logTag, "MatchStatusEvent matchStatusEvent mStatus " + matchStatusEvent.mStatus
                +" matchType: "+matchStatusEvent.mMatchType);
        if (matchStatusEvent != null && matchStatusEvent.mMatchType == 16) {
            switch (matchStatusEvent.mStatus) {
                case 6:
                    if(matchStatusEvent.mCode == 0){
                        waitFinishSelf();
                        RoomNavigator.enterCurrentRoom();
                    }else{
                        Logger.i(logTag, "MatchStatusEvent matchStatusEvent mCode " + matchStatusEvent.mCode);
                        if(this.matchData.selectedRoomType.roomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeExpert){
                            CustomToastView.showToastView("暂无满足条件的大神场房间可以加入");
                        }
                        showReadyState();
                    }
                    break;
            }
        }
    }
}
