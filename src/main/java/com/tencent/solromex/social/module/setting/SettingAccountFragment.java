/*
 * Shows the signed-in user's game roles from the locally stored user record as a list drawn with
 * the FlashLayout virtual-view tree, or an empty view with a logout prompt when there is nothing
 * to show. The record is read through UserInfoManager for the current AccountManager user id.
 * refreshRoleList rebuilds the whole tree each time. It runs once after the enter animation ends
 * and again whenever the user-info DAO reports a change. The observer is registered when the
 * activity is created and removed on detach, so refreshes only arrive between those two calls.
 */
package com.tencent.solromex.social.module.setting;

import com.tencent.solromex.logincore.api.LogoutReason;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.button.ButtonComponent;
import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SettingAccountFragment extends TitleBarFragment {
    private FlashLayout rootLayout;

    /**
     * The DAO is fetched when the fragment is constructed; the same instance is used to register
     * and unregister the observer, so the pair always targets one DAO.
     */
    private AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();

    /**
     * Every create, update or delete on the user-info table rebuilds the full list from the local
     * record; the changed rows passed in are ignored.
     */
    private IDBObserver userInfoObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            refreshRoleList();
        }

        @Override
        public void onDelete() {
            refreshRoleList();
        }
    };

    /**
     * Shared by every row's rank span; its bounds are set once in createNewContentView, before any
     * refresh can build a span from it.
     */
    private Drawable starDrawable;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = new FlashLayout(getContext());
        starDrawable = getContext().getResources().getDrawable(R.drawable.guanxi_tishi_xingxing);
        // A Drawable starts with empty bounds, so sizing it to its intrinsic width and height
        // gives the star span something to draw.
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        return rootLayout;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("默认游戏帐号");
    }

    @Override
    protected void initOnActivityCreated(View savedInstanceState, Bundle arguments) {
        // Paired with the unregister in destroyOnDetach; a DB change arriving before the enter
        // animation ends triggers an early refresh.
        userInfoDao.registerObserver(userInfoObserver);
    }

    @Override
    protected void onEnterAnimationEnd(View finalView, Bundle bundle) {
        // The first render waits for the enter animation, so the role list is built only once the
        // page has settled.
        refreshRoleList();
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    @Override
    protected void destroyOnDetach() {
        userInfoDao.unregisterObserver(userInfoObserver);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    /**
     * Builds one row per role and renders it into rootLayout, then returns. Only a missing record,
     * a null or empty role list, or a thrown exception reaches the empty view below.
     */
    private void refreshRoleList() {
        try {
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            if (model != null) {

                List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleAbsInfoList = model.getGameRoleAbsInfoList();

                if (gameRoleAbsInfoList != null && gameRoleAbsInfoList.size() > 0) {
                    // Each role gets a fixed 65-unit row. With 3 roles the container is 195 tall,
                    // rows start at 0, 65 and 130, and dividers sit at 65 and 130.
                    float lineHeight = 65;
                    ViewComponent container = ViewComponent.create(0, 0, VitualDom.getWidthDp(), gameRoleAbsInfoList.size() * lineHeight).setProp(new Prop() {{
                        id = "game_info";
                        backgroundColor = 0xffffffff;
                    }});

                    for (int i = 0; i < gameRoleAbsInfoList.size(); i++) {
                        GameRoleInfoOuterClass.GameRoleAbsInfo info = gameRoleAbsInfoList.get(i);
                        float startY = i * lineHeight;
                        // The loop variable is copied into an effectively final local because the
                        // anonymous initializer blocks below can only capture such values.
                        int index = i;
                        container.addView(TextComponent.create(16, 16 + startY, VitualDom.getWidthDp(), 16).setProp(new TextProp() {{
                            text = info.getRoleName();
                            textSizeDp = 16;
                            textColor = 0xff2b3a57;
                            align = Align.TOP_LEFT;
                        }})).addView(TextComponent.create(16, 16 + 20 + startY, VitualDom.getWidthDp(), 16).setProp(new TextProp() {{
                            VerticalImageSpan span = new VerticalImageSpan(starDrawable);
                            // A role with grade level 0 or below gets no rank text at all, so no
                            // "[star]" token is added and no span is applied.
                            String rank = info.getGradeLevel() > 0 ? " [star]x" + info.getRankingStar() : "";
                            String desc = ConfigUtil.getServerNameWithZone(info.getArea(), info.getPartition())
                                    + " | "
                                    + ConfigUtil.getLadderGradeName(info.getGradeLevel(), true)
                                    + rank
                                    + " | "
                                    + "Lv." + info.getPvplevel();

                            SpannableString spannableString = new SpannableString(desc);
                            // The literal "[star]" placeholder is replaced on screen by the star
                            // image span, followed by "x" and the star count. For example, a
                            // rankingStar of 4 reads as star image, then "x4".
                            int start = desc.indexOf("[star]");
                            if (start > -1) {
                                spannableString.setSpan(span, start, start + "[star]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            textSpannable = spannableString;
                            textSizeDp = 14;
                            textColor = 0xff7989a2;
                            align = Align.TOP_LEFT;
                        }}))
                                .addView(ButtonComponent.create(47 + 255, 18 + startY, 60, 30).setProp(new ButtonProp() {
                                    {
                                        id = "button_" + index;
                                        // A role counts as in use when both its area and partition
                                        // match the record's gamePlatform and gamePartition; the
                                        // button text, background and click wiring below all
                                        // branch on this flag.
                                        boolean usingCopy = model.gamePlatform == info.getArea() && model.gamePartition == info.getPartition();
                                        normal = new TextProp() {
                                            {
                                                text = usingCopy ? "使用中" : "切换";
                                                textSizeDp = 14;
                                                textColor = 0xffffffff;
                                                align = Align.CENTER_X;
                                                offsetY = 7.5f;
                                                typeface = FontUtils.getTypeface(getContext());
                                            }
                                        };

                                        normalSkin = new ImageProp() {
                                            {
                                                Drawable drawableTmp;
                                                if (usingCopy) {
                                                    drawableTmp = getContext().getResources().getDrawable(R.drawable.common_action_btn_bg_using);
                                                } else {
                                                    drawableTmp = getContext().getResources().getDrawable(R.drawable.shadow_btn_brown_bg);
                                                }
                                                // Only the switch background is resized, to 80x50 dp
                                                // converted with the density, and shifted 10 left.
                                                // The in-use background keeps whatever bounds the
                                                // resource gives it.
                                                if (!usingCopy) {
                                                    drawableTmp.setBounds(0, 0, (int) (80 * VitualDom.getDensity()), (int) (50 * VitualDom.getDensity()));
                                                    drawableOffsetX = -10;
                                                }
                                                drawable = drawableTmp;
                                            }
                                        };
                                        // An in-use role gets neither a listener nor attached
                                        // data; other roles carry their GameRoleAbsInfo as the
                                        // click data.
                                        onClickListener = usingCopy ? null : emptyClickListener;
                                        data = usingCopy ? null : info;
                                    }
                                }));


                        // The last row gets no divider, so n roles produce n - 1 separator lines.
                        if (i != gameRoleAbsInfoList.size() - 1) {
                            container.addView(ViewComponent.create(0, startY + lineHeight, VitualDom.getWidthDp(), 1).setProp(new Prop() {
                                {
                                    backgroundColor = 0xffedecf1;
                                }
                            }));
                        }
                    }

                    // The root spans the full screen size in dp and holds the role container at
                    // its top-left.
                    rootLayout.render(ViewComponent.create(0, 0, VitualDom.getWidthDp(), VitualDom.getHeightDp()).setProp(new Prop() {
                        {
                            id = "root";
                            backgroundColor = 0xffecedf6;
                        }
                    }).addView(container));


                    return;
                }
            }
        } catch (Exception e) {
            TraceLogger.e(6, e.toString(), e);
        }
        // The empty state clears the fragment's content container and shows a centred message with
        // a button for switching accounts.
        mContentContainer.removeAllViews();
        ListEmptyView emptyView = new ListEmptyView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setSmallText("此账号暂无游戏信息");
        // Switching accounts here means logging out. The dialog's positive button calls doLogout
        // with a manual reason, and the negative button only closes the dialog.
        emptyView.setButton("切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.CommonDialogBuilder(getContext()).setMessage("确定退出当前账号吗？").setPositiveButton("退出", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SocialUtil.doLogout(LogoutReason.Manual_Logout);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        });
        mContentContainer.addView(emptyView);
    }


    private Prop.OnClickListener emptyClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {

        }
    };

}
