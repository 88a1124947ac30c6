/*
 * Shows a menu for reporting a user's profile or avatar, opened either for a plain user or for a
 * room host. The two static openers set the target uid, a report scene and, for rooms, the room
 * ID. syncRenderFirstScreen copies these into fields that onViewClicked forwards to
 * ReportFragment. A ReportSuccessEvent closes the menu.
 */
package com.tencent.solromex.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.ReportSuccessEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;

import org.jetbrains.annotations.NotNull;

public class ReportUserFragment extends BaseTitleBarFragment {

    /**
     * Target of the report. For room reports this is the host's uid.
     */
    private long uid;
    private int reportScene;
    /**
     * Stays 0 for plain user reports, since openReportForUser stores no room ID and getLong
     * defaults to 0.
     */
    private long anchorRoomId;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("举报");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_user, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Arguments are read here, before any click can use them.
        uid = getArguments().getLong("uid");
        reportScene = getArguments().getInt("report_scene");
        anchorRoomId = getArguments().getLong("anchor_room_id");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view,
            Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean show) {
        super.doWhenVisibleChanged(show);
    }

    @OnClick({R.id.report_userinfo_text, R.id.report_avatar_text})
    public void onViewClicked(View view) {
        // Both rows share this handler. The view ID picks profile or avatar, and the same scene,
        // uid and room ID are passed either way.
        switch (view.getId()) {
            //举报资料
            case R.id.report_userinfo_text:
                ReportFragment.openProfileReport((BaseFragmentActivity) getActivity(), reportScene, uid, anchorRoomId);
                break;
            //举报头像
            case R.id.report_avatar_text:
                ReportFragment.openAvatarReport((BaseFragmentActivity) getActivity(), reportScene, uid, anchorRoomId);
                break;
        }
    }

    @Override
    public void onAccountLogin(long account) {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle savedInstanceState, Bundle cacheState) {

    }

    //--------------------------------------------------事件-----------------------------------------------------------

    public void onEventMainThread(ReportSuccessEvent event) {
        // A successful report also closes this menu.
        finishSelf();
    }


    public static void openReportForUser(BaseFragmentActivity activity, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        // Plain user reports always use scene 8.
        bundle.putInt("report_scene", 8);
        activity.startFragment(new ReportUserFragment(), bundle, true, 1, true);
    }

    public static void openReportForAnchorRoom(BaseFragmentActivity activity, long hostUid, long anchorRoomId) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", hostUid);
        bundle.putLong("anchor_room_id", anchorRoomId);
        // Room reports use scene 3 in FM mode and 2 otherwise, checked once at open time.
        if (AnchorRoomManager.getInstance().isFmMode()) {
            bundle.putInt("report_scene", 3);
        } else {
            bundle.putInt("report_scene", 2);
        }
        activity.startFragment(new ReportUserFragment(), bundle, true, 1, true);
    }
}
