/*
 * Shows the settings screen for a one-to-one chat: the peer's avatar and name, a button that opens
 * GroupInviteFragment, and switches for pinning the chat and for do-not-disturb. The peer id
 * arrives as the "group_id" argument and serves both as the chat list key and as the friend uid.
 * syncRenderFirstScreen must run before any listener fires, because it loads the friend DAO and
 * the id. It also sets both switches without triggering their listeners and registers an observer
 * that re-syncs the disturb switch on friend table changes until doWhenDestroy unregisters it.
 * User toggles write through MessageUtil or FriendProtocolUtil and report a tracking event.
 */
package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ChatSettingFragment extends BaseTitleBarFragment {

    private AvatarRoundImageView avatarView;
    private AvatarTextView nickText;
    private ImageView addFriendImage;
    private SwitchButton topSwitch;
    private SwitchButton disturbSwitch;
    private View infoContainer;

    /**
     * Assigned in syncRenderFirstScreen for the current user id, so it is null until then. The
     * disturb listener, refreshDisturbSwitch and doWhenDestroy all depend on it.
     */
    FriendInfoModel.FriendInfoDao friendInfoDao;
    /**
     * Fetched when the field is initialised, unlike friendInfoDao, which needs the logged-in user
     * id.
     */
    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();

    /**
     * Read from the "group_id" argument but used as a user uid in the friend queries, the avatar,
     * the nick and the profile launch.
     */
    private long groupId;

    /**
     * Any create, update or delete on the friend table re-reads this friend's row rather than
     * inspecting the changed models passed in.
     */
    private IDBObserver dbObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arr) {
            refreshDisturbSwitch();
        }

        @Override
        public void onDelete() {
            refreshDisturbSwitch();
        }
    };

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // rootView comes from the base class, and only an AppBackgroundRelativeLayout root
        // switches to the new background style.
        if (rootView instanceof AppBackgroundRelativeLayout){
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }

        // Inflated with a null parent, so this call does not apply the layout params of the root
        // element in fragment_chatsetting.
        View view = inflater.inflate(R.layout.fragment_chatsetting, null);

        avatarView = (AvatarRoundImageView) view.findViewById(R.id.avatar);
        nickText = (AvatarTextView) view.findViewById(R.id.nick);
        addFriendImage = (ImageView) view.findViewById(R.id.add_friend_img);
        topSwitch = (SwitchButton) view.findViewById(R.id.top_switch);
        disturbSwitch = (SwitchButton) view.findViewById(R.id.disturb_switch);
        infoContainer = view.findViewById(R.id.info_container);


        addFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("single_chat_config_add");
                // The invite screen receives the peer id under the same "group_id" key this
                // fragment was opened with.
                GroupInviteFragment groupFragment = new GroupInviteFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("action", 5);
                bundle.putLong("group_id", groupId);
                startFragment(groupFragment, bundle, true, 3, true);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("single_chat_config_head");
                PersonalFragment.launchByUid(groupId, (BaseFragmentActivity)getActivity());
            }
        });

        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The chat row is looked up fresh on each toggle. Any exception is only
                    // logged, which leaves the switch in the position the user set.
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    MessageUtil.setChatTop(getContext(), chatListModel, isChecked);
                    MtaReporter.trackCustomEvent(isChecked ? "single_chat_config_top" : "single_chat_config_uptop");
                }catch (Exception e){
                    TraceLogger.e(8, e.toString());
                }

            }
        });

        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Turning do-not-disturb on or off is allowed only when the stored friend row
                    // has both fans and follow set. A missing row takes the refusal branch.
                    FriendInfoModel friendInfoModel = friendInfoDao.queryBuilder().fastWhere().eq("uid", groupId).queryForFirst();

                    if (friendInfoModel != null && friendInfoModel.fans && friendInfoModel.follow){
                        boolean isDisturb = friendInfoModel.disturb > 0;
                        // Skips the request when the stored flag already matches.
                        if (isDisturb != isChecked){
                            // Passes null as the callback, so nothing here reacts to the result.
                            // The switch is re-synced only if the friend table changes and
                            // dbObserver fires.
                            FriendProtocolUtil.setFriendDisturb(groupId, isChecked, null);
                        }
                    }
                    else{
                        CustomToastView.showToastView("还不是好友，无法设置免打扰");
                        // Resetting to false does not re-enter this listener.
                        disturbSwitch.setCheckedNoEvent(false);
                    }

                    // The event is reported for every toggle by the user, including refused ones.
                    if (isChecked){
                        MtaReporter.trackCustomEvent("single_chat_config_undisturb");
                    }else {
                        MtaReporter.trackCustomEvent("single_chat_config_disturb");
                    }

                }catch (Exception e){
                    TraceLogger.e(8, e.toString());
                }

            }
        });

        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("聊天设置");
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long id) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());

        // Bundle.getLong returns 0 when the "group_id" key is missing.
        groupId = getArguments().getLong("group_id");

        try {
            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
            if (chatListModel != null){
                // setCheckedNoEvent keeps the top listener from firing, so restoring the state
                // neither calls setChatTop nor reports a tracking event. With no chat row, the
                // switch keeps its layout default.
                topSwitch.setCheckedNoEvent(chatListModel.isTop);
            }
            refreshDisturbSwitch();
        }catch (Exception e){
            TraceLogger.e(8, e.toString());
        }

        // Registered after the first refresh and removed in doWhenDestroy. The two calls must stay
        // paired so the DAO does not keep this observer after the fragment is destroyed.
        friendInfoDao.registerObserver(dbObserver);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        // Relies on groupId having been read in syncRenderFirstScreen; before that step it is 0.
        avatarView.setUserId(groupId);
        nickText.setUserId(groupId);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    /**
     * Sets the disturb switch from the stored disturb value, where any positive value means on:
     * disturb 1 checks the switch and 0 clears it. Without a friend row the switch is left
     * unchanged, and errors are only logged.
     */
    private void refreshDisturbSwitch(){
        try {
            FriendInfoModel friendInfoModel = friendInfoDao.queryBuilder().fastWhere().eq("uid", groupId).queryForFirst();
            if (friendInfoModel != null){
                boolean isDisturb = friendInfoModel.disturb > 0;
                disturbSwitch.setCheckedNoEvent(isDisturb);
            }
        }
        catch (Exception e){
            TraceLogger.e(8, e.toString());
        }
    }

    @Override
    public void doWhenDestroy() {
        // Paired with the registration in syncRenderFirstScreen. If that step never ran,
        // friendInfoDao is still null when this line executes.
        friendInfoDao.unregisterObserver(dbObserver);
    }
}
