/*
 * Turns a URL string into an in-app navigation. If the URL parses and its host is "landing", the
 * "P" query parameter chooses one of four routes: quick play of a game, a user's home page, a
 * one-to-one chat, or a weex page. Every other case goes to TaskJumpHelper.jump with the raw URL:
 * a parse that throws, another host, a missing "P", or an unknown "P". Each route reads its own
 * query parameters and returns quietly when a required one is missing or not a positive number.
 */
package com.tencent.solromex.weex.navigator;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.weex.fragament.BaseWeexFragment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

/**
 * Description: Navigator 的工具类
 */
public class Navigator {

    /**
     * The three constants are "P" values matched by the switch in jump, so changing a value
     * changes which landing URLs reach that route.
     */
    public static final String PERSON_HOME_PAGE = "PersonalHomePage";

    public static final String QUICK_PALY = "QuickPlay";

    public static final String PERSON_CHAT = "PersonChat";


    /**
     * A null or empty url does nothing at all; it is not forwarded to TaskJumpHelper.
     */
    public static void jump(BaseFragmentActivity baseActivity, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            TaskJumpHelper.jump(url);
            return;
        }

        // The landing host is compared case-sensitively against the host Uri reports.
        if ("landing".equals(uri.getHost())) {
            String path = uri.getQueryParameter("P");
            if (path == null) {
                TaskJumpHelper.jump(url);
            } else {
                switch (path) {
                    case QUICK_PALY:
                        // gameIdi stays 0 when gameId is absent or empty, so the check below
                        // returns. "abc" throws NumberFormatException and returns at once. "-5"
                        // parses but also returns, because only positive ids go on.
                        int gameIdi = 0;
                        try {

                            String gameId = uri.getQueryParameter("gameId");
                            if (!TextUtils.isEmpty(gameId)) {
                                gameIdi = Integer.parseInt(gameId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (gameIdi <= 0) return;
                        // Quick play continues only when RoomUtils.checkGameAvailableToast returns
                        // true for this id.
                        if (RoomUtils.checkGameAvailableToast(gameIdi)) {
                            if (GameDownloadUtil.needsTclsUpdate(gameIdi)) {
                                // gameIdi is reassigned above, so it is not effectively final and
                                // the anonymous listener cannot capture it; finalId is the copy it
                                // captures.
                                final int finalId = gameIdi;
                                // Both quick-play paths start on BaseFragmentActivity.sTopActivity
                                // rather than the baseActivity argument. When an update is needed,
                                // play starts only from the dialog's success callback.
                                GameUpdateDialog.showDialog(BaseFragmentActivity.sTopActivity, gameIdi, new GameUpdateDialog.OnUpdateSuccessListener() {
                                    @Override
                                    public void onGameUpdateSuccess() {
                                        HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, finalId, false);
                                    }
                                });
                            } else {
                                HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameIdi, false);
                            }
                        }
                        break;
                    // The braces scope uid and uidStr to this case, which lets PERSON_CHAT declare
                    // variables of the same names.
                    case PERSON_HOME_PAGE: {
                        long uid = 0;
                        String uidStr = uri.getQueryParameter("uid");
                        if (uidStr != null) {
                            try {
                                uid = Long.parseLong(uidStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // A uid that fails to parse, such as "12x", is logged and left at 0, so no
                        // page opens.
                        if (uid != 0) {
                            PersonalFragment.launchByUid(uid, baseActivity);
                        }
                    }

                    break;
                    case PERSON_CHAT:

                        long uid = 0;
                        String uidStr = uri.getQueryParameter("uid");
                        if (uidStr != null) {
                            try {
                                uid = Long.parseLong(uidStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (uid != 0) {
                            Bundle args = ChatFragment.buildSingleChatArgs(uid, -1L);
                            // The flag is added to the bundle after buildSingleChatArgs and before
                            // startChat, so the chat screen receives it together with the standard
                            // single-chat arguments.
                            args.putBoolean("auto_open_game_choose", true);
                            ChatFragment.startChat(baseActivity, args);
                        }
                        break;
                    case "weex":
                        // A weex route needs a non-empty id; without one the method returns and
                        // nothing is forwarded.
                        String id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        Set<String> stringSet = uri.getQueryParameterNames();
                        for (String param : stringSet) {
                            // getQueryParameter already percent-decodes once, so URLDecoder
                            // decodes a second time. For example, "%2520" becomes "%20" and then a
                            // space, and any "+" also becomes a space. A value whose second decode
                            // throws is left out of the map.
                            String value = uri.getQueryParameter(param);
                            try {
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            params.put(param, value);
                        }
                        // The map holds every query parameter, including "P" and "id". The
                        // untouched original url is passed along as well.
                        BaseWeexFragment.launchSelf(baseActivity, id, url, params);
                        break;
                    default:
                        TaskJumpHelper.jump(url);
                        break;
                }

            }
        } else {
            TaskJumpHelper.jump(url);
        }
    }
}
