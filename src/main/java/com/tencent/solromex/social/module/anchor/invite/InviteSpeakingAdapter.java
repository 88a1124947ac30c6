/*
 * Backs a horizontal list whose position 0 is one fixed header item, with each later position
 * showing one user id from userIds and an invite button. Both item types use one shared click
 * listener, which reads the adapter position from a view tag written in onBindViewHolder. A header
 * click sends a speak-position change for the posIndex given to setSpeakPosStatus and then
 * dismisses the share dialog. A body click passes the user id to OnInviteListener. addInvited,
 * removeInvited and setUserIds change the lists and rebind every row, so each row's invite label
 * follows invitedIds.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class InviteSpeakingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final String TAG = "d";

	/**
	 * Ids shown as body rows. The constructor and setUserIds copy the caller's elements into this
	 * list, so later changes to the caller's list are not seen.
	 */
	public ArrayList<Long> userIds = new ArrayList<>();
	/**
	 * Ids whose button shows the invited state. Adding the same id twice means it must also be
	 * removed twice before the row changes back.
	 */
	public ArrayList<Long> invitedIds = new ArrayList<>();
	private OnInviteListener listener;
	/**
	 * Offset between adapter positions and userIds indexes: adapter position p shows userIds[p -
	 * header_count], so position 3 shows userIds[2].
	 */
	private int header_count = 1;
	/**
	 * With zero here, getItemViewType never returns FOOTER.
	 */
	private int footer_count = 0;
	ShareDialog shareDialog;

	public InviteSpeakingAdapter(Context context, List<Long> userIds) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		if (userIds != null) {
			this.userIds.addAll(userIds);
		}
	}

	/**
	 * A null argument just empties the list, leaving only the header item.
	 */
	public void setUserIds(List<Long> userIds) {
		this.userIds.clear();
		if (userIds != null) {
			this.userIds.addAll(userIds);
		}
		notifyDataSetChanged();
	}

	public void setOnInviteListener(OnInviteListener listener) {
		this.listener = listener;
	}

	/**
	 * The full rebind is what switches the matching row's button to the invited look.
	 */
	public void addInvited(long userId) {
		invitedIds.add(userId);
		notifyDataSetChanged();
	}

	public void removeInvited(long userId) {
		// A long cannot narrow to int, so this boxes to Long and calls remove(Object), removing
		// the first match rather than an index.
		invitedIds.remove(userId);
		notifyDataSetChanged();
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the adapter position stored in onBindViewHolder, boxed as an Integer.
			int position = (int) v.getTag(R.id.position_tag);

			// Position 0 is always the header while header_count is 1.
			if (position == 0) {//关闭麦位
				Logger.d(TAG, "on click position = " + position + " mPosIndex = " + posIndex + " mPosStatus = " + posStatus);
				// Uses the current game round id and the posIndex last set by setSpeakPosStatus,
				// which is -1 if that was never called. shareDialog must be set through
				// setShareDialog first.
				AnchorProtocolUtil.modifySpeakPosStatus(AnchorRoomManager.getInstance().getGameRoundId(), posIndex, 1, null);
				shareDialog.dismiss();
				MtaReporter.trackCustomEvent("playroom_mic_close");
			} else {
				// Converts the adapter position to a data index by removing the header offset.
				long userId = userIds.get(position - header_count);
				// Clicks on users who are already invited are ignored, so onInvite is not sent
				// twice for the same id.
				if (listener != null && !invitedIds.contains(userId)) {
					listener.onInvite(userId);
				}
			}
		}
	};
	/**
	 * Both stay -1 until setSpeakPosStatus is called. posStatus is only written to the log.
	 */
	private int posIndex = -1;
	private int posStatus = -1;

	public void setSpeakPosStatus(int posIndex, int posStatus) {
		this.posIndex = posIndex;
		this.posStatus = posStatus;
		notifyDataSetChanged();
	}

	public void setShareDialog(ShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER) {
			// The view is inflated without a parent, so its layout params are built here. The
			// right margin is 12 dp scaled by screen density: at density 3 that is 36 px.
			View view = mInflater.inflate(R.layout.item_invite_to_speaking_horizontal_list_header, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, (int) (12 * ScreenManager.getDensity()), 0);
			view.setLayoutParams(lp);
			HeaderViewHolder holder = new HeaderViewHolder(view);
			holder.container.setOnClickListener(itemClickListener);
			return holder;
		} else if (viewType == BODY) {
			View view = mInflater.inflate(R.layout.item_invite_to_speaking_horizontal_list, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, (int) (12 * ScreenManager.getDensity()), 0);
			view.setLayoutParams(lp);
			ItemViewHolder holder = new ItemViewHolder(view);
			holder.container.setOnClickListener(itemClickListener);
			return holder;
		}
		// Any type other than HEADER or BODY gets no holder.
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
			viewHolder.container.setTag(R.id.position_tag, position);
		} else if (holder instanceof ItemViewHolder) {
			ItemViewHolder viewHolder = (ItemViewHolder) holder;

			long userId = userIds.get(position - header_count);
			viewHolder.avatar.setUserId(userId);
			viewHolder.avatar.setTag(R.id.position_tag, position);
			viewHolder.inviteText.setTag(R.id.position_tag, position);
			viewHolder.container.setTag(R.id.position_tag, position);

			// The invited state is worked out again on every bind, so reused holders never keep a
			// stale label or colour.
			boolean isInvited = invitedIds.contains(userId);
			viewHolder.inviteText.setBackgroundResource(isInvited ? R.color.color_10 : R.drawable.invite_button_gradient_pink_corner_3);
			viewHolder.inviteText.setText(isInvited ? "已邀请" : "邀请上麦");
			viewHolder.inviteText.setTextColor(isInvited ? ResUtils.sAppTxtColor_7 : 0xFFFFFFFF);
		} else if (holder instanceof PlaceholderViewHolder) {

		}
	}

	@Override
	public int getItemCount() {
		// One header, plus the users, plus zero footers: four users give five items.
		return (header_count + userIds.size() + footer_count);
	}

	// View types
	private static final int HEADER = 0;
	private static final int BODY = 1;
	private static final int FOOTER = 2;

	@Override
	public int getItemViewType(int position) {
		int dataItemCount = userIds.size();
		// Only positions below header_count count as the header. Everything after it is BODY while
		// footer_count is 0.
		if (header_count != 0 && position < header_count) {
			return HEADER;
		} else if (footer_count != 0 && position >= (header_count + dataItemCount)) {
			return FOOTER;
		} else {
			return BODY;
		}
	}


	private Context mContext;
	private LayoutInflater mInflater;


	public interface OnInviteListener {
		void onInvite(long userId);
	}

	public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

		protected PlaceholderViewHolder() {
			super(null);
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public ImageView image;
		public TextView text;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			// The header and body layouts use the same container id, and that container is the
			// view the click listener is attached to.
			container = itemView.findViewById(R.id.speak_pos_status_change_container);
			image = itemView.findViewById(R.id.speak_pos_status_change_image);
			text = itemView.findViewById(R.id.speak_pos_status_change_text);
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public AvatarRoundImageView avatar;
		public TextView inviteText;

		public ItemViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.speak_pos_status_change_container);
			avatar = itemView.findViewById(R.id.avatar);
			inviteText = itemView.findViewById(R.id.invite_text);

		}
	}

}
