/*
 * Shows the user's game roles for a set of game ids, marking for each role whether it is the
 * current one and whether its match record is hidden. The starters pack the ids and an icon flag
 * into arguments and readArguments stores them. initInflateViewInner finds the list, and
 * syncRenderFirstScreen attaches the adapter and draws from the cached user info.
 * aSyncLoadDataAndPostNetReq then fetches user info and draws again from the cache. refreshRecords
 * collects role objects in id order and hands them to MatchRecordAdapter, whose view holder works
 * out the current and hidden flags for each role type.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.record.view.GameRoleMatchPrivacyView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the user's game roles for the given game ids and shows, for each role, whether it is the
 * current one and whether its match record is hidden.
 */
public class MatchRecordFragment extends BaseTitleBarFragment {

    /**
     * Created in syncRenderFirstScreen; refreshRecords dereferences it, so no refresh may run
     * before that method.
     */
    private MatchRecordAdapter adapter;

    /**
     * Found in initInflateViewInner and given its layout manager and adapter in
     * syncRenderFirstScreen.
     */
    private RecyclerView recyclerView;

    /**
     * Stays null when no arguments were passed or the key is absent; refreshRecords then returns
     * without touching the list.
     */
    private List<Integer> gameIdList;
    /**
     * Passed unchanged to the adapter, which hands it to every row's bind call.
     */
    private boolean showGameIcon;

    /**
     * Both starters put the ids under "game_id_list" and the icon flag under "has_game_icon", the
     * keys that readArguments reads.
     */
    public static void startWithGameIds(BaseFragmentActivity activity, @NonNull ArrayList<Integer> gameIds, boolean showGameIcon){
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("game_id_list", gameIds);
        bundle.putBoolean("has_game_icon", showGameIcon);
        activity.startFragment(new MatchRecordFragment(), bundle, true, 1, true);
    }

