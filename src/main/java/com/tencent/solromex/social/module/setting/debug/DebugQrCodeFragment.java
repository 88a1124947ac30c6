/*
 * A debug screen with one button that swaps the first child of its root FrameLayout for a combat
 * share card, and an image view that shows a game's home background. initInflateViewInner inflates
 * and binds the layout and keeps the root as contentLayout. It then installs the button's listener
 * and starts the image load. The card is built the same way as in DebugCommonTipFragment: current
 * user, hero-list query, role record from the database, then bindData. The other hooks are empty
 * or only call the superclass.
 */
package com.tencent.solromex.social.module.setting.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.widget.GamePercentView;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.tencent.solromex.social.module.personal.share.view.CombatCardView;
import com.tencent.solromex.social.module.personal.share.view.ShareCardView;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DebugQrCodeFragment extends BaseTitleBarFragment {

    @Bind(R.id.qr_test_btn)
    Button mTestBtn;

    @Bind(R.id.gpv)
    GamePercentView mGamePercentView;

    /**
     * Not bound by ButterKnife. It is the inflated root itself, cast in initInflateViewInner, so
     * the layout's root must be a FrameLayout.
     */
    FrameLayout contentLayout;

    @Bind(R.id.iv_test)
    ImageView mTestIv;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here and its layout attributes
        // are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_debug_qr_code, null);
        ButterKnife.bind(this, view);
        contentLayout = (FrameLayout) view;
        mTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new card view from the current user's data.
                ShareCardView shareCardView  = new CombatCardView(getContext(), true);
                long userId = AccountManager.getInstance().getUserId2();
                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);
                // Only the returned list reaches the card. The listener's callbacks end in empty
                // methods.
                List heroInfoList = GameRoleDataRepository.queryGameRoleHeroList(userId, userInfo.areaCode,
                        userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<GetHeroListRequest.ResponseInfo>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(GetHeroListRequest.ResponseInfo obj) {
                        onHeroListReceived(obj);
                    }

                    public void onHeroListReceived(GetHeroListRequest.ResponseInfo response){

                    }
                });
                GameRoleInfoModel gameRoleInfo = DatabaseHelper.getGameRoleInfoDao().query(userId, userInfo.gamePartition);
                // An anonymous subclass built with 101. Its initialiser fills heroList and
                // roleInfo from the effectively final locals after the constructor runs.
                SharePageManager.ShareCardData shareCardData = new SharePageManager.ShareCardData(101) {{
                    heroList = heroInfoList;
                    roleInfo = gameRoleInfo;
                }};
                shareCardView.bindData(shareCardData, true);
                // Removing index 0 and adding at index 0 replaces the first child each time. The
                // first click removes the layout's original first child, and later clicks replace
                // the previous card instead of stacking.
                contentLayout.removeViewAt(0);
                contentLayout.addView(shareCardView.getView(), 0);
            }
        });

        // The background path comes from the config of game 101 and is made a full URL by
        // CDNConstant.
        String url = CDNConstant.getCompleteUrl(ConfigUtil.getGameConfById(101).getGameHomeBg());

        // Glide ties the load to the activity. The transparent placeholder shows while loading and
        // the same drawable shows on failure, and centerCrop fills the view, cropping any
        // overflow.
        GlideApp.with(getActivity()).load(url)
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .centerCrop()
                .into(mTestIv);

        return view;
    }

    /**
     * No title bar setup is done on this screen.
     */
    @Override
    protected void initTitleBar() {

    }

    /**
     * Nothing is rendered synchronously, and the asynchronous hook below only calls the
     * superclass.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle syncInitArguments) {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View containerView, Bundle aSyncLoadArgs) {
        super.aSyncLoadDataAndPostNetReq(activity, containerView, aSyncLoadArgs);
    }

    /**
     * No database observers are registered or removed.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * No arguments or saved state are read.
     */
    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    /**
     * Visibility changes are handled only by the superclass.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }
}
