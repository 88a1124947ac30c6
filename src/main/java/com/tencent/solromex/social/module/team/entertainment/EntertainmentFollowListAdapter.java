/*
 * Builds the grid cells for followed entertainment rooms and joins a room when its cell is tapped.
 * Every item uses one view type. Each holder wraps a full-width YogaLayout that renders the node
 * tree of its own EntertainmentFriendRoomView. Binding copies the creator, introduction, online
 * count and theme name from the room info into that view. A tap reports an event tagged with the
 * room's theme and then enters the anchor room with a follow entry path.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentFriendRoomView;

import solromex.Chat;

import java.util.Properties;

public class EntertainmentFollowListAdapter extends MultiItemTypeAdapter {

	@Override
	public int getViewType(Object item, int pos) {
		return roomViewType((Chat.EntertainmentRoomInfo)item, pos);
	}

	public EntertainmentFollowListAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Always 0, so onCreateItemViewHolder never branches on viewType.
	 */
	public int roomViewType(Chat.EntertainmentRoomInfo e, int pos){
		return 0;
	}

	@Override
	public BaseViewHolder onCreateHeadViewHolder( ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public BaseViewHolder onCreateFootViewHolder( ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public BaseViewHolder onCreateItemViewHolder( ViewGroup parent, int viewType) {
		// Each holder gets its own layout, full width and as tall as its content.
		YogaLayout yogaLayout = new YogaLayout(mContext);
		yogaLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new BaseViewHolder(yogaLayout) {
			
			// Created in initView and read on every bind, so binding relies on initView having run
			// first.
			private EntertainmentFriendRoomView roomView;
			
			@Override
			protected void bind(Object data, int pos) {
				bindInfo((Chat.EntertainmentRoomInfo)data, pos);
			}
			
			protected void bindInfo(Chat.EntertainmentRoomInfo e, int pos){
				bindRoom(roomView, e);
			}
			
			@Override
			public void initView(View itemView) {
				roomView= new EntertainmentFriendRoomView();
				if(itemView != null && itemView instanceof YogaLayout) {
					YogaLayout layout = (YogaLayout)itemView;
					// Only a YogaLayout item view renders the room view's node tree; any other
					// item view is left empty.
					layout.render(roomView.rootNode);
				}
			}
		};
	}

	@Override
	public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
		
	}

	@Override
	public void onBindFootViewHolder(BaseViewHolder holder, int position) {

	}
	
	@Override
	public void onItemClick(Object data, int pos, View view) {
		onRoomClick((Chat.EntertainmentRoomInfo)data, pos, view);
	}
	
	public void onRoomClick(final Chat.EntertainmentRoomInfo e, int pos, View view){
		// The event carries the room's theme as a property through an anonymous Properties
		// subclass.
		MtaReporter.trackCustomEvent("followENTRoom_click", new Properties() {
			{
				put("theme", e.getTheme());
			}
		});

		// mContext is cast to BaseFragmentActivity, so the adapter must be built with such an
		// activity. The final null is passed in the callback position.
		RoomUtils.joinAnchorRoomWithCallback(
				e.getRoomId(),
				e.getGameRouteInfo().getGameId(),
				false,
				Chat.EnterRoomPath.kEnterRoomFromFollow,
				(BaseFragmentActivity) mContext, null
		);
	}
	
	/**
	 * Each label's text is set first and callYoga is called right after it; both user fields are
	 * keyed by the room creator's uid.
	 */
	private void bindRoom(EntertainmentFriendRoomView view, Chat.EntertainmentRoomInfo e){
		view.avatarImageView.setUserId(e.getCreateUid());
		view.userNameLabel.setUserId(e.getCreateUid());
		view.introduceLabel.text = e.getIntroduce();
		view.introduceLabel.callYoga();
		
		// The online count is followed by a fixed suffix.
		view.onlineUserLabel.text = e.getOnlineNum() + "人在线";
		view.onlineUserLabel.callYoga();

        view.themeLabel.text = EntertainmentConfigUtil.getRoomThemeName(e.getTheme());
        view.themeLabel.callYoga();
	}
	
}