    /**
     * Wraps the single id in a one-element list, so readArguments handles both starters the same
     * way.
     */
    public static void startWithGameId(BaseFragmentActivity activity, @NonNull int gameId, boolean showGameIcon){
        Bundle bundle = new Bundle();
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(gameId);
        bundle.putIntegerArrayList("game_id_list", ids);
        bundle.putBoolean("has_game_icon", showGameIcon);
        activity.startFragment(new MatchRecordFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        // The root is not attached to the container here; the container only supplies layout
        // parameters.
        View root = layoutInflater.inflate(R.layout.fragment_app_match_pricacy, viewGroup, false);
        recyclerView = root.findViewById(R.id.recycler);
        return root;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("显示比赛记录", TextProp.Align.CENTER, 0);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle bundle) {
        // With null arguments both fields keep their Java defaults: gameIdList stays null and
        // showGameIcon stays false. This differs from a present bundle without the flag, which
        // gives true.
        if(arguments != null){
            gameIdList = arguments.getIntegerArrayList("game_id_list");
            // The icon defaults to shown when the argument is missing.
            showGameIcon = arguments.getBoolean("has_game_icon", true);
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // A default LinearLayoutManager lays the role rows out as a single vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter = new MatchRecordAdapter(mActivity));

        // Draws at once from the locally cached user info; aSyncLoadDataAndPostNetReq refreshes
        // again once the network fetch returns.
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        refreshRecords(userInfoModel);
    }

    /**
     * Does nothing when the user has no game role info or no game ids were passed; a null model
     * throws here.
     */
    public void refreshRecords(AllUserInfoModel userInfoModel){
        // The game role info must exist before any role list is read; a user with none sees an
        // empty list.
        if(userInfoModel.getUserGameRoleInfo() == null)
            return;

        if(this.gameIdList == null)
            return;

        List<Object> recordList = new ArrayList<>();

        // Only ids 101 to 104 add roles; other ids are skipped, and a duplicate id adds the same
        // roles twice.
        for(int i = 0; i < gameIdList.size(); i++){
            int gameId = gameIdList.get(i);
            switch (gameId){
                case 101:
                    recordList.addAll(userInfoModel.getGameRoleAbsInfoList(101));
                    break;
                case 102:
                    recordList.addAll(userInfoModel.getGameRoleAbsInfoList(102));
                    break;
                case 103:
                    recordList.addAll(userInfoModel.getGameRoleAbsInfoList(103));
                    break;
                case 104:
                    recordList.addAll(userInfoModel.getGameRoleAbsInfoList(104));
                    break;
            }
        }

        // An empty result leaves the adapter's earlier data in place instead of clearing the list.
        if(recordList.size() > 0)
            adapter.bindRecords(userInfoModel, recordList, showGameIcon);
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);
        // Uses the same user id as the local lookups, so the fetch refreshes the cache entry that
        // refreshFromLocal reads.
        long userId = AccountManager.getInstance().getUserId2();
        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.DEFAULT, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                // The callback's object is ignored and the local copy is read again, which the
                // fetch is expected to have updated.
                refreshFromLocal((AllUserInfoModel) o);
            }

            // A failed fetch leaves the list as syncRenderFirstScreen drew it from the cache.
            @Override
            public void onError(int errorCode, String message) {

            }

            // 忽略回调结果，重新读取本地用户信息
            public void refreshFromLocal(AllUserInfoModel userInfoModel) {
                // Reads the cache again by user id, so the result does not depend on the
                // callback's argument.
                AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                refreshRecords(model);
            }
        });
    }

    /**
     * Uses only the first changed model. Nothing registers this observer, because
     * registerDBObservers is empty.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            refreshRecords(arrayList.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        // Only forwards to the base class; visibility changes do not refresh the records.
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    /**
     * Items are protobuf role objects of the four game types; bind picks the view binding by the
     * item's runtime type.
     */
    public class MatchRecordAdapter extends DefaultListAdapter {
        /**
         * Kept next to setDatas so the adapter holds the list it was last given.
         */
        List<Object> items;
        /**
         * Read by every bind call to work out the current and hidden flags. It is set together
         * with items in bindRecords, so rows are always compared against the model the list was
         * built from.
         */
        AllUserInfoModel userInfo;

        boolean showIcon;

        public MatchRecordAdapter(Context context) {
            super(context);
        }

        /**
         * All three values are replaced before setDatas, so rows drawn after the data changes
         * already see the new model and icon flag.
         */
        public void bindRecords(AllUserInfoModel userInfo, List<Object> items, boolean showIcon){
            this.userInfo = userInfo;
            this.items = items;
            this.showIcon = showIcon;
            setDatas(items);
        }

        @Override
        public void onItemClick(Object o, int i, View view) {

        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int arg1) {
            // Each holder wraps a newly created GameRoleMatchPrivacyView. initView casts the view
            // it receives to that type, and that view is the one created here.
            return new BaseViewHolder(new GameRoleMatchPrivacyView(parent.getContext())) {
                GameRoleMatchPrivacyView privacyView;

                @Override
                public void initView(View v) {
                    this.privacyView = (GameRoleMatchPrivacyView) v;
                }

                @Override
                protected void bind(Object item, int position) {

                    // Both flags start false for every bind. An item of none of the four role
                    // types reaches no branch, so the view is not rebound.
                    boolean checked = false;
                    boolean hidden = false;

                    if (item instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
                        GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) item;

                        // The role counts as current when its area and partition match the
                        // platform and partition saved on the user.
                        if (absInfo.getArea() == userInfo.gamePlatform
                                && absInfo.getPartition() == userInfo.gamePartition)
                            checked = true;

                        // Hidden roles for game 101 are matched on area and partition only; the
                        // other games also compare the platform id.
                        List<Profile.MatchHiddenRole> hiddens = userInfo.getAppGameMatchPrivacy(101);
                        // Stops at the first match. An empty privacy list leaves hidden false.
                        // Example: a role with area 1 and partition 5 is hidden by any entry with
                        // area 1 and partition 5, whatever that entry's platform id.
                        for(Profile.MatchHiddenRole hiddenRole : hiddens){
                            if(hiddenRole.getArea() == absInfo.getArea()
                                    && hiddenRole.getPartition() == absInfo.getPartition()){
                                hidden = true;
                                break;
                            }
                        }

                        privacyView.bindGameRole(absInfo, showIcon, checked, hidden);
                    }

                    // The four checks are separate ifs, but these are distinct message classes, so
                    // at most one branch binds a given item.
                    if (item instanceof CfmRoleInfoOuterClass.CfmRoleAbsInfo) {
                        CfmRoleInfoOuterClass.CfmRoleAbsInfo absInfo = (CfmRoleInfoOuterClass.CfmRoleAbsInfo) item;

                        // For CFM, the Snake game and QSM, the current role must also match the
                        // platform id saved for that game.
                        if (absInfo.getArea() == userInfo.cfmAreaCode
                                && absInfo.getPlatId() == userInfo.cfmPlatfrom
                                && absInfo.getPartition() == userInfo.cfmPartition)
                            checked = true;

                        // Each role type reads its own hidden list: 101 for game roles, 102 for
                        // CFM, 103 for Snake and 104 for QSM.
                        List<Profile.MatchHiddenRole> hiddens = userInfo.getAppGameMatchPrivacy(102);
                        for(Profile.MatchHiddenRole hiddenRole : hiddens){
                            // All three values must match. Example: an entry with the role's area
                            // and partition but another platform id does not hide it.
                            if(hiddenRole.getArea() == absInfo.getArea()
                                    && hiddenRole.getPartition() == absInfo.getPartition()
                                    && hiddenRole.getPlatId() == absInfo.getPlatId()){
                                hidden = true;
                                break;
                            }
                        }

                        privacyView.bindCfmRole(absInfo, showIcon, checked, hidden);
                    }

                    if (item instanceof SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) {
                        SnakeRoleInfoOuterClass.SnakeRoleAbsInfo absInfo = (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) item;

                        // The role is current only when area, platform id and partition all equal
                        // the Snake values saved on the user.
                        if (absInfo.getArea() == userInfo.snakeAreaCode
                                && absInfo.getPlatId() == userInfo.snakePlatfrom
                                && absInfo.getPartition() == userInfo.snakePartition)
                            checked = true;

                        // Hidden entries for 103 are compared the same way as CFM's, including the
                        // platform id.
                        List<Profile.MatchHiddenRole> hiddens = userInfo.getAppGameMatchPrivacy(103);
                        for(Profile.MatchHiddenRole hiddenRole : hiddens){
                            if(hiddenRole.getArea() == absInfo.getArea()
                                    && hiddenRole.getPartition() == absInfo.getPartition()
                                    && hiddenRole.getPlatId() == absInfo.getPlatId()){
                                hidden = true;
                                break;
                            }
                        }

                        // The same showIcon value goes to every row; only checked and hidden vary
                        // by role.
                        privacyView.bindSnakeRole(absInfo, showIcon, checked, hidden);
                    }

                    if (item instanceof QsmRoleInfoOuterClass.QsmRoleAbsInfo) {
                        QsmRoleInfoOuterClass.QsmRoleAbsInfo absInfo = (QsmRoleInfoOuterClass.QsmRoleAbsInfo) item;

                        // The role is current only when area, platform id and partition all equal
                        // the QSM values saved on the user.
                        if (absInfo.getArea() == userInfo.qsmAreaCode
                                && absInfo.getPlatId() == userInfo.qsmPlatfrom
                                && absInfo.getPartition() == userInfo.qsmPartition)
                            checked = true;

                        // Hidden entries for 104 need area, partition and platform id to match, as
                        // for CFM and Snake.
                        List<Profile.MatchHiddenRole> hiddens = userInfo.getAppGameMatchPrivacy(104);
                        for(Profile.MatchHiddenRole hiddenRole : hiddens){
                            if(hiddenRole.getArea() == absInfo.getArea()
                                    && hiddenRole.getPartition() == absInfo.getPartition()
                                    && hiddenRole.getPlatId() == absInfo.getPlatId()){
                                hidden = true;
                                break;
                            }
                        }

                        // Each branch binds through the view method for its own role type, so the
                        // view receives a correctly typed role.
                        privacyView.bindQsmRole(absInfo, showIcon, checked, hidden);
                    }
                }
            };
        }
    }
}
