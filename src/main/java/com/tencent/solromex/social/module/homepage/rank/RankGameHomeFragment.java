/*
 * Hosts a game's rank page with an invite bar and a quick-share icon. initInflateView reads the
 * game id and the previous game id from the arguments before the layout exists.
 * syncRenderFirstScreen then picks the share icon for the login platform, and
 * aSyncLoadDataAndPostNetReq passes both ids to the rank view. After that, the fragment forwards
 * clicks, network recovery and app bar scrolling to the rank view, and it releases the view's
 * observers on destroy.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import java.util.Properties;

public class RankGameHomeFragment extends BaseFragment implements AppBarOffsetListener {
    @Bind(R.id.rank_page)
    RankGameHomePageView rankPageView;

    @Bind(R.id.bottom_layout)
    ViewGroup bottomLayout;

    @Bind(R.id.share_wechat)
    ImageView shareWechat;

    /**
     * These zero defaults remain whenever the arguments lack the keys, because they serve as the
     * getInt fallbacks.
     */
    private int          gameId = 0;
    private long         selfUid;

    private int lastGameId = 0;

    @OnClick({
            R.id.bottom_layout, R.id.share_wechat,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_layout:
                GameInviteShare.showGameShareDialog(BaseFragmentActivity.sTopActivity, gameId);
                // The event name depends on whether the rank view reports few friend rankings, so
                // invites from a sparse friend ranking are counted separately.
                if (rankPageView.hasFewFriendRanks()) {
                    MtaReporter.trackCustomEvent("invitefriends_friendranking_via_gamepage", new Properties() {{
                        put("gameid", gameId);
                    }});
                } else {
                    MtaReporter.trackCustomEvent("invitefriends_via_gamepage", new Properties() {{
                        put("gameid", gameId);
                    }});
                }
                break;
            case R.id.share_wechat:
                int loginPlatform = ApolloJniUtil.getLoginPlatformWithCache();
                String platform;
                // Login platform 1 maps to WeChat and any other value maps to QQ.
                // syncRenderFirstScreen uses the same mapping to choose the icon, so the icon
                // shown matches the share target.
                if (loginPlatform == 1) {
                    GameInviteShare.shareGameToWechat(BaseFragmentActivity.sTopActivity, gameId);
                    platform = "wechat";
                } else {
                    GameInviteShare.shareGameToQq(BaseFragmentActivity.sTopActivity, gameId);
                    platform = "qq";
                }
                MtaReporter.trackCustomEvent("quick_invitefriends_via_gamepage", new Properties() {{
                    put("gameid", gameId);
                    put("platform", platform);
                }});
                break;
        }
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public View initInflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Missing arguments are replaced by an empty bundle, so both reads below fall back to the
        // field defaults.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        gameId = arguments.getInt("game_id", gameId);
        selfUid = AccountManager.getInstance().getUserId2();
        lastGameId = arguments.getInt("last_game_id", lastGameId);
        // With a null root, the layout root's own layout attributes are not resolved against any
        // parent.
        return layoutInflater.inflate(R.layout.fragment_game_home_rank, null, false);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        int loginPlatform = ApolloJniUtil.getLoginPlatformWithCache();
        if (loginPlatform == 1) {
            shareWechat.setImageResource(R.drawable.game_home_share_wechat);
        } else {
            shareWechat.setImageResource(R.drawable.game_home_share_qq);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // Sets the previous game id before switching, so it is already in place when switchGame
        // runs.
        rankPageView.setLastGameId(lastGameId);
        rankPageView.switchGame(gameId);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // Releases the rank view's observers when the fragment is destroyed.
        rankPageView.unregisterObservers();
    }

    @Override
    public void onAccountLogin(long newUserId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        // Reloads only when the network has become available and the view is bound; a lost
        // connection is ignored.
        if (event.mIsNetAvaliable && rankPageView != null) {
            Log.i("rank", "net is avaliable, reload data");
            rankPageView.refreshData();
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // The null checks cover calls that arrive before binding, or after unbind has cleared the
        // fields.
        if (bottomLayout != null) {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // The bottom margin is getPixel(118) plus the app bar offset, which is zero or
            // negative while the bar collapses. For example, if getPixel(118) returns 354 and the
            // offset is -50, the margin is 304, so the bar moves down along with the scroll.
            layoutParams.setMargins(0, 0, 0, (int) (VitualDom.getPixel(118.0F) + verticalOffset));
            bottomLayout.setLayoutParams(layoutParams);
        }
        if (rankPageView != null) {
            rankPageView.onAppBarOffsetChanged(appBarLayout, verticalOffset);
        }
    }
}
