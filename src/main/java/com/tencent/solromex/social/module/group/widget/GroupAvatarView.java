/*
 * Draws a group avatar as a 45-unit circle holding up to four member avatars, built from
 * FlashLayout components. setGroupInfoId loads the group and passes its first four member ids to
 * MultiUserInfoViewWrapper. renderWithUserInfo, the IMultiUserInfoView callback, turns the user
 * models it receives into tiles. While attached, the view forwards attach and detach to the
 * wrapper and observes the group info table, refreshing the members when its own group changes.
 */
package com.tencent.solromex.social.module.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class GroupAvatarView extends FlashLayout implements IMultiUserInfoView
{
    private MultiUserInfoViewWrapper avatarWrapper;
    
    /**
     * Ids of the first four members or fewer now shown, in group order, compared with new data to
     * skip needless refreshes.
     */
    private ArrayList<Long> selectedUserIds = new ArrayList<>(4);
    
    /**
     * Stays -1 until setGroupInfoId runs; the observer only reacts to a model whose groupId equals
     * it.
     */
    private long groupInfoId = -1;
    
    public GroupAvatarView(Context context)
    {
        super(context);
        initView();
    }
    
    public GroupAvatarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    private void initView()
    {
        avatarWrapper = new MultiUserInfoViewWrapper(this);
        // Renders a plain circle right away so the view is not blank before any members are known.
        ViewComponent component = ViewComponent.create(0, 0, 45, 45);
        
        Prop prop = PropFactory.createProp();
        prop.backgroundColor = ResUtils.sAppTxtColor_11;
        prop.backgroundCorner = 45;
        component.setProp(prop);
        render(component);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        avatarWrapper.onAttachedToWindow();
        // The observer is registered only while attached and removed on detach, so a detached view
        // gets no database callbacks.
        DatabaseHelper.getGroupInfoDao().registerObserver(groupInfoObserver);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        avatarWrapper.onDetachedFromWindow();
        DatabaseHelper.getGroupInfoDao().unregisterObserver(groupInfoObserver);
    }
    
    IDBObserver<GroupInfoModel> groupInfoObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> models)
        {
            for (int i = 0; i < models.size(); i++)
            {
                GroupInfoModel model = models.get(i);
                // Only the first model for this view's group is used, and the loop stops there.
                if (groupInfoId == model.groupId)
                {
                    // 更新头像
                    final GroupInfoModel finalModel = model;
                    // The refresh goes through ThreadPool.postUI instead of running inside the
                    // database callback, and uses the model captured here.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run()
                        {
                            updateMembers(finalModel);
                        }
                    });
                    break;
                }
            }
        }
        
        @Override
        public void onDelete()
        {
        }
    };
    
    public void setGroupInfoId(long groupId)
    {
        this.groupInfoId = groupId;
        GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(groupId);
        updateMembers(groupInfoModel);
    }
    
    private void updateMembers(GroupInfoModel model)
    {
        // Counts how many of the group's first four members are already shown. The refresh is
        // skipped only when all shown ids match and the group has exactly that many members, so
        // three unchanged members return early, while a group of six always refreshes because
        // sameCount is at most 4.
        int sameCount = 0;
        if (selectedUserIds.size() != 0 && model != null && model.groupMemberList != null)
        {
            for (int i = 0; i < Math.min(model.groupMemberList.size(), 4); i++)
            {
                if (selectedUserIds.contains(model.groupMemberList.get(i)))
                {
                    sameCount++;
                }
            }
        }
        
        // 成员未变化时不刷新
        if (selectedUserIds.size() != 0 && sameCount == selectedUserIds.size()
                && model != null && model.groupMemberList != null && sameCount == model.groupMemberList.size())
        {
            return;
        }
        
        // A null model or member list clears the ids and gives the wrapper an empty list.
        selectedUserIds.clear();
        if (model != null && model.groupMemberList != null)
        {
            for (int i = 0; i < Math.min(model.groupMemberList.size(), 4); i++)
            {
                selectedUserIds.add(model.groupMemberList.get(i));
            }
        }
        
        avatarWrapper.setUserIdList(selectedUserIds);
    }
    
    @Override
    public boolean isViewContentEmpty()
    {
        // Always false, even before any member has loaded.
        return false;
    }
    
    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> list)
    {
        ViewComponent component = ViewComponent.create(0, 0, 45, 45);
        
        Prop prop = PropFactory.createProp();
        prop.backgroundColor = ResUtils.sAppTxtColor_11;
        prop.backgroundCorner = 45;
        component.setProp(prop);
        
        // Tiles are 22.5 units, half the circle. One member is centred at (11.5, 11.5), two sit
        // side by side on the middle row, three put two on that row and one on top, and four form
        // a diamond. For three and four the list is added in reverse, so the first member is added
        // last. An empty list adds no tiles and leaves the plain circle, and a longer list shows
        // only its first four.
        switch (list.size())
        {
            case 1:
                component.addView(createMemberAvatar(11.5f, 11.5f, list.get(0)));
                break;
                
            case 2:
                component.addView(createMemberAvatar(0, 11.5f, list.get(0)));
                component.addView(createMemberAvatar(22.5f, 11.5f, list.get(1)));
                break;
                
            case 3:
                component.addView(createMemberAvatar(22.5f, 11.5f, list.get(2)));
                component.addView(createMemberAvatar(0, 11.5f, list.get(1)));
                component.addView(createMemberAvatar(11.5f, 0, list.get(0)));
                break;
                
            default:
                if (list.size() >= 4)
                {
                    component.addView(createMemberAvatar(22.5f, 11.5f, list.get(3)));
                    component.addView(createMemberAvatar(11.5f, 22.5f, list.get(2)));
                    component.addView(createMemberAvatar(0, 11.5f, list.get(1)));
                    component.addView(createMemberAvatar(11.5f, 0, list.get(0)));
                }
                break;
        }
        
        render(component);
    }
    
    @Override
    public void renderIfAdminUser(int adminUserType)
    {
    }
    
    @Override
    public void renderIfUidInvalid(int invalidUserType)
    {
    }
    
    private ViewComponent createMemberAvatar(float left, float top, AllUserInfoModel model)
    {
        // Each tile is a transparent round box holding a network image of the same size with an
        // 11-unit corner.
        ViewComponent component = ViewComponent.create(left, top, 22.5f, 22.5f);
        Prop prop = PropFactory.createProp();
        prop.backgroundColor = Color.TRANSPARENT;
        prop.backgroundCorner = 22.5f;
        component.setProp(prop);
        
        ImageComponent imageComponent = ImageComponent.create(0f, 0f, 22.5f, 22.5f);
        String headUrl = null;
        if (model != null)
        {
            // A null model leaves the URL null, which selects AVATAR_NONE below; a non-empty URL
            // uses AVATAR_DEFAULT as its default drawable.
            headUrl = ImageCommonUtil.getImageUrlForAvatar(model.headUrl, 128);
        }
        NetImageProp netImageProp = PropFactory.createNetImageProp(headUrl);
        netImageProp.roundCorner = 11f;
        netImageProp.defaultDrawable =
                TextUtils.isEmpty(headUrl) ? UserInfoViewWrapper.AVATAR_NONE : UserInfoViewWrapper.AVATAR_DEFAULT;
        imageComponent.setProp(netImageProp);
        component.addView(imageComponent);
        
        return component;
    }
}
