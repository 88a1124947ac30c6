/*
 * Renders a group title as a single text component. The text is the group name, or when that is
 * empty the joined display names of up to ten cached members, optionally followed by a
 * member-count suffix drawn in the text colour at reduced alpha. The data flow matches the select
 * row: bindGroup loads the group, updateGroupInfo chooses between refetching profiles through
 * MultiUserInfoViewWrapper and rendering from the cache, and a DAO observer registered while
 * attached replays this group's changes. The last rendered name is kept for getCurText.
 */
package com.tencent.solromex.social.module.group.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class GroupTitleView extends FlashLayout implements IMultiUserInfoView {

    private MultiUserInfoViewWrapper userInfoWrapper;
    private List<AllUserInfoModel> userInfoList;
    private GroupInfoModel groupInfo;
    /**
     * Holds the title only, without the count suffix; it stays null until the first render.
     */
    private String curText;
    private long groupId = -1;
    private ArrayList<Long> userIdList = new ArrayList<>(8);
    private float width;
    private float height;
    private int textColor;
    /**
     * Read only during renderWithUserInfo, so changing it has no effect until the next render.
     */
    private boolean showMemberCount = false;

    public GroupTitleView(Context context) {
        super(context);
        initViews();
    }

    public GroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Nothing is rendered here, so the view stays blank until the first renderWithUserInfo.
     */
    private void initViews() {
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the observer is registered only
        // while the view is attached.
        DatabaseHelper.getGroupInfoDao().registerObserver(groupObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        DatabaseHelper.getGroupInfoDao().unregisterObserver(groupObserver);
    }

    public void bindGroup(long gid, float width, int textColor, float height) {
        this.groupId = gid;
        this.width = height;
        this.height = width;
        this.textColor = textColor;
        updateGroupInfo(GroupInfoManager.getGroupInfo(gid));
    }


    IDBObserver<GroupInfoModel> groupObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> pojo) {
            for(int i = 0; i < pojo.size(); i++) {
                GroupInfoModel group = pojo.get(i);
                // As in the select row, only the first matching row is used, and it goes through
                // ThreadPool.postUI.
                if(groupId == group.groupId) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupInfo(group);
                        }
                    });
                    break;
                }
            }
        }


        @Override
        public void onDelete() {

        }
    };

    private void updateGroupInfo(GroupInfoModel info) {
        // user info is requested again only if the cached list no longer matches the first members
        boolean updateUserInfo = true;
        // The same cache check as the select row. The first eight member ids must match the cached
        // uids position by position, and a longer cache also forces a refetch.
        if(info != null && info.groupMemberList != null) {
            updateUserInfo = false;
            for(int i = 0; i < Math.min(8, info.groupMemberList.size()); i++) {
                long uid = info.groupMemberList.get(i);

                AllUserInfoModel userInfo = null;
                if (userInfoList != null && userInfoList.size() > i) {
                    userInfo = userInfoList.get(i);
                }
                if (userInfo == null || userInfo.uid != uid) {
                    updateUserInfo = true;
                    break;
                }
            }
            if (userInfoList != null && userInfoList.size() > Math.min(8, info.groupMemberList.size())) {
                updateUserInfo = true;
            }
        } else {
            if(userInfoList != null && userInfoList.size() > 0) {
                updateUserInfo = true;
            } else {
                updateUserInfo = false;
            }
        }

        this.groupInfo = info;
        userIdList.clear();
        if (info != null && info.groupMemberList != null) {
            for (int i = 0; i < Math.min(info.groupMemberList.size(), 8); i++) {
                userIdList.add(info.groupMemberList.get(i));
            }
        }

        if(updateUserInfo) {
            userInfoWrapper.setUserIdList(userIdList);
        } else {
            renderWithUserInfo(userInfoList);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid(int position) {

    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfo) {

        this.userInfoList = userInfo;

        // The text box is 4 taller than the stored height.
        TextComponent textComponent = TextComponent.create(0, 0, width, height + 4);

        String titleName = groupInfo != null && !TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.groupName : null;
        if(TextUtils.isEmpty(titleName)) {
            StringBuilder builder = new StringBuilder();
            if (userInfo != null) {
                // The fallback title is capped at ten names joined with "、".
                for (int i = 0; i < Math.min(userInfo.size(), 10); i++) {
                    AllUserInfoModel senderInfo = userInfo.get(i);
                    if (senderInfo != null) {
                        if (i != 0) {
                            builder.append("、");
                        }
                        builder.append(senderInfo.getShowName());
                    }
                }
            }
            titleName = builder.toString();
        }

        TextProp prop;
        if (showMemberCount) {
            String extraText = null;
            if (groupInfo != null && groupInfo.groupMemberList != null) {
                extraText = " (" + groupInfo.groupMemberList.size() + "人)";
            }
            prop = PropFactory.createTextProp(titleName + (extraText != null ? extraText : ""), height, textColor, TextProp.Align.TOP_LEFT);

            prop.align = TextProp.Align.CENTER_Y;
            prop.shrinkStart = 0;
            // Only the title range may shrink; the suffix is excluded.
            prop.shrinkEnd = titleName.length();
            StaticLayout layout = TextTools.getTextLayout(prop, width * VitualDom.getDensity(), true);
            SpannableString spannableString = new SpannableString(layout.getText());
            if (!TextUtils.isEmpty(extraText)) {
                // Keeps the text colour's RGB and sets alpha to 0xb3 (179 of 255). For example,
                // 0xFF333333 becomes 0xB3333333.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan((textColor & 0xffffff) | 0xb3000000);
                spannableString.setSpan(colorSpan, spannableString.length() - extraText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            prop.text = null;
            prop.textSpannable = spannableString;
        } else {
            // Without the count, the plain title is used with no span work.
            prop = PropFactory.createTextProp(titleName, height, textColor);
        }
        // Stores the name before the suffix, so getCurText never includes the count.
        curText = titleName;
        textComponent.setProp(prop);
        render(textComponent);
    }

    /**
     * Does not re-render; the next renderWithUserInfo picks the setting up.
     */
    public void setShowMemberCount(boolean showMemberCount) {
        this.showMemberCount = showMemberCount;
    }

    public String getCurText() {
        return curText;
    }
}
