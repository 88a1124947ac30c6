/*
 * Lists the signed-in user's game roles and lets them see which one is in use; if there is none,
 * it shows an empty state that offers a logout. The roles come from the user-info record and are
 * laid out as a virtual view tree that FlashLayout renders. A database observer registered in
 * initOnActivityCreated re-runs refreshGameRoles on each insert, update or delete, and
 * destroyOnDetach unregisters it. The first render waits for the enter animation to finish.
 */
package com.tencent.cymini.social.module.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.tools.tracelogger.TraceLogger;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SettingAccountFragment extends TitleBarFragment {


    /**
     * Canvas that renders the component tree built in refreshGameRoles; it is also the content
     * view returned to the base class.
     */
    private FlashLayout flashLayout;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
    /**
     * Star icon drawn inline in each role's rank line.
     */
    private Drawable starDrawable;
    /**
     * Rebuilds the whole list on any change to the user-info table, whatever rows were touched.
     */
    private IDBObserver dbObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            refreshGameRoles();
        }

        @Override
        public void onDelete() {
            refreshGameRoles();
        }
    };
    @Override
    protected void destroyOnDetach() {
        // Pairs with the registration in initOnActivityCreated, so the DAO stops calling back into
        // a detached fragment.
        allUserInfoDao.unregisterObserver(dbObserver);
    }

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        flashLayout = new FlashLayout(getContext());
        starDrawable = getContext().getResources().getDrawable(R.drawable.guanxi_tishi_xingxing);
        // ImageSpan-style spans draw with the drawable's bounds, so the star needs its intrinsic
        // size set here; without bounds it would draw at zero size.
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        return flashLayout;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("默认游戏帐号");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {
        // The first render is left to onEnterAnimationEnd; this only subscribes to later data
        // changes.
        allUserInfoDao.registerObserver(dbObserver);

    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {
        refreshGameRoles();
    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }



    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    /**
     * Builds one 65 dp row per role and renders it. If the user record is missing, the list under
     * key 101 is null or empty, or any step throws, control falls through to the empty state
     * below.
     */
    private void refreshGameRoles(){
        try {
            AllUserInfoModel userInfo = UserInfoLoader.load(AccountManager.getInstance().getUid());
            if(userInfo != null){
                List<GameRoleInfoOuterClass.GameRoleAbsInfo> roles = userInfo.getGameRoleAbsInfoList(101);
                if(roles != null && roles.size() > 0){
                    // The body height grows with the role count: three roles give 3 × 65 = 195 dp.
                    ViewComponent bodyView = ViewComponent.create(0, 0, VitualDom.getWidthDp(), roles.size() * 65).setProp(new Prop(){{
                        id = "game_info";
                        backgroundColor = Color.WHITE;
                    }});
                    for(int i = 0; i < roles.size(); i ++){
                        final GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roles.get(i);
                        final int index = i;
                        // Role name in the first line of row i, 16 dp in from the row's top; for i
                        // = 2 that is y = 16 + 130 = 146.
                        bodyView.addView(TextComponent.create(16, 16 + i * 65, VitualDom.getWidthDp(), 16).setProp(new TextProp(){{
                            this.text = roleInfo.getRoleName();
                            this.textSizeDp = 16;
                            this.textColor = 0xff2b3a57;
                            this.align = Align.TOP_LEFT;
                        }})).addView(TextComponent.create(16, 16 + i * 65 + 20, VitualDom.getWidthDp(), 16).setProp(new TextProp(){{
                            VerticalImageSpan imageSpan = new VerticalImageSpan(starDrawable);
                            // The star count is added only for a positive grade level. The
                            // "[star]" text holds the place that the icon span covers.
                            String starStr = roleInfo.getGradeLevel() > 0 ? " [star]x" + roleInfo.getRankingStar() : "";
                            String gameInfo = GameConfManager.getAreaName(roleInfo.getArea(), roleInfo.getPartition()) + " | " + GameConfManager.getGradeName(roleInfo.getGradeLevel(), true) + starStr + " | LV." + roleInfo.getPvplevel();
                            SpannableString spannableString = new SpannableString(gameInfo);
                            // This local index shadows the outer row index; here it is the
                            // position of "[star]" in the text, or -1 if there are no stars.
                            int index = gameInfo.indexOf("[star]");
                            if(index > -1){
                                spannableString.setSpan(imageSpan, index,
                                        index + "[star]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            this.textSpannable = spannableString;
                            this.textSizeDp = 14f;
                            this.textColor = 0xff7989a2;
                            this.align = Align.TOP_LEFT;
                        }})).addView(ButtonComponent.create(302, 18 + i * 65, 60, 30).setProp(new ButtonProp(){{
                            // A role counts as in use when its area and partition match the
                            // platform and partition stored on the user record.
                            boolean isUsing = userInfo.gamePlatform == roleInfo.getArea() && userInfo.gamePartition == roleInfo.getPartition();
                            // Button ids are unique per row, for example "button_0" and
                            // "button_1".
                            this.id = "button_" + index;
                            this.normal = new TextProp(){{
                                this.text = isUsing ? "使用中" : "切换";
                                this.textSizeDp = 14f;
                                this.textColor = Color.WHITE;
                                this.align = Align.CENTER_X;
                                this.offsetY = 7.5f;
                                this.typeface = FontUtils.getTypeface(getContext());
                            }};
                            this.normalSkin = new ImageProp(){{
                                Drawable drawable = isUsing ? getContext().getResources().getDrawable(R.drawable.common_action_btn_bg_using) : getContext().getResources().getDrawable(R.drawable.shadow_btn_brown_bg);
                                if(!isUsing){
                                    // The brown shadow background is set to 80 × 50 dp in pixels,
                                    // larger than the 60 × 30 dp button. It is shifted 10 px left
                                    // so the shadow extends past the button's edge.
                                    drawable.setBounds(0, 0, (int)(80 * VitualDom.getDensity()), (int)(50 * VitualDom.getDensity()));
                                    this.drawableOffsetX = -10;
                                }
                                this.drawable = drawable;
                            }};
                            // Only rows not in use get a listener and carry their role as click
                            // data; the button in use gets neither.
                            this.onClickListener = isUsing ? null : emptyClickListener;
                            this.data = isUsing ? null : roleInfo;
                        }}));
                        // Dividers go between rows only, at the bottom edge of each row: y = 65,
                        // 130, and so on, with none after the last row.
                        if(i != roles.size() - 1){
                            bodyView.addView(ViewComponent.create(0, 65 + i * 65, VitualDom.getWidthDp(), 1f).setProp(new Prop(){{
                                backgroundColor = 0xffedecf1;
                            }}));
                        }
                    }

                    // Wraps the body in a full-screen root and renders the whole tree, replacing
                    // whatever FlashLayout showed before.
                    flashLayout.render(ViewComponent.create(0, 0, VitualDom.getWidthDp(), VitualDom.getHeightDp()).setProp(new Prop(){{
                        id = "root";
                        backgroundColor = 0xffecedf6;
                    }}).addView(bodyView));
                    // Returning here skips the empty state, which is reached only when no roles
                    // were rendered.
                    return ;
                }

            }
        }catch (Exception e){
            // The error is logged and not rethrown, so a failed load looks the same to the user as
            // an account with no roles.
            TraceLogger.e(6, e.toString(), e);
        }
        // Clears the base class's content container, including the FlashLayout, before the empty
        // view is added.
        mContentContainer.removeAllViews();
        ListEmptyView listEmptyView = new ListEmptyView(getContext());
        listEmptyView.setGravity(Gravity.CENTER);
        listEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listEmptyView.setSmallText("此账号暂无游戏信息");
        // "Switch account" asks for confirmation first. Only the positive button logs out; the
        // negative button just closes the dialog.
        listEmptyView.setActionButton("切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder(getContext()).setMessage("确定退出当前账号吗？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SocialUtil.doLogout(SocialUtil.LogoutReason.Manual_Logout);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        });
        mContentContainer.addView(listEmptyView);
    }

    /**
     * Attached to switchable role buttons; its onClick does nothing.
     */
    private Prop.OnClickListener emptyClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object object) {

        }
    };
}
