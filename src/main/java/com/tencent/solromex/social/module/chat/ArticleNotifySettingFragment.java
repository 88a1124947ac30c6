/*
 * Shows one switch for the article-notification "disturb" flag, stored in ArticleNotifySettings,
 * and keeps it in step with local storage and the server. Flipping the switch first saves the new
 * value locally: the settings flag is set and the chat-list row with type 4 is written back. It
 * then uploads the value as ArticleDisturb through ProfileProtocolUtil.modifyUserInfo. On a server
 * error the opposite value is saved again, so local state rolls back. refreshSwitch always copies
 * the stored flag into the switch. It dereferences disturbSwitch, so the switch must be bound in
 * syncRenderFirstScreen before any save or refresh runs.
 */
package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.message.ArticleNotifySettings;

import solromex.Profile;

import org.jetbrains.annotations.NotNull;

public class ArticleNotifySettingFragment extends BaseTitleBarFragment {

    /**
     * Bound in syncRenderFirstScreen; refreshSwitch and saveDisturbSetting use it without a null
     * check.
     */
    SwitchButton disturbSwitch;

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_notify_setting, null);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle(ResUtils.getString(R.string.article_notify_name));
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        disturbSwitch = (SwitchButton) rootView.findViewById(R.id.disturb_switch);
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean disturb) {
                boolean oldDisturb = ArticleNotifySettings.isArticleNotifyDisturb();
                // refreshSwitch calls setChecked after every save. If that fires this listener
                // again, the stored flag already equals the new state, so this guard stops a
                // second save and upload.
                if (oldDisturb == disturb) {
                    return;
                }

                //更新数据库
                saveDisturbSetting(disturb);

                //上传服务器
                Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                // The server takes an int: 1 when disturb is on, 0 when it is off.
                builder.setArticleDisturb(disturb ? 1 : 0);
                ProfileProtocolUtil.modifyUserInfo(builder.build(), new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to ModifyUserInfoRequest.ResponseInfo and only
                        // logged. The local value was already saved before the request went out.
                        handleModifyResult((ModifyUserInfoRequest.ResponseInfo) response);
                    }

                    public void handleModifyResult(final ModifyUserInfoRequest.ResponseInfo result) {
                        Logger.i("ArticleNotify", "set modifyUserInfo SUCCESS!");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        CustomToastView.showToastView("设置失败，请稍后再试");
                        // Rolls back by saving the inverse. Example: the user turns disturb on
                        // (true) and the request fails, so false is stored and the switch is
                        // refreshed to off. If that refresh re-enters the listener, it sees false
                        // == false and returns.
                        saveDisturbSetting(!disturb);
                    }
                });
            }
        });
        // Puts the switch in its stored state on first render.
        refreshSwitch();
    }

    /**
     * Writes the flag first, then rewrites the type-4 chat-list row unchanged through
     * insertOrUpdate if that row exists. The switch is refreshed after the row write and again
     * unconditionally, so it is resynced even when no row exists.
     */
    private void saveDisturbSetting(boolean disturb) {
        ArticleNotifySettings.setArticleNotifyDisturb(disturb);

        ChatListModel chatListModel = queryChatListModel();
        if (chatListModel != null) {
            DatabaseHelper.getChatListDao().insertOrUpdate(chatListModel);
            refreshSwitch();
        }

        refreshSwitch();
    }

    private void refreshSwitch() {
        boolean disturb = ArticleNotifySettings.isArticleNotifyDisturb();
        disturbSwitch.setChecked(disturb);
    }

    /**
     * Returns the first chat-list row whose type column is 4. It returns null when there is no
     * such row or when the query throws; the exception is only printed.
     */
    private ChatListModel queryChatListModel( ) {
        ChatListModel chatListModel = null;
        try {
            ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
            chatListModel = chatListDao.queryBuilder().where().eq("type", 4).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatListModel;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long newUser) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void readArguments(@Nullable Bundle argumentsBundle, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);



    }

    @Override
    public void doWhenVisibleChanged(boolean newVisible) {
        super.doWhenVisibleChanged(newVisible);
    }
}
