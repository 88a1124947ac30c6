/*
 * Shows the signed-in user's game roles for one or more games as a list, with each row marked when
 * it is the current role and when it is hidden from match records. A caller passes game ids and an
 * icon flag through start. parseArguments reads them back from the Bundle.
 * renderFirstScreenWithCache creates the adapter and shows the cached profile. loadData then
 * fetches the profile and shows it again from the local store. showGameRoles gathers roles for the
 * requested ids and hands them to the adapter, whose bind method works out both flags for each
 * row. showGameRoles uses the adapter built in renderFirstScreenWithCache, so that step must run
 * before any roles are shown.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.SimpleAdapter;
import com.tencent.solromex.social.module.record.view.GameRoleMatchPrivacyView;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 显示APP 游戏比赛权限/数据
 */
public class AppGameMatchPricacyFragment extends BaseHeiheiFragment {

    /**
     * Opens the screen for several games; each id must be 101, 102 or 103, since other ids are
     * skipped when roles are collected.
     */
    public static void start(BaseFragmentActivity fragment, @NotNull ArrayList<Integer> gameIdList, boolean hasGameIcon){
        // The keys "game_id_list" and "has_game_icon" must match the ones parseArguments reads, or
        // the screen opens with no games and the default icon setting.
        Bundle args = new Bundle();
        args.putIntegerArrayList("game_id_list", gameIdList);
        args.putBoolean("has_game_icon", hasGameIcon);
        fragment.startFragment(new AppGameMatchPricacyFragment(), args, true, 1, true);
    }

    /**
     * Single-game form: wraps the id in a one-element list and starts the screen the same way as
     * the list form.
     */
    public static void start(BaseFragmentActivity fragment, @NotNull int gameId, boolean hasGameIcon){
        // Apart from the list wrapping, this body is the same as the list form, so a change to a
        // key or to the startFragment arguments has to be made in both.
        Bundle args = new Bundle();
        ArrayList<Integer> gameIdList = new ArrayList<>();
        gameIdList.add(gameId);
        args.putIntegerArrayList("game_id_list", gameIdList);
        args.putBoolean("has_game_icon", hasGameIcon);
        fragment.startFragment(new AppGameMatchPricacyFragment(), args, true, 1, true);
    }

    private RecyclerView recyclerView;
    private MatchPricacyAdapter adapter;
    /**
     * Keeps the order and any duplicates the caller supplied. It stays null until parseArguments
     * finds an arguments Bundle.
     */
    private List<Integer> gameIdList;
    /**
     * Without an arguments Bundle this stays at Java's default of false. The true default applies
     * only when a Bundle exists but lacks the key.
     */
    private boolean hasGameIcon;

    /**
     * Assumes the update list is never empty, because only its first element is shown.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> newObject) {
            showGameRoles(newObject.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent and attachToRoot false, the root is returned unattached and the fragment
        // base decides where it goes.
        View rootView = inflater.inflate(R.layout.fragment_app_match_pricacy, null, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        return rootView;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        renderFirstScreen().setVisibility(View.VISIBLE);
        renderFirstScreen().setTitle("显示比赛记录");
    }

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null) {
            // getIntegerArrayList returns null when the key is missing, and showGameRoles then
            // returns early.
            gameIdList = arguments.getIntegerArrayList("game_id_list");
            // has_game_icon defaults to true when the argument is absent. With no arguments at
            // all, gameIdList stays null and no roles are shown.
            hasGameIcon = arguments.getBoolean("has_game_icon", true);
        }
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is assigned inline because showGameRoles, called two lines below, calls
        // bindRoles on it.
        recyclerView.setAdapter(adapter = new MatchPricacyAdapter(mActivity));
        // Shows the cached profile right away; loadData later replaces it with the freshly loaded
        // one.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
        showGameRoles(userInfo);
    }

    /**
     * Collects roles for each requested game in list order. Duplicate ids add the same roles
     * twice.
     */
    public void showGameRoles(AllUserInfoModel userInfo){

        // userInfo itself is dereferenced without a check, so callers must pass a non-null model.
        if (userInfo.getUserGameRoleInfo() == null) {
            return;
        }
        if(gameIdList == null){
            return;
        }
        // The list is typed Object because each game contributes a different role class; the
        // adapter's bind method tells them apart with instanceof.
        List<Object> roles = new ArrayList<>();
        // For example, ids [103, 101] add game 103's roles first and then game 101's, so rows
        // appear in that order. An id such as 104 matches no case, and with no default branch it
        // adds nothing.
        for(int i = 0; i< gameIdList.size(); ++i) {
            switch (gameIdList.get(i)) {
                case 101: {
                    roles.addAll(userInfo.getGameRoleAbsInfoList(101));
                }
                break;

                case 102: {
                    roles.addAll(userInfo.getGameRoleAbsInfoList(102));
                }
                break;

                case 103: {
                    roles.addAll(userInfo.getGameRoleAbsInfoList(103));
                }
                break;
            }
        }
        // If no roles are found the adapter is not touched, so earlier rows stay on screen rather
        // than being cleared.
        if(roles.size()>0) {
            // The adapter keeps this same list instance as its roles, and setDatas receives it as
            // the row data.
            adapter.bindRoles(userInfo, roles, hasGameIcon);
        }
    }

