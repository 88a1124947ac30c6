/*
 * Shows a full-screen prompt with the user's avatar, server and role name for one of four game
 * types, and reports the user's choice through Listener. Builder.create inflates the layout, binds
 * the view fields and then calls populate. populate needs those fields bound because it attaches
 * click handlers and fills in the text right away. It picks the server and role text by type code,
 * falling back to fixed labels when user info or a matching role is missing. Closing or cancelling
 * reports onCancel2, while the action button reports onAction with the same type.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.view.FullScreenDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.CfmRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.List;

public class AppGameKaiheiTipsDialog extends FullScreenDialog {

    private long userId;

    private int gameType;

    private Listener listener;

    
    public AppGameKaiheiTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after ButterKnife.bind, since it dereferences closeView, actionBtn and the other
     * bound fields; Builder.create keeps that order.
     */
    public void populate(long userId, final int type, Listener listener) {
        this.userId = userId;
        this.gameType = type;
        this.listener = listener;

        // Covers cancel paths such as the back press. Dialog.dismiss does not fire this listener,
        // so the close button below reports onCancel2 itself and the callback is not sent twice.
        this.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AppGameKaiheiTipsDialog.this.listener != null)
                    AppGameKaiheiTipsDialog.this.listener.onCancel2();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (AppGameKaiheiTipsDialog.this.listener != null) {
                    AppGameKaiheiTipsDialog.this.listener.onCancel2();
                }
            }
        });

        // The handler captures the type passed to this call, so a later populate with another type
        // installs a new handler rather than changing this one.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (AppGameKaiheiTipsDialog.this.listener != null) {
                    AppGameKaiheiTipsDialog.this.listener.onAction(type);
                }
            }
        });

        // These fallback texts stay when no local user info exists, when type is none of 101 to
        // 104, or when no role entry matches for 102 to 104.
        String room = "默认服务器";
        String player = "当前主角色";
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(userId);
        if (allUserInfoModel != null) {
            avatarSelf.setImageUrl(ImageCommonUtil.getImageUrlForAvatar(allUserInfoModel.headUrl),
                    R.drawable.kaihei_kaiheitishi_touxiang);


            switch (type) {
                case 101: {
                    // Type 101 reads the plain game platform and partition fields and takes the
                    // stored role name directly, with no list search.
                    room = ConfigUtil.getServerName(allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition);
                    player = allUserInfoModel.gameRoleName;
                    break;
                }
                case 102: {
                    int areaCode = allUserInfoModel.cfmAreaCode;
                    int parition = allUserInfoModel.cfmPartition;
                    int platId = allUserInfoModel.cfmPlatfrom;
                    // Types 102 to 104 follow one pattern: build the server text from that game's
                    // area, partition and platform, then take the name from the first role entry
                    // whose area, partition and platform all equal those values. Example: with
                    // area 1, partition 2 and platform 0, an entry with area 1, partition 2 and
                    // platform 1 is skipped.
                    room = GameModeTextUtil.getModeDescription(type, areaCode, parition, platId);
                    List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> roleAbsInfoList = allUserInfoModel.getGameRoleAbsInfoList(type);
                    // A null or empty list leaves the fallback role label.
                    if(roleAbsInfoList != null && roleAbsInfoList.size() > 0) {
                        for (CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo : roleAbsInfoList) {
                            if (cfmRoleAbsInfo.getArea() == areaCode && cfmRoleAbsInfo.getPartition() == parition && cfmRoleAbsInfo.getPlatId() == platId) {
                                player = cfmRoleAbsInfo.getRoleName();
                                break;
                            }
                        }
                    }
                    break;
                }
                case 103: {
                    int areaCode = allUserInfoModel.snakeAreaCode;
                    int parition = allUserInfoModel.snakePartition;
                    int platId = allUserInfoModel.snakePlatfrom;
                    room = GameModeTextUtil.getModeDescription(type, areaCode, parition, platId);

                    List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> roleAbsInfoList = allUserInfoModel.getGameRoleAbsInfoList(type);
                    if(roleAbsInfoList != null && roleAbsInfoList.size() > 0) {
                        for (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo cfmRoleAbsInfo : roleAbsInfoList) {
                            if (cfmRoleAbsInfo.getArea() == areaCode && cfmRoleAbsInfo.getPartition() == parition && cfmRoleAbsInfo.getPlatId() == platId) {
                                // This game's role entry gives its name through getNick rather
                                // than getRoleName.
                                player = cfmRoleAbsInfo.getNick();
                                break;
                            }
                        }
                    }
                    break;
                }
                case 104: {
                    int areaCode = allUserInfoModel.qsmAreaCode;
                    int parition = allUserInfoModel.qsmPartition;
                    int platId = allUserInfoModel.qsmPlatfrom;
                    room = GameModeTextUtil.getModeDescription(type, areaCode, parition, platId);

                    List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> roleAbsInfoList = allUserInfoModel.getGameRoleAbsInfoList(type);
                    if(roleAbsInfoList != null && roleAbsInfoList.size() > 0) {
                        for (QsmRoleInfoOuterClass.QsmRoleAbsInfo cfmRoleAbsInfo : roleAbsInfoList) {
                            if (cfmRoleAbsInfo.getArea() == areaCode && cfmRoleAbsInfo.getPartition() == parition && cfmRoleAbsInfo.getPlatId() == platId) {
                                player = cfmRoleAbsInfo.getRoleName();
                                break;
                            }
                        }
                    }
                    break;
                }
            }


        }

        // Both texts are set even without user info, so the labels show the fallbacks in that
        // case.
        gameinfoServer.setText("服务器：" + room);
        gameinfoRole.setText("角色名：" + player);
    }

    @Bind(R.id.appgame_kaihei_tips_close)
    View closeView;

    @Bind(R.id.appgame_kaihei_tips_gameinfo_server)
    TextView gameinfoServer;

    @Bind(R.id.appgame_kaihei_tips_gameinfo_role)
    TextView gameinfoRole;

    @Bind(R.id.appgame_kaihei_tips_avatar_self)
    RoundedImageView avatarSelf;

    @Bind(R.id.appgame_kaihei_tips_action_btn)
    View actionBtn;

    /**
     * create returns null when the context is null, so callers must check the result before
     * calling show.
     */
    public static class Builder {
        private Context context;
        public Builder(Context context) {
            this.context = context;

        }

        public AppGameKaiheiTipsDialog create(long userId, int type, Listener listener) {
            if (context != null) {
                AppGameKaiheiTipsDialog dialog = new AppGameKaiheiTipsDialog(context, R.style.common_dialog_fade_animate);
                View v1 = LayoutInflater.from(context).inflate(R.layout.view_appgame_kaihei_tips_dialog, null);
                dialog.setContentView(v1);
                ButterKnife.bind(dialog, v1);

                dialog.populate(userId, type, listener);
                return dialog;
            }
            return null;
        }
    }

    /**
     * onCancel2 covers both the close button and dialog cancellation; onAction receives the type
     * code that was given to populate.
     */
    public interface Listener {
        void onCancel2();
        void onAction(int type);
    }
}