    @Override
    protected void loadData(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // onError is empty, so on a failed fetch the cached rows from renderFirstScreenWithCache
        // stay on screen.
        UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUid(), UserInfoManager.FromPage.DEFAULT, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel result) {
                // The profile is read back from UserInfoManager's store, not taken from the
                // callback argument.
                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
                showGameRoles(userInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {

    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Each row shows one game role, marked when it is the user's current role and when it is
     * listed as hidden for match records.
     */
    public class MatchPricacyAdapter extends SimpleAdapter{

        AllUserInfoModel userInfo;
        List<Object> roles;
        boolean showGameIcon;
        public MatchPricacyAdapter(Context context) {
            super(context);
        }

        /**
         * The fields are set before setDatas because bind reads userInfo and showGameIcon each
         * time a row is drawn.
         */
        public void bindRoles(AllUserInfoModel userInfo , List<Object> roles, boolean showGameIcon){
            this.userInfo = userInfo;
            this.roles = roles;
            this.showGameIcon = showGameIcon;
            setDatas(roles);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same view class, whatever viewType is passed; the game-specific
            // binding happens in bind.
            return new BaseViewHolder<Object>(new GameRoleMatchPrivacyView(parent.getContext())){
                GameRoleMatchPrivacyView roleView;
                @Override
                public void initView(View rootView) {
                    roleView = (GameRoleMatchPrivacyView) rootView;
                }

                // The role type selects the game: GameRoleAbsInfo uses privacy list 101 and
                // matches on area and partition; Cfm uses 102 and Snake uses 103, which also match
                // on plat id.
                @Override
                protected void bind(Object o, int position) {
                    // Both flags start false on every bind, so a recycled holder never carries a
                    // previous row's markings.
                    boolean isCurrent = false;
                    boolean isPrivacy = false;
                    if (o instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
                        // A game 101 role is current when its area equals userInfo.gamePlatform
                        // and its partition equals userInfo.gamePartition. For example, area 1 and
                        // partition 5 match only a user with gamePlatform 1 and gamePartition 5.
                        isCurrent =  (((GameRoleInfoOuterClass.GameRoleAbsInfo) o).getArea() == userInfo.gamePlatform && ((GameRoleInfoOuterClass.GameRoleAbsInfo) o).getPartition() == userInfo.gamePartition);

                        // The hidden list is scanned in order, and the loop stops at the first
                        // entry whose area and partition both match. An empty list leaves
                        // isPrivacy false.
                        List<Profile.MatchHiddenRole> list = userInfo.getAppGameMatchPrivacy(101);
                        for(Profile.MatchHiddenRole info : list){
                            if(info.getArea() == ((GameRoleInfoOuterClass.GameRoleAbsInfo) o).getArea() && info.getPartition() == ((GameRoleInfoOuterClass.GameRoleAbsInfo) o).getPartition()){
                                isPrivacy = true;
                                break;
                            }
                        }


                        roleView.bindGameRole((GameRoleInfoOuterClass.GameRoleAbsInfo) o, showGameIcon, isCurrent, isPrivacy);
                    }

                    // The three type checks are separate ifs, and each object is an instance of at
                    // most one of these classes. An object of none of the three types gets no bind
                    // call here.
                    if (o instanceof CfmRoleInfoOuterClass.CfmRoleAbsInfo) {
                        // Unlike game 101, a Cfm role must also match on plat id: area, plat id
                        // and partition must all equal the user's cfm fields.
                        isCurrent = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo)o).getArea() == userInfo.cfmAreaCode && ((CfmRoleInfoOuterClass.CfmRoleAbsInfo)o).getPlatId() == userInfo.cfmPlatfrom && ((CfmRoleInfoOuterClass.CfmRoleAbsInfo)o).getPartition() == userInfo.cfmPartition;

                        // Hidden entries for game 102 also compare plat id, so two roles that
                        // differ only by platform are hidden independently.
                        List<Profile.MatchHiddenRole> list = userInfo.getAppGameMatchPrivacy(102);
                        for(Profile.MatchHiddenRole info : list){
                            if(info.getArea() == ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) o).getArea() && info.getPartition() == ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) o).getPartition() && info.getPlatId() == ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) o).getPlatId()){
                                isPrivacy = true;
                                break;
                            }
                        }

                        roleView.bindCfmRole((CfmRoleInfoOuterClass.CfmRoleAbsInfo) o, showGameIcon, isCurrent, isPrivacy);
                    }

                    if (o instanceof SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) {
                        // Same three-field check as Cfm, but against the user's snake area,
                        // platform and partition fields.
                        isCurrent =  (((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getArea() == userInfo.snakeAreaCode && ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getPlatId() == userInfo.snakePlatfrom && ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getPartition() == userInfo.snakePartition);

                        // For game 103 the hidden entry must match area, partition and plat id
                        // before the row is marked.
                        List<Profile.MatchHiddenRole> list = userInfo.getAppGameMatchPrivacy(103);
                        for(Profile.MatchHiddenRole info : list){
                            if(info.getArea() == ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getArea() && info.getPartition() == ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getPartition() && info.getPlatId() == ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o).getPlatId()){
                                isPrivacy = true;
                                break;
                            }
                        }

                        roleView.bindSnakeRole((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) o, showGameIcon, isCurrent, isPrivacy);
                    }
                }
            };
        }

        @Override
        public void onItemClick(Object keepModel, int position, View view) {

        }
    }
}
